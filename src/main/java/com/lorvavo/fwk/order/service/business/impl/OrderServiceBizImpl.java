/*
 * Service layer for orders that turns carts into stored orders, reads orders and their related
 * data back, and keeps stock reservations and status history. Writes go through IOrderDao in a
 * fixed order: parent rows are written before the rows that take their ids, and child rows are
 * deleted before the cart they belong to. The load methods cast the given interface to its
 * concrete entity and fill one field from the DAO. Return causes, status labels and status ids are
 * kept in ICacheService under string keys. Most methods log a DaoException and return null or
 * leave the entity unchanged; the create, delete, return-demand insert and id-sequence methods
 * wrap it in a ServiceException.
 */
package com.lorvavo.fwk.order.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Converter;
import com.lorvavo.fwk.common.tool.PdfConverter;
import com.lorvavo.fwk.order.dao.IOrderDao;
import com.lorvavo.fwk.order.entity.IAddress;
import com.lorvavo.fwk.order.entity.IBill;
import com.lorvavo.fwk.order.entity.ICancellationOrder;
import com.lorvavo.fwk.order.entity.ICartOrder;
import com.lorvavo.fwk.order.entity.IDiscountForOrder;
import com.lorvavo.fwk.order.entity.ILineBill;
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
import com.lorvavo.fwk.order.entity.impl.Address;
import com.lorvavo.fwk.order.entity.impl.Bill;
import com.lorvavo.fwk.order.entity.impl.CancellationOrder;
import com.lorvavo.fwk.order.entity.impl.LineReturnDemand;
import com.lorvavo.fwk.order.entity.impl.Order;
import com.lorvavo.fwk.order.entity.impl.OrderLine;
import com.lorvavo.fwk.order.entity.impl.Packet;
import com.lorvavo.fwk.order.entity.impl.Return;
import com.lorvavo.fwk.order.entity.impl.ReturnDemand;
import com.lorvavo.fwk.order.entity.impl.StatusOrder;
import com.lorvavo.fwk.order.entity.impl.Transaction;
import com.lorvavo.fwk.order.enumeration.StatusOrderEnum;
import com.lorvavo.fwk.order.enumeration.StatusTransactionEnum;
import com.lorvavo.fwk.order.enumeration.TypeReservationEnum;
import com.lorvavo.fwk.order.service.business.IOrderServiceBiz;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implémente les appels JAVA vers la couche DAO pour le module commande<br/>
 * l'utilisation des lignes et de l'adresse pour une commande sont optionnelles<br/>
 */
public class OrderServiceBizImpl implements IOrderServiceBiz {

	/**
	 * One static logger shared by all instances; every caught DAO failure is written here with the
	 * method name as prefix.
	 */
	private final static Log log = LogFactory.getLog(OrderServiceBizImpl.class);

	/**
	 * Injected through setOrderDao; every persistence call in this class goes through it, so it
	 * must be set before any method is called.
	 */
	protected IOrderDao						orderDao;

	/**
	 * Injected through setCacheService; getReturnCauses, the two status loaders and the two
	 * status-id lookups read it without a null check, so it must be set before they run.
	 */
	protected ICacheService					cacheService;

	/**
	 * @param cacheService the cacheService to set
	 */
	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	/**
	 * @param orderDao
	 *            the orderDao to set
	 */
	public void setOrderDao(IOrderDao orderDao) {
		this.orderDao = orderDao;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lorvavo.fwk.order.service.business.IOrderServiceBiz#createOrder
	 * (com .pictime.fwk.order.entity.ICartOrder, long)
	 */
	@Override
	public IOrder createOrder(ICartOrder cart, long statusId) throws ServiceException {
		// The Order is built from the cart. An id already carried over is kept, and only a null id
		// draws a fresh one from the DAO sequence.
		Order order = new Order(cart);
		try {
			if (order.getOrderId() == null) {
				order.setOrderId(orderDao.getNextOrderId());
			}
			order.setStatusId(statusId);
			order.setDateOrder(new Date());

			Long adressBillingId = null;
			Long adressOrderId = null;
			Long adressDeliveryId = null;

			// The billing and delivery addresses are inserted on every call, while the order
			// address is inserted only when present. Each insert returns a generated id that is
			// stored on the order before the header row is written.
			Address adr = new Address(order.getAddressBilling());
			adressBillingId = orderDao.insertAddressBilling(adr);
			order.setAdressBillingId(adressBillingId);
			if (order.getAddressOrder() != null) {
				adr = new Address(order.getAddressOrder());
				adressOrderId = orderDao.insertAddressOrder(adr);
				order.setAdressOrderId(adressOrderId);
			}

			adr = new Address(order.getAddressDelivery());
			adressDeliveryId = orderDao.insertAddressDelivery(adr);
			order.setAdressDeliveryId(adressDeliveryId);

			// The header is written after the addresses and before transactions, lines and
			// discounts, which all take their order id from it. A DaoException part way leaves the
			// earlier rows in place, and the error is raised to the caller.
			orderDao.createHeaderOrder(order);
			order.setOrderId(order.getOrderId());
			// Each cart transaction is copied into a new Transaction stamped with this order's id.
			// The cart's own objects are never modified.
			if (cart.getTransactions() != null) {
				for (ITransaction tr : cart.getTransactions()) {
					Transaction t = new Transaction(tr);
					t.setOrderId(order.getOrderId());
					orderDao.insertTransaction(order, t);
				}
			}
			// insertLinesOrder takes the whole order. Line discounts are inserted afterwards, per
			// line of the order's item list, so each line row exists before its discounts.
			if (cart.getItemsForCartOrder() != null) {
				orderDao.insertLinesOrder(order);
				for (IOrderLine item : order.getItemsForOrder()) {

					if (item.getDiscountsForLineOrder() != null) {
						for (IDiscountForOrder discount : item
								.getDiscountsForLineOrder()) {
							orderDao.insertDiscountLineOrder(item, discount);
						}
					}
				}
			}

			// Order-level discounts are written last, one DAO call per discount, with the order
			// passed as owner.
			if (cart.getDiscountsForOrder() != null) {
				for (IDiscountForOrder discount : cart.getDiscountsForOrder()) {
					orderDao.insertDiscountOrder(order, discount);
				}
			}

		} catch (DaoException e) {
			// The DaoException is logged and then wrapped, so callers see a ServiceException with
			// the DAO error as its cause.
			log.error("createOrder " + e);
			throw new ServiceException("createOrder ", e);
		}
		return order;
	}

	@Override
	public Long createPersistentCart(ICartOrder cart) throws ServiceException {
		// A persistent cart gets today's date and the fixed persistent-cart status. Addresses,
		// transactions and discounts are not stored here, only the header and the lines.
		Order order = new Order(cart);
		order.setDateOrder(new Date());
		order.setStatusId(StatusOrderEnum.STATUS_PERSISTENT_CART
				.getStatusId());
		try {
			if (order.getOrderId() == null) {
				order.setOrderId(orderDao.getNextOrderId());
			}
			orderDao.createHeaderOrder(order);

			if (cart.getItemsForCartOrder() != null) {
				orderDao.insertLinesOrder(order);
			}

		} catch (DaoException e) {
			log.error("createPersistentCart " + e);
			throw new ServiceException("createPersistentCart ", e);
		}
		// The id is returned only once the header and lines have been stored.
		return order.getOrderId();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvavo.fwk.order.service.business.IOrderServiceBiz#getOrderForId(java
	 * .lang.Long)
	 */
	@Override
	public IOrder getOrderForId(Long orderId) {
		// A DaoException is logged and null is returned. A caller that gets null cannot tell from
		// the result alone whether the lookup failed.
		IOrder order = null;
		try {
			order = orderDao.getOrderById(orderId);
		} catch (DaoException e) {
			log.error("getOrderForId " + e);
		}
		return order;
	}

	@Override
	public List<IOrder> getHistoricsOrder(Long customerId) {
		List<IOrder> listHisto = null;
		try {
			// Plain delegation. The result is null when the DAO call fails.
			listHisto = orderDao.getHistoricOrderForCustomer(customerId);
		} catch (DaoException e) {
			log.error("getHistoricsOrder " + e);
		}
		return listHisto;
	}

	@Override
	public IOrder getPersistentCart(Long customerId) {
		IOrder order = null;
		try {
			// The header is read first and its lines are loaded into it. If loading the lines
			// fails, loadOrderLineToOrder logs the error and the cart is still returned with its
			// items unchanged.
			order = orderDao.getPersistantCartForCustomer(customerId);
			if (order != null) {
				loadOrderLineToOrder(order);
			}
		} catch (DaoException e) {
			log.error("getPersistentCart " + e);
		}
		return order;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lorvavo.fwk.order.service.business.IOrderServiceBiz#setStatusOrder(
	 * com.lorvavo.fwk.order.entity.IOrder, java.lang.Long)
	 */
	@Override
	public void setStatusOrder(IOrder order, Long statusCmdId) {
		try {
			// The database is updated before the in-memory status. If the update throws, control
			// jumps past the setter and the object keeps its old status. The cast means only Order
			// instances are accepted.
			orderDao.updateStatusOrder(order, statusCmdId);
			Order c = (Order) order;
			c.setStatusId(statusCmdId);
		} catch (DaoException e) {
			log.error("setStatusOrder " + e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lorvavo.fwk.order.service.business.IOrderServiceBiz#addTransaction(
	 * com.lorvavo.fwk.order.entity.IOrder,
	 * com.lorvavo.fwk.order.entity.ITransaction)
	 */
	@Override
	public void addTransaction(IOrder order, ITransaction transac) {
		// The new Transaction is stamped with the order id before insertion. The in-memory list
		// update sits after the try, so it runs whether or not the insert succeeded.
		Transaction transaction = new Transaction(transac);
		transaction.setOrderId(order.getOrderId());
		try {
			orderDao.insertTransaction(order, transaction);
		} catch (DaoException e) {
			log.error("addTransaction " + e);
		}
		Order c = (Order) order;
		// The transaction list is created lazily, so an order with no list gets a one-element list
		// after this call.
		if (c.getTransactions() == null) {
			c.setTransactions(new ArrayList<ITransaction>());
		}
		c.getTransactions().add(transaction);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lorvavo.fwk.order.service.business.IOrderServiceBiz#loadAddressBillingToOrder
	 * (com.lorvavo.fwk.order.entity.IOrder)
	 */
	@Override
	public void loadAddressBillingToOrder(IOrder order) {
		// This loader and the ones below it share one pattern: look up by the order's id, set the
		// field on the concrete Order, and leave the field as it was if the DAO throws.
		Order ord = (Order) order;
		try {
			ord.setAddressBilling(orderDao.getBillingAddressForOrder(order
					.getOrderId()));
		} catch (DaoException e) {
			log.error("loadAddressBillingToOrder " + e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lorvavo.fwk.order.service.business.IOrderServiceBiz#loadAddressOrderToOrder
	 * (com.lorvavo.fwk.order.entity.IOrder)
	 */
	@Override
	public void loadAddressOrderToOrder(IOrder order) {
		// Reads the order address into the Order. A DAO failure leaves the current value in place.
		Order ord = (Order) order;
		try {
			ord.setAddressOrder(orderDao.getOrderAddressForOrder(order
					.getOrderId()));
		} catch (DaoException e) {
			log.error("loadAddressOrderToOrder " + e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lorvavo.fwk.order.service.business.IOrderServiceBiz#loadDeliveryAddressToOrder
	 * (com.lorvavo.fwk.order.entity.IOrder)
	 */
	@Override
	public void loadDeliveryAddressToOrder(IOrder order) {
		// Reads the delivery address into the Order. A DAO failure leaves the current value in
		// place.
		Order ord = (Order) order;
		try {
			ord.setAddressDelivery(orderDao.getDeliveryAddressForOrder(order
					.getOrderId()));
		} catch (DaoException e) {
			log.error("loadDeliveryAddressToOrder " + e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lorvavo.fwk.order.service.business.IOrderServiceBiz#loadDiscountToOrder
	 * (com.lorvavo.fwk.order.entity.IOrder)
	 */
	@Override
	public void loadDiscountToOrder(IOrder order) {
		// Reads only order-level discounts; line discounts are loaded by
		// loadOrderLineWithDiscountToOrder or loadDiscountToOrderLine.
		Order ord = (Order) order;
		try {
			ord.setDiscountsForOrder(orderDao.getDiscountsForOrder(order
					.getOrderId()));
		} catch (DaoException e) {
			log.error("loadDiscountToOrder " + e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lorvavo.fwk.order.service.business.IOrderServiceBiz#loadOrderLineToOrder
	 * (com.lorvavo.fwk.order.entity.IOrder)
	 */
	@Override
	public void loadOrderLineToOrder(IOrder order) {
		// Replaces the whole item list with what the DAO returns for the order id.
		Order ord = (Order) order;
		try {
			ord.setItemsForOrder(orderDao
					.getOrderLineForOrder(order.getOrderId()));
		} catch (DaoException e) {
			log.error("loadOrderLineToOrder " + e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lorvavo.fwk.order.service.business.IOrderServiceBiz#loadOrderLineWithDiscountToOrder
	 * (com.lorvavo.fwk.order.entity.IOrder)
	 */
	@Override
	public void loadOrderLineWithDiscountToOrder(IOrder order) {
		// The lines are reloaded first, which replaces any list already on the order. Discounts
		// are then fetched line by line. A failure on one line is logged and the loop moves on, so
		// the other lines still get their discounts.
		loadOrderLineToOrder(order);

		if (order.getItemsForOrder() != null) {
			for (IOrderLine ol : order.getItemsForOrder()) {
				try {
					OrderLine o = (OrderLine) ol;
					o.setDiscountsForLineOrder(orderDao
							.getDiscountsForOrderLine(ol.getOrderLineId()));
				} catch (DaoException e) {
					log.error("loadOrderLineWithDiscountToOrder " + e);
				}
			}
		}
	}

	@Override
	public void loadTransactionToOrder(IOrder order) {
		// Transactions are read in the order's own language id, unlike getListTransactionForOrder,
		// which takes the language as a parameter.
		Order ord = (Order) order;
		try {
			ord.setTransactions(orderDao.getTransactionsForOrder(
					order.getOrderId(), order.getLangId()));
		} catch (DaoException e) {
			log.error("loadTransactionToOrder " + e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lorvavo.fwk.order.service.business.IOrderServiceBiz#loadDiscountToOrderLine
	 * (com.lorvavo.fwk.order.entity.IOrderLine)
	 */
	@Override
	public void loadDiscountToOrderLine(IOrderLine orderLine)
			throws ServiceException {

		// Although ServiceException is declared, a DAO failure is only logged and the line keeps
		// its previous discounts.
		OrderLine ord = (OrderLine) orderLine;
		try {
			ord.setDiscountsForLineOrder(orderDao
					.getDiscountsForOrderLine(orderLine.getOrderLineId()));
		} catch (DaoException e) {
			log.error("loadDiscountToOrderLine " + e);
		}
	}

	@Override
	public List<IDiscountForOrder> loadDiscountsByOrderId(Long orderId)
			throws ServiceException {

		// The DAO result is returned as is, with no catch around the call, so the list and any
		// error reach the caller unchanged.
		List<IDiscountForOrder> linesDiscount = null;
		linesDiscount = orderDao.getDiscountsForOrderLinesByOrderId(orderId);

		return linesDiscount;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lorvavo.fwk.order.service.business.IOrderServiceBiz#deletePersistentCartForId
	 * (java.lang.Long)
	 */
	@Override
	public void deletePersistentCartForId(Long cartId) throws ServiceException {
		// Deletes run from the most dependent rows up: line discounts, cart discounts, lines, then
		// the cart itself. If one step fails, the earlier deletes stay done and a ServiceException
		// is raised.
		try {
			orderDao.deleteDiscountOrderLineForCartId(cartId);
			orderDao.deleteDiscountForCartId(cartId);
			orderDao.deleteOrderLineForCartId(cartId);
			orderDao.deletePersistentCartForId(cartId);
		} catch (DaoException e) {
			log.error("deletePersistentCartForId " + e);
			throw new ServiceException("deletePersistentCartForId ", e);
		}
	}

	@Override
	public void addReturnDemand(IOrder order, IReturnDemand r) throws ServiceException {
		try {
			// The interface is cast to ReturnDemand. The order id is filled from the order only
			// when the demand has none, so an id already set is kept.
			ReturnDemand returnDemand = (ReturnDemand) r;
			if (returnDemand.getOrderId() == null) {
				returnDemand.setOrderId(order.getOrderId());
			}
			// The header is inserted first. Each line is then given the return-demand id that the
			// header carries after the insert, and inserted.
			orderDao.addReturnDemand(returnDemand);
			if (returnDemand.getLinesReturnDemand() != null) {
				for (ILineReturnDemand lrd : returnDemand.getLinesReturnDemand()) {
					LineReturnDemand l = (LineReturnDemand) lrd;
					l.setReturnDemandId(returnDemand.getReturnDemandId());
					orderDao.addLineReturnDemand(lrd);
				}
			}
		} catch (DaoException e) {
			log.error("addReturnDemand " + e);
			throw new ServiceException("addReturnDemand ", e);
		}
	}

	@Override
	public IBill getBillForOrder(Long orderId) throws ServiceException {
		Bill bill = null;
		try {
			// The bill's lines are attached only when a bill is found. A DAO failure after the
			// bill was read still returns the bill, without its lines.
			bill = (Bill) orderDao.getBillForOrder(orderId);
			if (bill != null) {
				bill.setLinesBill(orderDao.getLinesForBill(bill.getBillId()));
			}
		} catch (DaoException e) {
			log.error("getBillForOrder " + e);
		}
		return bill;
	}

	@Override
	public List<IPacket> getListPacketForOrder(Long orderId)
			throws ServiceException {
		List<IPacket> packets = null;
		try {
			// The list is assigned before the loop. If the lines call fails on, say, the second of
			// three packets, the list is still returned, with lines only on the first packet.
			packets = orderDao.getPacketsForOrder(orderId);
			if (packets != null) {
				for (IPacket p : packets) {

					Packet pack = (Packet) p;
					pack.setLinesPackets(orderDao.getLinesPacketForPacket(p
							.getPacketId()));
				}
			}
		} catch (DaoException e) {
			log.error("getListPacketForOrder " + e);
		}
		return packets;
	}

	@Override
	public List<IReturnDemand> getListReturnDemandForOrder(Long orderId,
			Long langId) throws ServiceException {
		List<IReturnDemand> returnDemands = null;
		try {
			// Each demand gets its return only when a return id is set, always gets its lines, and
			// gets its cause in langId only when a cause id is set.
			returnDemands = orderDao.getListReturnDemandForOrder(orderId);
			if (returnDemands != null) {
				for (IReturnDemand dem : returnDemands) {
					ReturnDemand d = (ReturnDemand) dem;
					if (dem.getReturnId() != null) {
						d.setReturn(orderDao.getReturnForId(d.getReturnId()));
					}
					d.setLinesReturnDemand(orderDao
							.getLinesReturnDemandForReturnDemandId(d
									.getReturnDemandId()));
					if (dem.getReturnDemandCauseId() != null) {
						d.setReturnDemandCause(orderDao.getReturnCauseForId(
								dem.getReturnDemandCauseId(), langId));
					}
				}
			}
		} catch (DaoException e) {
			log.error("getListReturnDemandForOrder " + e);
		}
		return returnDemands;
	}

	@Override
	public List<ITransaction> getListTransactionForOrder(Long orderId,
			Long langId) throws ServiceException {
		List<ITransaction> transactions = null;
		try {
			// Transactions are read in the given language. The result is null on DAO failure.
			transactions = orderDao.getTransactionsForOrder(orderId, langId);

		} catch (DaoException e) {
			log.error("getListTransactionForOrder " + e);
		}
		return transactions;
	}

	@Override
	public List<IReturnCause> getReturnCauses(Long langId, IContext context)
			throws ServiceException {
		List<IReturnCause> causes = null;
		// The key joins the interface's class string, "Long" and the language id, so language 2
		// gives a key ending in "Long2". A hit returns the cached list. A miss reads the DAO and
		// caches the result. A DAO failure caches nothing and returns null.
		String keyCache = IReturnCause.class.toString() + "Long" + langId;

		IElement element = cacheService.getElement(keyCache);
		if (element != null) {
			causes = (List<IReturnCause>) element.getObject();
		} else {
			try {
				causes = orderDao.getReturnCauses(langId);
				cacheService.put(keyCache, causes);
			} catch (DaoException e) {
				log.error("getReturnCauses " + e);
			}
		}
		return causes;
	}

	@Override
	public List<IRepayment> getRepayments(Long orderId) throws ServiceException {
		List<IRepayment> list = null;
		try {
			// Plain delegation. The result is null when the DAO call fails.
			list = orderDao.getRepayments(orderId);
		} catch (DaoException e) {
			log.error("getRepayments " + e);
		}
		return list;
	}

	@Override
	public List<ILineBill> getLinesForBill(Long billId) throws ServiceException {
		List<ILineBill> list = null;
		try {
			// Same DAO call that getBillForOrder uses for a bill's lines, exposed by bill id.
			list = orderDao.getLinesForBill(billId);
		} catch (DaoException e) {
			log.error("getLinesForBill " + e);
		}
		return list;
	}

	@Override
	public List<IReturn> getReturnsForOrder(Long orderId, Long langId,
			IContext context) {
		List<IReturn> list = null;
		try {
			// Each return's cause comes from the cached cause list rather than a per-return query.
			// A cause lookup failure is logged, and that return still gets its lines. A DAO
			// failure stops the loop and returns the list as filled so far.
			list = orderDao.getReturnsForOrder(orderId);
			if (list != null) {
				for (IReturn r : list) {
					Return ret = (Return) r;
					try {
						ret.setReturnCause(getReturnCauseForId(
								r.getReturnCauseId(), langId, context));
					} catch (ServiceException e) {
						log.error(
								"Problème de récupération de motifs de retours ",
								e);
					}
					ret.setLinesReturn(orderDao.getLinesReturnForReturn(r
							.getReturnId()));
				}
			}
		} catch (DaoException e) {
			log.error("getLinesForBill " + e);
		}
		return list;
	}

	protected IReturnCause getReturnCauseForId(Long returnCauseId, Long langId,
			IContext context) throws ServiceException {
		// Linear search over the cached list for the requested language. Ids are compared with
		// equals, so two distinct Long objects holding 5 match. No match, or a null list, yields
		// null.
		List<IReturnCause> returnCauses = getReturnCauses(langId, context);
		if (returnCauses != null) {
			for (IReturnCause c : returnCauses) {
				if (c.getCauseReturnId().equals(returnCauseId)) {
					return c;
				}
			}
		}
		return null;
	}

	@Override
	public ICancellationOrder getCancellationOrderForOrder(Long orderId)
			throws ServiceException {
		CancellationOrder co = null;
		try {
			// The cancelled lines are loaded only when a cancellation exists, keyed by the
			// cancellation's own id.
			co = (CancellationOrder) orderDao
					.getCancellationOrderForOrder(orderId);
			if (co != null) {
				co.setLinesCancelled(orderDao
						.getLinesCancellationOrderForCancellationId(co
								.getCancellationOrderId()));
			}
		} catch (DaoException e) {
			log.error("getCancellationOrderForOrder " + e);
		}
		return co;
	}

	@Override
	public void loadStatusOrder(IOrder order, Long langId)
			throws ServiceException {
		Order ord = (Order) order;
		IStatusOrder statusOrder = null;

		try {

			// The key holds both the status id and the language, so status 3 in language 1 gives
			// "...StatusOrderId:3:langId1". Each label is cached once per language.
			String keyCache = IStatusOrder.class.toString() + "StatusOrderId:"
					+ order.getStatusId() + ":langId" + langId;

			IElement element = this.cacheService.getElement(keyCache);
			if (element != null) {
				statusOrder = (IStatusOrder) element.getObject();
			} else {
				statusOrder = orderDao.getStatusOrderForStatusId(
						order.getStatusId(), langId);
				this.cacheService.put(keyCache, statusOrder);
			}
		} catch (DaoException e) {
			log.error("loadStatusOrder ", e);
		}
		// A new StatusOrder is built from whatever was found and set on the order. The last-change
		// date is read only when a status was found, is not cached, and is applied only when
		// non-null.
		StatusOrder result = new StatusOrder(statusOrder);
		if (statusOrder != null) {
			try {
				Date dateChange = orderDao.getLastChangeOfStatusOrder(
						order.getOrderId(), order.getStatusId());
				if (dateChange != null) {
					result.setDateChange(dateChange);
				}
			} catch (DaoException e) {
				log.error("getLastChangeOfStatusOrder ", e);
			}
		}
		ord.setStatusOrder(result);
	}

	@Override
	public void addQuantityReservationForInventory(Long inventoryId,
			Long quantity, TypeReservationEnum type) throws ServiceException {
		try {
			// The reservation methods pass straight through to the DAO. Failures are logged and
			// not rethrown, so the caller gets no sign that a reservation was not recorded.
			orderDao.addQuantityReservationForInventory(inventoryId, quantity,
					type);
		} catch (DaoException e) {
			log.error("addQuantityReservationForArticle ", e);
		}
	}

	@Override
	public Long getReservationForInventory(Long inventoryId,
			TypeReservationEnum type) throws ServiceException {
		Long nbReservation = null;
		try {
			// The result is null when the DAO call fails.
			nbReservation = orderDao.getReservationForInventory(inventoryId,
					type);
		} catch (DaoException e) {
			log.error("getReservationForInventory " + e);
		}
		return nbReservation;
	}

	@Override
	public void removeQuantityReservationForInventory(Long inventoryId,
			Long quantity, TypeReservationEnum type) throws ServiceException {
		try {
			orderDao.removeQuantityReservationForInventory(inventoryId,
					quantity, type);
		} catch (DaoException e) {
			log.error("removeQuantityReservationForInventory ", e);
		}

	}

	@Override
	public void transfertQuantityReservationCartForReservationOrderDelivered(
			Long inventoryId, Long quantity) throws ServiceException {
		try {
			// Delegates the move of reserved quantity for this inventory to the DAO. A failure is
			// only logged.
			orderDao.transfertQuantityReservationCartForReservationOrderDelivered(
					inventoryId, quantity);
		} catch (DaoException e) {
			log.error(
					"transfertQuantityReservationCartForReservationOrderDelivered ",
					e);
		}

	}

	@Override
	public void loadDiscountToBill(IBill bill) throws ServiceException {
		try {
			// Fills the bill's discounts from the DAO by bill id. The cast requires a Bill
			// instance.
			Bill b = (Bill) bill;
			b.setDiscountsForOrder(orderDao.getDiscountsForBill(bill
					.getBillId()));
		} catch (DaoException e) {
			log.error("loadDiscountToBill ", e);
		}
	}

	@Override
	public void loadDiscountToReturn(IReturn returnObj) throws ServiceException {
		try {
			// Fills the return's discounts by return id. The cast requires a Return instance.
			Return r = (Return) returnObj;
			r.setDiscounts(orderDao.getDiscountsForReturn(returnObj
					.getReturnId()));
		} catch (DaoException e) {
			log.error("loadDiscountToBill ", e);
		}
	}

	@Override
	public void loadBillToOrder(IOrder order) throws ServiceException {
		try {
			// getBillForOrder already catches DAO errors and returns null, so a failed lookup sets
			// the bill to null rather than reaching the catch.
			Order ord = (Order) order;
			ord.setBill(getBillForOrder(order.getOrderId()));
		} catch (ServiceException e) {
			log.error("loadBillToOrder ", e);
		}
	}

	@Override
	public IReturnDemand getReturnDemandById(Long returnDemandId, Long langId)
			throws ServiceException {
		IReturnDemand rd = null;
		try {
			// Loads the same parts as getListReturnDemandForOrder, plus each line's own return
			// cause in langId. A DAO failure part way returns the demand partly loaded.
			rd = orderDao.getReturnDemandById(returnDemandId);
			if (rd != null) {
				ReturnDemand d = (ReturnDemand) rd;
				if (rd.getReturnId() != null) {
					d.setReturn(orderDao.getReturnForId(d.getReturnId()));
				}
				if (rd.getReturnDemandCauseId() != null) {
					d.setReturnDemandCause(orderDao.getReturnCauseForId(
							rd.getReturnDemandCauseId(), langId));
				}
				d.setLinesReturnDemand(orderDao
						.getLinesReturnDemandForReturnDemandId(d
								.getReturnDemandId()));
				if (d.getLinesReturnDemand() != null
						&& !d.getLinesReturnDemand().isEmpty()) {
					for (ILineReturnDemand line : d.getLinesReturnDemand()) {
						LineReturnDemand ligne = (LineReturnDemand) line;
						ligne.setReturnCause(orderDao.getReturnCauseForId(
								line.getReturnCauseId(), langId));
					}
				}
			}
		} catch (DaoException e) {
			log.error("getReturnDemandById ", e);
		}
		return rd;

	}

	@Override
	public byte[] getPdfForReturnDemand(IReturnDemand rd, IOrder order,
			Integer nbLineByPage, String urlModelePdf, Long langId)
			throws ServiceException {
		byte[] result = null;
		try {
			// Addresses are loaded only when missing, so addresses already on the order are used
			// without a database call.
			if (order.getAddressBilling() == null) {
				loadAddressBillingToOrder(order);
			}
			if (order.getAddressDelivery() == null) {
				loadDeliveryAddressToOrder(order);
			}
			IAddress addressBilling = order.getAddressBilling();
			IAddress addressDelivery = order.getAddressDelivery();

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("txtCommandeNum", order.getOrderId());
			// The address, date, cause and line fields are filled only when both addresses are
			// present; otherwise the map holds just the order number.
			if (addressBilling != null && addressDelivery != null) {

				params.put("txtFirstNameBill", addressBilling.getFirstName());
				params.put("txtLastNameBill", addressBilling.getLastName());
				params.put("txtCityBill", addressBilling.getCity());
				params.put("txtZipCodeBill", addressBilling.getZipCode());
				params.put("txtCountryBill", addressBilling.getCountry());
				params.put("txtPhoneBill", addressBilling.getPhone());
				String adr1 = addressBilling.getAddressLine1();
				String adr2 = addressBilling.getAddressLine2();
				String adr3 = addressBilling.getAddressLine3();
				String adr4 = addressBilling.getAddressLine4();

				// Missing address lines become empty strings before joining. For example "A",
				// null, "C", null gives "A\n\nC\n", so the template always receives four lines.
				if (adr1 == null) {
					adr1 = "";
				}
				if (adr2 == null) {
					adr2 = "";
				}
				if (adr3 == null) {
					adr3 = "";
				}
				if (adr4 == null) {
					adr4 = "";
				}

				params.put("txtAddressBill", adr1 + '\n' + adr2 + '\n' + adr3
						+ '\n' + adr4);

				params.put("txtFirstNameDelivery",
						addressDelivery.getFirstName());
				params.put("txtLastNameDelivery", addressDelivery.getLastName());
				params.put("txtCityDelivery", addressDelivery.getCity());
				params.put("txtZipCodeDelivery", addressDelivery.getZipCode());
				params.put("txtCountryDelivery", addressDelivery.getCountry());
				params.put("txtPhoneDelivery", addressDelivery.getPhone());
				adr1 = addressDelivery.getAddressLine1();
				adr2 = addressDelivery.getAddressLine2();
				adr3 = addressDelivery.getAddressLine3();
				adr4 = addressDelivery.getAddressLine4();
				if (adr1 == null) {
					adr1 = "";
				}
				if (adr2 == null) {
					adr2 = "";
				}
				if (adr3 == null) {
					adr3 = "";
				}
				if (adr4 == null) {
					adr4 = "";
				}

				params.put("txtAddressDelivery", adr1 + '\n' + adr2 + '\n'
						+ adr3 + '\n' + adr4);

				// The demand date is formatted as year-month-day, for example 2024-01-31 style
				// digits.
				params.put("txtDate", Converter.dateToString(rd.getDateDemand(),
						"yyyy-MM-dd"));
				if (rd.getReturnDemandCause() != null) {
					params.put("txtReturnDemandCause", rd
							.getReturnDemandCause().getCauseReturnWording());

				}

				// Line fields use indexed keys starting at 0, such as numQty[0] and txtEan[0] for
				// the first line and numQty[1] for the second. The first two lines of the demand
				// map to form rows 0 and 1.
				int i = 0;
				for (ILineReturnDemand line : rd.getLinesReturnDemand()) {
					params.put("numQty[" + i + "]", line.getQuantityReturn()
							.toString());
					String complementProduit = line.getDiscriminant1() + ":"
							+ line.getDiscriminant1Value();
					if (line.getDiscriminant2() != null) {
						complementProduit += " " + line.getDiscriminant2()
								+ ":" + line.getDiscriminant2Value();
					}

					params.put("txtEan[" + i + "]", line.getEan());
					params.put("txtDiscriminant1[" + i + "]",
							line.getDiscriminant1());
					params.put("txtDiscriminant1Value[" + i + "]",
							line.getDiscriminant1Value());
					params.put("txtDiscriminant2[" + i + "]",
							line.getDiscriminant2());
					params.put("txtDiscriminant2Value[" + i + "]",
							line.getDiscriminant2Value());

					params.put("txtPartNum[" + i + "]",
							line.getProductCode());
					params.put("txtDescription[" + i + "]",
							line.getWordingProduct());

					// The cause keys for a row are set only when that line has a return cause, so
					// rows without one leave returnCause[i] and returnCode[i] absent.
					if (line.getReturnCause() != null) {
						params.put("returnCause[" + i + "]", line
								.getReturnCause().getCauseReturnWording());
						params.put("returnCode[" + i + "]", line
								.getReturnCause().getCauseReturnBiz());
					}

					i++;
				}
			}

			// rd must carry a non-null line list even when the address block above was skipped.
			// The page count is rounded up, so 25 lines at 10 per page gives 3 and 5 lines at 10 per
			// page gives 1. An nbLineByPage of 0 throws ArithmeticException, which the
			// ServiceException catch does not handle.
			Integer nbLineProduct = rd.getLinesReturnDemand().size();

			Integer nbPage = ((nbLineProduct + nbLineByPage - 1) / nbLineByPage);
			// The template at urlModelePdf is rendered with the field map and the page count. The
			// method returns null if a ServiceException is raised on the way.
			result = PdfConverter.getPdfForModel(urlModelePdf, params, nbPage);

		} catch (ServiceException e) {
			log.error("getHistoricsOrderByStatus " + e);
		}

		return result;
	}

	@Override
	public List<IOrder> getHistoricsOrderByStatus(Long customerId, Long statusId)
			throws ServiceException {
		List<IOrder> listHisto = null;
		try {
			// Orders for one customer in one status. The result is null on DAO failure.
			listHisto = orderDao.getHistoricOrderForCustomerAndStatus(
					customerId, statusId);
		} catch (DaoException e) {
			log.error("ERROR : getPdfForReturnDemand " + e);
		}
		return listHisto;
	}

	@Override
	public void loadStatusOrderLine(IOrderLine orderLine, Long langId)
			throws ServiceException {
		OrderLine ol = (OrderLine) orderLine;
		IStatusOrder statusOrder = null;
		try {

			// The "StatusOrderLineId:" marker keeps line statuses apart from order statuses in the
			// cache, so line status 3 and order status 3 do not share an entry. Unlike
			// loadStatusOrder, no date is read and the found object, even null, is set directly.
			String keyCache = IStatusOrder.class.toString()
					+ "StatusOrderLineId:" + orderLine.getStatusId()
					+ ":langId" + langId;

			IElement element = this.cacheService.getElement(keyCache);
			if (element != null) {
				statusOrder = (IStatusOrder) element.getObject();
			} else {
				statusOrder = orderDao.getStatusOrderLineForStatusId(
						orderLine.getStatusId(), langId);
				this.cacheService.put(keyCache, statusOrder);
			}
		} catch (DaoException e) {
			log.error("loadStatusOrder " + e);
		}
		ol.setStatusOrder(statusOrder);
	}

	@Override
	public Long getNextOrderId() throws ServiceException {
		try {
			// One of the few reads that does not return null on failure; the DAO error is wrapped
			// in a ServiceException.
			return orderDao.getNextOrderId();
		} catch (DaoException e) {
			log.error("getNextOrderId ", e);
			throw new ServiceException("getNextOrderId ", e);
		}
	}

	@Override
	public Long getNextTransactionNumber() throws ServiceException {
		try {
			// Transaction numbers come from their own DAO sequence, distinct from order ids; a
			// failure is wrapped in a ServiceException.
			return orderDao.getNextTransactionNumber();
		} catch (DaoException e) {
			log.error("getNextTransactionNumber ", e);
			throw new ServiceException("getNextTransactionNumber ", e);
		}
	}

	@Override
	public void setStatusOrderLine(IOrderLine orderLine, Long statusOrderLineId)
			throws ServiceException {
		try {
			// The database is updated first; the in-memory status changes only when the update
			// succeeds.
			orderDao.updateStatusOrderLine(orderLine, statusOrderLineId);
			OrderLine ol = (OrderLine) orderLine;
			ol.setStatusId(statusOrderLineId);
		} catch (DaoException e) {
			log.error("setStatusOrderLine " + e);
		}
	}

	@Override
	public void updateAllStatusOrderLineForOrder(Long orderId,
			Long statusOrderLineId) throws ServiceException {
		try {
			// All lines of the order are updated in the database only. OrderLine objects already
			// in memory keep their old status id.
			orderDao.updateAllStatusOrderLineForOrder(orderId,
					statusOrderLineId);
		} catch (DaoException e) {
			log.error("setStatusOrderLine " + e);
		}
	}

	@Override
	public void updateOrderBiz(Long orderId, String orderBiz)
			throws ServiceException {
		try {
			// Stores the business order reference for the order id. A failure is only logged.
			orderDao.updateOrderBiz(orderId, orderBiz);
		} catch (DaoException e) {
			log.error("updateOrderBiz " + e);
		}
	}

	@Override
	public List<IRepayment> getRepaymentForReturn(Long returnId, Long storeId,
			Long langId) throws ServiceException {
		List<IRepayment> repaymentList = null;
		try {
			// Repayments are filtered by store and read in the given language. The result is null
			// on DAO failure.
			repaymentList = orderDao.getRepaymentForReturn(returnId, storeId,
					langId);
		} catch (DaoException e) {
			log.error("ERROR: getRepaymentForReturn returnId=" + returnId
					+ " ", e);
		}
		return repaymentList;
	}

	@Override
	public ITransaction getTransactionForTransactionId(Long transactionId)
			throws ServiceException {
		ITransaction trans = null;
		try {
			// The result is null on DAO failure, and the id is included in the log message.
			trans = orderDao.getTransactionForTransactionId(transactionId);
		} catch (DaoException e) {
			log.error(
					"ERROR: getTransactionForTransactionId transactionId="
							+ transactionId, e);
		}
		return trans;
	}

	@Override
	public void updateTransaction(ITransaction transaction,
			StatusTransactionEnum statusTransaction) throws ServiceException {
		try {
			// The DAO receives the transaction together with the target status. A failure is
			// logged and not rethrown.
			orderDao.updateTransaction(transaction, statusTransaction);
		} catch (DaoException e) {
			log.error("ERROR: updateTransaction", e);
		}
	}

	@Override
	public Long getOrderIdForIdBiz(String orderBiz) throws ServiceException {
		Long orderId = null;
		try {
			// Reverse lookup from the business reference to the internal id. The result is null on
			// DAO failure.
			orderId = orderDao.getOrderIdForIdBiz(orderBiz);
		} catch (DaoException e) {
			log.error("ERROR: getOrderIdForIdBiz orderBiz=" + orderBiz + " ", e);
		}
		return orderId;
	}

	@Override
	public Long getStatusOrderIdByStatusBiz(String statusBiz)
			throws ServiceException {
		Long statusOrderId = null;

		// The key prefix is the class string of Long, so status code X gives "class
		// java.lang.Longstatus OrderIdForBiz:X" without the space. The line variant below uses
		// "statusOrderIdLineForBiz:", so the two lookups never share entries.
		String keyCache = Long.class.toString()
				+ "statusOrderIdForBiz:" + statusBiz;
		IElement<Long> element = this.cacheService.getElement(keyCache);
		if (element != null) {
			statusOrderId = (Long) element.getObject();
		} else {

			try {
				statusOrderId = orderDao.getStatusOrderIdByStatusBiz(statusBiz);
				this.cacheService.put(keyCache, statusOrderId);
			} catch (DaoException e) {
				log.error("ERROR: getStatusOrderIdByStatusBiz orderBiz="
						+ statusBiz + " ", e);
			}
		}

		return statusOrderId;
	}

	@Override
	public Long getStatusOrderLineIdByStatusBiz(String statusOrderLineBiz)
			throws ServiceException {

		Long statusOrderId = null;
		String keyCache = Long.class.toString()
				+ "statusOrderIdLineForBiz:" + statusOrderLineBiz;
		IElement<Long> element = this.cacheService.getElement(keyCache);
		if (element != null) {
			statusOrderId = (Long) element.getObject();
		} else {

			try {
				// Same cache-then-DAO pattern as the order status lookup. A DAO failure caches
				// nothing and returns null.
				statusOrderId = orderDao
						.getStatusOrderLineIdByStatusBiz(statusOrderLineBiz);

				this.cacheService.put(keyCache, statusOrderId);
			} catch (DaoException e) {
				log.error("ERROR: getStatusOrderLineIdByStatusBiz orderBiz="
						+ statusOrderLineBiz + " ", e);
			}
		}
		return statusOrderId;
	}

	@Override
	public void addHistoricOrderStatus(Long orderId, String userChange,
			Long statusId) throws ServiceException {
		try {
			// Records who changed the order to which status. A failure is logged with both ids and
			// not rethrown.
			orderDao.addHistoricOrderStatus(orderId, userChange, statusId);
		} catch (DaoException e) {
			log.error("ERROR: addHistoricOrderStatus orderId=" + orderId
					+ " statusId=" + statusId, e);
		}

	}
}
