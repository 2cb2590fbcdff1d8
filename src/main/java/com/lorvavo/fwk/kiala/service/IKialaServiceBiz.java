package com.lorvavo.fwk.kiala.service;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.relay.entity.IRelayPoint;
import com.lorvavo.fwk.relay.entity.IRelayPointLight;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

/**
 * Both lookups call the same remote web service and send a country code plus one key: a zip code
 * for the list, or a relay id for the detail.
 */
public interface IKialaServiceBiz {

   /**
    * Appelle le ws kiala pour recuperer la liste des points relais autour du
    * code postal donne
    * 
    * @param codePays
    *           pays
    * @param codePostal
    *           code postal
    * @return
    */
   List<IRelayPointLight> getListRelayPointsResultForZipCode(String codePays, String codePostal)
            throws ServiceException, MalformedURLException, IOException;

   /**
    * Appelle le ws kiala pour recuperer les details d'un point relais donne
    * 
    * @param codePays
    *           pays
    * @param relayBiz
    *           relayBiz
    * @return le point relais detaille
    */
   IRelayPoint getRelayPointDetail(String codePays, String relayBiz) throws ServiceException, MalformedURLException;

}
