/*
 * Constants for message flow direction and the key name used for it.
 */
package com.ls.athena.core.monitor;

public interface Direction {
	public static final String DIRECTION="_direction_";
	public static final int DOWN=0;
	public static final int UP=1;
	public static final int ERROR=2;

}
