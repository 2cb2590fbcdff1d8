package com.lorvavo.fwk.web.clientArea.entity.impl;

import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.order.entity.IAddress;
import com.lorvavo.fwk.order.entity.IBill;
import com.lorvavo.fwk.order.entity.IDiscountForOrder;
import com.lorvavo.fwk.order.entity.IOrder;
import com.lorvavo.fwk.order.entity.IOrderLine;
import com.lorvavo.fwk.order.entity.IStatusOrder;
import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.web.common.util.TaxUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Classe surchargee pour l'affichage du modele IOrder.
 * 
 * En plus du retour de certaine même donnée de IOrder. Elle ajoute les methodes
 * pour recuperer le total des Items de la commande...
 * 
 * WARNING : le constructeur recouvre directement les données.
 * 
 * 
 */
public class OrderDisplayBean implements IOrder {

	/**
	 * Values are copied once by the constructor. Lists, addresses and the bill are the objects the
	 * source order returned. Only order lines are rewrapped as OrderLineDisplayBean.
	 */
	protected Long orderId;
	protected String numOrderBiz;
	protected Long statusId;
	protected IStatusOrder statusOrder;
	protected Date dateOrder;
	protected String codeDevise;
	protected int nbOrderLine;
	protected List<OrderLineDisplayBean> orderLines = new ArrayList<OrderLineDisplayBean>();
	protected BigDecimal total;
	protected BigDecimal totalItems;
	protected BigDecimal totalShippingFee;
	protected List<ITransaction> transactions;
	protected IAddress addressBilling;
	protected List<IDiscountForOrder> discountsForOrder;
	protected Boolean isReturnDemandExist;
	protected String message;
	protected Long typePackagingId;
	protected String customFields;
	protected String ipAddress;
	protected Long customerId;
	protected Long storeId;
	protected Long langId;
	protected IAddress addressDelivery;
	protected IAddress addressOrder;
	protected BigDecimal totalShippingFeeTaxAmount;
	protected Long deliveryDelay;
	protected BigDecimal subTotalTaxAmount;
	protected BigDecimal totalTaxAmount;
	protected String codeServiceTransport;
	protected String wordingServiceTransport;
	protected String codeShop;
	protected IBill bill;

	/**
	 * Constructeur appélé pour la création d'un bean à partir d'une commande.
	 * 
	 * @param order
	 *            : la commande à utiliser pour la création de l'OrderDisplayBean
	 */
	public OrderDisplayBean(IOrder order) {
		this.orderId = order.getOrderId();
		this.numOrderBiz = order.getNumOrderBiz();
		this.statusId = order.getStatusId();
		this.statusOrder = order.getStatusOrder();
		this.dateOrder = order.getDateOrder();
		this.codeDevise = order.getCodeDevise();
		// Snapshot of the line count at construction. setOrderLines does not update it.
		// getItemsForOrder on the source must be non-null, or this throws NullPointerException.
		this.nbOrderLine = order.getItemsForOrder().size();
		// The tax and item totals below read these wrapped lines, not the source order's lines.
		for (IOrderLine orderLine : order.getItemsForOrder()) {
			this.orderLines.add(new OrderLineDisplayBean(orderLine));
		}
		this.total = order.getTotal();
		this.totalShippingFee = order.getTotalShippingFee();
		this.transactions = order.getTransactions();
		this.addressBilling = order.getAddressBilling();
		this.addressDelivery = order.getAddressDelivery();
		this.addressOrder = order.getAddressOrder();
		this.discountsForOrder = order.getDiscountsForOrder();
		this.wordingServiceTransport = order.getWordingServiceTransport();
		this.message = order.getMessage();
		this.typePackagingId = order.getTypePackagingId();
		this.customFields = order.getCustomFields();
		this.ipAddress = order.getIp();
		this.customerId = order.getCustomerId();
		this.storeId = order.getStoreId();
		this.langId = order.getLangId();
		this.totalShippingFeeTaxAmount = order.getTotalShippingFeeTaxAmount();
		this.deliveryDelay = order.getDeliveryDelay();
		this.codeServiceTransport = order.getCodeServiceTransport();
		this.wordingServiceTransport = order.getWordingServiceTransport();
		this.codeShop = order.getCodeShop();
		this.bill = order.getBill();
		// Must run after orderLines and totalShippingFeeTaxAmount are filled, because both getters
		// compute from them. Placed earlier, the tax would be computed on an empty list.
		this.subTotalTaxAmount = this.getSubTotalTaxAmount();
		// Recomputes the subtotal tax again before adding shipping tax, so the field ends up
		// consistent with subTotalTaxAmount.
		this.totalTaxAmount = this.getTotalTaxAmount();
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public Long getOrderId() {
		return orderId;
	}

	/**
	 * @param orderId
	 *            le orderId à définir
	 */
	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	@Override
	public String getNumOrderBiz() {
		return numOrderBiz;
	}

	/**
	 * @param numOrderBiz
	 *            la reference metier de la commande à définir
	 */
	public void setNumOrderBiz(String numOrderBiz) {
		this.numOrderBiz = numOrderBiz;
	}

	@Override
	public Long getStatusId() {
		return statusId;
	}

	/**
	 * @param statusId
	 *            l'identifiant du statut de commande à définir
	 */
	public void setStatusId(Long statusId) {
		this.statusId = statusId;
	}

	@Override
	public IStatusOrder getStatusOrder() {
		return statusOrder;
	}

	/**
	 * @param statusOrder
	 *            le statut de la commande à définir
	 */
	public void setStatusOrder(IStatusOrder statusOrder) {
		this.statusOrder = statusOrder;
	}

	@Override
	public Date getDateOrder() {
		return dateOrder;
	}

	/**
	 * @param dateOrder
	 *            la date de commande à définir
	 */
	public void setDateOrder(Date dateOrder) {
		this.dateOrder = dateOrder;
	}

	@Override
	public String getCodeDevise() {
		return codeDevise;
	}

	/**
	 * @param codeDevise
	 *            le code de devise de la commande à définir
	 */
	public void setCodeDevise(String codeDevise) {
		this.codeDevise = codeDevise;
	}

	/**
	 * @param total
	 *            le total de la commande à définir
	 */
	public void setTotal(BigDecimal total) {
		this.total = total;
	}

	/**
	 * @return le nombre de ligne de commande
	 */
	public int getNbOrderLine() {
		return nbOrderLine;
	}

	/**
	 * @param nbOrderLine
	 *            le nombre de ligne de commande à définir
	 */
	public void setNbOrderLine(int nbOrderLine) {
		this.nbOrderLine = nbOrderLine;
	}

	@Override
	public BigDecimal getTotalShippingFee() {
		return totalShippingFee;
	}

	/**
	 * @param totalShippingFee
	 *            les frais de transport total à définir
	 */
	public void setTotalShippingFee(BigDecimal totalShippingFee) {
		this.totalShippingFee = totalShippingFee;
	}

	@Override
	public IAddress getAddressBilling() {
		return addressBilling;
	}

	/**
	 * @param addressBilling
	 *            l'adresse de facuration à définir
	 */
	public void setAddressBilling(IAddress addressBilling) {
		this.addressBilling = addressBilling;
	}

	/**
	 * Permet d'ajouter une liste de transaction.
	 * 
	 * @param transactions
	 *            la liste des transaction à ajouter
	 */
	public void setTransactions(List<ITransaction> transactions) {
		this.transactions = transactions;
	}

	@Override
	public List<ITransaction> getTransactions() {
		return transactions;
	}

	/**
	 * Permet d'ajouter une liste de d'objet metier "DiscountForOrder" pour la
	 * commande courante.
	 * 
	 * @param discountsForOrder
	 *            la liste d'objet à ajouter à IOrder
	 */
	public void setDiscountsForOrder(List<IDiscountForOrder> discountsForOrder) {
		this.discountsForOrder = discountsForOrder;
	}

	@Override
	public List<IDiscountForOrder> getDiscountsForOrder() {
		return discountsForOrder;
	}

	@Override
	public Long getTypePackagingId() {
		return typePackagingId;
	}

	@Override
	public String getCustomFields() {
		return customFields;
	}

	@Override
	public String getIp() {
		return ipAddress;
	}

	@Override
	public Long getCustomerId() {
		return customerId;
	}

	@Override
	public Long getStoreId() {
		return storeId;
	}

	@Override
	public Long getLangId() {
		return langId;
	}

	@Override
	public IAddress getAddressDelivery() {
		return addressDelivery;
	}

	@Override
	public IAddress getAddressOrder() {
		return addressOrder;
	}

	@Override
	public BigDecimal getTotalShippingFeeTaxAmount() {
		return totalShippingFeeTaxAmount;
	}

	@Override
	public Long getDeliveryDelay() {
		return deliveryDelay;
	}

	/**
	 * Recomputed from the current orderLines on every call, overwriting the stored field. After
	 * setOrderLines the next call reflects the new lines.
	 */
	public BigDecimal getSubTotalTaxAmount() {
		subTotalTaxAmount = TaxUtils.computeSubTotalTaxAfterDispatchForOrderLine(this.getOrderLines());
		return subTotalTaxAmount;
	}

	public BigDecimal getTotalTaxAmount() {
		// A null shipping tax counts as none. A subtotal tax of 4.00 gives 4.00 with null shipping
		// tax and 5.50 with 1.50.
		if (this.getTotalShippingFeeTaxAmount() != null) {
			totalTaxAmount = this.getSubTotalTaxAmount().add(this.getTotalShippingFeeTaxAmount());
		} else {
			totalTaxAmount = this.getSubTotalTaxAmount();
		}
		return totalTaxAmount;
	}

	@Override
	public String getCodeServiceTransport() {
		return codeServiceTransport;
	}

	@Override
	public String getWordingServiceTransport() {
		return wordingServiceTransport;
	}

	/**
	 * @param wordingServiceTransport
	 *            le libelle du service de transport
	 */
	public void setWordingServiceTransport(String wordingServiceTransport) {
		this.wordingServiceTransport = wordingServiceTransport;
	}

	@Override
	public String getCodeShop() {
		return codeShop;
	}

	@Override
	public IBill getBill() {
		return bill;
	}

	@Override
	public BigDecimal getTotal() {
		// Returns the total copied from the order. It is not rebuilt from the lines, so it can
		// differ from getTotalItems.
		final BigDecimal tot = this.total;
		return tot;
	}

	/**
	 * Compute items subtotal.
	 *
	 * @return subtotal
	 */
	public BigDecimal getTotalItems() {
		// Empty or null lines give ZERO, never null. A line with a null price is skipped rather
		// than falling back to basePrice. Lines 12.50 x 3 plus one null-price line give 37.50. A
		// non-null price with a null quantity throws NullPointerException.
		BigDecimal subTotal = BigDecimal.ZERO;
		if (!Condition.isNullOrEmpty(this.orderLines)) {
			for (final OrderLineDisplayBean line : this.orderLines) {
				BigDecimal itemPrice = null;
				if (line.getPrice() != null) {
					itemPrice = line.getPrice().multiply(BigDecimal.valueOf(line.getQuantity().intValue()));
				}
				if (itemPrice != null) {
					subTotal = subTotal.add(itemPrice);
				}
			}
		}
		return subTotal;
	}

	/**
	 * @return true si une des lignes de commande a une demande de retour
	 *         existante
	 */
	public Boolean getIsReturnDemandExist() {
		// True if any line holds Boolean.TRUE. Null and FALSE both count as no return demand, and
		// an empty list gives false.
		Boolean bool = false;
		if (null != this.orderLines && !this.orderLines.isEmpty()) {
			for (final OrderLineDisplayBean orderLine : this.orderLines) {
				if (orderLine.getIsReturnDemandExist() != null) {
					if (Boolean.TRUE.equals(orderLine.getIsReturnDemandExist())) {
						bool = true;
					}
				}
			}
		}
		return bool;
	}

	/**
	 * Méthode surchagé.
	 * 
	 * @return la liste de ITEms(OrderLine) de la commane, null si elle est vide.
	 */
	@Override
	public List<IOrderLine> getItemsForOrder() {
		// Gives null, not an empty list, when there are no lines, so callers must check for null.
		// A new list is built on each call, so adding to it does not change the bean, though the
		// line objects are shared.
		List<IOrderLine> orderLineList = null;
		if (!Condition.isNullOrEmpty(this.orderLines)) {
			orderLineList = new ArrayList<IOrderLine>(orderLines);
		}
		return orderLineList;
	}

	/**
	 * @return liste d'objet OrderLineDisplayBean.
	 */
	public List<OrderLineDisplayBean> getOrderLines() {
		// Returns the live list. Changes to it change the tax and item totals computed later.
		return orderLines;
	}

	/**
	 * @param orderLines
	 *            liste d'objet OrderLineDisplayBean à ajouter
	 */
	public void setOrderLines(List<OrderLineDisplayBean> orderLines) {
		// nbOrderLine keeps its old value after this call.
		this.orderLines = orderLines;
	}

}
