/*
 * Drives the forgotten-password pages through MockMvc on three paths: a known address gets a new
 * password by mail, an unknown or empty address gets the form back with a message, and a failed
 * send does the same. On the mail path the message is read off the GreenMail bean named smtpServer
 * in the test context. The password is pulled out of the message's HTML and used to log in. The
 * send-failure test points the mail.smtp.port system property at a closed port for one request,
 * then restores the old value.
 */
package com.lorvavo.fwk.web.clientArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.net.ServerSocket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;

/** A forgotten password, a new one sent by mail (ForgotPasswordController, MailProcessingServiceImpl). */
public class ForgotPasswordControllerTest extends AbstractClientAreaTest {

    @Test
    public void aNewPasswordArrivesByMailAtTheSmtpServerAndOpensTheAccount() throws Exception {
        String mail = newMail("forgetful");
        signUp(mail, "forgotten1");
        mockMvc.perform(get("/secure/forgotPassword.html")).andExpect(view().name("clientArea/forgotPassword"));
        // The account must exist before this post, hence the sign-up above; the thanks view is the
        // only sign here that a mail was handed over for sending.
        mockMvc.perform(post("/secure/forgotPassword.html").param("login", mail))
                .andExpect(view().name("clientArea/thanksForgotPassword"));

        MimeMessage message = receivedBy(mail);
        assertEquals("Votre nouveau mot de passe Lorvavo", message.getSubject());
        // The From header may carry a display name: "Service <x@y>" becomes "x@y", while a bare
        // address has no angle brackets and passes unchanged.
        assertEquals("service-client@lorvavo.example", message.getFrom()[0].toString().replaceAll(".*<(.*)>", "$1"));
        String html = (String) ((MimeMultipart) message.getContent()).getBodyPart(0).getContent();
        // Eight letters or digits in bold after the label; group 1 is the new password, used below
        // to log in.
        Matcher password = Pattern.compile("Mot de passe : <b>([a-zA-Z0-9]{8})</b>").matcher(html);
        // The HTML is the failure message, so a changed mail template shows up in the test report.
        assertTrue(html, password.find());
        assertTrue(html.contains(mail));

        login(mail, password.group(1));
        // The old password must now be refused, which shows as the login view coming back instead
        // of a redirect.
        mockMvc.perform(post("/secure/login.html").param("login", mail).param("password", "forgotten1"))
                .andExpect(view().name("clientArea/login"));
    }

    @Test
    public void anUnknownOrEmptyMailGetsTheFormBackWithItsMessage() throws Exception {
        mockMvc.perform(post("/secure/forgotPassword.html").param("login", newMail("unknown")))
                .andExpect(view().name("clientArea/forgotPassword"))
                .andExpect(model().attribute("error", "Aucun compte n'a cette adresse e-mail."));
        mockMvc.perform(post("/secure/forgotPassword.html").param("login", ""))
                .andExpect(view().name("clientArea/forgotPassword"))
                .andExpect(model().attribute("error", "Veuillez saisir votre adresse e-mail."));
    }

    @Test
    public void aMailThatCannotBeSentGetsTheFormBackWithItsMessage() throws Exception {
        String mail = newMail("unsent");
        signUp(mail, "unsent12");
        String port = System.getProperty("mail.smtp.port");
        // Binding to port 0 takes a free port from the system, and closing it at once leaves
        // nothing listening there, so the send attempt has its connection refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("mail.smtp.port", String.valueOf(closed.getLocalPort()));
        try {
            mockMvc.perform(post("/secure/forgotPassword.html").param("login", mail))
                    .andExpect(view().name("clientArea/forgotPassword"))
                    .andExpect(model().attribute("error", "L'e-mail de votre nouveau mot de passe n'a pas pu être envoyé."));
        } finally {
            // Restored in finally so that tests run after this one reach the SMTP server again,
            // even when an expectation above fails.
            System.setProperty("mail.smtp.port", port);
        }
    }

    private MimeMessage receivedBy(String mail) throws Exception {
        GreenMail smtpServer = wac.getBean("smtpServer", GreenMail.class);
        for (MimeMessage message : smtpServer.getReceivedMessages()) {
            // Matching on the first recipient picks this test's message out of everything the
            // server has received, including mails sent by other tests.
            if (mail.equals(message.getAllRecipients()[0].toString())) {
                return message;
            }
        }
        // An AssertionError makes JUnit report a failed test rather than an error.
        throw new AssertionError("no mail for " + mail);
    }
}
