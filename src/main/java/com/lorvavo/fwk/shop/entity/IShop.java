/*
 * Serializable read-only view of a shop site: identity, address, contacts, map position, opening
 * hours and text descriptions.
 */
package com.lorvavo.fwk.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Entite de magasin.
 */
public interface IShop extends Serializable
{

   Long getSiteId();

   String getShopBiz();

   String getShopNameBiz();

   String getAnimatorName();

   String getAddressLine1();

   String getAddressLine2();

   String getAddressLine3();

   String getZipCode();

   String getCity();

   Long getCountryId();

   String getPhone1();

   String getPhone2();

   String getFax();

   Boolean getGoogleMapsActive();

   Double getLongitude();

   Double getLatitude();

   Integer getDefaultZone();

   String getComment1();

   String getComment2();

   /**
    * Each entry also carries its own day and site ids.
    */
   List<IOpeningHours> getOpeningHours();

   String getEmail();

   Long getBrandId();

   Boolean getDeliverable();

   String getCustomFields();

   Integer getZoom();

   String getRcs();

   String getCapital();

   Long getUrbanZoneId();
   
   /**
    * Each description carries a language id through getLangId.
    */
   List<IShopDescription> getDescriptions();
}
