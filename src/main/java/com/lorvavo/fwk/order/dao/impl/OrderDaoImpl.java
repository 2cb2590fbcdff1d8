/*
 * Reads and writes order data by running named iBATIS SQL map statements through Spring's
 * SqlMapClientTemplate. The data covers order headers, addresses, lines and their statuses,
 * discounts, transactions, status history, bills, repayments, returns and return demands,
 * cancellations, packets and inventory reservations. Each method builds one parameter, which is an
 * id, an entity or a HashMap whose keys must match the names the statement reads, and runs one
 * statement (getReservationForInventory may run two). Most methods log a failure and rethrow it as
 * DaoException. Line inserts need the order id already set on the order, and line discounts need
 * the line id already set.
 */
package com.lorvavo.fwk.order.dao.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.order.dao.IOrderDao;
import com.lorvavo.fwk.order.entity.IAddress;
import com.lorvavo.fwk.order.entity.IBill;
import com.lorvavo.fwk.order.entity.ICancellationOrder;
import com.lorvavo.fwk.order.entity.IDiscountForOrder;
import com.lorvavo.fwk.order.entity.ILineBill;
import com.lorvavo.fwk.order.entity.ILineCancelled;
import com.lorvavo.fwk.order.entity.ILinePacket;
import com.lorvavo.fwk.order.entity.ILineRepaid;
import com.lorvavo.fwk.order.entity.ILineReturn;
import com.lorvavo.fwk.order.entity.ILineReturnDemand;
import com.lorvavo.fwk.order.entity.IOrder;
import com.lorvavo.fwk.order.entity.IOrderLine;
import com.lorvavo.fwk.order.entity.IPacket;
import com.lorvavo.fwk.order.entity.IRepayment;
import com.lorvavo.fwk.order.entity.IReturn;
import com.lorvavo.fwk.order.entity.IReturnCause;
import com.lorvavo.fwk.order.entity.IReturnDemand;
import com.lorvavo.fwk.order.entity.IStatusOrder;
import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.order.entity.impl.DiscountForOrder;
import com.lorvavo.fwk.order.entity.impl.OrderLine;
import com.lorvavo.fwk.order.entity.impl.StatusOrder;
import com.lorvavo.fwk.order.enumeration.StatusOrderEnum;
import com.lorvavo.fwk.order.enumeration.StatusTransactionEnum;
import com.lorvavo.fwk.order.enumeration.TypeReservationEnum;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Holds no state of its own beyond the logger. getSqlMapClientTemplate() and getSqlMapClient() are
 * inherited from SqlMapClientDaoSupport, so an SqlMapClient must be set on this bean before any
 * method runs. Every method is a thin wrapper: its result is exactly what the mapped statement
 * returns, after an unchecked cast to the interface type.
 */
public class OrderDaoImpl extends SqlMapClientDaoSupport implements IOrderDao {
	/**
	 * Shared by all methods; each failure is logged at error level with its cause before being
	 * rethrown, so a caller that also logs will record it twice.
	 */
	static private final Log LOG = LogFactory.getLog(OrderDaoImpl.class);

	/**
	 * Crée l'entête de la commande
	 */
	@Override
	public void createHeaderOrder(IOrder order) throws DaoException {
		try {
			// The order object itself is the parameter, so the statement reads its fields
			// directly; nothing is returned, and any generated key lands only where the mapped
			// statement writes it.
			getSqlMapClientTemplate().insert("insertOrder", order);

		} catch (DataAccessException e) {
			LOG.error("Erreur DAO createHeaderOrder ", e);
			// Spring's unchecked DataAccessException is turned into the checked DaoException with
			// the original kept as cause, which is the pattern repeated by nearly every method
			// below.
			throw new DaoException("DaoException createHeaderOrder", e);
		}

	}

	/**
	 * Recherche l'objet "Order" à partir de l'orderId
	 */
	@Override
	public IOrder getOrderById(Long orderId) throws DaoException {
		IOrder order = null;
		try {
			// queryForObject yields null when no row matches, so callers must handle a null order;
			// more than one matching row makes iBATIS raise an error, which reaches the caller as
			// DaoException.
			order = (IOrder) getSqlMapClientTemplate().queryForObject("findOrderForId", orderId);
			return order;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getOrderById ", e);
			throw new DaoException("DaoException getOrderById", e);
		}
	}

	/**
	 * Ajout de l'adresse de facturation
	 */
	@Override
	public Long insertAddressBilling(IAddress adr) throws DaoException {
		try {
			// The address object is the parameter; the statement is expected to write the new key
			// back onto it.
			getSqlMapClientTemplate().insert("insertAddressBilling", adr);
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO insertAddressBilling ", e);
			throw new DaoException("DaoException insertAddressBilling", e);
		}
		// The id is read back from the same object after the insert, so it is only meaningful if
		// the mapped statement sets it; otherwise this returns whatever id the address held
		// before, possibly null. It is reached only when the insert did not throw.
		return adr.getId();

	}

	/**
	 * Ajoute l'adresse de commande
	 */
	@Override
	public Long insertAddressOrder(IAddress adr) throws DaoException {
		try {
			// Same pattern as insertAddressBilling, using the order-address statement; the
			// returned id again comes from the address object after the insert.
			getSqlMapClientTemplate().insert("insertAddressOrder", adr);
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO insertAddressOrder ", e);
			throw new DaoException("DaoException insertAddressOrder", e);
		}
		return adr.getId();

	}

	/**
	 * Ajoute l'adresse de livraison
	 */
	@Override
	public Long insertAddressDelivery(IAddress adr) throws DaoException {
		try {
			// Same pattern for the delivery address; the three address inserts differ only by
			// statement name.
			getSqlMapClientTemplate().insert("insertAddressDelivery", adr);
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO insertAddressDelivery ", e);
			throw new DaoException("DaoException insertAddressDelivery", e);
		}
		return adr.getId();

	}

	/**
	 * Insertion d'une ligne avec les remises globales
	 */
	@Override
	public void insertDiscountOrder(IOrder order, IDiscountForOrder discount) throws DaoException {
		try {
			// A new DiscountForOrder is built from the given discount so that the order id can be
			// set on that concrete object before it is inserted.
			DiscountForOrder d = new DiscountForOrder(discount);
			// The order must already have its id, for example from createHeaderOrder or
			// getNextOrderId; a null id is passed through to the statement as is.
			d.setOrderId(order.getOrderId());
			getSqlMapClientTemplate().insert("insertDiscountForOrder", d);

		} catch (DataAccessException e) {
			LOG.error("Erreur DAO insertDiscountOrder ", e);
			throw new DaoException("DaoException insertDiscountOrder", e);
		}
	}

	/**
	 * Ajoute les remises appliquées sur une ligne de commande
	 */
	@Override
	public void insertDiscountLineOrder(IOrderLine orderLine, IDiscountForOrder discount) throws DaoException {
		try {
			DiscountForOrder d = new DiscountForOrder(discount);
			// Links the discount to a line rather than to the order, so the line must already
			// carry its id, as set by insertLinesOrder from the id query.
			d.setOrderLineId(orderLine.getOrderLineId());
			getSqlMapClientTemplate().insert("insertDiscountForOrderLine", d);

		} catch (DataAccessException e) {
			LOG.error("Erreur DAO insertDiscountOrder ", e);
			throw new DaoException("DaoException insertDiscountOrder", e);
		}

	}

	/**
	 * Méthode d'insertion de la liste des lignes de commandes
	 * 
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void insertLinesOrder(IOrder order) throws DaoException {
		try {
			// Recherche une liste de lignes de commandes id
			List<Long> ids = (List<Long>) getSqlMapClientTemplate().queryForList("selectOrderLinesIds", order);
			int idx = 0;

			// Assignation de l'id
			if (ids != null && ids.size() == order.getItemsForOrder().size()) {
				for (IOrderLine ols : order.getItemsForOrder()) {
					// Each line must be the concrete OrderLine class; any other IOrderLine
					// implementation causes a ClassCastException, which is not caught here and so
					// is not wrapped in DaoException.
					OrderLine ol = (OrderLine) ols;
					// Ids are matched to lines by position: with lines [a, b] and ids [101, 102],
					// a gets 101 and b gets 102. The order of the items collection therefore
					// decides which line gets which id.
					ol.setOrderLineId(ids.get(idx));
					ol.setOrderId(order.getOrderId());

					// Statut de la ligne
					// TODO VERIFIER LE STATUT
					ol.setStatusId(StatusOrderEnum.STATUS_CART.getStatusId());
					// Every line starts with the cart status and switches to the test status only
					// when the order's status id equals the test status id; no other order status
					// is copied onto the lines.
					if (order.getStatusId() == StatusOrderEnum.STATUS_TEST.getStatusId())
						ol.setStatusId(StatusOrderEnum.STATUS_TEST.getStatusId());
					// idx advances once per line, so it stays aligned with ids for the whole loop.
					idx++;
				}
				// A single statement receives the whole order, so it reads the lines, with their
				// newly set ids, order id and status, from the order.
				getSqlMapClientTemplate().insert("insertOrderLines", order);
			}

		} catch (DataAccessException e) {
			LOG.error("Erreur DAO insertLinesOrder ", e);
			throw new DaoException("DaoException insertLinesOrder", e);
		}

	}

	/**
	 * Ajout d'une ligne de commandes
	 * 
	 */
	@Override
	public void insertLineOrder(IOrder order, IOrderLine orderLine) throws DaoException {
		try {
			// Unlike insertLinesOrder, no line id is assigned here; any id comes from the
			// insertOrderLine statement itself. The cast requires the concrete OrderLine class.
			OrderLine ol = (OrderLine) orderLine;
			ol.setOrderId(order.getOrderId());
			// Statut de la ligne
			// TODO VERIFIER LE STATUT
			ol.setStatusId(StatusOrderEnum.STATUS_CART.getStatusId());
			// The status rule is the same as in insertLinesOrder: the cart status, replaced by the
			// test status only for an order in the test status.
			if (order.getStatusId() == StatusOrderEnum.STATUS_TEST.getStatusId())
				ol.setStatusId(StatusOrderEnum.STATUS_TEST.getStatusId());

			// orderLine and ol are the same object, so the order id and status set through ol
			// above are part of what gets inserted.
			getSqlMapClientTemplate().insert("insertOrderLine", orderLine);

		} catch (DataAccessException e) {
			LOG.error("Erreur DAO insertLineOrder ", e);
			throw new DaoException("DaoException insertLineOrder", e);
		}

	}

	/**
	 * Insertion d'une transaction liée à une commande
	 */
	@Override
	public void insertTransaction(IOrder order, ITransaction transaction) throws DaoException {
		try {
			// Only the transaction is passed to the statement; the order argument is not read, so
			// any link to the order must already be present in the transaction.
			getSqlMapClientTemplate().insert("insertTransactionForOrder", transaction);
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO insertTransaction ", e);
			throw new DaoException("DaoException insertTransaction", e);
		}

	}

	/**
	 * Mise à jour du statut d'une commande
	 */
	@Override
	public void updateStatusOrder(IOrder order, Long statusCmdId) throws DaoException {
		try {
			// The raw map keys statusId and orderId must match the property names used by
			// updateStatusOrder. Only the order's id is read from the order object.
			Map params = new HashMap();
			params.put("statusId", statusCmdId);
			params.put("orderId", order.getOrderId());
			getSqlMapClientTemplate().update("updateStatusOrder", params);
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO updateStatusOrder ", e);
			throw new DaoException("DaoException updateStatusOrder", e);
		}

	}

	/**
	 * Retourne l'adresse de facturation pour l'orderId
	 * 
	 */
	@Override
	public IAddress getBillingAddressForOrder(Long orderId) throws DaoException {
		IAddress adr = null;
		try {
			// Returns null when the order has no billing address; more than one match raises
			// DaoException.
			adr = (IAddress) getSqlMapClientTemplate().queryForObject("findAddressBillingForOrder", orderId);
			return adr;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getBillingAddressForOrder ", e);
			throw new DaoException("DaoException getBillingAddressForOrder", e);
		}
	}

	/**
	 * Retourne l'adresse de livraison pour l'orderId
	 */
	@Override
	public IAddress getDeliveryAddressForOrder(Long orderId) throws DaoException {
		IAddress adr = null;
		try {
			// Same lookup as the billing address, using the delivery statement; null when absent.
			adr = (IAddress) getSqlMapClientTemplate().queryForObject("findAddressDeliveryForOrder", orderId);
			return adr;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getDeliveryAddressForOrder ", e);
			throw new DaoException("DaoException getDeliveryAddressForOrder", e);
		}
	}

	/**
	 * Retourne l'adresse de commande pour l'orderId
	 */
	@Override
	public IAddress getOrderAddressForOrder(Long orderId) throws DaoException {
		IAddress adr = null;
		try {
			// Same lookup as the billing address, using the order-address statement; null when
			// absent.
			adr = (IAddress) getSqlMapClientTemplate().queryForObject("findAddressOrderForOrder", orderId);
			return adr;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getBillingAddressForOrder ", e);
			throw new DaoException("DaoException getBillingAddressForOrder", e);
		}
	}

	/**
	 * Retourne une liste de remises pour orderId les remises ne sont liée qu'à
	 * des commandes, pas à des lignes.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<IDiscountForOrder> getDiscountsForOrder(Long orderId) throws DaoException {
		List<IDiscountForOrder> listDiscount = null;
		try {
			// queryForList returns an empty list, not null, when no discount matches; the element
			// type is set by the statement's result map, and the cast is unchecked.
			listDiscount = (List<IDiscountForOrder>) getSqlMapClientTemplate().queryForList("findDiscountsForOrder",
					orderId);
			return listDiscount;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getDiscountsForOrder ", e);
			throw new DaoException("DaoException getDiscountsForOrder", e);
		}
	}

	/**
	 * Retourne une liste de remises pour orderLineId
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<IDiscountForOrder> getDiscountsForOrderLine(Long orderLineId) throws DaoException {
		List listDiscount = null;
		try {
			// Line-level discounts are keyed by the line id, not the order id, so the line must
			// already be persisted.
			listDiscount = getSqlMapClientTemplate().queryForList("findDiscountsForOrderLine", orderLineId);
			return listDiscount;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getDiscountsForOrder ", e);
			throw new DaoException("DaoException getDiscountsForOrder", e);
		}
	}

	/**
	 * Retourne la liste des transactions rattachées à la commande
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ITransaction> getTransactionsForOrder(Long orderId, Long langId) throws DaoException {
		List listTransaction = null;
		// The parameter map is built outside the try block, so only the query's own failure is
		// turned into DaoException; langId is passed along with orderId.
		Map params = new HashMap();
		params.put("orderId", orderId);
		params.put("langId", langId);
		try {
			listTransaction = getSqlMapClientTemplate().queryForList("findTransactionByOrder", params);
			return listTransaction;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getTransactionsForOrder ", e);
			throw new DaoException("DaoException getTransactionsForOrder", e);
		}
	}

	/**
	 * Retourne la liste des lignes de commandes
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<IOrderLine> getOrderLineForOrder(Long orderId) throws DaoException {
		List listOrderLine = null;
		try {
			// Returns the persisted lines of the order; an order with no lines gives an empty
			// list.
			listOrderLine = getSqlMapClientTemplate().queryForList("findOrderItemByOrder", orderId);
			return listOrderLine;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO findOrderItemByOrder", e);
			throw new DaoException("DaoException findOrderItemByOrder", e);
		}
	}

	/**
	 * Retourne l'historique des commandes clients
	 * 
	 * @param customerId
	 * @return liste des commandes du client
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<IOrder> getHistoricOrderForCustomer(Long customerId) throws DaoException {
		List<IOrder> listOrderHisto = null;
		try {
			// All orders of the customer as chosen by the statement, with no status filter;
			// compare getHistoricOrderForCustomerAndStatus below.
			listOrderHisto = (List<IOrder>) getSqlMapClientTemplate().queryForList("selectHistoriqueOrderForCustomer",
					customerId);
			return listOrderHisto;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getHistoricOrderForCustomer", e);
			throw new DaoException("DaoException getHistoricOrderForCustomer", e);
		}
	}

	/**
	 * Retourne la dernière commandes persistantes d'un client
	 */
	@Override
	public IOrder getPersistantCartForCustomer(Long customerId) throws DaoException {
		IOrder order = null;
		Map param = new HashMap();
		param.put("customerId", customerId);
		// The status is fixed to the persistent-cart status, so callers cannot choose another one;
		// the customer id and this status form the whole filter.
		param.put("statusId", StatusOrderEnum.STATUS_PERSISTENT_CART.getStatusId());
		try {
			// Expects at most one persistent cart per customer: none gives null, and several make
			// iBATIS raise an error, reported as DaoException.
			order = (IOrder) getSqlMapClientTemplate().queryForObject("selectPersitentCartForCustomer", param);
			return order;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getPersistantCartForCustomer", e);
			throw new DaoException("getPersistantCartForCustomer", e);

		}
	}

	/**
	 * Supprime la liste des remises appliquées sur un panier
	 */
	@Override
	public void deleteDiscountOrderLineForCartId(Long cartId) throws DaoException {
		try {
			// The number of deleted rows is discarded, so deleting for a cart with no line
			// discounts completes without error.
			getSqlMapClientTemplate().delete("deleteDiscountOrderLineForCartId", cartId);
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO deleteDiscountOrderLineForCartId", e);
			throw new DaoException("deleteDiscountOrderLineForCartId", e);
		}
	}

	/**
	 * Supprime la liste des lignes attachées à un panier
	 */
	@Override
	public void deleteOrderLineForCartId(Long cartId) throws DaoException {
		try {
			// Removes every line attached to the cart id; as with the other deletes, zero matching
			// rows is not an error.
			getSqlMapClientTemplate().delete("deleteOrderLineForCartId", cartId);
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO deleteOrderLineForCartId", e);
			throw new DaoException("deleteOrderLineForCartId", e);
		}
	}

	/**
	 * Supprime les remises appliquées à la commande
	 */
	@Override
	public void deleteDiscountForCartId(Long cartId) throws DaoException {
		try {
			// Removes the order-level discounts of the cart; line-level discounts are removed
			// separately by deleteDiscountOrderLineForCartId.
			getSqlMapClientTemplate().delete("deleteDiscountForCartId", cartId);
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO deleteDiscountForCartId", e);
			throw new DaoException("deleteDiscountForCartId", e);
		}
	}

	/**
	 * Supprime le panier persistant
	 */
	@Override
	public void deletePersistentCartForId(Long cartId) throws DaoException {
		try {
			// Removes the cart row itself; the lines and discounts are handled by the three delete
			// methods above.
			getSqlMapClientTemplate().delete("deletePersistentCartForId", cartId);
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO deletePersistentCartForId", e);
			throw new DaoException("deletePersistentCartForId", e);
		}
	}

	/**
	 * Retourne la liste des lignes de remboursement sur un remboursement.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ILineRepaid> getLinesRepaidForRepaymentId(Long repaymentId) throws DaoException {
		List line = null;
		try {
			// Lines of one repayment by repayment id; the repayments themselves come from
			// getRepayments.
			line = getSqlMapClientTemplate().queryForList("selectLinesRepaidForRepayment", repaymentId);
			return line;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getLinesRepaidForRepaymentId", e);
			throw new DaoException("DaoException getLinesRepaidForRepaymentId", e);
		}
	}

	/**
	 * Retourne la liste des remboursements sur une commande
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<IRepayment> getRepayments(Long orderId) throws DaoException {
		List repay = null;
		try {
			// Repayments of an order, each of which can be expanded with
			// getLinesRepaidForRepaymentId.
			repay = getSqlMapClientTemplate().queryForList("selectRepaymentForOrder", orderId);
			return repay;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getRepayments", e);
			throw new DaoException("DaoException getRepayments", e);
		}
	}

	/**
	 * Retourne un bill pour une commande orderId
	 */
	@Override
	public IBill getBillForOrder(Long orderId) throws DaoException {
		IBill bill = null;
		try {
			// A single bill per order is expected: null when none exists and DaoException when
			// more than one row matches.
			bill = (IBill) getSqlMapClientTemplate().queryForObject("selectBillForOrder", orderId);
			return bill;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getBillForOrder ", e);
			throw new DaoException("DaoException getBillForOrder", e);
		}
	}

	/**
	 * Retourne la liste des lignes de facturations de la facture billId
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ILineBill> getLinesForBill(Long billId) throws DaoException {
		List lineBill = null;
		try {
			// Takes a bill id, usually the id of the bill returned by getBillForOrder.
			lineBill = getSqlMapClientTemplate().queryForList("selectLinesForBill", billId);
			return lineBill;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getRepayments", e);
			throw new DaoException("DaoException getRepayments", e);
		}
	}

	/**
	 * Retourne la liste des demandes de retour sur la commande orderId
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<IReturnDemand> getListReturnDemandForOrder(Long orderId) throws DaoException {
		List returnDemand = null;
		try {
			// Return demands of an order; their lines come from
			// getLinesReturnDemandForReturnDemandId.
			returnDemand = getSqlMapClientTemplate().queryForList("selectReturnDemandsForOrder", orderId);
			return returnDemand;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getListReturnDemandForOrder ", e);
			throw new DaoException("DaoException getListReturnDemandForOrder", e);
		}
	}

	/**
	 * Retourne la liste des lignes de retour sur le retour by returnDemandId
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ILineReturnDemand> getLinesReturnDemandForReturnDemandId(Long returnDemandId) throws DaoException {
		List lineReturnDemand = null;
		try {
			lineReturnDemand = getSqlMapClientTemplate().queryForList("selectLinesReturnsDemand", returnDemandId);
			return lineReturnDemand;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getLinesReturnDemandForReturnDemandId ", e);
			throw new DaoException("DaoException getLinesReturnDemandForReturnDemandId", e);
		}
	}

	/**
	 * Retourne l'ordre d'annulation de la commande
	 */
	@Override
	public ICancellationOrder getCancellationOrderForOrder(Long orderId) throws DaoException {
		ICancellationOrder cancelOrder = null;
		try {
			// Single cancellation for the order, or null; its lines are loaded with
			// getLinesCancellationOrderForCancellationId.
			cancelOrder = (ICancellationOrder) getSqlMapClientTemplate().queryForObject("selectCancellationOrder",
					orderId);
			return cancelOrder;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getCancellationOrderForOrder ", e);
			throw new DaoException("getCancellationOrderForOrder ", e);
		}
	}

	/**
	 * Retourne la ligne d'annulation par rapport à l'id de la commande
	 * d'annulation
	 * 
	 * @param cancellationOrderId
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ILineCancelled> getLinesCancellationOrderForCancellationId(Long cancellationOrderId) throws DaoException {
		List lineCancelled = null;
		try {
			// Keyed by the cancellation id, not the order id.
			lineCancelled = getSqlMapClientTemplate().queryForList("selectLinesCancelledForCancelOrder",
					cancellationOrderId);
			return lineCancelled;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getLinesCancellationOrderForCancellationId ", e);
			throw new DaoException("DaoException getLinesCancellationOrderForCancellationId", e);
		}
	}

	/**
	 * Retourne la liste des lignes de colis
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ILinePacket> getLinesPacketForPacket(Long packetId) throws DaoException {
		List linePacket = null;
		try {
			// Lines of one packet; the packets of an order come from getPacketsForOrder.
			linePacket = getSqlMapClientTemplate().queryForList("selectLinesPackets", packetId);
			return linePacket;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getLinesPacketForPacket ", e);
			throw new DaoException("DaoException getLinesPacketForPacket", e);
		}

	}

	/**
	 * Retourne la liste d'objet de type Packet
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<IPacket> getPacketsForOrder(Long orderId) throws DaoException {
		List packet = null;
		try {
			// Packets of an order; each packet's id feeds getLinesPacketForPacket.
			packet = getSqlMapClientTemplate().queryForList("selectPacketForOrder", orderId);
			return packet;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getLinesPacketForPacket ", e);
			throw new DaoException("DaoException getLinesPacketForPacket", e);
		}
	}

	/**
	 * Retourne l'objet IReturnCause pour returnCauseId et langId
	 */
	@Override
	public IReturnCause getReturnCauseForId(Long returnCauseId, Long langId) throws DaoException {
		// The cause is looked up for a given language, so both keys are required by the statement;
		// a missing cause or translation gives null.
		Map param = new HashMap();
		param.put("returnCauseId", returnCauseId);
		param.put("langId", langId);
		IReturnCause returnCause = null;
		try {
			returnCause = (IReturnCause) getSqlMapClientTemplate().queryForObject("selectReturnCauseForId", param);
			return returnCause;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getReturnCauseForId ", e);
			throw new DaoException("getReturnCauseForId ", e);
		}

	}

	/**
	 * Retourne la liste des causes de retours
	 */	
	@Override
	public List<IReturnCause> getReturnCauses(Long langId) throws DaoException {
		Map param = new HashMap();
		param.put("langId", langId);
		List<IReturnCause> returnCauses = null;
		try {
			// Every return cause available in the given language; the language id is wrapped in a
			// map rather than passed alone.
			returnCauses = (List<IReturnCause>) getSqlMapClientTemplate().queryForList("selectReturnCauseForLangId", param);
			return returnCauses;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getCauseForLineReturnDemand ", e);
			throw new DaoException("getCauseForLineReturnDemand ", e);
		}
	}
	
	/**
	 * Retourne la liste des objets retours rattachés à une commande
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<IReturn> getReturnsForOrder(Long orderId) throws DaoException {
		List returns = null;
		try {
			// Returns of an order; each return's id feeds getLinesReturnForReturn and
			// getDiscountsForReturn.
			returns = getSqlMapClientTemplate().queryForList("selectReturnsForOrder ", orderId);
			return returns;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getReturnsForOrder ", e);
			throw new DaoException("DaoException getReturnsForOrder", e);
		}
	}

	/**
	 * Retourne les lignes de retours
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ILineReturn> getLinesReturnForReturn(Long returnId) throws DaoException {
		List returns = null;
		try {
			// Lines of one return by return id.
			returns = getSqlMapClientTemplate().queryForList("selectLinesReturns", returnId);
			return returns;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getLinesReturnForReturn ", e);
			throw new DaoException("DaoException getLinesReturnForReturn", e);
		}
	}

	/**
	 * Ajoute une demande de retour
	 */
	@Override
	public void addReturnDemand(IReturnDemand returnDemand) throws DaoException {
		try {
			// The demand object is the parameter; any generated id is whatever the statement
			// writes back onto it.
			getSqlMapClientTemplate().insert("insertReturnDemandForOrder", returnDemand);
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO addReturnDemand ", e);
			throw new DaoException("DaoException addReturnDemand", e);
		}

	}

	/**
	 * Ajoute une ligne de demande de retour
	 */
	@Override
	public void addLineReturnDemand(ILineReturnDemand lineReturnDemand) throws DaoException {
		try {
			// Inserts one line of a demand; the demand it belongs to must already exist if the
			// line refers to it.
			getSqlMapClientTemplate().insert("insertLineReturnDemand", lineReturnDemand);
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO addLineReturnDemand ", e);
			throw new DaoException("DaoException addLineReturnDemand", e);
		}

	}

	/**
	 * Retourne les données liées aux statuts de la commande
	 */
	@Override
	public IStatusOrder getStatusOrderForStatusId(Long statusId, Long langId) throws DaoException {
		// The result is cast to the concrete StatusOrder, so a result map that produces another
		// type raises a ClassCastException, which is not wrapped in DaoException.
		StatusOrder st = null;
		try {
			Map params = new HashMap();
			params.put("statusId", statusId);
			params.put("langId", langId);
			// The status label depends on langId; an unknown status or language gives null.
			st = (StatusOrder) getSqlMapClientTemplate().queryForObject("selectStatusOrderForStatus", params);
			return st;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getStatusOrderForOrder ", e);
			throw new DaoException("DaoException getStatusOrderForOrder", e);
		}
	}

	/**
	 * Retourne le dernier changement de statut d'une commande
	 */
	@Override
	public Date getLastChangeOfStatusOrder(Long orderId, Long statusId) throws DaoException {
		Date dateChange = null;
		try {
			Map params = new HashMap();
			params.put("statusId", statusId);
			params.put("orderId", orderId);
			// Returns the date of the most recent change to the given status for the order, as
			// computed by the statement, or null when the order never had that status.
			dateChange = (Date) getSqlMapClientTemplate().queryForObject("selectLastChangeOfStatusOrder", params);
			return dateChange;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getLastChangeOfStatusOrder ", e);
			throw new DaoException("DaoException getLastChangeOfStatusOrder", e);
		}
	}

	/**
	 * Retourne les données liées aux statuts des lignes de la commande
	 */
	@Override
	public IStatusOrder getStatusOrderLineForStatusId(Long statusId, Long langId) throws DaoException {
		StatusOrder st = null;
		try {
			Map params = new HashMap();
			params.put("statusId", statusId);
			params.put("langId", langId);
			// Same as getStatusOrderForStatusId but reads line statuses through a separate
			// statement; the concrete-type cast applies here too.
			st = (StatusOrder) getSqlMapClientTemplate().queryForObject("selectStatusOrderLineForStatus", params);
			return st;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getStatusOrderForOrder ", e);
			throw new DaoException("DaoException getStatusOrderForOrder", e);
		}
	}

	/**
	 * Retourne un objet IReturn par rapport au returnId
	 */
	@Override
	public IReturn getReturnForId(Long returnId) throws DaoException {
		IReturn Return = null;
		try {
			// Single return by id; null when it does not exist.
			Return = (IReturn) getSqlMapClientTemplate().queryForObject("selectReturnForId", returnId);
			return Return;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getReturnForId ", e);
			throw new DaoException("DaoException getReturnForId", e);
		}
	}

	/**
	 * Retourne la liste des remises globales pour une facture
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<IDiscountForOrder> getDiscountsForBill(Long billId) throws DaoException {
		List discounts = null;
		try {
			// Order-level discounts attached to a bill.
			discounts = getSqlMapClientTemplate().queryForList("selectDiscountsForBill", billId);
			return discounts;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getDiscountsForBill ", e);
			throw new DaoException("DaoException getDiscountsForBill", e);
		}
	}

	/**
	 * Retourne la liste des remises globales pour un avoir
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<IDiscountForOrder> getDiscountsForReturn(Long returnId) throws DaoException {
		List discounts = null;
		try {
			// Order-level discounts attached to a return, read the same way as those of a bill.
			discounts = getSqlMapClientTemplate().queryForList("selectDiscountsForReturn", returnId);
			return discounts;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getDiscountsForBill ", e);
			throw new DaoException("DaoException getDiscountsForBill", e);
		}
	}

	/**
	 * Ajoute une quantité à la réservation (panier ou commande suivant le type)
	 * d'un inventoryId
	 */
	@Override
	public void addQuantityReservationForInventory(Long inventoryId, Long quantity, TypeReservationEnum type)
			throws DaoException {
		Map param = new HashMap();
		param.put("inventoryId", inventoryId);
		// The sign of quantity is dropped, so -5 and 5 both reserve 5; a null quantity fails on
		// unboxing with a NullPointerException.
		param.put("quantity", Math.abs(quantity));
		// Direction is carried only by which flag key is present:
		// removeQuantityReservationForInventory sends the same statements with a remove key
		// instead of add.
		param.put("add", true);
		try {

			// type must not be null, or equals throws outside the DataAccessException handler; any
			// type other than CART, not just an order type, goes to the order reservation
			// statement.
			if (type.equals(TypeReservationEnum.CART)) {
				getSqlMapClientTemplate().update("updateReservationCartForInventory", param);
			} else {
				getSqlMapClientTemplate().update("updateReservationOrderForInventory", param);
			}
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO addQuantityReservationForInventory ", e);
			throw new DaoException("DaoException addQuantityReservationForInventory", e);
		}

	}

	/**
	 * Retourne la quantité de réservation pour un inventoryId (suivant le type
	 * demandé)
	 */
	@Override
	public Long getReservationForInventory(Long inventoryId, TypeReservationEnum type) throws DaoException {
		Long nbQuantity = null;
		try {
			// As in the add and remove methods, CART selects the cart reservation and every other
			// type selects the order reservation.
			if (type.equals(TypeReservationEnum.CART)) {
				nbQuantity = (Long) getSqlMapClientTemplate().queryForObject("selectReservationCartForInventory",
						inventoryId);
			} else {
				nbQuantity = (Long) getSqlMapClientTemplate().queryForObject("selectReservationOrderForInventory",
						inventoryId);
			}
			// Si la quantité pour l'inventaire n'est pas positionnée, on
			// l'initialise à zéro
			if (nbQuantity == null) {
				// A missing reservation reads as 0 and a reservation row is created for the
				// inventory. The 0 returned is this local default, not a value read back from the
				// new row. For example, the first call for an inventory returns 0 and inserts a
				// row; later calls read the stored value.
				nbQuantity = 0L;
				getSqlMapClientTemplate().insert("createReservationForInventory", inventoryId);

			}
			return nbQuantity;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getReservationForInventory ", e);
			throw new DaoException("DaoException getReservationForInventory", e);
		}
	}

	/**
	 * Retire une quantité de réservation d'un inventoryId
	 */
	@Override
	public void removeQuantityReservationForInventory(Long inventoryId, Long quantity, TypeReservationEnum type)
			throws DaoException {
		Map param = new HashMap();
		param.put("inventoryId", inventoryId);
		// As in the add method, the quantity's sign is ignored; the remove flag tells the shared
		// statement to subtract.
		param.put("quantity", Math.abs(quantity));
		param.put("remove", true);
		try {
			// The same statement names as the add method are used, chosen by reservation type the
			// same way.
			if (type.equals(TypeReservationEnum.CART)) {
				getSqlMapClientTemplate().update("updateReservationCartForInventory", param);
			} else {
				getSqlMapClientTemplate().update("updateReservationOrderForInventory", param);
			}

		} catch (DataAccessException e) {
			LOG.error("Erreur DAO removeQuantityReservationForInventory ", e);
			throw new DaoException("DaoException removeQuantityReservationForInventory ", e);
		}

	}

	/**
	 * Ajoute une quantité dans la réservation d'un inventoryId (total
	 * réservation) retire dans la réservation panier.
	 * 
	 * @param inventoryId
	 * @param quantity
	 * @throws DaoException
	 */
	@Override
	public void transfertQuantityReservationCartForReservationOrderDelivered(Long inventoryId, Long quantity)
			throws DaoException {
		Map param = new HashMap();
		param.put("inventoryId", inventoryId);
		try {
			// A single update statement moves the quantity between the cart and order
			// reservations, so both changes are applied together by that one statement. The
			// quantity is made positive first.
			param.put("quantity", Math.abs(quantity));
			getSqlMapClientTemplate().update("transfertQuantityReservationCartForReservationOrderDelivered", param);
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO transfertQuantityReservationCartForReservationOrderDelivered ", e);
			throw new DaoException("DaoException transfertQuantityReservationCartForReservationOrderDelivered ", e);
		}

	}

	/**
	 * Loads one return demand by id; null when none exists, and an error when several rows match.
	 */
	@Override
	public IReturnDemand getReturnDemandById(Long returnDemandId) throws DaoException {
		IReturnDemand rd = null;
		try {
			rd = (IReturnDemand) getSqlMapClientTemplate().queryForObject("getReturnDemandById", returnDemandId);
			return rd;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getReturnDemandById ", e);
			throw new DaoException("DaoException getReturnDemandById ", e);
		}
	}

	/**
	 * Retourne une liste de commandes en fonction d'un customerId et d'un
	 * statusOrder
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<IOrder> getHistoricOrderForCustomerAndStatus(Long customerId, Long statusId) throws DaoException {
		// Like getHistoricOrderForCustomer, but filtered by a status supplied by the caller.
		List listOrderHisto = null;
		Map param = new HashMap();
		param.put("customerId", customerId);
		param.put("statusId", statusId);

		try {
			listOrderHisto = getSqlMapClientTemplate().queryForList("selectHistoriqueOrderForCustomerAndStatus", param);
			return listOrderHisto;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getHistoricOrderForCustomerAndStatus", e);
			throw new DaoException("DaoException getHistoricOrderForCustomerAndStatus", e);
		}
	}

	/**
	 * Calls the raw SqlMapClient instead of the template, so the checked SQLException is caught
	 * here and Spring's exception translation does not apply. Each call returns the value produced
	 * by selectNextOrderId, with no parameter.
	 */
	@Override
	public Long getNextOrderId() throws DaoException {
		try {
			return (Long) getSqlMapClient().queryForObject("selectNextOrderId");
		} catch (SQLException e) {
			LOG.error("Erreur DAO getNextOrderId ", e);
			throw new DaoException("DaoException getNextOrderId ", e);
		}
	}

	/**
	 * Same direct SqlMapClient call as getNextOrderId, for the transaction number statement.
	 */
	@Override
	public Long getNextTransactionNumber() throws DaoException {
		try {
			return (Long) getSqlMapClient().queryForObject("selectNextTransactionNumber");
		} catch (SQLException e) {
			LOG.error("Erreur DAO getNextTransactionNumber ", e);
			throw new DaoException("DaoException getNextTransactionNumber ", e);
		}
	}

	/**
	 * Changes the status of one line, identified by its id; the other fields of the line object
	 * are not sent.
	 */
	@Override
	public void updateStatusOrderLine(IOrderLine orderLine, Long statusOrderLineId) throws DaoException {
		try {
			Map params = new HashMap();
			params.put("statusId", statusOrderLineId);
			params.put("orderLineId", orderLine.getOrderLineId());
			getSqlMapClientTemplate().update("updateStatusOrderLine", params);
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO updateStatusOrderLine ", e);
			throw new DaoException("DaoException updateStatusOrderLine", e);
		}

	}

	/**
	 * Change le statut de toutes les lignes de commandes pour une orderId
	 */
	@Override
	public void updateAllStatusOrderLineForOrder(Long orderId, Long statusOrderLineId) throws DaoException {
		// Applies one status to every line of the order in a single update, regardless of each
		// line's current status.
		try {
			Map params = new HashMap();
			params.put("statusId", statusOrderLineId);
			params.put("orderId", orderId);
			getSqlMapClientTemplate().update("updateAllStatusOrderLineForOrder", params);
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO updateStatusOrderLine ", e);
			throw new DaoException("DaoException updateStatusOrderLine", e);
		}

	}

	/**
	 * Writes the given business reference onto the order row with that id; a null orderBiz is
	 * passed through as is.
	 */
	@Override
	public void updateOrderBiz(Long orderId, String orderBiz) throws DaoException {
		try {
			Map params = new HashMap();
			params.put("orderBiz", orderBiz);
			params.put("orderId", orderId);
			getSqlMapClientTemplate().update("updateOrderBiz", params);
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO updateOrderBiz ", e);
			throw new DaoException("DaoException updateOrderBiz", e);
		}

	}

	/**
	 * Only returnId reaches the statement; storeId and langId are accepted but not used.
	 */
	@Override
	public List<IRepayment> getRepaymentForReturn(Long returnId, Long storeId, Long langId) throws DaoException {
		List<IRepayment> repaymentList = null;
		try {
			repaymentList = (List<IRepayment>) getSqlMapClientTemplate().queryForList("selectRepaymentForReturn",
					returnId);
			return repaymentList;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getRepaymentForReturn ", e);
			throw new DaoException("DaoException getRepaymentForReturn", e);
		}

	}

	@Override
	public ITransaction getTransactionForTransactionId(Long transactionId) throws DaoException {
		ITransaction transaction = null;
		try {
			// Single transaction by id, or null when none exists.
			transaction = (ITransaction) getSqlMapClientTemplate().queryForObject("selecTransactionForTransactionId",
					transactionId);
			return transaction;
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getTransactionForTransactionId ", e);
			throw new DaoException("DaoException getTransactionForTransactionId", e);
		}

	}

	@Override
	public void updateTransaction(ITransaction transaction, StatusTransactionEnum statusTransaction) throws DaoException {
		// The status comes from the statusTransaction argument, not from the transaction; the
		// other values are read from the transaction's getters at the time of the call.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("transactionId", transaction.getTransactionId());
		params.put("dateTransaction", transaction.getDateTransaction());
		params.put("transactionBiz", transaction.getTransactionBiz());
		params.put("soldeAmount", transaction.getSoldeAmount());
		params.put("validAmount", transaction.getValidAmount());
		params.put("statusTransactionId", statusTransaction.getStatusId());
		params.put("customFields", transaction.getCustomFields());
		try {
			getSqlMapClientTemplate().update("updateTransaction", params);
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO updateTransaction ", e);
			throw new DaoException("DaoException updateTransaction", e);
		}
	}

	/**
	 * Resolves the internal order id from its business reference; null when none matches. The
	 * reference is added to the log and exception text for context.
	 */
	@Override
	public Long getOrderIdForIdBiz(String orderBiz) throws DaoException {
		try {
			return (Long) getSqlMapClientTemplate().queryForObject("getOrderIdForIdBiz", orderBiz);
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getOrderIdForIdBiz " + orderBiz, e);
			throw new DaoException("DaoException getOrderIdForIdBiz " + orderBiz, e);
		}

	}

	/**
	 * Maps a business status code to its internal id; null when the code is unknown.
	 */
	@Override
	public Long getStatusOrderIdByStatusBiz(String statusBiz) throws DaoException {
		try {
			return (Long) getSqlMapClientTemplate().queryForObject("getStatusOrderIdByStatusBiz", statusBiz);
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getStatusOrderIdByStatusBiz " + statusBiz, e);
			throw new DaoException("DaoException getStatusOrderIdByStatusBiz " + statusBiz, e);
		}

	}

	/**
	 * Same lookup as getStatusOrderIdByStatusBiz but against line statuses, through a separate
	 * statement.
	 */
	@Override
	public Long getStatusOrderLineIdByStatusBiz(String statusOrderLineBiz) throws DaoException {
		try {
			return (Long) getSqlMapClientTemplate().queryForObject("getStatusOrderLineIdByStatusBiz",
					statusOrderLineBiz);
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getStatusOrderIdByStatusBiz " + statusOrderLineBiz, e);
			throw new DaoException("DaoException getStatusOrderIdByStatusBiz " + statusOrderLineBiz, e);
		}
	}

	@Override
	public void addHistoricOrderStatus(Long orderId, String userChange, Long statusId) throws DaoException {
		try {
			Map<String,Object> param = new HashMap<String, Object>();
			param.put("orderId", orderId);
			param.put("statusId", statusId);
			// The change date is taken from this server's clock when the method is called, not
			// supplied by the caller.
			param.put("dateChange", new Date());
			param.put("userChange", userChange);
			getSqlMapClientTemplate().insert("addHistoricOrderStatus", param);
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO addHistoricOrderStatus orderId=" + orderId + " statusId=" + statusId, e);
			throw new DaoException("Erreur DAO addHistoricOrderStatus orderId=" + orderId + " statusId=" + statusId, e);
		}
	}

	/**
	 * Has no try block and declares no DaoException, so a DataAccessException reaches the caller
	 * unwrapped and unlogged.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<IDiscountForOrder> getDiscountsForOrderLinesByOrderId(Long orderId) {
			// Returns the line-level discounts of all lines of an order in one query, an empty
			// list when there are none.
			return (List<IDiscountForOrder>) getSqlMapClientTemplate().queryForList("findDiscountsLinesForOrder", orderId);
	}
}
