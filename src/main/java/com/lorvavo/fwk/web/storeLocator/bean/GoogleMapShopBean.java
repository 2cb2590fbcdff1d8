package com.lorvavo.fwk.web.storeLocator.bean;

/**
 * <p>Un magasin tel qu'il est pointé sur la carte GoogleMap : son nom, sa position et le lien vers
 * sa page. Il est écrit en JSON avec la liste qui le contient (GoogleMapShopListBean).
 */
public class GoogleMapShopBean
{
    /** *********************************************
     * 	5.1) ATTRIBUTES
     ********************************************* */

    protected String shopName;

    /**
     * Coordonnées sous forme de texte, telles qu'elles sont écrites dans la page.
     */
    protected String latitude;
    protected String longitude;

    protected String shopUrl;

    /***********************************************
     * 	5.3) ACCESSORS
     *********************************************** */

    public String getShopName() {
        return this.shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getShopUrl() {
        return this.shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }
}
