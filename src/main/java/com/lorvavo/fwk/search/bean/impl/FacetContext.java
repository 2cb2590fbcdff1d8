/*
 * Accumulates the parameters of one search before it is run: a fixed collection and language,
 * pagination, keywords with a spellcheck or suggest flag, filter queries, sort orders, custom
 * parameters and the facets to compute. Each fluent setter returns this so calls can be chained,
 * and several of them normalise their input: keywords are validated and trimmed, filters are
 * deduplicated, and the start offset is recomputed whenever page or page size changes. Setting
 * page and page size in either order yields the same start. isFacetEnabled and isDocsEnabled both
 * derive from resultType.
 */
package com.lorvavo.fwk.search.bean.impl;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.lorvavo.fwk.search.bean.IFacetContext;
import com.lorvavo.fwk.search.bean.IFieldOrder;
import com.lorvavo.fwk.search.bean.IFiltre;
import com.lorvavo.fwk.search.bean.IParameter;
import com.lorvavo.fwk.search.enumeration.ActiveSearchComponent;
import com.lorvavo.fwk.search.enumeration.CollectionType;
import com.lorvavo.fwk.search.enumeration.Order;
import com.lorvavo.fwk.search.enumeration.ResultType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FacetContext implements IFacetContext, Serializable {

    /**
     * Matches keywords made only of AND, OR, punctuation, whitespace or the match-all "*:*", in
     * any repetition; the empty alternative also makes "" match. For example "  AND ?" matches and
     * is rejected, while "red AND blue" is kept.
     */
    private static final String KEYWORDS_INVALID_REG = "^(AND|OR|\\p{Punct}|\\p{Space}|\\*:\\*|)+$";

    // Non modifiable
    private final CollectionType collectionType;
    private final Long collectionId;
    private final Long langId;

    // Pagination
    private Integer pageSize;
    /**
     * Pages are 1-based; setPage coerces anything else back to 1.
     */
    private int page = 1;
    /**
     * Zero-based offset of the first result, derived from page and pageSize by calculateStart.
     */
    private int start;

    // Types de recherche
    private String keywords;
    private boolean spellcheck;
    private boolean suggest;

    // Custom
    private String customFilter;

    // Custom parameters
    private List<IParameter> customParameters;

    // Filter query
    private List<IFiltre> filters;

    // Facets
    private List<Facet> facets;

    // Sort
    private Set<FieldOrder> fieldOrders;
    /**
     * Kept apart from fieldOrders; the sort methods of this class only touch fieldOrders.
     */
    private Set<FieldOrder> fieldOrdersContext;

    // ResultType
    private ResultType resultType;

    /**
     * Constructeur.
     *
     * @param collectionType
     *            le type de collection pour lequel on construit le context
     * @param collectionId
     *            l'id de la collection pour lequel on construit le context
     * @param langId
     *            l'id du language du context
     */
    public FacetContext(CollectionType collectionType, Long collectionId, Long langId) {
        // Fails fast with NullPointerException and the given message, so a context never exists
        // without these three values.
        this.collectionType = Preconditions.checkNotNull(collectionType, "Le paramètre collectionType est obligatoire");
        this.collectionId = Preconditions.checkNotNull(collectionId, "Le paramètre collectionId est obligatoire");
        this.langId = Preconditions.checkNotNull(langId, "Le paramètre langId est obligatoire");
        // Starting with empty collections lets the filter and sort methods add and remove without
        // null checks.
        this.filters = new ArrayList<>();
        this.facets = new ArrayList<>();
        this.fieldOrders = new HashSet<>();
        this.fieldOrdersContext = new HashSet<>();
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("collectionType", collectionType).add("collectionId", collectionId).add("langId", langId)
                .add("filters", filters.size()).toString();
    }

    @Override
    public Long getLangId() {
        return langId;
    }

    @Override
    public Long getCollectionId() {
        return collectionId;
    }

    @Override
    public CollectionType getCollectionType() {
        return collectionType;
    }

    @Override
    public String getKeywords() {
        return keywords;
    }

    @Override
    public IFacetContext setKeywords(String keywords, boolean spellcheck) {
        // Clearing all three first means a rejected call wipes any earlier keywords and flags
        // rather than keeping them.
        this.keywords = null;
        this.suggest = false;
        this.spellcheck = false;
        if (isKeywordsValid(keywords)) {
            // Blank input is already rejected by the regex, so trimming here yields non-empty
            // keywords.
            this.keywords = keywords.trim();
            this.spellcheck = spellcheck;
        }
        return this;
    }

    @Override
    public IFacetContext setKeywords(String keywords, ActiveSearchComponent component) {
        this.keywords = null;
        this.suggest = false;
        this.spellcheck = false;
        // A null component leaves the keywords cleared as well, since switching on null would
        // throw.
        if (isKeywordsValid(keywords) && component != null) {
            this.keywords = keywords.trim();
            activeComponent(component);
        }
        return this;
    }

    private void activeComponent(ActiveSearchComponent component) {
        switch (component) {
        case SPELLCHECK:
            this.spellcheck = true;
            break;
        case SUGGEST:
            this.suggest = true;
            break;
        // Any other component sets neither flag, keeping the keywords without spellcheck or
        // suggest.
        default:
            break;
        }
    }

    private boolean isKeywordsValid(String value) {
        // String.matches tests the whole value, so keywords are rejected only when all of it fits
        // the invalid pattern.
        return value != null && !value.matches(KEYWORDS_INVALID_REG);
    }

    public boolean isSuggest() {
        return suggest;
    }

    public boolean isSpellcheck() {
        return spellcheck;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public IFacetContext setPage(Integer page) {
        // Null, zero or negative pages fall back to 1; for example setPage(0) stores 1.
        this.page = page != null && page > 0 ? page : 1;
        calculateStart();
        return this;
    }

    private void calculateStart() {
        if (isPaginationValid()) {
            // For example page 3 with pageSize 20 gives start (3 - 1) * 20 = 40.
            this.start = (page - 1) * pageSize;
        } else {
            // Without a positive page size there is no offset to compute, so results start at 0.
            this.start = 0;
        }
    }

    private boolean isPaginationValid() {
        return page > 0 && pageSize != null && pageSize > 0;
    }

    @Override
    public Integer getPageSize() {
        return pageSize;
    }

    @Override
    public IFacetContext setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        calculateStart();
        return this;
    }

    public String getCustomFilter() {
        return customFilter;
    }

    @Override
    public IFacetContext setCustomFilter(String customFilter) {
        this.customFilter = customFilter;
        return this;
    }

    @Override
    public List<IFiltre> getFilters() {
        return filters;
    }

    @Override
    public IFacetContext setFilters(List<String> filters) {
        // Clearing first makes this a replacement; a null list just leaves no filters.
        this.filters.clear();
        /**
         * On utilise addFilter pour valider les valeurs entrantes.
         */
        if (filters != null) {
            for (String filter : filters) {
                addFilter(filter);
            }
        }
        return this;
    }

    @Override
    public IFacetContext addFilter(String field, Object valueId) {
        Preconditions.checkNotNull(field, "Le paramètre field ne peut pas être null");
        Preconditions.checkNotNull(valueId, "Le paramètre valueId ne peut pas être null");
        // Builds the "field:value" form from the value's toString, e.g. ("color", 12) gives
        // "color:12", then reuses the string path so the same duplicate check applies.
        addFilter(field + ":" + valueId);
        return this;
    }

    @Override
    public IFacetContext addFilter(String filter) {
        if (filter != null) {
            addFilterIfNecessary(new Filtre(filter));
        }
        return this;
    }

    private void addFilterIfNecessary(Filtre filtre) {
        // A filter whose field and value are already present is skipped, so adding the same filter
        // twice keeps one entry.
        if (!Filtre.anyByFieldAndValue(filters, filtre.getField(), filtre.getValue())) {
            this.filters.add(filtre);
        }
    }

    @Override
    public IFacetContext removeFilter(String field) {
        Preconditions.checkNotNull(field, "Le paramètre field ne peut pas être null");
        Filtre.removeByField(filters, field);
        return this;
    }

    @Override
    public IFacetContext removeFilter(String field, Object valueId) {
        Preconditions.checkNotNull(field, "Le paramètre field ne peut pas être null");
        Preconditions.checkNotNull(valueId, "Le paramètre value ne peut pas être null");
        // The value is compared as its string form, matching how addFilter built it.
        Filtre.removeByFieldAndValue(filters, field, valueId.toString());
        return this;
    }

    @Override
    public List<IFieldOrder> getSortFields() {
        // Returns null rather than an empty list when no sort is set; the copied HashSet gives no
        // guaranteed order.
        List<IFieldOrder> sortFields = null;
        if (!this.fieldOrders.isEmpty()) {
            sortFields = new ArrayList<>(this.fieldOrders);
        }
        return sortFields;
    }

    @Override
    public IFacetContext setSortFields(String field) {
        this.fieldOrders.clear();
        addSortField(field);
        return this;
    }

    @Override
    public IFacetContext setSortFields(List<String> fields) {
        this.fieldOrders.clear();
        if (fields != null) {
            for (String field : fields) {
                addSortField(field);
            }
        }
        return this;
    }

    @Override
    public IFacetContext addSortField(String sort) {
        if (sort != null) {
            // Limit 2 splits on the first colon only: "price:asc" gives field "price" and order
            // text "asc"; a string without a colon is ignored.
            String[] tokkens = sort.split(":", 2);
            if (tokkens.length == 2) {
                String fieldName = tokkens[0];
                // Enum.valueOf is case-sensitive and throws IllegalArgumentException when the text
                // is not exactly the name of an Order constant.
                Order order = Order.valueOf(tokkens[1]);
                addSortField(fieldName, order);
            }
        }
        return this;
    }

    @Override
    public IFacetContext addSortField(String field, Order order) {
        if (field != null && order != null) {
            // Removing the field's existing sort first lets the new order replace it instead of
            // adding a second entry for the same field.
            removeSortField(field);
            this.fieldOrders.add(new FieldOrder(field, order));
        }
        return this;
    }

    @Override
    public IFacetContext removeSortField(String field) {
        FieldOrder.removeByField(fieldOrders, field);
        return this;
    }

    public Set<FieldOrder> getFieldOrders() {
        return fieldOrders;
    }

    public void setFieldOrders(Set<FieldOrder> fieldOrders) {
        this.fieldOrders = fieldOrders;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        // An explicit start overrides the derived offset until the next setPage or setPageSize
        // recomputes it.
        this.start = start;
    }

    public ResultType getResultType() {
        return resultType;
    }

    public void setResultType(ResultType resultType) {
        this.resultType = resultType;
    }

    public List<Facet> getFacets() {
        return facets;
    }

    public void setFacets(List<Facet> facets) {
        this.facets = facets;
    }

    public Set<FieldOrder> getFieldOrdersContext() {
        return fieldOrdersContext;
    }

    public void setFieldOrdersContext(Set<FieldOrder> fieldOrdersContext) {
        this.fieldOrdersContext = fieldOrdersContext;
    }

    public boolean isFacetEnabled() {
        // With no result type both this and isDocsEnabled are true, so facets and documents are
        // both requested.
        return this.resultType == null || this.resultType == ResultType.facet;
    }

    public boolean isDocsEnabled() {
        return this.resultType == null || this.resultType == ResultType.docs;
    }

    public List<IParameter> getCustomParameters() {
        return customParameters;
    }

    public void setCustomParameters(List<IParameter> customParameters) {
        this.customParameters = customParameters;
    }

    @Override
    public IFacetContext addCustomParameter(String customParameter, String value) {
        // The list is created lazily, so getCustomParameters returns null until the first add.
        if (this.customParameters == null) {
            this.customParameters = new ArrayList<>();
        }
        // Names are not checked for duplicates; adding the same name twice keeps both entries.
        this.customParameters.add(new Parameter(customParameter, value));
        return this;
    }

    @Override
    public IFacetContext removeCustomParameter(String customParameter) {
        Parameter.removeByName(customParameters, customParameter);
        return this;
    }
}
