/*
 * Holds one catalogue entry as a mutable bean whose state is filled either through setters or, for
 * its identifying and descriptive fields, in one step from an ICatalogEntryCache. Most accessors
 * store and return references exactly as given, so maps and lists are shared with whoever passed
 * them in; the two dates are copied on the way in and out instead. setAttributes derives a second
 * attribute map from the id-keyed one, keyed by each attribute's biz code. getTariffForQuantity
 * picks a price tier from the tariffs list by quantity thresholds. getCatalogEntry and
 * getCatalogEntryInternal both return this object, so every interface view reads and writes the
 * same fields.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.IAttribute;
import com.lorvavo.fwk.catalog.entity.IAttributeNormalize;
import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.catalog.entity.ICatalogEntryCache;
import com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription;
import com.lorvavo.fwk.catalog.entity.ICatalogEntryInternal;
import com.lorvavo.fwk.catalog.entity.ICategoryCatalogEntryAssociation;
import com.lorvavo.fwk.catalog.entity.IComposition;
import com.lorvavo.fwk.catalog.entity.IPicture;
import com.lorvavo.fwk.catalog.entity.ISchema;
import com.lorvavo.fwk.catalog.entity.ISelling;
import com.lorvavo.fwk.catalog.entity.ISticker;
import com.lorvavo.fwk.catalog.entity.ITariff;
import com.lorvavo.fwk.common.tool.Condition;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CatalogEntry implements ICatalogEntryInternal {
    /**
     * Used only by setAttributes, to warn when two attributes share a biz code.
     */
    private static final Log LOG = LogFactory.getLog(CatalogEntry.class);
    private Long catalogEntryId;
    private Long inventoryId;
    /**
     * Ids of the business and web schemas; they are set independently of schemaBiz and schemaWeb,
     * and nothing here keeps an id and its schema object in step.
     */
    private Long schemaBizId;
    private Long schemaWebId;
    private Integer catalogEntryTypeId;
    /**
     * Not carried by the cache constructor, so it stays null until setStock is called.
     */
    private Integer stock;
    private Integer lifeCycleId;
    private String catalogEntryBiz;
    private String titleBiz;
    private String ean;
    private Boolean published;
    private Boolean buyable;
    private Date startDate;
    private Date endDate;
    /**
     * When the entry is built from a cache, this is the very map the cache returned, so an entry
     * added through either object is visible through the other.
     */
    private Map<Long, ICatalogEntryDescription> catalogEntryDescriptions;
    private Map<String, List<IPicture>> pictures;
    /**
     * Primary attribute map; setAttributes is its only writer and rebuilds attributesMapBizKey
     * from it on every call.
     */
    private Map<Long, IAttribute> attributesMapIdKey;
    /**
     * Derived lookup holding the same IAttribute objects as attributesMapIdKey, at most one per
     * biz code; it is null whenever attributesMapIdKey is null.
     */
    private Map<String, IAttribute> attributesMapBizKey;
    private Map<Long, java.util.List<ICategoryCatalogEntryAssociation>> categoriesAssociations;
    /**
     * Filled only by its own setter; it is not derived from the attribute maps.
     */
    private Map<String, IAttributeNormalize> attributesNormalizedMapBizKey;
    /**
     * Read by getTariffForQuantity, which relies on the list being ordered by ascending
     * getQuantity threshold.
     */
    private List<ITariff> tariffs;
    /**
     * Lowest and highest prices are stored as given; this class never computes them from tariffs,
     * so whoever sets tariffs must set these to match.
     */
    private ITariff lowestPrice;
    private ITariff highestPrice;
    private List<ISticker> permanentsStickers;
    private List<ISticker> eventsStickers;
    private List<IComposition> parentCompositions;
    private List<IComposition> childCompositions;
    private List<ISelling> sellings;
    private ISchema schemaBiz;
    private ISchema schemaWeb;

    /**
     * Leaves every field null; callers fill the entry through the setters.
     */
    public CatalogEntry() {
    }

    /**
     * Copies the identity, type, text, schema-id, life-cycle, date and flag fields from the cache.
     * Stock, pictures, attributes, tariffs, stickers, compositions, sellings, category
     * associations, prices and schema objects stay null. A null cache throws NullPointerException
     * on the first getter call.
     */
    public CatalogEntry(ICatalogEntryCache catalogEntryCache) {
        this.catalogEntryId = catalogEntryCache.getCatalogEntryId();
        this.inventoryId = catalogEntryCache.getInventoryId();
        this.catalogEntryTypeId = catalogEntryCache.getCatalogEntryTypeId();
        this.catalogEntryBiz = catalogEntryCache.getCatalogEntryBiz();
        this.titleBiz = catalogEntryCache.getTitleBiz();
        this.ean = catalogEntryCache.getEan();
        this.catalogEntryDescriptions = catalogEntryCache.getCatalogEntryDescriptions();
        this.schemaBizId = catalogEntryCache.getSchemaBizId();
        this.schemaWebId = catalogEntryCache.getSchemaWebId();
        this.lifeCycleId = catalogEntryCache.getLifeCycleId();
        // CatalogEntryCache returns fresh Date copies from these getters, so with that
        // implementation no Date object is shared between cache and entry.
        this.startDate = catalogEntryCache.getStartDate();
        this.endDate = catalogEntryCache.getEndDate();
        this.published = catalogEntryCache.getPublished();
        this.buyable = catalogEntryCache.getBuyable();
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getCatalogEntryId()
     */
    public Long getCatalogEntryId() {
        return this.catalogEntryId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setCatalogEntryId(java.lang.Long)
     */
    public void setCatalogEntryId(Long catalogEntryId) {
        this.catalogEntryId = catalogEntryId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getSchemaBiz()
     */
    public ISchema getSchemaBiz() {
        return this.schemaBiz;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setSchemaBiz(com.lorvavo.fwk.catalog.entity.ISchema)
     */
    public void setSchemaBiz(ISchema schemaBiz) {
        this.schemaBiz = schemaBiz;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getSchemaWeb()
     */
    public ISchema getSchemaWeb() {
        return this.schemaWeb;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setSchemaWeb(com.lorvavo.fwk.catalog.entity.ISchema)
     */
    public void setSchemaWeb(ISchema schemaWeb) {
        this.schemaWeb = schemaWeb;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getInventoryId()
     */
    public Long getInventoryId() {
        return this.inventoryId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setInventoryId(java.lang.Long)
     */
    public void setInventoryId(Long inventoryId) {
        this.inventoryId = inventoryId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getCatalogEntryTypeId()
     */
    public Integer getCatalogEntryTypeId() {
        return this.catalogEntryTypeId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setCatalogEntryTypeId(java.lang.Integer)
     */
    public void setCatalogEntryTypeId(Integer catalogEntryTypeId) {
        this.catalogEntryTypeId = catalogEntryTypeId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getCatalogEntryBiz()
     */
    public String getCatalogEntryBiz() {
        return this.catalogEntryBiz;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setCatalogEntryBiz(java.lang.String)
     */
    public void setCatalogEntryBiz(String catalogEntryBiz) {
        this.catalogEntryBiz = catalogEntryBiz;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getTitleBiz
     */
    public String getTitleBiz() {
        return this.titleBiz;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setTitleBiz(java.lang.String)
     */
    public void setTitleBiz(String titleBiz) {
        this.titleBiz = titleBiz;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getEan
     */
    public String getEan() {
        return this.ean;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setEan(java.lang.String)
     */
    public void setEan(String ean) {
        this.ean = ean;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getPictures
     */
    public Map<String, List<IPicture>> getPictures() {
        return this.pictures;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setPictures(java.util.Map)
     */
    public void setPictures(Map<String, List<IPicture>> pictures) {
        this.pictures = pictures;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getAttributes
     */
    public Map<Long, IAttribute> getAttributes() {
        // Returns the same map as getAttributesMapIdKey; putting entries into it directly bypasses
        // setAttributes, so attributesMapBizKey does not learn about them.
        return this.attributesMapIdKey;
    }


    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getAttributesMapIdKey
     */
    public Map<Long, IAttribute> getAttributesMapIdKey() {
        return this.attributesMapIdKey;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getAttributesMapBizKey
     */
    public Map<String, IAttribute> getAttributesMapBizKey() {
        // Null until setAttributes has been called with a non-null map, and null again after it is
        // called with null.
        return this.attributesMapBizKey;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setAttributes(java.util.Map)
     */
    public void setAttributes(Map<Long, IAttribute> attributes) {
        // The caller's map is kept by reference, not copied, and the biz-key map is built from its
        // contents at this moment only; later changes to the passed map reach the id-key view but
        // not the biz-key view. Every value must be non-null, since each one is asked for its biz
        // code.
        this.attributesMapIdKey = attributes;
        if (this.attributesMapIdKey == null) {
            this.attributesMapBizKey = null;
        } else {
            // Initialisation de la map avec la bz de l'attribut en cléf
            this.attributesMapBizKey = new HashMap<String, IAttribute>();
            for (Map.Entry<Long, IAttribute> entry : attributes.entrySet()) {
                IAttribute attribute = entry.getValue();
                // On a duplicate biz code the first attribute met wins, and which one comes first
                // follows the passed map's iteration order. Example: ids 7 and 9 both with biz
                // 'COLOR', in a map that iterates 7 first, give 'COLOR' mapped to attribute 7 and
                // one warning; attribute 9 remains reachable only by id.
                if (this.attributesMapBizKey.containsKey(attribute.getAttributeBiz())) {
                    // The message names catalogEntryId, so setting the id before the attributes
                    // makes the warning identify the entry; otherwise it prints null.
                    LOG.warn("attribut Biz '" + attribute.getAttributeBiz() + "' en double pour l'entrée de catalogue " + this.catalogEntryId);
                } else {
                    this.attributesMapBizKey.put(attribute.getAttributeBiz(), attribute);
                }
            }
        }
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getTariffs
     */
    public List<ITariff> getTariffs() {
        return this.tariffs;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setTariffs(java.util.List)
     */
    public void setTariffs(List<ITariff> tariffs) {
        this.tariffs = tariffs;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getPermanentsStickers
     */
    public List<ISticker> getPermanentsStickers() {
        return this.permanentsStickers;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setPermanentsStickers(java.util.List)
     */
    public void setPermanentsStickers(List<ISticker> permanentsStickers) {
        this.permanentsStickers = permanentsStickers;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getEventsStickers
     */
    public List<ISticker> getEventsStickers() {
        return this.eventsStickers;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setEventsStickers(java.util.List)
     */
    public void setEventsStickers(List<ISticker> eventsStickers) {
        this.eventsStickers = eventsStickers;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getCatalogEntryDescriptions
     */
    public Map<Long, ICatalogEntryDescription> getCatalogEntryDescriptions() {
        return this.catalogEntryDescriptions;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setCatalogEntryDescriptions(java.util.Map)
     */
    public void setCatalogEntryDescriptions(Map<Long, ICatalogEntryDescription> catalogEntryDescriptions) {
        this.catalogEntryDescriptions = catalogEntryDescriptions;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getSellings
     */
    public List<ISelling> getSellings() {
        return this.sellings;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setSellings(java.util.List)
     */
    public void setSellings(List<ISelling> sellings) {
        this.sellings = sellings;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getStock
     */
    public Integer getStock() {
        return this.stock;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setStock(java.lang.Integer)
     */
    public void setStock(Integer stock) {
        this.stock = stock;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getLowestPrice
     */
    public ITariff getLowestPrice() {
        return this.lowestPrice;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setLowestPrice
     */
    public void setLowestPrice(ITariff lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getSchemaBizId()
     */
    public Long getSchemaBizId() {
        return this.schemaBizId;
    }

    public void setSchemaBizId(Long schemaBizId) {
        this.schemaBizId = schemaBizId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getSchemaWebId()
     */
    public Long getSchemaWebId() {
        return this.schemaWebId;
    }

    public void setSchemaWebId(Long schemaWebId) {
        this.schemaWebId = schemaWebId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getCatalogEntry()
     */
    public ICatalogEntry getCatalogEntry() {
        // Returns this object, so the public and internal views of the entry share all state.
        return this;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getCatalogEntryInternal()
     */
    public ICatalogEntryInternal getCatalogEntryInternal() {
        // Same object as getCatalogEntry, exposed through the internal interface.
        return this;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getLifeCycleId
     */
    public Integer getLifeCycleId() {
        return this.lifeCycleId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setLifeCycleId(java.lang.Integer)
     */
    public void setLifeCycleId(Integer lifeCycleId) {
        this.lifeCycleId = lifeCycleId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getCategoriesAssociations
     */
    public Map<Long, java.util.List<ICategoryCatalogEntryAssociation>> getCategoriesAssociations() {
        return this.categoriesAssociations;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setCategoriesAssociations(java.util.Map)
     */
    public void setCategoriesAssociations(Map<Long, List<ICategoryCatalogEntryAssociation>> categoriesAssociations) {
        this.categoriesAssociations = categoriesAssociations;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getParentCompositions()
     */
    public List<IComposition> getParentCompositions() {
        return this.parentCompositions;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setParentCompositions(List)
     */
    public void setParentCompositions(List<IComposition> parentCompositions) {
        this.parentCompositions = parentCompositions;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getChildCompositions()
     */
    public List<IComposition> getChildCompositions() {
        return this.childCompositions;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setChildCompositions(List)
     */
    public void setChildCompositions(List<IComposition> childCompositions) {
        this.childCompositions = childCompositions;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntryInternal#getPublished
     */
    public Boolean getPublished() {
        return this.published;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setPublished(java.lang.Boolean)
     */
    public void setPublished(Boolean published) {
        this.published = published;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setAttributesNormalizedMapBizKey(java.util.Map)
     */
    public void setAttributesNormalizedMapBizKey(Map<String, IAttributeNormalize> attributesNormalizedMapBizKey) {
        this.attributesNormalizedMapBizKey = attributesNormalizedMapBizKey;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getBuyable
     */
    @Override
    public Boolean getBuyable() {
        return buyable;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setBuyable(java.lang.Boolean)
     */
    public void setBuyable(Boolean buyable) {
        this.buyable = buyable;
    }

    /**
     * @return startDate
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getStartDate
     */
    public Date getStartDate() {
        // Returns a copy, so a caller changing the returned Date cannot alter the entry; a null
        // field gives null.
        Date date = null;
        if (this.startDate != null) {
            date = new Date(this.startDate.getTime());
        }
        return date;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setStartDate(Date)
     */
    public void setStartDate(Date startDate) {
        // Stores a copy, so later changes to the caller's Date are not seen here; null clears the
        // field.
        Date date = null;
        if (startDate != null) {
            date = new Date(startDate.getTime());
        }
        this.startDate = date;
    }

    /**
     * @return endDate
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getEndDate
     */
    public Date getEndDate() {
        // Same copy-on-read rule as getStartDate.
        Date date = null;
        if (this.endDate != null) {
            date = new Date(this.endDate.getTime());
        }
        return date;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setEndDate(Date)
     */
    public void setEndDate(Date endDate) {
        // Same copy-on-write rule as setStartDate.
        Date date = null;
        if (endDate != null) {
            date = new Date(endDate.getTime());
        }
        this.endDate = date;
    }

    /**
     * Retourne le tarif du produit en fonction de la quantité passée en paramètre.
     * @param quantity : la quantitée.
     * @return Le tarif si trouvé  <code>null</code> sinon.
     */
    public ITariff getTariffForQuantity(int quantity) {
        // Tier lookup that scans tariffs in list order and returns the last tariff whose
        // getQuantity threshold is not above quantity. Example with thresholds 1, 10 and 50:
        // quantity 12 stops at index 2 because 12 < 50 and returns the 10 tariff; quantity 60
        // passes all three and returns the 50 tariff; quantity 0 returns null.
        List<ITariff> tariffList = null;

        tariffList = this.getTariffs();
        // Quantities of zero or less return null at once. The emptiness check also matters for the
        // loop: an empty list would leave nb at 0 and make get(nb - 1) below throw
        // IndexOutOfBoundsException.
        if (quantity > 0 && !Condition.isNullOrEmpty(tariffList)) {
            int nb = 0; // index pour parcourir
            while (nb != tariffList.size()) { // tant qu'il reste des tarif

                // seuil dépassé : on garde le tarif précédent, s'il existe
                if (quantity < tariffList.get(nb).getQuantity()) {
                    // When even the first threshold exceeds quantity, for example thresholds 5 and
                    // 10 with quantity 3, there is no previous tier and the result is null.
                    return nb > 0 ? tariffList.get(nb - 1) : null;
                }
                nb++;
            }
            // Reached only when quantity meets or exceeds every threshold, so nb equals the list
            // size and the last tariff applies.
            return tariffList.get(nb - 1);
        }
        return null;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getHighestPrice
     */
    public ITariff getHighestPrice() {
        return this.highestPrice;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#setHighestPrice
     */
    public void setHighestPrice(ITariff highestPrice) {
        this.highestPrice = highestPrice;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICatalogEntry#getAttributesNormalizedMapBizKey
     */
    public Map<String, IAttributeNormalize> getAttributesNormalizedMapBizKey() {
        return this.attributesNormalizedMapBizKey;
    }
}
