/*
 * Collects the settings and content of one outgoing mail. getProperties turns the host, port and
 * authentication flag into JavaMail session properties, and SimpleMailSender.sendHtmlMail reads
 * the remaining fields to build the message and, when validate is set, its authenticator.
 */
package com.galnovex.uat.testdatamanager.mail;

import java.util.Properties;

/**
 * SMTP server, sender, recipient and content of one mail.
 */
public class MailSenderInfo {
	private String mailServerHost;
	/**
	 * Defaults to the standard SMTP port 25 unless setMailServerPort replaces it; it is kept as a
	 * string because it goes straight into the properties.
	 */
	private String mailServerPort = "25";
	private String fromAddress;
	private String toAddress;
	private String userName;
	private String password;
	/**
	 * When false, getProperties sets mail.smtp.auth to "false" and sendHtmlMail builds no
	 * authenticator, so userName and password go unused.
	 */
	private boolean validate = false;
	private String subject;
	private String content;

	/**
	 * JavaMail session properties: SMTP host, port and whether to authenticate.
	 */
	public Properties getProperties() {
		// A new object on each call, so changes a caller makes to it do not reach this bean.
		Properties p = new Properties();
		// Properties is a Hashtable, which rejects null values, so put throws NullPointerException
		// until setMailServerHost has run.
		p.put("mail.smtp.host", mailServerHost);
		p.put("mail.smtp.port", mailServerPort);
		p.put("mail.smtp.auth", validate ? "true" : "false");
		return p;
	}

	public String getMailServerHost() {
		return mailServerHost;
	}

	public void setMailServerHost(String mailServerHost) {
		this.mailServerHost = mailServerHost;
	}

	public String getMailServerPort() {
		return mailServerPort;
	}

	public void setMailServerPort(String mailServerPort) {
		this.mailServerPort = mailServerPort;
	}

	public boolean isValidate() {
		return validate;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
