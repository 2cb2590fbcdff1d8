/*
 * Mutable bean behind IRegion, where each getter returns its field and each setter assigns it with
 * no checks, so nulls pass through unchanged.
 */
package com.lorvavo.fwk.shop.entity.impl;

import com.lorvavo.fwk.shop.entity.IRegion;

public class RegionEntity implements IRegion
{

   /**
    * Serializable through IRegion, so every field added here must be serializable too.
    */
   protected Long regionId;
   
   protected String name;
   
   protected String pictureMap;
   
   protected String areaMapHtml;
   
   /**
    * Kept as a String so that it matches IRegion.getCountryId.
    */
   protected String countryId;


   public Long getRegionId()
   {
      return regionId;
   }


   public void setRegionId(Long regionId)
   {
      this.regionId = regionId;
   }


   public String getPictureMap()
   {
      return pictureMap;
   }


   public void setPictureMap(String pictureMap)
   {
      this.pictureMap = pictureMap;
   }


   @Override
   public String getCountryId()
   {
      return countryId;
   }
   
   public void setCountryId(String countryId)
   {
      this.countryId = countryId;
   }


   @Override
   public String getAreaMapHtml()
   {
      return areaMapHtml;
   }
   
   public void setAreaMapHtml(String areaMapHtml)
   {
      this.areaMapHtml = areaMapHtml;
   }


   @Override
   public String getName()
   {
      return name;
   }

   public void setName(String name)
   {
      this.name = name;
   }
}
