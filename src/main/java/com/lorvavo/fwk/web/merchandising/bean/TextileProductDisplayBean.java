package com.lorvavo.fwk.web.merchandising.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * JavaBeans décrivant une déclinaison couleur d'un produit textile : la couleur, ses images et
 * les skus (tailles) qui la composent.
 */
public class TextileProductDisplayBean implements Serializable {

    private static final long serialVersionUID = 1L;

    // La couleur sous forme de chaine de caractères.
    protected String colorValue;

    // Les urls des images de la couleur (format fiche produit).
    protected List<String> pictureUrl;

    // Les urls des miniatures de la couleur.
    protected List<String> miniaturePicturesUrl;

    // Les skus (tailles) de la couleur. Vide tant qu'aucun sku n'est ajouté, ce qui permet de la
    // trier sans test.
    protected List<TextileSkuDisplayBean> dataSku = new ArrayList<TextileSkuDisplayBean>();

    /**
     * @return the colorValue
     */
    public String getColorValue() {
        return colorValue;
    }

    /**
     * @param colorValue the colorValue to set
     */
    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }

    /**
     * @return the pictureUrl
     */
    public List<String> getPictureUrl() {
        return pictureUrl;
    }

    /**
     * @param pictureUrl the pictureUrl to set
     */
    public void setPictureUrl(List<String> pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    /**
     * @return the miniaturePicturesUrl
     */
    public List<String> getMiniaturePicturesUrl() {
        return miniaturePicturesUrl;
    }

    /**
     * @param miniaturePicturesUrl the miniaturePicturesUrl to set
     */
    public void setMiniaturePicturesUrl(List<String> miniaturePicturesUrl) {
        this.miniaturePicturesUrl = miniaturePicturesUrl;
    }

    /**
     * @return the dataSku
     */
    public List<TextileSkuDisplayBean> getDataSku() {
        return dataSku;
    }

    /**
     * @param dataSku the dataSku to set
     */
    public void setDataSku(List<TextileSkuDisplayBean> dataSku) {
        this.dataSku = dataSku;
    }
}
