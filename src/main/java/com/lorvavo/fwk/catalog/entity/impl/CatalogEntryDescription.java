/*
 * Holds one catalogue-entry text record: its own id, a language id and free-text fields for two
 * titles, a hook, the description body, a comment, an attachment and an alias URL. Every accessor
 * stores or returns the value as given, with no trimming, length check or format check, and every
 * field may be null. Instances are held by CatalogEntry and CatalogEntryCache in Long-keyed maps;
 * nothing here ties langId to the key a description is stored under in those maps.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription;

public class CatalogEntryDescription implements ICatalogEntryDescription {
    /**
     * Serialization version; Java compares it when deserializing, so it has to change when the
     * field layout changes in a way that old serialized data cannot follow.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Identifier of this record, separate from langId.
     */
    private Long catalogEntryDescriptionId;
    /**
     * Any Long or null is accepted; no check ties it to a known language.
     */
    private Long langId;
    private String title1;
    private String title2;
    private String hook;
    private String description;
    private String comment;
    private String attachment;
    /**
     * Stored as given, with no URL format check.
     */
    private String aliasUrl;

    /**
     * Leaves every field null; values arrive through the setters.
     */
    public CatalogEntryDescription() {
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription#getCatalogEntryDescriptionId
     */
    public Long getCatalogEntryDescriptionId() {
        return this.catalogEntryDescriptionId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription#setCatalogEntryDescriptionId(java.lang.Long)
     */
    public void setCatalogEntryDescriptionId(Long catalogEntryDescriptionId) {
        this.catalogEntryDescriptionId = catalogEntryDescriptionId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription#getLangId
     */
    public Long getLangId() {
        return this.langId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription#setLangId(java.lang.Long)
     */
    public void setLangId(Long langId) {
        // Changing the language here does not move the record to another key in a map that already
        // holds it.
        this.langId = langId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription#getTitle1
     */
    public String getTitle1() {
        return this.title1;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription#setTitle1(java.lang.String)
     */
    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription#getTitle2
     */
    public String getTitle2() {
        return this.title2;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription#setTitle2(java.lang.String)
     */
    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription#getHook
     */
    public String getHook() {
        return this.hook;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription#setHook(java.lang.String)
     */
    public void setHook(String hook) {
        this.hook = hook;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription#getDescription
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription#setDescription(java.lang.String)
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription#getComment
     */
    public String getComment() {
        return this.comment;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription#setComment(java.lang.String)
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription#getAttachment
     */
    public String getAttachment() {
        return this.attachment;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription#setAttachment(java.lang.String)
     */
    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription#getAliasUrl
     */
    public String getAliasUrl() {
        return this.aliasUrl;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription#setAliasUrl(java.lang.String)
     */
    public void setAliasUrl(String aliasUrl) {
        this.aliasUrl = aliasUrl;
    }
}
