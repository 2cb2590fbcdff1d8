package com.lorvavo.fwk.shop.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.shop.entity.IOpeningHours;
import com.lorvavo.fwk.shop.entity.IShop;

import java.util.List;
import java.util.Map;

/**
 * Entite de service metier sur SiteEntity.
 * <p> Les service metier correspondent a une recherche par site tout
 * confondu ou par brandid.
 * <br>
 */
public interface ISiteService
{
   /**
    * Charger les magasins d'un pays.
    *
    * @param countryId id du pays.
    * @param context
    * @return la liste contenant les magasins du pays.
    * @throws ServiceException
    */
   Map<Long, IShop> findAllShopByCountryId(Long countryId, IContext context)
      throws ServiceException;

   /**
    * Charger les magasins d'une zone urbaine.
    *
    * @param urbanZoneId identifiant de la zone urbaine.
    * @param context
    * @return la liste des magasins d'une zone urbaine.
    * @throws ServiceException
    */
   Map<Long, IShop> findAllShopByUrbanZoneId(Long urbanZoneId,
      IContext context) throws ServiceException;
   
   /**
    * Charger les magasins d'une zone urbaine.
    *
    * @param brandId l'identifiant du brandId.
    * @param context
    * @return la liste des magasins d'une zone urbaine.
    * @throws ServiceException
    */
   Map<Long, IShop> findAllShopByUrbanZoneAndBrand(Long urbanZoneId, Long brandId,
      IContext context) throws ServiceException;

   /**
    * Charger les magasins d'une marque dans un pays.
    *
    * @param brandId l'identifiant du brandId.
    * @param countryId l'identifiant du pays.
    * @param context
    * @return la liste des magasins.
    * @throws ServiceException
    */
   Map<Long, IShop> findAllShopByBrandAndCountry(Long brandId, Long countryId,
      IContext context) throws ServiceException;

   /**
    * Charger l'ensemble des sites d'une marque.
    *
    * @param brandId identifiant de la marque.
    * @param context
    * @return le map des sites.
    * @throws ServiceException
    */
   Map<Long, IShop> findAllShopByBrandId(Long brandId, IContext context)
      throws ServiceException;

   /**
    * Charger les magasins d'un pays selon un code postal.
    *
    * @param countryId l'identifiant du pays.
    * @param zipCode code postal du magasin.
    * @param context
    * @return la liste des magasins.
    * @throws ServiceException
    */
   Map<Long, IShop> findShopsByCountryAndZipCode(Long countryId, String zipCode,
      IContext context) throws ServiceException;

   /**
    * Charger l'ensemble des magasins d'une marque pour une adresse donnee.
    *
    * @param addressLine1
    * @param context
    * @return le map des sites.
    * @throws ServiceException
    */
   Map<Long, IShop> findShopsByAddressAndBrandId(Long brandId,
      String addressLine1, Long countryId, IContext context)
      throws ServiceException;

   /**
    * Charger un site suivant son identifiant metier.
    *
    * @param SiteIdBiz identifiant metier du site a charger.
    * @param context
    * @return le site.
    * @throws ServiceException
    */
   IShop findShopByIdBiz(String SiteIdBiz, IContext context)
      throws ServiceException;

   /**
    * Charger un site suivant son identifiant.
    *
    * @param SiteId identifiant du site a charger.
    * @param context
    * @return le site.
    * @throws ServiceException
    */
   IShop findShopByShopId(Long SiteId, IContext context)
      throws ServiceException;

   /**
    * Charger un magasin par la recherche courte.
    *
    * @param shopsIds Liste des identifiants magasins
    * @param context
    * @return la liste les magasins recherches.
    * @throws ServiceException
    */
   Map<Long, IShop> findShopsByShopIds(List<Long> shopsIds, IContext context)
      throws ServiceException;

   /**
    * Charger les magasins se trouvant dans une plage de delection donnee.
    *
    * @param countryId l'id du pays.
    * @param latitude la latitude de reference.
    * @param longitude la longitude de reference.
    * @param defaultZone la zone de type de client (defaut)
    * @param maxDist la distence de refecence.
    * @param context
    * @return la liste des sites.
    * @throws ServiceException
    */
   Map<Long, IShop> findShopByLocalisation(Long countryId, Double latitude,
      Double longitude, Long defaultZone, int maxDist, IContext context)
      throws ServiceException;

   /**
    * Charger les magasins se trouvant dans une plage de delection donnee.
    *
    * @param countryId l'id du pays.
    * @param latitude la latitude de reference.
    * @param longitude la longitude de reference.
    * @param defaultZone la zone de type de client (defaut)
    * @param maxDist la distence de refecence.
    * @param brandId l'id de la marque.
    * @param context
    * @return la liste des sites.
    * @throws ServiceException
    */
   Map<Long, IShop> findShopByLocalisation(Long countryId, Double latitude,
      Double longitude, Long defaultZone, int maxDist, Long brandId,
      IContext context) throws ServiceException;

   /**
    * Charger les horaires d'un magasin.
    *
    * @param siteId identifiant du magasin.
    * @param context
    * @return la liste des horaires.
    * @throws ServiceException
    */
   List<IOpeningHours> getOpeningHoursByShopId(Long siteId,
      IContext context) throws ServiceException;

   /**
    * Charger les magasins par region.
    * 
    * @param regionId
    * @param context
    * @return
    * @throws ServiceException
    */
    Map<Long, IShop> findShopsByRegion(Long regionId, IContext context)
      throws ServiceException; 
    
    /**
     * Charger les magasins appartenants à une zone urbaine et proposant une certaine marque
     * 
     * @param urbanZoneId identifiant de la zone urbaine
     * @param brandShopId identifiant du shop
     * @param context
     * @return Liste des entites shop repondant aux criteres de filtrage
     * @throws ServiceException
     */
    Map<Long, IShop> findAllShopByUrbanZoneAndBrandShop(Long urbanZoneId, Long brandShopId,
       IContext context) throws ServiceException;

    /**
     * Charger les magasins appartenants à un pays et proposant une certaine marque
     * 
     * @param brandShopId identifiant du shop
     * @param countryId identifiant du pays
     * @param context
     * @return Liste des entites shop repondant aux criteres de filtrage
     * @throws ServiceException
     */
    Map<Long, IShop> findAllShopByBrandShopAndCountry(Long brandShopId, Long countryId,
       IContext context) throws ServiceException;

    /**
     * Charger la liste des magasins proposant une certaine marque
     * 
     * @param brandShopId identifiant du shop
     * @param context
     * @return Liste des entites shop repondant aux criteres de filtrage
     * @throws ServiceException
     */
    Map<Long, IShop> findAllShopByBrandShopId(Long brandShopId,
       IContext context) throws ServiceException;
}
