/*
 * Adapts the order service for the client area: each public method delegates to the injected
 * IOrderService and, where a view needs it, wraps the result in display beans. For order history
 * and for a single order, it calls the service's load methods on each IOrder in turn, filling that
 * same instance, before building an OrderDisplayBean from it. Some methods rethrow
 * ServiceException as ActionException, while others let it propagate unchanged. The order service
 * must be set through its setter before any request method is called.
 */
package com.lorvavo.fwk.web.clientArea.action.impl;

import com.lorvavo.fwk.catalog.service.orchestration.ICatalogService;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.order.entity.IOrder;
import com.lorvavo.fwk.order.entity.IOrderLine;
import com.lorvavo.fwk.order.entity.IRepayment;
import com.lorvavo.fwk.order.entity.IReturnCause;
import com.lorvavo.fwk.order.entity.IReturnDemand;
import com.lorvavo.fwk.order.service.orchestration.IOrderService;
import com.lorvavo.fwk.web.clientArea.action.IOrderAction;
import com.lorvavo.fwk.web.clientArea.entity.impl.OrderDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.ReturnDemandDisplayBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OrderAction implements IOrderAction {

	private static final Log LOG = LogFactory.getLog(OrderAction.class);

	/**
	 * Field orderService of type IOrderService - 
	 */
	protected IOrderService orderService;

	/**
	 * Field catalogService of type ICatalogService - 
	 */
	protected ICatalogService catalogService;

	/**
	 * Method setCatalogService.
	 * @param catalogService ICatalogService
	 */
	public void setCatalogService(ICatalogService catalogService) {
		this.catalogService = catalogService;
	}

	/**
	 * Method setOrderService.
	 * @param orderService IOrderService
	 */
	public void setOrderService(IOrderService orderService) {
		this.orderService = orderService;
	}

	/**
	 * Method getHistoricsOrder.
	 * @param customerId Long
	 * @param storeId Long
	 * @param langId Long
	 * @return List<OrderDisplayBean>
	 * @throws ServiceException
	 * @see com.lorvavo.fwk.web.clientArea.action.IOrderAction#getHistoricsOrder(Long, Long, Long)
	 */
	@Override
	public List<OrderDisplayBean> getHistoricsOrder(Long customerId, Long storeId, Long langId)
			throws ServiceException {
		List<OrderDisplayBean> orderDisplayBeanList = new ArrayList<>();
		// Fetches the customer's orders for the store, then fills each one in place with its
		// lines, its status in langId and its line discounts before wrapping it, so every bean is
		// built from a fully loaded order.
		List<IOrder> orderList = this.orderService
				.getHistoricsOrder(customerId, storeId);
		// With no orders the loop does nothing and an empty list is returned, never null.
		for (IOrder order : orderList) {
			// Chargement des lignes de commande
			this.orderService.loadOrderLineToOrder(order);
			// Ajout status à la commande
			this.orderService.loadStatusOrder(order, langId);
			// Runs after the lines are loaded just above, keeping the same load order on every
			// pass of the loop.
			loadDiscountToOrderLine(order, storeId);
			orderDisplayBeanList.add(new OrderDisplayBean(order));
		}
		return orderDisplayBeanList;
	}

	/**
	 * Method loadDiscountToOrderLine.
	 * @param order IOrder
	 * @param storeId Long
	 * @return IOrder
	 * @throws ServiceException
	 */
	private IOrder loadDiscountToOrderLine(IOrder order, Long storeId) throws ServiceException {
		// The service fills the given order in place; the same instance is returned so the caller
		// can keep using it.
		this.orderService.loadDiscountsLinesForOrder(order);
		return order;
	}

	@Override
	public OrderDisplayBean getOrderById(Long orderId, Long storeId, Long langId) throws ActionException {
		IOrder order;
		try {
			// The order is filled with discounts, discounted lines, billing address, transaction
			// and localized status, and the lines must be loaded before the loop below sets each
			// line's status in langId.
			order = this.orderService.getOrderForId(orderId, storeId);
			this.orderService.loadDiscountToOrder(order);
			this.orderService.loadOrderLineWithDiscountToOrder(order);
			this.orderService.loadAddressBillingToOrder(order);
			this.orderService.loadTransactionToOrder(order);
			// Ajouter le status à la commande suivant la langue choisie
			this.orderService.loadStatusOrder(order, langId );
			for (IOrderLine line : order.getItemsForOrder() ){
				this.orderService.loadStatusOrderLine(line, langId);
			}
		} catch (ServiceException e) {
			// Unlike getHistoricsOrder, service failures here surface as ActionException, and no
			// bean is built.
			throw new ActionException(e);
		}
		OrderDisplayBean orderDisplayBean = new OrderDisplayBean(order);
		return orderDisplayBean;
	}

	@Override
	public List<IReturnCause> getReturnCauseList(Long langId, Long storeId) throws ActionException {
		try {
			// The causes are returned as the service gives them, without display beans.
			return this.orderService.getReturnCauses(langId, storeId);
		} catch (ServiceException e) {
			throw new ActionException(e);
		}
	}

	@Override
	public void addReturnDemand(IOrder order, IReturnDemand returnDemand) throws ServiceException {
		this.orderService.addReturnDemand(order, returnDemand);
	}

	@Override
	public ReturnDemandDisplayBean getReturnDemand(Long returnDemandId, Long langId) throws ActionException {
		IReturnDemand returnDemand;
		try {
			returnDemand = this.orderService.getReturnDemand(returnDemandId, langId);
		} catch (ServiceException e) {
			throw new ActionException(e);
		}
		// A null demand from the service becomes a null result rather than an empty bean.
		if (returnDemand != null) {
			ReturnDemandDisplayBean returnDemandDisplayBean = new ReturnDemandDisplayBean(returnDemand);
			return returnDemandDisplayBean;
		}
		return null;
	}

	@Override
	public List<IReturnDemand> getReturnDemandListForCustomer(Long customerId, Long storeId, Long langId) throws ServiceException {
		// Gathers return demands across the customer's whole order history with one service call
		// per order; demands are appended in the order the history returns, and no orders give an
		// empty list.
		List<IOrder> orderList = this.orderService.getHistoricsOrder(customerId, storeId);
		List<IReturnDemand> returnDemandList = new ArrayList<>();
		for (IOrder order : orderList) {
			returnDemandList.addAll(this.orderService.getListReturnDemandForOrder(order.getOrderId(), storeId, langId));
		}
		return returnDemandList;
	}

	@Override
	public List<IRepayment> getRepaymentForReturn(Long returnId, Long storeId, Long langId) throws ServiceException {
		return this.orderService.getRepaymentForReturn(returnId, storeId, langId);
	}

	@Override
	public byte[] getPdfForReturnDemand(Long returnDemandId, String urlModelePdf, Integer nbLineByPage, Long storeId, Long langId) throws ServiceException {
		// The service's bytes are returned as is; the template location and lines per page are
		// passed through unchanged.
		return this.orderService.getPdfForReturnDemand(returnDemandId, urlModelePdf, nbLineByPage, storeId, langId);
	}

	@Override
	public List<IReturnDemand> getReturnDemandListForOrder(Long orderId, Long storeId, Long langId) throws ActionException {
		try {
			return this.orderService.getListReturnDemandForOrder(orderId, storeId, langId);
		} catch (ServiceException e) {
			throw new ActionException(e);
		}
	}

}
