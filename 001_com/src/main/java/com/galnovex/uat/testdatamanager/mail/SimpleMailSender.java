/*
 * Sends one HTML mail described by a MailSenderInfo and reports the outcome as a boolean, logging
 * any failure rather than throwing it.
 */
package com.galnovex.uat.testdatamanager.mail;

import java.util.Date;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

/**
 * Sends mail through JavaMail.
 */
public class SimpleMailSender {

	private static final Logger logger = Logger.getLogger(SimpleMailSender.class);

	/**
	 * Sends the content as an HTML mail; authenticates when validate is set.
	 * Returns false and logs the error when sending fails.
	 */
	public static boolean sendHtmlMail(final MailSenderInfo mailInfo) {
		// Stays null when validate is false, so the session has no credentials to offer.
		Authenticator authenticator = null;
		if (mailInfo.isValidate()) {
			authenticator = new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					// Reads the user name and password when the session asks for them, not when
					// the authenticator is created.
					return new PasswordAuthentication(mailInfo.getUserName(), mailInfo.getPassword());
				}
			};
		}
		// getInstance builds a new session on each call, so settings from one mail never carry
		// over to the next.
		Session session = Session.getInstance(mailInfo.getProperties(), authenticator);
		try {
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(mailInfo.getFromAddress()));
			message.setRecipient(Message.RecipientType.TO, new InternetAddress(mailInfo.getToAddress()));
			// Encoding the subject as UTF-8 keeps non-ASCII titles intact in the header.
			message.setSubject(mailInfo.getSubject(), "UTF-8");
			message.setSentDate(new Date());
			message.setContent(mailInfo.getContent(), "text/html;charset=UTF-8");
			Transport.send(message);
			return true;
		} catch (Exception e) {
			// This also catches bad addresses, which InternetAddress rejects before any connection
			// is made, so they too end as a logged false.
			logger.error("sendHtmlMail failed", e);
			return false;
		}
	}
}
