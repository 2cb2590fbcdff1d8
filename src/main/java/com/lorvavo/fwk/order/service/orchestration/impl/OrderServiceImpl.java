/*
 * Coordinates order operations for callers by passing nearly every call on to the business-layer
 * order service, and uses the store context from the admin service to decide preview mode. In
 * preview mode, status changes are replaced by the test status and reservation writes are skipped.
 * Cart and order reservation counts per inventory are cached under string keys in the cache
 * service, read through on a miss and invalidated after each write. Most methods log a
 * ServiceException and return null or do nothing, while a few rethrow it. The bill PDF is built by
 * flattening bill lines and discounts into indexed parameters that are passed to PdfConverter.
 */
package com.lorvavo.fwk.order.service.orchestration.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.PdfConverter;
import com.lorvavo.fwk.order.entity.IBill;
import com.lorvavo.fwk.order.entity.ICancellationOrder;
import com.lorvavo.fwk.order.entity.ICartOrder;
import com.lorvavo.fwk.order.entity.IDiscountForOrder;
import com.lorvavo.fwk.order.entity.ILineBill;
import com.lorvavo.fwk.order.entity.IOrder;
import com.lorvavo.fwk.order.entity.IOrderLine;
import com.lorvavo.fwk.order.entity.IPacket;
import com.lorvavo.fwk.order.entity.IRepayment;
import com.lorvavo.fwk.order.entity.IReturn;
import com.lorvavo.fwk.order.entity.IReturnCause;
import com.lorvavo.fwk.order.entity.IReturnDemand;
import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.order.entity.impl.OrderLine;
import com.lorvavo.fwk.order.entity.impl.ReturnDemand;
import com.lorvavo.fwk.order.entity.impl.Transaction;
import com.lorvavo.fwk.order.enumeration.StatusOrderEnum;
import com.lorvavo.fwk.order.enumeration.StatusTransactionEnum;
import com.lorvavo.fwk.order.enumeration.TypeReservationEnum;
import com.lorvavo.fwk.order.service.business.IOrderServiceBiz;
import com.lorvavo.fwk.order.service.orchestration.IOrderService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Collaborators are injected through the three setters and there is no constructor; every method
 * dereferences at least one of them, so all three must be set before any call.
 */
public class OrderServiceImpl
  implements IOrderService
{
  /**
   * Most calls add the exception's text to the message by concatenation, so only setStatusOrder
   * and the two statusBiz methods, which pass the exception as a separate argument, also log its
   * stack trace.
   */
  private static final Log log = LogFactory.getLog(OrderServiceImpl.class);

  /**
   * Business service that receives almost every operation; this class adds preview handling,
   * caching and error logging around it.
   */
  protected IOrderServiceBiz orderServiceBiz;

  /**
   * Used only by the reservation methods, which hold per-inventory counts under
   * "RESERVATIONCART-INVENTORYID:" and "RESERVATIONORDER-INVENTORYID:" keys.
   */
  protected ICacheService cacheService;

  /**
   * Source of the per-store IContext, whose preview flag changes status ids and blocks reservation
   * and line-status writes.
   */
  protected IAdminService adminService;

  public void setAdminService(IAdminService adminService) {
    this.adminService = adminService;
  }

  public void setOrderServiceBiz(IOrderServiceBiz orderServiceBiz)
  {
    this.orderServiceBiz = orderServiceBiz;
  }

  /**
   * The caller's status is used unless the store is in preview mode: a preview store asking for
   * any status gets STATUS_TEST's id instead. A failure is only logged and null is returned, so
   * callers must check for null.
   */
  @Override
  public IOrder createOrder(ICartOrder cart, long statusId)
  {
    IOrder order = null;
    try {
      IContext context = this.adminService.getContext(cart.getStoreId());
      long statId = statusId;
      if (context.isPreviewMode()) {
        statId = StatusOrderEnum.STATUS_TEST.getStatusId();
      }
      order = this.orderServiceBiz.createOrder(cart, statId);
    }
    catch (ServiceException e) {
      log.error("ERROR: createOrder" + e);
    }
    return order;
  }

  /**
   * Same as the two-argument overload, but the default status is STATUS_CART (STATUS_TEST in
   * preview), and the ServiceException is rethrown after logging.
   */
  @Override
  public IOrder createOrder(ICartOrder cart)
    throws ServiceException
  {
    IOrder order = null;
    try {
      IContext context = this.adminService.getContext(cart.getStoreId());
      long statusId = StatusOrderEnum.STATUS_CART.getStatusId();
      if (context.isPreviewMode()) {
        statusId = StatusOrderEnum.STATUS_TEST.getStatusId();
      }
      order = this.orderServiceBiz.createOrder(cart, statusId);
    }
    catch (ServiceException e) {
      log.error("ERROR: createOrder" + e);
      throw e;
    }
    return order;
  }

  /**
   * The exception is rethrown, so the caller never receives a null id from a failed creation.
   */
  @Override
  public Long createPersistentCart(ICartOrder cart)
    throws ServiceException
  {
    Long cartId = null;
    try {
      cartId = this.orderServiceBiz.createPersistentCart(cart);
    }
    catch (ServiceException e)
    {
      log.error("ERROR: createPersistentCart" + e);
      throw e;
    }
    return cartId;
  }

  /**
   * Returns null both when the order is not found and when the lookup fails; the failure is only
   * logged.
   */
  @Override
  public IOrder getOrderForId(Long orderId, Long storeId)
  {
    IOrder order = null;
    try {
      order = this.orderServiceBiz.getOrderForId(orderId);
    }
    catch (ServiceException e) {
      log.error("ERROR: getOrderForId" + e);
    }
    return order;
  }

  /**
   * A null result means the lookup failed and was logged, which callers can tell apart from an
   * empty list.
   */
  @Override
  public List<IOrder> getHistoricsOrder(Long customerId, Long storeId)
  {
    List<IOrder> listCo = null;
    try {
      listCo = this.orderServiceBiz.getHistoricsOrder(customerId);
    }
    catch (ServiceException e) {
      log.error("ERROR: getHistoricsOrder" + e);
    }
    return listCo;
  }

  /**
   * Looks up the stored cart by customer id and returns null on failure.
   */
  @Override
  public IOrder getPersistentCart(Long customerId, Long storeId)
  {
    IOrder order = null;
    try {
      order = this.orderServiceBiz.getPersistentCart(customerId);
    }
    catch (ServiceException e) {
      log.error("ERROR: getPersistentCart" + e);
    }
    return order;
  }

  /**
   * The status is saved first and then reloaded through loadStatusOrder in langId, so the order's
   * status fields show what was stored. In preview mode STATUS_TEST's id is stored instead of
   * statusCmdId.
   */
  @Override
  public void setStatusOrder(IOrder order, Long statusCmdId, Long langId)
  {
    try {
      long statusId = statusCmdId;
      IContext context = this.adminService.getContext(order.getStoreId());
      if (context.isPreviewMode()) {
        statusId = StatusOrderEnum.STATUS_TEST.getStatusId();
      }
      this.orderServiceBiz.setStatusOrder(order, Long.valueOf(statusId));
      loadStatusOrder(order, langId);
    }
    catch (ServiceException e) {
      log.error("ERROR: setStatusOrder", e);
    }
  }

  /**
   * An unknown business code is logged and leaves the order unchanged. A known code goes through
   * setStatusOrder, so the preview override and the status reload also apply here.
   */
  @Override
  public void setStatusOrderByStatusBiz(IOrder order, String statusBiz, Long langId)
  {
    try {
      Long statusOrderId = this.orderServiceBiz.getStatusOrderIdByStatusBiz(statusBiz);
      if (statusOrderId == null) {
        log.error("ERROR: setStatusOrderByStatusBiz statusBiz inconnu " + statusBiz);
        return;
      }
      setStatusOrder(order, statusOrderId, langId);
    } catch (ServiceException e) {
      log.error("ERROR: setStatusOrderByStatusBiz", e);
    }
  }

  /**
   * Resolves the line status code to an id the same way and hands it to setStatusOrderLine; an
   * unknown code is logged and the line is left as it was.
   */
  @Override
  public void setStatusOrderLineByStatusBiz(IOrderLine orderLine, String statusOrderLineBiz, Long langId)
  {
    try {
      Long statusOrderLineId = this.orderServiceBiz.getStatusOrderLineIdByStatusBiz(statusOrderLineBiz);
      if (statusOrderLineId == null) {
        log.error("ERROR: setStatusOrderLineByStatusBiz statusBiz inconnu " + statusOrderLineBiz);
        return;
      }
      setStatusOrderLine(orderLine, statusOrderLineId, langId);
    } catch (ServiceException e) {
      log.error("ERROR: setStatusOrderLineByStatusBiz", e);
    }
  }

  /**
   * The context is fetched with a null store id rather than the line's store. In preview mode the
   * requested id is replaced by STATUS_TEST's id, and the line status is then reloaded in langId.
   */
  @Override
  public void setStatusOrderLine(IOrderLine orderLine, Long statusOrderLineId, Long langId)
  {
    try {
      long statusId = statusOrderLineId;
      IContext context = this.adminService.getContext(null);
      if (context.isPreviewMode()) {
        statusId = StatusOrderEnum.STATUS_TEST.getStatusId();
      }
      this.orderServiceBiz.setStatusOrderLine(orderLine, Long.valueOf(statusId));
      loadStatusOrderLine(orderLine, langId);
    }
    catch (ServiceException e) {
      log.error("ERROR: setStatusOrder" + e);
    }
  }

  /**
   * The business layer receives a new Transaction built from transac rather than transac itself.
   * Nothing is copied back to transac here, unlike addReturnDemand, which writes the generated id
   * back.
   */
  @Override
  public void addTransaction(IOrder order, ITransaction transac)
  {
    Transaction transaction = new Transaction(transac);
    try {
      this.orderServiceBiz.addTransaction(order, transaction);
    }
    catch (ServiceException e) {
      log.error("ERROR: addTransaction" + e);
    }
  }

  /**
   * Each load method below fills one part of the given order in place; on failure the order is
   * left as it was and the error is only logged.
   */
  @Override
  public void loadAddressBillingToOrder(IOrder order)
  {
    try {
      this.orderServiceBiz.loadAddressBillingToOrder(order);
    }
    catch (ServiceException e)
    {
      log.error("ERROR: loadAddressBillingToOrder" + e);
    }
  }

  @Override
  public void loadAddressOrderToOrder(IOrder order) {
    try {
      this.orderServiceBiz.loadAddressOrderToOrder(order);
    }
    catch (ServiceException e)
    {
      log.error("ERROR: loadAddressOrderToOrder" + e);
    }
  }

  @Override
  public void loadDeliveryAddressToOrder(IOrder order) {
    try {
      this.orderServiceBiz.loadDeliveryAddressToOrder(order);
    }
    catch (ServiceException e)
    {
      log.error("ERROR: loadDeliveryAddressToOrder" + e);
    }
  }

  /**
   * Calls the same business method as loadDeliveryAddressToOrder, so the two entry points have the
   * same effect.
   */
  @Override
  public void loadAddressDeliveryToOrder(IOrder order)
  {
    try {
      this.orderServiceBiz.loadDeliveryAddressToOrder(order);
    }
    catch (ServiceException e)
    {
      log.error("ERROR: loadDeliveryAddressToOrder" + e);
    }
  }

  @Override
  public void loadDiscountToOrder(IOrder order)
  {
    try {
      this.orderServiceBiz.loadDiscountToOrder(order);
    }
    catch (ServiceException e)
    {
      log.error("ERROR: loadDiscountToOrder" + e);
    }
  }

  @Override
  public void loadOrderLineToOrder(IOrder order)
  {
    try {
      this.orderServiceBiz.loadOrderLineToOrder(order);
    }
    catch (ServiceException e)
    {
      log.error("ERROR: loadOrderLineToOrder" + e);
    }
  }

  /**
   * Loads the order lines together with their discounts; loadAllDataOrder uses this one rather
   * than loadOrderLineToOrder.
   */
  @Override
  public void loadOrderLineWithDiscountToOrder(IOrder order)
  {
    try {
      this.orderServiceBiz.loadOrderLineWithDiscountToOrder(order);
    }
    catch (ServiceException e)
    {
      log.error("ERROR: loadOrderLineWithDiscountToOrder" + e);
    }
  }

  @Override
  public void loadTransactionToOrder(IOrder order) {
    try {
      this.orderServiceBiz.loadTransactionToOrder(order);
    }
    catch (ServiceException e)
    {
      log.error("ERROR: loadTransactionToOrder" + e);
    }
  }

  /**
   * Although the method declares ServiceException, a failure is logged and swallowed, and the line
   * keeps whatever discounts it already had.
   */
  @Override
  public void loadDiscountToOrderLine(IOrderLine orderLine, Long storeId) throws ServiceException
  {
    try {
      this.orderServiceBiz.loadDiscountToOrderLine(orderLine);
    }
    catch (ServiceException e)
    {
      log.error("ERROR: loadDiscountToOrderLine" + e);
    }
  }

  @Override
  public IOrder loadDiscountsLinesForOrder(IOrder order) {
    List<IDiscountForOrder> discounts = null;
    try {
      discounts = this.orderServiceBiz.loadDiscountsByOrderId(order.getOrderId());
    } catch (ServiceException e) {
      log.error("ERROR: loadDiscountToOrderLine" + e);
    }
    if (order != null)
    {
      // Nested loop, so the cost grows with lines times discounts; each line must be a concrete
      // OrderLine or the cast below throws ClassCastException.
      for (IOrderLine line : order.getItemsForOrder())
      {
        OrderLine ord = (OrderLine)line;
        // Each line is reset before matching, so repeated calls do not add duplicates, and a
        // failed discount fetch still clears the lines.
        ord.setDiscountsForLineOrder(null);
        if (discounts != null)
        {
          for (IDiscountForOrder disc : discounts)
          {
            // Discounts without a line id apply to the whole order and are not given to any line.
            if (disc.getOrderLineId() == null)
              continue;
            if (disc.getOrderLineId().equals(line.getOrderLineId()))
            {
              List<IDiscountForOrder> linesDiscounts = ord.getDiscountsForLineOrder();
              // The list is created only on the first match, so lines with no discount keep null
              // rather than an empty list.
              if (linesDiscounts == null) {
                linesDiscounts = new ArrayList<>();
                ord.setDiscountsForLineOrder(linesDiscounts);
              }
              linesDiscounts.add(disc);
            }
          }
        }
      }
    }

    return order;
  }

  /**
   * Failures are logged and not rethrown despite the throws clause, so setStatusOrder continues
   * even when the reload fails.
   */
  @Override
  public void loadStatusOrder(IOrder order, Long langId) throws ServiceException
  {
    try
    {
      this.orderServiceBiz.loadStatusOrder(order, langId);
    }
    catch (ServiceException e) {
      log.error("ERROR: loadStatusOrder" + e);
    }
  }

  @Override
  public void loadStatusOrderLine(IOrderLine orderLine, Long langId) throws ServiceException
  {
    try {
      this.orderServiceBiz.loadStatusOrderLine(orderLine, langId);
    }
    catch (ServiceException e) {
      log.error("ERROR: loadStatusOrder" + e);
    }
  }

  /**
   * Each loader logs its own failure and returns, so one failing part does not stop the later ones
   * and the order can end up partly filled. Status is not loaded here; loadStatusOrder must be
   * called separately.
   */
  @Override
  public void loadAllDataOrder(IOrder order) throws ServiceException
  {
    loadOrderLineWithDiscountToOrder(order);
    loadTransactionToOrder(order);
    loadDiscountToOrder(order);
    loadDeliveryAddressToOrder(order);
    loadAddressOrderToOrder(order);
    loadAddressBillingToOrder(order);
    loadBillToOrder(order);
  }

  /**
   * Rethrows so the caller knows the cart was not deleted.
   */
  @Override
  public void deletePersistentCartForId(Long cartId, Long storeId) throws ServiceException {
    try {
      this.orderServiceBiz.deletePersistentCartForId(cartId);
    }
    catch (ServiceException e) {
      log.error("ERROR: deletePersistentCartForId" + e);
      throw e;
    }
  }

  /**
   * The business layer persists a ReturnDemand built from returnDem. The generated id is then
   * copied back onto the caller's object, which only happens when the add succeeds.
   */
  @Override
  public void addReturnDemand(IOrder order, IReturnDemand returnDem)
    throws ServiceException
  {
    ReturnDemand returnDemand = new ReturnDemand(returnDem);
    try {
      this.orderServiceBiz.addReturnDemand(order, returnDemand);
      returnDem.setReturnDemandId(returnDemand.getReturnDemandId());
    }
    catch (ServiceException e) {
      log.error("ERROR: addReturnDemand" + e);
      throw e;
    }
  }

  /**
   * Returns null both when the demand does not exist and when the lookup fails.
   */
  @Override
  public IReturnDemand getReturnDemand(Long returnDemandId, Long langId) throws ServiceException
  {
    IReturnDemand returnDemand = null;
    try {
      returnDemand = this.orderServiceBiz.getReturnDemandById(returnDemandId, langId);
    }
    catch (ServiceException e) {
      log.error("ERROR: getReturnDemand" + e);
    }
    return returnDemand;
  }

  /**
   * Returns null when the order has no bill or the lookup fails; getPdfBill relies on the same
   * business call.
   */
  @Override
  public IBill getBillForOrder(Long orderId, Long storeId) throws ServiceException
  {
    IBill bill = null;
    try {
      bill = this.orderServiceBiz.getBillForOrder(orderId);
    } catch (ServiceException e) {
      log.error("ERROR: getBillForOrder" + e);
    }
    return bill;
  }

  /**
   * The business result is returned as a raw List under the declared element type, with null on
   * failure.
   */
  @Override
  public List<IPacket> getListPacketForOrder(Long orderId, Long storeId) throws ServiceException
  {
    List packets = null;
    try {
      packets = this.orderServiceBiz.getListPacketForOrder(orderId);
    } catch (ServiceException e) {
      log.error("ERROR: getListPacketForOrder" + e);
    }
    return packets;
  }

  @Override
  public List<IReturnDemand> getListReturnDemandForOrder(Long orderId, Long langId, Long storeId) throws ServiceException
  {
    List returnDemands = null;
    try {
      returnDemands = this.orderServiceBiz.getListReturnDemandForOrder(orderId, langId);
    } catch (ServiceException e) {
      log.error("ERROR: getListReturnDemandForOrder" + e);
    }
    return returnDemands;
  }

  @Override
  public List<ITransaction> getListTransactionForOrder(Long orderId, Long storeId, Long langId) throws ServiceException
  {
    List transactions = null;
    try {
      transactions = this.orderServiceBiz.getListTransactionForOrder(orderId, langId);
    } catch (ServiceException e) {
      log.error("ERROR: getListTransactionForOrder" + e);
    }
    return transactions;
  }

  @Override
  public List<IRepayment> getRepayments(Long orderId, Long storeId) throws ServiceException
  {
    List repayments = null;
    try {
      repayments = this.orderServiceBiz.getRepayments(orderId);
    }
    catch (ServiceException e) {
      log.error("ERROR: getRepayments" + e);
    }
    return repayments;
  }

  /**
   * Passes the store's context along with langId, so the business layer can resolve causes for
   * that store.
   */
  @Override
  public List<IReturnCause> getReturnCauses(Long langId, Long storeId) throws ServiceException
  {
    List returnCause = null;
    try {
      returnCause = this.orderServiceBiz.getReturnCauses(langId, this.adminService.getContext(storeId));
    }
    catch (ServiceException e) {
      log.error("ERROR: getReturnCauses" + e);
    }
    return returnCause;
  }

  /**
   * Fills the bill's discounts in place; getPdfBill calls this before reading them.
   */
  @Override
  public void loadDiscountToBill(IBill bill, Long storeId)
    throws ServiceException
  {
    try
    {
      this.orderServiceBiz.loadDiscountToBill(bill);
    }
    catch (ServiceException e)
    {
      log.error("ERROR: loadDiscountToBill" + e);
    }
  }

  @Override
  public void loadDiscountToReturn(IReturn returnItem, Long storeId) throws ServiceException
  {
    try
    {
      this.orderServiceBiz.loadDiscountToReturn(returnItem);
    }
    catch (ServiceException e)
    {
      log.error("ERROR: loadDiscountToReturn" + e);
    }
  }

  @Override
  public void loadBillToOrder(IOrder order) throws ServiceException
  {
    try
    {
      this.orderServiceBiz.loadBillToOrder(order);
    } catch (ServiceException e) {
      log.error("ERROR: loadBillToOrder" + e);
    }
  }

  public void setCacheService(ICacheService cacheService) {
    this.cacheService = cacheService;
  }

  /**
   * A missing bill raises a ServiceException inside the try, which the catch below logs, so the
   * method returns null instead of throwing. nbProductLineByPage must be non-null and above zero,
   * because zero would cause an ArithmeticException, which is not caught.
   */
  @Override
  public byte[] getPdfBill(Long orderId, String urlModelePdf, Integer nbProductLineByPage, Long storeId)
    throws ServiceException
  {
    IBill bill = null;
    byte[] result = null;
    try {
      bill = this.orderServiceBiz.getBillForOrder(orderId);
      if (bill == null) {
        log.error("ERROR : Pas de facture pour la commande " + orderId);
        throw new ServiceException("ERROR : Pas de facture pour la commande " + orderId);
      }
      // Must run before the discount loop below, which reads the discounts this call loads.
      loadDiscountToBill(bill, storeId);

      HashMap<String, Object> params = new HashMap<>();
      params.put("txtBillBiz", bill.getBillBiz());
      params.put("txtNetToPay", bill.getNetToPay());

      // Each bill line adds fourteen keys suffixed with its index: with two lines,
      // txtArticleBiz[0] and txtArticleBiz[1] and so on.
      int i = 0;
      if (bill.getLinesBill() != null)
      {
        for (ILineBill lb : bill.getLinesBill())
        {
          params.put("txtArticleBiz[" + i + "]", lb.getArticleBiz());
          params.put("txtBasePriceTaxAmount[" + i + "]", lb.getBasePriceTaxAmount());
          params.put("txtDiscriminant1[" + i + "]", lb.getDiscriminant1());
          params.put("txtDiscriminant1Value[" + i + "]", lb.getDiscriminant1Value());
          params.put("txtDiscriminant2[" + i + "]", lb.getDiscriminant2());
          params.put("txtDiscriminant2Value[" + i + "]", lb.getDiscriminant2Value());
          params.put("txtEan[" + i + "]", lb.getEan());
          params.put("txtPrice[" + i + "]", lb.getPrice());
          params.put("txtPriceTaxAmount[" + i + "]", lb.getPriceTaxAmount());
          params.put("txtProductBiz[" + i + "]", lb.getProductBiz());
          params.put("txtProductCode[" + i + "]", lb.getProductCode());
          params.put("txtQty[" + i + "]", lb.getQuantity());
          params.put("txtQtyChargerd[" + i + "]", lb.getQuantityCharged());
          params.put("txtWordingProduct[" + i + "]", lb.getWordingProduct());
          i++;
        }
      }
      // The counter is reset so discount keys start at index 0 on their own, for example
      // txtDiscountValue[0] for the first discount.
      i = 0;
      if (bill.getDiscountsForOrder() != null) {
        for (IDiscountForOrder discount : bill.getDiscountsForOrder()) {
          params.put("txtDiscountValue[" + i + "]", discount.getDiscountValue());
          params.put("txtDiscountWording[" + i + "]", discount.getWording());
          i++;
        }
      }

      // Page count is the number of bill lines divided by the lines allowed per page, rounded up,
      // with at least one page: 20 lines per page with 45 bill lines gives 3.
      int nbLines = (bill.getLinesBill() != null) ? bill.getLinesBill().size() : 0;
      Integer nbPage = Integer.valueOf(Math.max(1, (nbLines + nbProductLineByPage.intValue() - 1) / nbProductLineByPage.intValue()));

      // A ServiceException from the converter is logged and null is returned.
      result = PdfConverter.getPdfForModel(urlModelePdf, params, nbPage);
    }
    catch (ServiceException e) {
      log.error("ERROR, Problème de création du PDF  de la facture de la commande [" + orderId + "]" + e);
    }
    return result;
  }

  /**
   * The business method takes the line count before the template url, the reverse of this method's
   * parameter order.
   */
  @Override
  public byte[] getPdfForReturnDemand(IReturnDemand rd, IOrder order, String urlModelePdf, Integer nbLineByPage, Long langId)
    throws ServiceException
  {
    byte[] result = null;
    try
    {
      result = this.orderServiceBiz.getPdfForReturnDemand(rd, order, nbLineByPage, urlModelePdf, langId);
    }
    catch (ServiceException e)
    {
      log.error("ERROR: getPdfForReturnDemand" + e);
    }
    return result;
  }

  /**
   * Loads the return demand, then its order through rd.getOrderId(), and builds the PDF from both.
   * Returns null when the demand is not found or any step fails.
   */
  @Override
  public byte[] getPdfForReturnDemand(Long returnDemandId, String urlModelePdf, Integer nbLineByPage, Long storeId, Long langId)
    throws ServiceException
  {
    IReturnDemand rd = null;
    IOrder order = null;
    byte[] result = null;
    try {
      rd = this.orderServiceBiz.getReturnDemandById(returnDemandId, langId);
      if (rd != null) {
        order = this.orderServiceBiz.getOrderForId(rd.getOrderId());
        result = this.orderServiceBiz.getPdfForReturnDemand(rd, order, nbLineByPage, urlModelePdf, langId);
      }
    }
    catch (ServiceException e) {
      log.error("ERROR: getPdfForReturnDemand" + e);
    }
    return result;
  }

  /**
   * Filters the customer's orders by status id and returns null on failure.
   */
  @Override
  public List<IOrder> getHistoricsOrderByStatus(Long customerId, Long statusId, Long storeId) throws ServiceException
  {
    List<IOrder> listCo = null;
    try {
      listCo = this.orderServiceBiz.getHistoricsOrderByStatus(customerId, statusId);
    }
    catch (ServiceException e) {
      log.error("ERROR: getHistoricsOrder" + e);
    }
    return listCo;
  }

  /**
   * Returns null when no id can be obtained, so callers must check for null before using it.
   */
  @Override
  public Long getNextOrderId()
    throws ServiceException
  {
    Long id = null;
    try {
      id = this.orderServiceBiz.getNextOrderId();
    }
    catch (ServiceException e) {
      log.error("ERROR: getNextOrderId" + e);
    }
    return id;
  }

  /**
   * Returns null on failure in the same way.
   */
  @Override
  public Long getNextTransactionNumber() throws ServiceException
  {
    Long id = null;
    try {
      id = this.orderServiceBiz.getNextTransactionNumber();
    }
    catch (ServiceException e) {
      log.error("ERROR: getNextTransactionNumber" + e);
    }
    return id;
  }

  /**
   * In preview mode nothing is written and the cache is left as it is.
   */
  @Override
  public void addQuantityReservationCartForInventory(Long inventoryId, Long quantity, Long storeId) throws ServiceException
  {
    try {
      IContext context = this.adminService.getContext(storeId);
      if (!context.isPreviewMode()) {
        // The key must match the one built in getReservationCartForInventory: inventory 42 gives
        // "RESERVATIONCART-INVENTORYID:42".
        String keyCache = "RESERVATIONCART-INVENTORYID:" + inventoryId;
        // The key is invalidated after the stored count changes, so the next read reloads the
        // updated count from the biz layer.
        this.orderServiceBiz.addQuantityReservationForInventory(inventoryId, quantity, TypeReservationEnum.CART);
        this.cacheService.invalidateKey(keyCache, true);
      }
    }
    catch (ServiceException e) {
      log.error("ERROR: addQuantityReservationForInventory" + e);
    }
  }

  /**
   * Read-through cache that ignores preview mode. A hit returns the cached Long; a miss asks the
   * business layer, clamps the value, caches it and returns it. For example, a stored value of -3
   * logs a warning and caches and returns 0.
   */
  @Override
  public Long getReservationCartForInventory(Long inventoryId, Long storeId) throws ServiceException
  {
    String keyCache = "RESERVATIONCART-INVENTORYID:" + inventoryId;
    Long reservation = null;
    IElement element = this.cacheService.getElement(keyCache);
    if (element != null)
    {
      // Assumes only Long values are stored under this key, as the put below does.
      reservation = (Long)element.getObject();
    }
    else {
      try {
        reservation = this.orderServiceBiz.getReservationForInventory(inventoryId, TypeReservationEnum.CART);
        if (reservation == null)
        {
          // A missing count is treated as zero and cached, so later reads do not reach the
          // business layer.
          reservation = Long.valueOf(0L);
        }
        else if (reservation.longValue() < 0L) {
          log.warn("Nb reservation inferieur à zero");
          reservation = Long.valueOf(0L);
        }

        // Stored in the "stock" cache; on a ServiceException nothing is cached and null is
        // returned, so the next call tries again.
        this.cacheService.put(keyCache, reservation, "stock");
      }
      catch (ServiceException e) {
        log.error("ERROR: getReservationForInventory" + e);
      }
    }
    return reservation;
  }

  /**
   * The mirror of the add method: nothing happens in preview mode, and the count is changed before
   * the cart key is invalidated.
   */
  @Override
  public void removeQuantityReservationCartForInventory(Long inventoryId, Long quantity, Long storeId) throws ServiceException
  {
    try {
      IContext context = this.adminService.getContext(storeId);
      if (!context.isPreviewMode()) {
        String keyCache = "RESERVATIONCART-INVENTORYID:" + inventoryId;
        this.orderServiceBiz.removeQuantityReservationForInventory(inventoryId, quantity, TypeReservationEnum.CART);
        this.cacheService.invalidateKey(keyCache, true);
      }
    }
    catch (ServiceException e) {
      log.error("ERROR: removeQuantityReservationForInventory" + e);
    }
  }

  /**
   * Works like the cart version but uses TypeReservationEnum.ORDER and the
   * "RESERVATIONORDER-INVENTORYID:" key.
   */
  @Override
  public void addQuantityReservationOrderDeliveredForInventory(Long inventoryId, Long quantity, Long storeId) throws ServiceException
  {
    try {
      IContext context = this.adminService.getContext(storeId);
      if (!context.isPreviewMode()) {
        String keyCache = "RESERVATIONORDER-INVENTORYID:" + inventoryId;
        this.orderServiceBiz.addQuantityReservationForInventory(inventoryId, quantity, TypeReservationEnum.ORDER);
        this.cacheService.invalidateKey(keyCache, true);
      }
    }
    catch (ServiceException e) {
      log.error("ERROR: addQuantityReservationForInventory" + e);
    }
  }

  /**
   * The same read-through as the cart reservation, with null and negative counts cached as 0,
   * under the order key.
   */
  @Override
  public Long getReservationOrderDeliveredForInventory(Long inventoryId, Long storeId) throws ServiceException
  {
    String keyCache = "RESERVATIONORDER-INVENTORYID:" + inventoryId;
    Long reservation = null;
    IElement element = this.cacheService.getElement(keyCache);
    if (element != null)
    {
      reservation = (Long)element.getObject();
    }
    else {
      try {
        reservation = this.orderServiceBiz.getReservationForInventory(inventoryId, TypeReservationEnum.ORDER);
        if (reservation == null)
        {
          reservation = Long.valueOf(0L);
        }
        else if (reservation.longValue() < 0L) {
          log.warn("Nb reservation inferieur à zero");
          reservation = Long.valueOf(0L);
        }

        this.cacheService.put(keyCache, reservation, "stock");
      }
      catch (ServiceException e) {
        log.error("ERROR: getReservationForInventory" + e);
      }
    }
    return reservation;
  }

  /**
   * Lowers the order reservation and then invalidates the order key; nothing happens in preview
   * mode.
   */
  @Override
  public void removeQuantityReservationOrderDeliveredForInventory(Long inventoryId, Long quantity, Long storeId) throws ServiceException
  {
    try {
      IContext context = this.adminService.getContext(storeId);
      if (!context.isPreviewMode()) {
        String keyCache = "RESERVATIONORDER-INVENTORYID:" + inventoryId;
        this.orderServiceBiz.removeQuantityReservationForInventory(inventoryId, quantity, TypeReservationEnum.ORDER);
        this.cacheService.invalidateKey(keyCache, true);
      }
    }
    catch (ServiceException e) {
      log.error("ERROR: removeQuantityReservationForInventory" + e);
    }
  }

  @Override
  public void transfertQuantityReservationCartForReservationOrderDelivered(Long inventoryId, Long quantity, Long storeId) throws ServiceException
  {
    try {
      IContext context = this.adminService.getContext(storeId);
      if (!context.isPreviewMode()) {
        // A transfer changes both the order and the cart reservation counts, so both cache keys
        // are dropped after the move.
        this.orderServiceBiz.transfertQuantityReservationCartForReservationOrderDelivered(inventoryId, quantity);
        // Both keys are built the same way as in the single-side methods, so later reads from
        // either getter reload the count.
        String keyCache = "RESERVATIONORDER-INVENTORYID:" + inventoryId;
        this.cacheService.invalidateKey(keyCache, true);
        keyCache = "RESERVATIONCART-INVENTORYID:" + inventoryId;
        this.cacheService.invalidateKey(keyCache, true);
      }
    }
    catch (ServiceException e) {
      log.error("ERROR: transfertQuantityReservationCartForReservationOrderDelivered" + e);
    }
  }

  /**
   * In preview mode the update is skipped entirely, unlike setStatusOrderLine, which stores the
   * test status instead.
   */
  @Override
  public void updateAllStatusOrderLineForOrder(Long orderId, Long statusOrderLineId) throws ServiceException
  {
    try
    {
      IContext context = this.adminService.getContext(null);
      if (!context.isPreviewMode())
        this.orderServiceBiz.updateAllStatusOrderLineForOrder(orderId, statusOrderLineId);
    }
    catch (ServiceException e)
    {
      log.error("ERROR: updateAllStatusOrderLineForOrder" + e);
    }
  }

  /**
   * The business code is resolved to an id before the preview check, so the lookup runs even when
   * the update is then skipped.
   */
  @Override
  public void updateAllStatusOrderLineForOrderByStatusBiz(Long orderId, String statusOrderLineBiz) throws ServiceException {
    try {
      IContext context = this.adminService.getContext(null);
      Long statusOrderLineId = this.orderServiceBiz.getStatusOrderLineIdByStatusBiz(statusOrderLineBiz);
      if (!context.isPreviewMode())
        this.orderServiceBiz.updateAllStatusOrderLineForOrder(orderId, statusOrderLineId);
    }
    catch (ServiceException e)
    {
      log.error("ERROR: updateAllStatusOrderLineForOrder" + e);
    }
  }

  /**
   * A failure is logged with the order id and not rethrown.
   */
  @Override
  public void updateOrderBiz(Long orderId, String orderBiz, Long storeId)
    throws ServiceException
  {
    try
    {
      this.orderServiceBiz.updateOrderBiz(orderId, orderBiz);
    } catch (ServiceException e) {
      log.error("ERROR: updateOrderBiz orderId=" + orderId + " " + e);
    }
  }

  /**
   * storeId and langId are both passed to the business layer; returns null on failure.
   */
  @Override
  public List<IRepayment> getRepaymentForReturn(Long returnId, Long storeId, Long langId) throws ServiceException
  {
    List<IRepayment> repaymentList = null;
    try {
      repaymentList = this.orderServiceBiz.getRepaymentForReturn(returnId, storeId, langId);
    }
    catch (ServiceException e) {
      log.error("ERROR: getRepaymentForReturn returnId=" + returnId + " " + e);
    }
    return repaymentList;
  }

  /**
   * The methods from here on call the business layer directly, so a ServiceException reaches the
   * caller instead of being logged.
   */
  @Override
  public ITransaction getTransactionForTransactionId(Long transactionId)
    throws ServiceException
  {
    return this.orderServiceBiz.getTransactionForTransactionId(transactionId);
  }

  @Override
  public void updateTransaction(ITransaction transaction, StatusTransactionEnum statusTransaction, Long storeId)
    throws ServiceException
  {
    this.orderServiceBiz.updateTransaction(transaction, statusTransaction);
  }

  @Override
  public ICancellationOrder getCancellationOrderForOrder(Long orderId) throws ServiceException {
    return this.orderServiceBiz.getCancellationOrderForOrder(orderId);
  }

  /**
   * Two steps: the business code is resolved to an id, then the order is loaded; an unknown code
   * returns null.
   */
  @Override
  public IOrder getOrderForOrderBiz(String orderBiz, Long storeId)
    throws ServiceException
  {
    Long orderId = this.orderServiceBiz.getOrderIdForIdBiz(orderBiz);
    if (orderId != null) {
      return this.orderServiceBiz.getOrderForId(orderId);
    }
    return null;
  }

  /**
   * All three overloads that take a code resolve it to an id and funnel into the Long/Long
   * overload. If a code resolves to nothing, a ServiceException naming the given values is thrown.
   */
  @Override
  public void addHistoricOrderStatus(String orderBiz, String userChange, String statusBiz)
    throws ServiceException
  {
    Long orderId = this.orderServiceBiz.getOrderIdForIdBiz(orderBiz);
    Long statusId = this.orderServiceBiz.getStatusOrderIdByStatusBiz(statusBiz);
    if ((orderId != null) && (statusId != null))
      addHistoricOrderStatus(orderId, userChange, statusId);
    else
      throw new ServiceException("Error : orderBiz ou statusBiz n'existe pas en bdd orderbiz=" + orderBiz + " statusBiz=" + statusBiz);
  }

  /**
   * A null statusId also leads to the exception, even though only the order code is looked up.
   */
  @Override
  public void addHistoricOrderStatus(String orderBiz, String userChange, Long statusId)
    throws ServiceException
  {
    Long orderId = this.orderServiceBiz.getOrderIdForIdBiz(orderBiz);
    if ((orderId != null) && (statusId != null))
      addHistoricOrderStatus(orderId, userChange, statusId);
    else
      throw new ServiceException("Error : orderBiz n'existe pas en bdd orderbiz=" + orderBiz);
  }

  /**
   * A null orderId also leads to the exception, along with an unknown status code.
   */
  @Override
  public void addHistoricOrderStatus(Long orderId, String userChange, String statusBiz)
    throws ServiceException
  {
    Long statusId = this.orderServiceBiz.getStatusOrderIdByStatusBiz(statusBiz);
    if ((orderId != null) && (statusId != null))
      addHistoricOrderStatus(orderId, userChange, statusId);
    else
      throw new ServiceException("Error : statusBiz n'existe pas en bdd  statusBiz=" + statusBiz);
  }

  /**
   * The only overload that writes; it passes the values straight to the business layer.
   */
  @Override
  public void addHistoricOrderStatus(Long orderId, String userChange, Long statusId)
    throws ServiceException
  {
    this.orderServiceBiz.addHistoricOrderStatus(orderId, userChange, statusId);
  }

  /**
   * The store's context is passed to the business layer, and exceptions from either call reach the
   * caller.
   */
  @Override
  public List<IReturn> getListOfReturnForOrderId(Long orderId, Long langId, Long storeId) throws ServiceException
  {
    IContext context = this.adminService.getContext(storeId);
    return this.orderServiceBiz.getReturnsForOrder(orderId, langId, context);
  }
}
