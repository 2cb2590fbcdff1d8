package com.lorvavo.fwk.shop.entity.impl;

import com.lorvavo.fwk.shop.entity.IShopDescription;

/**
 * Mutable bean behind IShopDescription: the texts of a shop in one language (shp_site_description,
 * selectShopDescriptionsByShopId).
 */
public class ShopDescriptionEntity implements IShopDescription
{

   /** l'id de la langue */
   protected Long langId;

   /** le nom du magasin dans la langue */
   protected String entitled;

   /** le premier commentaire */
   protected String comment1;

   /** le second commentaire */
   protected String comment2;

   /** l'url reecrite de la page du magasin */
   protected String urlAlias;


   @Override
   public Long getLangId()
   {
      return langId;
   }


   public void setLangId(Long langId)
   {
      this.langId = langId;
   }


   @Override
   public String getEntitled()
   {
      return entitled;
   }


   public void setEntitled(String entitled)
   {
      this.entitled = entitled;
   }


   @Override
   public String getComment1()
   {
      return comment1;
   }


   public void setComment1(String comment1)
   {
      this.comment1 = comment1;
   }


   @Override
   public String getComment2()
   {
      return comment2;
   }


   public void setComment2(String comment2)
   {
      this.comment2 = comment2;
   }


   @Override
   public String getUrlAlias()
   {
      return urlAlias;
   }


   public void setUrlAlias(String urlAlias)
   {
      this.urlAlias = urlAlias;
   }

}
