package com.galnovex.uapunit.message;

import java.text.MessageFormat;

/**
 * Builds message texts from message codes; the texts come from
 * com/galnovex/uapunit/message/messages.properties on the class path.
 */
public class MessageFormatter {

	/**
	 * Loaded once with the class; a missing resource gives an empty bundle, so every code comes
	 * back unchanged.
	 */
	private static final MessageResourceBundle bundle = new PropertiesMessageResourceBundle(
			"com/galnovex/uapunit/message/messages.properties");

	/**
	 * Returns the text for the code with args filled into its {0}, {1}... placeholders. An
	 * unknown code gives the code itself.
	 * 
	 * @param code	message code, e.g. E0001
	 * @param args	binding parameters, may be null
	 * @return	the message without the code
	 */
	public static String getSimpleMessage(String code, Object[] args) {
		String pattern = bundle.get(code);
		if (pattern == null) {
			return code;
		}
		// MessageFormat treats single quotes as escapes, so a pattern needs '' to print one quote.
		return MessageFormat.format(pattern, args);
	}

}
