/*
 * Declares the persistence contract for orders and the records around them. It covers writing an
 * order header with its lines, discounts, addresses and payment transactions, and reading each of
 * those pieces back by order id. It also reads after-sale records (bills, packets, cancellations,
 * returns, return demands and repayments) and keeps inventory reservation counters and order
 * status history. Reads are keyed by plain Long ids, so a caller builds a full order by fetching
 * the header and then each related list separately. Every method except
 * getDiscountsForOrderLinesByOrderId declares DaoException.
 */
package com.lorvavo.fwk.order.dao;

import com.lorvavo.fwk.common.exception.DaoException;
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
import com.lorvavo.fwk.order.enumeration.StatusTransactionEnum;
import com.lorvavo.fwk.order.enumeration.TypeReservationEnum;

import java.util.Date;
import java.util.List;


public interface IOrderDao
{
  /**
   * Takes the order alone. Lines, discounts, addresses and transactions are written through
   * separate methods, each handed the owning order or line.
   */
  void createHeaderOrder(IOrder order) throws DaoException;
  
  /**
   * The second argument is a Long for the status history, passed apart from the order itself.
   */
  void updateStatusOrder(IOrder order, Long historiqueStatus) throws DaoException;
  
  /**
   * Unlike the other insert methods, the three address inserts return a Long. IAddress declares no
   * setter, so this return value is the only way the contract hands a new value back for an
   * address.
   */
  Long insertAddressDelivery(IAddress address) throws DaoException;
  
  Long insertAddressBilling(IAddress address) throws DaoException; 
  
  Long insertAddressOrder(IAddress address) throws DaoException; 
  
  void insertDiscountOrder(IOrder order, IDiscountForOrder discount)throws DaoException;
  
  void insertDiscountLineOrder(IOrderLine lineOrder, IDiscountForOrder discount)throws DaoException;
  
  void insertTransaction(IOrder order, ITransaction transaction)throws DaoException;
  
  /**
   * Writes one given line for the order, whereas insertLinesOrder takes only the order and so can
   * reach its lines only through getItemsForOrder.
   */
  void insertLineOrder(IOrder order, IOrderLine lineOrder) throws DaoException;
  
  void insertLinesOrder(IOrder order) throws DaoException;
  
 
  
  /**
   * Returns one order by id. Its addresses, lines, discounts and transactions each have their own
   * getter keyed by the same order id.
   */
  IOrder getOrderById(Long orderId) throws DaoException;
  
  /**
   * The persistent cart is read back as an IOrder, not an ICartOrder.
   */
  IOrder getPersistantCartForCustomer(Long customerId) throws DaoException;
  
  /**
   * The status lookups and getTransactionsForOrder, getReturnCauseForId and getReturnCauses all
   * take a langId, so the wording they return belongs to one language.
   */
  public IStatusOrder getStatusOrderForStatusId(Long statusId, Long langId) throws DaoException;
  
  public IStatusOrder getStatusOrderLineForStatusId(Long statusId, Long langId) throws DaoException;
  
  List<IDiscountForOrder> getDiscountsForOrder(Long orderId) throws DaoException;
  
  IAddress getDeliveryAddressForOrder(Long orderId) throws DaoException; 
  
  IAddress getBillingAddressForOrder(Long orderId) throws DaoException; 
  
  IAddress getOrderAddressForOrder(Long orderId) throws DaoException;
  
  List<ITransaction> getTransactionsForOrder(Long orderId, Long langId) throws DaoException;
  
  List<IOrderLine> getOrderLineForOrder(Long orderId) throws DaoException;
  
  List<IOrder> getHistoricOrderForCustomer(Long customerId) throws DaoException;
  
  /**
   * Each cart deletion takes only the cart id and covers one kind of cart data, so clearing a
   * whole cart takes all four calls.
   */
  void deletePersistentCartForId(Long cartId) throws DaoException;
  
  void deleteDiscountOrderLineForCartId(Long cartId) throws DaoException;
  
  void deleteOrderLineForCartId(Long cartId) throws DaoException;
  
  
  void deleteDiscountForCartId(Long cartId) throws DaoException;
  
  /**
   * Repayment lines are fetched separately through getLinesRepaidForRepaymentId, keyed by each
   * repayment's id.
   */
  List<IRepayment> getRepayments(final Long orderId) throws DaoException;
  
 List<ILineRepaid> getLinesRepaidForRepaymentId(Long repaymentId) throws DaoException; 
 
 /**
  * A bill's discounts and lines are fetched by bill id through the next two methods.
  */
 IBill getBillForOrder(Long orderId) throws DaoException;
 
 List<IDiscountForOrder> getDiscountsForBill(Long billId) throws DaoException;
 
 List<IDiscountForOrder> getDiscountsForReturn(Long returnId) throws DaoException;
 
 List<IDiscountForOrder> getDiscountsForOrderLine(Long orderLineId) throws DaoException;
 
 List<ILineBill> getLinesForBill(Long billId) throws DaoException;
 
 /**
  * Each demand's lines come from getLinesReturnDemandForReturnDemandId, called with that demand's
  * id.
  */
 List<IReturnDemand> getListReturnDemandForOrder(Long orderId) throws DaoException;
 
 List<ILineReturnDemand> getLinesReturnDemandForReturnDemandId(Long returnDemandId) throws DaoException;
 
 public ICancellationOrder getCancellationOrderForOrder(Long orderId) throws DaoException;

 public List<ILineCancelled> getLinesCancellationOrderForCancellationId(Long cancellationId) throws DaoException;
 
 public List<IPacket> getPacketsForOrder(Long orderId) throws DaoException;

List<ILinePacket> getLinesPacketForPacket(Long packetId) throws DaoException;

List<IReturn> getReturnsForOrder(Long orderId) throws DaoException;

public List<ILineReturn> getLinesReturnForReturn(Long returnId) throws DaoException;

public IReturnCause getReturnCauseForId(Long returnCauseId, Long langId) throws DaoException;

IReturn getReturnForId(Long returnId) throws DaoException;

List<IReturnCause> getReturnCauses(Long langId) throws DaoException;

/**
 * A demand and its lines are written by separate calls. ILineReturnDemand carries the demand id,
 * and setReturnDemandId is the setter through which an id can be put on the demand.
 */
void addReturnDemand(IReturnDemand returnDemand) throws DaoException;
void addLineReturnDemand(ILineReturnDemand lineReturnDemand) throws DaoException;

public IReturnDemand getReturnDemandById(Long returnDemandId)throws DaoException;

/**
 * All three reservation calls take the same TypeReservationEnum, so each read, add or remove
 * concerns one reservation type for one inventory id.
 */
Long getReservationForInventory(Long idInventory, TypeReservationEnum typeReservation) throws DaoException;
void addQuantityReservationForInventory(Long idInventory, Long qteReservation, TypeReservationEnum typeReservation) throws DaoException;
void removeQuantityReservationForInventory(Long idInventory, Long qteReservation, TypeReservationEnum typeReservation) throws DaoException;
	
List<IOrder> getHistoricOrderForCustomerAndStatus(Long customerId, Long statusOrder) throws DaoException;

/**
 * The two number generators take no argument and return a Long.
 */
Long getNextTransactionNumber() throws DaoException;

Long getNextOrderId() throws DaoException;

public void updateAllStatusOrderLineForOrder(Long orderId, Long statusOrderLine) throws DaoException;

public void updateStatusOrderLine(IOrderLine orderLine, Long statusOrderLine) throws DaoException;

/**
 * Takes both a cart id and an order id, linking the reservation held for the cart to the order it
 * became.
 */
public void transfertQuantityReservationCartForReservationOrderDelivered(Long cartId, Long orderId) throws DaoException;

/**
 * Stores the business order number, which getOrderIdForIdBiz maps back to the internal id.
 */
void updateOrderBiz(Long orderId, String numOrderBiz) throws DaoException;

public List<IRepayment> getRepaymentForReturn(final Long orderId, final Long returnId, final Long statusId) throws DaoException;

public ITransaction getTransactionForTransactionId(Long transactionId) throws DaoException;

void updateTransaction(ITransaction transaction, StatusTransactionEnum statusTransaction) throws DaoException;

Long getOrderIdForIdBiz(String numOrderBiz) throws DaoException;

/**
 * These translate business status codes into the internal ids that the status update methods take.
 */
Long getStatusOrderIdByStatusBiz(String statusOrderBiz) throws DaoException;

Long getStatusOrderLineIdByStatusBiz(String statusOrderLineBiz) throws DaoException;

/**
 * Takes both the business status string and the internal status id.
 */
public void addHistoricOrderStatus(Long orderId, String statusBiz, Long statusOrderId) throws DaoException;

public Date getLastChangeOfStatusOrder(Long orderId, Long statusId) throws DaoException;

/**
 * Unlike every other method here, it declares no DaoException.
 */
public List<IDiscountForOrder> getDiscountsForOrderLinesByOrderId(Long orderId);
}
