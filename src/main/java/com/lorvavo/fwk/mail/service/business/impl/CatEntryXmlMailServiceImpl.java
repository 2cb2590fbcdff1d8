package com.lorvavo.fwk.mail.service.business.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.mail.entity.ICatalogEntryAttributeForMail;
import com.lorvavo.fwk.mail.entity.ICatalogEntryAttributeValueForMail;
import com.lorvavo.fwk.mail.entity.ICatalogEntryForMail;
import com.lorvavo.fwk.mail.service.business.ICatEntryXmlMailService;
import com.lorvavo.fwk.mail.service.business.ICommonXmlMailService;

import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CatEntryXmlMailServiceImpl implements ICatEntryXmlMailService
{

    private static final Log LOG = LogFactory.getLog(CatEntryXmlMailServiceImpl.class);

    /**
     * Set through setCommonXmlMailService. It must be set before getXmlDataForCatalogEntry is
     * called, otherwise building the first element raises NullPointerException.
     */
    protected ICommonXmlMailService commonXmlMailService;

    // /////////////////////////// //
    // public //
    // /////////////////////////// //
    public void setCommonXmlMailService(ICommonXmlMailService commonXmlMailService)
    {

        this.commonXmlMailService = commonXmlMailService;
    }

    // /////////////////////////// //
    // ICatEntryXmlMailService //
    // /////////////////////////// //

    /** {@inheritDoc} */
    @Override
    public Document getXmlDataForCatalogEntry(ICatalogEntryForMail catalogEntry, Long storeId) throws ServiceException
    {

        // If the builder cannot be created, the ParserConfigurationException is only logged and
        // the method returns null instead of throwing. Callers must test the returned document for
        // null.
        DocumentBuilder documentBuilder = null;
        final DocumentBuilderFactory builder = DocumentBuilderFactory.newInstance();
        builder.setValidating(true);
        try
        {
            documentBuilder = builder.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            LOG.error("La création du document à échoué", e);
        }
        Document xmlReturn = null;
        if (documentBuilder != null)
        {
            xmlReturn = documentBuilder.newDocument();
            // Attributs du catalogEntry
            Element catalogEntryXml = xmlReturn.createElement("catalogEntry");
            // id, schemaBizId, schemaWebId and typeId must all be non-null. toString is called on
            // each one, so a null value raises NullPointerException before anything is returned.
            catalogEntryXml.setAttribute("id", catalogEntry.getId().toString());
            catalogEntryXml.setAttribute("schemaBizId", catalogEntry.getSchemaBizId().toString());
            catalogEntryXml.setAttribute("schemaWebId", catalogEntry.getSchemaWebId().toString());
            catalogEntryXml.setAttribute("typeId", catalogEntry.getTypeId().toString());
            xmlReturn.appendChild(catalogEntryXml);

            // Evaluation markups: description
            Element description = createEcDescriptionElement(xmlReturn, catalogEntry);
            // Children of catalogEntry are appended in the order description, tariff, picture,
            // attributes. Anything that reads them by position depends on this order.
            catalogEntryXml.appendChild(description);
            // Evaluation markups: tariff
            Element tariff = createEcTariffElement(xmlReturn, catalogEntry);
            catalogEntryXml.appendChild(tariff);

            // Evaluation markups: picture
            Element detailOrder = createEcPictureElement(xmlReturn, catalogEntry);
            catalogEntryXml.appendChild(detailOrder);

            // Evaluation markups: attributes (absente si l'EC n'a pas d'attribut)
            Element transaction = createEcAttributesElement(xmlReturn, catalogEntry);
            // attributes is the only optional section. description, tariff and picture are always
            // present, possibly empty, while attributes is left out when the entry has none.
            if (transaction != null)
            {
                catalogEntryXml.appendChild(transaction);
            }

            // Runs after the tree is complete, so the debug dump shows the whole document.
            commonXmlMailService.affichageXMLEnDebug(xmlReturn);
        }
        return xmlReturn;
    }

    // /////////////////////////////////////////////////// //
    // creation des XMLs - issuent de l'anal des EC //
    // /////////////////////////////////////////////////// //

    /**
     * construction l'elem XML correspondant au tarif du catalogue.
     * 
     * @param xmlReturn
     *            le XML principale soudé
     * @param catalogEntry
     *            l'EC analysé
     * @return l'élément XML créé
     */
    protected Element createEcTariffElement(Document xmlReturn, ICatalogEntryForMail catalogEntry)
    {

        // tariff is always returned and appended. Its five children exist only if at least one of
        // price, priceTaxAmount, basePrice, basePriceTaxAmount and discount is non-null. In that
        // case all five are written, with null ones as empty elements. Example: only price set
        // gives five children, four of them empty.
        Element tariff = xmlReturn.createElement("tariff");
        // 1- on renseigne dans le tarif que si au moins un de
        // ces attributs n'est pas null, sinon la markup tarif reste vide.
        if (Condition.oneIsNotNull(catalogEntry.getPrice(), new Object[] {catalogEntry.getPriceTaxAmount(),
                catalogEntry.getBasePrice(), catalogEntry.getBasePriceTaxAmount(), catalogEntry.getDiscount()}))
        {
            // 2- Remplissage des markups du tarif
            commonXmlMailService.setTextContent(xmlReturn, tariff, "price", catalogEntry.getPrice());
            commonXmlMailService.setTextContent(xmlReturn, tariff, "priceTaxAmount", catalogEntry.getPriceTaxAmount());
            commonXmlMailService.setTextContent(xmlReturn, tariff, "basePrice", catalogEntry.getBasePrice());
            commonXmlMailService.setTextContent(xmlReturn, tariff, "basePriceTaxAmount", catalogEntry.getBasePriceTaxAmount());
            commonXmlMailService.setTextContent(xmlReturn, tariff, "discount", catalogEntry.getDiscount());
        }
        return tariff;
    }

    /**
     * construction l'elem XML correspondant au description du catalogue.
     * 
     * @param xmlReturn
     *            le XML principale soudé
     * @param catalogEntry
     *            l'EC analysé
     * @return l'élément XML créé
     */
    protected Element createEcDescriptionElement(Document xmlReturn, ICatalogEntryForMail catalogEntry)
    {

        // 1- création de la markup description
        Element description = xmlReturn.createElement("description");
        // 2- Remplissage des markups qui seront comme description
        // dans le catalogEntry
        commonXmlMailService.createCDATASection(xmlReturn, description, "title1", catalogEntry.getTitle1());
        commonXmlMailService.createCDATASection(xmlReturn, description, "title2", catalogEntry.getTitle2());
        commonXmlMailService.createCDATASection(xmlReturn, description, "hook", catalogEntry.getHook());
        commonXmlMailService.createCDATASection(xmlReturn, description, "description", catalogEntry.getDescription());
        commonXmlMailService.createCDATASection(xmlReturn, description, "comment", catalogEntry.getComment());
        // description has no guard, unlike tariff and picture. All five children are always
        // present, empty when the value is null, and non-null text sits in CDATA.
        return description;
    }

    /**
     * construction l'elem XML correspondant au picture du catalogue.
     * 
     * @param xmlReturn
     *            le XML principale soudé
     * @param catalogEntry
     *            l'EC analysé
     * @return l'élément XML créé
     */
    protected Element createEcPictureElement(Document xmlReturn, ICatalogEntryForMail catalogEntry)
    {

        // 1- création de la markup picture
        Element picture = xmlReturn.createElement("picture");
        // 2- on renseigne dans le picture que si au moins un de
        // ces attributs n'est pas null, sinon la markup picture reste vide.
        if (Condition.oneIsNotNull(catalogEntry.getPictureAlternateText(), new Object[] {catalogEntry.getPictureComment(),
                catalogEntry.getPicturePath(), catalogEntry.getPictureTitle()}))
        {
            // Reached only when at least one of the four picture values is non-null. All four
            // children are then written, with null values as empty elements. They are written in
            // the order path, alternateText, title, comment, which differs from the order used in
            // the check.
            commonXmlMailService.setTextContent(xmlReturn, picture, "path", catalogEntry.getPicturePath());
            commonXmlMailService.setTextContent(xmlReturn, picture, "alternateText", catalogEntry.getPictureAlternateText());
            commonXmlMailService.setTextContent(xmlReturn, picture, "title", catalogEntry.getPictureTitle());
            commonXmlMailService.setTextContent(xmlReturn, picture, "comment", catalogEntry.getPictureComment());
        }
        return picture;
    }

    /**
     * construction l'elem XML correspondant au AttributeS du catalogue.
     * 
     * @param xmlReturn
     *            le XML principale soudé
     * @param catalogEntry
     *            l'EC analysé
     * @return l'élément XML créé, null si l'EC n'a pas d'attribut
     */
    protected Element createEcAttributesElement(Document xmlReturn, ICatalogEntryForMail catalogEntry)
    {

        Element attributesXml = null;
        List<ICatalogEntryAttributeForMail> attributes = catalogEntry.getCatalogEntryAttributeForMail();
        // Returns null, not an empty element, when Condition.isNullOrEmpty holds for the list. The
        // caller relies on this to leave the section out.
        if (!Condition.isNullOrEmpty(attributes))
        {
            attributesXml = xmlReturn.createElement("attributes");
            Element attributeXml = null;
            for (ICatalogEntryAttributeForMail attribute : attributes)
            {
                // One attribute child per list entry, in list order.
                attributeXml = createEcAttributeElement(xmlReturn, attribute);
                attributesXml.appendChild(attributeXml);
            }
        }
        return attributesXml;
    }

    /**
     * construction l'elem XML correspondant au Attribute du catalogue.
     * 
     * @param xmlReturn
     *            le XML principale soudé
     * @param attribute
     *            l'attribute de l'EC analysé
     * @return l'élément XML créé
     */
    protected Element createEcAttributeElement(Document xmlReturn, ICatalogEntryAttributeForMail attribute)
    {

        Element attributeXml = xmlReturn.createElement("attribute");
        List<ICatalogEntryAttributeValueForMail> attributeValues = attribute.getCatalogEntryAttributeValueForMail();

        // The attribute's id and typeId must be non-null, because toString is called on each.
        attributeXml.setAttribute("id", attribute.getId().toString());
        attributeXml.setAttribute("typeId", attribute.getTypeId().toString());

        // attributeBiz and description are always written, empty when null.
        commonXmlMailService.setTextContent(xmlReturn, attributeXml, "attributeBiz", attribute.getAttributeBiz());
        commonXmlMailService.setTextContent(xmlReturn, attributeXml, "description", attribute.getDescription());

        // attributeValues is added only for a non-empty value list. An attribute without values
        // therefore has no attributeValues child at all.
        if (!Condition.isNullOrEmpty(attributeValues))
        {
            Element attributeValuesXml = xmlReturn.createElement("attributeValues");
            Element attributeValueXml = null;
            for (ICatalogEntryAttributeValueForMail attributeValue : attributeValues)
            {
                attributeValueXml = createEcAttributeValueElement(xmlReturn, attributeValue);
                attributeValuesXml.appendChild(attributeValueXml);
            }
            attributeXml.appendChild(attributeValuesXml);
        }
        return attributeXml;
    }

    /**
     * construction l'elem XML correspondant au AttributeValue du
     * catalogue.
     * 
     * @param xmlReturn
     *            le XML principale soudé
     * @param attributeValue
     *            la valeur de l'attribut à analyser
     * @return l'élément XML créé
     */
    protected Element createEcAttributeValueElement(Document xmlReturn, ICatalogEntryAttributeValueForMail attributeValue)
    {

        Element attributeValueXml = xmlReturn.createElement("attributeValue");

        // All four children are always written, empty when the value is null. Non-null values go
        // through toString.
        commonXmlMailService.setTextContent(xmlReturn, attributeValueXml, "valueBiz", attributeValue.getValueBiz());
        commonXmlMailService.setTextContent(xmlReturn, attributeValueXml, "customFields", attributeValue.getCustomFields());
        commonXmlMailService.setTextContent(xmlReturn, attributeValueXml, "description", attributeValue.getDescription());
        commonXmlMailService.setTextContent(xmlReturn, attributeValueXml, "picture", attributeValue.getPicture());

        return attributeValueXml;
    }
}
