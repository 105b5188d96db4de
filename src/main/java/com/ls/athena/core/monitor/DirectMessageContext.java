/*
 * Message context that also carries a flow direction, which defaults to down.
 */
package com.ls.athena.core.monitor;

import com.ls.athena.core.MessageContext;

public class DirectMessageContext extends MessageContext {
	private static final long serialVersionUID = -6782206116710012083L;
	private int direction = Direction.DOWN;
	public DirectMessageContext(){
	}
	/**
	 * Package-private, so it is built by the monitor wrapper from an existing context plus a
	 * direction.
	 */
	DirectMessageContext(MessageContext context,int direction){
		super(context);
		this.direction = direction;
	}
	public int getDirection() {
		return this.direction;
	}

	/**
	 * Direction is copied only when the source is also a DirectMessageContext; otherwise the
	 * current value is kept.
	 */
	public void clone(Object object) {
		super.clone(object);
		if( object instanceof DirectMessageContext){
			this.direction = ((DirectMessageContext)object).direction;
		}
	}

}
