package com.lorvavo.fwk.web.storeLocator.bean;

/**
 * <p>Critères de recherche des magasins saisis dans le formulaire : la position (latitude,
 * longitude) de la ville choisie, autour de laquelle les magasins sont cherchés.
 */
public class SearchShopBean
{
    /** *********************************************
     * 	5.1) ATTRIBUTES
     ********************************************* */

    protected Double latitude;

    protected Double longitude;

    /***********************************************
     * 	5.2) CONSTRUCTORS
     *********************************************** */

    /**
     * Une recherche vide : latitude et longitude restent null jusqu'à la saisie.
     */
    public SearchShopBean() {
    }

    /***********************************************
     * 	5.3) ACCESSORS
     *********************************************** */

    public Double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
