/*
 * Holds the data of one shop for a JSP page as plain mutable properties: the code that builds the
 * page fills it through the setters and the page reads it back through the getters. The class has
 * no logic, defaults or validation. Every field starts null, so a page must cope with null for any
 * property left unset, such as the address, contact and position fields of a light bean used in a
 * shop list.
 */
package com.lorvavo.fwk.web.storeLocator.bean;

import java.util.List;

/**
 * <p>Objet métier adapté à la présentation d'un magasin dans une page JSP. La version légère
 * (liste de magasins) ne porte que le nom, l'id, la ville, l'enseigne et le lien ; la version
 * complète (page du magasin) y ajoute adresse, contacts, textes, position et horaires.
 */
public class ShopDisplayBean
{
    /** *********************************************
     * 	5.1) ATTRIBUTES
     ********************************************* */

    protected Long shopId;

    protected String name;

    protected String city;

    /** Enseigne : id et libellé. */
    protected Long signId;
    protected String signBiz;

    /**
     * Link to the shop's page, kept as the string the page writes out; the bean neither builds nor
     * checks it.
     */
    protected String shopUrl;

    /**
     * Two phone numbers and an e-mail address, stored exactly as given; none of them is formatted
     * or validated here.
     */
    protected String phone1;
    protected String phone2;
    protected String mail;

    protected String description;
    protected String comment;

    protected String address1;
    protected String address2;
    protected String address3;
    protected String zipCode;

    protected String animatorName;

    /**
     * Position sous forme de texte, renseignée seulement si GoogleMap est actif pour le magasin.
     */
    protected String latitude;
    /**
     * Kept as text like latitude, so both coordinates reach the page in the form in which they
     * were set, with no number formatting in between.
     */
    protected String longitude;
    /**
     * Map zoom level as a nullable Integer, so an unset zoom reads as null rather than 0.
     */
    protected Integer zoom;

    /**
     * Opening hours for the full shop page; setHours stores the list reference it is given and
     * getHours returns that same list, so later changes to that list by the caller show through
     * the bean.
     */
    protected List<OpeningHoursBean> hours;

    /***********************************************
     * 	5.3) ACCESSORS
     *********************************************** */

    public Long getShopId() {
        return this.shopId;
    }

    /**
     * Each setter of this class only stores its argument: there is no null check, trimming or
     * copying.
     */
    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Long getSignId() {
        return this.signId;
    }

    public void setSignId(Long signId) {
        this.signId = signId;
    }

    public String getSignBiz() {
        return this.signBiz;
    }

    public void setSignBiz(String signBiz) {
        this.signBiz = signBiz;
    }

    public String getShopUrl() {
        return this.shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public String getPhone1() {
        return this.phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return this.phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getMail() {
        return this.mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAddress1() {
        return this.address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return this.address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress3() {
        return this.address3;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public String getZipCode() {
        return this.zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getAnimatorName() {
        return this.animatorName;
    }

    public void setAnimatorName(String animatorName) {
        this.animatorName = animatorName;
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

    public Integer getZoom() {
        return this.zoom;
    }

    public void setZoom(Integer zoom) {
        this.zoom = zoom;
    }

    public List<OpeningHoursBean> getHours() {
        return this.hours;
    }

    public void setHours(List<OpeningHoursBean> hours) {
        this.hours = hours;
    }
}
