package com.lorvavo.fwk.web.tunnel.action;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.relay.entity.IRelayPoint;
import com.lorvavo.fwk.shop.entity.IShop;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.AddressDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.tunnel.entity.impl.ServiceTransportDisplayBean;

import java.util.List;
import java.util.Map;

/**
 * Interface de gestion du tunnel de livraison
 * 
 */
public interface ITunnelDeliveryAction {
	/**
	 * Recherche les service de transport dispo en fonction de l'adresse de livraison et du cart
	 * 
	 * @param cart
	 * @param deliveryAddress
	 * @return liste des services de transport diponibles
	 * @throws ActionException
	 */
	List<ServiceTransportDisplayBean> getListServiceTransportForClient(CartDisplayBean cart, AddressDisplayBean deliveryAddress, Long storeId)throws ActionException;

	/**
	 * Same inputs as getListServiceTransportForClient, but for a single service transport id.
	 */
	ServiceTransportDisplayBean getServiceTransportForClientByServiceTransportId(Long serviceTransportId, CartDisplayBean cart, AddressDisplayBean deliveryAddress, Long storeId)throws ActionException;
	/**
	 * Service retournant le Shop de livraison par défaut pour le client et le cart donné pour un service de transport fourni
	 * 
	 * @param serviceTransportId
	 *            Id du service de transport
	 * @param customerDisplayBean
	 * @param cart
	 * @param shippingAddress
	 *            Addresse de livraison du cleint
	 * @return Shop de livraison par défaut pour le client et le cart donné pour un service de transport donné
	 * @throws ServiceException
	 * @throws ActionException
	 */

	IShop getDefaultShopForStz(Long serviceTransportId, CustomerDisplayBean customerDisplayBean, CartDisplayBean cart, AddressDisplayBean shippingAddress,Long storeId) throws ServiceException, ActionException;

	/**
	 * Recherche les Shops disponible pour le stzId et le code Postal donnée. Retournent une vrai liste de Shop pour stz qui accepte la destination du Zip et qui accepte le poids du panier
	 * 
	 * @param serviceTransportId
	 * @param zipCode
	 * @return une vrai liste de Shop pour stz qui accepte la destination du Zip et qui accepte le poids du panier
	 * @throws ActionException
	 */
	Map<Long, IShop> selectOtherShopForStzIdAndZipCode(Long serviceTransportId, String zipCode, Long shopId,Long storeId) throws ActionException;

	/**
	 * Argument order differs from the other methods here: storeId comes first, then shopId.
	 * Swapping them still compiles, since both are Long.
	 */
	IShop getShopByShopId(Long storeId,Long shopId) throws ActionException;

	/**
	 * Relay point counterpart of getDefaultShopForStz. It takes the customer and an address but no
	 * cart.
	 */
	IRelayPoint getDefaultRelayByAddress(Long serviceTransportId, CustomerDisplayBean customer, AddressDisplayBean address,Long storeId) throws ActionException;

	/**
	 * Unlike the shop searches, which are keyed by Long, this map is keyed by String. A language
	 * is needed for the search as well.
	 */
	Map<String,IRelayPoint> searchRelayPointsForZipCode(Long serviceTransportId,String zipCode, String language,Long storeId)throws ActionException;
	/**
	 * Recupere le relais du service de transport pour le biz donné et le pays
	 * @param serviceTransportId
	 * @param relayBiz
	 * @param country
	 * @return
	 * @throws ActionException
	 */
	IRelayPoint getRelayPointByRelayBiz(Long serviceTransportId, String relayBiz, String country,Long storeId)throws ActionException;

	/**
	 * Recherche les Shops disponible pour le stzId et les coordonnées données. Retournent une vrai liste de Shop pour stz qui accepte la destination et qui accepte le poids du panier
	 * 
	 * @param serviceTransportId
	 * @param storeId
	 * @param latitude
	 * @param longitude
	 * @param radius
	 * @return une vrai liste de Shop pour stz qui accepte la destination et qui accepte le poids du panier
	 * @throws ActionException
	 */
	Map<Long, IShop> selectOtherShopForStzIdAndCoordinates(Long serviceTransportId, Long shopId, Long storeId, Double latitude, Double longitude, Integer radius) throws ActionException;
}
