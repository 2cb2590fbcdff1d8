/*
 * Pairs a theme id with its label; both start null and are set and read as given.
 */
package com.lorvavo.fwk.customer.entity.impl;

import com.lorvavo.fwk.customer.entity.IThemeNewsletter;

/**
 * Mutable holder behind IThemeNewsletter: one theme a newsletter offers.
 */
public class ThemeNewsletterEntity implements IThemeNewsletter {

    private static final long serialVersionUID = 1L;

    /**
     * Long rather than long, so it can be null until setId is called.
     */
    protected Long   id;
    protected String libelle;

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long newId) {
        this.id = newId;
    }

    @Override
    public String getLibelle() {
        return this.libelle;
    }

    public void setLibelle(String newLibelle) {
        this.libelle = newLibelle;
    }
}
