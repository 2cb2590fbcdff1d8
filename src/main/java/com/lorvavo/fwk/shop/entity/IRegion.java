/*
 * Serializable read-only view of a region: name, maps and country.
 */
package com.lorvavo.fwk.shop.entity;

import java.io.Serializable;

public interface IRegion extends Serializable
{

   Long getRegionId();

   String getName();

   String getPictureMap();

   String getAreaMapHtml();

   /**
    * Returned as a String, while IShop returns its country id as a Long.
    */
   String getCountryId();
}
