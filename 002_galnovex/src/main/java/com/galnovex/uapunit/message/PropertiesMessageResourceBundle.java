package com.galnovex.uapunit.message;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Message bundle read from a properties resource on the class path; keys it lacks are looked up
 * in the parent.
 */
public class PropertiesMessageResourceBundle implements MessageResourceBundle {

	private final Properties messages = new Properties();

	private MessageResourceBundle parent;

	/**
	 * Loads the resource; a missing resource gives an empty bundle.
	 * 
	 * @param resource	class path resource name, e.g. "a/b/messages.properties"
	 */
	public PropertiesMessageResourceBundle(String resource) {
		try (InputStream in = PropertiesMessageResourceBundle.class.getClassLoader().getResourceAsStream(resource)) {
			if (in != null) {
				messages.load(in);
			}
		} catch (IOException e) {
			// A resource that exists but cannot be read fails construction, unlike a missing one.
			throw new IllegalStateException("cannot read " + resource, e);
		}
	}

	@Override
	public MessageResourceBundle getParent() {
		return parent;
	}

	@Override
	public void setParent(MessageResourceBundle parent) {
		this.parent = parent;
	}

	@Override
	public String get(String key) {
		String message = messages.getProperty(key);
		// Own keys win over the parent's; deeper parents are reached through the parent's own get.
		if (message == null && parent != null) {
			message = parent.get(key);
		}
		return message;
	}

}
