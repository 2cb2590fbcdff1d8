package com.lorvavo.fwk.mail.entity.impl;

import com.lorvavo.fwk.mail.entity.IModele;

/**
 * Mutable holder behind IModele: the mail model of a store and a mail type, with its XSL template
 * and its sender.
 */
public class Modele implements IModele {

    private static final long serialVersionUID = 1L;

    private Long modelId;
    private Long templateId;
    private Long senderId;

    @Override
    public Long getModelId() {
        return this.modelId;
    }

    @Override
    public void setModelId(final Long modelId) {
        this.modelId = modelId;
    }

    @Override
    public Long getTemplateId() {
        return this.templateId;
    }

    @Override
    public void setTemplateId(final Long templateId) {
        this.templateId = templateId;
    }

    @Override
    public Long getSenderId() {
        return this.senderId;
    }

    @Override
    public void setSenderId(final Long senderId) {
        this.senderId = senderId;
    }
}
