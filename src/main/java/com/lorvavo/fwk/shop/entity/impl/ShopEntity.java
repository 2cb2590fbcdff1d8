package com.lorvavo.fwk.shop.entity.impl;

import com.lorvavo.fwk.common.entity.ISite;
import com.lorvavo.fwk.shop.entity.IOpeningHours;
import com.lorvavo.fwk.shop.entity.IShop;
import com.lorvavo.fwk.shop.entity.IShopDescription;

import java.util.List;

/**
 * Mutable bean behind IShop. A shop is also the ISite that the delivery to shops looks up, with
 * the same siteId, so this one class serves both. Each getter returns the field and each setter
 * stores the value given, null included; lists are kept by reference.
 */
public class ShopEntity implements IShop, ISite
{

   private static final long serialVersionUID = 1L;

   /** l'id du magasin */
   protected Long siteId;

   /** l'identifiant metier du magasin */
   protected String shopBiz;

   /** le nom metier du magasin */
   protected String shopNameBiz;

   /** le nom de l'animateur */
   protected String animatorName;

   /** la premiere ligne d'adresse */
   protected String addressLine1;

   /** la deuxieme ligne d'adresse */
   protected String addressLine2;

   /** la troisieme ligne d'adresse */
   protected String addressLine3;

   /** le code postal */
   protected String zipCode;

   /** la ville */
   protected String city;

   /** l'id du pays */
   protected Long countryId;

   /** le premier telephone */
   protected String phone1;

   /** le second telephone */
   protected String phone2;

   /** le fax */
   protected String fax;

   /** affichage de la carte Google Maps */
   protected Boolean googleMapsActive;

   /** la longitude */
   protected Double longitude;

   /** la latitude */
   protected Double latitude;

   /** la zone par defaut */
   protected Integer defaultZone;

   /** le premier commentaire */
   protected String comment1;

   /** le second commentaire */
   protected String comment2;

   /** les horaires d'ouverture */
   protected List<IOpeningHours> openingHours;

   /** l'adresse e-mail */
   protected String email;

   /** l'id de l'enseigne */
   protected Long brandId;

   /** magasin livrable */
   protected Boolean deliverable;

   /** les champs personnalises */
   protected String customFields;

   /** le niveau de zoom de la carte */
   protected Integer zoom;

   /** le numero RCS */
   protected String rcs;

   /** le capital */
   protected String capital;

   /** l'id de la zone urbaine */
   protected Long urbanZoneId;

   /** les descriptions par langue */
   protected List<IShopDescription> descriptions;

   @Override
   public Long getSiteId()
   {
      return siteId;
   }


   public void setSiteId(Long siteId)
   {
      this.siteId = siteId;
   }


   @Override
   public String getShopBiz()
   {
      return shopBiz;
   }


   public void setShopBiz(String shopBiz)
   {
      this.shopBiz = shopBiz;
   }


   @Override
   public String getShopNameBiz()
   {
      return shopNameBiz;
   }


   public void setShopNameBiz(String shopNameBiz)
   {
      this.shopNameBiz = shopNameBiz;
   }


   @Override
   public String getAnimatorName()
   {
      return animatorName;
   }


   public void setAnimatorName(String animatorName)
   {
      this.animatorName = animatorName;
   }


   @Override
   public String getAddressLine1()
   {
      return addressLine1;
   }


   public void setAddressLine1(String addressLine1)
   {
      this.addressLine1 = addressLine1;
   }


   @Override
   public String getAddressLine2()
   {
      return addressLine2;
   }


   public void setAddressLine2(String addressLine2)
   {
      this.addressLine2 = addressLine2;
   }


   @Override
   public String getAddressLine3()
   {
      return addressLine3;
   }


   public void setAddressLine3(String addressLine3)
   {
      this.addressLine3 = addressLine3;
   }


   @Override
   public String getZipCode()
   {
      return zipCode;
   }


   public void setZipCode(String zipCode)
   {
      this.zipCode = zipCode;
   }


   @Override
   public String getCity()
   {
      return city;
   }


   public void setCity(String city)
   {
      this.city = city;
   }


   @Override
   public Long getCountryId()
   {
      return countryId;
   }


   public void setCountryId(Long countryId)
   {
      this.countryId = countryId;
   }


   @Override
   public String getPhone1()
   {
      return phone1;
   }


   public void setPhone1(String phone1)
   {
      this.phone1 = phone1;
   }


   @Override
   public String getPhone2()
   {
      return phone2;
   }


   public void setPhone2(String phone2)
   {
      this.phone2 = phone2;
   }


   @Override
   public String getFax()
   {
      return fax;
   }


   public void setFax(String fax)
   {
      this.fax = fax;
   }


   @Override
   public Boolean getGoogleMapsActive()
   {
      return googleMapsActive;
   }


   public void setGoogleMapsActive(Boolean googleMapsActive)
   {
      this.googleMapsActive = googleMapsActive;
   }


   @Override
   public Double getLongitude()
   {
      return longitude;
   }


   public void setLongitude(Double longitude)
   {
      this.longitude = longitude;
   }


   @Override
   public Double getLatitude()
   {
      return latitude;
   }


   public void setLatitude(Double latitude)
   {
      this.latitude = latitude;
   }


   @Override
   public Integer getDefaultZone()
   {
      return defaultZone;
   }


   public void setDefaultZone(Integer defaultZone)
   {
      this.defaultZone = defaultZone;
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
   public List<IOpeningHours> getOpeningHours()
   {
      return openingHours;
   }


   public void setOpeningHours(List<IOpeningHours> openingHours)
   {
      this.openingHours = openingHours;
   }


   @Override
   public String getEmail()
   {
      return email;
   }


   public void setEmail(String email)
   {
      this.email = email;
   }


   @Override
   public Long getBrandId()
   {
      return brandId;
   }


   public void setBrandId(Long brandId)
   {
      this.brandId = brandId;
   }


   @Override
   public Boolean getDeliverable()
   {
      return deliverable;
   }


   public void setDeliverable(Boolean deliverable)
   {
      this.deliverable = deliverable;
   }


   @Override
   public String getCustomFields()
   {
      return customFields;
   }


   public void setCustomFields(String customFields)
   {
      this.customFields = customFields;
   }


   @Override
   public Integer getZoom()
   {
      return zoom;
   }


   public void setZoom(Integer zoom)
   {
      this.zoom = zoom;
   }


   @Override
   public String getRcs()
   {
      return rcs;
   }


   public void setRcs(String rcs)
   {
      this.rcs = rcs;
   }


   @Override
   public String getCapital()
   {
      return capital;
   }


   public void setCapital(String capital)
   {
      this.capital = capital;
   }


   @Override
   public Long getUrbanZoneId()
   {
      return urbanZoneId;
   }


   public void setUrbanZoneId(Long urbanZoneId)
   {
      this.urbanZoneId = urbanZoneId;
   }


   @Override
   public List<IShopDescription> getDescriptions()
   {
      return descriptions;
   }


   public void setDescriptions(List<IShopDescription> descriptions)
   {
      this.descriptions = descriptions;
   }

}
