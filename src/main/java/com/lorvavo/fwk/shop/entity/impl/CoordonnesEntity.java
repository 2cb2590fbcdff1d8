package com.lorvavo.fwk.shop.entity.impl;

/**
 * Cadre de coordonnees (latitude et longitude minimales et maximales) autour d'un point de
 * reference, calcule par ICoordonneesService et passe aux recherches de proximite.
 */
public class CoordonnesEntity
{

   /** latitude minimale */
   protected Double minLat;

   /** latitude maximale */
   protected Double maxLat;

   /** longitude minimale */
   protected Double minLng;

   /** longitude maximale */
   protected Double maxLng;


   public Double getMinLat()
   {
      return minLat;
   }


   public void setMinLat(Double minLat)
   {
      this.minLat = minLat;
   }


   public Double getMaxLat()
   {
      return maxLat;
   }


   public void setMaxLat(Double maxLat)
   {
      this.maxLat = maxLat;
   }


   public Double getMinLng()
   {
      return minLng;
   }


   public void setMinLng(Double minLng)
   {
      this.minLng = minLng;
   }


   public Double getMaxLng()
   {
      return maxLng;
   }


   public void setMaxLng(Double maxLng)
   {
      this.maxLng = maxLng;
   }

}
