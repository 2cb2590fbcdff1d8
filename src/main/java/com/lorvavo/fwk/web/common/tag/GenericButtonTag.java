package com.lorvavo.fwk.web.common.tag;

import com.google.common.base.Strings;
import com.lorvavo.fwk.web.common.enumeration.ButtonType;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.SimpleTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Tag pour afficher un bouton
 * 
 * 
 */
public class GenericButtonTag extends SimpleTagSupport {

    /**
     * Logger
     */
    private static final Log LOG = LogFactory.getLog(GenericButtonTag.class);

    /**
     * texte du bouton
     */
    protected String text;

    /**
     * Fonction javascript lors d'un click
     */
    protected String onClick;

    /**
     * type du bouton submit ou button
     */
    protected String buttonType;

    /**
     * Classe Css à ajouter au bouton
     */
    protected String classCss = "";

    /**
     * Appended right after the fixed name "btn" with no space, so a value must start with its own
     * space, e.g. " big" gives class 'btn big'.
     */
    protected String btnClass = "";

    /**
     * Appended directly to "btnFirstSpan", so it must start with a space to add a separate class.
     */
    protected String firstSpanClass = "";

    /**
     * Appended directly to "btnSecondSpan", so it must start with a space to add a separate class.
     */
    protected String secondSpanClass = "";

    /**
     * Empty or null means no id attribute is written.
     */
    protected String btnId = "";

    /**
     * A non-empty href turns the button into an "a" link and replaces the type attribute.
     */
    protected String href = "";

    /**
     * Affiche le bouton.
     * 
     * @throws JspException
     *             the jsp exception
     */
    @Override
    public void doTag() throws JspException {
        final JspWriter out = getJspContext().getOut();
        try {
            // Resolved even when href is set, though the type is then not written.
            final ButtonType type = ButtonType.getEnumFromValue(buttonType);
            String showOnClick = "";
            if (!Strings.isNullOrEmpty(onClick)) {
                // This attribute is wrapped in double quotes and prefixed with "javascript:",
                // while the other attributes use single quotes.
                showOnClick = " onclick=\"javascript:" + onClick + "\"";
            }
            String showBtnId = "";
            if (!Strings.isNullOrEmpty(btnId)) {
                showBtnId = " id='" + btnId + "'";
            }

            String balise = "button";
            String paramBalise = " type='" + type.toString() + "'";
            if (!Strings.isNullOrEmpty(href)) {
                balise = "a";
                paramBalise = " href='" + href + "'";
            }

            // With every optional attribute empty and type submit, this gives "<button class='btn
            // '  type='submit'>".
            out.print("<" + balise + " class='btn" + btnClass + " " + classCss + "' " + showOnClick + showBtnId + paramBalise + ">\n");
            out.print("\t<span class='btnFirstSpan" + firstSpanClass + "'>\n");
            // The text goes in as is, and a null text appears as "null".
            out.print("\t\t<span class='btnSecondSpan" + secondSpanClass + "'>" + text + "</span>\n");
            out.print("\t</span>\n");
            out.print("</" + balise + ">\n");

        } catch (final IOException e) {
            LOG.error("L'écriture sur le flux de sortie a échoué", e);
            throw new JspException("L'écriture sur le flux de sortie a échoué", e);
        }
    }

    /**
     * get l'attribut text.
     * 
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * set l'attribut text.
     * 
     * @param text
     *            the text to set
     */
    public void setText(final String text) {
        this.text = text;
    }

    /**
     * get l'attribut onClick
     * 
     * @return the onClick
     */
    public String getOnClick() {
        return onClick;
    }

    /**
     * @param onClick
     *            the onClick to set
     */
    public void setOnClick(final String onClick) {
        this.onClick = onClick;
    }

    /**
     * get l'attribut classCss
     * 
     * @return the classCss
     */
    public String getClassCss() {
        return classCss;
    }

    /**
     * set l'attribut classCss
     * 
     * @param classCss
     *            the classCss to set
     */
    public void setClassCss(final String classCss) {
        this.classCss = classCss;
    }

    /**
     * get l'attribut buttonType.
     * 
     * @return the buttonType
     */
    public String getButtonType() {
        return buttonType;
    }

    /**
     * set l'attribut buttonType.
     * 
     * @param buttonType
     *            the buttonType to set
     */
    public void setButtonType(final String buttonType) {
        this.buttonType = buttonType;
    }

    /**
     * get l'attribut btnClass.
     * 
     * @return the btnClass
     */
    public String getBtnClass() {
        return btnClass;
    }

    /**
     * set l'attribut btnClass.
     * 
     * @param btnClass
     *            the btnClass to set
     */
    public void setBtnClass(final String btnClass) {
        this.btnClass = btnClass;
    }

    /**
     * get l'attribut firstSpanClass.
     * 
     * @return the firstSpanClass
     */
    public String getFirstSpanClass() {
        return firstSpanClass;
    }

    /**
     * set l'attribut firstSpanClass.
     * 
     * @param firstSpanClass
     *            the firstSpanClass to set
     */
    public void setFirstSpanClass(final String firstSpanClass) {
        this.firstSpanClass = firstSpanClass;
    }

    /**
     * get l'attribut secondSpanClass.
     * 
     * @return the secondSpanClass
     */
    public String getSecondSpanClass() {
        return secondSpanClass;
    }

    /**
     * set l'attribut secondSpanClass.
     * 
     * @param secondSpanClass
     *            the secondSpanClass to set
     */
    public void setSecondSpanClass(final String secondSpanClass) {
        this.secondSpanClass = secondSpanClass;
    }

    /**
     * get l'attribut btnId.
     * 
     * @return the btnId
     */
    public String getBtnId() {
        return btnId;
    }

    /**
     * set l'attribut btnId.
     * 
     * @param btnId
     *            the btnId to set
     */
    public void setBtnId(final String btnId) {
        this.btnId = btnId;
    }

    /**
     * Gets the href.
     * 
     * @return the href
     */
    public String getHref() {
        return href;
    }

    /**
     * Sets the href.
     * 
     * @param href
     *            the href to set
     */
    public void setHref(final String href) {
        this.href = href;
    }

}
