/*
 * Marker that combines forward-name awareness with receiving the owning chain; it adds no methods.
 */
package com.ls.athena.core.chain;

import com.ls.athena.core.ForwardNameAwareProcessor;

public interface ChainMessageProcessorAwareProcessor extends ForwardNameAwareProcessor,ChainMessageProcessorAware {

}
