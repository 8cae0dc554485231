/*
 * Sends HTML mail through UATMail to a GreenMail SMTP server on a free loopback port, once
 * directly and once on another thread, and checks the sender, recipient, content type and body of
 * both messages. The helper local builds the settings with getMailInfo and then changes only the
 * host and port, so everything else is what getMailInfo sets.
 */
package com.galnovex.uat.datamanage.maintenance;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import javax.mail.internet.MimeMessage;

import org.testng.annotations.Test;

import com.galnovex.uat.testdatamanager.mail.MailSenderInfo;
import com.galnovex.uat.testdatamanager.mail.UATMail;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/** UATMail's settings, pointed at an SMTP server that the test runs on the loopback address. */
public class UATMailTest {

	/* getMailInfo's settings with the server pointed at the local one */
	private static MailSenderInfo local(String subject, GreenMail smtp) {
		// The body is the subject in bold tags, which lets the final loop check each received body
		// against that message's own subject.
		MailSenderInfo info = UATMail.getMailInfo(subject, "<b>" + subject + "</b>", "lead@test.example");
		info.setMailServerHost("127.0.0.1");
		info.setMailServerPort(String.valueOf(smtp.getSmtp().getPort()));
		return info;
	}

	@Test
	public void sendsHtmlMailDirectlyAndInAThread() throws Exception {
		// Port 0 with dynamicPort lets the server pick a free port, which local reads back through
		// getSmtp().getPort().
		GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		smtp.start();
		try {
			// the sign-in that getMailInfo sends must be accepted
			smtp.setUser(UATMail.MAILFROM, UATMail.MAILACCOUNT, UATMail.MAILUSERPASSWORD);
			UATMail.sendMail(local("direct", smtp));
			assertEquals(smtp.getReceivedMessages().length, 1);
			// The threaded send may return before delivery, so the test waits up to 10 seconds for
			// a total of two messages instead of reading the count at once.
			UATMail.sendMailWithThread(local("thread", smtp));
			assertTrue(smtp.waitForIncomingEmail(10000, 2));
			for (MimeMessage mail : smtp.getReceivedMessages()) {
				assertEquals(mail.getFrom()[0].toString(), UATMail.MAILFROM);
				assertEquals(mail.getAllRecipients()[0].toString(), "lead@test.example");
				assertTrue(mail.getContentType().startsWith("text/html"));
				assertEquals(mail.getContent(), "<b>" + mail.getSubject() + "</b>");
			}
		} finally {
			smtp.stop();
		}
	}
}
