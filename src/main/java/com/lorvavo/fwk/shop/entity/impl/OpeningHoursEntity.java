package com.lorvavo.fwk.shop.entity.impl;

import com.lorvavo.fwk.shop.entity.IOpeningHours;

/**
 * Mutable bean behind IOpeningHours. The four times are kept as plain Strings, with no parsing,
 * format check or ordering check between opening and closing.
 */
public class OpeningHoursEntity implements IOpeningHours
{

   /** la zone des horaires de fermeture le matin */
   protected String closingHoursAM;

   /** la zone des horaires de fermeture l'apres midi */
   protected String closingHoursPM;

   /** la zone des horaires d'ouverture le matin */
   protected String openingHoursAM;

   /** la zone des horaires d'ouverture l'apres midi */
   protected String openingHoursPM;

   /** l'id du jour */
   protected Long dayId;
   
   /** l'id des horaires */
   protected Long openingHoursId;
   
   /** l'id du magasin */
   protected Long siteId;


   /**
    * Each getter returns the field and each setter stores the value given, null included.
    */
   public String getClosingHoursAM()
   {
      return closingHoursAM;
   }


   public void setClosingHoursAM(String closingHoursAM)
   {
      this.closingHoursAM = closingHoursAM;
   }


   public String getClosingHoursPM()
   {
      return closingHoursPM;
   }


   public void setClosingHoursPM(String closingHoursPM)
   {
      this.closingHoursPM = closingHoursPM;
   }


   public String getOpeningHoursAM()
   {
      return openingHoursAM;
   }


   public void setOpeningHoursAM(String openingHoursAM)
   {
      this.openingHoursAM = openingHoursAM;
   }


   public String getOpeningHoursPM()
   {
      return openingHoursPM;
   }


   public void setOpeningHoursPM(String openingHoursPM)
   {
      this.openingHoursPM = openingHoursPM;
   }


   public Long getDayId()
   {
      return dayId;
   }


   public void setDayId(Long dayId)
   {
      this.dayId = dayId;
   }
   
   /**
    * openingHoursId identifies this row, while dayId and siteId say which day and which shop it
    * belongs to.
    */
   public void setOpeningHoursId(Long openingHoursId)
   {
      this.openingHoursId = openingHoursId;
   }


   public Long getOpeningHoursId()
   {
      return openingHoursId;
   }

   public void setSiteId(Long siteId)
   {
      this.siteId = siteId;
   }

   public Long getSiteId()
   {
      return siteId;
   }

}
