package com.lorvavo.fwk.mail.service.business;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Helpers that append one named child element to a parent element of a DOM document. The variants
 * differ only in how they treat a null value. createCDATASection and setTextContent still append
 * an empty element. createCDATASectionNotNull appends nothing. The WithoutTest variants do no null
 * check at all. CDATA variants put the text in a CDATA section, so it is not escaped.
 * setTextContent variants write the value's toString as text content. The five-argument
 * createCDATASection also reports whether the section holds a value so far, so a caller can chain
 * calls and learn at the end whether anything was filled.
 */
public interface ICommonXmlMailService {
    /**
     * Créé une markup catégorisée : section.
     * 
     * @param xmlReturn
     *            le xml que l'on soude pour les mails
     * @param parentMarkup
     *            la markup parent du markup crée
     * @param markupName
     *            le nom du markup
     * @param markupValue
     *            la valeur du markup
     * @param currentUpdateState
     *            la valeur courante de la variable de garde 'section non
     *            vide'.
     * @return true si la section est non vide.
     */
    boolean createCDATASection(Document xmlReturn, Element parentMarkup, String markupName, String markupValue, boolean currentUpdateState);

    /**
     * Créé une markup catégorisée : section.
     * 
     * @param xmlReturn
     *            le xml que l'on soude pour les mails
     * @param parentMarkup
     *            la markup parent du markup crée
     * @param markupName
     *            le nom du markup
     * @param markupValue
     *            la valeur du markup
     */
    void createCDATASection(Document xmlReturn, Element parentMarkup, String markupName, String markupValue);

    /**
     * Créé une markup catégorisée : section, uniquement si markupValue n'est
     * pas nul.
     * 
     * @param xmlReturn
     *            le xml que l'on soude pour les mails
     * @param parentMarkup
     *            la markup parent du markup crée
     * @param markupName
     *            le nom du markup
     * @param markupValue
     *            la valeur du markup
     */
    void createCDATASectionNotNull(Document xmlReturn, Element parentMarkup, String markupName, String markupValue);

    /**
     * Créé une markup, renseignée avec la valeur si markupValue n'est pas
     * nul.
     * 
     * @param xmlReturn
     *            le xml que l'on soude pour les mails
     * @param parentMarkup
     *            l'élément parent dans lequel cet attribut doit être inséré
     * @param markupName
     *            le nom du markup
     * @param markupValue
     *            la valeur du markup
     */
    void setTextContent(Document xmlReturn, Element parentMarkup, String markupName, Object markupValue);

    /**
     * Crée une markup avec une valeur et ne fait aucun contrôle de nullité sur
     * la valeur.
     * 
     * @param xmlReturn
     *            le xml que l'on soude pour les mails
     * @param parentMarkup
     *            l'élément parent dans lequel cet attribut doit être inséré
     * @param markupName
     *            le nom du markup
     * @param markupValue
     *            la valeur du markup
     */
    void setTextContentWithoutTest(Document xmlReturn, Element parentMarkup, String markupName, Object markupValue);

    /**
     * Créé une markup catégorisée : section.
     * 
     * @param xmlReturn
     *            le xml que l'on soude pour les mails
     * @param parentMarkup
     *            la markup parent du markup crée
     * @param markupName
     *            le nom du markup
     * @param markupValue
     *            la valeur du markup
     */
    void createCDATASectionWithoutTest(Document xmlReturn, Element parentMarkup, String markupName, String markupValue);

    /**
     * Affiche pour debug le xml.
     * 
     * @param xml
     *            le xml que l'on soude et qui sera bientôt envoyé en mail.
     */
    void affichageXMLEnDebug(Document xml);
}
