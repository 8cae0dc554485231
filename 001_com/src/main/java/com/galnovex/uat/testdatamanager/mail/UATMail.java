/*
 * Builds SMTP settings with validation on and the sender taken from the constants below,
 * optionally adds subject, content and recipient, and passes the result to
 * SimpleMailSender.sendHtmlMail on the caller's thread or on a new one. Every getMailInfo call
 * returns a new object, so one caller's changes never reach another's.
 */
package com.galnovex.uat.testdatamanager.mail;

public class UATMail {
	public final static String MAILDOMAINNAME = "corp.example";
	public final static String MAILACCOUNT = "mailuser";
	public final static String MAILUSERPASSWORD = "YOUR_MAIL_PASSWORD";
	/**
	 * Sender address and server host are both built from the account and domain constants, so
	 * changing the domain changes both.
	 */
	public final static String MAILFROM = MAILACCOUNT + "@" + MAILDOMAINNAME;
	public final static String SMTPSERVERHOST = "mail." + MAILDOMAINNAME;
	public final static String SMTPSERVERPORT = "25";

	private UATMail() {
	}

	public static MailSenderInfo getMailInfo() {
		// 设置邮件服务器及发件人信息
		MailSenderInfo mailInfo = new MailSenderInfo();
		mailInfo.setMailServerHost(SMTPSERVERHOST);
		mailInfo.setMailServerPort(SMTPSERVERPORT);
		mailInfo.setValidate(true);
		mailInfo.setUserName(MAILACCOUNT);
		mailInfo.setPassword(MAILUSERPASSWORD);// 您的邮箱密码
		mailInfo.setFromAddress(MAILFROM);
		return mailInfo;
	}

	public static MailSenderInfo getMailInfo(String subject, String content, String mailto) {
		MailSenderInfo mailInfo = getMailInfo();
		mailInfo.setSubject(subject);
		mailInfo.setContent(content);
		mailInfo.setToAddress(mailto);
		return mailInfo;
	}

	public static void sendMail(String subject, String content, String mailto) {
		sendMail(getMailInfo(subject, content, mailto));
	}

	/**
	 * Sends with the caller's settings, e.g. those of getMailInfo pointed at another server.
	 */
	public static void sendMail(MailSenderInfo mailInfo) {
		SimpleMailSender.sendHtmlMail(mailInfo);// 发送html格式
	}

	/**
	 * 另一个线程中执行发邮件，不影响原来流程提前终止
	 */
	public static void sendMailWithThread(final String subject, final String content, final String mailto) {
		sendMailWithThread(getMailInfo(subject, content, mailto));
	}

	public static void sendMailWithThread(final MailSenderInfo mailInfo) {
		// The thread is started and never joined, so the caller returns at once and sees nothing
		// of how the send ends. The caller must not change mailInfo afterwards, because the thread
		// reads it later.
		new Thread() {
            @Override
            public void run() {
                SimpleMailSender.sendHtmlMail(mailInfo);
            };
        }.start();
	}
}
