package com.lorvavo.fwk.web.search.bean;

import com.lorvavo.fwk.search.enumeration.CollectionType;

import java.util.Map;

/**
 * Input for a full search across collections. Because the map is keyed by CollectionType, it can
 * hold at most one collection id per type.
 */
public class SearchFullRequestDisplayBean {

    /**
     * Collection identifier to search, by collection type.
     */
    protected Map<CollectionType, Long> collectionsId;

    /**
     * Text used to search.
     */
    protected String text;
    /**
     * These ids are boxed Longs, so either may be null when the caller leaves them unset.
     */
    protected Long storeId;
    protected Long langId;

    /**
     * @return the collectionsId
     */
    public Map<CollectionType, Long> getCollectionsId() {
        // The map is returned as stored, not copied, so changes made by the caller show up in this
        // bean.
        return this.collectionsId;
    }

    /**
     * @param collectionsId
     *            the collectionsId to set
     */
    public void setCollectionsId(final Map<CollectionType, Long> collectionsId) {
        this.collectionsId = collectionsId;
    }

    /**
     * @return the text
     */
    public String getText() {
        return this.text;
    }

    /**
     * @param text
     *            the text to set
     */
    public void setText(final String text) {
        this.text = text;
    }

    /**
     * @return the storeId
     */
    public Long getStoreId() {
        return this.storeId;
    }

    /**
     * @param storeId
     *            the storeId to set
     */
    public void setStoreId(final Long storeId) {
        this.storeId = storeId;
    }

    /**
     * @return the langId
     */
    public Long getLangId() {
        return this.langId;
    }

    /**
     * @param langId
     *            the langId to set
     */
    public void setLangId(final Long langId) {
        this.langId = langId;
    }

}
