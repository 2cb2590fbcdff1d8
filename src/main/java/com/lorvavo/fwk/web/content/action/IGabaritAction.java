/*
 * Declares one lookup returning an XSL template, as a String, by template name.
 */
package com.lorvavo.fwk.web.content.action;

import com.lorvavo.fwk.common.exception.ActionException;

public interface IGabaritAction {

    String getXslTemplateByTemplateName(String templateName) throws ActionException;

}
