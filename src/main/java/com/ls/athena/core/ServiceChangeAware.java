/*
 * Callbacks told, by service name, when a service is set or unset.
 */
package com.ls.athena.core;

public interface ServiceChangeAware{
   public void serviceSet(String serviceName);
   public void serviceUnSet(String serviceName);
}
