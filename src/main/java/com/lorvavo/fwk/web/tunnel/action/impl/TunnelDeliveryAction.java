/*
 * Serves the delivery step of the checkout tunnel by turning delivery, shop, calendar and relay
 * service calls into display beans, shops and relay points. The service fields are set through the
 * setters before any lookup runs, and the class keeps no other state between calls. Most lookups
 * catch a ServiceException, log it and return null or an empty list, while the relay searches and
 * the coordinate shop search rethrow it as an ActionException. Transport modes are told apart by
 * modeTransportId: the listing stores the client address for modes 1 and 2, and the default-shop
 * lookup searches shops only for mode 2.
 */
package com.lorvavo.fwk.web.tunnel.action.impl;

import com.lorvavo.fwk.calendar.service.orchestration.ICalendarService;
import com.lorvavo.fwk.common.entity.ISite;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.delivery.entity.IServiceTransport;
import com.lorvavo.fwk.delivery.service.orchestration.IDeliveryService;
import com.lorvavo.fwk.deliveryShop.service.orchestration.IDeliveryShopService;
import com.lorvavo.fwk.relay.entity.IRelayPoint;
import com.lorvavo.fwk.relay.entity.IRelayPointLight;
import com.lorvavo.fwk.relay.service.orchestration.IRelayService;
import com.lorvavo.fwk.shop.entity.IShop;
import com.lorvavo.fwk.shop.service.orchestration.IShopService;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.AddressDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerAddressEntity;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.tunnel.action.ITunnelDeliveryAction;
import com.lorvavo.fwk.web.tunnel.entity.impl.ServiceTransportDisplayBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TunnelDeliveryAction implements ITunnelDeliveryAction {
	private static final Log LOG = LogFactory.getLog(TunnelDeliveryAction.class);
	/**
	 * Search radii tried in ascending order by selectOtherShopForStzIdAndCoordinates; the first
	 * radius that finds any shop ends the search, so a wider radius is queried only when every
	 * smaller one came back empty.
	 */
	protected static Long ARRAY_DISTANCE[] = { 10l, 50l, 100l, 500l };

	/**
	 * Collaborators injected through the setters; none is null-checked, so each must be set before
	 * a method that uses it runs.
	 */
	protected IDeliveryService deliveryService;
	protected IDeliveryShopService deliveryShopService;
	protected IShopService shopService;
	protected ICalendarService calendarService;
	protected IRelayService relayService;

	/**
	 * @param relayService
	 *            the relayService to set
	 */
	public void setRelayService(IRelayService relayService) {
		this.relayService = relayService;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<ServiceTransportDisplayBean> getListServiceTransportForClient(CartDisplayBean cart, AddressDisplayBean adressDisplayBean,
			Long storeId) throws ActionException {
		// Stays null when the zone lookup fails, and the method then returns an empty list instead
		// of throwing.
		Map<Long, IServiceTransport> STZclient = null;
		try {
			STZclient = deliveryService.findAllServiceTransportZoneForClient(cart, adressDisplayBean, cart.getStoreId());
		} catch (ServiceException e) {
			LOG.error("ERROR : getListServiceTransportForClient" + e);
		}
		List<ServiceTransportDisplayBean> stzs = new ArrayList<ServiceTransportDisplayBean>();
		if (STZclient != null) {
			for (IServiceTransport stz : STZclient.values()) {
				Calendar calendar = null;
				try {
					// The delivery date is the estimate from calendar 1 for the zone's period,
					// counted from now; if that call fails or yields null, the else branch adds
					// the period as plain days to today, e.g. period 3 on the 10th gives the 13th.
					calendar = calendarService.getEstimatedDate(1L, stz.getPeriod(), new Date());
				} catch (ServiceException e) {
					LOG.error("Error : problème de recuperation du calendrierId=1 ", e);
				}
				if (calendar != null) {
					stz.setDeliveryDate(calendar.getTime());
				} else {
					calendar = new GregorianCalendar();
					calendar.add(Calendar.DAY_OF_MONTH, stz.getPeriod());
					stz.setDeliveryDate(calendar.getTime());
				}
				// Only modes 1, 2 and 3 are listed and any other mode id drops the zone; modes 1
				// and 2 carry the client address, mode 3 is wrapped without it. Date and address
				// are set on the service's own zone objects before wrapping.
				switch (stz.getModeTransportId().intValue()) {
				case 1:
					stz.setDeliveryAddress(adressDisplayBean);
					stzs.add(new ServiceTransportDisplayBean(stz));
					break;
				case 2:
					stz.setDeliveryAddress(adressDisplayBean);
					stzs.add(new ServiceTransportDisplayBean(stz));
					break;
				case 3:
					stzs.add(new ServiceTransportDisplayBean(stz));
					break;
				default:
				}
			}
		}
		if (stzs != null) {
			// Orders by ascending mode id, e.g. modes 3, 1, 2 come out as 1, 2, 3;
			// Collections.sort is stable, so zones with the same mode keep the map's iteration
			// order.
			Collections.sort(stzs, new Comparator<ServiceTransportDisplayBean>() {
				@Override
				public int compare(ServiceTransportDisplayBean o1, ServiceTransportDisplayBean o2) {
					return o1.getModeTransportId().intValue() - o2.getModeTransportId().intValue();
				}
			});
		}
		return stzs;
	}

	/**
	 * Switches the cart to the zone for the given transport id and an address holding only country
	 * and zip code. When a zone comes back, it also looks up the sites serving that zip and the
	 * shops for their ids; the value returned is the switched zone bean.
	 */
	public ServiceTransportDisplayBean selectOtherShop(CartDisplayBean cart, Long stzId, String cp, Long countryId, Long storeId)
			throws ServiceException {
		CustomerAddressEntity adr = new CustomerAddressEntity();
		adr.setCountryId(countryId);
		adr.setZipCode(cp);
		// The switch result is cast to ServiceTransportDisplayBean, so the delivery service must
		// return that type here.
		ServiceTransportDisplayBean stz = (ServiceTransportDisplayBean) deliveryService.switchAddressToAnother(cart, adr, stzId,
				cart.getStoreId());
		if (stz != null) {
			Map<Long, ISite> sites = deliveryShopService.findSiteServiceTransportForZipCode(stz.getServiceTransportZoneId(), cp, countryId,
					storeId);
			shopService.findShopsByShopIds(new ArrayList<Long>(sites.keySet()), storeId);
		}
		return stz;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<Long, IShop> selectOtherShopForStzIdAndZipCode(Long stzId, String zipCode, Long countryId, Long storeId)
			throws ActionException {
		Map<Long, ISite> sites;
		try {
			sites = deliveryShopService.findSiteServiceTransportForZipCode(stzId, zipCode, countryId, storeId);
			// A null site map returns null, while an empty one still reaches the shop service with
			// an empty id list.
			if (sites == null)
				return null;
			List<Long> ids = new ArrayList<Long>();
			for (Long id : sites.keySet()) {
				ids.add(id);
			}
			Map<Long, IShop> shops = shopService.findShopsByShopIds(ids, storeId);
			return shops;
		} catch (ServiceException e) {
			// Failures are logged and answered with null, so a caller cannot tell a failed lookup
			// from a missing site map.
			LOG.error("ERROR : selectOtherShopForStzIdAndZipCode stzId=" + stzId + " zipCode=" + zipCode + " " + e);
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IShop getDefaultShopForStz(Long stzId, CustomerDisplayBean customer, CartDisplayBean cart, AddressDisplayBean adressDisplayBean,
			Long storeId) throws ActionException {
		IServiceTransport stz = null;
		IShop shop = null;
		try {
			stz = deliveryService.getServiceTransport(stzId, cart, adressDisplayBean, storeId);
		} catch (ServiceException e) {
			LOG.error("ERROR : getDefaultShopForStz stzId=" + stzId + " ", e);
		}
		if (stz != null) {
			stz.setDeliveryAddress(adressDisplayBean);
			// Picks a shop in three steps: the customer's default shop, else the first site
			// serving the address's zip code, else the first site of the zone's full list. "First"
			// is whatever each map's key iteration yields. The customer must be non-null on this
			// path.
			if (stz.getModeTransportId().intValue() == 2) {
				Map<Long, ISite> listeSite = null;
				try {
					listeSite = deliveryShopService.findAllSiteForServiceTransport(stz.getServiceTransportZoneId(), storeId);
				} catch (ServiceException e) {
					LOG.error("ERROR : findAllSiteForServiceTransport stzId=" + stz.getServiceTransportZoneId() + " ", e);
				}
				// Uses the customer's default shop only if the zone's site list holds that
				// shop's id.
				if ((customer.getShopDefaultId() != null) && (listeSite != null)
						&& (listeSite.containsKey(customer.getShopDefaultId()))) {
					try {
						// If this lookup fails, shop stays null and neither the zip-code nor the
						// zone fallback is tried.
						shop = shopService.findShopByShopId(customer.getShopDefaultId(), storeId);
					} catch (ServiceException e) {
						LOG.error("ERROR : findShopByShopId id=" + customer.getShopDefaultId() + " ", e);
					}
				} else {
					Map<Long, ISite> sites = null;
					try {
						sites = deliveryShopService.findSiteServiceTransportForZipCode(stz.getServiceTransportZoneId(),
								adressDisplayBean.getZipCode(), adressDisplayBean.getCountryId(), storeId);
					} catch (ServiceException e) {
						LOG.error("ERROR : findSiteServiceTransportForZipCode stzid=" + stz.getServiceTransportZoneId() + " ", e);
					}
					// An empty or failed zip-code search falls back to the zone's full site list;
					// if both are empty the method returns null.
					if ((sites != null) && (sites.size() > 0)) {
						try {
							shop = shopService.findShopByShopId(sites.keySet().iterator().next(), storeId);
						} catch (ServiceException e) {
							LOG.error("ERROR : findSiteServiceTransportForZipCode shopId=" + sites.keySet().iterator().next() + " ", e);
						}
					} else if ((listeSite != null) && (listeSite.size() > 0)) {
						try {
							shop = shopService.findShopByShopId(listeSite.keySet().iterator().next(), storeId);
						} catch (ServiceException e) {
							LOG.error("ERROR : findShopByShopId id=" + listeSite.keySet().iterator().next() + " ", e);
						}
					}
				}
			}
			// For modes other than 2 this returns null, after the address has already been set on
			// the zone.
			return shop;
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IShop getShopByShopId(Long shopId, Long storeId) throws ActionException {
		// A service failure gives null here instead of the declared ActionException.
		try {
			IShop shop = shopService.findShopByShopId(shopId, storeId);
			return shop;
		} catch (ServiceException e) {
			LOG.error("ERROR :getShopByShopId shopId=" + shopId);
		}
		return null;
	}

	public void setDeliveryService(IDeliveryService deliveryService) {
		this.deliveryService = deliveryService;
	}

	public void setDeliveryShopService(IDeliveryShopService deliveryShopService) {
		this.deliveryShopService = deliveryShopService;
	}

	public void setShopService(IShopService shopService) {
		this.shopService = shopService;
	}

	public void setCalendarService(ICalendarService calendarService) {
		this.calendarService = calendarService;
	}

	@Override
	public ServiceTransportDisplayBean getServiceTransportForClientByServiceTransportId(Long serviceTransportId, CartDisplayBean cart,
			AddressDisplayBean adressDisplayBean, Long storeId) throws ActionException {
		try {
			IServiceTransport stz = deliveryService.getServiceTransport(serviceTransportId, cart, adressDisplayBean, storeId);
			if (stz == null)
				return null;
			// Wraps the zone as the service returned it, without setting the delivery date or
			// address the listing method adds.
			ServiceTransportDisplayBean s = new ServiceTransportDisplayBean(stz);
			return s;
		} catch (ServiceException e) {
			LOG.error("ERROR : getServiceTransportForClientByServiceTransportId id=" + serviceTransportId + " " + e);
			return null;
		}
	}

	@Override
	public IRelayPoint getDefaultRelayByAddress(Long stzId, CustomerDisplayBean customer, AddressDisplayBean adressDisplayBean, Long storeId)
			throws ActionException {
		IRelayPoint relayPoint = null;
		// Takes the first point of the zip-code search and reloads it by its relay code to get the
		// full point. The search map is a HashMap, so "first" does not follow the service's list
		// order, and the reload result replaces the first point even when it is null.
		String countryCode = adressDisplayBean.getCountryCode();
		Map<String, IRelayPoint> points = searchRelayPointsForZipCode(stzId, adressDisplayBean.getZipCode(), countryCode, storeId);
		if (!Condition.isNullOrEmpty(points)) {
			relayPoint = points.values().iterator().next();
			relayPoint = getRelayPointByRelayBiz(stzId, relayPoint.getRelayBiz(), countryCode, storeId);
		}
		return relayPoint;
	}

	@Override
	public Map<String, IRelayPoint> searchRelayPointsForZipCode(Long stzId, String zipCode, String countryCode, Long storeId) throws ActionException {
		// Keys points by relay code, dropping entries whose code is null or empty; a repeated code
		// keeps the last entry. Each light entry is cast to IRelayPoint, so the service must
		// return full points.
		Map<String, IRelayPoint> points = new HashMap<String, IRelayPoint>();
		List<IRelayPointLight> relayList = null;
		try {
			relayList = relayService.getNearestRelayPointsForZipCode(stzId, countryCode, zipCode, storeId);
			for (IRelayPointLight relay : relayList) {
				if (relay.getRelayBiz() != null && !relay.getRelayBiz().equals("")) {
					points.put(relay.getRelayBiz(), (IRelayPoint) relay);
				}
			}
			return points;
		} catch (ServiceException e) {
			LOG.error("Echec de la récupération des points relais pour le codePostal :" + zipCode + ", le serviceTransportZone :" + stzId
					+ " et le code pays:" + countryCode, e);
			throw new ActionException("Echec de la récupération des points relais pour le codePostal :" + zipCode + ", le serviceTransportZone :"
					+ stzId + " et le code pays:" + countryCode, e);
		}
	}

	@Override
	public IRelayPoint getRelayPointByRelayBiz(Long stzId, String relayBiz, String countryCode, Long storeId) throws ActionException {
		IRelayPoint relay = null;
		try {
			// Unlike the shop lookups, a failure here is logged and rethrown as ActionException.
			relay = relayService.getRelayPoint(stzId, countryCode, relayBiz, storeId);
			return relay;
		} catch (ServiceException e) {
			LOG.error("Echec de la récupération du points relais " + relayBiz + " pour le serviceTransportZone :" + stzId + " et le code pays:"
					+ countryCode, e);
			throw new ActionException("Echec de la récupération du points relais " + relayBiz + " pour le serviceTransportZone :" + stzId
					+ " et le code pays:" + countryCode, e);
		}
	}

	@Override
	public Map<Long, IShop> selectOtherShopForStzIdAndCoordinates(Long serviceTransportId, Long countryId, Long storeId, Double longitude,
			Double latitude, Integer nbShops) throws ActionException {
		Map<Long, IShop> shops = null;
		// Each radius is tried in turn: if nothing lies within 10 or 50 but shops do within 100,
		// the 100 result is returned and 500 is never queried; if every radius is empty, the 500
		// result is returned. nbShops is passed unchanged to each search.
		for (Long dist : ARRAY_DISTANCE) {
			try {
				shops = shopService.findShopByLocalisation(countryId, latitude, longitude, dist, nbShops, storeId);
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
}
