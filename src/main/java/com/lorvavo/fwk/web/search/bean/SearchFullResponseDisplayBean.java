package com.lorvavo.fwk.web.search.bean;

import com.lorvavo.fwk.search.enumeration.CollectionType;

/**
 * Response of a full search.
 */
public class SearchFullResponseDisplayBean {

    /**
     * Title of the tab containing results.
     */
    protected String description;

    /**
     * Number of results in a entity (catalog, editor...).
     */
    protected Long numResults;

    /**
     * Enumeration identifying the search type.
     */
    protected CollectionType collectionType;

    /**
     * Identifier of the Collection.
     */
    protected Long collectionId;

    /**
     * Whether this tab is selected.
     */
    protected boolean selected;

    /**
     * Suggestion for spell check
     */
    protected String spellCheckWord;

    /**
     * @return the description
     */
    public String getDescription() {
        // description holds the tab title, so each response bean stands for one tab of results.
        return this.description;
    }

    /**
     * @param description
     *            the description to set
     */
    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * @return the numResults
     */
    public Long getNumResults() {
        // numResults is a boxed Long and is null until set. Unboxing it for arithmetic or
        // comparison throws NullPointerException in that case.
        return this.numResults;
    }

    /**
     * @param numResults
     *            the numResults to set
     */
    public void setNumResults(final Long numResults) {
        this.numResults = numResults;
    }

    /**
     * @return the collectionType
     */
    public CollectionType getCollectionType() {
        return this.collectionType;
    }

    /**
     * @param collectionType
     *            the collectionType to set
     */
    public void setCollectionType(final CollectionType collectionType) {
        this.collectionType = collectionType;
    }

    /**
     * @return the collectionId
     */
    public Long getCollectionId() {
        // collectionId is also a boxed Long and may be null, unlike selected below.
        return this.collectionId;
    }

    /**
     * @param collectionId
     *            the collectionId to set
     */
    public void setCollectionId(final Long collectionId) {
        this.collectionId = collectionId;
    }

    /**
     * @return the selected
     */
    public boolean getSelected() {
        // selected is a primitive, so it defaults to false and can never be null.
        return this.selected;
    }

    /**
     * @param selected
     *            the selected to set
     */
    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    /**
     * @return the spellCheckWord
     */
    public String getSpellCheckWord() {
        // spellCheckWord is null when no suggestion has been set.
        return this.spellCheckWord;
    }

    /**
     * @param spellCheckWord
     *            the spellCheckWord to set
     */
    public void setSpellCheckWord(final String spellCheckWord) {
        this.spellCheckWord = spellCheckWord;
    }

}
