/*
 * Serializable holder for a translated message, made of a DOM document body and a subject line.
 * The body can be set directly as a Document or, from subclasses and the same package, as XML text
 * that is trimmed and parsed. isEmpty reports the holder as unusable until both parts are set.
 */
package com.lorvavo.fwk.mail.entity.impl;

import com.lorvavo.fwk.common.tool.Converter;
import com.lorvavo.fwk.mail.entity.ITranslatedContentXml;

import java.io.IOException;
import java.io.Serializable;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class TranslatedContentXml implements ITranslatedContentXml, Serializable {
    
    private static final long serialVersionUID = -2016311182283367528L;
    
    private static final Log LOG = LogFactory.getLog(TranslatedContentXml.class);
    
    private Document translatedContentXml;
    private String subject;
    
    @Override
    public Document getTranslatedContentXml() {
        return translatedContentXml;
    }
    @Override
    public void setTranslatedContentXml(Document translatedContentXml) {
        this.translatedContentXml = translatedContentXml;
    }
    protected void setTranslatedContentXmlString (final String translatedContentXml) {
        Document contentXml = null;
        // Null or blank text leaves the current document untouched rather than clearing it.
        if (translatedContentXml != null && !translatedContentXml.trim().isEmpty()) {
            try {
                contentXml = Converter.stringToDom(translatedContentXml.trim());
                // Assigned only after a successful parse. On SAX, IO or parser configuration
                // errors the failure is logged, not thrown, and the old document remains.
                this.translatedContentXml = contentXml;                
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
    public String getSubject() {
        return subject;
    }
    @Override
    public void setSubject(String subject) {
        this.subject = subject;
    } 
    @Override
    public boolean isEmpty () {
        // True when either part is missing, so a subject with no parsed body still counts as
        // empty, while an empty subject string does not.
        return this.translatedContentXml == null || this.subject == null ;
    }
}
