/*
 * Holds one theme label with its language id and two separate ways to point at its theme, the
 * theme object and the theme id, each with its own getter and setter.
 */
package com.lorvavo.fwk.customer.entity.impl;

import com.lorvavo.fwk.customer.entity.IDescriptionThemeNewsletter;
import com.lorvavo.fwk.customer.entity.IThemeNewsletter;

/**
 * Mutable holder behind IDescriptionThemeNewsletter: the label of a theme in one language. The
 * theme is kept by id; the theme object itself is only set on demand (see setThemeNewsletter).
 */
public class DescriptionThemeNewsletterEntity implements IDescriptionThemeNewsletter {

    private static final long serialVersionUID = 1L;

    protected Long id;
    protected String libelle;
    /**
     * Independent of themeNewsletterId: neither setter updates the other field, so the object may
     * be null while the id is set, or the two may name different themes.
     */
    protected IThemeNewsletter themeNewsletter;
    protected Long langueId;
    protected Long themeNewsletterId;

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

    @Override
    public IThemeNewsletter getThemeNewsletter() {
        return this.themeNewsletter;
    }

    public void setThemeNewsletter(IThemeNewsletter newThemeNewsletter) {
        this.themeNewsletter = newThemeNewsletter;
    }

    @Override
    public Long getLangueId() {
        return this.langueId;
    }

    public void setLangueId(Long newLangueId) {
        this.langueId = newLangueId;
    }

    @Override
    public Long getThemeNewsletterId() {
        return this.themeNewsletterId;
    }

    /**
     * Callers that set both the theme object and this id must keep them in step themselves.
     */
    public void setThemeNewsletterId(Long newThemeNewsletterId) {
        this.themeNewsletterId = newThemeNewsletterId;
    }
}
