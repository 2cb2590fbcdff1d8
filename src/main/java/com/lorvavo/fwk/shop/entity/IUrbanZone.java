/*
 * Serializable read-only view of an urban zone: name, map centre and zoom, and parent region.
 */
package com.lorvavo.fwk.shop.entity;

import java.io.Serializable;

public interface IUrbanZone extends Serializable
{
   Long getUrbanZoneId();

   String getName();

   Double getLatitude();

   Double getLongitude();

   Long getZoom();

   Boolean getGoogleMapsActive();

   String getSubstitutionMap();

   Long getRegionId();
}
