/*
 * Servlet context listener that only prints a message to standard output when the web
 * application's context starts and again when it is destroyed. It keeps no state and reads nothing
 * from the event.
 */
package com.lorvavo.fwk.web.common.listener;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * listener de context : écoute le contexte de l'application
 * 
 * 
 */
@SuppressWarnings("PMD.UnnecessaryConstructor")
public class ContextListener implements ServletContextListener {

    /**
     * {@inheritDoc}
     */
    @Override
    public void contextInitialized(final ServletContextEvent sce) {
        System.out.println("Initialisation du context de l'application");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void contextDestroyed(final ServletContextEvent sce) {
        System.out.println("Suppression du context de l'application");
    }

}
