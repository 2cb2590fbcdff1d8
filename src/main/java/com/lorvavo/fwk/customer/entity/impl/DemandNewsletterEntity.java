/*
 * Stores one newsletter request as ten independent fields, each written by its setter and read
 * back by its getter with no check, conversion or default, so every value is whatever the caller
 * last set.
 */
package com.lorvavo.fwk.customer.entity.impl;

import com.lorvavo.fwk.customer.entity.IDemandNewsletter;

import java.util.Date;

/**
 * Mutable holder behind IDemandNewsletter: a subscription or unsubscription request. The
 * newsletter, theme, state, type and language are kept by id. All fields start null.
 */
public class DemandNewsletterEntity implements IDemandNewsletter {

    /**
     * Null until setId is called; nothing in this class assigns it.
     */
    protected Long id;
    protected String email;
    /**
     * setDate keeps the caller's own Date object and getDate hands back that same object, so
     * changing that Date afterwards also changes this request.
     */
    protected Date date;
    /**
     * Free strings; no set of allowed values is enforced here.
     */
    protected String format;
    protected String motif;
    /**
     * The five ids from here on are only numbers: the entity neither loads nor checks the records
     * they name, and null means not set.
     */
    protected Long newsletterId;
    protected Long themeId;
    protected Long etatId;
    protected Long typeId;
    protected Long langueId;

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long newId) {
        this.id = newId;
    }

    @Override
    public String getEmail() {
        return this.email;
    }

    public void setEmail(String newEmail) {
        this.email = newEmail;
    }

    @Override
    public Date getDate() {
        return this.date;
    }

    public void setDate(Date newDate) {
        this.date = newDate;
    }

    @Override
    public String getFormat() {
        return this.format;
    }

    public void setFormat(String newFormat) {
        this.format = newFormat;
    }

    @Override
    public String getMotif() {
        return this.motif;
    }

    public void setMotif(String newMotif) {
        this.motif = newMotif;
    }

    @Override
    public Long getNewsletterId() {
        return this.newsletterId;
    }

    public void setNewsletterId(Long newNewsletterId) {
        this.newsletterId = newNewsletterId;
    }

    @Override
    public Long getThemeId() {
        return this.themeId;
    }

    public void setThemeId(Long newThemeId) {
        this.themeId = newThemeId;
    }

    @Override
    public Long getEtatId() {
        return this.etatId;
    }

    public void setEtatId(Long newEtatId) {
        this.etatId = newEtatId;
    }

    @Override
    public Long getTypeId() {
        return this.typeId;
    }

    public void setTypeId(Long newTypeId) {
        this.typeId = newTypeId;
    }

    @Override
    public Long getLangueId() {
        return this.langueId;
    }

    public void setLangueId(Long newLangueId) {
        this.langueId = newLangueId;
    }
}
