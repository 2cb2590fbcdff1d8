/*
 * Holds one urban zone's data in mutable fields: each setter stores its value as given, null
 * included, and each getter returns it unchanged, with no checks, defaults or derived values.
 */
package com.lorvavo.fwk.shop.entity.impl;

import com.lorvavo.fwk.shop.entity.IUrbanZone;

/**
 * Mutable bean behind IUrbanZone, filled by the urban zone queries of UrbanZoneDaoImpl.
 */
public class UrbanZoneEntity implements IUrbanZone
{

   private static final long serialVersionUID = 1L;

   protected Long urbanZoneId;

   protected String name;

   /**
    * Latitude and longitude are stored separately as given; nothing checks their ranges or that
    * both are set together.
    */
   protected Double latitude;

   protected Double longitude;

   /**
    * Zoom is a Long here, while ShopEntity keeps its zoom as an Integer, so moving a value between
    * them needs a conversion.
    */
   protected Long zoom;

   protected Boolean googleMapsActive;

   /**
    * Kept as one raw String; this class neither parses nor checks its content.
    */
   protected String substitutionMap;

   protected Long regionId;


   public Long getUrbanZoneId()
   {
      return urbanZoneId;
   }


   public void setUrbanZoneId(Long urbanZoneId)
   {
      this.urbanZoneId = urbanZoneId;
   }


   public String getName()
   {
      return name;
   }


   public void setName(String name)
   {
      this.name = name;
   }


   public Double getLatitude()
   {
      return latitude;
   }


   public void setLatitude(Double latitude)
   {
      this.latitude = latitude;
   }


   public Double getLongitude()
   {
      return longitude;
   }


   public void setLongitude(Double longitude)
   {
      this.longitude = longitude;
   }


   public Long getZoom()
   {
      return zoom;
   }


   public void setZoom(Long zoom)
   {
      this.zoom = zoom;
   }


   public Boolean getGoogleMapsActive()
   {
      return googleMapsActive;
   }


   public void setGoogleMapsActive(Boolean googleMapsActive)
   {
      this.googleMapsActive = googleMapsActive;
   }


   public String getSubstitutionMap()
   {
      return substitutionMap;
   }


   public void setSubstitutionMap(String substitutionMap)
   {
      this.substitutionMap = substitutionMap;
   }


   public Long getRegionId()
   {
      return regionId;
   }


   public void setRegionId(Long regionId)
   {
      this.regionId = regionId;
   }

}
