/*
 * Supplies a message processor to callers that need one.
 */
package com.ls.athena.core;

public interface ProcessorFactory{
	MessageProcessor getProcessor();
}
