/*
 * Adapts the relay-point lookups to the gateway interface, delegating to the injected
 * IKialaServiceBiz and, for coordinates, first resolving a zip code through IGetDataService.
 * Failures of the remote relay lookups are logged and answered with an empty list or null instead
 * of being thrown; only a failed zip-code resolution is rethrown. Both collaborators are set
 * through setters and must be present before use.
 */
package com.lorvavo.fwk.kiala.service.orchestration.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.kiala.service.IKialaServiceBiz;
import com.lorvavo.fwk.relay.entity.IAddressRelay;
import com.lorvavo.fwk.relay.entity.IRelayPoint;
import com.lorvavo.fwk.relay.entity.IRelayPointLight;
import com.lorvavo.fwk.relay.service.business.IGatewayRelayService;
import com.lorvavo.fwk.relay.service.business.IGetDataService;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Passerelle points relais Kiala
 */
public class KialaServiceImpl implements IGatewayRelayService {

   private static final Log LOG = LogFactory.getLog(KialaServiceImpl.class);

   protected IKialaServiceBiz kialaServiceBiz;

   protected IGetDataService getDataService;

   public void setKialaServiceBiz(IKialaServiceBiz kialaServiceBiz) {
      this.kialaServiceBiz = kialaServiceBiz;
   }

   public void setGetDataService(IGetDataService getDataService) {
      this.getDataService = getDataService;
   }

   public List<IRelayPointLight> getNearestRelayPointsForZipCode(String codePays, String codePostal, Long storeId)
            throws ServiceException {
      // Returned as is when the lookup fails, so callers get an empty list rather than an
      // exception from the remote call.
      List<IRelayPointLight> result = new ArrayList<IRelayPointLight>();
      try {
         result = kialaServiceBiz.getListRelayPointsResultForZipCode(codePays, codePostal);
      } catch (Exception e) {
         LOG.error("ERROR : erreur lors de la récupération des points relais pour codePays=" + codePays + ", codePostal="
                  + codePostal + ", storeId=" + storeId + " ", e);
      }
      return result;
   }

   public List<IRelayPointLight> getNearestRelayPointsForAddress(IAddressRelay address, Long storeId)
            throws ServiceException {
      // The address's country and zip code drive the search; a null address returns null, not an
      // empty list.
      if (address != null)
         return getNearestRelayPointsForZipCode(address.getCountry(), address.getZipCode(), storeId);
      LOG.error("ERROR : l'adresse passée en paramètre à getNearestRelayPointsForAddress est null");
      return null;
   }

   public List<IRelayPointLight> getNearestRelayPointsForLatitudeLongitude(String codePays, String latitude,
            String longitude, Long storeId) throws ServiceException {
      List<IRelayPointLight> result = new ArrayList<IRelayPointLight>();
      String codePostal = "";

      try {
         // A failure here is rethrown wrapped, unlike failures of the relay search below.
         codePostal = getDataService.getZipCodeFromLatLon(latitude, longitude);
      } catch (ServiceException e) {
         throw new ServiceException("erreur lors de la récupération du code postal : ", e);
      }
      try {
         // An empty zip code skips the remote call and leaves result as the empty list; a null zip
         // code is not equal to the empty string and is passed on, where buildUrl sends it as
         // empty.
         if (!"".equals(codePostal))
            result = kialaServiceBiz.getListRelayPointsResultForZipCode(codePays, codePostal);
         else {
            LOG.error("ERROR : getNearestRelayPointsForLatitudeLongitude, pas de code postal associé au coordonnées lat="
                     + latitude + " lng=" + longitude);
         }
      } catch (Exception e) {
         LOG.error("ERROR : erreur lors de la récupération des points relais pour codePays=" + codePays + ", latitude="
                  + latitude + ", longitude=" + longitude + " ", e);
      }
      return result;
   }

   public IRelayPoint getRelayPoint(String codePays, String relayBiz, Long storeId) throws ServiceException {
      IRelayPoint relayPoint = null;
      try {
         // Yields null when no point matches, when the service is unreachable, or when parsing
         // fails and the exception is logged below.
         relayPoint = kialaServiceBiz.getRelayPointDetail(codePays, relayBiz);
      } catch (ServiceException e) {
         LOG.error("erreur lors de la récupération des détails du point relais : " + relayBiz + " ", e);
      } catch (MalformedURLException e) {
         LOG.error("ERROR : url mal formée ", e); 
      }
      return relayPoint;
   }
}
