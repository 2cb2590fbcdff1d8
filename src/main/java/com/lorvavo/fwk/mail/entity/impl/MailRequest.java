/*
 * Gathers the parameters of one mail request in seven private fields whose getters and setters
 * store and return values as given. castToIMail is the way from a request to an IMail and reads
 * every field, so it must follow any change to this list.
 */
package com.lorvavo.fwk.mail.entity.impl;

import com.lorvavo.fwk.mail.entity.IMail;
import com.lorvavo.fwk.mail.entity.IMailRequest;

import org.w3c.dom.Document;

/**
 * Paramètres d'une demande de mail : magasin, langue, client, commande, type de mail, adresse du
 * destinataire et données xml à fusionner.
 */
public class MailRequest implements IMailRequest {

    private Long storeId;
    private Long langId;
    private Long customerId;
    private Long orderId;
    /**
     * Integer, unlike the Long ids around it.
     */
    private Integer mailTypeId;
    private String emailAddress;
    /**
     * The DOM Document is held by reference; this class neither parses nor copies it.
     */
    private Document xmlData;

    @Override
    public Long getStoreId() {
        return this.storeId;
    }

    @Override
    public void setStoreId(final Long storeId) {
        this.storeId = storeId;
    }

    @Override
    public Long getLangId() {
        return this.langId;
    }

    @Override
    public void setLangId(final Long langId) {
        this.langId = langId;
    }

    @Override
    public Long getCustomerId() {
        return this.customerId;
    }

    @Override
    public void setCustomerId(final Long customerId) {
        this.customerId = customerId;
    }

    @Override
    public Long getOrderId() {
        return this.orderId;
    }

    @Override
    public void setOrderId(final Long orderId) {
        this.orderId = orderId;
    }

    @Override
    public Integer getMailTypeId() {
        return this.mailTypeId;
    }

    @Override
    public void setMailTypeId(final Integer mailTypeId) {
        this.mailTypeId = mailTypeId;
    }

    @Override
    public String getEmailAddress() {
        return this.emailAddress;
    }

    @Override
    public void setEmailAddress(final String emailAddress) {
        this.emailAddress = emailAddress;
    }

    @Override
    public Document getXmlData() {
        return this.xmlData;
    }

    @Override
    public void setXmlData(final Document xmlData) {
        this.xmlData = xmlData;
    }

    /**
     * Une instance qui est déjà un IMail (un Mail) est rendue telle quelle ; sinon un nouveau Mail,
     * sans mailId, reprend toutes les propriétés de cette demande.
     */
    @Override
    public IMail castToIMail() {
        // In that case no Mail is built, so the caller gets this very object and later setter
        // calls through either reference change both.
        if (this instanceof IMail) {
            return (IMail) this;
        }
        // Each field is handed to the new Mail through its own setter, so a field added to the
        // request and left out here is silently dropped.
        Mail mail = new Mail();
        mail.setStoreId(this.storeId);
        mail.setLangId(this.langId);
        mail.setCustomerId(this.customerId);
        mail.setOrderId(this.orderId);
        mail.setMailTypeId(this.mailTypeId);
        mail.setEmailAddress(this.emailAddress);
        mail.setXmlData(this.xmlData);
        return mail;
    }
}
