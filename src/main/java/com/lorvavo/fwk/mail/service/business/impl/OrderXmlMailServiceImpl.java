package com.lorvavo.fwk.mail.service.business.impl;

import com.lorvavo.fwk.admin.entity.IDevise;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.common.tool.Converter;
import com.lorvavo.fwk.mail.entity.IAddressForMail;
import com.lorvavo.fwk.mail.entity.IDiscountForMail;
import com.lorvavo.fwk.mail.entity.IOrderForMail;
import com.lorvavo.fwk.mail.entity.IOrderLineMail;
import com.lorvavo.fwk.mail.entity.ITransactionMail;
import com.lorvavo.fwk.mail.service.business.ICommonXmlMailService;
import com.lorvavo.fwk.mail.service.business.IOrderXmlMailService;

import java.math.BigDecimal;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.Assert;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Service de gestion des mails pour les commandes
 */
public class OrderXmlMailServiceImpl implements IOrderXmlMailService {

	/** La récupération de la trace */
	private static final Log LOG = LogFactory
			.getLog(OrderXmlMailServiceImpl.class);

	/** Le service commun de création d'un fichier xml */
	protected ICommonXmlMailService commonXmlMailService;

	/** Le service mètier */
	protected IAdminService adminService;

	/**
	 * Définit la nouvelle valeur de l'attribut {@link #commonXmlMailService}
	 * 
	 * @param commonXmlMailService
	 *            Le commonMailService à setter
	 */
	public void setCommonXmlMailService(
			ICommonXmlMailService commonXmlMailService) {
		this.commonXmlMailService = commonXmlMailService;
	}

	/**
	 * Définit la nouvelle valeur de l'attribut {@link #adminService}
	 * 
	 * @param adminService
	 *            Le adminService à setter
	 */
	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}

	/**
	 * Récupère l'ensemble des données nécessaires à l'envoi des mails
	 * 
	 * @param order
	 *            La commande
	 * @param storeId
	 *            Le storeId pour que nous puissions récupérer la devise
	 * @return Les données en format xml pour cette commande
	 * @throws ServiceException
	 *             En cas d'erreur lors de la récupération de la devise
	 */
	@Override
	public Document getXmlDataForOrder(final IOrderForMail order,
			final Long storeId) throws ServiceException {
		DocumentBuilder documentBuilder = null;
		DocumentBuilderFactory builder = DocumentBuilderFactory.newInstance();
		// Validation only applies to parsed input; the document below is built in memory with
		// newDocument(), so it is never validated.
		builder.setValidating(true);
		try {
			documentBuilder = builder.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			LOG.error("La création du document à échoué", e);
		}
		// Stays null when no DocumentBuilder could be created: the configuration error is only
		// logged, never thrown, so callers must expect a null Document rather than a
		// ServiceException.
		Document xmlReturn = null;
		if (documentBuilder != null) {
			xmlReturn = documentBuilder.newDocument();
			// The children of "order" are always appended in this sequence: orderId, date, devise,
			// address, delivery, detailOrder, transactions. A ServiceException from addDevise or
			// createDetailOrderElement leaves the new document unreturned.
			Element orderXml = xmlReturn.createElement("order");
			xmlReturn.appendChild(orderXml);
			// Ajout de l'id de la commande
			commonXmlMailService.setTextContent(xmlReturn, orderXml, "orderId",
					order.getOrderId());
			// Ajout de la date de la commande
			commonXmlMailService.setTextContent(xmlReturn, orderXml, "date",
					order.getOrderDate());
			// gestion de la devise
			this.addDevise(xmlReturn, orderXml, storeId);
			// On ajoute les adresses
			Element address = this.createAddressElement(xmlReturn, order);
			orderXml.appendChild(address);
			// On ajoute les informations sur la livraison
			Element delivery = this.createDeliveryElement(xmlReturn, order);
			orderXml.appendChild(delivery);
			// On ajoute les informations sur le compléments de commande
			Element detailOrder = this
					.createDetailOrderElement(xmlReturn, order);
			orderXml.appendChild(detailOrder);
			// On ajoute les infos sur les transactions
			Element transaction = this.createTransactionsElement(xmlReturn,
					order);
			orderXml.appendChild(transaction);
			//On vérifie le xml cree en debug
			this.commonXmlMailService.affichageXMLEnDebug(xmlReturn);
		}
		return xmlReturn;
	}

	/**
	 * Ajoute la devise au document xml
	 * 
	 * @param xmlReturn
	 *            Le document xml en cour de remplissage
	 * @param orderXml
	 *            Le parent devant avoir la valeur
	 * @param storeId
	 *            Le store dont nous voulons la devise
	 * @throws ServiceException
	 *             En cas d'erreur lors de la récupération de la devise
	 */
	protected void addDevise(final Document xmlReturn,
			final Element orderXml, final Long storeId) throws ServiceException {
		try {
			// A null storeId, or a store with no devise, adds no "devise" element at all and
			// raises no error; only a failing lookup aborts the build.
			if (storeId != null) {
				IDevise devise = adminService.getDeviseByStoreId(storeId);
				if (devise != null) {
					commonXmlMailService.setTextContent(xmlReturn, orderXml,
							"devise", devise.getWording());
				}

			}
		} catch (ServiceException e) {
			// The store id goes into both the log and the rethrown message so the failing store
			// can be traced; the cause is kept.
			LOG.error(
					"Erreur lors de la récuépration de la devise pour le store "
							+ storeId, e);
			throw new ServiceException(
					"Erreur lors de la récuépration de la devise pour le store "
							+ storeId, e);
		}
	}

	/**
	 * Création des données d'adresse
	 * 
	 * @param xmlReturn
	 *            l'Objet Document pour la création d'éléments
	 * @param order
	 *            Les données d'une commande
	 * @return L'objet d'élément
	 */
	protected Element createAddressElement(final Document xmlReturn,
			final IOrderForMail order) {
		Element address = xmlReturn.createElement("address");
		// When all three addresses are null, "address" is returned empty. When at least one is
		// set, all three children (delivery, order, billing) are present, and the null ones are
		// empty elements.
		if (Condition.oneIsNotNull(order.getAddressDeliveryForMail(),
				order.getAddressOrderForMail(),
				order.getAddressBillingForMail())) {
			// On ajoute les infos de l'adresse de livraison
			this.createAddressElement(xmlReturn, address, "delivery", order
					.getAddressDeliveryForMail());
			// On ajoute les informations de l'info de la commande
			this.createAddressElement(xmlReturn, address, "order", order
					.getAddressOrderForMail());
			// On ajoute les informations de l'adresse de facturation
			this.createAddressElement(xmlReturn, address, "billing", order
					.getAddressBillingForMail());
		}
		return address;
	}

	/**
	 * Crée un élément d'adresse et l'ajoute au document Xml
	 * 
	 * @param documentXml
	 *            Le document xml
	 * @param parentMarkup
	 *            Le parent pour lequel sera ajouté la balise
	 * @param markupName
	 *            Le nom de la balise qui sera créer
	 * @param markupValue
	 *            l'objet d'adresse pour la valeur
	 */
	protected void createAddressElement(final Document documentXml,
			final Element parentMarkup, final String markupName,
			final IAddressForMail markupValue) {
		Element delivery = null;
		// A missing address still gets its named element, empty, so the three-children layout
		// holds.
		if (markupValue == null) {
			delivery = documentXml.createElement(markupName);
		} else {
			delivery = this.createAddressChildElement(documentXml,
					markupValue, markupName);
		}
		parentMarkup.appendChild(delivery);
	}

	/**
	 * Création des données d'adresse
	 * 
	 * @param xmlReturn
	 *            l'Objet Document pour la création d'éléments
	 * @param address
	 *            Les données d'une commande
	 * @param elementName
	 *            le nom de l'adresse
	 * @return L'objet d'élément
	 */
	protected Element createAddressChildElement(final Document xmlReturn,
			final IAddressForMail address, final String elementName) {
		Element addressElement = xmlReturn.createElement(elementName);
		commonXmlMailService.createCDATASection(xmlReturn, addressElement,
				"civility", address.getCivility());
		commonXmlMailService.createCDATASection(xmlReturn, addressElement,
				"firstName", address.getFirstName());
		commonXmlMailService.createCDATASection(xmlReturn, addressElement,
				"lastName", address.getLastName());
		commonXmlMailService.createCDATASection(xmlReturn, addressElement,
				"phone", address.getPhone());
		commonXmlMailService.createCDATASection(xmlReturn, addressElement,
				"mobile", address.getMobile());
		commonXmlMailService.createCDATASection(xmlReturn, addressElement,
				"fax", address.getFax());
		commonXmlMailService.createCDATASection(xmlReturn, addressElement,
				"shopName", address.getShopName());
		commonXmlMailService.createCDATASection(xmlReturn, addressElement,
				"countryCode", address.getCountryCode());
		commonXmlMailService.createCDATASection(xmlReturn, addressElement,
				"country", address.getCountry());
		commonXmlMailService.createCDATASection(xmlReturn, addressElement,
				"zipCode", address.getZipCode());
		commonXmlMailService.createCDATASection(xmlReturn, addressElement,
				"city", address.getCity());
		// This nested element is also named "address", inside the delivery/order/billing element.
		// It is appended even when all four lines are null, and is then empty.
		Element addresss = xmlReturn.createElement("address");
		if (Condition.oneIsNotNull(address.getAddressLine1(),
				address.getAddressLine2(), address.getAddressLine3(),
				address.getAddressLine4())) {
			// Lines go through the NotNull variant of the helper, unlike every other field of the
			// address, and all share the name "line".
			commonXmlMailService.createCDATASectionNotNull(xmlReturn,
					addresss, "line", address.getAddressLine1());
			commonXmlMailService.createCDATASectionNotNull(xmlReturn,
					addresss, "line", address.getAddressLine2());
			commonXmlMailService.createCDATASectionNotNull(xmlReturn,
					addresss, "line", address.getAddressLine3());
			commonXmlMailService.createCDATASectionNotNull(xmlReturn,
					addresss, "line", address.getAddressLine4());
		}
		addressElement.appendChild(addresss);
		commonXmlMailService.createCDATASection(xmlReturn, addressElement,
				"company", address.getCompany());
		commonXmlMailService.createCDATASection(xmlReturn, addressElement,
				"complementInfo", address.getComplementInfo());
		commonXmlMailService.createCDATASection(xmlReturn, addressElement,
				"wording", address.getWording());
		commonXmlMailService.createCDATASection(xmlReturn, addressElement,
				"email", address.getEmail());
		commonXmlMailService.createCDATASection(xmlReturn, addressElement,
				"function", address.getFunction());

		return addressElement;
	}

	/**
	 * Ajoute les informations sur la livraison
	 * 
	 * @param xmlReturn
	 *            l'Objet Document pour la création d'éléments
	 * @param order
	 *            il y a les données liées à la commande
	 * @return les données liée à la livraison
	 */
	protected Element createDeliveryElement(final Document xmlReturn,
			final IOrderForMail order) {
		Element delivery = xmlReturn.createElement("delivery");
		commonXmlMailService.setTextContent(xmlReturn, delivery, "delay", order
				.getDeliveryDelay());
		commonXmlMailService.createCDATASection(xmlReturn, delivery,
				"wordingServiceTransport", order
						.getWordingServiceTransport());
		commonXmlMailService.createCDATASection(xmlReturn, delivery,
				"codeServiceTransport", order.getCodeServiceTransport());
		commonXmlMailService.createCDATASection(xmlReturn, delivery,
				"codeShop", order.getCodeShop());
		return delivery;
	}

	/**
	 * Création d'une clause Transactions, Si la liste des transactions est
	 * vide, on crée une balise vide
	 * 
	 * @param xmlReturn
	 *            l'Objet Document pour la création d'éléments
	 * @param order
	 *            Les données de la commandes
	 * @return Un élément regroupant toutes les transactions
	 */
	protected Element createTransactionsElement(final Document xmlReturn,
			final IOrderForMail order) {
		Element transactions = xmlReturn.createElement("transactions");
		// A null or empty list still yields an empty "transactions" element, which is never
		// omitted.
		if (!Condition.isNullOrEmpty(order.getTransactionsForMail())) {
			for (ITransactionMail transactionMail : order
					.getTransactionsForMail()) {
				Element transactionId = this.createTransactionElement(
						xmlReturn, transactionMail);
				transactions.appendChild(transactionId);
			}
		}
		return transactions;
	}

	/**
	 * Création de la clause d'une transaction particulière
	 * 
	 * @param xmlReturn
	 *            l'Objet Document pour la création d'éléments
	 * @param transactionMail
	 *            L'élément voulant renseigner la donnée d'un transaction
	 * @return Un élément décrivant la transaction
	 */
	protected Element createTransactionElement(final Document xmlReturn,
			final ITransactionMail transactionMail) {
		Element transaction = xmlReturn.createElement("transaction");
		commonXmlMailService.setTextContent(xmlReturn, transaction,
				"transactionId", transactionMail.getTransactionId());
		commonXmlMailService.setTextContent(xmlReturn, transaction,
				"initialAmount", transactionMail.getInitialAmount());
		commonXmlMailService.setTextContent(xmlReturn, transaction,
				"validAmount", transactionMail.getValidAmount());
		commonXmlMailService.setTextContent(xmlReturn, transaction,
				"soldeAmount", transactionMail.getSoldeAmount());
		commonXmlMailService.createCDATASection(xmlReturn, transaction,
				"numCheck", transactionMail.getNumCheck());
		commonXmlMailService.createCDATASection(xmlReturn, transaction,
				"transactionBiz", transactionMail.getTransactionBiz());
		commonXmlMailService.createCDATASection(xmlReturn, transaction,
				"dateTransaction", Converter.dateTimeToString(transactionMail
						.getDateTransaction()));
		commonXmlMailService.setTextContent(xmlReturn, transaction,
				"transactionTypeId", transactionMail.getTransactionTypeId());
		commonXmlMailService.createCDATASection(xmlReturn, transaction,
				"transactionTypeBiz", transactionMail.getTransactionTypeBiz());
		commonXmlMailService.createCDATASection(xmlReturn, transaction,
				"sipsCodeDevise", transactionMail.getSipsCodeDevise());
		return transaction;
	}

	/**
	 * Création de l'élément qui décrit le détail d'une commande
	 * 
	 * @param xmlReturn
	 *            l'Objet Document pour la création d'éléments
	 * @param order
	 *            Les données de la commande
	 * @return l'élément regroupant le détail de la commande
	 * @throws ServiceException
	 *             En cas de non cohérence des données de la commande
	 */
	protected Element createDetailOrderElement(final Document xmlReturn,
			final IOrderForMail order) throws ServiceException {
		Element detailOrder = xmlReturn.createElement("detailOrder");
		// Null when the order has no items, not an empty element. The assertion below turns that
		// into an error.
		Element items = this.createItemsElement(xmlReturn, order);
		try {
			// All three checks run before anything is appended to detailOrder. A failed Assert
			// throws IllegalArgumentException, which is rethrown below as ServiceException, so an
			// order with no items, no total or no totalTaxAmount cannot be rendered.
			Assert.notNull(items, "La commande ne contient aucun item.");
			Assert.notNull(order.getTotal(),
					"Le total d'une commande ne peut être à null.");
			Assert
					.notNull(order.getTotalTaxAmount(),
							"Le totalTaxAmount d'une commande ne peut être à null.");
			detailOrder.appendChild(items);
			// on ajoute les remises de la commande
			Element discounts = this.createDiscountsElement(xmlReturn, order
					.getDiscountsForMail());
			detailOrder.appendChild(discounts);
			commonXmlMailService.setTextContent(xmlReturn, detailOrder,
					"shippingFee", order.getShippingFee());
			commonXmlMailService.setTextContent(xmlReturn, detailOrder,
					"shippingFeeTaxAmount", order.getShippingFeeTaxAmount());
			// The unchecked variant is used because the assertions above have already rejected a
			// null total and totalTaxAmount.
			commonXmlMailService.setTextContentWithoutTest(xmlReturn,
					detailOrder, "total", order.getTotal());
			commonXmlMailService.setTextContentWithoutTest(xmlReturn,
					detailOrder, "totalTaxAmount", order.getTotalTaxAmount());
		} catch (IllegalArgumentException e) {
			// This catch also covers any IllegalArgumentException raised by the append and setText
			// calls in the try, not only the three assertions, and reports it as the same
			// null-data error.
			LOG
					.error("Une donnée importantes est null alors qu'elle ne devrait pas",
							e);
			throw new ServiceException(
					"Une donnée importantes est null alors qu'elle ne devrait pas",
					e);
		}
		return detailOrder;
	}

	/**
	 * Création d'un élément qui décrit tous les discounts liés à une commande
	 * 
	 * @param xmlReturn
	 *            l'Objet Document pour la création d'éléments
	 * @param discountList
	 *            Liste des remises à ajouter
	 * @return l'élément regroupant tous les discounts
	 */
	protected Element createDiscountsElement(final Document xmlReturn,
			final List<IDiscountForMail> discountList) {
		Element discounts = xmlReturn.createElement("discounts");
		if (!Condition.isNullOrEmpty(discountList)) {
			// A discount is skipped only when its value is numerically zero, whatever its scale.
			// A null value is kept. A null or empty list yields an empty "discounts" element.
			for (IDiscountForMail discount : discountList) {
				// Une remise n'est ajoutée que si elle a une valeur
				if (discount.getDiscountValue() == null
						|| BigDecimal.ZERO.compareTo(
								discount.getDiscountValue()) != 0) {
					Element discountXml = this.createDiscountElement(xmlReturn,
							discount);
					discounts.appendChild(discountXml);
				}
			}
		}
		return discounts;
	}

	/**
	 * Création d'un élément qui décrit un discount d'un objet.
	 * 
	 * @param xmlReturn
	 *            l'Objet Document pour la création d'éléments
	 * @param discount
	 *            Objet regroupant les données d'une remise
	 * @return L'élément décrivant les données d'une remises
	 */
	protected Element createDiscountElement(final Document xmlReturn,
			final IDiscountForMail discount) {
		// "type" is always appended. For the ids 1000, 2000 and 3000 it holds AMOUNT, FIXED_VALUE
		// or PERCENT as CDATA.
		Element discountXml = xmlReturn.createElement("discount");
		Element type = xmlReturn.createElement("type");
		// Identifiants des types de remise
		switch (discount.getDiscountTypeId()) {
			case 1000 :
				type.appendChild(xmlReturn.createCDATASection("AMOUNT"));
				break;
			case 2000 :
				type.appendChild(xmlReturn.createCDATASection("FIXED_VALUE"));
				break;
			case 3000 :
				type.appendChild(xmlReturn.createCDATASection("PERCENT"));
				break;
			// An unknown type id is only logged. The discount is still written, with an empty
			// "type" element.
			default :
				LOG.error("Le type " + discount.getDiscountTypeId()
						+ " est inconnue");
				break;
		}
		discountXml.appendChild(type);
		commonXmlMailService.createCDATASection(xmlReturn, discountXml,
				"discountTypeBiz", discount.getDiscountTypeBiz());
		commonXmlMailService.createCDATASection(xmlReturn, discountXml,
				"avantageCodeBiz", discount.getAvantageCodeBiz());
		commonXmlMailService.createCDATASection(xmlReturn, discountXml,
				"codeOpeCom", discount.getCodeOpeCom());
		commonXmlMailService.createCDATASection(xmlReturn, discountXml,
				"wording", discount.getWording());
		commonXmlMailService.setTextContent(xmlReturn, discountXml,
				"quantity", discount.getQuantity());
		commonXmlMailService.setTextContent(xmlReturn, discountXml,
				"valueToApply", discount.getValueToApply());
		commonXmlMailService.setTextContent(xmlReturn, discountXml,
				"discountValue", discount.getDiscountValue());
		return discountXml;
	}

	/**
	 * Création d'un élément qui décrit tous les items liés à une commande
	 * 
	 * @param xmlReturn
	 *            l'Objet Document pour la création d'éléments
	 * @param order
	 *            Les données de la commande
	 * @return l'élément regroupant tous les items, null si la commande n'en
	 *         contient aucun
	 */
	protected Element createItemsElement(final Document xmlReturn,
			final IOrderForMail order) {
		// Returns null instead of an empty "items" element when the list is null or empty;
		// createDetailOrderElement depends on this null to reject the order.
		Element items = null;
		if (!Condition.isNullOrEmpty(order.getItemsForMail())) {
			items = xmlReturn.createElement("items");
			for (IOrderLineMail item : order.getItemsForMail()) {
				Element itemXml = this.createItemElement(xmlReturn, item);
				items.appendChild(itemXml);
			}
		}
		return items;
	}

	/**
	 * Création de l'élément nécessaire pour la création d'un item
	 * 
	 * @param xmlReturn
	 *            l'Objet Document pour la création d'éléments
	 * @param item
	 *            Les données liées à un item
	 * @return L'élément à ajouter au document xml
	 */
	protected Element createItemElement(final Document xmlReturn,
			final IOrderLineMail item) {
		Element itemXml = xmlReturn.createElement("item");
		// On ajoute les informations d'un item
		commonXmlMailService.createCDATASection(xmlReturn, itemXml,
				"wordingProduct", item.getWordingProduct());
		commonXmlMailService.createCDATASection(xmlReturn, itemXml,
				"articleBiz", item.getArticleBiz());
		commonXmlMailService.createCDATASection(xmlReturn, itemXml,
				"productBiz", item.getProductBiz());
		commonXmlMailService.createCDATASection(xmlReturn, itemXml, "ean",
				item.getEan());
		Element attributes = xmlReturn.createElement("attributes");
		// An attribute is written only when both its label and value are non-null, which is why
		// the unchecked CDATA variant is safe here. At most two attributes exist, and "attributes"
		// is always appended, possibly empty.
		if (item.getAttributeLabel1() != null
				&& item.getAttributeValue1() != null) {
			Element attribute1 = xmlReturn.createElement("attribute");
			commonXmlMailService.createCDATASectionWithoutTest(xmlReturn,
					attribute1, "label", item.getAttributeLabel1());
			commonXmlMailService.createCDATASectionWithoutTest(xmlReturn,
					attribute1, "value", item.getAttributeValue1());
			attributes.appendChild(attribute1);
		}
		if (item.getAttributeLabel2() != null
				&& item.getAttributeValue2() != null) {
			Element attribute2 = xmlReturn.createElement("attribute");
			commonXmlMailService.createCDATASectionWithoutTest(xmlReturn,
					attribute2, "label", item.getAttributeLabel2());
			commonXmlMailService.createCDATASectionWithoutTest(xmlReturn,
					attribute2, "value", item.getAttributeValue2());
			attributes.appendChild(attribute2);
		}
		itemXml.appendChild(attributes);
		commonXmlMailService.setTextContent(xmlReturn, itemXml, "quantity",
				item.getQuantity());
		Element tariff = xmlReturn.createElement("tariff");
		// The tariff children are written only if at least one of the five price fields is set;
		// otherwise "tariff" is appended empty.
		if (Condition.oneIsNotNull(item.getPrice(), item.getPriceTaxAmount(),
				item.getBasePrice(), item.getBasePriceTaxAmount(), item
						.getTaxPercent())) {
			commonXmlMailService.setTextContent(xmlReturn, tariff, "price",
					item.getPrice());
			commonXmlMailService.setTextContent(xmlReturn, tariff,
					"priceTaxAmount", item.getPriceTaxAmount());
			commonXmlMailService.setTextContent(xmlReturn, tariff, "basePrice",
					item.getBasePrice());
			commonXmlMailService.setTextContent(xmlReturn, tariff,
					"basePriceTaxAmount", item.getBasePriceTaxAmount());
			commonXmlMailService.setTextContent(xmlReturn, tariff,
					"taxPercent", item.getTaxPercent());
		}
		itemXml.appendChild(tariff);
		commonXmlMailService.createCDATASection(xmlReturn, itemXml,
				"classLogisticCode", item.getClassLogisticCode());
		commonXmlMailService.setTextContent(xmlReturn, itemXml, "weight", item
				.getWeight());
		commonXmlMailService.setTextContent(xmlReturn, itemXml, "volume", item
				.getVolume());
		commonXmlMailService.createCDATASection(xmlReturn, itemXml,
				"groupCode", item.getGroupCode());
		// Item discounts go through the same filter as order discounts, so a 0.00 discount on a
		// line is dropped the same way.
		Element discounts = this.createDiscountsElement(xmlReturn, item
				.getDiscountsForMail());
		itemXml.appendChild(discounts);
		return itemXml;
	}

}
