package com.lorvavo.fwk.web.merchandising.bean;

import com.lorvavo.fwk.catalog.entity.ICatalog;
import com.lorvavo.fwk.catalog.entity.ICatalogDescription;
import com.lorvavo.fwk.catalog.entity.ICategory;
import com.lorvavo.fwk.catalog.entity.ICategoryDescription;
import com.lorvavo.fwk.common.tool.Condition;

import java.util.HashMap;
import java.util.Map;

/**
 * Bean contenant les éléments d'affichage des pages de listes (category / catalog)
 */
public class ListPageDisplayBean {

    // Les urls des bannieres
    protected Map<Long, String> bannerUrl;
    // Les titres
    protected Map<Long, String> title;
    // Les descriptions
    protected Map<Long, String> description;
    // Les alias d'url
    protected Map<Long, String> aliasUrl;

    /**
     * Constructeur de la classe via une category.
     *
     * @param category category
     */
    public ListPageDisplayBean(ICategory category) {
        // All four maps use the keys of this description map. When it is null or empty, every map
        // stays null, so the getters return null rather than empty maps.
        Map<Long, ICategoryDescription> descByLang = category.getCategoryDescriptions();
        if (!Condition.isNullOrEmpty(descByLang)) {
            this.title = new HashMap<>();
            this.bannerUrl = new HashMap<>();
            this.description = new HashMap<>();
            this.aliasUrl = new HashMap<>();
            // Each key is put in all four maps, so they share one key set. A null field in a
            // description is stored as a null value.
            for (Map.Entry<Long, ICategoryDescription> desc : descByLang.entrySet()) {
                this.title.put(desc.getKey(), desc.getValue().getTitle());
                this.bannerUrl.put(desc.getKey(), desc.getValue().getBanner());
                this.description.put(desc.getKey(), desc.getValue().getDescription());
                this.aliasUrl.put(desc.getKey(), desc.getValue().getAliasUrl());
            }
        }

    }

    /**
     * Constructeur de la classe via un catalog.
     *
     * @param catalog catalogue
     */
    public ListPageDisplayBean(ICatalog catalog) {
        // This fills the maps the same way as the category constructor; the two must stay in step.
        Map<Long, ICatalogDescription> descByLang = catalog.getCatalogDescriptions();
        if (!Condition.isNullOrEmpty(descByLang)) {
            this.title = new HashMap<>();
            this.bannerUrl = new HashMap<>();
            this.description = new HashMap<>();
            this.aliasUrl = new HashMap<>();
            for (Map.Entry<Long, ICatalogDescription> desc : descByLang.entrySet()) {
                this.title.put(desc.getKey(), desc.getValue().getTitle());
                this.bannerUrl.put(desc.getKey(), desc.getValue().getBanner());
                this.description.put(desc.getKey(), desc.getValue().getDescription());
                this.aliasUrl.put(desc.getKey(), desc.getValue().getAliasUrl());
            }
        }
    }

    // GETTER/SETTER
    /**
     * @return les urls des bannières
     */
    public Map<Long, String> getBannerUrl() {
        // Returns the held map itself, not a copy, so changes made by the caller show up in this
        // bean.
        return bannerUrl;
    }

    /**
     * @param bannerUrl les urls des bannières à définir
     */
    public void setBannerUrl(Map<Long, String> bannerUrl) {
        // Stores the given map as is. The other three maps are left unchanged, so their key sets
        // may then differ.
        this.bannerUrl = bannerUrl;
    }

    /**
     * @return le titre
     */
    public Map<Long, String> getTitle() {
        return title;
    }

    /**
     * @param title le titre à définir
     */
    public void setTitle(Map<Long, String> title) {
        this.title = title;
    }

    /**
     * @return la description
     */
    public Map<Long, String> getDescription() {
        return description;
    }

    /**
     * @param description la description à définir
     */
    public void setDescription(Map<Long, String> description) {
        this.description = description;
    }

    /**
     * @return l'aliasurl
     */
    public Map<Long, String> getAliasUrl() {
        return aliasUrl;
    }

    /**
     * @param aliasUrl l'aliasurl à définir
     */
    public void setAliasUrl(Map<Long, String> aliasUrl) {
        this.aliasUrl = aliasUrl;
    }

}
