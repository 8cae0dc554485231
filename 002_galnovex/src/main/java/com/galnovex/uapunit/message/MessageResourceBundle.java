/*
 * Looks up message text by key; each bundle can hold a reference to a parent bundle.
 */
package com.galnovex.uapunit.message;

public interface MessageResourceBundle {

	public abstract MessageResourceBundle getParent();

	public abstract void setParent(MessageResourceBundle parent);

	public abstract String get(String key);

}
