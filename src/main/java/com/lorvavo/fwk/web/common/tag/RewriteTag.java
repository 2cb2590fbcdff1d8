package com.lorvavo.fwk.web.common.tag;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.handler.spring.ApplicationContextHolder;
import com.lorvavo.fwk.urlrewrite.entity.IParameters;
import com.lorvavo.fwk.web.common.action.IUrlRewriteAction;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Tag pour récrire une url
 * 
 * 
 */
public class RewriteTag extends SimpleTagSupport {

    /**
     * Action pour la réécriture d'une url
     */
    private static IUrlRewriteAction urlRewriteAction = (IUrlRewriteAction) ApplicationContextHolder.getContext().getBean("urlRewriteAction");

    /**
     * Le context path de l'application
     */
    private static String contextPath;

    /**
     * url a réécrire
     */
    protected String url;

    /**
     * paramètres à ne pas réécrire
     */
    protected String paramUnRewrited;

    /**
     * Les paramètres à ne pas réécrire parsé
     */
    protected IParameters paramsUnRewrited;

    /**
     * id du store
     */
    protected Long storeId;

    /**
     * setter
     * 
     * @param url
     *            the url to set
     */
    public void setUrl(final String url) {
        this.url = url;
    }

    /**
     * setter
     * 
     * @param paramUnRewrited
     *            the paramUnRewrited to set
     */
    public void setParamUnRewrited(final String paramUnRewrited) {
        this.paramUnRewrited = paramUnRewrited;
    }

    /**
     * setter
     * 
     * @param storeId
     *            the storeId to set
     */
    public void setStoreId(final Long storeId) {
        this.storeId = storeId;
    }

    /**
     * @param paramsUnRewrited the paramsUnRewrited to set
     */
    public void setParamsUnRewrited(final IParameters paramsUnRewrited) {
        this.paramsUnRewrited = paramsUnRewrited;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doTag() throws JspException, IOException {
        final JspWriter out = getJspContext().getOut();
        // contextPath is static, so the page attribute "contextPath" is read only once and then
        // shared by every later use of this tag.
        if (contextPath == null) {
            contextPath = (String) getJspContext().findAttribute("contextPath");
        }
        try {
            // A parsed IParameters takes precedence, and the raw paramUnRewrited string is used
            // only when it is null.
            if (paramsUnRewrited == null) {
                out.write(urlRewriteAction.getUrlRewriteByUrl(contextPath, url, paramUnRewrited, storeId));
            } else {
                out.write(urlRewriteAction.getUrlRewriteByUrlParametersUnRewrited(contextPath, url, paramsUnRewrited, storeId));
            }

        } catch (ActionException e) {
            // Rewrite failures abort the page, while IOExceptions from writing pass through
            // unchanged.
            throw new JspException("la réécriture de l'url a échoué", e);
        }
    }

}
