/*
 * Builds the display data for a catalog entry page. Every `load*` call on `catalogService` fills
 * data onto the entry object it is given, and the getters read that data afterwards, so each load
 * must come before the getters it feeds. `getCatalogEntryDisplayBean` picks a fill routine by the
 * entry's type id, and that routine merges in data from the parent or ancestor where the entry
 * lacks it. The file also gathers bundle components and builds colour and size beans with their
 * pictures. It fetches search neighbours and turns rewritten category URLs into search filters,
 * and it reads review summaries and the store context's preview flag, which lifts stock checks.
 */
package com.lorvavo.fwk.web.merchandising.action.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.catalog.entity.IAttribute;
import com.lorvavo.fwk.catalog.entity.IAttributeValue;
import com.lorvavo.fwk.catalog.entity.IAttributeValueDescription;
import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription;
import com.lorvavo.fwk.catalog.entity.ICategory;
import com.lorvavo.fwk.catalog.entity.ICategoryCatalogEntryAssociation;
import com.lorvavo.fwk.catalog.entity.IComposition;
import com.lorvavo.fwk.catalog.entity.IPicture;
import com.lorvavo.fwk.catalog.entity.IPictureDescription;
import com.lorvavo.fwk.catalog.entity.ISelling;
import com.lorvavo.fwk.catalog.entity.ISticker;
import com.lorvavo.fwk.catalog.entity.ITariff;
import com.lorvavo.fwk.catalog.service.orchestration.ICatalogService;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.review.entity.ICriterion;
import com.lorvavo.fwk.review.entity.ISummaryPerObject;
import com.lorvavo.fwk.review.service.orchestration.IProductReviewService;
import com.lorvavo.fwk.search.bean.IFacetContext;
import com.lorvavo.fwk.search.bean.INeighborDoc;
import com.lorvavo.fwk.search.enumeration.CollectionType;
import com.lorvavo.fwk.search.service.orchestration.ISearchService;
import com.lorvavo.fwk.urlrewrite.entity.IForwardUrl;
import com.lorvavo.fwk.web.common.action.IUrlRewriteAction;
import com.lorvavo.fwk.web.merchandising.action.ICatalogEntryAction;
import com.lorvavo.fwk.web.merchandising.bean.TextileProductDisplayBean;
import com.lorvavo.fwk.web.merchandising.bean.TextileSkuDisplayBean;
import com.lorvavo.fwk.web.merchandising.bean.TextileSkuDisplayBeanComparator;
import com.lorvavo.fwk.web.merchandising.entity.CatalogEntryDisplayBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Permet d'exécuter des actions sur des entrées de catalogues
 * @see ICatalogEntryAction
 *
 */
public class CatalogEntryActionImpl implements ICatalogEntryAction {
	private static final Log LOG = LogFactory.getLog(CatalogEntryActionImpl.class);

	/**
	 * Collaborators and settings are set through the setters below and are read by every action
	 * method; none of them is checked for null before use.
	 */
	protected ICatalogService	catalogService;
	protected ISearchService	searchService;
	protected IProductReviewService productReviewService;
	protected IAdminService adminService;

	/**
	 * Compared with the wording of an entry's biz schema, then its web schema, in
	 * `isTextileProduct`.
	 */
	protected String productColorSchema;
	/**
	 * Keys into `getAttributesMapBizKey()`; the colour key is read in
	 * `setMapOfAttributeTextileProduct` and the size key in `getSkuByAttributeCombinaison`.
	 */
	protected String colorAttributeBiz;
	protected String sizeAttributeBiz;
	protected IUrlRewriteAction urlRewriteAction;

	/**
	 * Cap on the number of pictures per format; picture lists built with `sizeMax` true have
	 * exactly this many slots.
	 */
	protected static final Integer	NB_MAX_PICS							= 5;
	/**
	 * Format names used as keys into the map returned by `getPictures()`.
	 */
	protected static final String	FORMAT_FP							= "FP";
	protected static final String	FORMAT_VIG							= "VIG";
	protected static final String	FORMAT_HAUTE_DEF					= "TAILLE_ORIGINE";
	protected static final String	FORMAT_BUNDLE						= "SILHOUETTE BUNDLE";



	/**
	 * Plain setter injection; each setter only stores the reference.
	 */
	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}

	public void setColorAttributeBiz(String colorAttributeBiz) {
		this.colorAttributeBiz = colorAttributeBiz;
	}

	public void setSizeAttributeBiz(String sizeAttributeBiz) {
		this.sizeAttributeBiz = sizeAttributeBiz;
	}

	public void setProductColorSchema(String productColorSchema) {
		this.productColorSchema = productColorSchema;
	}

	@Override
	public void setCatalogService(ICatalogService catalogService) {
		this.catalogService = catalogService;
	}

	public void setSearchService(ISearchService searchService) {
		this.searchService = searchService;
	}

	public void setProductReviewService(IProductReviewService productReviewService) {
		this.productReviewService = productReviewService;
	}

	public void setUrlRewriteAction(IUrlRewriteAction urlRewriteAction) {
		this.urlRewriteAction = urlRewriteAction;
	}

	/**
	 * Returns null when the entry is not found, and also for a type 4 entry that fails
	 * `isBundleValid`. Otherwise the bean holds the entry, the type-specific data, and always its
	 * stickers and sellings. A type id outside 1 to 4 gets only the entry, stickers and sellings.
	 */
	@Override
	public CatalogEntryDisplayBean getCatalogEntryDisplayBean(Long catalogEntryId, Long catalogId, Long storeId, Long langId) throws ActionException {
		CatalogEntryDisplayBean product = null;
		ICatalogEntry catalogEntry = getCatalogEntry(catalogEntryId, storeId, langId);
		if (catalogEntry == null) {
			LOG.warn("Aucun catalogEntry trouvé pour l'id : " + catalogEntryId + " storeId:" + storeId + " langId:" + langId);
		} else {
			product = new CatalogEntryDisplayBean();
			product.setCatalogEntry(catalogEntry);
			Integer typeId = catalogEntry.getCatalogEntryTypeId();
			// The switch unboxes the Integer type id. Type 1 gets product data plus reviews, type
			// 2 SKU data, type 3 product-colour data and type 4 bundle data.
			switch (typeId) {
				case 1:
					setProductSpecificData(product, catalogEntry, catalogId, storeId, langId);
					setReviewData(product, catalogEntry, storeId, langId);
					break;
				case 2:
					setSkuSpecificData(product, catalogEntry, catalogId, storeId, langId);
					break;
				case 3:
					setProductColorSpecificData(product, catalogEntry, catalogId, storeId, langId);
					break;
				case 4:
					// The bundle check runs before any bundle data is loaded, so a rejected bundle
					// costs no further service calls.
					if (isBundleValid(catalogEntry, storeId, langId)) {
						setBundleSpecificData(product, catalogEntry, catalogId, storeId, langId);
					} else {
						product = null;
					}
					break;
				default:
					break;
			}
			// This guard covers the rejected-bundle case, where `product` was reset to null inside
			// the switch.
			if (product != null) {
				product.setCatalogEntrySticker(getStickers(catalogEntry));
				product.setSelling(getSelling(catalogEntry, storeId, langId));
			}
		}
		return product;
	}

	/**
	 * Fills a bundle the same way as `setProductSpecificData` but sets no price and has no picture
	 * fallback to a child. Pictures are taken from the bundle silhouette format, with thumbnails
	 * from the VIG format.
	 */
	protected void setBundleSpecificData(CatalogEntryDisplayBean catalogEntryDisplay, ICatalogEntry catalogEntry, Long catalogId, Long storeId, Long langId)
			throws ActionException {
		ICategory category = null;
		Map<Long, IAttribute> allAttributes = null;

		// This load must come first: the descriptions, child compositions, attributes and pictures
		// read below are only present once it has run.
		loadDataForProduct(catalogEntry, storeId, langId);

		catalogEntryDisplay.setCatalogEntryDescription(catalogEntry.getCatalogEntryDescriptions().get(langId));

		// The child compositions are exposed as-is; `setChildrenDataMapForBundle` later walks this
		// list to resolve each component.
		catalogEntryDisplay.setChild(catalogEntry.getChildCompositions());

		// Neighbour lookup failures are logged and do not abort the page. The breadcrumb still
		// loads whenever a published category exists.
		category = getCategory(catalogEntry, storeId, langId, catalogId);
		if (category != null) {
			try {
				INeighborDoc neighborsNotInSession = getNeighborsWithNewFacetContext(catalogId, langId, catalogEntry.getCatalogEntryId(), category.getCategoryId());
				if (neighborsNotInSession != null) {
					catalogEntryDisplay.setNeighbors(neighborsNotInSession);
				}
			} catch (ActionException e) {
				LOG.error("La récupération des voisins à subit une erreur", e);
			}
			catalogEntryDisplay.setBreadcrumbTitle(getBreadcrumbTitle(category, storeId, langId));
		}

		// Only the bundle's own attributes are used here; there is no parent merge as there is for
		// SKUs and product colours.
		allAttributes = catalogEntry.getAttributesMapIdKey();
		if ((allAttributes != null) && !allAttributes.isEmpty()) {
			catalogEntryDisplay.setAttributes(allAttributes);
			catalogEntryDisplay.setAttributesKeys(allAttributes.keySet());
		}

		// Pictures
		if (catalogEntry.getPictures() != null && catalogEntry.getPictures().get(FORMAT_BUNDLE) != null) {
			// Without silhouette pictures no picture fields are set at all, so the display bean's
			// picture data stays unset.
			setPictureData(catalogEntryDisplay, catalogEntry, NB_MAX_PICS, FORMAT_BUNDLE, FORMAT_VIG, langId);
		}
	}

	/**
	 * Reads the general rating summary and the active reviews for an entry, keyed by class id 1
	 * and the entry's web schema id as subclass. Any `ServiceException` is logged and swallowed,
	 * so a review outage leaves the review fields empty instead of failing the page.
	 */
	protected void setReviewData(CatalogEntryDisplayBean catalogEntryDisplay, ICatalogEntry catalogEntry, Long storeId, Long langId) throws ActionException {
		try {
			Long classId = 1L;
			// Schemas are loaded here because the web schema id is the subclass key for every
			// review lookup below.
			catalogService.loadSchemasForCatalogEntry(catalogEntry, storeId);
			Long subClassId = catalogEntry.getSchemaWeb().getSchemaId();
			catalogEntryDisplay.setSubClassId(subClassId);
			Long objectInstanceId = catalogEntry.getCatalogEntryId();
			catalogEntryDisplay.setObjectInstanceId(objectInstanceId);
			// With no general rating criterion, the summary, count and rating stay unset, but the
			// reviews list is still fetched.
			ICriterion criterion = productReviewService.getGeneralRatingCriterion(classId, subClassId, storeId, langId);
			if (criterion != null) {
				ISummaryPerObject summary = productReviewService.getSummary(classId, subClassId, objectInstanceId, criterion.getId(), storeId);
				if (summary != null) {
					catalogEntryDisplay.setSummary(summary);
					Integer count = summary.getCount();
					catalogEntryDisplay.setSummaryCount(count);
					// The average is computed as sum over count in float division; for example, a
					// sum of 42 over 10 reviews gives 4.2. A count of zero gives an infinite or
					// NaN value under float rules.
					catalogEntryDisplay.setGlobalRating(summary.getSum().longValue() / count.floatValue());
				}
			}
			catalogEntryDisplay.setReviews(productReviewService.findActiveReviewsByDate(objectInstanceId, classId, subClassId, 1, storeId, langId));
		} catch (ServiceException e) {
			// The error is only logged; the `ActionException` in the signature is never raised by
			// this method.
			LOG.error("echec de la récupération des données des reviews pour l'entrée de catalogue " + catalogEntry.getCatalogEntryId(), e);
		}
	}

	/**
	 * Fills a type 1 entry with its lowest price, description for `langId`, children, category
	 * breadcrumb, neighbours, attributes and pictures. When the entry has no FP pictures, pictures
	 * are taken from its first type 1 child composition.
	 */
	public void setProductSpecificData(CatalogEntryDisplayBean catalogEntryDisplay, ICatalogEntry catalogEntry, Long catalogId, Long storeId, Long langId) throws ActionException {
		ICategory category = null;
		Map<Long, IAttribute> allAttributes = null;

		// Loads the lowest price, pictures, stickers, stock, attributes, sellings, schemas and
		// child compositions, all of which the following lines read.
		loadDataForProduct(catalogEntry, storeId, langId);

		// Price comes from the lowest price loaded by `loadDataForProduct`, not from a tariff
		// list.
		catalogEntryDisplay.setCatalogEntryPrice(catalogEntry.getLowestPrice());

		catalogEntryDisplay.setCatalogEntryDescription(catalogEntry.getCatalogEntryDescriptions().get(langId));

		catalogEntryDisplay.setChild(catalogEntry.getChildCompositions());

		category = getCategory(catalogEntry, storeId, langId, catalogId);
		if (category != null) {
			try {
				INeighborDoc neighborsNotInSession = getNeighborsWithNewFacetContext(catalogId, langId, catalogEntry.getCatalogEntryId(), category.getCategoryId());
				if (neighborsNotInSession != null) {
					catalogEntryDisplay.setNeighbors(neighborsNotInSession);
				}
			} catch (ActionException e) {
				LOG.error("La récupération des voisins à subit une erreur", e);
			}
			catalogEntryDisplay.setBreadcrumbTitle(getBreadcrumbTitle(category, storeId, langId));
		}

		allAttributes = catalogEntry.getAttributesMapIdKey();
		if ((allAttributes != null) && !allAttributes.isEmpty()) {
			catalogEntryDisplay.setAttributes(allAttributes);
			catalogEntryDisplay.setAttributesKeys(allAttributes.keySet());
		}

		// Pictures
		if ((catalogEntry.getPictures() != null) && (catalogEntry.getPictures().get(FORMAT_FP) != null)) {
			// The entry's own FP pictures win; the child fallback is used only when the FP key is
			// absent or the picture map is null.
			setPictureData(catalogEntryDisplay, catalogEntry, NB_MAX_PICS, FORMAT_FP, FORMAT_VIG, langId);
		} else {
			// The fallback child is the first child composition of type 1. Its pictures are not
			// loaded by `loadDataForProduct`, so they are loaded explicitly before use.
			List<IComposition> compoList = catalogEntry.getChildCompositions();
			ICatalogEntry child = getFirstChild(compoList, 1);
			if (child != null) {
				try {
					catalogService.loadPicturesForCatalogEntry(child, storeId);
				} catch (ServiceException e) {
					LOG.error("chargement des images du produit coloris fils à échoué", e);
					// Unlike the neighbour lookup, a picture load failure here propagates and
					// aborts the whole display bean.
					throw new ActionException("chargement des images du produit coloris fils à échoué", e);

				}
				setPictureData(catalogEntryDisplay, child, NB_MAX_PICS, FORMAT_FP, FORMAT_VIG, langId);
			}
		}

	}

	/**
	 * Fills a type 3 entry, using its type 1 parent as the fallback for category, attributes,
	 * reviews, pictures and description. The entry's own values win wherever they exist. No
	 * neighbours are fetched for this type.
	 */
	public void setProductColorSpecificData(CatalogEntryDisplayBean catalogEntryDisplay, ICatalogEntry catalogEntry, Long catalogId, Long storeId, Long langId)
			throws ActionException {
		ICategory category = null;
		Map<Long, IAttribute> allAttributes = null;
		ICatalogEntry parent = null;

		loadDataForProduct(catalogEntry, storeId, langId);

		catalogEntryDisplay.setCatalogEntryPrice(catalogEntry.getLowestPrice());

		catalogEntryDisplay.setChild(catalogEntry.getChildCompositions());

		allAttributes = catalogEntry.getAttributesMapIdKey();
		// The entry's own category is tried first; the parent's category is looked up only when
		// the entry has no published one in this catalog.
		category = getCategory(catalogEntry, storeId, langId, catalogId);
		// `getParent` for type 3 returns the first parent composition of type 1, or null when
		// there is none.
		parent = getParent(catalogEntry, storeId, langId);
		if (parent != null) {
			if (category == null) {
				category = getCategory(parent, storeId, langId, catalogId);
			}
			// Merged so the entry's attributes override the parent's on equal ids. The result is
			// null if the entry itself has no attributes (see `addParentAttributes`).
			allAttributes = getAllAttributes(allAttributes, parent);
			// Reviews are attached to the parent, so all colour variants of one parent share the
			// same rating and review list.
			setReviewData(catalogEntryDisplay, parent, storeId, langId);
		}

		// Uses the entry's FP pictures if present, otherwise loads and uses the parent's.
		getCatalogEntryPicture(catalogEntryDisplay, catalogEntry, parent, storeId, langId);

		// Description falls back to the parent only when the entry has none for `langId`. With no
		// parent, the description stays unset.
		if (catalogEntry.getCatalogEntryDescriptions().get(langId) == null) {
			if ((parent != null) && (parent.getCatalogEntryDescriptions() != null)) {
				catalogEntryDisplay.setCatalogEntryDescription(parent.getCatalogEntryDescriptions().get(langId));
			}
		} else {
			catalogEntryDisplay.setCatalogEntryDescription(catalogEntry.getCatalogEntryDescriptions().get(langId));
		}

		if (category != null) {
			catalogEntryDisplay.setBreadcrumbTitle(getBreadcrumbTitle(category, storeId, langId));
		}
		if ((allAttributes != null) && !allAttributes.isEmpty()) {
			catalogEntryDisplay.setAttributes(allAttributes);
			catalogEntryDisplay.setAttributesKeys(allAttributes.keySet());
		}

	}

	/**
	 * Fills a type 2 entry. Category and description fallback come from its direct parent, price
	 * from its first tariff, and attributes are merged upward through the parent and, when that
	 * parent is of type 3, the grandparent. The parent is dereferenced without a null check, so
	 * the entry must have a parent composition.
	 */
	protected void setSkuSpecificData(CatalogEntryDisplayBean catalogEntryDisplay, ICatalogEntry catalogEntry, Long catalogId, Long storeId, Long langId) throws ActionException {
		ICategory category = null;
		Map<Long, IAttribute> allAttributes = null;

		// For type 2, `getParent` prefers a type 2 parent composition and otherwise takes the last
		// type 5 one (see `getParentSku`).
		ICatalogEntry parent = getParent(catalogEntry, storeId, langId);

		// The category is read from the parent, not from the entry itself.
		category = getCategory(parent, storeId, langId, catalogId);

		loadDataForSKU(catalogEntry, storeId, langId);

		// `loadDataForSKU` loads the tariffs first; the first tariff in the loaded list is taken
		// as the display price.
		catalogEntryDisplay.setCatalogEntryPrice(catalogEntry.getTariffs().get(0));

		Map<Long, IAttribute> attributes = catalogEntry.getAttributesMapIdKey();
		// Merge order gives precedence SKU over parent, then the combined map over the
		// grandparent. For example, SKU {1:A}, parent {1:X, 2:B} and grandparent {3:C} give {1:A,
		// 2:B, 3:C}.
		allAttributes = getAllAttributes(attributes, parent);
		// When the parent is of type 3, reviews come from its own parent, the grandparent.
		if (parent.getCatalogEntryTypeId().equals(3)) {
			ICatalogEntry ancestor = getParent(parent, storeId, langId);
			allAttributes = getAllAttributes(allAttributes, ancestor);
			setReviewData(catalogEntryDisplay, ancestor, storeId, langId);
		}

		// The parent's description is used only when the SKU has none for `langId`.
		if (catalogEntry.getCatalogEntryDescriptions().get(langId) == null) {
			catalogEntryDisplay.setCatalogEntryDescription(parent.getCatalogEntryDescriptions().get(langId));
		} else {
			catalogEntryDisplay.setCatalogEntryDescription(catalogEntry.getCatalogEntryDescriptions().get(langId));
		}

		if (category != null) {
			catalogEntryDisplay.setBreadcrumbTitle(getBreadcrumbTitle(category, storeId, langId));
		}

		if ((allAttributes != null) && !allAttributes.isEmpty()) {
			catalogEntryDisplay.setAttributes(allAttributes);
			catalogEntryDisplay.setAttributesKeys(allAttributes.keySet());
		}

		// Pictures
		getCatalogEntryPicture(catalogEntryDisplay, catalogEntry, parent, storeId, langId);
	}

	/**
	 * Resolves each child composition of a bundle to a full display bean. Type 2 and type 3
	 * components are replaced by their product parent after their colour and size have been read.
	 * The bean is added to `childrenList` when it is in stock, or whenever the store is in preview
	 * mode. For textile components it records colour and size in `textileProductList`.
	 */
	@Override
	public void setChildrenDataMapForBundle(List<CatalogEntryDisplayBean> childrenList, Map<Integer, Map<String, String>> textileProductList,
			CatalogEntryDisplayBean catalogEntryDisplayBean, Long catalogId, Long storeId, Long langId) throws ActionException {
		// The store context is read once for the whole loop; only its preview flag is used.
		IContext ctx;
		try {
			ctx = adminService.getContext(storeId);
		} catch (ServiceException e) {
			throw new ActionException("Erreur lors de la récupération du context", e);
		}
		// index follows the position in the bundle's composition list, not in childrenList. It
		// also advances for components left out for lack of stock, so textileProductList keys can
		// skip numbers. A component whose lookup throws is logged and skipped, and one whose lookup
		// finds nothing (an entry not found, a bundle that fails isBundleValid) is skipped, both
		// without advancing index, so later keys shift down by one.
		Integer index = 0;
		for (IComposition comp : catalogEntryDisplayBean.getChild()) {
			try {
				// Each component goes through the full `getCatalogEntryDisplayBean` path, so a
				// bundle nested as a component is itself checked by `isBundleValid`.
				CatalogEntryDisplayBean compDisplayBean = getCatalogEntryDisplayBean(comp.getCatalogEntry().getCatalogEntryId(), catalogId, storeId, langId);
				if (compDisplayBean == null)
					continue;

				// Get the color and size of SKU or ProductColor and parent
				// (product)
				String couleur = null;
				String size = null;
				// Colour and size are read from the component before it is swapped for its parent,
				// taking the first value of the "COULEUR" and "TAILLE" attributes in `langId`.
				// Only type 3 and type 2 components get a colour, and only type 2 gets a size.
				if (compDisplayBean.getCatalogEntry().getCatalogEntryTypeId().equals(3) ||
						compDisplayBean.getCatalogEntry().getCatalogEntryTypeId().equals(2)) {
					couleur = compDisplayBean.getCatalogEntry().getAttributesMapBizKey().get("COULEUR").getAttributeValues().get(0).getAttributeValueDescriptions()
							.get(langId).getDescription();
					if (compDisplayBean.getCatalogEntry().getCatalogEntryTypeId().equals(2)) {
						size = compDisplayBean.getCatalogEntry().getAttributesMapBizKey().get("TAILLE").getAttributeValues().get(0).getAttributeValueDescriptions()
								.get(langId).getDescription();
					}
				}

				// After this swap, the display bean's entry is the product-level parent while the
				// other fields still come from the component. The parent is reloaded so its stock
				// and pictures are available for the checks below.
				if (!compDisplayBean.getCatalogEntry().getCatalogEntryTypeId().equals(1)) {
					compDisplayBean.setCatalogEntry(getProductParent(compDisplayBean.getCatalogEntry(), storeId, langId));
					loadDataForProduct(compDisplayBean.getCatalogEntry(), storeId, langId);
				}

				// The stock checked is the product parent's, not the SKU's or colour's. Preview
				// mode skips the check.
				if (ctx.isPreviewMode() || compDisplayBean.getCatalogEntry().getStock() > 0) {
					childrenList.add(compDisplayBean);

					// `isTextileProduct` fetches the entry again by id and compares its schema
					// wording with `productColorSchema`.
					if (isTextileProduct(compDisplayBean.getCatalogEntry().getCatalogEntryId(), storeId, langId)) {
						// Both keys start as empty strings so templates always find them; a colour
						// or size read above replaces the default.
						Map<String, String> attributeMap = new HashMap<String, String>();
						attributeMap.put("COLOR", "");
						attributeMap.put("SIZE", "");
						textileProductList.put(index, attributeMap);
						if (couleur != null) {
							textileProductList.get(index).put("COLOR", couleur);
						}
						if (size != null) {
							textileProductList.get(index).put("SIZE", size);
						}
					}
				}
				// Reached for every component that produced a bean, whether or not it passed the
				// stock check.
				index++;
			} catch (ActionException e) {
				// Only `ActionException` is caught here; the loop moves on to the next component.
				LOG.error("Erreur lors de la récupération des composant du bundle " + catalogEntryDisplayBean.getCatalogEntry().getCatalogEntryId(), e);
			}

		}

	}

	/**
	 * Returns the product-level parent of an entry: for type 2, the first parent composition of
	 * type 5; for type 3, the first of type 1. Any other type returns null without a service call.
	 */
	@SuppressWarnings("null")
	protected ICatalogEntry getProductParent(ICatalogEntry catalogEntry, Long storeId, Long langId) throws ActionException {
		ICatalogEntry parent = null;
		try {
			// Unlike `getParentSku`, the type 2 branch here ignores type 2 parent compositions and
			// stops at the first type 5.
			switch (catalogEntry.getCatalogEntryTypeId()) {
				case 2:
					catalogService.loadParentCompositionsForCatalogEntry(catalogEntry, storeId, langId, true);
					List<IComposition> compositionsSKU = catalogEntry.getParentCompositions();
					if (compositionsSKU != null) {
						for (IComposition compo : compositionsSKU) {
							if (compo.getCompositionTypeId().equals(5)) {
								parent = compo.getCatalogEntry();
								break;
							}
						}
					}
					break;
				case 3:
					catalogService.loadParentCompositionsForCatalogEntry(catalogEntry, storeId, langId, true);
					List<IComposition> compositions = catalogEntry.getParentCompositions();
					if (compositions != null) {
						for (IComposition compo : compositions) {
							if (compo.getCompositionTypeId().equals(1)) {
								parent = compo.getCatalogEntry();
								break;
							}
						}
					}
					break;
				default:
					break;
			}
		} catch (ServiceException e) {
			throw new ActionException("Echec lors de la récupération du parent", e);
		}
		return parent;
	}

	/**
	 * Merges the parent's attributes under the child's; the parent must be non-null because its
	 * map is read directly.
	 */
	protected Map<Long, IAttribute> getAllAttributes(Map<Long, IAttribute> attributes, ICatalogEntry parent) {
		Map<Long, IAttribute> parentAttributes = parent.getAttributesMapIdKey();
		return addParentAttributes(attributes, parentAttributes);
	}

	/**
	 * Builds a new map in which the child's attributes override the parent's on equal keys. For
	 * example, child {1:A, 2:B} and parent {2:X, 3:C} give {1:A, 2:B, 3:C}. Neither input map is
	 * modified.
	 */
	protected Map<Long, IAttribute> addParentAttributes(Map<Long, IAttribute> attributes, Map<Long, IAttribute> parentAttributes) {
		Map<Long, IAttribute> allAttributes = null;
		// Returns null when the child map is null or empty, even if the parent has attributes, so
		// parent attributes never appear on their own.
		if ((attributes != null) && !attributes.isEmpty()) {
			allAttributes = new HashMap<Long, IAttribute>();
			if ((parentAttributes != null) && !parentAttributes.isEmpty()) {
				Long attributeKey;
				for (Map.Entry<Long, IAttribute> entry : parentAttributes.entrySet()) {
					attributeKey = entry.getKey();
					if (!attributes.containsKey(attributeKey)) {
						allAttributes.put(attributeKey, parentAttributes.get(attributeKey));
					}
				}
			}
			// The child entries are put last, so they overwrite anything copied from the parent.
			allAttributes.putAll(attributes);
		}
		return allAttributes;
	}

	/**
	 * Returns the entries linked as sellings, each with its pictures and lowest price loaded.
	 * Returns null, not an empty list, when there are none. A load failure on any one of them
	 * propagates and discards the whole list.
	 */
	protected List<ICatalogEntry> getSelling(ICatalogEntry catalogEntry, Long storeId, Long langId) throws ActionException {
		List<ISelling> sellings = catalogEntry.getSellings();
		List<ICatalogEntry> catalogEntryList = null;
		if ((sellings != null) && !sellings.isEmpty()) {
			ICatalogEntry catalogEntrySelling;
			for (ISelling selling : sellings) {
				catalogEntrySelling = selling.getCatalogEntry();
				// Loads pictures and lowest price onto the selling entry itself; the returned list
				// holds those same objects.
				getPictureCatalogEntry(catalogEntrySelling, storeId, langId);
				if (catalogEntryList == null) {
					catalogEntryList = new ArrayList<ICatalogEntry>();
				}
				catalogEntryList.add(catalogEntrySelling);
			}
		}
		return catalogEntryList;
	}

	/**
	 * Concatenates event stickers then permanent stickers, keeping that order. Returns null when
	 * both are null or empty.
	 */
	protected List<ISticker> getStickers(ICatalogEntry catalogEntry) {
		List<ISticker> stickers = null;
		List<ISticker> eventStickers = catalogEntry.getEventsStickers();
		List<ISticker> permanentStickers = catalogEntry.getPermanentsStickers();
		if ((eventStickers != null) && !eventStickers.isEmpty()) {
			stickers = new ArrayList<ISticker>();
			stickers.addAll(eventStickers);
		}

		if ((permanentStickers != null) && !permanentStickers.isEmpty()) {
			if (stickers == null) {
				stickers = new ArrayList<ISticker>();
			}
			stickers.addAll(permanentStickers);
		}
		return stickers;
	}

	/**
	 * Encodes picture paths and alternate texts as two parallel single-quoted array literals. For
	 * example, paths a.jpg and b.jpg give `['a.jpg','b.jpg']`. Null pictures are skipped in both
	 * strings.
	 */
	protected void setDataForMainPicture(CatalogEntryDisplayBean catalogEntryDisplay, List<IPicture> mainPictures, Long langId) {
		// Both buffers start with the two characters `['`, so a length above 2 means at least one
		// path has already been written.
		StringBuffer picturesPath = new StringBuffer("['");
		StringBuffer picturesAlternate = new StringBuffer("['");
		Map<Long, IPictureDescription> description;
		for (IPicture picture : mainPictures) {
			if (picture != null) {
				// The separator test is done on the path buffer alone and the separator is added
				// to both, which keeps the two arrays the same length.
				if (picturesPath.length() > 2) {
					picturesPath.append("','");
					picturesAlternate.append("','");
				}
				picturesPath.append(picture.getPath());
				description = picture.getPicturesDescriptions();
				// A missing description for `langId` leaves an empty slot in the alternate array
				// instead of dropping it, so indices still match the path array.
				if ((description != null) && !description.isEmpty() && (description.get(langId) != null)) {
					picturesAlternate.append(picture.getPicturesDescriptions().get(langId).getAlternateText());
				}
			}
		}

		picturesPath.append("']");
		picturesAlternate.append("']");
		catalogEntryDisplay.setPicturesPath(picturesPath.toString());
		catalogEntryDisplay.setPicturesAlternate(picturesAlternate.toString());
	}

	/**
	 * Returns up to `nbMaxPics` pictures of the given format, starting at index 0. With `sizeMax`
	 * true the list is padded with nulls to exactly `nbMaxPics`; for example, 3 FP pictures and a
	 * max of 5 give [p0, p1, p2, null, null]. With `sizeMax` false the list is not padded.
	 */
	protected List<IPicture> getPictures(ICatalogEntry catalogEntry, Integer nbMaxPics, String format, boolean sizeMax) {
		Map<String, List<IPicture>> pictures = catalogEntry.getPictures();
		List<IPicture> miniaturePics = null;
		Integer size = -1;
		int start = 0;
		List<IPicture> miniature = null;

		// With no picture map at all and `sizeMax` false, `start` equals `nbMaxPics`, the loop
		// never runs and an empty list is returned.
		if (pictures == null) {
			if (!sizeMax) {
				start = nbMaxPics.intValue();
			}
		} else {
			miniaturePics = pictures.get(format);
			if (miniaturePics != null) {
				size = miniaturePics.size();
			}
		}
		miniature = new ArrayList<IPicture>();
		// `size` stays -1 when the map or format is missing, so every slot takes the padding
		// branch.
		for (int i = start; i < nbMaxPics; i++) {
			if (i < size) {
				miniature.add(miniaturePics.get(i));
			} else if (sizeMax) {
				miniature.add(null);
			}
		}
		return miniature;
	}

	/**
	 * Fills the main, zoom and thumbnail picture lists. With `sizeMax` true each list has exactly
	 * `nbMaxPics` slots, null where pictures run out. The main list also feeds the path and
	 * alternate-text strings.
	 */
	protected void setPictureData(CatalogEntryDisplayBean catalogEntryDisplay, ICatalogEntry catalogEntry, Integer nbMaxPics, String mainFormat, String miniatureFormat,
			Long langId) {
		catalogEntryDisplay.setNbMiniatureMax(nbMaxPics);

		List<IPicture> mainPictures = getPictures(catalogEntry, nbMaxPics, mainFormat, true);

		// Zoom pictures always come from the `TAILLE_ORIGINE` format, whatever main format is
		// passed.
		List<IPicture> zoom = getPictures(catalogEntry, nbMaxPics, FORMAT_HAUTE_DEF, true);

		setDataForMainPicture(catalogEntryDisplay, mainPictures, langId);
		catalogEntryDisplay.setCatalogEntryImage(mainPictures);
		catalogEntryDisplay.setZoom(zoom);
		catalogEntryDisplay.setZoomPicturesPath(picturesPathListInString(zoom));
		catalogEntryDisplay.setMiniature(getPictures(catalogEntry, nbMaxPics, miniatureFormat, true));
	}

	/**
	 * Encodes picture paths as a single-quoted array literal. A null picture adds an empty slot
	 * only once a path has been written before it. So [a, null] gives `['a','']`, while [null, a]
	 * gives `['a']`. A null or empty list gives `['']`.
	 */
	protected String picturesPathListInString(List<IPicture> pictures) {
		StringBuffer pictureInString = new StringBuffer("['");
		if (pictures != null && !pictures.isEmpty()) {

			for (IPicture picture : pictures) {
				if (pictureInString.length() > 2) {
					pictureInString.append("','");
				}
				if (picture != null) {
					pictureInString.append(picture.getPath());
				}
			}
		}
		pictureInString.append("']");
		return pictureInString.toString();
	}

	/**
	 * Returns whatever the service returns, including null for an unknown id; callers such as
	 * `getCatalogEntryDisplayBean` handle the null.
	 */
	@Override
	public ICatalogEntry getCatalogEntry(Long catalogEntryId, Long storeId, Long langId) throws ActionException {
		ICatalogEntry ce = null;
		try {
			ce = catalogService.getCatalogEntry(catalogEntryId, storeId, langId, true);
			return ce;
		} catch (ServiceException e) {
			throw new ActionException("Echec lors de la récupération du catalogEntry " + catalogEntryId + " ou du chargement de ses données supplémentaires", e);
		}
	}

	/**
	 * Load order is lowest price, then the common data from `loadData`, then child compositions. A
	 * failure at any step stops the remaining loads.
	 */
	protected void loadDataForProduct(ICatalogEntry catalogEntry, Long storeId, Long langId) throws ActionException {
		try {
			catalogService.loadLowestPriceForCatalogEntry(catalogEntry, storeId, langId, true, false);
			loadData(catalogEntry, storeId, langId);
			catalogService.loadChildCompositionsForCatalogEntry(catalogEntry, storeId, langId, true);
		} catch (ServiceException e) {
			throw new ActionException("Echec lors de la récupération des données du catalogEntry " + catalogEntry.getCatalogEntryId(), e);
		}
	}

	/**
	 * Loads tariffs and the common data; `setSkuSpecificData` reads the first tariff right after
	 * this call.
	 */
	protected void loadDataForSKU(ICatalogEntry catalogEntry, Long storeId, Long langId) throws ActionException {
		try {
			catalogService.loadTariffsForCatalogEntry(catalogEntry, storeId);
			loadData(catalogEntry, storeId, langId);
		} catch (ServiceException e) {
			throw new ActionException("Echec lors de la récupération des données du catalogEntry " + catalogEntry.getCatalogEntryId(), e);
		}
	}

	/**
	 * Shared loads for product and SKU entries. Schemas are loaded last, and `setReviewData` and
	 * `isTextileProduct` load them again on their own.
	 */
	protected void loadData(ICatalogEntry catalogEntry, Long storeId, Long langId) throws ActionException {
		try {
			catalogService.loadPicturesForCatalogEntry(catalogEntry, storeId);
			catalogService.loadStickersForCatalogEntry(catalogEntry, storeId, langId);
			catalogService.loadStockForCatalogEntry(catalogEntry, storeId, langId);
			catalogService.loadAttributesForCatalogEntry(catalogEntry, storeId, langId, true);
			catalogService.loadSellingsForCatalogEntry(catalogEntry, storeId, langId, true);
			catalogService.loadSchemasForCatalogEntry(catalogEntry, storeId);
		} catch (ServiceException e) {
			throw new ActionException("Echec lors de la récupération des données du catalogEntry " + catalogEntry.getCatalogEntryId(), e);
		}
	}

	/**
	 * Loads only pictures and lowest price, which is enough for the thumbnails in sellings.
	 */
	@Override
	public void getPictureCatalogEntry(ICatalogEntry catalogEntry, Long storeId, Long langId) throws ActionException {
		try {
			catalogService.loadPicturesForCatalogEntry(catalogEntry, storeId);
			catalogService.loadLowestPriceForCatalogEntry(catalogEntry, storeId, langId, true, false);
		} catch (ServiceException e) {
			throw new ActionException("Echec lors de la récupération des images du catalogEntry " + catalogEntry.getCatalogEntryId(), e);
		}
	}

	/**
	 * Returns the direct parent for type 2 and type 3 entries and null for all other types. The
	 * rule for type 2 differs from `getProductParent`.
	 */
	protected ICatalogEntry getParent(ICatalogEntry catalogEntry, Long storeId, Long langId) throws ActionException {
		ICatalogEntry parent = null;
		try {
			switch (catalogEntry.getCatalogEntryTypeId()) {
				// Delegates to `getParentSku`, whose `ServiceException` is wrapped by the catch
				// below.
				case 2:
					parent = getParentSku(catalogEntry, storeId, langId);
					break;
				case 3:
					catalogService.loadParentCompositionsForCatalogEntry(catalogEntry, storeId, langId, true);
					List<IComposition> compositions = catalogEntry.getParentCompositions();
					if (compositions != null) {
						for (IComposition compo : compositions) {
							if (compo.getCompositionTypeId().equals(1)) {
								parent = compo.getCatalogEntry();
								break;
							}
						}
					}
					break;
				default:
					break;
			}
		} catch (ServiceException e) {
			throw new ActionException("Echec lors de la récupération du parent", e);
		}
		return parent;
	}

	/**
	 * Loads the entry's category associations, which are keyed by catalog id, and returns the
	 * first published category in `catalogId`. It returns null, with a warning, when there is no
	 * association or none is published.
	 */
	@Override
	public ICategory getCategory(ICatalogEntry catalogEntry, Long storeId, Long langId, Long catalogId) throws ActionException {
		ICategory category = null;
		try {
			catalogService.loadCategoriesAssociationsForCatalogEntry(catalogEntry, storeId, langId);

			if (catalogEntry.getCategoriesAssociations() == null) {
				LOG.warn("il n'y a pas de categorie associée à l'entrée de catalogue " + catalogEntry.getCatalogEntryId());
			} else {
				// A catalog with no associations yields a null list, which `getDefaultCategory`
				// turns into a null category.
				List<ICategoryCatalogEntryAssociation> assoList = catalogEntry.getCategoriesAssociations().get(catalogId);
				category = getDefaultCategory(assoList);
				if (category == null) {
					LOG.warn("il n'y a pas de categorie associée à l'entrée de catalogue " + catalogEntry.getCatalogEntryId());
				}
			}
		} catch (ServiceException e) {
			throw new ActionException("Echec lors de la récupération de la categorie", e);
		}

		return category;
	}

	/**
	 * Scans the associations in list order and returns the first category whose published flag is
	 * true. The flag is unboxed, so it must be non-null.
	 */
	protected ICategory getDefaultCategory(List<ICategoryCatalogEntryAssociation> assoList) {
		ICategory category = null;
		if (assoList != null) {
			for (ICategoryCatalogEntryAssociation asso : assoList) {
				if (asso.getCategory().getPublished()) {
					category = asso.getCategory();
					break;
				}
			}
		}

		return category;
	}

	/**
	 * Builds a product search context restricted to published, available documents. It converts
	 * each category-URL filter into a hids filter, applies the optional sort, and asks the search
	 * service for the entry's neighbours. A `ServiceException` is logged as a warning and yields
	 * null.
	 */
	@Override
	public INeighborDoc getNeighbors(Long catalogId, Long langId, Long catalogEntryId, List<String> filters, String sort) throws ActionException {
		INeighborDoc neighbor = null;
		try {
			IFacetContext facetContext = searchService.getInitialContext(CollectionType.Produit, catalogId, langId);
			facetContext.setCustomFilter("published:true AND isAvailable:true");

			if (filters != null && !filters.isEmpty()) {
				for (String filter : filters) {
					// Non-category filters pass through unchanged; a category URL that cannot be
					// resolved comes back as null.
					filter = getFilterFromUrlCategorie(filter);
					facetContext.addFilter(filter);
				}
			}

			if (sort != null) {
				facetContext.addSortField(sort);
			}

			if (facetContext != null) {
				neighbor = searchService.getNeighbors(facetContext, catalogEntryId);
			}
		} catch (ServiceException e) {
			LOG.warn("Echec lors de la récupération des voisins (le document n'existe peut être pas)");
		}
		return neighbor;
	}

	/**
	 * Same neighbour lookup as `getNeighbors`, but on a fresh context with fixed filters: type
	 * PRODUIT and the given category id in hids. Returns null when the context is null or the
	 * search fails.
	 */
	@Override
	public INeighborDoc getNeighborsWithNewFacetContext(Long catalogId, Long langId, Long catalogEntryId, Long categoryId) throws ActionException {
		INeighborDoc neighbor = null;
		try {
			IFacetContext facetContext = searchService.getInitialContext(CollectionType.Produit, catalogId, langId);

			if (facetContext != null) {
				facetContext.setCustomFilter("published:true AND isAvailable:true");
				facetContext.addFilter("type", "PRODUIT");
				facetContext.addFilter("hids", categoryId);
				neighbor = searchService.getNeighbors(facetContext, catalogEntryId);
			}
		} catch (ServiceException e) {
			LOG.warn("Echec lors de la récupération des voisins (le document n'existe peut être pas)");
		}
		return neighbor;
	}

	/**
	 * Loads the breadcrumb onto the category object itself; a null category is a no-op.
	 */
	@Override
	public void getBreadcrumb(ICategory category, Long storeId, Long langId) throws ActionException {
		try {
			if (category != null) {
				catalogService.loadBreadcrumbForCategory(category, storeId, langId);
			}
		} catch (ServiceException e) {
			throw new ActionException("Echec lors de la récupération du facetContext (" + category.getCategoryId() + ", " + langId + ") ou de ses voisins", e);
		}
	}

	/**
	 * Returns a reversed copy of the category's loaded breadcrumb, or null if none loaded. For
	 * example, [C, B, A] gives [A, B, C]. The category's own list keeps its order.
	 */
	public List<ICategory> getBreadcrumbTitle(ICategory category, Long storeId, Long langId) throws ActionException {
		List<ICategory> breadcrumbTitle = null;

		getBreadcrumb(category, storeId, langId);

		if (category.getBreadcrumb() != null) {
			breadcrumbTitle = new ArrayList<ICategory>(category.getBreadcrumb());
			Collections.reverse(breadcrumbTitle);
		}
		return breadcrumbTitle;
	}

	/**
	 * Returns the initial product search context for the catalog and language, wrapping any
	 * service failure.
	 */
	@Override
	public IFacetContext getFacetContext(Long catalogId, Long langId) throws ActionException {
		IFacetContext facetContext = null;
		try {
			facetContext = searchService.getInitialContext(CollectionType.Produit, catalogId, langId);
		} catch (ServiceException e) {
			throw new ActionException("Echec lors de la récupération du facetContext", e);
		}
		return facetContext;
	}

	/**
	 * True when the entry's biz schema wording equals `productColorSchema`; otherwise the web
	 * schema wording is checked. An entry that is not found returns false.
	 */
	@Override
	public Boolean isTextileProduct(Long catalogEntryId, Long storeId, Long langId) throws ActionException {
		Boolean isTextileProduct = false;
		try {
			ICatalogEntry catalogEntry = catalogService.getCatalogEntry(catalogEntryId, storeId, langId, true);
			if (catalogEntry != null) {
				catalogService.loadSchemasForCatalogEntry(catalogEntry, storeId);
				if (catalogEntry.getSchemaBiz() != null && productColorSchema.equals(catalogEntry.getSchemaBiz().getWording())) {
					isTextileProduct = true;
				} else if (catalogEntry.getSchemaWeb() != null && productColorSchema.equals(catalogEntry.getSchemaWeb().getWording())) {
					isTextileProduct = true;
				}
			}

		} catch (ServiceException e) {
			LOG.error("Erreur lors de la récupération de l'entrée de catalogue " + catalogEntryId + " ou de ses schèmas.", e);
			throw new ActionException("Erreur lors de la récupération de l'entrée de catalogue " + catalogEntryId + " ou de ses schèmas.", e);
		}

		return isTextileProduct;
	}

	/**
	 * Builds a SKU bean from the first value of the size attribute: its order for sorting and its
	 * description in `langId`. Returns null when the SKU has no attribute keyed by
	 * `sizeAttributeBiz`.
	 */
	protected TextileSkuDisplayBean getSkuByAttributeCombinaison(ICatalogEntry childSku, Long langId) {
		Map<String, IAttribute> childAttributes = childSku.getAttributesMapBizKey();
		TextileSkuDisplayBean textileProduct = null;
		if (childAttributes.containsKey(sizeAttributeBiz)) {
			textileProduct = new TextileSkuDisplayBean();
			textileProduct.setSkuId(childSku.getCatalogEntryId());
			textileProduct.setSizeOrder(childAttributes.get(sizeAttributeBiz).getAttributeValues().get(0).getOrder());
			textileProduct.setSizeValue(childAttributes.get(sizeAttributeBiz).getAttributeValues().get(0).getAttributeValueDescriptions().get(langId)
					.getDescription());
		}
		return textileProduct;
	}

	/**
	 * Returns the entries that hold this one through a type 4 parent composition, keeping only
	 * those that pass `isValidCatalogEntry` and `isBundleValid`, each with its pictures loaded.
	 * Any failure aborts and discards the whole list.
	 */
	@Override
	public List<ICatalogEntry> getBundleListForCatalogEntry(ICatalogEntry catalogEntry, Long storeId, Long langId) throws ActionException {
		List<ICatalogEntry> bundleList = new ArrayList<ICatalogEntry>();
		try {
			catalogService.loadParentCompositionsForCatalogEntry(catalogEntry, storeId, langId, true);
		} catch (ServiceException e) {
			throw new ActionException(e);
		}
		List<IComposition> compositions = catalogEntry.getCatalogEntryInternal().getParentCompositions();
		if (compositions != null) {
			for (IComposition compo : compositions) {
				if (compo.getCompositionTypeId().equals(4)) {
					Boolean isValid = false;
					try {
						// The `&&` short-circuit skips the stock-heavy `isBundleValid` whenever
						// the service already rejects the entry.
						isValid = catalogService.isValidCatalogEntry(compo.getCatalogEntry(), storeId, langId) && isBundleValid(compo.getCatalogEntry(), storeId, langId);
					} catch (ServiceException e) {
						LOG.error("Erreur lors de la vérification de la validité du bundle " + catalogEntry.getCatalogEntryId(), e);
						throw new ActionException(e);
					}
					if (isValid) {
						try {
							catalogService.loadPicturesForCatalogEntry(compo.getCatalogEntry(), storeId);
						} catch (ServiceException e) {
							LOG.error("Erreur lors du chargements des images du bundle : " + catalogEntry.getCatalogEntryId(), e);
							throw new ActionException(e);
						}
						bundleList.add(compo.getCatalogEntry());
					}
				}
			}
		}

		return bundleList;
	}

	/**
	 * Utility method which check that a bundle is valid : if the bundle contain more than one product
	 * 
	 * @param bundle
	 * @return
	 * @throws ActionException
	 */
	public Boolean isBundleValid(ICatalogEntry bundle, Long storeId, Long langId) throws ActionException {
		// Preview mode accepts any bundle without loading its children. Otherwise, each child with
		// stock counts toward the total. A child with no stock rejects the bundle at once if its
		// composition quantity is above zero. Stock per child [3, 0 with quantity 0, 5] gives 2,
		// so the bundle is valid. [3, 0 with quantity 1] is rejected on the second child. [3]
		// alone is rejected.
		int nbProducts = 0;

		IContext ctx = null;
		try {
			ctx = adminService.getContext(storeId);
		} catch (ServiceException e) {
			throw new ActionException("Erreur lors de la récupération du context", e);
		}

		if (ctx.isPreviewMode()) {
			return Boolean.TRUE;
		}

		try {
			catalogService.loadChildCompositionsForCatalogEntry(bundle, storeId, langId, true);
			for (IComposition compo : bundle.getChildCompositions()) {
				ICatalogEntry ce = compo.getCatalogEntry();
				catalogService.loadStockForCatalogEntry(ce, storeId, langId);
				if (ce.getStock() > 0) {
					nbProducts++;
				} else {
					if (compo.getQuantity() > 0) {
						return Boolean.FALSE;
					}
				}
			}
		} catch (ServiceException e) {
			throw new ActionException(e);
		}

		if (nbProducts > 1) {
			return Boolean.TRUE;
		} else {
			return Boolean.FALSE;
		}
	}

	/**
	 * Scans parent compositions in order: the first type 2 composition wins and stops the scan.
	 * Without one, the last type 5 seen is returned. It returns null if there is neither, and lets
	 * `ServiceException` propagate to the caller.
	 */
	protected ICatalogEntry getParentSku(ICatalogEntry catalogEntry, Long storeId, Long langId) throws ServiceException {
		ICatalogEntry parent = null;
		catalogService.loadParentCompositionsForCatalogEntry(catalogEntry, storeId, langId, true);
		List<IComposition> compositions = catalogEntry.getParentCompositions();
		if (compositions != null) {
			for (IComposition compo : compositions) {
				if (compo.getCompositionTypeId().equals(5)) {
					parent = compo.getCatalogEntry();
				} else {
					if (compo.getCompositionTypeId().equals(2)) {
						parent = compo.getCatalogEntry();
						break;
					}
				}
			}
		}
		return parent;
	}

	/**
	 * Returns the entry of the first composition whose type equals `compositionType`, or null for
	 * a null or empty list or no match.
	 */
	protected ICatalogEntry getFirstChild(List<IComposition> compoList, Integer compositionType) {
		ICatalogEntry catalogEntry = null;
		if ((compoList != null) && !compoList.isEmpty()) {
			for (IComposition childCompo : compoList) {
				if (childCompo.getCompositionTypeId().equals(compositionType)) {
					catalogEntry = childCompo.getCatalogEntry();
					break;
				}
			}
		}
		return catalogEntry;
	}

	/**
	 * Uses the entry's own FP pictures when present; otherwise it loads the parent's pictures and
	 * shows those. The parent must then be non-null.
	 */
	protected void getCatalogEntryPicture(CatalogEntryDisplayBean catalogEntryDisplay, ICatalogEntry catalogEntry, ICatalogEntry parent, Long storeId, Long langId)
			throws ActionException {
		if ((catalogEntry.getPictures() == null) || (catalogEntry.getPictures().get(FORMAT_FP) == null)) {
			try {
				catalogService.loadPicturesForCatalogEntry(parent, storeId);
			} catch (ServiceException e) {
				LOG.error("chargement des images du produit parent à échoué", e);
				throw new ActionException("chargement des images du produit parent à échoué", e);
			}
			setPictureData(catalogEntryDisplay, parent, NB_MAX_PICS, FORMAT_FP, FORMAT_VIG, langId);
		} else {
			setPictureData(catalogEntryDisplay, catalogEntry, NB_MAX_PICS, FORMAT_FP, FORMAT_VIG, langId);
		}

	}

	/**
	 * Returns one colour bean per type 1 child of the product, each holding its pictures, colour
	 * and sorted SKU data. The list is empty when the product is not found or has no children.
	 */
	@Override
	public List<TextileProductDisplayBean> getDiscriminantForTextileProduct(Long catalogEntryId, Long storeId, Long langId) throws ActionException {
		List<TextileProductDisplayBean> mapTextileProduct = new ArrayList<TextileProductDisplayBean>();
		try {
			ICatalogEntry product = catalogService.getCatalogEntry(catalogEntryId, storeId, langId, true);
			if (product != null) {
				catalogService.loadChildCompositionsForCatalogEntry(product, storeId, langId, true);
				List<IComposition> compoList = product.getChildCompositions();
				if (compoList != null) {
					// Compositions of other types are ignored inside
					// `setMapOfAttributeTextileProduct`.
					for (IComposition compo : compoList) {
						setMapOfAttributeTextileProduct(mapTextileProduct, compo, storeId, langId);
					}
				}
			} else {
				LOG.warn("l'entree de catalogue " + catalogEntryId + " est null");
			}
		} catch (ServiceException e) {
			LOG.error("Echec lors de la récupération de l'entrée de catalogue " + catalogEntryId + " ou de ses compositions", e);
			throw new ActionException("Echec lors de la récupération de l'entrée de catalogue " + catalogEntryId + " ou de ses compositions", e);
		}
		return mapTextileProduct;
	}

	/**
	 * This method build the map with colour and Sku information(Size, Price, Stock) of the child product. That sku will be then use to decline a textile-product.
	 * 
	 * @param textileProductList
	 * @param composition
	 * @param storeId
	 * @param langId
	 * @throws ActionException
	 */
	protected void setMapOfAttributeTextileProduct(List<TextileProductDisplayBean> textileProductList, IComposition composition, Long storeId, Long langId) throws ActionException {
		// Only type 1 compositions are handled; any other type leaves the list unchanged.
		if (composition.getCompositionTypeId().intValue() == 1) {
			ICatalogEntry productColor = composition.getCatalogEntry();
			TextileProductDisplayBean textileProduct;
			try {
				textileProduct = new TextileProductDisplayBean();
				catalogService.loadChildCompositionsForCatalogEntry(productColor, storeId, langId, true);
				catalogService.loadPicturesForCatalogEntry(productColor, storeId);
				// The picture lists stay unset when the colour entry has no pictures.
				Map<String, List<IPicture>> pictureMap = productColor.getPictures();
				if (pictureMap != null) {
					textileProduct.setPictureUrl(setPictureForTextileProductByFormat(pictureMap, FORMAT_FP));
					textileProduct.setMiniaturePicturesUrl(setPictureForTextileProductByFormat(pictureMap, FORMAT_VIG));
				}
				List<IComposition> compoListProdColor = productColor.getChildCompositions();
				if (compoListProdColor != null) {
					// The list puts the colour entry at index 0 and its type 2 children after it,
					// so attributes for all of them load in one batch call.
					List<ICatalogEntry> catalogEntryList = getCatalogEntryForProductColorData(productColor, compoListProdColor);
					catalogService.loadAttributesForCatalogEntries(catalogEntryList, storeId, langId, true);
					// Index 0 is the colour entry itself, whose colour attribute is read below.
					ICatalogEntry productColorFromList = catalogEntryList.get(0);
					Map<String, IAttribute> attributes = productColorFromList.getAttributesMapBizKey();
					String color = null;
					if (attributes.containsKey(colorAttributeBiz)) {
						color = attributes.get(colorAttributeBiz).getAttributeValues().get(0).getAttributeValueDescriptions().get(langId).getDescription();
						textileProduct.setColorValue(color);
					}

					// The bean is added before its SKU data is filled; later changes reach it
					// through the same reference.
					textileProductList.add(textileProduct);
					// Removing the colour entry leaves only the SKUs for the tariff, stock and
					// discriminant steps.
					catalogEntryList.remove(0);
					catalogService.loadTariffsForCatalogEntries(catalogEntryList, storeId);
					catalogService.loadStockForCatalogEntries(catalogEntryList, storeId, langId);
					for (ICatalogEntry sku : catalogEntryList) {
						setMapOfSkuDiscriminatingAttribute(textileProduct, sku, langId);
					}
					// order this list of Sku
					Collections.sort(textileProduct.getDataSku(), new TextileSkuDisplayBeanComparator());
				}
			} catch (ServiceException e) {
				LOG.error("Chargement des compositions de l'entrée de catalogue " + productColor.getCatalogEntryId() + " en échec", e);
				throw new ActionException("Chargement des compositions de l'entrée de catalogue " + productColor.getCatalogEntryId() + " en échec", e);
			}
		}
	}

	/**
	 * set the picture url for textile product by format and return a list with all pictures url.
	 * 
	 * @param pictureMap
	 * @param format
	 * @return List<String> pictureUrl
	 */
	protected List<String> setPictureForTextileProductByFormat(Map<String, List<IPicture>> pictureMap, String format) {
		// Collects the first `NB_MAX_PICS` paths of the format in list order; for example, 7
		// pictures give 5 paths. The counter keeps running past the cap, but nothing more is
		// added.
		int iterator = 0;
		List<String> pictureUrl = new ArrayList<String>();
		if ((pictureMap != null) && pictureMap.containsKey(format) && (pictureMap.get(format) != null)) {
			for (IPicture picture : pictureMap.get(format)) {
				if (iterator < NB_MAX_PICS) {
					pictureUrl.add(picture.getPath());
				}
				iterator++;
			}
		}
		return pictureUrl;
	}

	/**
	 * Adds one SKU bean to the colour bean's SKU list when the SKU has a size attribute, creating
	 * the list on first use. SKUs without one are skipped.
	 */
	protected void setMapOfSkuDiscriminatingAttribute(TextileProductDisplayBean textileProduct, ICatalogEntry childSku, Long langId) throws ActionException {
		TextileSkuDisplayBean attributeTextileProduct = getSkuByAttributeCombinaison(childSku, langId);
		if (attributeTextileProduct != null) {
			// Price and offer price come from the first tariff; with no tariffs both stay unset.
			if ((childSku.getTariffs() != null) && !childSku.getTariffs().isEmpty()) {
				attributeTextileProduct.setTariff(childSku.getTariffs().get(0).getPrice());
				attributeTextileProduct.setOfferTariff(childSku.getTariffs().get(0).getBasePrice());
			}

			// In stock means a stock above zero; zero or negative marks the size as unavailable.
			if (childSku.getStock() > 0) {
				attributeTextileProduct.setStock(true);
			} else {
				attributeTextileProduct.setStock(false);
			}

			List<TextileSkuDisplayBean> attributeTextileProductList = textileProduct.getDataSku();
			if (attributeTextileProductList == null) {
				attributeTextileProductList = new ArrayList<TextileSkuDisplayBean>();
			}
			attributeTextileProductList.add(attributeTextileProduct);
			textileProduct.setDataSku(attributeTextileProductList);
		}
	}

	/**
	 * Method used to add all informations (productColor as listElement(0) and children(SKU))
	 * 
	 * @param colorProduct
	 * @param compoListProdColor
	 * @return List<ICatalogEntry> catalogEntryList.
	 */
	protected List<ICatalogEntry> getCatalogEntryForProductColorData(ICatalogEntry colorProduct, List<IComposition> compoListProdColor) {
		// Returns null for a null colour entry; otherwise the colour entry is always at index 0,
		// followed by the type 2 children in composition order.
		List<ICatalogEntry> catalogEntryList = null;
		if (colorProduct != null) {
			catalogEntryList = new ArrayList<ICatalogEntry>();
			catalogEntryList.add(colorProduct);
			if (compoListProdColor != null) {
				for (IComposition composition : compoListProdColor) {
					if (composition.getCompositionTypeId().intValue() == 2) {
						catalogEntryList.add(composition.getCatalogEntry());
					}
				}
			}
		}
		return catalogEntryList;
	}

	/**
	 * Compare if the filter is a category filter or not. The category filter from toolbar does not contain ":" and begins with "/", finishes with ".r.html".
	 * 
	 * @param filter
	 * @return
	 */
	protected boolean isFilterCategory(String filter) {
		// For example, "/femme/robes.r.html" matches, while "brand:x" and "/femme/robes.html" do
		// not.
		return (filter != null) && !filter.contains(":") && filter.matches("^/.*\\.r\\.html$");
	}

	/**
	 * Replace category filter with Solr Field of category.
	 * 
	 * @param filter
	 * @return
	 */
	protected String getFilterFromUrlCategorie(String filter) {
		// Category URL filters are turned into hids filters; other filters are returned unchanged.
		// A category URL that does not resolve, or whose lookup fails, returns null.
		String filterSolr = filter;
		if (isFilterCategory(filterSolr)) {
			try {
				// The rewritten URL is mapped back to its forward URL, which must carry a
				// categoryId parameter.
				IForwardUrl forwardUrl = urlRewriteAction.getUrlByUrlRewrite(filterSolr, null);
				if (isCorrectFilterUrlCategory(forwardUrl)) {
					filterSolr = forwardUrl.getUrl();
					// Everything after "categoryId=" becomes the hids value; for example, a
					// forward URL ending in "categoryId=123" yields "hids:123".
					String[] filterPart = filterSolr.split("categoryId=");
					filterSolr = "hids:" + filterPart[1];
				} else {
					filterSolr = null;
				}
			} catch (ActionException e) {
				LOG.error("La récupération de l'url non réécrite de la catégorie pour l'ajout d'un filtre solr a échoué. filtre:" + filter);
				filterSolr = null;
			}

		}

		return filterSolr;
	}

	/**
	 * The whole URL must match, so `categoryId=` followed by digits has to end the string.
	 */
	protected boolean isCorrectFilterUrlCategory(IForwardUrl forwardUrl) {
		return forwardUrl != null && forwardUrl.getUrl() != null && forwardUrl.getUrl().matches(".*categoryId=[0-9]*");
	}

	/**
	 * Looks up the entry by its biz code through a one-element list, takes the first result and
	 * loads its pictures. It returns null when nothing is found or the lookup fails, since the
	 * failure is only logged.
	 */
	@Override
	public Map<String, List<IPicture>> getPicturesByCatalogEntryBiz(String catalogEntryBiz, Long storeId, Long langId) throws ActionException {
		ICatalogEntry ce = null;
		List<String> catalogEntriesBiz = new ArrayList<String>();
		catalogEntriesBiz.add(catalogEntryBiz);
		try {
			List<ICatalogEntry> ceList = catalogService.getCatalogEntries(catalogEntriesBiz, storeId, langId, false);
			if ((ceList != null) && !ceList.isEmpty()) {
				ce = ceList.get(0);
				catalogService.loadPicturesForCatalogEntry(ce, storeId);
			}
		} catch (ServiceException e) {
			LOG.error("La récupération des images de l'entrée de catalogue '" + catalogEntryBiz + "' a échoué", e);
		}
		return (ce == null ? null : ce.getPictures());
	}

}
