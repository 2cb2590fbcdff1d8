/*
 * Builds the pieces of a DOM mail document: each helper makes one child element with
 * xmlReturn.createElement and appends it to parentMarkup. The helpers differ in two ways: whether
 * the value goes in as a CDATA section or as escaped text, and how a null value is handled.
 * Callers must pass the Document that owns parentMarkup, since DOM rejects appending a node
 * created by another document. The last method serializes the whole document to the debug log.
 */
package com.lorvavo.fwk.mail.service.business.impl;

import com.lorvavo.fwk.common.tool.Converter;
import com.lorvavo.fwk.mail.service.business.ICommonXmlMailService;

import javax.xml.transform.TransformerException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CommonXmlMailServiceImpl implements ICommonXmlMailService
{

    private static final Log LOG = LogFactory.getLog(CommonXmlMailServiceImpl.class);

    // /////////////////////////////// //
    // ICommonXmlMailService //
    // /////////////////////////////// //

    /** {@inheritDoc} */
    @Override
    public boolean createCDATASection(Document xmlReturn, Element parentMarkup, String markupName, String markupValue, boolean currentUpdateState)
    {

        // The flag starts from the caller's value and can only move from false to true. For
        // example, false with value "x" returns true, and true with a null value stays true. A
        // caller can chain calls this way to learn whether any section got content.
        boolean update = currentUpdateState;
        final Element markup = xmlReturn.createElement(markupName);
        // A null value still leaves an empty element in the output. An empty string counts as
        // content: it gets an empty CDATA section and sets the flag.
        if (markupValue != null)
        {
            markup.appendChild(xmlReturn.createCDATASection(markupValue));
            update = true;
        }
        parentMarkup.appendChild(markup);
        return update;
    }

    /** {@inheritDoc} */
    @Override
    public void createCDATASection(Document xmlReturn, Element parentMarkup, String markupName, String markupValue)
    {

        final Element markup = xmlReturn.createElement(markupName);
        if (markupValue != null)
        {
            markup.appendChild(xmlReturn.createCDATASection(markupValue));
        }
        parentMarkup.appendChild(markup);
    }

    /** {@inheritDoc} */
    @Override
    public void createCDATASectionNotNull(Document xmlReturn, Element parentMarkup, String markupName, String markupValue)
    {

        // Unlike the two overloads above, a null value produces no element at all.
        if (markupValue != null)
        {
            final Element markup = xmlReturn.createElement(markupName);
            markup.appendChild(xmlReturn.createCDATASection(markupValue));
            parentMarkup.appendChild(markup);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setTextContent(Document xmlReturn, Element parentMarkup, String markupName, Object markupValue)
    {

        final Element markup = xmlReturn.createElement(markupName);
        if (markupValue != null)
        {
            // Any object is written through toString(), so a numeric price becomes its decimal
            // text. setTextContent escapes markup characters instead of wrapping them in CDATA.
            markup.setTextContent(markupValue.toString());
        }
        parentMarkup.appendChild(markup);
    }

    /** {@inheritDoc} */
    @Override
    public void setTextContentWithoutTest(Document xmlReturn, Element parentMarkup, String markupName, Object markupValue)
    {

        final Element markup = xmlReturn.createElement(markupName);
        // markupValue must not be null: toString() would throw NullPointerException before
        // anything is appended.
        markup.setTextContent(markupValue.toString());
        parentMarkup.appendChild(markup);

    }

    /** {@inheritDoc} */
    @Override
    public void createCDATASectionWithoutTest(Document xmlReturn, Element parentMarkup, String markupName, String markupValue)
    {

        final Element markup = xmlReturn.createElement(markupName);
        // There is no null branch here, so any value, including an empty string, goes straight
        // into a CDATA child.
        markup.appendChild(xmlReturn.createCDATASection(markupValue));
        parentMarkup.appendChild(markup);
    }

    /** {@inheritDoc} */
    @Override
    public void affichageXMLEnDebug(Document xml)
    {

        // The guard skips the whole domToString serialization when debug logging is off.
        if (LOG.isDebugEnabled())
        {
            try
            {
                LOG.debug("--------- --------------\n" + Converter.domToString(xml, true) + "--------- --------------");
            }
            catch (TransformerException e)
            {
                // A serialization failure is logged but not rethrown, so debug output never stops
                // the mail from being built.
                LOG.error("Echec lors de la convertion du xml en string", e);
            }
        }
    }
}
