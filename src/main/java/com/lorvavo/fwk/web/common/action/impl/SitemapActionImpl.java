package com.lorvavo.fwk.web.common.action.impl;

import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.catalog.entity.ICatalog;
import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription;
import com.lorvavo.fwk.catalog.entity.ICategory;
import com.lorvavo.fwk.catalog.entity.ICategoryDescription;
import com.lorvavo.fwk.catalog.entity.impl.Category;
import com.lorvavo.fwk.catalog.service.orchestration.ICatalogService;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.content.entity.IItemContent;
import com.lorvavo.fwk.content.entity.impl.ItemContent;
import com.lorvavo.fwk.content.service.orchestration.ISitemapContentService;
import com.lorvavo.fwk.shop.entity.IShop;
import com.lorvavo.fwk.shop.entity.IShopDescription;
import com.lorvavo.fwk.shop.service.orchestration.IShopService;
import com.lorvavo.fwk.web.common.action.ISitemapAction;
import com.lorvavo.fwk.web.common.enumeration.SitemapIndexType;
import com.lorvavo.fwk.web.schema.ArticleType;
import com.lorvavo.fwk.web.schema.CatalogType;
import com.lorvavo.fwk.web.schema.CategoryType;
import com.lorvavo.fwk.web.schema.PublicationType;
import com.lorvavo.fwk.web.schema.RubriqueType;
import com.lorvavo.fwk.web.schema.SitemapTypeCatalog;
import com.lorvavo.fwk.web.schema.SitemapTypePublication;
import com.lorvavo.fwk.web.schema.Sitemapindex;
import com.lorvavo.fwk.web.schema.SitemapsHtml;
import com.lorvavo.fwk.web.schema.TChangeFreq;
import com.lorvavo.fwk.web.schema.TSitemap;
import com.lorvavo.fwk.web.schema.TUrl;
import com.lorvavo.fwk.web.schema.Urlset;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Builds the XML and HTML sitemap objects from the catalog, shop and content services. Every XML
 * variant is cached under a key built from all of its parameters, and the result is stored even
 * when it is empty. The services are injected through the setters below and must all be set before
 * any public method is called.
 */
public class SitemapActionImpl implements ISitemapAction {

	private static final Log LOG = LogFactory.getLog(SitemapActionImpl.class);

	protected ICatalogService catalogService;
	protected IAdminService adminService;
	protected IShopService shopService;
	protected ISitemapContentService sitemapContentService;
	protected ICacheService cacheService;

	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	public void setCatalogService(ICatalogService catalogService) {
		this.catalogService = catalogService;
	}

	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}

	public void setShopService(IShopService shopService) {
		this.shopService = shopService;
	}

	public void setSitemapContentService(ISitemapContentService sitemapContentService) {
		this.sitemapContentService = sitemapContentService;
	}



	/** Retourne l'objet Sitemapindex contenant la liste des objets TSitemap relatifs aux pages des magasins de toutes les enseignes.
	 * @param hostname
	 * @param i18n
	 * @return objet Sitemapindex
	 * @throws ActionException */
	@Override
	public Sitemapindex getSitemapIndexBrands(final String hostname, final String i18n) throws ActionException {
		String errorMessage = null;
		List<Long> brandIdList = null;
		Long langId = null;
		String lastmod = null;
		final Date date = new Date();
		final List<TSitemap> sitemapList = new ArrayList<TSitemap>();
		Sitemapindex sitemapIndex = null;

		if (validHostAndLang(hostname, i18n)) {
			// Clef permettant de stocker l'objet Sitemapindex en cache
			final String key = Sitemapindex.class.toString()+":brands:hostname="+hostname+":i18n="+i18n;
			IElement<Sitemapindex> element = null;
			try {
				element = cacheService.getElement(key);
			} catch (final ServiceException e) {
				LOG.error("La récupération de l'élément de la clé '"+ key+ "' a échoué", e);
				throw new ActionException("La récupération de l'élément de la clé '"+ key+ "' a échoué", e);
			}

			// Si l'élément à stocker dans le cache n'existe pas encore, alors on interroge les services pour le construire :
			if (element == null) {
				// lastmod is fixed when the index is built. Cached copies keep the day of their
				// build, not the day of the request.
				sitemapIndex = new Sitemapindex();
				try {
					langId = adminService.getLangIdByCodeIso(i18n, null);
				} catch (final ServiceException e) {
					LOG.error("Echec lors de la récupération de la langId depuis l'i18n "+ i18n, e);
					throw new ActionException("Echec lors de la récupération de la langId depuis l'i18n "+ i18n, e);
				}
				// When the language is unknown, brandIdList stays null. An index with no entries
				// is then built and cached.
				if (langId != null) {
					try {
						brandIdList = adminService.getListOfBrandForLangId(langId, null);
					} catch (final ServiceException e) {
						LOG.error("Echec lors de la récupération des enseignes avec la langue "+ langId, e);
						throw new ActionException("Echec lors de la récupération des enseignes avec la langue "+ langId, e);
					}
				}

				lastmod = getLastmod(date);
				if (lastmod != null) {
					// Pour chaque brandId, on insère un objet TSitemap dans la liste 'sitemapList' :
					if (!Condition.isNullOrEmpty(brandIdList)) {
						for (final Long brandId : brandIdList) {
							final TSitemap sitemap = setSitemap(hostname, SitemapIndexType.SHOPS,
									brandId, i18n, lastmod);
							sitemapList.add(sitemap);
						}
					}
				}
				sitemapIndex.setSitemap(sitemapList);

				try {
					cacheService.put(key, sitemapIndex);
				} catch (final ServiceException e) {
					LOG.error(
							"l'ajout des informations suivantes dans le cache a échoué : ",
							e);
					LOG.error("clé   : " + key);
					LOG.error("value : " + sitemapIndex);
					throw new ActionException(
							"l'ajout des informations suivantes dans le cache a échoué : ", e);
				}
			} else {
				sitemapIndex = (Sitemapindex)element.getObject();
			}
		}
		else if (hostname == null) {
			errorMessage = "le paramètre hostname est null";
		}
		else if (i18n == null) {
			errorMessage = "le paramètre i18n est null";
		}

		if (errorMessage != null) {
			LOG.error(errorMessage);
			throw new ActionException(errorMessage);
		}

		return sitemapIndex;
	}


	/** Retourne l'objet Url Set contenant la liste des objets TUrl relatifs aux magasins d'une enseigne.
	 * @param hostname
	 * @param brandId
	 * @param i18n
	 * @return objet Urlset
	 * @throws ActionException */
	@Override
	public Urlset getSitemapShopByBrandIdI18n(final String hostname, final Long brandId, final String i18n) throws ActionException {
		String errorMessage = null;
		Long langId = null;
		Map<Long, IShop> shopMap = null;
		String lastmod = null;
		List<TUrl> urlList = null;
		TUrl url;
		Urlset urlset = null;

		if (validHostAndLang(hostname, i18n) && brandId != null) {
			// Clef permettant de stocker l'objet Urlset en cache
			final String key = Urlset.class.toString()+":hostname="+hostname+":brandId="+brandId+":i18n="+i18n;
			IElement<Urlset> element = null;
			try {
				element = cacheService.getElement(key);
			} catch (final ServiceException e) {
				LOG.error("La récupération de l'élément de la clé '"+ key+ "' a échoué", e);
				throw new ActionException("La récupération de l'élément de la clé '"+ key+ "' a échoué", e);
			}

			// Si l'élément à stocker dans le cache n'existe pas encore, alors on interroge les services pour le construire :
			if (element == null) {
				urlset = new Urlset();
				try {
					langId = adminService.getLangIdByCodeIso(i18n, null);
					// The inner catch rethrows as ActionException, and the outer catch handles
					// only the language lookup failure.
					if (langId != null) {
						try {
							shopMap = shopService.findAllShopByBrandId(brandId, null);
							// When the language or the shop map is missing, urlList stays null. A
							// Urlset with a null url list is then cached.
							if (shopMap != null) {
								final Date date = new Date();
								lastmod = getLastmod(date);
								urlList = new ArrayList<TUrl>();
								// Pour chaque magasin (on ne retient que les magasins ayant une URL définie dans la langue définie) :
								for (final Map.Entry<Long, IShop> entry : shopMap.entrySet()) {
									final List<IShopDescription> descriptionList = entry.getValue().getDescriptions();
									if (descriptionList != null) {
										for (final IShopDescription description : descriptionList) {
											// Only the first description in the requested language
											// is used for each shop. If its alias fails the
											// '.r.html' pattern, the shop gets no URL, even when
											// another description would match.
											if (langId.equals(description.getLangId())) {
												url = null;
												url = setElementUrl(hostname, description.getUrlAlias(), lastmod, TChangeFreq.DAILY, 0.6);
												if (url != null) {
													urlList.add(url);
												}
												// on passe au magasin suivant :
												break;
											}
										}
									}
								}
							}
						} catch (final ServiceException e) {
							LOG.error("Erreur lors de la récupération des magasins de l'enseigne "+ brandId, e);
							throw new ActionException("Erreur lors de la récupération  des magasins de l'enseigne" + brandId, e);
						}
					}
				} catch (final ServiceException e) {
					LOG.error("Echec lors de la récupération de la langId depuis l'i18n "+ i18n, e);
					throw new ActionException("Echec lors de la récupération de la langId depuis l'i18n "+ i18n, e);
				}

				urlset.setUrl(urlList);

				try {
					cacheService.put(key, urlset);
				} catch (final ServiceException e) {
					LOG.error(
							"l'ajout des informations suivantes dans le cache a échoué : ",
							e);
					LOG.error("clé   : " + key);
					LOG.error("value : " + urlset);
					throw new ActionException(
							"l'ajout des informations suivantes dans le cache a échoué : ", e);
				}
			} else {
				urlset = (Urlset)element.getObject();
			}
		}
		else if (hostname == null) {
			errorMessage = "le paramètre hostname est null";
		}
		else if (i18n == null) {
			errorMessage = "le paramètre i18n est null";
		}
		else if (brandId == null) {
			errorMessage = "le paramètre brandId est null";
		}

		if (errorMessage != null) {
			LOG.error(errorMessage);
			throw new ActionException(errorMessage);
		}

		return urlset;
	}

	/** Retourne l'objet Sitemapindex contenant la liste des objets TSitemap relatifs aux catalogues.
	 * @param hostname
	 * @param i18n
	 * @return objet Sitemapindex
	 * @throws ActionException */
	@Override
	public Sitemapindex getSitemapIndexCatalogs(final String hostname, final String i18n) throws ActionException {
		String errorMessage = null;
		Long langId = null;
		String lastmod = null;
		List<ICatalog> catalogList = null;
		final List<TSitemap> sitemapList = new ArrayList<TSitemap>();
		Sitemapindex sitemapIndex = null;

		if (validHostAndLang(hostname, i18n)) {
			// Clef permettant de stocker l'objet Sitemapindex en cache
			final String key = Sitemapindex.class.toString()+":catalogs:hostname="+hostname+":i18n="+i18n;
			IElement<Sitemapindex> element = null;
			try {
				element = cacheService.getElement(key);
			} catch (final ServiceException e) {
				LOG.error("La récupération de l'élément de la clé '"+ key+ "' a échoué", e);
				throw new ActionException("La récupération de l'élément de la clé '"+ key+ "' a échoué", e);
			}

			// Si l'élément à stocker dans le cache n'existe pas encore, alors on interroge les services pour le construire :
			if (element == null) {
				sitemapIndex = new Sitemapindex();
				try {
					langId = adminService.getLangIdByCodeIso(i18n, null);
				} catch (final ServiceException e) {
					LOG.error("Echec lors de la récupération de la langId depuis l'i18n "+ i18n, e);
					throw new ActionException("Echec lors de la récupération de la langId depuis l'i18n "+ i18n, e);
				}
				final Date date = new Date();
				lastmod = getLastmod(date);
				if (langId != null && lastmod != null) {
					try {
						catalogList = catalogService.getAllCatalogs();
					} catch (final ServiceException e) {
						LOG.error("Erreur lors de la récupération des identifiants de catalogues pour la langue "+ langId, e);
						throw new ActionException("Erreur lors de la récupération des identifiants de catalogues pour la langue "+ langId, e);
					}

					// Pour chaque catalogId, on insère un objet TSitemap dans la liste 'sitemapList' :
					if (!Condition.isNullOrEmpty(catalogList)) {
						for (final ICatalog catalog : catalogList) {
							// Only catalogs that have a description in the requested language are
							// listed.
							if (catalog.getCatalogDescriptions().containsKey(langId)){
								final Long catalogId = catalog.getCatalogId();
								final Long storeId = catalog.getStoreId();
								// The store id is passed as the additional id. The location then
								// carries both ids needed by getSitemapCategoriesByCatalogIdI18n.
								final TSitemap sitemap = setSitemap(hostname, SitemapIndexType.CATEGORIES, catalogId, i18n, lastmod, storeId);
								sitemapList.add(sitemap);
							}
						}
					}
					// Ajout de l'index des univers :
					final TSitemap sitemap = setSitemap(hostname, SitemapIndexType.INDEXUNIVERS, null, i18n, lastmod);
					sitemapList.add(sitemap);
				}
				sitemapIndex.setSitemap(sitemapList);
				try {
					cacheService.put(key, sitemapIndex);
				} catch (final ServiceException e) {
					LOG.error(
							"l'ajout des informations suivantes dans le cache a échoué : ",
							e);
					LOG.error("clé   : " + key);
					LOG.error("value : " + sitemapIndex);
					throw new ActionException(
							"l'ajout des informations suivantes dans le cache a échoué : ", e);
				}
			} else {
				sitemapIndex = (Sitemapindex)element.getObject();
			}
		}
		else if (hostname == null) {
			errorMessage = "le paramètre hostname est null";
		}
		else if (i18n == null) {
			errorMessage = "le paramètre i18n est null";
		}

		if (errorMessage != null) {
			LOG.error(errorMessage);
			throw new ActionException(errorMessage);
		}

		return sitemapIndex;
	}



	/** Retourne l'objet Url Set contenant la liste des objets TUrl relatifs aux catégories d'un catalogue.
	 * @param hostname
	 * @param catalogId
	 * @param i18n
	 * @param storeId
	 * @return objet Urlset
	 * @throws ActionException */
	@Override
	public Urlset getSitemapCategoriesByCatalogIdI18n(final String hostname, final Long catalogId, final String i18n, final Long storeId) throws ActionException {
		String errorMessage = null;
		Long langId = null;
		ICatalog catalog = null;
		String lastmod = null;
		List<TUrl> urlList = null;
		Urlset urlset = null;

		if (validHostAndLang(hostname, i18n) && catalogId != null && storeId != null) {
			// Clef permettant de stocker l'objet Urlset en cache
			final String key = Urlset.class.toString()+":hostname="+hostname+":catalogId="+catalogId+":storeId="+storeId+":i18n="+i18n;

			IElement<Urlset> element = null;
			try {
				element = cacheService.getElement(key);
			} catch (final ServiceException e) {
				LOG.error("La récupération de l'élément de la clé '"+ key+ "' a échoué", e);
				throw new ActionException("La récupération de l'élément de la clé '"+ key+ "' a échoué", e);
			}

			// Si l'élément à stocker dans le cache n'existe pas encore, alors on interroge les services pour le construire :
			if (element == null) {
				urlset = new Urlset();
				try {
					langId = adminService.getLangIdByCodeIso(i18n, null);
				} catch (final ServiceException e) {
					LOG.error("Echec lors de la récupération de la langId depuis l'i18n "+ i18n, e);
					throw new ActionException("Echec lors de la récupération de la langId depuis l'i18n "+ i18n, e);
				}

				if (langId != null) {
					try {
						catalog = catalogService.getCatalog(catalogId, storeId);
					} catch (final ServiceException e) {
						LOG.error("Erreur lors de la récupération du catalogue "+ catalogId, e);
						throw new ActionException("Erreur lors de la récupération du catalogue "+ catalogId, e);
					}
					// If the catalog is not found, urlList stays null and that null result is
					// cached.
					if (catalog != null) {
						// On charge les catégories du catalogue :
						try {
							catalogService.loadChildCategoriesForCatalog(catalog, storeId, langId);
						} catch (final ServiceException e) {
							LOG.error("Erreur lors de la récupération des catégories du catalogue "+ catalogId, e);
							throw new ActionException("Erreur lors de la récupération des catégories du catalogue "+ catalogId, e);
						}

						final Date date = new Date();
						lastmod = getLastmod(date);

						// On récupère une à une les catégories du premier niveau d'un catalogue :
						try {
							urlList = new ArrayList<TUrl>();
							if (catalog.getChildCategories() != null) {
								for (final ICategory category : catalog.getChildCategories()) {
									// Top categories start at level 1, which gives priority 0.9.
									// Deeper levels are reached through the recursion.
									setElementUrlSetForCategories(urlList, category, storeId, langId, 1, hostname, lastmod);
								}
							}
						} catch (final ServiceException e1) {
							LOG.error("Erreur lors d'un chargement de catégories filles d'une catégorie", e1);
							throw new ActionException("Erreur lors d'un chargement de catégories filles d'une catégorie", e1);

						}
					}
				}
				urlset.setUrl(urlList);

				try {
					cacheService.put(key, urlset);
				} catch (final ServiceException e) {
					LOG.error(
							"l'ajout des informations suivantes dans le cache a échoué : ",
							e);
					LOG.error("clé   : " + key);
					LOG.error("value : " + urlset);
					throw new ActionException(
							"l'ajout des informations suivantes dans le cache a échoué : ", e);
				}
			} else {
				urlset = (Urlset)element.getObject();
			}
		}
		else if (hostname == null) {
			errorMessage = "le paramètre hostname est null";
		}
		else if (i18n == null) {
			errorMessage = "le paramètre i18n est null";
		}
		else if (catalogId == null) {
			errorMessage = "le paramètre catalogId est null";
		}
		else if (storeId == null) {
			errorMessage = "le paramètre storeId est null";
		}

		if (errorMessage != null) {
			LOG.error(errorMessage);
			throw new ActionException(errorMessage);
		}

		return urlset;
	}


	/** Retourne l'objet Sitemapindex contenant la liste des objets TSitemap relatifs aux univers.
	 * @param hostname
	 * @param i18n
	 * @return objet Sitemapindex
	 * @throws ActionException */
	@Override
	public Sitemapindex getSitemapIndexUnivers(final String hostname, final String i18n) throws ActionException {
		Long langId = null;
		Long storeId = null;
		String lastmod = null;
		String errorMessage = null;
		List<ICatalog> catalogList = null;
		final List<TSitemap> sitemapList = new ArrayList<TSitemap>();
		Sitemapindex sitemapIndex = null;

		if (validHostAndLang(hostname, i18n)) {
			// Clef permettant de stocker l'objet Sitemapindex en cache
			final String key = Sitemapindex.class.toString()+":univers:hostname="+hostname+":i18n="+i18n;
			IElement<Sitemapindex> element = null;
			try {
				element = cacheService.getElement(key);
			} catch (final ServiceException e) {
				LOG.error("La récupération de l'élément de la clé '"+ key+ "' a échoué", e);
				throw new ActionException("La récupération de l'élément de la clé '"+ key+ "' a échoué", e);
			}

			// Si l'élément à stocker dans le cache n'existe pas encore, alors on interroge les services pour le construire :
			if (element == null) {
				sitemapIndex = new Sitemapindex();
				try {
					langId = adminService.getLangIdByCodeIso(i18n, null);
				} catch (final ServiceException e) {
					LOG.error("Echec lors de la récupération de la langId depuis l'i18n "+ i18n, e);
					throw new ActionException("Echec lors de la récupération de la langId depuis l'i18n "+ i18n, e);
				}
				final Date date = new Date();
				lastmod = getLastmod(date);
				if (langId != null && lastmod != null) {
					try {
						catalogList = catalogService.getAllCatalogs();



						// On boucle sur chaque catalogue :
						if (!Condition.isNullOrEmpty(catalogList)) {
							for (final ICatalog catalog : catalogList) {
								// Catalogs without a store id are skipped, because the store id is
								// needed both to load categories and to build the location.
								storeId = catalog.getStoreId();
								if (storeId != null) {
									// On charge les sous-catégories :
									catalogService.loadChildCategoriesForCatalog(catalog, storeId, langId);
									// Sous-catégories :
									final List<ICategory> categoryList = catalog.getChildCategories();
									if (!Condition.isNullOrEmpty(categoryList)) {
										for (final ICategory category : categoryList) {
											// Si la catégorie est valide, on la garde en mémoire :
											if (hasValidCatalogEntrie(category, storeId, langId)) {
												final TSitemap sitemap = setSitemap(hostname, SitemapIndexType.CATALOGENTRIES, category.getCategoryId(), i18n, lastmod, storeId);
												sitemapList.add(sitemap);
											}
										}
									}
								}
							}
						}
					} catch (final ServiceException e) {
						LOG.error(
								"Echec lors de la récupération des données",
								e);
						throw new ActionException(
								"Echec lors de la récupération des données",
								e);
					}
				}
				sitemapIndex.setSitemap(sitemapList);
				try {
					cacheService.put(key, sitemapIndex);
				} catch (final ServiceException e) {
					LOG.error(
							"l'ajout des informations suivantes dans le cache a échoué : ",
							e);
					LOG.error("clé   : " + key);
					LOG.error("value : " + sitemapIndex);
					throw new ActionException(
							"l'ajout des informations suivantes dans le cache a échoué : ", e);
				}
			} else {
				sitemapIndex = (Sitemapindex)element.getObject();
			}
		}
		else if (hostname == null) {
			errorMessage = "le paramètre hostname est null";
		}
		else if (i18n == null) {
			errorMessage = "le paramètre i18n est null";
		}

		if (errorMessage != null) {
			LOG.error(errorMessage);
			throw new ActionException(errorMessage);
		}

		return sitemapIndex;
	}


	/** Retourne l'objet Url Set contenant la liste des objets TUrl relatifs aux catalogEntry d'une catégorie et de ses sous-catégories.
	 * @param hostname
	 * @param categoryId
	 * @param i18n
	 * @param storeId
	 * @return objet Urlset
	 * @throws ActionException */
	@Override
	public Urlset getSitemapCatalogEntriesByCategoryIdI18n(final String hostname, final Long categoryId, final String i18n, final Long storeId)
			throws ActionException {
		String errorMessage = null;
		Long langId = null;
		String lastmod = null;
		List<TUrl> urlList = null;
		// A bare category that holds only the id is enough, because the children and entries are
		// loaded through the service from that id.
		ICategory category = new Category();
		category.getCategoryInternal().setCategoryId(categoryId);
		Urlset urlset = null;

		if (validHostAndLang(hostname, i18n) && categoryId != null && storeId != null) {
			// Clef permettant de stocker l'objet Urlset en cache
			final String key = Urlset.class.toString()+":hostname="+hostname+":categoryId="+categoryId+":storeId="+storeId+":i18n="+i18n;
			IElement<Urlset> element = null;
			try {
				element = cacheService.getElement(key);
			} catch (final ServiceException e) {
				LOG.error("La récupération de l'élément de la clé '"+ key+ "' a échoué", e);
				throw new ActionException("La récupération de l'élément de la clé '"+ key+ "' a échoué", e);
			}

			// Si l'élément à stocker dans le cache n'existe pas encore, alors on interroge les services pour le construire :
			if (element == null) {
				try {
					langId = adminService.getLangIdByCodeIso(i18n, null);
				} catch (final ServiceException e) {
					LOG.error("Echec lors de la récupération de la langId depuis l'i18n "+ i18n, e);
					throw new ActionException("Echec lors de la récupération de la langId depuis l'i18n "+ i18n, e);
				}

				final Date date = new Date();
				lastmod = getLastmod(date);
				if (langId != null && lastmod != null) {
					try {
						urlList = new ArrayList<TUrl>();
						// All product URLs in this sitemap get priority 0.5, whatever the depth of
						// their category.
						setElementUrlSetForCatalogEntries(urlList, category, storeId, langId, 0.5, hostname, lastmod, date);
					} catch (final ServiceException e1) {
						LOG.error("Erreur lors d'un chargement de catégories filles d'une catégorie", e1);
						throw new ActionException("Erreur lors d'un chargement de catégories filles d'une catégorie", e1);
					} catch (final ActionException e2) {
						LOG.error("La création d'une balise <url> à échoué", e2);
						throw new ActionException("La création d'une balise <url> à échoué", e2);
					}
				}

				urlset = new Urlset();
				urlset.setUrl(urlList);
				try {
					cacheService.put(key, urlset);
				} catch (final ServiceException e) {
					LOG.error(
							"l'ajout des informations suivantes dans le cache a échoué : ",
							e);
					LOG.error("clé   : " + key);
					LOG.error("value : " + urlset);
					throw new ActionException(
							"l'ajout des informations suivantes dans le cache a échoué : ", e);
				}
			} else {
				urlset = (Urlset)element.getObject();
			}
		}
		else if (hostname == null) {
			errorMessage = "le paramètre hostname est null";
		}
		else if (i18n == null) {
			errorMessage = "le paramètre i18n est null";
		}
		else if (categoryId == null) {
			errorMessage = "le paramètre categoryId est null";
		}
		else if (storeId == null) {
			errorMessage = "le paramètre storeId est null";
		}

		if (errorMessage != null) {
			LOG.error(errorMessage);
			throw new ActionException(errorMessage);
		}

		return urlset;
	}

	/** Retourne l'objet Sitemapindex contenant la liste des objets TSitemap relatifs aux publications.
	 * @param hostname
	 * @param i18n
	 * @return objet Sitemapindex
	 * @throws ActionException */
	@Override
	public Sitemapindex getSitemapIndexPublication(final String hostname, final String i18n) throws ActionException {
		String errorMessage = null;
		Long langId = null;
		String lastmod = null;
		List<Long> publicationIdList = null;
		final List<TSitemap> sitemapList = new ArrayList<TSitemap>();
		Sitemapindex sitemapIndex = null;

		if (validHostAndLang(hostname, i18n)) {
			// Clef permettant de stocker l'objet Sitemapindex en cache
			final String key = Sitemapindex.class.toString()+":Publication:hostname="+hostname+":i18n="+i18n;
			IElement<Sitemapindex> element = null;
			try {
				element = cacheService.getElement(key);
			} catch (final ServiceException e) {
				LOG.error("La récupération de l'élément de la clé '"+ key+ "' a échoué", e);
				throw new ActionException("La récupération de l'élément de la clé '"+ key+ "' a échoué", e);
			}

			// Si l'élément à stocker dans le cache n'existe pas encore, alors on interroge les services pour le construire :
			if (element == null) {
				sitemapIndex = new Sitemapindex();
				try {
					langId = adminService.getLangIdByCodeIso(i18n, null);
				} catch (final ServiceException e) {
					LOG.error("Echec lors de la récupération de la langId depuis l'i18n "+ i18n, e);
					throw new ActionException("Echec lors de la récupération de la langId depuis l'i18n "+ i18n, e);
				}
				final Date date = new Date();
				lastmod = getLastmod(date);
				if (langId != null && lastmod != null) {
					try {
						publicationIdList = sitemapContentService.getPublicationsIdsByLandId(langId);
					} catch (final ServiceException e) {
						LOG.error("Erreur lors de la récupération des identifiants de publication pour la langue "+ langId, e);
						throw new ActionException("Erreur lors de la récupération des identifiants de publication pour la langue "+ langId, e);
					}
				}
				// The loop runs outside the language check. It is harmless because
				// publicationIdList stays null when langId is null.
				if (!Condition.isNullOrEmpty(publicationIdList)) {
					for (final Long publicationId : publicationIdList) {
						final TSitemap sitemap = setSitemap(hostname, SitemapIndexType.CONTENTS, publicationId, i18n, lastmod);
						sitemapList.add(sitemap);
					}
				}
				sitemapIndex.setSitemap(sitemapList);
				try {
					cacheService.put(key, sitemapIndex);
				} catch (final ServiceException e) {
					LOG.error(
							"l'ajout des informations suivantes dans le cache a échoué : ",
							e);
					LOG.error("clé   : " + key);
					LOG.error("value : " + sitemapIndex);
					throw new ActionException(
							"l'ajout des informations suivantes dans le cache a échoué : ", e);
				}
			} else {
				sitemapIndex = (Sitemapindex)element.getObject();
			}
		}
		else if (hostname == null) {
			errorMessage = "le paramètre hostname est null";
		}
		else if (i18n == null) {
			errorMessage = "le paramètre i18n est null";
		}

		if (errorMessage != null) {
			LOG.error(errorMessage);
			throw new ActionException(errorMessage);
		}

		return sitemapIndex;
	}


	/** Retourne l'objet Url Set contenant la liste des objets TUrl relatifs aux rubriques et articles d'une publication.
	 * @param hostname
	 * @param publicationId
	 * @param i18n
	 * @return objet Urlset
	 * @throws ActionException */
	@Override
	public Urlset getSitemapContentByPublicationIdI18n(final String hostname, final Long publicationId, final String i18n) throws ActionException {
		String errorMessage = null;
		Long langId = null;
		String lastmod = null;
		List<TUrl> urlList = null;
		Urlset urlset = null;

		if (validHostAndLang(hostname, i18n) && publicationId != null) {
			// Clef permettant de stocker l'objet Urlset en cache
			final String key = Urlset.class.toString()+":hostname="+hostname+":publicationId="+publicationId+":i18n="+i18n;
			IElement<Urlset> element = null;
			try {
				element = cacheService.getElement(key);
			} catch (final ServiceException e) {
				LOG.error("La récupération de l'élément de la clé '"+ key+ "' a échoué", e);
				throw new ActionException("La récupération de l'élément de la clé '"+ key+ "' a échoué", e);
			}

			// Si l'élément à stocker dans le cache n'existe pas encore, alors on interroge les services pour le construire :
			if (element == null) {
				urlset = new Urlset();
				try {
					langId = adminService.getLangIdByCodeIso(i18n, null);
				} catch (final ServiceException e) {
					LOG.error("Echec lors de la récupération de la langId depuis l'i18n "+ i18n, e);
					throw new ActionException("Echec lors de la récupération de la langId depuis l'i18n "+ i18n, e);
				}
				final Date date = new Date();
				lastmod = getLastmod(date);
				if (langId != null && lastmod != null) {
					// Returns null when the publication is not found. That null is cached as the
					// url list.
					urlList = publicationUrlList(publicationId, langId, lastmod);
				}

				urlset.setUrl(urlList);

				try {
					cacheService.put(key, urlset);
				} catch (final ServiceException e) {
					LOG.error(
							"l'ajout des informations suivantes dans le cache a échoué : ",
							e);
					LOG.error("clé   : " + key);
					LOG.error("value : " + urlset);
					throw new ActionException(
							"l'ajout des informations suivantes dans le cache a échoué : ", e);
				}
			} else {
				urlset = (Urlset)element.getObject();
			}
		}
		else if (hostname == null) {
			errorMessage = "le paramètre hostname est null";
		}
		else if (publicationId == null) {
			errorMessage = "le paramètre publicationId est null";
		}
		else if (i18n == null) {
			errorMessage = "le paramètre i18n est null";
		}

		if (errorMessage != null) {
			LOG.error(errorMessage);
			throw new ActionException(errorMessage);
		}

		return urlset;
	}


	/** Retourne l'objet SitemapsHtml contenant la liste des objets SitemapTypeCatalog et SitemapTypePublication, pour le sitemap HTML.
	 * @param hostname
	 * @param langId
	 * @param storeId
	 * @return l'objet SitemapsHtml
	 * @throws ActionException */
	@Override
	public SitemapsHtml getSitemapHtml(final String hostname, final Long langId, final Long storeId) throws ActionException {
		String errorMessage = null;
		final Date date = new Date();
		final SitemapsHtml sitemaphtml = new SitemapsHtml();
		SitemapTypeCatalog sitemapCatalog;
		SitemapTypePublication sitemapPublication;

		// This result is rebuilt on every call and is not cached, unlike the XML sitemaps.
		if (hostname != null && langId != null && storeId != null) {
			// Sitemap pour le catalogue :
			sitemapCatalog = getSitemapCatalogForHtml(hostname, langId, storeId, date);
			sitemaphtml.setSitemapCatalog(sitemapCatalog);

			// Sitemap pour les publications :
			sitemapPublication = getSitemapPublicationForHtml(hostname, langId, storeId, date);
			sitemaphtml.setSitemapPublication(sitemapPublication);
		}
		else if (hostname == null) {
			errorMessage = "le paramètre hostname est null";
		}
		else if (langId == null) {
			errorMessage = "le paramètre langId est null";
		}
		else if (storeId == null) {
			errorMessage = "le paramètre storeId est null";
		}

		if (errorMessage != null) {
			LOG.error(errorMessage);
			throw new ActionException(errorMessage);
		}

		return sitemaphtml;
	}


	/** Retourne la liste d'objet de type TUrl correspondant à l'arborescence des publications et des contenus.
	 * @param publicationId
	 * @param langId
	 * @param lastmod
	 * @return la liste d'objets TUrl
	 * @throws ActionException */
	protected List<TUrl> publicationUrlList(final Long publicationId,
			final Long langId, final String lastmod) throws ActionException {
		List<TUrl> urlList = null;
		String publicationUrl = null;
		List<String> aliasUrlList = null;
		ItemContent publicationItem = null;

		try {
			publicationItem = sitemapContentService.getPublicationByPublicationId(publicationId, langId);
			// When the publication is missing, the method returns null. When it exists but has no
			// aliases, it returns an empty list. The publication's own URL is not added.
			if (publicationItem != null) {
				// Récupération de la publicationUrl :
				publicationUrl = publicationItem.getUrl();

				try {
					urlList = new ArrayList<TUrl>();
					aliasUrlList = sitemapContentService.getRubriqueAndArticleAliasUrlByPublicationIdLangId(publicationId, langId);
					if (publicationUrl != null && !Condition.isNullOrEmpty(aliasUrlList)) {
						for (final String aliasUrl : aliasUrlList) {
							TUrl url = null;
							// The publication URL is used as the host, so each alias is resolved
							// against its own publication rather than the requested hostname.
							url = setElementUrl(publicationUrl, aliasUrl, lastmod, TChangeFreq.DAILY, 0.5);
							if (url != null) {
								urlList.add(url);
							}
						}
					}
				} catch (final ServiceException e) {
					LOG.error("Erreur lors du chargement de l'alias url de la rubrique ou article", e);
					throw new ActionException("Erreur lors du chargement de l'alias url de la rubrique ou article", e);
				} catch (final ActionException e1) {
					LOG.error("La création d'une balise <url> à échoué", e1);
					throw new ActionException("La création d'une balise <url> à échoué", e1);
				}
			}

		} catch (final ServiceException e) {
			LOG.error("Echec lors de la récupération de la publication "+ publicationId, e);
			throw new ActionException("Echec lors de la récupération de la publication "+ publicationId, e);
		}
		return urlList;
	}

	/** Retourne l'objet SitemapTypeCatalog contenant la liste des catalogues, pour le sitemapHtml.
	 * @param hostname
	 * @param langId
	 * @param storeId
	 * @param date
	 * @return l'objet SitemapTypeCatalog
	 * @throws ActionException */
	protected SitemapTypeCatalog getSitemapCatalogForHtml(final String hostname, final Long langId, final Long storeId, final Date date) throws ActionException {
		final SitemapTypeCatalog sitemapCatalog = new SitemapTypeCatalog();
		List<CatalogType> catalogList = null;
		List<CategoryType> categoryList = null;
		List<ICatalog> catalogsList = null;
		try {
			catalogsList = catalogService.getAllCatalogs();
			if (!Condition.isNullOrEmpty(catalogsList)) {
				for (final ICatalog catalog : catalogsList) {
					// Only catalogs of the requested store that have a description in langId are
					// listed. catalogList stays null when none qualify.
					if (storeId.equals(catalog.getStoreId()) && catalog.getCatalogDescriptions().containsKey(langId)) {
						if (catalogList == null) {
							catalogList = new ArrayList<CatalogType>();
						}
						final CatalogType catalogSitemap = new CatalogType();
						// Alimentation du titre du catalogue :
						catalogSitemap.setTitre(catalog.getCatalogDescriptions().get(langId).getTitle());

						// Récupération des catégories du premier niveau :
						catalogService.loadChildCategoriesForCatalog(catalog, storeId, langId);
						final List<ICategory> childs = catalog.getChildCategories();
						if (!Condition.isNullOrEmpty(childs)) {
							categoryList = listCategoriesFilleForSitemaphtml(childs, storeId, langId, hostname);
							// A catalog is kept only if at least one first-level category passes
							// the '.r.html' pattern.
							if (!Condition.isNullOrEmpty(categoryList)) {
								catalogSitemap.setCategorie(categoryList);
								catalogList.add(catalogSitemap);
							}
						}
					}
				}
			}
		} catch (final ServiceException e) {
			LOG.error("Erreur lors d'un chargement des catalogues pour le store "+ storeId +" et la langue "+ langId, e);
			throw new ActionException("Erreur lors d'un chargement des catalogues pour le store "+ storeId +" et la langue "+ langId, e);
		}

		sitemapCatalog.setCatalog(catalogList);

		return sitemapCatalog;
	}


	/**
	 * @param childs
	 * @param storeId
	 * @param langId
	 * @param hostname
	 * @return La liste de catégories d'un catalogue.
	 * @throws ServiceException
	 */
	protected List<CategoryType> listCategoriesFilleForSitemaphtml(final List<ICategory> childs, final Long storeId, final Long langId, final String hostname ) throws ServiceException {
		// Only two levels of categories are listed. The list is created on the first child, so a
		// non-empty input with no matching alias returns an empty list, not null.
		List<CategoryType> categoryList = null;
		List<CategoryType> categoryListNiv2;
		ICategoryDescription description;
		CategoryType categorySitemap;
		CategoryType categorySitemapNiv2;
		String aliasUrl;
		String aliasUrlCategorie;
		for (final ICategory child : childs) {
			categoryListNiv2 = null;
			if (categoryList == null) {
				categoryList = new ArrayList<CategoryType>();
			}
			categorySitemap = new CategoryType();
			// A child without a description in langId is skipped.
			description = child.getCategoryDescriptions().get(langId);
			aliasUrl = description != null ? description.getAliasUrl() : null;
			if (aliasUrl != null && aliasUrl.matches("^/.+\\.r\\.html$")) {
				categorySitemap.setHref("http://"+hostname+aliasUrl);

				// Alimentation du titre de la catégorie :
				categorySitemap.setTitre(description.getTitle());
				categoryList.add(categorySitemap);

				// Récupération des sous-catégories :
				catalogService.loadChildCategoriesForCategory(child, storeId, langId);
				final List<ICategory> childsNiv2 = child.getChildCategories();
				if (!Condition.isNullOrEmpty(childsNiv2)) {
					for (final ICategory childNiv2 : childsNiv2) {
						if (categoryListNiv2 == null) {
							categoryListNiv2 = new ArrayList<CategoryType>();
						}
						description = childNiv2.getCategoryDescriptions().get(langId);
						aliasUrlCategorie = description != null ? description.getAliasUrl() : null;
						if (aliasUrlCategorie != null && aliasUrlCategorie.matches("^/.+\\.r\\.html$")) {
							categorySitemapNiv2 = new CategoryType();
							categorySitemapNiv2.setHref("http://"+hostname+aliasUrlCategorie);
							categorySitemapNiv2.setTitre(description.getTitle());
							categoryListNiv2.add(categorySitemapNiv2);
						}
					}
					if (!Condition.isNullOrEmpty(categoryListNiv2)) {
						categorySitemap.setCategorie(categoryListNiv2);
					}
				}
			}
		}
		return categoryList;
	}

	/** Retourne l'objet SitemapTypePublication contenant la liste des objets PublicationType et leurs données (rubrique et article), pour le sitemapHtml.
	 * @param hostname
	 * @param langId
	 * @param storeId
	 * @param date
	 * @return l'objet SitemapTypePublication
	 * @throws ActionException */
	protected SitemapTypePublication getSitemapPublicationForHtml(final String hostname, final Long langId, final Long storeId, final Date date) throws ActionException {
		final SitemapTypePublication sitemapPublication = new SitemapTypePublication();
		List<PublicationType> publicationList = null;
		List<Long> publicationIdList = null;
		List<RubriqueType> rubriqueList = null;
		List<IItemContent> rubriqueItemList = null;
		String publicationUrl;
		try {
			// Récupération des publicationId correspondant à la langue :
			publicationIdList = sitemapContentService.getPublicationsIdsByLandId(langId);
			if (!Condition.isNullOrEmpty(publicationIdList)) {
				for (final Long publicationId : publicationIdList) {
					ItemContent publicationItem = null;

					// Récupération de la publication :
					publicationItem = sitemapContentService.getPublicationByPublicationId(publicationId, langId);
					if (publicationItem != null) {
						// Récupération de la publicationUrl :
						publicationUrl = publicationItem.getUrl();
						// Si l'URL de la publication correspond au hostname, alors :
						if (publicationUrl != null && (publicationUrl.equals(hostname) || publicationUrl.equals("http://"+hostname))) {
							if (!publicationUrl.startsWith("http://")) {
								publicationUrl = "http://"+publicationUrl;
							}
							if (publicationList == null) {
								publicationList = new ArrayList<PublicationType>();
							}
							final PublicationType publication = new PublicationType();
							// Ajout du nom de la publication :
							publication.setTitre(publicationItem.getTitle());
							publication.setHref(publicationUrl);

							rubriqueList = new ArrayList<RubriqueType>();
							// Récupération des rubriques rattachées :
							rubriqueItemList = sitemapContentService.getRubriqueByPublicationId(publicationId, langId);
							if (!Condition.isNullOrEmpty(rubriqueItemList)) {
								for (final IItemContent rubriqueItem : rubriqueItemList) {

									// Récupération des articles rattachés :
									final RubriqueType rubrique = rubriqueAndArticleForSitemapHtml(publicationUrl, rubriqueItem, langId);
									if (rubrique != null) {
										rubriqueList.add(rubrique);
									}
								}
								// Set whenever rubriques were found, even if every one of them was
								// rejected and rubriqueList is empty.
								publication.setRubrique(rubriqueList);
							}
							publicationList.add(publication);
						}
					}
				}
			}
		} catch (final ServiceException e) {
			LOG.error("Erreur lors du chargement des publications pour le store "+ storeId +" et la langue "+ langId, e);
			throw new ActionException("Erreur lors du chargement des publications pour le store "+ storeId +" et la langue "+ langId, e);
		}
		sitemapPublication.setPublication(publicationList);
		return sitemapPublication;
	}

	/**
	 * @param publicationUrl
	 * @param rubriqueItem
	 * @param langId
	 * @return un objet de type RubriqueType.
	 * @throws ServiceException
	 */
	protected RubriqueType rubriqueAndArticleForSitemapHtml(final String publicationUrl, final IItemContent rubriqueItem, final Long langId) throws ServiceException {
		List<RubriqueType> childRubriqueList = new ArrayList<RubriqueType>();
		List<ArticleType> articleList = new ArrayList<ArticleType>();
		List<IItemContent> articleItemList = null;
		List<IItemContent> childRubriqueItemList = null;
		RubriqueType childRubrique = null;
		RubriqueType rubrique = null;
		ArticleType article;
		final String url = rubriqueItem.getUrl();
		// A rubrique whose URL fails the pattern is dropped together with all its articles and
		// child rubriques. Article URLs are not checked against the pattern.
		if (url != null && url.matches("^/.+\\.r\\.html$")) {
			rubrique = new RubriqueType();

			rubrique.setHref(publicationUrl+url);
			rubrique.setTitre(rubriqueItem.getTitle());
			articleItemList = sitemapContentService.getArticleByRubriqueId(rubriqueItem.getId(), langId);
			if (!Condition.isNullOrEmpty(articleItemList)) {
				for (final IItemContent articleItem : articleItemList) {
					article = new ArticleType();
					article.setHref(publicationUrl+articleItem.getUrl());
					article.setTitre(articleItem.getTitle());
					articleList.add(article);
				}
				rubrique.setArticle(articleList);
			}

			// On boucle sur les rubriques filles :
			childRubriqueItemList = sitemapContentService.getRubriqueByParentRubriqueId(rubriqueItem.getId(), langId);
			if (!Condition.isNullOrEmpty(childRubriqueItemList)) {
				for (final IItemContent childRubriqueItem : childRubriqueItemList) {
					// Recursion follows the rubrique tree, so its depth equals the depth of nested
					// rubriques.
					childRubrique = rubriqueAndArticleForSitemapHtml(publicationUrl, childRubriqueItem, langId);
					if (childRubrique != null) {
						childRubriqueList.add(childRubrique);
					}
				}
				rubrique.setRubrique(childRubriqueList);
			}
		}
		return rubrique;
	}


	/** Boucle de manière récursive sur un objet ICategory et insère les données correspondantes aux catalogEntry et leurs description dans une liste d'objets TUrl.
	 * @param urlList
	 * @param category
	 * @param storeId
	 * @param langId
	 * @param priority
	 * @param hostname
	 * @param lastmod
	 * @param date
	 * @throws ActionException
	 * @throws ServiceException */
	protected void setElementUrlSetForCatalogEntries(final List<TUrl> urlList,	final ICategory category, final Long storeId, final Long langId, final Double priority,
			final String hostname, final String lastmod, final Date date) throws ActionException, ServiceException {
		// Descendants are handled before this category's own entries, so entries of deeper
		// categories come first in urlList. Every entry gets the same priority, whatever its
		// depth.
		catalogService.loadChildCategoriesForCategory(category, storeId, langId);
		if (!Condition.isNullOrEmpty(category.getChildCategories())) {
			for (final ICategory categoryFille : category.getChildCategories()) {
				setElementUrlSetForCatalogEntries(urlList, categoryFille, storeId, langId, priority, hostname, lastmod, date);
			}
		}
		List<ICatalogEntry> catalogEntryList = null;
		catalogEntryList = catalogService.getCatalogEntriesByCategoryId(category.getCategoryId(), storeId);
		if (!Condition.isNullOrEmpty(catalogEntryList)) {
			for (final ICatalogEntry catalogEntry : catalogEntryList) {
				final Integer type = catalogEntry.getCatalogEntryTypeId();
				// Only entries whose type id is 1 or 4 and that have a description in langId are
				// listed. hasValidCatalogEntrie applies the same test, so the two must stay in
				// step, or the univers index will point at empty sitemaps.
				if (type != null && (type.equals(1) || type.equals(4))) {
					final Map<Long, ICatalogEntryDescription> description = catalogEntry.getCatalogEntryDescriptions();
					if (description != null && description.containsKey(langId)) {
						final String aliasUrl=description.get(langId).getAliasUrl();
						final TUrl url = setElementUrl(hostname, aliasUrl, lastmod,TChangeFreq.DAILY, priority);
						if (url != null) {
							urlList.add(url);
						}
					}
				}
			}
		}
	}



	/** Boucle de manière récursive sur un objet ICategory et insère l'URL de chaque catégorie dans une liste d'objets TUrl,
	 * avec une priorité qui diminue selon le niveau de la catégorie.
	 * @param urlList
	 * @param category
	 * @param storeId
	 * @param langId
	 * @param niveau
	 * @param hostname
	 * @param lastmod
	 * @throws ActionException
	 * @throws ServiceException */
	protected void setElementUrlSetForCategories(final List<TUrl> urlList, final ICategory category,
			final Long storeId, final Long langId, final Integer niveau, final String hostname, final String lastmod) throws ActionException, ServiceException {
		Double priority = 0.0;
		// Children are loaded and recursed into before this category's own URL is added. The list
		// therefore ends up in post-order, with the deepest categories first and each parent after
		// its descendants.
		catalogService.loadChildCategoriesForCategory(category, storeId, langId);
		if (!Condition.isNullOrEmpty(category.getChildCategories())) {
			for (final ICategory categoryFille : category.getChildCategories()) {
				setElementUrlSetForCategories(urlList, categoryFille, storeId, langId, niveau+1, hostname, lastmod);
			}
		}
		// Priority falls by a tenth per level, so level 1 gives 0.9, level 2 gives 0.8 and level 5
		// gives 0.5. Top categories are passed in at level 1.
		priority = (10-niveau.doubleValue()) / 10.0;
		// A category without a description in langId gets no URL.
		final ICategoryDescription description = category.getCategoryDescriptions().get(langId);
		final TUrl url = setElementUrl(hostname,
				description != null ? description.getAliasUrl() : null, lastmod,
				TChangeFreq.DAILY, priority);
		if (url != null) {
			urlList.add(url);
		}
	}

	/**
	 * @param hostname
	 * @param type
	 * @param id
	 * @param i18n
	 * @param lastmod
	 * @param additionalId
	 * @return Un objet TSitemap.
	 */
	protected TSitemap setSitemap(final String hostname, final SitemapIndexType type, final Long id, final String i18n, final String lastmod, final Long additionalId) {
		final TSitemap sitemap = new TSitemap();
		String location = null;
		String idString = "";

		// A null id adds no suffix. The univers index entry relies on this to get a location
		// without an id.
		if (id != null) {
			idString = "_"+id;
		}

		location = "http://"+hostname+"/sitemap"+type.getSitemapNameLocation()+"_"+i18n;
		if (additionalId != null) {
			location += "_"+additionalId;
		}
		location += idString+".xml";

		sitemap.setLoc(location);
		sitemap.setLastmod(lastmod);
		return sitemap;
	}

	/**
	 * @param hostname
	 * @param type
	 * @param id
	 * @param i18n
	 * @param lastmod
	 * @return Un objet TSitemap.
	 */
	protected TSitemap setSitemap(final String hostname, final SitemapIndexType type, final Long id, final String i18n, final String lastmod) {
		return setSitemap(hostname, type, id, i18n, lastmod, null);
	}

	/**Définit un élément du type construit TUrl.
	 * @param hostname
	 * @param loc
	 * @param lastmod
	 * @param frecquence
	 * @param priority
	 * @return Un objet TUrl.
	 * @throws ActionException */
	protected TUrl setElementUrl(final String hostname, final String loc, final String lastmod, final TChangeFreq frecquence, final Double priority) throws ActionException {
		TUrl url = null;
		String hostnameWithHttp = hostname;

		if (!hostnameWithHttp.startsWith("http://")) {
			hostnameWithHttp = "http://"+hostname;
		}
		// Le lien doit se terminer par '.r.html' :
		if (loc != null && loc.matches("^/.+\\.r\\.html$")) {
			url = new TUrl();
			url.setLoc(hostnameWithHttp+loc);
			url.setLastmod(lastmod);
			url.setPriority(BigDecimal.valueOf(priority));
			url.setChangefreq(frecquence);
		}
		return url;
	}

	/**
	 * @param dateSurf
	 * @return la date du jour au format 'yyyy-MM-dd'.
	 */
	protected String getLastmod(final Date dateSurf) {
		String lastmod = null;
		// A new formatter is created on each call because SimpleDateFormat instances are not
		// thread-safe. The day is taken in the JVM default time zone.
		final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		lastmod = dateFormat.format(dateSurf);
		return lastmod;
	}

	/**
	 * @param langId
	 * @param storeId
	 * @return le codeIso grâce au langId.
	 * @throws ActionException
	 */
	@Override
	public String getCodeIsoByLangId(final Long langId, final Long storeId) throws ActionException {
		String codeIso = null;
		try {
			codeIso = adminService.getCodeIsoByLangId(langId, storeId);
		} catch (final ServiceException e) {
			throw new ActionException("echec lors de la récupération du code Iso grâce au langId "+langId);
		}
		return codeIso;
	}


	/**
	 * @param category
	 * @param storeId
	 * @param langId
	 * @return Vrai s'il y a bien au moins un catalogEntry valide.
	 * @throws ActionException
	 * @throws ServiceException
	 */
	protected boolean hasValidCatalogEntrie(final ICategory category, final Long storeId, final Long langId)
			throws ActionException, ServiceException {
		// have can only move from false to true. A match found among the descendants is therefore
		// kept even after the category's own entries are checked.
		boolean have = false;
		// Loads the children into the category object itself. The caller's category tree is
		// modified as a side effect.
		catalogService.loadChildCategoriesForCategory(category, storeId, langId);
		if (!have && !Condition.isNullOrEmpty(category.getChildCategories())) {
			for (final ICategory categoryFille : category.getChildCategories()) {
				// The search stops at the first descendant that holds a valid entry, so the rest
				// of the subtree is not loaded.
				have = hasValidCatalogEntrie(categoryFille, storeId, langId);
				if (have) {
					break;
				}
			}
		}

		List<ICatalogEntry> catalogEntryList = null;
		catalogEntryList = catalogService.getCatalogEntriesByCategoryId(category.getCategoryId(), storeId);
		if (!Condition.isNullOrEmpty(catalogEntryList)) {
			for (final ICatalogEntry catalogEntry : catalogEntryList) {
				final Integer type = catalogEntry.getCatalogEntryTypeId();
				if (type != null && (type.equals(1) || type.equals(4))) {
					final Map<Long, ICatalogEntryDescription> description = catalogEntry.getCatalogEntryDescriptions();
					if (description != null && description.containsKey(langId)) {
						have = true;
						break;
					}
				}
			}
		}
		return have;
	}


	/**
	 * Only checks for null. Empty strings are accepted and go into the cache key and the locations
	 * as they are.
	 */
	protected boolean validHostAndLang(final String hostname, final String i18n) throws ActionException {
		if (hostname != null && i18n != null) {
			return true;
		}
		return false;
	}

}
