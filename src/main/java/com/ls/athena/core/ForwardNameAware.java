/*
 * Lets an object read and change its forward name as a string.
 */
package com.ls.athena.core;

public interface ForwardNameAware {
	String getForwardName();
	void setForwardName(String name);
}
