/*
 * Selects catalog entries for a product push and renders them as a DOM document. Candidates come
 * from a list of biz codes or from a Solr-style search. They can be shuffled, and then only
 * entries with positive remaining stock are kept, up to the requested count. Price, stickers and
 * pictures are loaded onto the selected entries, in that order, before they are returned. The XML
 * builder later reads those loaded values back from each entry and fetches the review average on
 * demand. Errors from the services are logged and swallowed on the biz path, but rethrown as
 * ActionException on the search path.
 */
package com.lorvavo.fwk.web.content.action.impl;

import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription;
import com.lorvavo.fwk.catalog.entity.IPicture;
import com.lorvavo.fwk.catalog.entity.ISchema;
import com.lorvavo.fwk.catalog.entity.ISticker;
import com.lorvavo.fwk.catalog.entity.IStickerDescription;
import com.lorvavo.fwk.catalog.enumeration.FormatUsageEnum;
import com.lorvavo.fwk.catalog.service.orchestration.ICatalogService;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.order.service.orchestration.IOrderService;
import com.lorvavo.fwk.review.entity.ICriterion;
import com.lorvavo.fwk.review.entity.ISummaryPerObject;
import com.lorvavo.fwk.review.service.orchestration.IProductReviewService;
import com.lorvavo.fwk.search.bean.IFacetContext;
import com.lorvavo.fwk.search.bean.IFacetResult;
import com.lorvavo.fwk.search.enumeration.CollectionType;
import com.lorvavo.fwk.search.service.orchestration.ISearchService;
import com.lorvavo.fwk.web.content.action.IPushProduitAction;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PushProduitActionImpl implements IPushProduitAction
{
    private static final Log LOG = LogFactory.getLog(PushProduitActionImpl.class);

    /**
     * The services are injected through the setters below, and every selection and XML method uses
     * them without a null check, so all four must be set before any call.
     */
    protected ICatalogService catalogService;
    protected IProductReviewService productReviewService;
    protected ISearchService searchService;
    protected IOrderService orderService;

    
    /**
     * @param orderService the orderService to set
     */
    public void setOrderService(IOrderService orderService)
    {
        this.orderService = orderService;
    }

    /**
     * @param searchService the searchService to set
     */
    public void setSearchService(ISearchService searchService)
    {
        this.searchService = searchService;
    }

    public void setProductReviewService(IProductReviewService productReviewService)
    {
        this.productReviewService = productReviewService;
    }

    public void setCatalogService(ICatalogService catalogService)
    {
        this.catalogService = catalogService;
    }

    @Override
    public List<ICatalogEntry> getValidCatalogEntriesFromBizList(List<String> bizList, Integer numberToSelect, Boolean randomSelect, Long storeId, Long langId) throws ActionException
    {
        List<ICatalogEntry> result = null;
        if(bizList != null && !bizList.isEmpty())
        {
            // Shuffling a copy leaves the caller's list untouched.
            List<String> bizListCopy = new ArrayList<String>(bizList);
            if(Boolean.TRUE.equals(randomSelect))
            {
                //mélange les bizs de façon à ce que la sélection soit aléatoire
                Collections.shuffle(bizListCopy);
            }
            if(numberToSelect != null && numberToSelect > 0)
            {
                try
                {
                    result = getNFirstCatalogEntriesFromBiz(bizListCopy, numberToSelect, storeId, langId);
                    if(result != null && !result.isEmpty())
                    {
                        // These loads run only on the selected entries, so price, sticker and
                        // picture data is fetched for at most numberToSelect entries rather than
                        // for every candidate.
                        catalogService.loadLowestPriceForCatalogEntries(result, storeId, langId, true, true);
                        catalogService.loadStickersForCatalogEntries(result, storeId, langId);
                        catalogService.loadPicturesForCatalogEntries(result, storeId);
                    }
                }
                catch (ServiceException e)
                {
                    LOG.warn("Erreur lors de la récupération des entrées catalogues du push produit ", e);
                }
            }
        }
        return result;
    }

    /**
     * récupère les n premieres entrées catalogues valides
     * @param bizList
     * @param numberToSelect
     * @param storeId
     * @param langId
     * @return
     * @throws ServiceException 
     */
    protected List<ICatalogEntry> getNFirstCatalogEntriesFromBiz(List<String> bizList, Integer numberToSelect, Long storeId, Long langId) throws ServiceException
    {
        List<ICatalogEntry> result = null;
        if(bizList != null && numberToSelect != null && numberToSelect > 0)
        {
            result = new ArrayList<ICatalogEntry>();
            List<ICatalogEntry> list = null;
            list = catalogService.getCatalogEntries(bizList, storeId, langId, true);
            Integer remainingToSelect = numberToSelect;
            if(list != null)
            {
                // Each examined entry is removed from the fetched list, so list.get(0) is always
                // the next candidate. Stock is loaded only for entries actually examined.
                while(remainingToSelect > 0 && !list.isEmpty())
                {
                    //on ne prend que les produits avec du stock
                    if(getRemainingStock(list.get(0), storeId, langId) != 0)
                    {
                        result.add(list.remove(0));
                        remainingToSelect--;
                    }
                    else
                    {
                        list.remove(0);
                    }
                }
            }
        }
        return result;
    }

    /**
     * récupère les n premieres entrées catalogues valides
     * @param idsList
     * @param numberToSelect
     * @param storeId
     * @param langId
     * @return
     * @throws ServiceException 
     */
    protected List<ICatalogEntry> getNFirstCatalogEntriesFromIds(List<Long> idsList, Integer numberToSelect, Long storeId, Long langId) throws ServiceException
    {
        List<ICatalogEntry> result = null;
        if(idsList != null && numberToSelect != null && numberToSelect > 0)
        {
            result = new ArrayList<ICatalogEntry>();
            List<ICatalogEntry> list = null;
            list = catalogService.getCatalogEntriesByCatalogEntriesId(idsList, storeId, langId, true);
            Integer remainingToSelect = numberToSelect;
            if(list != null)
            {
                while(remainingToSelect > 0 && !list.isEmpty())
                {
                    //on ne prend que les produits avec du stock
                    if(getRemainingStock(list.get(0), storeId, langId) != 0)
                    {
                        result.add(list.remove(0));
                        remainingToSelect--;
                    }
                    else
                    {
                        list.remove(0);
                    }
                }
            }
        }
        return result;
    }

    
    /**
     * Stock de l'entrée catalogue diminué des réservations panier et commandes livrées, jamais négatif.
     */
    protected Integer getRemainingStock(ICatalogEntry ec, Long storeId, Long langId)
    {
        if(ec == null)
        {
            return 0;
        }
        try
        {
            // If the stock load fails, the error is logged and the stock already present on the
            // entry, if any, is used.
            catalogService.loadStockForCatalogEntry(ec, storeId, langId);
        }
        catch (ServiceException e)
        {
            LOG.warn("Erreur lors de la récupération du stock de l'entrée catalogue "+ec.getCatalogEntryId(), e);
        }
        Integer stock = ec.getStock();
        if(stock == null || stock.equals(0)){
            return 0;
        }
        else
        {
            Long reservationsCart = 0L;
            Long reservationsOrder = 0L;
            Long inventoryId = ec.getInventoryId();
            // Without an inventory id, no reservations are subtracted and the full stock is
            // returned.
            if(inventoryId != null)
            {
                try
                {
                    // If the first call succeeds and the second fails, the cart reservations are
                    // still subtracted and the order reservations count as 0.
                    reservationsCart = orderService.getReservationCartForInventory(inventoryId, storeId);
                    reservationsOrder = orderService.getReservationOrderDeliveredForInventory(inventoryId, storeId);
                }
                catch (ServiceException e)
                {
                    LOG.warn("Erreur lors de la récupération des réservations de l'entrée catalogue "+ec.getCatalogEntryId(), e);
                }
            }
            Long reservations = reservationsCart + reservationsOrder;
            if((stock - reservations) >= 0L)
            {
                // This is reached only when the difference is non-negative, so the cast never
                // yields a negative value.
                return (int)(stock - reservations);
            }
            else
            {
                return 0;
            }
        }
    }

    @Override
    public Document getXMLFromCatalogEntryList(List<ICatalogEntry> ecList, Long storeId, Long langId)
            throws ActionException
    {
        DocumentBuilderFactory builder = DocumentBuilderFactory.newInstance();
        builder.setValidating(true);

        DocumentBuilder documentBuilder = null;
        try
        {
            documentBuilder = builder.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            LOG.error("la création du XML à échoué : ", e);
            throw new ActionException("la création du XML a échoué : ", e);
        }
        Document xmlReturn = documentBuilder.newDocument();
        
        Element produits = xmlReturn.createElement("products");
        addProductListToProductsNode(xmlReturn, produits, ecList, storeId, langId);
        xmlReturn.appendChild(produits);

        return xmlReturn;
    }

    /**
     * Construit le bloc de données xml contenant les produits.
     * @param xmlDocument
     * @param produits
     * @param ecList
     * @param storeId
     * @param langId
     */
    protected void addProductListToProductsNode(Document xmlDocument, Element produits, List<ICatalogEntry> ecList, Long storeId, Long langId)
    {
        if(ecList != null)
        {
            for (ICatalogEntry ec : ecList)
            {
                produits.appendChild(getProductXML(xmlDocument, ec, storeId, langId));
            }
        }
    }

    /**
     * Construit le bloc xml représentant une entrée de catalogue.
     * @param xmlDocument
     * @param ec
     * @param storeId
     * @param langId
     * @return
     */
    protected Node getProductXML(Document xmlDocument, ICatalogEntry ec, Long storeId, Long langId)
    {
        Element produit = xmlDocument.createElement("product");
        
        produit.setAttribute("id", ec.getCatalogEntryId().toString());
        produit.setAttribute("biz", ec.getCatalogEntryBiz());
        
        Map<Long, ICatalogEntryDescription> descMap = ec.getCatalogEntryDescriptions();
        if(descMap != null)
        {
            ICatalogEntryDescription descriptionForLang = descMap.get(langId);
            if(descriptionForLang == null && !descMap.isEmpty())
            {
                // If there is no description for the requested language, the first entry the map's
                // iterator returns is used instead, so the fallback language depends on the map's
                // iteration order.
                descriptionForLang = descMap.entrySet().iterator().next().getValue();
            }
            if(descriptionForLang != null)
            {
                Element titre = xmlDocument.createElement("title1");
                titre.setTextContent(descriptionForLang.getTitle1());
                produit.appendChild(titre);
                
                Element titre2 = xmlDocument.createElement("title2");
                titre2.setTextContent(descriptionForLang.getTitle2());
                produit.appendChild(titre2);
                
                Element accroche = xmlDocument.createElement("hook");
                accroche.setTextContent(descriptionForLang.getHook());
                produit.appendChild(accroche);
                
                Element description = xmlDocument.createElement("description");
                description.setTextContent(descriptionForLang.getDescription());
                produit.appendChild(description);
                
                Element url = xmlDocument.createElement("url");
                url.setTextContent(descriptionForLang.getAliasUrl());
                produit.appendChild(url);
            }
        }

        //ajoute le chemin de l'image au format FO_PROMO uniquement.
        Map<String, List<IPicture>> pictures = ec.getPictures();
        Element image = xmlDocument.createElement("picture");
        if(pictures != null)
        {
            String pushProductPictureFormat = "";
            try
            {
                // Pictures are keyed by format name, and only the format mapped to the FO_PROMO
                // usage is read. If that lookup fails, the error is logged and the lookup below
                // uses the variable's initial value as the key.
                pushProductPictureFormat = catalogService.getPictureFormatForUsage(FormatUsageEnum.FO_PROMO.toString());
            }
            catch (ServiceException e)
            {
                LOG.warn("La récupération du format d'image à utiliser pour l'usage "+FormatUsageEnum.FO_PROMO.toString()+" a échoué.", e);
            }
            
            List<IPicture> picture = pictures.get(pushProductPictureFormat);
            if(picture != null && !picture.isEmpty())
            {
                // Only the first picture of that format is written.
                image.setTextContent(picture.get(0).getPath());
            }
        }
        produit.appendChild(image);

        Element stickers = xmlDocument.createElement("stickers");
        addStickerListToStickersNode(xmlDocument, stickers, ec, storeId, langId);
        produit.appendChild(stickers);
        
        Element prix = xmlDocument.createElement("price");
        // Both price fields rely on loadLowestPriceForCatalogEntries having run on this entry;
        // otherwise they stay empty.
        if(ec.getLowestPrice() != null && ec.getLowestPrice().getPrice() != null)
        {
            prix.setTextContent(ec.getLowestPrice().getPrice().toString());
        }
        produit.appendChild(prix);
        
        Element prixBarre = xmlDocument.createElement("basePrice");
        if(ec.getLowestPrice() != null && ec.getLowestPrice().getBasePrice() != null)
        {
            prixBarre.setTextContent(ec.getLowestPrice().getBasePrice().toString());
        }
        produit.appendChild(prixBarre);
        
        Element noteMoyenne = xmlDocument.createElement("globalScore");
        // Unlike the other fields, the score is fetched from the review service here, once per
        // product, every time the XML is built.
        Float score = getGlobalScore(ec, storeId, langId);
        if(score != null)
        {
            noteMoyenne.setTextContent(score.toString());
        }
        produit.appendChild(noteMoyenne);
        
        
        return produit;
    }

    /**
     * Construit le bloc de données xml contenant les stickers.
     * @param xmlDocument
     * @param stickers
     * @param ec
     * @param storeId
     * @param langId
     */
    protected void addStickerListToStickersNode(Document xmlDocument, Element stickers, ICatalogEntry ec, Long storeId, Long langId)
    {
        List<ISticker> events = ec.getEventsStickers();
        List<ISticker> perms = ec.getPermanentsStickers();
        if(events != null)
        {
            for (ISticker sticker : events)
            {
                IStickerDescription stickerDesc = sticker.getStickerDescriptions().get(langId);
                if(stickerDesc != null)
                {
                    Element stickerElt = xmlDocument.createElement("sticker");
                    
                    Element image = xmlDocument.createElement("picture");
                    image.setTextContent(stickerDesc.getPicture1());
                    
                    Element description = xmlDocument.createElement("description");
                    description.setTextContent(stickerDesc.getWording());
                    
                    stickerElt.appendChild(image);
                    stickerElt.appendChild(description);
                    
                    stickers.appendChild(stickerElt);
                }
            }
        }
        if(perms != null)
        {
            for (ISticker sticker : perms)
            {
                IStickerDescription stickerDesc = sticker.getStickerDescriptions().get(langId);
                if(stickerDesc != null)
                {
                    Element stickerElt = xmlDocument.createElement("sticker");
                    
                    Element image = xmlDocument.createElement("picture");
                    image.setTextContent(stickerDesc.getPicture1());
                    
                    Element description = xmlDocument.createElement("description");
                    description.setTextContent(stickerDesc.getWording());
                    
                    stickerElt.appendChild(image);
                    stickerElt.appendChild(description);
                    
                    stickers.appendChild(stickerElt);
                }
            }
        }
    }

    protected Float getGlobalScore(ICatalogEntry catalogEntry, Long storeId, Long langId)
    {
        Float result = null;
        try
        {
            Long classId = 1L;
            catalogService.loadSchemasForCatalogEntry(catalogEntry, storeId);
            ISchema schemaWeb = catalogEntry.getSchemaWeb(); //on cherche le schéma web
            Long subClassId = schemaWeb != null ? schemaWeb.getSchemaId() : null;
            Long objectInstanceId = catalogEntry.getCatalogEntryId();
            ICriterion criterion = productReviewService.getGeneralRatingCriterion(classId, subClassId, storeId, langId);
            if(criterion != null)
            {
                ISummaryPerObject summary = productReviewService.getSummary(classId, subClassId, objectInstanceId, criterion.getId(), storeId);
                if(summary != null)
                {
                    Integer count = summary.getCount();
                    // The sum is truncated to a long before the float division, so a sum of 17
                    // over a count of 4 gives 4.25, while a sum of 17.6 also counts as 17.
                    result = summary.getSum().longValue() / count.floatValue();
                }
            }
        }
        catch (ServiceException e)
        {
            LOG.error("echec de la récupération des données des reviews pour l'entrée de catalogue "+catalogEntry.getCatalogEntryId(), e);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ICatalogEntry> getValidCatalogEntriesFromSolr(Long catalogId, String q, List<String> fq, String sort, Integer numberToSelect, 
            Boolean randomSelect, Long storeId, Long langId, String resultType) throws ActionException
    {
        List<ICatalogEntry> result = null;
        IFacetContext facetContext = null;

        // récupère le context de recherche pour le produit.
        try
        {
            facetContext = searchService.getInitialContext(CollectionType.Produit, catalogId, langId);
        }
        catch (ServiceException e)
        {
            LOG.error("Erreur lors de l'initialisation du context solr ", e);
            throw new ActionException("Erreur lors de l'initialisation du context solr ", e);
        }
        IFacetResult facetResult = null;
        if(facetContext != null)
        {
            //configure la recherche
            facetContext.setCustomFilter("published:true AND isAvailable:true"); //on exclut les produits qui ne sont pas commercialisés
            facetContext.setKeywords(q, false);
            facetContext.setSortFields(sort);
            facetContext.setFilters(fq);
            facetContext.addFilter("type", resultType);

            try
            {
                facetResult = searchService.execute(facetContext);
            }
            catch (ServiceException e)
            {
                LOG.error("erreur lors de l'execution de la recherche", e);
                throw new ActionException("erreur lors de l'execution de la recherche", e);
            }
        }
        if(facetResult != null)
        {
            //récupère les ids du resultat de la recherche.
            List<Long> idsList = new ArrayList<Long>(facetResult.getIds());
            if(Boolean.TRUE.equals(randomSelect))
            {
                //mélange les ids de façon à ce que la sélection soit aléatoire
                Collections.shuffle(idsList);
            }
            try
            {
                result = getNFirstCatalogEntriesFromIds(idsList, numberToSelect, storeId, langId);
                if(result != null && !result.isEmpty())
                {
                    // Loaded in the same order as in getValidCatalogEntriesFromBizList, so both
                    // paths hand getXMLFromCatalogEntryList entries that carry the same data.
                    catalogService.loadLowestPriceForCatalogEntries(result, storeId, langId, true, true);
                    catalogService.loadStickersForCatalogEntries(result, storeId, langId);
                    catalogService.loadPicturesForCatalogEntries(result, storeId);
                }
            }
            catch (ServiceException e)
            {
                LOG.error("erreur lors du chargement des entree catalogues de la recherche", e);
                throw new ActionException("erreur lors du chargement des entree catalogues de la recherche", e);
            }
        }
        
        return result;
    }
}
