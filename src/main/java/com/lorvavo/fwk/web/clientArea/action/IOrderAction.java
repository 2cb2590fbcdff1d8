/*
 * Declares order history, order detail and return handling for the client area. It covers return
 * causes, return demands per customer or order, repayments and a PDF for a return. Some methods
 * declare ServiceException and others ActionException, so callers must handle both.
 */
package com.lorvavo.fwk.web.clientArea.action;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.order.entity.IOrder;
import com.lorvavo.fwk.order.entity.IRepayment;
import com.lorvavo.fwk.order.entity.IReturnCause;
import com.lorvavo.fwk.order.entity.IReturnDemand;
import com.lorvavo.fwk.web.clientArea.entity.impl.OrderDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.ReturnDemandDisplayBean;

import java.util.List;

/**
 * Action to the order's entity.
 *  
 */
public interface IOrderAction {

	/**
	 * Returns display beans and declares ServiceException, while getOrderById declares
	 * ActionException.
	 */
	public List<OrderDisplayBean> getHistoricsOrder(Long customerId, Long storeId, Long currentLanguageId)throws ServiceException;
	
	/**
	 * Takes the customer id along with the order id and store.
	 */
	public OrderDisplayBean getOrderById(Long orderId, Long customerId, Long storeId)throws ActionException; 
	
	public List<IReturnCause> getReturnCauseList(Long languageId, Long storeId)throws ActionException;
	
	/**
	 * Takes the order and the new return demand as entities, with no store id.
	 */
	public void addReturnDemand(IOrder order, IReturnDemand returnDemandToAdd)throws ServiceException;
	
	public List<IReturnDemand> getReturnDemandListForCustomer(Long customerId, Long storeId, Long languageId)throws ServiceException;
	
	public ReturnDemandDisplayBean getReturnDemand(Long returnDemandId, Long storeId)throws ActionException;
	
	public List<IRepayment> getRepaymentForReturn(Long returnDemandId,Long langueId, Long storeId)throws ServiceException;
	
	/**
	 * Returns the PDF as raw bytes, built from a component path, menu id, language and store.
	 */
	public byte[] getPdfForReturnDemand(Long returnDemandId,String componentPath,Integer menuId1,Long langueId,Long storeId)throws ServiceException;
	
	public List<IReturnDemand> getReturnDemandListForOrder(Long orderId, Long storeId, Long languageId) throws ActionException;

}
