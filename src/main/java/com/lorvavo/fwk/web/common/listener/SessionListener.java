/*
 * Session listener that logs each new session id at debug level. When a session ends, it asks the
 * cart task to invalidate the cart tied to that session. The cart task is looked up from the
 * Spring context held by ApplicationContextHolder on the first destroyed session and kept for
 * later ones, so that context must be available by then.
 */
package com.lorvavo.fwk.web.common.listener;

import com.lorvavo.fwk.common.exception.TaskException;
import com.lorvavo.fwk.common.handler.spring.ApplicationContextHolder;
import com.lorvavo.fwk.web.cart.task.ICartTask;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * listener de session : écoute les sessions
 * 
 * 
 */
@SuppressWarnings("PMD.UnnecessaryConstructor")
public class SessionListener implements HttpSessionListener {

    private static final Log LOG = LogFactory.getLog(SessionListener.class);

    protected ICartTask cartTask;

    /**
     * {@inheritDoc}
     */
    @Override
    public void sessionCreated(final HttpSessionEvent sessionEvent) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("création d'une nouvelle session : " + sessionEvent.getSession().getId());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sessionDestroyed(final HttpSessionEvent sessionEvent) {
        // The bean named "cartTask" is fetched only while the field is still null, so later
        // sessions reuse the same instance.
        if (cartTask == null) {
            cartTask = (ICartTask) ApplicationContextHolder.getContext().getBean("cartTask");
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("suppression de la session : " + sessionEvent.getSession().getId());
        }
        try {
            cartTask.invalidationSessionCart(sessionEvent.getSession());
            LOG.debug("suppression du panier de la session");
        } catch (final TaskException e) {
            LOG.error("la suppression du panier a échoué", e);
        }
    }

}
