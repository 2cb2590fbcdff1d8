/*
 * Stores one label with the ids of its newsletter and language, each set and read as given with no
 * checks.
 */
package com.lorvavo.fwk.customer.entity.impl;

import com.lorvavo.fwk.customer.entity.IDescriptionNewsletter;

/**
 * Mutable holder behind IDescriptionNewsletter: the label of a newsletter in one language.
 */
public class DescriptionNewsletterEntity implements IDescriptionNewsletter {

    private static final long serialVersionUID = 1L;

    protected Long   id;
    protected String libelle;
    /**
     * Ids only, nothing is loaded from them; together with langueId they place libelle, and both
     * stay null until their setters are called.
     */
    protected Long   newsletterId;
    protected Long   langueId;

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
    public Long getNewsletterId() {
        return this.newsletterId;
    }

    public void setNewsletterId(Long newsletterId) {
        this.newsletterId = newsletterId;
    }

    @Override
    public Long getLangueId() {
        return this.langueId;
    }

    public void setLangueId(Long langueId) {
        this.langueId = langueId;
    }
}
