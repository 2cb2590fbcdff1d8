package com.lorvavo.fwk.web.storeLocator.action.impl;

import com.lorvavo.fwk.admin.entity.ICountry;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.shop.entity.IOpeningHours;
import com.lorvavo.fwk.shop.entity.IShop;
import com.lorvavo.fwk.shop.entity.IShopDescription;
import com.lorvavo.fwk.shop.service.orchestration.IShopService;
import com.lorvavo.fwk.web.common.action.IUrlRewriteAction;
import com.lorvavo.fwk.web.storeLocator.action.IShopAction;
import com.lorvavo.fwk.web.storeLocator.bean.GoogleMapShopBean;
import com.lorvavo.fwk.web.storeLocator.bean.GoogleMapShopListBean;
import com.lorvavo.fwk.web.storeLocator.bean.OpeningHoursBean;
import com.lorvavo.fwk.web.storeLocator.bean.ShopDisplayBean;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implémentation de {@link IShopAction}.
 */
public class ShopAction implements IShopAction {

    /**
     * Définition des distance de recherche
     */
    protected static Long[] ARRAY_DISTANCE = {10L, 50L, 100L, 500L};

    /**
     * Logger
     */
    private static final Log LOG = LogFactory.getLog(ShopAction.class);

    /**
     * Service orchestration boutique.
     */
    protected IShopService shopService;

    /**
     * Service orchestration administration.
     */
    protected IAdminService adminService;

    /**
     * Action pour réécrire l'url
     */
    protected IUrlRewriteAction urlRewriteAction;

    /**
     * Key of the admin parameter that holds the Google key, set by injection and read in
     * getGoogleKey.
     */
    protected String googleKeyParam;

    /**
     * Setter de urlRewriteAction
     *
     * @param urlRewriteAction urlRewriteAction
     */
    public void setUrlRewriteAction(IUrlRewriteAction urlRewriteAction) {
        this.urlRewriteAction = urlRewriteAction;
    }

    /**
     * Setter du shopService
     *
     * @param param param
     */
    public void setShopService(IShopService param) {
        shopService = param;
    }

    /**
     * Setter du adminService
     *
     * @param param param
     */
    public void setAdminService(IAdminService param) {
        adminService = param;
    }

    /**
     * Setter de googleKeyParam
     *
     * @param googleKeyParam googleKeyParam
     */
    public void setGoogleKeyParam(String googleKeyParam) {
        this.googleKeyParam = googleKeyParam;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ShopDisplayBean> getAllShopFromEntity(String contextPath, Long storeId, Long langId, Map<Long, IShop> shops) {

        List<ShopDisplayBean> shopBeans = new ArrayList<ShopDisplayBean>();

        if (!Condition.isNullOrEmpty(shops)) {

            for (IShop shop : shops.values()) {

                // A shop whose bean cannot be built is logged and skipped, so the list can be
                // shorter than the map. A null or empty map gives an empty list.
                try {

                    shopBeans.add(getLightShopBeanFromEntity(contextPath, storeId, langId, shop));

                } catch (ActionException e) {
                    LOG.error("ERREUR lors du chargement de l'emplacement marketing de la page liste category : " + e.toString());
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("ERREUR lors du chargement de l'emplacement marketing de la page liste category : ", e);
                    }
                }
            }
        }

        return shopBeans;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ShopDisplayBean getShopDisplayBeanFull(String contextPath, Long storeId, Long langId, Long shopId) throws ActionException {

        // Récupération du magasin
        IShop shop;
        // Both the lookup and the conversion are logged and rewrapped with the shop id.
        // findShopByShopId below wraps the service error without logging.
        try {
            shop = shopService.findShopByShopId(shopId, storeId);
        } catch (ServiceException e1) {
            LOG.error("Echec de la récupération du magasin " + shopId, e1);
            throw new ActionException("Echec de la récupérationdu magasin " + shopId, e1);
        }

        // Extraction des données depuis l'entité
        try {
            return getFullShopBeanFromEntity(contextPath, storeId, langId, shop);
        } catch (ActionException e) {
            LOG.error("Echec de la récupération des données du magasin " + shopId, e);
            throw new ActionException("Echec de la récupération des données du magasin " + shopId, e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getGoogleKey(Long storeId) throws ActionException {
        String key = null;
        try {
            // googleKeyParam is the parameter key, and the value is read per store on every call.
            key = (String) adminService.getParamValueByKey(googleKeyParam, storeId, String.class);
        } catch (ServiceException e) {
            LOG.error("Erreur lors de la récuépration du paramètre de clé google pour le store " + storeId, e);
            throw new ActionException("Erreur lors de la récuépration du paramètre de clé google pour le store " + storeId, e);
        }
        return key;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<Long, IShop> findShopsByRegion(Long regionId, Long storeId) throws ActionException {
        Map<Long, IShop> shops = null;

        try {
            shops = shopService.findShopsByRegion(regionId, storeId);
        } catch (ServiceException e) {
            LOG.error("Echec de la récupération des villes de la région " + regionId + " et du store " + storeId, e);
            throw new ActionException("Echec de la récupération des villes de la région " + regionId + " et du store " + storeId, e);
        }

        return shops;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GoogleMapShopListBean getGoogleShopListByShop(Map<Long, IShop> shops, Long storeId, String contextPath, Long langId) {
        return this.getAllGoogleMapShopFromEntity(contextPath, storeId, langId, shops);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<Long, IShop> findShopByLocalisation(Long storeId, Long countryId, Double latitude, Double longitude, int nbItems)
            throws ActionException {
        Map<Long, IShop> shops = null;

        // The radius widens in the order of ARRAY_DISTANCE (10, then 50, 100, 500) and stops at
        // the first search that returns any shop. If all four come back empty, the result of the
        // widest search is returned.
        for (Long dist : ARRAY_DISTANCE) {
            try {
                shops = shopService.findShopByLocalisation(countryId, latitude, longitude, dist, nbItems, storeId);

            } catch (ServiceException e) {
                LOG.error("Erreur lors de la recherche de magasin du pays " + countryId + " pour la latitude " + latitude + ", la longitude "
                        + longitude + ", le store " + storeId, e);
                throw new ActionException("Erreur lors de la recherche de magasin du pays " + countryId + " pour la latitude " + latitude
                        + ", la longitude " + longitude + ", le store " + storeId, e);
            }
            if (shops.size() > 0) {
                break;
            }
        }

        return shops;
    }

    /**
     * Retourne la liste des GoogleMapShopBean a partir d'une Map de IShop.
     *
     * @param contextPath contextpath
     * @param storeId     pays
     * @param langId      langue
     * @param shops       liste des magasins
     * @return retourne la liste des GoogleMapShopBean a partir d'une Map de IShop
     */
    protected GoogleMapShopListBean getAllGoogleMapShopFromEntity(String contextPath, Long storeId, Long langId, Map<Long, IShop> shops) {

        GoogleMapShopListBean shopListBean = null;
        List<GoogleMapShopBean> shopList = new ArrayList<GoogleMapShopBean>();

        // A null or empty map gives a null list bean, not an empty one, unlike
        // getAllShopFromEntity. A non-empty map whose shops all lack maps gives a bean with an
        // empty list and no centre.
        if (!Condition.isNullOrEmpty(shops)) {

            shopListBean = new GoogleMapShopListBean();

            for (IShop shop : shops.values()) {

                if (hasGoogleMaps(shop)) {

                    // This runs for every mapped shop, so the list centre ends up on the
                    // coordinates of the last shop in iteration order that passed hasGoogleMaps.
                    this.setGlobalDetails(shop, shopListBean);

                    try {

                        // Coordinates are concatenated as text without null checks. This relies on
                        // the hasGoogleMaps test above, which is the only path into
                        // getGoogleMapShopBeanFromEntity shown here.
                        shopList.add(getGoogleMapShopBeanFromEntity(contextPath, storeId, langId, shop));

                    } catch (ActionException e) {
                        LOG.error("ERREUR lors du chargement de l'emplacement marketing de la page liste category : " + e.toString());
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("ERREUR lors du chargement de l'emplacement marketing de la page liste category : ", e);
                        }
                    }
                }
            }

            // Tableau de shop recuperers
            shopListBean.setShopList(shopList);
        }

        return shopListBean;
    }

    /**
     * Set les details globaux des shops
     *
     * @param shop         shop ?
     * @param shopListBean liste des shop a modifier
     */
    protected void setGlobalDetails(IShop shop, GoogleMapShopListBean shopListBean) {

        shopListBean.setLatitude(shop.getLatitude());
        shopListBean.setLongitude(shop.getLongitude());

    }

    /**
     * Retourne un GoogleMapShopBean à partir d'un IShop
     *
     * @param contextPath contextPath
     * @param storeId     pays
     * @param langId      langue
     * @param shop        magasin
     * @return un GoogleMapShopBean à partir d'un IShop
     */
    protected GoogleMapShopBean getGoogleMapShopBeanFromEntity(String contextPath, Long storeId, Long langId, IShop shop)
            throws ActionException {

        GoogleMapShopBean shopBean = new GoogleMapShopBean();

        if (shop != null) {

            // Nom du magasin
            shopBean.setShopName(shop.getShopNameBiz());

            // Latitude
            shopBean.setLatitude(shop.getLatitude() + "");

            // Longitude
            shopBean.setLongitude(shop.getLongitude() + "");

            // URL du magasin
            shopBean.setShopUrl(getShopUrl(contextPath, storeId, langId, shop));
        }

        return shopBean;
    }

    /**
     * Retourne un ShopDisplayBean à partir d'un IShop
     *
     * @param contextPath contextPath
     * @param storeId     pays
     * @param langId      langue
     * @param shop        magasin
     * @return un ShopDisplayBean à partir d'un IShop
     */
    protected ShopDisplayBean getLightShopBeanFromEntity(String contextPath, Long storeId, Long langId, IShop shop) throws ActionException {

        ShopDisplayBean shopBean = new ShopDisplayBean();

        // A null shop yields an empty bean rather than an exception.
        if (shop != null) {

            // Nom du magasin
            IShopDescription shopDescription = this.getIShopDescription(shop, langId);
            if (shopDescription != null) {
                shopBean.setName(shopDescription.getEntitled());

            } else {
                shopBean.setName(shop.getShopNameBiz());
            }
            // Id du magasin
            Long shopId = shop.getSiteId();
            shopBean.setShopId(shopId);

            // Ville du magasin
            shopBean.setCity(shop.getCity());

            // Enseigne du magasin
            if (shop.getBrandId() != null) {
                try {
                    // The brand id is set before the label lookup, so it stays on the bean even
                    // when the lookup fails. That failure is only logged.
                    shopBean.setSignId(shop.getBrandId());
                    shopBean.setSignBiz(adminService.getInsignShopById(shop.getBrandId()));
                } catch (ServiceException e) {
                    LOG.error("Echec de la récupération de l'enseigne du magasin " + shop.getShopBiz(), e);
                }
            }

            // Lien
            String lien = getShopUrl(contextPath, storeId, langId, shop);
            shopBean.setShopUrl(lien);

        }

        return shopBean;
    }

    /**
     * Builde l'url du shop
     *
     * @param contextPath contextPath
     * @param storeId     pays
     * @param langId      langue
     * @param shop        magasin
     * @return String
     */
    protected String getShopUrl(String contextPath, Long storeId, Long langId, IShop shop) {
        // For example, shopId 12 and langId 1 give "/shop.html?shopId=12&langId=1" before
        // rewriting.
        String url = "/shop.html?shopId=" + shop.getSiteId() + "&langId=" + langId;
        String urlRewrite;
        try {
            urlRewrite = urlRewriteAction.getUrlRewriteByUrl(contextPath, url, storeId);
        } catch (ActionException e) {
            LOG.error("erreur lors de la réécriture de l'url " + url, e);
            // If rewriting fails, the raw context-relative URL is used, so a link is always
            // produced.
            urlRewrite = contextPath + url;
        }

        return urlRewrite;
    }

    /**
     * Retourne un IShopDescription d'un shop
     *
     * @param shop   le shop
     * @param langId id de la langue
     * @return Retourne un IShopDescription d'un shop
     */
    protected IShopDescription getIShopDescription(IShop shop, Long langId) {

        IShopDescription shopDescription = null;

        List<IShopDescription> shopDescriptions = shop.getDescriptions();
        if (!Condition.isNullOrEmpty(shopDescriptions)) {
            for (IShopDescription shopDesc : shopDescriptions) {
                // Only the first description in the requested language is used. The caller falls
                // back to the business name when this returns null.
                if (shopDesc.getLangId().equals(langId)) {
                    shopDescription = shopDesc;// On prend le premier de la liste
                    break;
                }
            }
        }

        return shopDescription;
    }

    /**
     * Retourne le bean des shop a paratir de l'entity pour l'affichage
     *
     * @param contextPath contextPath
     * @param storeId     pays
     * @param langId      langue
     * @param shop        magasin
     * @return Retourne le bean des shop a paratir de l'entity pour l'affichage
     */
    protected ShopDisplayBean getFullShopBeanFromEntity(String contextPath, Long storeId, Long langId, IShop shop)
            throws ActionException {
        // Récupération des données de base du magasin
        ShopDisplayBean shopBean;
        try {
            shopBean = getLightShopBeanFromEntity(contextPath, storeId, langId, shop);
        } catch (ActionException e) {
            LOG.error("Echec de la récupération des données de base du magasin " + shop.getShopBiz(), e);
            throw new ActionException("Echec de la récupération des données de base du magasin " + shop.getShopBiz(), e);
        }

        // On récupère la description dans la bonne langue
        List<IShopDescription> descriptions = shop.getDescriptions();
        String description = "";
        String comment = "";
        if (!Condition.isNullOrEmpty(descriptions)) {
            for (IShopDescription iShopDescription : descriptions) {
                // There is no break here, so if several descriptions share the language, the last
                // one wins. getIShopDescription keeps the first one for the name. Description and
                // comment stay "" when no language matches.
                if (langId.equals(iShopDescription.getLangId())) {
                    description = iShopDescription.getComment1();
                    comment = iShopDescription.getComment2();
                }
            }
        }

        shopBean.setPhone1(shop.getPhone1());
        shopBean.setPhone2(shop.getPhone2());

        String addressLine1 = shop.getAddressLine1();
        String addressLine2 = shop.getAddressLine2();
        String addressLine3 = shop.getAddressLine3();
        String animator = shop.getAnimatorName();
        String zipCode = shop.getZipCode();
        String mail = shop.getEmail();

        List<IOpeningHours> hoursEntity = shop.getOpeningHours();
        shopBean.setDescription(description);
        shopBean.setComment(comment);

        shopBean.setAddress1(addressLine1);
        shopBean.setAddress2(addressLine2);
        shopBean.setAddress3(addressLine3);
        shopBean.setZipCode(zipCode);

        shopBean.setAnimatorName(animator);
        shopBean.setMail(mail);

        // The null checks in hasGoogleMaps guard the toString() calls below. Shops without maps
        // keep longitude, latitude and zoom unset.
        if (this.hasGoogleMaps(shop)) {
            Double longitude = shop.getLongitude();
            Double latitude = shop.getLatitude();
            shopBean.setLongitude(longitude.toString());
            shopBean.setLatitude(latitude.toString());
            shopBean.setZoom(shop.getZoom());
        }

        List<OpeningHoursBean> horairesBean = getBeanHoursFromEntity(hoursEntity);
        shopBean.setHours(horairesBean);

        return shopBean;
    }

    /**
     * Retourne la liste des horaires du shop a partir de l'entity et non du dto
     *
     * @param hoursEntity liste des entity d'horaires
     * @return Retourne la liste des horaires du shop a partir de l'entity et non du dto
     */
    protected List<OpeningHoursBean> getBeanHoursFromEntity(List<IOpeningHours> hoursEntity) {

        List<OpeningHoursBean> hoursBean = new ArrayList<OpeningHoursBean>();
        // A null list gives an empty list. Entries keep the order of the entity list, and the day
        // order comes from each dayId.
        if (hoursEntity != null) {
            for (IOpeningHours hours : hoursEntity) {
                OpeningHoursBean horaire = getBeanHourFromEntity(hours);

                hoursBean.add(horaire);
            }
        }

        return hoursBean;
    }

    /**
     * Retourne un bean des horaires du magasin a partir de l'entity
     *
     * @param hours un horaire
     * @return un bean des horaires du magasin a partir de l'entity
     */
    protected OpeningHoursBean getBeanHourFromEntity(IOpeningHours hours) {
        OpeningHoursBean shop = new OpeningHoursBean();
        Long dayId = hours.getDayId();
        String openingHoursAM = hours.getOpeningHoursAM();
        String closingHoursAM = hours.getClosingHoursAM();
        String openingHoursPM = hours.getOpeningHoursPM();
        String closingHoursPM = hours.getClosingHoursPM();

        if (dayId != null) {
            shop.setOrder(dayId.intValue());
            // Noms des jours en français uniquement
            DateFormatSymbols symbols = new DateFormatSymbols(Locale.FRANCE);
            String days[] = symbols.getWeekdays();
            // getWeekdays() follows the Calendar constants, so ids 1 to 7 map to Sunday to
            // Saturday in French (1 gives "dimanche"). An id outside the array leaves the day name
            // unset instead of throwing, while the order is still set from the raw id.
            if (dayId >= 0 && dayId < days.length) {
                shop.setDay(days[dayId.intValue()]);
            }
        }

        shop.setOpeningHourAM(openingHoursAM);
        shop.setClosingHourAM(closingHoursAM);
        shop.setOpeningHourPM(openingHoursPM);
        shop.setClosingHourPM(closingHoursPM);
        return shop;
    }

    /**
     * return true si Google Maps est actif pour le shop et qu'il possede une latitude et une longitude, faux dans le cas contraire.
     *
     * @param shop un shop
     * @return return true si Google Maps est actif pour le shop et qu'il possede une latitude et une longitude, faux dans le cas contraire.
     */
    protected boolean hasGoogleMaps(IShop shop) {
        // Maps are shown only when the flag is on and both coordinates are present. Callers use
        // this before reading coordinates.
        return shop.getGoogleMapsActive() && shop.getLongitude() != null && shop.getLatitude() != null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ShopDisplayBean findShopByShopId(String contextPath, Long shopId, Long storeId, Long langId) throws ActionException {

        try {
            IShop shop = shopService.findShopByShopId(shopId, storeId);
            return getFullShopBeanFromEntity(contextPath, storeId, langId, shop);
        } catch (ServiceException e) {
            throw new ActionException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ShopDisplayBean> findShopsByCountryAndZipCode(String contextPath, Long countryId, String zipCode, Long storeId, Long langId)
            throws ActionException {

        List<ShopDisplayBean> shopDisplayBeanList = new ArrayList<ShopDisplayBean>();

        try {
            Map<Long, IShop> shopList = shopService.findShopsByCountryAndZipCode(countryId, zipCode, storeId);

            // Unlike getAllShopFromEntity, one shop that fails to convert aborts the whole list
            // with an ActionException.
            for (IShop shop : shopList.values()) {

                ShopDisplayBean shopDisplayBean = getFullShopBeanFromEntity(contextPath, storeId, langId, shop);
                shopDisplayBeanList.add(shopDisplayBean);
            }

            return shopDisplayBeanList;

        } catch (ServiceException e) {
            throw new ActionException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICountry getCountryByCountryCode(String countryCode, Long langId, Long storeId) throws ActionException {
        try {
            return adminService.getCountryByCountryCode(countryCode, langId, storeId);

        } catch (ServiceException e) {
            throw new ActionException(e);
        }
    }
}
