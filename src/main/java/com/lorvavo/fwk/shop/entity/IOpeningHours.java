/*
 * Exposes one day's morning and afternoon opening and closing times for a site.
 */
package com.lorvavo.fwk.shop.entity;

public interface IOpeningHours
{
   Long getDayId();

   Long getSiteId();

   String getClosingHoursAM();   
   
   String getClosingHoursPM();
   
   String getOpeningHoursAM();
   
   String getOpeningHoursPM();
   
   Long getOpeningHoursId();
}
