/*
 * Serves web-layer requests for page content and catalog display. Most public methods pass their
 * arguments straight to the page or EMS content service and return the result unchanged. They turn
 * a ServiceException into an ActionException that keeps it as the cause, and all of them except
 * the two publication-id lookups log the message and inputs first. getXmlShowcase holds the real
 * logic: it fetches catalog entries, sends each one by type id to a product, sku or color-product
 * builder, and appends what comes back under a showcase root. The builders call catalogService
 * load methods that fill data onto the entry objects and then read it back through getters, so
 * each load must come before its matching getter.
 */
package com.lorvavo.fwk.web.content.action.impl;

import com.lorvavo.fwk.catalog.entity.IAttribute;
import com.lorvavo.fwk.catalog.entity.IAttributeDescription;
import com.lorvavo.fwk.catalog.entity.IAttributeValue;
import com.lorvavo.fwk.catalog.entity.IAttributeValueDescription;
import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription;
import com.lorvavo.fwk.catalog.entity.IComposition;
import com.lorvavo.fwk.catalog.entity.IPicture;
import com.lorvavo.fwk.catalog.entity.IPictureDescription;
import com.lorvavo.fwk.catalog.entity.ITariff;
import com.lorvavo.fwk.catalog.service.orchestration.ICatalogService;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.content.entity.IItem;
import com.lorvavo.fwk.content.entity.IMenuItem;
import com.lorvavo.fwk.content.entity.IMeta;
import com.lorvavo.fwk.content.service.orchestration.IEmsContentService;
import com.lorvavo.fwk.content.service.orchestration.IPageContentService;
import com.lorvavo.fwk.web.content.action.IContentDisplayAction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds no per-request state apart from the three injected services, so one instance can serve
 * successive calls once its setters have run.
 */
public class ContentDisplayActionImpl implements IContentDisplayAction {

  /**
   * Shared by every failing path that logs; each logs the failure text, then the identifying
   * inputs one per line, then the stack trace.
   */
  private static final Log LOG = LogFactory.getLog(ContentDisplayActionImpl.class);

  /**
   * Backs the article, category and home page methods, the breadcrumb, meta and menu methods, and
   * both publication-id lookups; it stays null until its setter runs.
   */
  protected IPageContentService pageContentService;

  /**
   * Backs the four getAnimationForEms overloads and getAnimationsForEms; it stays null until its
   * setter runs.
   */
  protected IEmsContentService emsContentService;

  /**
   * Used only by the showcase building code, whose load calls put stock, compositions, tariffs,
   * pictures, attributes and schemas onto the entry objects that are read afterwards.
   */
  protected ICatalogService catalogService;

  /**
   * Must be called before any page, breadcrumb, meta, menu or publication-id method, or those
   * calls dereference a null field.
   */
  public void setPageContentService(IPageContentService pageContentService) {
    this.pageContentService = pageContentService;
  }

  /**
   * Must be called before any animation method.
   */
  public void setEmsContentService(IEmsContentService emsContentService) {
    this.emsContentService = emsContentService;
  }

  /**
   * Must be called before getXmlShowcase.
   */
  public void setCatalogService(ICatalogService catalogService) {
    this.catalogService = catalogService;
  }

  /**
   * Returns the service's HTML as it is. On a ServiceException it logs articleId and langId, but
   * not storeId or the parameters, and rethrows as ActionException.
   */
  @Override
  public String getArticlePage(Long articleId, Long storeId, Long langId, Map<String, String> parameters) throws ActionException {
    String html = null;

    try {
      html = this.pageContentService.getArticlePage(articleId, storeId, langId, parameters);

    } catch (ServiceException e) {
      LOG.error("La récupération du contenu de l'article a échoué");
      LOG.error("articleId            : " + articleId);
      LOG.error("langId               : " + langId);
      LOG.error("StackTrace           : ", e);
      throw new ActionException("La récupération du contenu de l'article a échoué", e);
    }

    return html;
  }

  /**
   * Same pattern as the article page. The failure log records categoryId and langId, not storeId.
   */
  @Override
  public String getCategoryPage(Long categoryId, Long storeId, Long langId, Map<String, String> parameters) throws ActionException {
    String html = null;
    try {
      html = this.pageContentService.getCategoryPage(categoryId, storeId, langId, parameters);

    } catch (ServiceException e) {
      LOG.error("La récupération du contenu de la rubrique a échoué");
      LOG.error("categoryId           : " + categoryId);
      LOG.error("langId               : " + langId);
      LOG.error("StackTrace           : ", e);
      throw new ActionException("La récupération du contenu de la rubrique a échoué", e);

    }
    return html;

  }

  /**
   * Same pattern for a publication's home page. The failure log records publicationId and langId,
   * not storeId.
   */
  @Override
  public String getHomePage(Long publicationId, Long storeId, Long langId, Map<String, String> parameters) throws ActionException {
    String html = null;

    try {
      html = this.pageContentService.getHomePage(publicationId, storeId, langId, parameters);

    } catch (ServiceException e) {
      LOG.error("La récupération du contenu de la publication a échoué");
      LOG.error("publicationId        : " + publicationId);
      LOG.error("langId               : " + langId);
      LOG.error("StackTrace           : ", e);
      throw new ActionException("La récupération du contenu de la publication a échoué", e);
    }

    return html;
  }

  /**
   * Looks the animation up by numeric EMS id. Unlike the page methods, the failure log also
   * records storeId.
   */
  @Override
  public String getAnimationForEms(Long emsId, Long storeId, Long langId, Map<String, String> parameters) throws ActionException {
    String html = null;

    try {
      html = this.emsContentService.getAnimationForEms(emsId, storeId, langId, parameters);

    } catch (ServiceException e) {
      LOG.error("La récupération de l'animation associée à l'EMS a échoué");
      LOG.error("emsId                : " + emsId);
      LOG.error("storeId              : " + storeId);
      LOG.error("langId               : " + langId);
      LOG.error("StackTrace           : ", e);
      throw new ActionException("La récupération de l'animation associée à l'EMS a échoué", e);

    }

    return html;
  }

  /**
   * Recuperation de l'animation associé à l'EMS possedant le nom
   * du template de l'EMS : emsName
   */
  @Override
  public String getAnimationForEms(String emsName, Long storeId, Long langId, Map<String, String> parameters) throws ActionException {
    // Overload keyed by the EMS template name instead of an id. The wrapping and logging follow
    // the id-based version.
    String html = null;

    try {
      html = this.emsContentService.getAnimationForEms(emsName, storeId, langId, parameters);

    } catch (ServiceException e) {
      LOG.error("La récupération de l'animation associée à l'EMS a échoué");
      LOG.error("emsName              : " + emsName);
      LOG.error("storeId              : " + storeId);
      LOG.error("langId               : " + langId);
      LOG.error("StackTrace           : ", e);
      throw new ActionException("La récupération de l'animation associée à l'EMS a échoué", e);

    }

    return html;
  }

  /**
   * Recuperation de l'animation du template de l'EMS: animationName associé à l'EMS
   * possedant le nom du template de l'EMS : emsName
   */
  @Override
  public String getAnimationForEms(String emsName, String animationName, Long storeId, Long langId, Map<String, String> parameters) throws ActionException {
    // Narrows the name-based lookup to one named animation of that template. Both names are logged
    // on failure.
    String html = null;

    try {
      html = this.emsContentService.getAnimationForEms(emsName, animationName, storeId, langId, parameters);

    } catch (ServiceException e) {
      LOG.error("La récupération de l'animation associée à l'EMS a échoué");
      LOG.error("emsName              : " + emsName);
      LOG.error("animationName        : " + animationName);
      LOG.error("storeId              : " + storeId);
      LOG.error("langId               : " + langId);
      LOG.error("StackTrace           : ", e);
      throw new ActionException("La récupération de l'animation associée à l'EMS a échoué", e);

    }

    return html;
  }

  /**
   * Id-based counterpart of the two-name overload: both the EMS id and the animation id are passed
   * through and logged on failure.
   */
  @Override
  public String getAnimationForEms(Long emsId, Long animationId, Long storeId, Long langId, Map<String, String> parameters) throws ActionException {
    String html = null;

    try {
      html = this.emsContentService.getAnimationForEms(emsId, animationId, storeId, langId, parameters);

    } catch (ServiceException e) {
      LOG.error("La récupération de l'animation associée à l'EMS a échoué");
      LOG.error("emsId                : " + emsId);
      LOG.error("animationId          : " + animationId);
      LOG.error("storeId              : " + storeId);
      LOG.error("langId               : " + langId);
      LOG.error("StackTrace           : ", e);
      throw new ActionException("La récupération de l'animation associée à l'EMS a échoué", e);

    }

    return html;
  }

  /**
   * Passes nbMaxAnim through as given and applies no cap of its own. Whatever list the service
   * returns, null included, goes back to the caller unchanged.
   */
  @Override
  public List<String> getAnimationsForEms(Integer pageTypeId, Integer position, Long storeId, Long langId, int nbMaxAnim, Map<String, String> parameters)
      throws ActionException {
    List<String> html = null;

    try {
      html = this.emsContentService.getAnimationsForEms(pageTypeId, position, storeId, langId, nbMaxAnim, parameters);

    } catch (ServiceException e) {
      LOG.error("La récupération des l'animations associées à l'EMS a échoué");
      LOG.error("pageTypeId           : " + pageTypeId);
      LOG.error("position             : " + position);
      LOG.error("nbMaxAnim            : " + nbMaxAnim);
      LOG.error("storeId              : " + storeId);
      LOG.error("langId               : " + langId);
      LOG.error("StackTrace           : ", e);
      throw new ActionException("La récupération des l'animations associées à l'EMS a échoué", e);
    }

    return html;
  }

  /**
   * Builds one DOM document whose root is showcase, with one catalogEntry child per entry that
   * yields markup. A null or empty result from getCatalogEntries gives a bare showcase root. Any
   * ServiceException raised while building, including one from inside a builder, aborts the whole
   * document instead of skipping that entry.
   */
  @Override
  public Document getXmlShowcase(List<String> catalogEntriesBiz, Long storeId, Long langId, boolean withStock) throws ActionException {
    List<ICatalogEntry> catalogEntries = null;

    // The factory is created per call, so the parser configuration is not shared between requests.
    DocumentBuilderFactory builder = DocumentBuilderFactory.newInstance();
    builder.setValidating(true);

    DocumentBuilder documentBuilder = null;
    try {
      // A ParserConfigurationException becomes an ActionException before any catalog service call
      // is made.
      documentBuilder = builder.newDocumentBuilder();

    } catch (ParserConfigurationException e) {
      LOG.error("la création du XML à échoué : ", e);
      throw new ActionException("la création du XML a échoué : ", e);
    }

    // The root is attached before any catalog lookup. An empty fetch therefore still returns a
    // document with a showcase element.
    Document xmlReturn = documentBuilder.newDocument();

    Element showcase = xmlReturn.createElement("showcase");
    xmlReturn.appendChild(showcase);

    try {
      // The list of business keys is passed through as it is. Entry order in the output follows
      // the order of the returned list.
      catalogEntries = this.catalogService.getCatalogEntries(catalogEntriesBiz, storeId, langId, false);

      if (catalogEntries != null && !catalogEntries.isEmpty()) {
        for (ICatalogEntry catalogEntry : catalogEntries) {
          // Stock is loaded for every entry before the type switch, because the type-1 branch
          // reads getStock directly. The sku and color builders load stock again themselves.
          this.catalogService.loadStockForCatalogEntry(catalogEntry, storeId, langId);

          //on fabrique le bout du xml correspondant au sku, au produit ou au produit coloris
          Element catalogEntryXml = null;
          // Type 1 is built here only if the entry is valid and passes the stock rule. Type 2 goes
          // to the sku builder and type 3 to the color-product builder. Any other type id is
          // logged and produces no element.
          switch (catalogEntry.getCatalogEntryTypeId()) {
          case 1:
            // le produit doit etre valide
            if (this.catalogService.isValidCatalogEntry(catalogEntry, storeId, langId)) {
              // le produit a du stock
              if (!withStock || (withStock && catalogEntry.getStock().intValue() > 0)) {
                // Stock rule: with withStock false the entry is kept whatever its stock, and
                // getStock is not even read thanks to short-circuiting. With withStock true a
                // stock of 0 drops it and a stock of 3 keeps it.
                catalogEntryXml = setMarkupCatalogEntryWithProduit(xmlReturn, catalogEntry, storeId, langId, withStock);
              }
            }
            break;
          case 2:
            catalogEntryXml = setMarkupCatalogEntryWithSku(xmlReturn, catalogEntry, storeId, langId, withStock);
            break;
          case 3:
            catalogEntryXml = setMarkupCatalogEntryWithProduitColoris(xmlReturn, catalogEntry, storeId, langId, withStock);
            break;
          default:
            // Unknown types are only warned about. The loop carries on with the next entry.
            LOG.warn("L'entrée de catalogue " + catalogEntry.getCatalogEntryBiz() + " n'est pas de type SKU ou produit ou produit coloris");
            break;

          }

          // Builders return null when an entry is rejected, so only non-null elements are
          // appended.
          if (catalogEntryXml != null) {
            showcase.appendChild(catalogEntryXml);

          }

        }
      }
      // on retourne le document XML
      return xmlReturn;

    } catch (ServiceException e) {
      // The business-key list is logged in full to identify which batch failed.
      LOG.error("La récupération des entrées catalogues ou de leurs données a échoué");
      LOG.error("catalogEntriesBiz    : " + catalogEntriesBiz.toString());
      LOG.error("storeId              : " + storeId);
      LOG.error("langId               : " + langId);
      LOG.error("withStock            : " + withStock);
      LOG.error("StackTrace           : ", e);
      throw new ActionException("La récupération des entrées catalogues a échoué", e);
    }
  }

  /**
   * Partie du xml des informations des skus
   * @param xmlReturn document xml en cours de fabrication
   * @param catalogEntry le sku
   * @param storeId
   * @param langId
   * @return
   * @throws ServiceException
   */
  protected Element setMarkupCatalogEntryWithSku(Document xmlReturn, ICatalogEntry catalogEntry, Long storeId, Long langId, boolean withStock)
      throws ServiceException {
    // Builds markup for a sku through its parent compositions. Type 5 supplies the parent product
    // and type 2 a parent color product. A valid sku with stock and a type-5 parent gets its own
    // markup, using attributes and description merged from its parents. Otherwise it falls back to
    // the color product's or the parent product's markup. Without a type-5 parent the result is
    // null.
    Element catalogEntryXml = null;
    Map<Long, IAttribute> attributesMap = null;
    boolean skuNotValid = false;
    boolean hasStock = false;
    Map<String, List<IPicture>> picturesMap = null;
    ICatalogEntryDescription description = null;
    ITariff price = null;
    ICatalogEntry parentProduct = null;
    ICatalogEntry parentColorProduct = null;

    // Stock is loaded here so the rule below reads a value set within this method.
    this.catalogService.loadStockForCatalogEntry(catalogEntry, storeId, langId);
    // le sku a du stock
    if (!withStock || (withStock && catalogEntry.getStock().intValue() > 0)) {
      // hasStock is true whenever withStock is false. With withStock true it is true only for a
      // stock above 0, for example 2 but not 0.
      hasStock = true;
    }

    // Parent compositions must be loaded before getParentCompositions is read in the next step.
    this.catalogService.loadParentCompositionsForCatalogEntry(catalogEntry, storeId, langId, true);

    // With no parent compositions nothing is built and null is returned, so the showcase skips
    // this sku.
    if (catalogEntry.getParentCompositions() != null) {
      // If several compositions share a type, the last one processed sets parentProduct or
      // parentColorProduct. The element is also recreated for each type-5 composition.
      for (IComposition parentCompo : catalogEntry.getParentCompositions()) {
        // on recupere le produit parent
        if (parentCompo.getCompositionTypeId().intValue() == 5) {
          // on recupere le produit parent
          parentProduct = parentCompo.getCatalogEntry();
          // Created before the validity test, so the fallback path below can still return this
          // element if no fallback markup replaces it.
          catalogEntryXml = xmlReturn.createElement("catalogEntry");

          // le sku est valide et a du stock
          if (this.catalogService.isValidCatalogEntry(catalogEntry, storeId, langId) && hasStock) {

            // on recupere les attributs et les schemas du sku
            setAttributeXmlOfCatalogEntryMarkup(catalogEntryXml, catalogEntry, parentProduct, storeId);

            // on recupere le prix à 1 du sku
            this.catalogService.loadTariffsForCatalogEntry(catalogEntry, storeId);

            // Only the first tariff is examined. Tariffs ordered [qty 5, qty 1] give no price and
            // a warning, even though a quantity-1 tariff exists.
            if (catalogEntry.getTariffs() != null && !catalogEntry.getTariffs().isEmpty() && catalogEntry.getTariffs().get(0).getQuantity() != null
                && catalogEntry.getTariffs().get(0).getQuantity().intValue() == 1) {
              // Stays null on the warning path, and the tariff element then holds only empty price
              // and priceTaxAmount.
              price = catalogEntry.getTariffs().get(0);

            } else {
              LOG.warn("l'entrée de catalogue " + catalogEntry.getCatalogEntryId() + " n'a pas de prix pour la quantité 1");
            }

            // Pictures come from the sku itself, not from its parents, and are loaded only for a
            // valid sku with stock.
            this.catalogService.loadPicturesForCatalogEntry(catalogEntry, storeId);
            picturesMap = catalogEntry.getPictures();

          } else {
            // An invalid sku or one without stock switches the post-loop step to parent markup.
            skuNotValid = true;
          }
        } else if (parentCompo.getCompositionTypeId().intValue() == 2) {
          // le sku a un produit parent de type produits coloris, il faut donc set propalgation des attributs
          if (!this.catalogService.isValidCatalogEntry(catalogEntry, storeId, langId)) {
            // A type-2 parent composition also marks an invalid sku for fallback. This check does
            // not consider stock.
            skuNotValid = true;
          }

          // Read later both as a fallback target and as a source of attributes and description.
          parentColorProduct = parentCompo.getCatalogEntry();

          // Created lazily, so attributesMap stays null when the sku has no color parent, and
          // collectAllAttributes later handles that null.
          if (attributesMap == null) {
            // on initialise la map
            attributesMap = new HashMap<Long, IAttribute>();

          }

          // The color parent's attributes must be loaded before getAttributes is read below.
          this.catalogService.loadAttributesForCatalogEntry(parentColorProduct, storeId);

          if (parentColorProduct.getAttributes() != null) {
            // Attributes from several color parents accumulate here, and a later parent overwrites
            // the same attribute id.
            attributesMap.putAll(parentColorProduct.getAttributes());
          }
        }

      }
      // Nothing more is done without a type-5 parent. catalogEntryXml is then still null, even if
      // color parents were found.
      if (parentProduct != null) {
        // Fallback branch: the sku itself contributes no content, only its id and type id, set at
        // the end.
        if (skuNotValid) {

          // le produit parent est set sous la forme de produit coloris
          if (parentColorProduct != null) {
            // The color product builder may return null, for example when its own parent is
            // missing, and the sku then produces no element.
            catalogEntryXml = setMarkupCatalogEntryWithProduitColoris(xmlReturn, parentColorProduct, storeId, langId, withStock);
          } else {
            // Parent stock is loaded before its getStock is read. If the parent fails the stock
            // rule, the bare element created above is kept and ends up with only id and typeId.
            this.catalogService.loadStockForCatalogEntry(parentProduct, storeId, langId);
            // le produit a du stock
            if (!withStock || (withStock && parentProduct.getStock().intValue() > 0)) {
              // Replaces the bare element with the full parent product markup.
              catalogEntryXml = setMarkupCatalogEntryWithProduit(xmlReturn, parentProduct, storeId, langId, withStock);
            }

          }

        } else {
          // le texte marketting ou la description est dans le sku
          // ou dans un produit parent s'il n'est pas dans le sku
          if (catalogEntry.getCatalogEntryDescriptions().containsKey(langId)) {
            // The sku's own description for langId takes priority over any parent's.
            description = catalogEntry.getCatalogEntryDescriptions().get(langId);
          }

          // on recupere la collection de tous les attributs du sku et de ses parents
          this.catalogService.loadAttributesForCatalogEntry(catalogEntry, storeId);
          // Both the sku's and the parent's attributes must be loaded before the merges below read
          // them.
          this.catalogService.loadAttributesForCatalogEntry(parentProduct, storeId);

          // Precedence when a color parent exists: sku, then color product, then product.
          if (parentColorProduct != null) {
            // Color attributes win over product ones here. An id 8 present in both keeps the color
            // product's value.
            attributesMap = collectAllAttributes(attributesMap, parentProduct.getAttributes());
            // The sku's own attributes win last. An id 7 present in all three ends up with the
            // sku's value.
            attributesMap = collectAllAttributes(catalogEntry.getAttributes(), attributesMap);

            // With a color parent the description falls back only to that color product, never to
            // the parent product.
            if (description == null) {
              // sinon on renseigne le texte marketting de la racine du produit coloris

              if (parentColorProduct.getCatalogEntryDescriptions().containsKey(langId)) {
                // If the color product has no entry for langId either, description stays null and
                // the description elements come out empty.
                description = parentColorProduct.getCatalogEntryDescriptions().get(langId);
              }
            }

          } else {

            // Without a color parent the sku's attributes override the parent product's for each
            // shared id.
            attributesMap = collectAllAttributes(catalogEntry.getAttributes(), parentProduct.getAttributes());

            // Falls back to the parent product's description only when the sku has none for
            // langId.
            if (description == null) {
              // le texte marketting ou la description du sku est null
              // on va le chercher dans le produit

              if (parentProduct.getCatalogEntryDescriptions().containsKey(langId)) {
                // Missing in both places leaves description null, which gives empty title, hook,
                // description and comment elements.
                description = parentProduct.getCatalogEntryDescriptions().get(langId);
              }
            }
          }

          // on fabrique le reste du xml correspondant au sku
          setMarkupCatalogEntry(xmlReturn, catalogEntryXml, langId, storeId, attributesMap, description, picturesMap, price);

        }
        // Whichever markup was chosen, the element is finally tagged with the sku's own id and
        // type id, replacing the ids a fallback builder wrote.
        if (catalogEntryXml != null) {
          catalogEntryXml.setAttribute("id", catalogEntry.getCatalogEntryId().toString());
          catalogEntryXml.setAttribute("typeId", catalogEntry.getCatalogEntryTypeId().toString());
        }
      }
    }

    // Null means the showcase shows nothing for this sku.
    return catalogEntryXml;
  }

  /**
   * Partie du xml correspondant aux informations des produits
   * @param xmlReturn document xml en cours de fabrication
   * @param catalogEntry produit
   * @param storeId
   * @param langId
   * @return partie du xml correspondant aux produits
   * @throws ServiceException
   */
  protected Element setMarkupCatalogEntryWithProduit(Document xmlReturn, ICatalogEntry catalogEntry, Long storeId, Long langId, boolean withStock)
      throws ServiceException {
    // Builds markup for a product from its own data: header ids and schemas, its description for
    // langId, its lowest price when that price is for quantity 1, and only its own attributes.
    // Pictures are taken from a child sku whose first tariff matches that lowest price.
    Element catalogEntryXml = null;
    ITariff lowerprice = null;
    Map<String, List<IPicture>> picturesMap = null;
    Map<Long, IAttribute> attributesMap = null;
    ICatalogEntryDescription description = null;

    // on recupere le produit
    catalogEntryXml = xmlReturn.createElement("catalogEntry");

    // on recupere les attributs et les schemas du produit
    setAttributeXmlOfCatalogEntryMarkup(catalogEntryXml, catalogEntry, null, storeId);

    // le texte marketting ou la description a renseigner est à la racine du produit
    if (catalogEntry.getCatalogEntryDescriptions().containsKey(langId)) {
      // No parent fallback here: a product without a description for langId gets empty description
      // elements.
      description = catalogEntry.getCatalogEntryDescriptions().get(langId);
    }

    // on recupere le prix le plus bas et a un du produit
    this.catalogService.loadLowestPriceForCatalogEntry(catalogEntry, storeId, langId, true, withStock);

    // Needs a lowest price whose quantity is 1. A lowest price for quantity 10 gives a warning, no
    // price and no pictures, and the child compositions are not even loaded.
    if (catalogEntry.getLowestPrice() != null && catalogEntry.getLowestPrice().getQuantity() != null && catalogEntry.getLowestPrice().getQuantity().intValue() == 1) {
      lowerprice = catalogEntry.getLowestPrice();

      // Child compositions must be loaded before getChildCompositions is iterated.
      this.catalogService.loadChildCompositionsForCatalogEntry(catalogEntry, storeId, langId, true);
      for (IComposition composition : catalogEntry.getChildCompositions()) {
        ICatalogEntry enfant = null;
        // Only type-5 children are considered as picture sources.
        if (composition.getCompositionTypeId().intValue() == 5) {
          enfant = composition.getCatalogEntry();
          // on recupere le prix à un du sku (seul le premier tarif est examiné)
          this.catalogService.loadTariffsForCatalogEntry(enfant, storeId);
          // Each child's tariffs are loaded just before this read. Only the first tariff counts,
          // as with skus.
          Iterator tariffIterator = enfant.getTariffs().iterator();
          if (tariffIterator.hasNext()) {
            ITariff tariff = (ITariff) tariffIterator.next();
            // si l'entrée de catalogue a un prix de 1
            if (tariff.getQuantity().intValue() == 1 && tariff.getPrice().equals(catalogEntry.getLowestPrice().getPrice())) {
              // Pictures are taken from a child whose first tariff is for quantity 1 and equals
              // the lowest price.
              this.catalogService.loadPicturesForCatalogEntry(enfant, storeId);
              // Each matching child overwrites picturesMap, so with two skus both at the lowest
              // price the later one in iteration order supplies the pictures.
              picturesMap = enfant.getPictures();
            }
          }
        }
      }

    } else {
      LOG.warn("l'entrée de catalogue " + catalogEntry.getCatalogEntryId() + " n'a pas de prix le plus bas pour la quantité 1");
    }

    // Product attributes must be loaded before they are read.
    this.catalogService.loadAttributesForCatalogEntry(catalogEntry, storeId);
    // With a null parent map, collectAllAttributes returns the product's own map object as is.
    attributesMap = collectAllAttributes(catalogEntry.getAttributes(), null);

    // on fabrique le reste du xml correspondant au produit
    setMarkupCatalogEntry(xmlReturn, catalogEntryXml, langId, storeId, attributesMap, description, picturesMap, lowerprice);

    // Never null: callers get at least the header element with its four child sections.
    return catalogEntryXml;
  }

  /**
   * Partie du xml correspondant aux produit coloris
   * @param xmlReturn document xml en cours de fabrication
   * @param catalogEntry produit
   * @param storeId
   * @param langId
   * @return
   * @throws ServiceException
   */
  protected Element setMarkupCatalogEntryWithProduitColoris(Document xmlReturn, ICatalogEntry catalogEntry, Long storeId, Long langId, boolean withStock)
      throws ServiceException {
    // Builds markup for a color product through its type-1 parent compositions. A valid color
    // product with stock gets full markup, taking its description from itself or the parent, its
    // pictures from a child matching the lowest price, and its attributes merged over the
    // parent's. Otherwise it falls back to the parent product if that parent passes the stock
    // rule. Without a type-1 parent the result is null.
    Element catalogEntryXml = null;
    ITariff lowerPrice = null;
    Map<String, List<IPicture>> picturesMap = null;
    Map<Long, IAttribute> attributesMap = null;
    boolean hasStock = false;

    // Parent compositions must be loaded before they are iterated.
    this.catalogService.loadParentCompositionsForCatalogEntry(catalogEntry, storeId, langId, true);
    // on recupere la composition du produit coloris, on doit avoir qu'un seul produit parent
    if (catalogEntry.getParentCompositions() != null) {
      // With several type-1 parents each pass rebuilds catalogEntryXml, so the last parent
      // processed decides the result.
      for (IComposition parentCompo : catalogEntry.getParentCompositions()) {
        // on recupere le produit parent
        if (parentCompo.getCompositionTypeId().intValue() == 1) {
          // on recupere le produit parent
          ICatalogEntry parent = parentCompo.getCatalogEntry();

          // Stock is reloaded on each pass so the rule below reads a current value.
          this.catalogService.loadStockForCatalogEntry(catalogEntry, storeId, langId);
          // le produit coloris a du stock
          if (!withStock || (withStock && catalogEntry.getStock().intValue() > 0)) {
            // hasStock is only ever set to true, never reset, so one passing pass leaves it true
            // for later passes.
            hasStock = true;
          }

          // si le produit coloris est valide
          if (this.catalogService.isValidCatalogEntry(catalogEntry, storeId, langId) && hasStock) {
            // on fabrique le xml correspondant au produit coloris
            catalogEntryXml = xmlReturn.createElement("catalogEntry");

            // on recupere les attributs et les schemas du produit coloris
            setAttributeXmlOfCatalogEntryMarkup(catalogEntryXml, catalogEntry, parent, storeId);

            // on recherche quel produit possede le libellé ou la description
            ICatalogEntryDescription description = null;
            // la description ou le libellé est à la racine du produit coloris
            if (catalogEntry.getCatalogEntryDescriptions().containsKey(langId)) {
              // The color product's own description wins, then the parent's. With neither present
              // the description stays null.
              description = catalogEntry.getCatalogEntryDescriptions().get(langId);
            } else if (parent.getCatalogEntryDescriptions().containsKey(langId)) {
              // la description ou le libellé est à la racine du produit
              description = parent.getCatalogEntryDescriptions().get(langId);
            }

            // on recupere le prix le plus bas et a un du produit
            this.catalogService.loadLowestPriceForCatalogEntry(catalogEntry, storeId, langId, true, withStock);

            // Same quantity-1 requirement as for products. Otherwise there is no price and no
            // pictures.
            if (catalogEntry.getLowestPrice() != null && catalogEntry.getLowestPrice().getQuantity() != null && catalogEntry.getLowestPrice().getQuantity().intValue() == 1) {
              lowerPrice = catalogEntry.getLowestPrice();

              // Child compositions must be loaded before getChildCompositions is iterated.
              this.catalogService.loadChildCompositionsForCatalogEntry(catalogEntry, storeId, langId, true);
              // Unlike the product builder, children of every composition type are examined as
              // picture sources.
              for (IComposition composition : catalogEntry.getChildCompositions()) {
                ICatalogEntry enfant = null;
                enfant = composition.getCatalogEntry();
                // on recupere le prix à un du sku (seul le premier tarif est examiné)
                this.catalogService.loadTariffsForCatalogEntry(enfant, storeId);
                // Only the first tariff of each child is compared with the lowest price.
                Iterator tariffIterator = enfant.getTariffs().iterator();
                if (tariffIterator.hasNext()) {
                  ITariff tariff = (ITariff) tariffIterator.next();
                  // si l'entrée de catalogue a un prix de 1
                  if (tariff.getQuantity().intValue() == 1 && tariff.getPrice().equals(catalogEntry.getLowestPrice().getPrice())) {
                    this.catalogService.loadPicturesForCatalogEntry(enfant, storeId);
                    // The last matching child in iteration order supplies the pictures.
                    picturesMap = enfant.getPictures();
                  }
                }
              }

            } else {
              // The element is still completed below, with an empty price section and no pictures.
              LOG.warn("l'entrée de catalogue " + catalogEntry.getCatalogEntryId() + " n'a pas de prix le plus bas pour la quantité 1");
            }

            // la collection de tous les attributs du produit coloris et de son produit parent
            this.catalogService.loadAttributesForCatalogEntry(catalogEntry, storeId);
            // Both attribute sets must be loaded before the merge reads them.
            this.catalogService.loadAttributesForCatalogEntry(parent, storeId);
            // The color product's attributes override the parent's for each shared id.
            attributesMap = collectAllAttributes(catalogEntry.getAttributes(), parent.getAttributes());

            // The remaining sections are appended to the element created for this valid color
            // product.
            if (catalogEntryXml != null) {
              // on fabrique le reste du xml
              setMarkupCatalogEntry(xmlReturn, catalogEntryXml, langId, storeId, attributesMap, description, picturesMap, lowerPrice);

            }
          } else {
            // Fallback for an invalid or out-of-stock color product: the parent's stock is loaded
            // and its markup is used only if it passes the stock rule. Otherwise catalogEntryXml
            // keeps its earlier value, which is null on the first pass.
            this.catalogService.loadStockForCatalogEntry(parent, storeId, langId);
            // le produit parent a du stock
            if (!withStock || (withStock && parent.getStock().intValue() > 0)) {
              catalogEntryXml = xmlReturn.createElement("catalogEntry");
              // le produit coloris n'est pas valide, on set donc seulement le produit
              catalogEntryXml = setMarkupCatalogEntryWithProduit(xmlReturn, parent, storeId, langId, withStock);
            }

          }

          // The element is tagged with the color product's own id and type id, replacing the
          // parent ids written on the fallback path.
          if (catalogEntryXml != null) {
            catalogEntryXml.setAttribute("id", catalogEntry.getCatalogEntryId().toString());
            catalogEntryXml.setAttribute("typeId", catalogEntry.getCatalogEntryTypeId().toString());
          }

        }
      }
    }

    // Null means no type-1 parent was found, or every fallback failed the stock rule.
    return catalogEntryXml;
  }

  /**
   * Appends four sections in a fixed order: description, tariff, pictures, attributes. Each helper
   * returns an element even for null input, so the output layout stays the same when data is
   * missing.
   */
  protected void setMarkupCatalogEntry(Document xmlReturn, Element catalogEntryXml, Long langId, Long storeId, Map<Long, IAttribute> attributeMap,
      ICatalogEntryDescription description, Map<String, List<IPicture>> pictures, ITariff price) throws ServiceException {
    // on recupere les infos concernant les libelles produits
    catalogEntryXml.appendChild(setDescriptionMarkupOfCatalogEntryXml(xmlReturn, description));
    catalogEntryXml.appendChild(setTariffMarkupOfCatalogEntryXml(xmlReturn, price));

    // on recupere les images du sku
    catalogEntryXml.appendChild(setPicturesMarkupOfCatalogEntryXml(xmlReturn, pictures, langId));

    // on recupere les caracteristiques produits
    catalogEntryXml.appendChild(setAttributesMarkupOfCatalogEntryXml(xmlReturn, attributeMap, langId));

  }

  /**
   * Writes id and typeId from the entry itself, but when a parent is given it loads and reads the
   * schemas from that parent. A sku with parent product P is therefore tagged with the sku's id
   * but P's schema ids.
   */
  protected void setAttributeXmlOfCatalogEntryMarkup(Element catalogEntryXml, ICatalogEntry catalogEntry, ICatalogEntry parent, Long storeId)
      throws ServiceException {
    // Empty-string defaults mean both schema attributes are always written, even when no schema is
    // loaded.
    String schemaBizId = "";
    String schemaWebId = "";

    ICatalogEntry ecToExtractData = catalogEntry;
    catalogEntryXml.setAttribute("id", ecToExtractData.getCatalogEntryId().toString());
    catalogEntryXml.setAttribute("typeId", ecToExtractData.getCatalogEntryTypeId().toString());
    if (parent != null) {
      // Only the parent's schemas are loaded in this case, and the entry's own schemas are not
      // read.
      this.catalogService.loadSchemasForCatalogEntry(parent, storeId);
      ecToExtractData = parent;
    } else {
      this.catalogService.loadSchemasForCatalogEntry(ecToExtractData, storeId);
    }

    if (ecToExtractData.getSchemaBiz() != null) {
      schemaBizId = ecToExtractData.getSchemaBiz().getSchemaId().toString();
    }
    if (ecToExtractData.getSchemaWeb() != null) {
      schemaWebId = ecToExtractData.getSchemaWeb().getSchemaId().toString();
    }

    catalogEntryXml.setAttribute("schemaBizId", schemaBizId);
    catalogEntryXml.setAttribute("schemaWebId", schemaWebId);

  }

  /**
   * 
    <description>
        <title1>title1</title1>
        <title2>title2</title2>
        <hook>accroche/hook>
        <description>description(descriptif marketting)></description>
        <comment><![CDATA[bal]]></comment>
    </description>
   * @param xmlReturn
   * @param description
   * @return
   */
  protected Element setDescriptionMarkupOfCatalogEntryXml(Document xmlReturn, ICatalogEntryDescription description) {
    // Always returns five child elements in the same order. They carry CDATA text only when a
    // description is supplied, and stay empty otherwise.
    Element descriptionXml = xmlReturn.createElement("description");

    Element title1 = xmlReturn.createElement("title1");

    Element title2 = xmlReturn.createElement("title2");

    Element hook = xmlReturn.createElement("hook");

    Element descriptionElement = xmlReturn.createElement("description");

    Element comment = xmlReturn.createElement("comment");

    // A null description occurs when neither the entry nor its parents have one for the requested
    // language.
    if (description != null) {
      title1.appendChild(xmlReturn.createCDATASection(description.getTitle1()));
      title2.appendChild(xmlReturn.createCDATASection(description.getTitle2()));
      hook.appendChild(xmlReturn.createCDATASection(description.getHook()));
      descriptionElement.appendChild(xmlReturn.createCDATASection(description.getDescription()));
      comment.appendChild(xmlReturn.createCDATASection(description.getComment()));
    }

    descriptionXml.appendChild(title1);
    descriptionXml.appendChild(title2);
    descriptionXml.appendChild(hook);
    descriptionXml.appendChild(descriptionElement);
    descriptionXml.appendChild(comment);

    return descriptionXml;
  }

  /**
   * 
   * <tariff>
          <price>5.6300</price>
          <priceTaxAmount>16.2000</priceTaxAmount>
          <basePrice>5.6300</basePrice>
          <basePriceTaxAmount>16.2000</basePriceTaxAmount>
          <discount>D10%C40.0000</discount>
        </tariff>,
   */
  protected Element setTariffMarkupOfCatalogEntryXml(Document xmlReturn, ITariff tariff) {
    // A null tariff gives a tariff element holding only empty price and priceTaxAmount. basePrice,
    // basePriceTaxAmount and discount are added only when a tariff exists, and each stays empty
    // when its own value is null.
    Element tariffXml = xmlReturn.createElement("tariff");

    Element price = xmlReturn.createElement("price");

    Element priceTaxAmount = xmlReturn.createElement("priceTaxAmount");

    tariffXml.appendChild(price);
    tariffXml.appendChild(priceTaxAmount);
    if (tariff != null) {
      // Price and tax amount are written as their toString output, with no formatting applied
      // here.
      price.setTextContent(tariff.getPrice().toString());
      priceTaxAmount.setTextContent(tariff.getPriceTaxAmount().toString());

      Element basePrice = xmlReturn.createElement("basePrice");
      if (tariff.getBasePrice() != null) {
        basePrice.setTextContent(tariff.getBasePrice().toString());
      }
      tariffXml.appendChild(basePrice);

      Element basePriceTaxAmount = xmlReturn.createElement("basePriceTaxAmount");
      if (tariff.getBasePriceTaxAmount() != null) {
        basePriceTaxAmount.setTextContent(tariff.getBasePriceTaxAmount().toString());
      }
      tariffXml.appendChild(basePriceTaxAmount);

      Element discount = xmlReturn.createElement("discount");
      if (tariff.getDiscount() != null) {
        discount.setTextContent(tariff.getDiscount().toString());
      }
      tariffXml.appendChild(discount);

    }

    return tariffXml;
  }

  /**
   * 
   * <pictures>
      <formatPicture formatBiz=""> -->format de l'image
        <picture viewNumber="">-->numero de vue
          <path><![CDATA[5068902c-f53d-473c-860d-fdf0f97e566e/jky57i51_200x200_1.jpg]]></path>
          <alternateText>alternateText</alternateText>
          <comment><![CDATA[bal]]></comment>
          <title><![CDATA[sfs]]></title>
        </picture>
      </formatPicture>
    </pictures>
   */
  protected Element setPicturesMarkupOfCatalogEntryXml(Document xmlReturn, Map<String, List<IPicture>> picturesMap, Long langId) {
    // Produces one formatPicture per map key and one picture per list item, in map iteration
    // order. A null map gives an empty pictures element.
    Element picturesXml = xmlReturn.createElement("pictures");

    if (picturesMap != null) {
      for (Map.Entry<String, List<IPicture>> entry : picturesMap.entrySet()) {
        Element formatPicture = xmlReturn.createElement("formatPicture");
        formatPicture.setAttribute("formatBiz", entry.getKey().toString());
        picturesXml.appendChild(formatPicture);

        for (IPicture picture : entry.getValue()) {
          Element pictureXml = xmlReturn.createElement("picture");
          // viewNumber is written from each picture as it is, so pictures sharing a view number
          // appear as separate elements.
          pictureXml.setAttribute("viewNumber", picture.getViewNumber().toString());
          formatPicture.appendChild(pictureXml);

          Element path = xmlReturn.createElement("path");
          path.appendChild(xmlReturn.createCDATASection(picture.getPath().toString()));
          pictureXml.appendChild(path);

          Element alternateText = xmlReturn.createElement("alternateText");
          Element title = xmlReturn.createElement("title");
          Element comment = xmlReturn.createElement("comment");
          // alternateText, title and comment are filled only when the picture has a description
          // for langId, and are empty otherwise.
          if (picture.getPicturesDescriptions().containsKey(langId)) {
            alternateText.appendChild(xmlReturn.createCDATASection(picture.getPicturesDescriptions().get(langId).getAlternateText()));
            title.appendChild(xmlReturn.createCDATASection(picture.getPicturesDescriptions().get(langId).getTitle()));
            comment.appendChild(xmlReturn.createCDATASection(picture.getPicturesDescriptions().get(langId).getComment()));
          }

          pictureXml.appendChild(alternateText);
          pictureXml.appendChild(title);
          pictureXml.appendChild(comment);

        }
      }

    }

    return picturesXml;

  }

  /**
   * 
   *   <attributes>
        <attribute id="" typeId="">
          <attributeBiz>Nb_photo_10x15_neuve</attributeBiz>
          <description><![CDATA[bal]]></description>
          <attributeValues>
            <attributeValue>
              <valueBiz><![CDATA[30]]></valueBiz>
              <customFields><![CDATA[CustomFields]]></customFields>
              -></optionnel>
              <description><![CDATA[description option]]></description>
              <picture><![CDATA[nm/13f8.jpeg]]></picture>
              -->optionnel si le type attribut est image ou typage
            </attributeValue>
          </attributeValues>
        </attribute>
      </attributes>
   * @param xmlReturn
   * @param attributesMap
   * @return
   */
  protected Element setAttributesMarkupOfCatalogEntryXml(Document xmlReturn, Map<Long, IAttribute> attributesMap, Long langId) {
    // One attribute element per map entry. Its id comes from the map key, not from the IAttribute,
    // so keys must be attribute ids. A null map gives an empty attributes element.
    Element attributesXml = xmlReturn.createElement("attributes");

    if (attributesMap != null) {
      for (Map.Entry<Long, IAttribute> entry : attributesMap.entrySet()) {
        Element attributeXml = xmlReturn.createElement("attribute");
        attributeXml.setAttribute("id", entry.getKey().toString());
        attributeXml.setAttribute("typeId", entry.getValue().getAttributeTypeId().toString());
        attributesXml.appendChild(attributeXml);

        Element attributeBiz = xmlReturn.createElement("attributeBiz");
        attributeBiz.appendChild(xmlReturn.createCDATASection(entry.getValue().getAttributeBiz()));
        attributeXml.appendChild(attributeBiz);

        Element descriptionXML = xmlReturn.createElement("description");
        // The attribute description is filled only for langId and stays empty otherwise.
        if (entry.getValue().getAttributeDescriptions().containsKey(langId)) {

          descriptionXML.appendChild(xmlReturn.createCDATASection(entry.getValue().getAttributeDescriptions().get(langId).getDescription()));
        }
        attributeXml.appendChild(descriptionXML);

        Element attributeValuesXml = xmlReturn.createElement("attributeValues");
        attributeXml.appendChild(attributeValuesXml);

        // Every value of the attribute is listed, with its business value and custom fields
        // written whatever the language.
        for (IAttributeValue attributeValue : entry.getValue().getAttributeValues()) {
          Element attributeValueXml = xmlReturn.createElement("attributeValue");
          attributeValuesXml.appendChild(attributeValueXml);

          Element valueBiz = xmlReturn.createElement("valueBiz");
          valueBiz.appendChild(xmlReturn.createCDATASection(attributeValue.getAttributeValueBiz()));
          attributeValueXml.appendChild(valueBiz);

          Element customFields = xmlReturn.createElement("customFields");
          customFields.appendChild(xmlReturn.createCDATASection(attributeValue.getCustomFields()));
          attributeValueXml.appendChild(customFields);

          Element description = xmlReturn.createElement("description");

          Element picture = xmlReturn.createElement("picture");
          // The value's description and picture are both filled only when a description exists for
          // langId.
          if (attributeValue.getAttributeValueDescriptions().containsKey(langId)) {
            description.appendChild(xmlReturn.createCDATASection(attributeValue.getAttributeValueDescriptions().get(langId).getDescription()));
            picture.appendChild(xmlReturn.createCDATASection(attributeValue.getAttributeValueDescriptions().get(langId).getPicture()));
          }
          attributeValueXml.appendChild(description);
          attributeValueXml.appendChild(picture);

        }

      }

    }

    return attributesXml;
  }

  /**
   * Merges two attribute maps where the entry's own attributes beat the parent's. For example,
   * entry {1:a, 2:b} and parent {2:c, 3:d} give {1:a, 2:b, 3:d}. When one side is null or empty,
   * the other map object is returned as is, not copied, and two nulls give null.
   */
  protected Map<Long, IAttribute> collectAllAttributes(Map<Long, IAttribute> catalogEntryAttributes, Map<Long, IAttribute> parentAttributes) {
    // aucun attributs du parent
    if (parentAttributes == null || parentAttributes.isEmpty()) {
      // Checked first, so a null parent map with a null entry map returns null.
      return catalogEntryAttributes;
    }
    // aucun attributs du produit
    if (catalogEntryAttributes == null || catalogEntryAttributes.isEmpty()) {
      return parentAttributes;
    }

    // A fresh map is built only when both sides have attributes, so neither input is modified.
    Map<Long, IAttribute> attributes = new HashMap<Long, IAttribute>();

    for (Map.Entry<Long, IAttribute> entry : parentAttributes.entrySet()) {
      Long attributeKey = entry.getKey();
      if (!catalogEntryAttributes.containsKey(attributeKey)) {
        attributes.put(attributeKey, parentAttributes.get(attributeKey));

      }
    }

    // Entry attributes go in last, so they replace any parent value with the same id.
    attributes.putAll(catalogEntryAttributes);

    return attributes;
  }

  /**
   * Returns the service's breadcrumb items for an article unchanged. On failure it logs articleId,
   * storeId and langId and rethrows.
   */
  @Override
  public List<IItem> getBreadcrumbForArticle(Long articleId, Long storeId, Long langId) throws ActionException {

    List<IItem> items = null;

    try {
      items = this.pageContentService.getBreadcrumbForArticle(articleId, storeId, langId);

    } catch (ServiceException e) {
      LOG.error("La récupération du breadcrumb de l\'article a échoué");
      LOG.error("articleId  : " + articleId);
      LOG.error("storeId    : " + storeId);
      LOG.error("langId     : " + langId);
      LOG.error("StackTrace : ", e);
      throw new ActionException("La récupération du breadcrumb de l\'article a échoué", e);

    }

    return items;
  }

  /**
   * Category counterpart of the article breadcrumb, with the same logging and wrapping.
   */
  @Override
  public List<IItem> getBreadcrumbForCategory(Long categoryId, Long storeId, Long langId) throws ActionException {

    List<IItem> items = null;

    try {
      items = this.pageContentService.getBreadcrumbForCategory(categoryId, storeId, langId);

    } catch (ServiceException e) {
      LOG.error("La récupération du breadcrumb de la rubrique a échoué");
      LOG.error("categoryId : " + categoryId);
      LOG.error("storeId    : " + storeId);
      LOG.error("langId     : " + langId);
      LOG.error("StackTrace : ", e);
      throw new ActionException("La récupération du breadcrumb de la rubrique a échoué", e);

    }

    return items;
  }

  /**
   * Returns the article's meta data as provided by the service. Failures are logged with all three
   * ids and rethrown.
   */
  @Override
  public IMeta getMetaPageForArticle(Long articleId, Long storeId, Long langId) throws ActionException {

    IMeta meta = null;

    try {
      meta = this.pageContentService.getMetaPageForArticle(articleId, storeId, langId);

    } catch (ServiceException e) {
      LOG.error("La récupération des métas de l\'article a échoué");
      LOG.error("articleId  : " + articleId);
      LOG.error("storeId    : " + storeId);
      LOG.error("langId     : " + langId);
      LOG.error("StackTrace : ", e);
      throw new ActionException("La récupération des métas de l\'article a échoué", e);

    }

    return meta;
  }

  /**
   * Category counterpart of the article meta lookup.
   */
  @Override
  public IMeta getMetaPageForCategory(Long categoryId, Long storeId, Long langId) throws ActionException {

    IMeta meta = null;

    try {
      meta = this.pageContentService.getMetaPageForCategory(categoryId, storeId, langId);

    } catch (ServiceException e) {
      LOG.error("La récupération des métas de la rubrique a échoué");
      LOG.error("categoryId : " + categoryId);
      LOG.error("storeId    : " + storeId);
      LOG.error("langId     : " + langId);
      LOG.error("StackTrace : ", e);
      throw new ActionException("La récupération des métas de la rubrique a échoué", e);

    }

    return meta;
  }

  /**
   * Publication counterpart of the meta lookups. A null result from the service is passed through.
   */
  @Override
  public IMeta getMetaPageForPublication(Long publicationId, Long storeId, Long langId) throws ActionException {

    IMeta meta = null;

    try {
      meta = this.pageContentService.getMetaPageForPublication(publicationId, storeId, langId);

    } catch (ServiceException e) {
      LOG.error("La récupération des métas de la publication a échoué");
      LOG.error("publicationId : " + publicationId);
      LOG.error("storeId       : " + storeId);
      LOG.error("langId        : " + langId);
      LOG.error("StackTrace    : ", e);
      throw new ActionException("La récupération des métas de la publication a échoué", e);

    }

    return meta;
  }

  /**
   * Returns the service's menu items for an article. On failure it logs the ids and rethrows as
   * ActionException.
   */
  @Override
  public List<IMenuItem> getMenuForArticle(Long articleId, Long storeId, Long langId) throws ActionException {

    List<IMenuItem> menuItems = null;

    try {
      menuItems = this.pageContentService.getMenuForArticle(articleId, storeId, langId);

    } catch (ServiceException e) {
      LOG.error("La récupération du menu de l\'article a échoué");
      LOG.error("articleId  : " + articleId);
      LOG.error("storeId    : " + storeId);
      LOG.error("langId     : " + langId);
      LOG.error("StackTrace : ", e);
      throw new ActionException("La récupération du menu de l\'article a échoué", e);

    }

    return menuItems;
  }

  /**
   * Category counterpart of the article menu lookup.
   */
  @Override
  public List<IMenuItem> getMenuForCategory(Long categoryId, Long storeId, Long langId) throws ActionException {

    List<IMenuItem> menuItems = null;

    try {
      menuItems = this.pageContentService.getMenuForCategory(categoryId, storeId, langId);

    } catch (ServiceException e) {
      LOG.error("La récupération du menu de la rubrique a échoué");
      LOG.error("categoryId : " + categoryId);
      LOG.error("storeId    : " + storeId);
      LOG.error("langId     : " + langId);
      LOG.error("StackTrace : ", e);
      throw new ActionException("La récupération du menu de la rubrique a échoué", e);

    }

    return menuItems;
  }

  /**
   * Publication counterpart of the menu lookups, with the same logging and wrapping.
   */
  @Override
  public List<IMenuItem> getMenuPageForPublication(Long publicationId, Long storeId, Long langId) throws ActionException {

    List<IMenuItem> menuItems = null;

    try {
      menuItems = this.pageContentService.getMenuPageForPublication(publicationId, storeId, langId);

    } catch (ServiceException e) {
      LOG.error("La récupération du menu de la publication a échoué");
      LOG.error("publicationId : " + publicationId);
      LOG.error("storeId       : " + storeId);
      LOG.error("langId        : " + langId);
      LOG.error("StackTrace    : ", e);
      throw new ActionException("La récupération du menu de la publication a échoué", e);

    }

    return menuItems;
  }

  /**
   * Unlike the other delegating methods, this lookup does not log: the ServiceException is only
   * wrapped, with the cause kept.
   */
  @Override
  public Long getPublicationIdForArticle(Long articleId) throws ActionException {
    Long publicationId = null;

    try {
      publicationId = this.pageContentService.getPublicationIdForArticle(articleId);

    } catch (ServiceException e) {
      throw new ActionException("la récupération de l'id de la publication à partir de l'id de l'article a échoué : ", e);

    }

    return publicationId;

  }

  /**
   * Category counterpart of the publication-id lookup. It also wraps without logging.
   */
  @Override
  public Long getPublicationIdForCategory(Long categoryId) throws ActionException {

    Long publicationId = null;

    try {
      publicationId = this.pageContentService.getPublicationIdForCategory(categoryId);

    } catch (ServiceException e) {
      throw new ActionException("la récupération de l'id de la publication à partir de l'id de la rubrique a échoué : ", e);
    }

    return publicationId;

  }

}
