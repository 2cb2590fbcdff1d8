package com.lorvavo.fwk.order.entity.impl;

import com.lorvavo.fwk.order.entity.IAddress;
import com.lorvavo.fwk.order.entity.IBill;
import com.lorvavo.fwk.order.entity.ICartOrder;
import com.lorvavo.fwk.order.entity.ICartOrderItem;
import com.lorvavo.fwk.order.entity.IDiscountForOrder;
import com.lorvavo.fwk.order.entity.IOrder;
import com.lorvavo.fwk.order.entity.IOrderLine;
import com.lorvavo.fwk.order.entity.IStatusOrder;
import com.lorvavo.fwk.order.entity.ITransaction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Classe représentant une commande.
 */
public class Order implements IOrder {

	/**
	 * Identifiant de la commande.
	 */
	protected Long orderId;

	/**
	 * numero commande de la commande provenant de l'outil
	 */
	protected String numOrderBiz;

	/**
	 * Identifiant du statut de la commande.
	 */
	protected Long statusId;

	/**
	 * statusOrder.
	 */
	protected IStatusOrder statusOrder;

	/**
	 * Date de la commande.
	 */
	protected Date dateOrder;

	/**
	 * Champs d'informations personnalisés.
	 */
	protected String customFields;

	/**
	 * Adresse IP du client.
	 */
	protected String ip;

	/**
	 * id Type conditionnement transport
	 */
	protected Long typePackagingId;

	/**
	 * Entité contenant les informations de facturation.
	 */
	protected IBill bill;

	/**
	 * Liste des transactions liées à la commande.
	 */
	protected List<ITransaction> transactions;

	/**
	 * Code de la langue.
	 */
	protected Long langId;

	/**
	 * Message associé à la commande.
	 */
	protected String message;

	/**
	 * Adresse de facturation.
	 */
	protected IAddress addressBilling;

	/**
	 * Adresse de commande.
	 */
	protected IAddress addressOrder;

	/**
	 * Adresse de livraison.
	 */
	protected IAddress addressDelivery;

	/**
	 * Identifiant de l'adresse de facturation.
	 */
	protected Long adressBillingId;

	/**
	 * Identifiant de l'adresse de commande.
	 */
	protected Long adressOrderId;

	/**
	 * Identifiant de l'adresse de livraison.
	 */
	protected Long adressDeliveryId;

	/**
	 * Code de la devise utilisée pour la commande.
	 */
	protected String codeDevise;

	/**
	 * Code du service de transport utilisé pour la commande.
	 */
	protected String codeServiceTransport;

	/**
	 * Code de la boutique où la commande a été passée.
	 */
	protected String codeShop;

	/**
	 * Identifiant du client ayant passé la commande.
	 */
	protected Long customerId;

	/**
	 * Délai de livraison pour la commande.
	 */
	protected Long deliveryDelay;

	/**
	 * Liste des réductions appliquées à la commande.
	 */
	protected List<IDiscountForOrder> discountsForOrder;

	/**
	 * Liste des éléments inclus dans la commande.
	 */
	protected List<IOrderLine> itemsForOrder;

	/**
	 * Montant total des frais de livraison.
	 */
	protected BigDecimal totalShippingFee;

	/**
	 * Montant de la taxe appliquée sur les frais de livraison.
	 */
	protected BigDecimal totalShippingFeeTaxAmount;

	/**
	 * Identifiant de la place de marché associée à la commande.
	 */
	protected Long storeId;

	/**
	 * Montant total de la commande.
	 */
	protected BigDecimal total;

	/**
	 * Montant total des taxes appliquées à la commande.
	 */
	protected BigDecimal totalTaxAmount;

	/**
	 * Libellé du service de transport utilisé pour la commande.
	 */
	protected String wordingServiceTransport;

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getNumOrderBiz() {
		return numOrderBiz;
	}

	/**
	 * Définit le numéro de la commande externe.
	 * @param numOrderBiz Numéro de la commande externe.
	 */
	public void setNumOrderBiz(String numOrderBiz) {
		this.numOrderBiz = numOrderBiz;
	}

	/**
	 * Constructeur par défaut de la classe.
	 */
	public Order() {
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public Long getTypePackagingId() {
		return typePackagingId;
	}

	/**
	 * Définit l'identifiant du type d'emballage.
	 * @param typePackagingId Identifiant du type d'emballage.
	 */
	public void setTypePackagingId(Long typePackagingId) {
		this.typePackagingId = typePackagingId;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getMessage() {
		return message;
	}

	/**
	 * Définit le message associé à la commande.
	 * @param message Message associé à la commande.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Constructeur à partir d'un panier de commande existant.
	 * @param cart Panier de commande.
	 */
	public Order(ICartOrder cart) {
		// A null cart leaves every field null, giving the same state as the default constructor.
		if (cart != null) {
			// The order reuses the cart's identifier as its own id, and the cart's business number
			// as its external order number.
			this.orderId = cart.getCartId();
			this.numOrderBiz = cart.getCartBiz();
			this.typePackagingId = cart.getTypePackagingId();
			this.langId = cart.getLangId();
			// Status, status object, order date, bill and the three address id fields are not
			// taken from the cart; they stay null until their setters are called.
			setCustomerId(cart.getCustomerId());
			setStoreId(cart.getStoreId());
			setIp(cart.getIp());
			// The address objects are stored as the cart getters return them, with no copy made
			// here, so they may be the same instances the cart holds. The matching address id
			// fields are not filled from them.
			setAddressDelivery(cart.getAddressDelivery());
			setAddressOrder(cart.getAddressOrder());
			setAddressBilling(cart.getAddressBilling());
			setCustomFields(cart.getCustomFields());
			setMessage(cart.getMessage());
			setTotalShippingFee(cart.getTotalShippingFee());
			setTotalShippingFeeTaxAmount(cart.getTotalShippingFeeTaxAmount());
			setDeliveryDelay(cart.getDeliveryDelay());
			setCodeDevise(cart.getCodeDevise());
			setTotalTaxAmount(cart.getTotalTaxAmount());
			setTotal(cart.getTotal());
			setCodeServiceTransport(cart.getCodeServiceTransport());
			setWordingServiceTransport(cart.getWordingServiceTransport());
			setCodeShop(cart.getCodeShop());
			// A null discount list stays null rather than becoming empty, and an empty one gives
			// an empty list. Each entry is rebuilt as a DiscountForOrder in a new list, so the
			// order does not share the cart's list.
			if (cart.getDiscountsForOrder() != null) {
				List<IDiscountForOrder> listDiscount = new ArrayList<>();
				for (IDiscountForOrder discount : cart.getDiscountsForOrder()) {
					DiscountForOrder d = new DiscountForOrder(discount);
					listDiscount.add(d);
				}
				setDiscountsForOrder(listDiscount);
			}
			// Each cart item becomes a new OrderLine, keeping the cart's order. A null item does
			// not fail here: the OrderLine constructor then yields a line with every field null.
			if (cart.getItemsForCartOrder() != null) {

				List<IOrderLine> listItems = new ArrayList<>();
				for (ICartOrderItem item : cart.getItemsForCartOrder()) {
					listItems.add(new OrderLine(item));
				}
				setItemsForOrder(listItems);
			}
			// Same rule as the lists above: null stays null, and each transaction is rebuilt as a
			// new Transaction in a list owned by the order.
			if (cart.getTransactions() != null) {

				List<ITransaction> listTransaction = new ArrayList<>();
				for (ITransaction tr : cart.getTransactions()) {
					listTransaction.add(new Transaction(tr));
				}
				setTransactions(listTransaction);
			}
		}
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public Long getOrderId() {
		return orderId;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public Long getStatusId() {
		return statusId;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public List<ITransaction> getTransactions() {
		return transactions;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public IAddress getAddressBilling() {
		return addressBilling;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public IAddress getAddressOrder() {
		return addressOrder;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public IAddress getAddressDelivery() {
		return addressDelivery;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getCodeDevise() {
		return codeDevise;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getCodeServiceTransport() {
		return codeServiceTransport;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getCodeShop() {
		return codeShop;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public Long getCustomerId() {
		return customerId;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public Long getDeliveryDelay() {
		return deliveryDelay;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public List<IDiscountForOrder> getDiscountsForOrder() {
		return discountsForOrder;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public List<IOrderLine> getItemsForOrder() {
		// Returns the stored list itself, or null if none was set, and never a copy. Changes a
		// caller makes to it alter this order, and the other list getters behave the same way.
		return itemsForOrder;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public Long getStoreId() {
		return storeId;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public BigDecimal getTotalTaxAmount() {
		return totalTaxAmount;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public BigDecimal getTotal() {
		return total;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getWordingServiceTransport() {
		return wordingServiceTransport;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	/**
	 * The value is stored as given. It is not checked against statusOrder, and setStatusOrder does
	 * not change it, so the two can disagree.
	 */
	public void setStatusId(Long codeCartStatus) {
		this.statusId = codeCartStatus;
	}

	/**
	 * Stores the list reference without copying, so later changes to the caller's list show up in
	 * this order. The other list setters behave the same way.
	 */
	public void setTransactions(List<ITransaction> transactions) {
		this.transactions = transactions;
	}

	/**
	 * Setting an address object does not update adressBillingId, adressOrderId or
	 * adressDeliveryId. The objects and the id fields are kept independently.
	 */
	public void setAddressBilling(IAddress addressBilling) {
		this.addressBilling = addressBilling;
	}

	public void setAddressOrder(IAddress addressOrder) {
		this.addressOrder = addressOrder;
	}

	public void setAddressDelivery(IAddress addressDelivery) {
		this.addressDelivery = addressDelivery;
	}

	public void setCodeDevise(String codeDevise) {
		this.codeDevise = codeDevise;
	}

	public void setCodeServiceTransport(String codeServiceTransport) {
		this.codeServiceTransport = codeServiceTransport;
	}

	public void setCodeShop(String codeShop) {
		this.codeShop = codeShop;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	public void setDeliveryDelay(Long deliveryDelay) {
		this.deliveryDelay = deliveryDelay;
	}

	public void setDiscountsForOrder(List<IDiscountForOrder> discountsForOrder) {
		this.discountsForOrder = discountsForOrder;
	}

	public void setItemsForOrder(List<IOrderLine> itemsForOrder) {
		this.itemsForOrder = itemsForOrder;
	}

	public void setStoreId(Long storeId) {
		this.storeId = storeId;
	}

	public void setTotalTaxAmount(BigDecimal totalTaxAmount) {
		this.totalTaxAmount = totalTaxAmount;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}

	public void setWordingServiceTransport(String wordingServiceTransport) {
		this.wordingServiceTransport = wordingServiceTransport;
	}

	public void setTotalShippingFee(BigDecimal totalShippingFee) {
		this.totalShippingFee = totalShippingFee;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public BigDecimal getTotalShippingFee() {
		return totalShippingFee;
	}

	public void setTotalShippingFeeTaxAmount(BigDecimal totalShippingFeeTaxAmount) {
		this.totalShippingFeeTaxAmount = totalShippingFeeTaxAmount;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public BigDecimal getTotalShippingFeeTaxAmount() {
		return totalShippingFeeTaxAmount;
	}

	public void setStatusOrder(IStatusOrder statusOrder) {
		this.statusOrder = statusOrder;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public IStatusOrder getStatusOrder() {
		return statusOrder;
	}

	public void setCustomFields(String customFields) {
		this.customFields = customFields;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getCustomFields() {
		return customFields;
	}

	public void setDateOrder(Date dateOrder) {
		this.dateOrder = dateOrder;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public Date getDateOrder() {
		return dateOrder;
	}

	public void setBill(IBill bill) {
		this.bill = bill;

	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public IBill getBill() {
		return bill;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public Long getLangId() {
		return langId;
	}

	public void setLangId(Long langId) {
		this.langId = langId;
	}

	/**
	 * Returns only what setAdressBillingId stored. It is not derived from getAddressBilling().
	 */
	public Long getAdressBillingId() {
		return adressBillingId;
	}

	/**
	 * Définit l'identifiant de l'adresse de facturation.
	 * @param adressBillingId Identifiant de l'adresse de facturation.
	 */
	public void setAdressBillingId(Long adressBillingId) {
		this.adressBillingId = adressBillingId;
	}

	public Long getAdressOrderId() {
		return adressOrderId;
	}

	/**
	 * Définit l'identifiant de l'adresse de commande.
	 * @param adressOrderId Identifiant de l'adresse de commande.
	 */
	public void setAdressOrderId(Long adressOrderId) {
		this.adressOrderId = adressOrderId;
	}

	public Long getAdressDeliveryId() {
		return adressDeliveryId;
	}

	/**
	 * Définit l'identifiant de l'adresse de livraison.
	 */
	public void setAdressDeliveryId(Long adressDeliveryId) {
		this.adressDeliveryId = adressDeliveryId;
	}
}
