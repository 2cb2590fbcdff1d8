/*
 * Serves the customer's wish-list screens: modal views to create a list or add an article to
 * chosen lists, a product-count endpoint, and a full page where checked products can be deleted or
 * put in the cart and whole lists deleted. Each handler reads the customer from the session
 * through customerTask and reads storeId and langId from request attributes. With no customer, it
 * redirects to login or shows the login modal. Before changing a submitted list, the handler
 * reloads the customer's lists to check that the customer owns it. Full-page handlers finish
 * through referenceData and modal handlers through loadWishList, and each change to list contents
 * resets the session's product count.
 */
package com.lorvavo.fwk.web.clientArea.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.common.tool.Pattern;
import com.lorvavo.fwk.customer.entity.IWishProduct;
import com.lorvavo.fwk.web.cart.action.ICartLineAction;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.cart.task.ICartTask;
import com.lorvavo.fwk.web.clientArea.action.ICustomerAction;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.WishListDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.WishProductDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.ICustomerTask;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.support.RequestContext;

/**
 * Controleur des listes de souhaits du client
 *
 */
public class WishListController {

	/** Log de la classe. */
	private static final Log LOG = LogFactory.getLog(WishListController.class);


	protected ICustomerAction customerAction;
	protected ICustomerTask customerTask;
	protected ICartTask cartTask;
	protected ICartLineAction cartLineAction;


	public void setCartLineAction(ICartLineAction cartLineAction) {
		this.cartLineAction = cartLineAction;
	}

	public void setCartTask(ICartTask cartTask) {
		this.cartTask = cartTask;
	}

	/**
	 * Injection de la tache.
	 *
	 * @param customerTask
	 *            la tache
	 */
	@Required
	public void setCustomerTask(ICustomerTask customerTask) {
		this.customerTask = customerTask;
	}

	/**
	 * Injection de l'action
	 *
	 * @param customerAction
	 *            l'action à injecter
	 */
	public void setCustomerAction(ICustomerAction customerAction) {
		this.customerAction = customerAction;
	}



	/**
	 * Default modal entry for adding an article. An anonymous user is redirected to the login page
	 * in modal mode. Otherwise, all lists and their products are loaded into the model, and a load
	 * failure becomes an "error" entry instead of an exception.
	 */
	@RequestMapping(method = RequestMethod.GET, params = "add")
	public ModelAndView addWishlist(HttpServletRequest req, ModelAndView mav,
			HttpSession session) throws ControllerException {
		Long storeId = (Long) req.getAttribute("storeId");
		Long langId = (Long) req.getAttribute("langId");
		RequestContext cxt = new RequestContext(req);

		CustomerDisplayBean customer = customerTask.getCustomer(session);

		if (customer == null) {
			mav.setViewName("redirect:/secure/login.html?pageType=modal");
		} else {
			loadWishList(mav, customer, storeId, langId, cxt);
			mav.setViewName("clientArea/modalAddWishlist");
		}
		return mav;
	}

	/**
	 * Returned as the response body, not as a view. The value is 0 when no customer is in the
	 * session, and also 0 when counting throws an ActionException, so a caller cannot tell an
	 * empty wish list from a failure.
	 */
	@RequestMapping(method = RequestMethod.GET, params = "getCount")
	@ResponseBody
	public Integer getWishlistProductCount(HttpServletRequest req, ModelAndView mav, HttpSession session) throws ControllerException {
		Integer count = 0;
		Long storeId = (Long) req.getAttribute("storeId");

		CustomerDisplayBean customer = customerTask.getCustomer(session);

		// si pas connecté, renvoit la valeur par défaut
		// si probleme alors valeur par défaut, le controleur ne remonte pas d'erreur
		if (customer != null) {
			try {
				// The task's Number result is narrowed with intValue().
				count = customerTask.getWishListProductsCount(session, customer, storeId).intValue();
			} catch (ActionException e) {
				LOG.error("Erreur lors de la récupération du nombre d'articles présent dans les wishlists du client : " + e);
				return 0;
			}
		}

		return count;
	}

	/**
	 * Creates a list named wishListName and puts articleId in it. Anonymous users get the login
	 * modal. The nested try blocks choose the message. An exception from createWishList reaches
	 * the outer catch ("creation failed"). A failure while loading, adding or reloading the
	 * product reaches the inner catch ("adding failed"), and the new list is kept. A name already
	 * in use gives the "already exists" message and creates nothing.
	 */
	@RequestMapping(method = RequestMethod.POST, params = "newWishList")
	public ModelAndView newWishlist(@RequestParam(required = true) String wishListName
			, @RequestParam(required = true) Long articleId
			, HttpServletRequest req, ModelAndView mav, HttpSession session) throws ControllerException {
		Long storeId = (Long) req.getAttribute("storeId");
		Long langId = (Long) req.getAttribute("langId");
		RequestContext cxt = new RequestContext(req);

		WishListDisplayBean wishList = null;
		WishProductDisplayBean wishProduct = null;

		CustomerDisplayBean customer = customerTask.getCustomer(session);

		if (customer == null) {
			mav.setViewName("clientArea/modalLogin");
		} else {
			// si la wishlist n'existe pas alors on la crée
			try {
				// containsWishList logs load errors and answers false, so a failed lookup still
				// leads to a creation attempt.
				if (!containsWishList(customer, wishListName, storeId)) {
					wishList = customerAction.createWishList(customer.getCustomerId(), wishListName, storeId);
					try {
						wishProduct = new WishProductDisplayBean(articleId);
						customerAction.loadProductData(wishProduct, storeId, langId);
						// Uses the id of the list that was just created. The list is then reloaded
						// so that it holds the new product.
						customerAction.addWishProductToWishList(wishList.getWishListId(), wishProduct, storeId);
						customerAction.loadProductListForWishList(wishList, storeId, langId);
						customerTask.resetWishListProductCount(session);
					} catch (ActionException e) {
						mav.addObject("error" , cxt.getMessage("controller.ajoutProduitListe") + wishListName + " " + cxt.getMessage("controller.aEchouee"));
					}
				} else {
					mav.addObject("error" , cxt.getMessage("controller.listeSouhaits") + wishListName + " " + cxt.getMessage("controller.existeDeja"));
				}
			} catch (ActionException e) {
				mav.addObject("error" , cxt.getMessage("controller.creationListe") + wishListName + " " + cxt.getMessage("controller.aEchouee"));
			}

			// Runs after success and after every error branch, so the modal always shows the
			// customer's current lists next to any message.
			loadWishList(mav, customer, storeId, langId, cxt);
			mav.setViewName("clientArea/modalAddWishlist");

		}

		return mav;
	}

	/**
	 * Adds articleId to every submitted list id. wishListKo collects the entries that were not
	 * changed. A non-numeric id or an id of another customer's list is appended as it was sent. An
	 * owned list adds whatever addProductToWishList returns: "" on success, or "name, ". Example:
	 * ids ["12","abc"], where list 12 is "Gifts" and already holds the article, gives "Gifts, abc,
	 * ".
	 */
	@RequestMapping(method = RequestMethod.POST, params = "addToWishList")
	public ModelAndView addToWishList(@RequestParam(required = true) Long articleId, @RequestParam(required = true) List<String> wishListIds
			, HttpServletRequest req, ModelAndView mav, HttpSession session) throws ControllerException {
		Long storeId = (Long) req.getAttribute("storeId");
		Long langId = (Long) req.getAttribute("langId");
		RequestContext cxt = new RequestContext(req);

		CustomerDisplayBean customer = customerTask.getCustomer(session);

		if (customer == null) {
			mav.setViewName("clientArea/modalLogin");
		} else {
			try {
				StringBuffer wishListKo = new StringBuffer("");
				// pour chaque wishList, on contrôle si le produit est présent
				for (String wishListId : wishListIds) {
					// The && short-circuits, so Long.valueOf runs only on strings that
					// Pattern.isInteger accepts. A ControllerException from isCustomerWishList is
					// not caught here and ends the request.
					if (Pattern.isInteger(wishListId) && isCustomerWishList(customer, Long.valueOf(wishListId), storeId)) {
						wishListKo.append(addProductToWishList(Long.valueOf(wishListId), articleId, storeId, langId));
					} else {
						wishListKo.append(wishListId).append(", ");
					}
				}
				// A non-empty buffer means at least one list was not changed. One message then
				// names all of them.
				if (!wishListKo.toString().isEmpty()) {
					mav.addObject("error", cxt.getMessage("controller.ajoutProduitListes")  + "'" + wishListKo.toString() + "' " +  cxt.getMessage("controller.aEchouee") + " " + cxt.getMessage("controller.produitDejaPresent"));
				}
				// Reset even when some lists failed, because others may have received the product.
				// This line is skipped when an ActionException jumps to the catch below.
				customerTask.resetWishListProductCount(session);
			} catch (ActionException e) {
				// Reached when getWishListForWishListId throws inside addProductToWishList. Ids
				// later in the loop are then not processed.
				LOG.warn("Echec de la récupération d'une wishList parmis " + wishListIds.toString(), e);
				mav.addObject("error", cxt.getMessage("controller.listeNonRecuperee"));
			}

			loadWishList(mav, customer, storeId, langId, cxt);
			mav.setViewName("clientArea/modalAddWishlist");

		}

		return mav;
	}


	/**
	 * Renders the full wish-list page. It is also called directly by the POST and action handlers,
	 * with a message that is exposed as "messageOrError". An anonymous customer is redirected to
	 * login before anything loads. Any load failure is rethrown as ControllerException, so a
	 * single failing list stops the whole page.
	 */
	@RequestMapping(method = RequestMethod.GET)
	protected ModelAndView referenceData(@RequestParam(required = false) String message,
			HttpServletRequest req, HttpSession session, final ModelAndView mav ) throws ControllerException {

		final CustomerDisplayBean customer = customerTask.getCustomer(session);

		// si non connecté, redirection vers la page de login
		if (customer == null) {
			mav.setViewName("redirect:/secure/login.html");
			return mav;
		}
		mav.addObject("customer", customer);

		Long storeId = (Long) req.getAttribute("storeId");
		Long langId = (Long) req.getAttribute("langId");

		// chargement des wishList
		try {
			customerAction.loadWishListForCustomer(customer, storeId);
		} catch (ActionException e) {
			throw new ControllerException(e, "pb lors du chargement des wishList du client : " + customer.getCustomerId());
		}
		// chargement des articles pour les wishList
		if (null != customer.getWishesList() && !customer.getWishesList().isEmpty()) {
			for (WishListDisplayBean wishList : customer.getWishesListDisplayBean()) {
				try {
					customerAction.loadProductListForWishList(wishList, storeId, langId);
				} catch (ActionException e) {
					throw new ControllerException(e, "pb lors du chargement des entréées de catalog à la wishList");
				}
			}
		}

		if (message != null) {
			mav.addObject("messageOrError", message);
		}

		mav.setViewName("clientArea/wishList");
		mav.addObject("wishesList", customer.getWishesList());

		return mav;
	}

	/**
	 * Creates an empty list named by the "nouvelle" parameter, then re-renders through
	 * referenceData with a confirmation. Unlike newWishlist, no check is made for an existing list
	 * with the same name. When nouvelle is empty, nothing is created and mav is returned as it was
	 * received, without referenceData being called.
	 */
	@RequestMapping(method = RequestMethod.POST, params = "nouvelle")
	protected ModelAndView createNewWishList(@RequestParam(required = true) String nouvelle, HttpServletRequest req, HttpSession session, final ModelAndView mav) throws ControllerException {
		final CustomerDisplayBean customer = customerTask.getCustomer(session);
		if (customer == null) {
			mav.setViewName("redirect:/secure/login.html");
			return mav;
		}
		Long storeId = (Long) req.getAttribute("storeId");
		RequestContext cxt = new RequestContext(req);
		ModelAndView newMav = mav;

		if (nouvelle != null && !nouvelle.isEmpty()) {
			try {
				customerAction.createWishList(customer.getCustomerId(), nouvelle, storeId);
				newMav = referenceData(cxt.getMessage("controller.listeSouhaits")+ nouvelle + " " + cxt.getMessage("controller.aBienEteCree"), req, session, newMav);
			} catch (ActionException e) {
				throw new ControllerException(e, "Pb lors de la création de la wishList dans WishListController");
			}
		}

		return newMav;
	}

	/**
	 * Deletes the checked products of one list. Ownership is checked first. For an anonymous user,
	 * isCustomerWishList answers false, the list stays null, and referenceData redirects to login.
	 * An ActionException in the middle of the loop stops the remaining deletions and propagates as
	 * ControllerException.
	 */
	@RequestMapping(method = RequestMethod.GET, params = "action=delete")
	protected ModelAndView deleteWishProductList(@RequestParam(required = true) Long wishListId
			, @RequestParam(required = true) List<String> wishProductIdList
			, HttpServletRequest req, HttpSession session, ModelAndView mav) throws ControllerException {

		Long storeId = (Long) req.getAttribute("storeId");
		Long langId = (Long) req.getAttribute("langId");
		RequestContext cxt = new RequestContext(req);
		ModelAndView newMav = mav;

		// null here and an empty result both lead to the "please select" message. A list that is
		// not owned therefore looks like an empty selection.
		List<WishProductDisplayBean> wishProductDisplayBeanList = isCustomerWishList(customerTask.getCustomer(session), wishListId, storeId) ? getWishProductListCheckedForWishListId(wishListId, wishProductIdList, storeId, langId) : null;

		// si des wishProduct ont été selectionnés
		if (wishProductDisplayBeanList != null && !wishProductDisplayBeanList.isEmpty()) {
			// supprimer la liste sélectionnée
			for(WishProductDisplayBean wishProduct: wishProductDisplayBeanList ){
				try {
					customerAction.deleteWishProductForWishProductId(wishProduct.getWishProductId(), storeId);
					// Reset after each deletion, not once at the end.
					customerTask.resetWishListProductCount(session);
				} catch (ActionException e) {
					throw new ControllerException(e, "Pb lors de la suppression d'un wishProduct dans WishListController");
				}
			}
			newMav = referenceData(cxt.getMessage("controller.produitsSupprimes") , req, session, newMav);
		} else {
			newMav = referenceData(cxt.getMessage("controller.veuillezSelectionner") , req, session, newMav);
		}

		return newMav;
	}

	/**
	 * Puts every checked product of an owned list into the session cart, one unit each.
	 * wishProductIdList is optional. When it is absent, the selection is empty and the "please
	 * select" message is shown.
	 */
	@RequestMapping(method = RequestMethod.GET, params = "action=add")
	protected ModelAndView addWishProductListToCart(@RequestParam(required = true) Long wishListId
			, @RequestParam(required = false) List<String> wishProductIdList
			, HttpServletRequest req, HttpSession session, ModelAndView mav) throws ControllerException {

		Long storeId = (Long) req.getAttribute("storeId");
		Long langId = (Long) req.getAttribute("langId");
		RequestContext cxt = new RequestContext(req);
		ModelAndView newMav = mav;

		List<WishProductDisplayBean> wishProductDisplayBeanList = isCustomerWishList(customerTask.getCustomer(session), wishListId, storeId) ? getWishProductListCheckedForWishListId(wishListId, wishProductIdList, storeId, langId) : null;

		// si des wishProduct ont été selectionnés
		if (wishProductDisplayBeanList != null && !wishProductDisplayBeanList.isEmpty()) {
			// Fetched once and reused for each line, so all products go into the same cart.
			CartDisplayBean cart = cartTask.getCart(session, storeId);
			// ajouter les produits au panier
			for (WishProductDisplayBean wishProduct : wishProductDisplayBeanList) {
				try {
					// Quantity is fixed at 1 for every wish product. The first ActionException
					// aborts the rest, and lines added before it stay in the cart.
					cartLineAction.addCartItemToCart(cart, wishProduct.getArticleId(), 1, storeId, langId);
				} catch (ActionException e) {
					throw new ControllerException(e, "pb lors de l'ajout au panier du sku " + wishProduct.getArticleId());
				}
			}
			newMav = referenceData(cxt.getMessage("controller.produitsAjoutes") , req, session, newMav);
		} else {
			newMav = referenceData(cxt.getMessage("controller.veuillezSelectionner") , req, session, newMav);
		}

		return newMav;
	}

	/**
	 * Deletes a whole list. A list that is not owned, or a request with no customer, just
	 * re-renders the page with no message.
	 */
	@RequestMapping(method = RequestMethod.GET, params = "action=deleteWishList")
	protected ModelAndView deleteWishList(@RequestParam(required = true) Long wishListId
			, HttpServletRequest req, HttpSession session, ModelAndView mav) throws ControllerException {

		Long storeId = (Long) req.getAttribute("storeId");
		RequestContext cxt = new RequestContext(req);
		ModelAndView newMav = mav;

		if (!isCustomerWishList(customerTask.getCustomer(session), wishListId, storeId)) {
			return referenceData(null, req, session, newMav);
		}

		try {
			customerAction.deleteWishListForId(wishListId, storeId);
			customerTask.resetWishListProductCount(session);
			// The confirmation joins two message keys and does not include the list name.
			newMav = referenceData(cxt.getMessage("controller.listeSouhaits") + cxt.getMessage("controller.aBienEteSupprimee") , req, session, newMav);
		} catch (ActionException e) {
			throw new ControllerException(e, "Pb lors de la suppression de la wishList dans WishListController");
		}

		return newMav;
	}


	/**
	 * Retourne la liste des wishProduct d'une wishList pour lesquels une checkBox a été cochée
	 *
	 * @param wishListId
	 * @param wishProductIdList
	 * @param storeId
	 * @param langId
	 * @return la liste de wishProduct
	 * @throws ControllerException
	 */
	protected List<WishProductDisplayBean> getWishProductListCheckedForWishListId(Long wishListId, List<String> wishProductIdList,
			Long storeId, Long langId) throws ControllerException {

		// Loads the list and its products, then keeps each product whose id, written as a string,
		// matches a submitted id. The list owner is not checked here. Callers first pass
		// isCustomerWishList, which also guarantees a non-null wishListId. A duplicated submitted
		// id adds the product twice: ["5","5"] yields product 5 two times.
		List<WishProductDisplayBean> wishProductList = new ArrayList<WishProductDisplayBean>();
		WishListDisplayBean wishList = null;

		if (wishListId != null) {
			try {
				wishList = customerAction.getWishListForWishListId(wishListId, storeId);
				customerAction.loadProductListForWishList(wishList, storeId, langId);
			} catch (ActionException e) {
				throw new ControllerException(e, "pb lors de la récupération de la wishList dans WishListController");
			}
		}
		// aucune checkBox cochée : liste vide
		if (wishProductIdList != null) {
			// Pour chaque wishProduct de la wishList :
			for(WishProductDisplayBean wishProduct : wishList.getProductsDisplayBean()) {
				// si une checkBox a été cochée
				for(String wishProductId : wishProductIdList) {
					// The comparison is on text, so "42" matches Long 42 but "042" does not.
					if (wishProduct.getWishProductId().toString().equals(wishProductId)) {
						wishProductList.add(wishProduct);
					}
				}
			}
		}

		return wishProductList;
	}

	/**
	 * Ajout d'un produit à une wishList
	 *
	 * @param wishListId
	 * @param articleId
	 * @param storeId
	 * @param langId
	 * @return une chaine avec les wishLits non modifiées
	 * @throws ActionException
	 */
	protected String addProductToWishList(Long wishListId, Long articleId, Long storeId, Long langId) throws ActionException {

		// Returns "" when the article was added. It returns "listName, " when the list already
		// holds the article or when loading, inserting or reloading failed.
		// getWishListForWishListId is called outside the try, so its ActionException reaches the
		// caller.
		String wishListKo = "";
		WishProductDisplayBean wishProduct = null;
		WishListDisplayBean wishList = customerAction.getWishListForWishListId(wishListId, storeId);
		try {
			if (!containsArticle(wishList, articleId, storeId, langId)) {
				wishProduct = new WishProductDisplayBean(articleId);
				customerAction.loadProductData(wishProduct, storeId, langId);
				customerAction.addWishProductToWishList(wishList.getWishListId(), wishProduct, storeId);
				customerAction.loadProductListForWishList(wishList, storeId, langId);
				return wishListKo;
			}
		} catch (ActionException e) {
			LOG.warn("Erreur lors de la manipulation du wishProduct " + articleId + " (ex: chargement des données, insertion, rechargement de la liste)", e);
		}

		// renvoit de la liste pour laquelle l'ajout a échoué
		wishListKo = wishList != null ? wishList.getWishListName() + ", " : wishListId + ", ";
		return wishListKo;
	}

	/**
	 * Contrôle si la wishList contient le produit
	 *
	 * @param wishList
	 * @param articleId
	 * @param storeId
	 * @param langId
	 * @return vrai si la wishList contient le produit, faux sinon
	 */
	protected boolean containsArticle(WishListDisplayBean wishList, Long articleId, Long storeId, Long langId) {
		// Answers false for a null list or article id, and also when product loading fails. A
		// failed check therefore lets the caller try the add. Products are reloaded before the
		// scan, so the answer reflects the stored list.
		if (!Condition.oneIsNull(wishList, articleId)) {
			try {
				customerAction.loadProductListForWishList(wishList, storeId, langId);
				for (IWishProduct article : wishList.getProducts()) {
					// Long.equals, so the values must match as Long objects, not by reference.
					if (articleId.equals(article.getArticleId())) {
						return true;
					}
				}
			} catch (ActionException e) {
				LOG.error("Erreur lors du chargement des produits de la wishList " + wishList.getWishListId(), e);
				return false;
			}

		}
		return false;
	}

	/**
	 * Contrôle si le client possède une wishList dont le nom est x
	 *
	 * @param customer
	 * @param wishListName
	 * @param storeId
	 * @return vrai s'il existe, faux sinon
	 */
	protected boolean containsWishList(CustomerDisplayBean customer, String wishListName, Long storeId) {
		// A name matches only through String.equals, which is exact and case-sensitive: "Gifts"
		// and "gifts" count as different lists. The customer's lists are reloaded from the store
		// on each call.
		if (!Condition.oneIsNull(customer, wishListName)) {
			try {
				customerAction.loadWishListForCustomer(customer, storeId);
				for (WishListDisplayBean wishList : customer.getWishesListDisplayBean()) {
					if (wishListName.equals(wishList.getWishListName())) {
						return true;
					}
				}
			} catch (ActionException e) {
				LOG.error("Erreur lors du chargement des wishLists du client " + customer.getCustomerId(), e);
				return false;
			}

		}
		return false;
	}

	/**
	 * Chargement des wishList du client
	 * @throws ActionException
	 */
	protected void loadCustomerWishList(final CustomerDisplayBean pCustomer, Long storeId, Long langId) throws ActionException {
		// Loads the lists, then the products of each list. Exceptions propagate, so one failing
		// list stops the loading of those after it.
		customerAction.loadWishListForCustomer(pCustomer, storeId);
		// chargement des articles pour les wishList
		if (null != pCustomer.getWishesListDisplayBean()) {
			for (WishListDisplayBean wishList : pCustomer.getWishesListDisplayBean()) {
				customerAction.loadProductListForWishList(wishList, storeId, langId);
			}
		}
	}

	/**
	 * Chargement des wishList du client
	 * @param mav
	 * @param customer
	 * @param storeId
	 * @param langId
	 */
	protected void loadWishList(ModelAndView mav, CustomerDisplayBean customer, Long storeId, Long langId, RequestContext cxt) {
		// Turns a load failure into the "error" entry. In that case "wishesList" is not added to
		// the model.
		try {
			loadCustomerWishList(customer, storeId, langId);
			mav.addObject("wishesList", customer.getWishesList());
		} catch (ActionException e) {
			mav.addObject("error", cxt.getMessage("controller.recuperationEchouee"));
		}
	}

	/**
	 * Contrôle si la wishList appartient au client
	 */
	private boolean isCustomerWishList(CustomerDisplayBean customer, Long wishListId, Long storeId) throws ControllerException {
		// Answers false when the customer or id is null. Otherwise the lists are reloaded and
		// matched by Long.equals on the id. Unlike containsWishList, a load failure is thrown as
		// ControllerException instead of answering false.
		if (Condition.oneIsNull(customer, wishListId)) {
			return false;
		}
		try {
			customerAction.loadWishListForCustomer(customer, storeId);
		} catch (ActionException e) {
			throw new ControllerException(e, "pb lors du chargement des wishList du client : " + customer.getCustomerId());
		}
		if (null != customer.getWishesListDisplayBean()) {
			for (WishListDisplayBean wishList : customer.getWishesListDisplayBean()) {
				if (wishListId.equals(wishList.getWishListId())) {
					return true;
				}
			}
		}
		return false;
	}


}
