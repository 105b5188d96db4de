/*
 * Opens and closes service tracking, looks services up by filter or all together, and records an
 * owner.
 */
package com.ls.athena.core;

import java.util.Collection;

public interface OsgiServiceProxy  {
    public void open();
    public void close();
    public Object getService(String filter);
    public Collection<Object> getServices();
    
    public void setOwner(Object owner);
}
