/*
 * JSP body tag that caches a rendered page fragment under a key. It uses a cache action taken from
 * the Spring context once, when the class is loaded. doStartTag looks the key up. On a hit it
 * writes the cached string straight to the output and skips the body. On a miss it buffers the
 * body, and doAfterBody then stores the rendered string and copies it to the enclosing writer.
 * Cache or write failures are logged and rethrown as JspException.
 */
package com.lorvavo.fwk.web.common.tag;

import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.handler.spring.ApplicationContextHolder;
import com.lorvavo.fwk.web.common.action.ICacheAction;

import java.io.IOException;
import java.util.Date;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Tag pour mettre en cache un fragment JSP
 * 
 * 
 */
public class CacheTag extends BodyTagSupport {

    /**
     * Logger
     */
    private static final Log LOG = LogFactory.getLog(CacheTag.class);

    /**
     * L'action de cache
     */
    private static ICacheAction cacheAction = (ICacheAction) ApplicationContextHolder.getContext().getBean("cacheAction");

    /**
     * Clé
     */
    protected String key;

    /**
     * Date d'expiration de la clé
     */
    @SuppressWarnings("PMD.LinguisticNaming")
    protected Date expirationDate;

    /**
     * Identifiant du magasin
     */
    protected Long storeId;

    /**
     * setter
     * 
     * @param key
     *            clé du cache
     */
    public void setKey(final String key) {
        this.key = key;
    }

    /**
     * A non-null date selects the expiring put in doAfterBody, the one that also passes storeId.
     */
    public void setExpirationDate(final Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setStoreId(final Long storeId) {
        this.storeId = storeId;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public int doStartTag() throws JspException {
        int action = SKIP_BODY;
        IElement<String> element = null;

        try {
            // The element is treated as holding a String, because its object is cast to String
            // before it is written below.
            element = (IElement) cacheAction.getElement(key);
        } catch (final ActionException e) {
            LOG.error("La récupération de l'élément de la clé '" + key + "' a échoué", e);
            throw new JspException("La récupération de l'élément de la clé '" + key + "' a échoué", e);
        }

        // The cached fragment is served when an element is found for the key. Otherwise the body
        // is buffered and rendered, and doAfterBody stores it under the key.
        if (element == null) {
            action = EVAL_BODY_BUFFERED;
        } else {
            try {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("récupération d'un fragment JSP depuis le cache => key : " + key);
                }
                pageContext.getOut().write((String) element.getObject());
                action = SKIP_BODY;
            } catch (final IOException e) {
                LOG.error("L'écriture sur le flux de sortie a échoué", e);
                throw new JspException("L'écriture sur le flux de sortie a échoué", e);
            }
        }

        return action;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int doAfterBody() throws JspException {
        try {
            // With no body content there is nothing to cache or echo, and the method goes straight
            // to its return.
            if (getBodyContent() != null) {
                final String bodyString = getBodyContent().getString();
                try {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("mise en cache du fragment JSP => key : " + key);
                    }
                    // storeId is used only on the expiring path. Without an expiration date, only
                    // the key and the fragment are stored.
                    if (expirationDate == null) {
                        cacheAction.put(key, bodyString);
                    } else {
                        cacheAction.put(storeId, key, bodyString, expirationDate);
                    }
                } catch (final ActionException e) {
                    LOG.error("l'ajout des informations suivantes dans le cache a échoué : ", e);
                    LOG.error("clé   : " + key);
                    LOG.error("value : " + bodyString);

                    throw new JspException("l'ajout des informations suivantes dans le cache a échoué : ", e);
                }
                // Buffered body output does not reach the page by itself. The captured string is
                // therefore echoed to the enclosing writer after it is cached, and println adds a
                // line separator after it.
                getBodyContent().getEnclosingWriter().println(bodyString);
            }
            return EVAL_PAGE;
        } catch (final IOException e) {
            LOG.error("L'écriture sur le flux de sortie a échoué", e);
            throw new JspException("L'écriture sur le flux de sortie a échoué", e);
        }
    }

}
