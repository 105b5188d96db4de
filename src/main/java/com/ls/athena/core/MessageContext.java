package com.ls.athena.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * <b>消息上下文</b> </br>在处理器之间传递的消息内容和属性 </br>
 */
public class MessageContext implements Serializable {
	private static final long serialVersionUID = 1L;
	private Object content;
	/**
	 * Each context owns its map; copying gives the copy a new map, so a property set on one
	 * context never shows on the other, though the values themselves are shared.
	 */
	private Map<String, Object> properties = new HashMap<String, Object>();

	public MessageContext() {
	}

	/**
	 * 复制上下文 </br>内容相同，属性为自己的副本 </br>
	 */
	public MessageContext(MessageContext context) {
		clone(context);
	}

	/**
	 * Copies the content and a copy of the properties of the given context into this one.
	 */
	public void clone(Object object) {
		// A non-MessageContext argument throws ClassCastException; null throws
		// NullPointerException on the next line.
		MessageContext context = (MessageContext) object;
		this.content = context.content;
		// Shallow: the content object is shared, only the map is new.
		this.properties = new HashMap<String, Object>(context.properties);
	}

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}
}
