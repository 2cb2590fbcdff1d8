/*
 * Mail request that also carries a numeric mail id and accepts its XML payload as text. The text
 * is parsed into a DOM document and stored through the inherited XML data setter, so callers can
 * hand over raw XML.
 */
package com.lorvavo.fwk.mail.entity.impl;

import com.lorvavo.fwk.common.tool.Converter;
import com.lorvavo.fwk.mail.entity.IMail;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class Mail extends MailRequest implements IMail {

    private static final Log LOG = LogFactory.getLog(Mail.class);

    private Long mailId;
    
    @Override
    public void setXmlDataString (final String xmlDataString) {
        Document xmlData = null;
        // Null or blank input is ignored, so the XML data already held by the superclass stays as
        // it was.
        if (xmlDataString != null && !xmlDataString.trim().isEmpty()) {
            try {
                xmlData = Converter.stringToDom(xmlDataString.trim());
                // Reached only when parsing succeeds. Any of the three parse failures below is
                // logged and swallowed, which leaves the previous XML data in place and gives the
                // caller no signal.
                super.setXmlData(xmlData);                
            } catch (SAXException e) {
                LOG.error("La transformation du String xmlDataString en Document à échoué.", e);
            } catch (IOException e) {
                LOG.error("La transformation du String xmlDataString en Document à échoué.", e);
            } catch (ParserConfigurationException e) {
                LOG.error("La transformation du String xmlDataString en Document à échoué.", e);
            }
            
        }
    }
    
    @Override
    /**
     * Getter pour mailId
     * @return the mailId
     */
    public Long getMailId() {
        return mailId;
    }

    @Override
    /**
     * Setter pour mailId
     * @param mailId the mailId to set
     */
    public void setMailId(Long mailId) {
        this.mailId = mailId;
    }
   
}
