package com.lorvavo.fwk.content.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * Interface decrivant une categorie
 */
public interface ICategory extends Serializable
{
    /**
     * Identifiant de la categorie
     */
    Long getCategoryId();

    /**
     * Identifiant de la categorie
     */
    void setCategoryId(Long categoryId);

    /**
     * Identifiant de la categorie parent
     */
    Long getCategoryParentId();

    /**
     * Identifiant de la categorie parent
     */
    void setCategoryParentId(Long categoryParentId);

    /**
     * Statut de la categorie (active, inactive)
     */
    int getState();

    /**
     * Statut de la categorie (active, inactive)
     */
    void setState(int state);

    /**
     * Titre de la categorie
     */
    String getTitle();

    /**
     * Titre de la categorie
     */
    void setTitle(String title);

    /**
     * Url de la categorie optimise pour le referencement
     */
    String getUrlRewrite();

    /**
     * Url de la categorie optimise pour le referencement
     */
    void setUrlRewrite(String urlRewrite);

    /**
     * Date de debut de la diffusion de la categorie
     */
    Date getStartDate();

    /**
     * Date de debut de la diffusion de la categorie
     */
    public void setStartDate(Date startDate);

    /**
     * Date de fin de la diffusion de la categorie
     */
    Date getEndDate();

    /**
     * Date de fin de la diffusion de la categorie
     */
    public void setEndDate(Date endDate);

    /**
     * Inclusion d'une categorie dans un filAriane
     */
    boolean isBreadcrumb();

    /**
     * Inclusion d'une categorie dans un filAriane
     */
    void setBreadcrumb(boolean breadcrumb);
}
