/*
 * Combines message processing, start and stop hooks, and forward name access in one type.
 */
package com.ls.athena.core;

public interface ForwardNameAwareProcessor extends EventProcessor, ForwardNameAware{}
