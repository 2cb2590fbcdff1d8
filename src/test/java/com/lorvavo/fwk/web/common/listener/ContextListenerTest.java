/*
 * Captures System.out while a ContextListener handles a start event and then a stop event on a
 * mock servlet context, and compares the two French trace lines printed against the expected text.
 */
package com.lorvavo.fwk.web.common.listener;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.servlet.ServletContextEvent;

import org.junit.Test;
import org.springframework.mock.web.MockServletContext;

/**
 * The trace of the start and the stop of the application (ContextListener, first listener of web.xml).
 */
public class ContextListenerTest {

    @Test
    public void theStartAndTheStopAreTraced() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream trace = new ByteArrayOutputStream();
        // An auto-flushing UTF-8 stream, decoded below with the same charset, keeps the accented
        // characters intact.
        System.setOut(new PrintStream(trace, true, "UTF-8"));
        try {
            ContextListener listener = new ContextListener();
            ServletContextEvent event = new ServletContextEvent(new MockServletContext());
            listener.contextInitialized(event);
            listener.contextDestroyed(event);
        } finally {
            // The original stream is restored in finally so that a failing listener does not leave
            // the JVM's output captured.
            System.setOut(out);
        }
        // The expected text ends each line with the platform separator, the way println writes, so
        // the comparison holds on any operating system.
        String separator = System.getProperty("line.separator");
        assertEquals("Initialisation du context de l'application" + separator + "Suppression du context de l'application" + separator,
                trace.toString("UTF-8"));
    }
}
