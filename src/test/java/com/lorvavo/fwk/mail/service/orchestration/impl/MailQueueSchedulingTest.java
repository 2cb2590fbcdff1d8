/*
 * Drives the mail queue's two scheduled tasks by calling their run methods directly, then checks
 * the outcome in the mail_mail table through JDBC and in the messages received by the GreenMail
 * server of the context. The database and the SMTP server are shared by all tests of the context,
 * so each test uses its own recipient address and reads back only the rows and messages of that
 * address through state and messagesTo. One test only counts the tasks waiting on the scheduler's
 * executor.
 */
package com.lorvavo.fwk.mail.service.orchestration.impl;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.support.MethodInvokingRunnable;
import org.w3c.dom.Document;

import com.icegreen.greenmail.util.GreenMail;
import com.lorvavo.fwk.mail.entity.impl.MailRequest;
import com.lorvavo.fwk.mail.entity.impl.SenderMail;
import com.lorvavo.fwk.mail.service.orchestration.IMailProcessingService;
import com.lorvavo.fwk.mail.service.orchestration.IMailRequestService;
import com.lorvavo.fwk.web.AbstractShopWebTest;

/**
 * The mail queue as the context schedules it (spring/context-010_mail-scheduling.xml): the mails stored by
 * MailRequestServiceImpl are sent by the task sendMailsTask (sendMails), the old sent ones removed by the task
 * cleanMailHistoryTask (cleanHistory). The tests run the tasks themselves (the schedule waits a day during the
 * tests); the mails go to the SMTP server of the context (GreenMail).
 */
public class MailQueueSchedulingTest extends AbstractShopWebTest {

    @Autowired
    private IMailRequestService mailRequestService;

    @Autowired
    private IMailProcessingService mailProcessingService;

    @Autowired
    private MethodInvokingRunnable sendMailsTask;

    @Autowired
    private MethodInvokingRunnable cleanMailHistoryTask;

    @Autowired
    private ThreadPoolTaskScheduler mailQueueScheduler;

    @Autowired
    private GreenMail smtpServer;

    @Autowired
    private DataSource dataSource;

    @Test
    public void theQueuedMailsAreSentByTheScheduledTask() throws Exception {
        MailRequest request = new MailRequest();
        request.setStoreId(1L);
        request.setLangId(1L);
        request.setMailTypeId(2);
        request.setEmailAddress("queue-test@example.com");
        // The mail data is an XML document holding a single empty customer element.
        Document data = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        data.appendChild(data.createElement("customer"));
        request.setXmlData(data);
        mailRequestService.addMail(request, null);
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        // Right after addMail the row exists in state 1 and nothing has been sent; state would
        // throw if the address matched no row or several.
        assertEquals(Integer.valueOf(1), state(jdbc, "queue-test@example.com"));

        // run invokes the task's target method on this thread, so the queue has been processed
        // when it returns.
        sendMailsTask.run();

        // After the send the same row is in state 3, the state the history test below also gives
        // its sent rows.
        assertEquals(Integer.valueOf(3), state(jdbc, "queue-test@example.com"));
        assertEquals(1, messagesTo("queue-test@example.com").size());
    }

    @Test
    public void theHistoryKeepsTheSentMailsOfTheLastThirtyDays() throws Exception {
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        // The dates are offsets in days from the database's current timestamp, so the rows are old
        // or recent whenever the test runs; the first parameter is the address, the second the
        // request offset, the third the send offset.
        String insert = "INSERT INTO mail_mail (mail_id, modele_id, lang_id, email_address, date_demande, state_id, send_date)"
                + " VALUES (NEXT VALUE FOR mail_mail_seq, 1, 1, ?, DATEADD('DAY', ?, CURRENT_TIMESTAMP), 3, DATEADD('DAY', ?, CURRENT_TIMESTAMP))";
        // Sent 40 days ago, past the thirty days the test name keeps, while the second row was
        // sent 2 days ago.
        jdbc.update(insert, "history-old@example.com", -41, -40);
        jdbc.update(insert, "history-recent@example.com", -3, -2);

        cleanMailHistoryTask.run();

        // COUNT is read because the row is expected gone, where state would throw on a missing
        // row.
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("SELECT COUNT(*) FROM mail_mail WHERE email_address = ?", Integer.class,
                "history-old@example.com"));
        assertEquals(Integer.valueOf(3), state(jdbc, "history-recent@example.com"));
    }

    @Test
    public void bothTasksAreScheduled() throws Exception {
        // the sending every mail.queue.send.delay ms, the cleaning on its cron
        assertEquals(2, ((ScheduledThreadPoolExecutor) mailQueueScheduler.getScheduledExecutor()).getQueue().size());
    }

    @Test
    public void aMailSentThroughTheHostOfItsStoreLeavesTheSystemPropertiesAsTheyWere() throws Exception {
        // each store names its SMTP host: the host of one send is not left for the sends of the other stores
        String host = System.getProperty("mail.smtp.host");
        SenderMail sender = new SenderMail();
        sender.setAddressMail("service-client@lorvavo.example");
        sender.setAlias("Lorvavo");
        // The last argument names the host to send through; the property read above, possibly
        // null, must be the same after the send, which assertEquals compares null-safely.
        mailProcessingService.sendMail("Sujet", "<p>Bonjour</p>", sender, "host-test@example.com", "127.0.0.1");
        assertEquals(1, messagesTo("host-test@example.com").size());
        assertEquals(host, System.getProperty("mail.smtp.host"));
    }

    private static Integer state(JdbcTemplate jdbc, String email) {
        return jdbc.queryForObject("SELECT state_id FROM mail_mail WHERE email_address = ?", Integer.class, email);
    }

    private List<MimeMessage> messagesTo(String email) throws Exception {
        List<MimeMessage> messages = new ArrayList<MimeMessage>();
        for (MimeMessage message : smtpServer.getReceivedMessages()) {
            // Only the first To recipient is compared, which fits the single-recipient mails these
            // tests send.
            if (email.equals(message.getRecipients(Message.RecipientType.TO)[0].toString())) {
                messages.add(message);
            }
        }
        return messages;
    }
}
