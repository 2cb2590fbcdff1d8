package com.lorvavo.fwk.web.cart.action.impl;

import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription;
import com.lorvavo.fwk.catalog.service.orchestration.ICatalogService;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.order.service.orchestration.IOrderService;
import com.lorvavo.fwk.web.cart.action.ICartAction;
import com.lorvavo.fwk.web.cart.action.ICartLineAction;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.cart.bean.CartItemDisplayBean;
import com.lorvavo.fwk.web.cart.bean.CartLineDisplayBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Manages the lines of a cart display bean. A line matches a sku when its article id equals the
 * sku id. When cartAction reports that a line's stock is controlled, inventory reservations are
 * kept in step through orderService.
 */
public class CartLineAction implements ICartLineAction {

    /** nombre maximal d'items acceptable dans un panier */
    protected static final int MAX_CART_LINES = 100;

    /** logger */
    private static final Log LOG = LogFactory.getLog(CartLineAction.class);

    /** accès service catalogue */
    protected ICatalogService catalogService;

    /** accès service métier commande */
    protected IOrderService orderService;

    /** accès aux fonctions métier panier */
    protected ICartAction cartAction;

    /**
     * Mutateur de cartAction
     * @param cartAction <code>ICartAction</code>
     */
    public void setCartAction(ICartAction cartAction) {
        this.cartAction = cartAction;
    }

    /**
     * Mutateur de catalogService
     * @param catalogService <code>ICatalogService</code>
     */
    public void setCatalogService(ICatalogService catalogService) {
        this.catalogService = catalogService;
    }

    /**
     * Mutateur de OrderService
     * @param orderService
     *            <code>IOrderService</code>
     */
    public void setOrderService(IOrderService orderService) {
        this.orderService = orderService;
    }

    /**
     * Ajoute au panier l'article (skuId) en quantité (quantity).
     * @param cart <code>CartDisplayBean</code> panier à remplir
     * @param skuId <code>Long</code> identifiant du sku à ajouter au panier
     * @param quantity
     *            <code>Integer</code> quantité souhaitée
     * @param storeId
     *            <code>Long</code> identifiant du store associé au panier
     * @param langId
     *            <code>Long</code> identifiant de la langue sélectionnée
     * @return <code>boolean</code> true si l'ajout a abouti, false sinon
     * @throws ActionException ActionException
     */
    @Override
    public boolean addCartItemToCart(CartDisplayBean cart, final Long skuId, final Integer quantity, final Long storeId,
            final Long langId)
            throws ActionException {
        boolean added = false;
        boolean haveItem = false;
        boolean itemMax = false;
        List<CartLineDisplayBean> cartItems = null;

        // With a null cart or null skuId nothing happens: the result is false and totals are not
        // recomputed.
        if (!Condition.oneIsNull(cart, new Object[]{skuId})) {
            // s'il y a déjà une liste d'items dans le panier :
            if (!Condition.oneIsNull(quantity, new Object[]{cart.getCartLines()})) {
                // The limit is checked before the search, so a full cart also blocks an increase
                // on an existing line.
                if (cart.getCartLines().size() >= MAX_CART_LINES) {
                    itemMax = true;
                }

                // si la liste d'items n'est pas pleine :
                if (!itemMax) {
                    cartItems = cart.getCartLines();

                    // tentative d'ajout de l'article au panier :
                    Map<String, Boolean> returnBoolean = addArticleAtItemInCart(cartItems, skuId, quantity,
                            storeId, langId);
                    // recueil de flag indique (added, cartItemNotNull)
                    added = returnBoolean.get("added");
                    haveItem = returnBoolean.get("cartItemNotNull");
                }
            }

            // si l'article n'était pas dans le panier :
            if (!haveItem && !itemMax) {
                added = addNewItem(cart, skuId, quantity, storeId, langId);
            }

            // recalcul des totaux du panier suite à l'ajout de l'article  :
            if (added) {
                // Totals are recomputed only when the cart actually changed.
                cartAction.setTotal(cart);
            }
        }
        return added;
    }

    /**
     * ajoute l'article au panier si ce dernier a déjà une ligne pour cet ARTICLE
     * et renvoie un tableau de flags indiquant si l'ajout a abouti et si la ligne
     * a été trouvée.
     * @param cartItems List<CartLineDisplayBean>
     *            <code> List des Items</code> Liste d'items du panier
     * @param skuId Long
     *            <code> </code>
     * @param quantity Integer
     *            <code></code>
     * @param storeId Long
     *            <code></code>
     * @param langId Long
     *            <code></code>
     * @throws ActionException Exception
     * @return Map<String,Boolean> tableau de flag (added,cartItemNotNull)
     */
    protected Map<String, Boolean> addArticleAtItemInCart(List<CartLineDisplayBean> cartItems, Long skuId,
            Integer quantity, Long storeId,
            Long langId) throws ActionException {
        Boolean isOk;
        // Both flags start false. Only the first line whose article id matches is updated; the
        // others are ignored.
        final Map<String, Boolean> returnBoolean = new HashMap<>();
        returnBoolean.put("added", false);
        returnBoolean.put("cartItemNotNull", false);

        // On cherche l'article dans le panier :
        for (int i = 0; i < cartItems.size(); i++) {
            CartLineDisplayBean item = cartItems.get(i);

            // Null entries in the list are skipped.
            if (item != null && item.getArticleId().equals(skuId)) {
                isOk = true;
                // Under stock control, the quantity becomes the line's total reserved quantity,
                // not old quantity plus requested. For example, with 3 reserved, 5 requested and 2
                // available, reserved becomes 5 and quantity becomes 5.
                if (cartAction.controlStockInMerchandising(item)) {
                    isOk = checkAvailabilityAndReserveCartLine(item, quantity, storeId, langId);
                    // If the line ends up with nothing reserved, it is left as is and added stays
                    // false, but cartItemNotNull is still reported true.
                    if (isOk) {
                        item.setQuantity(item.getReservedQuantity());
                        // set stores back the same reference; the list size does not change.
                        cartItems.set(i, item); // récopie de l'item dans le
                                                // panier
                        returnBoolean.put("added", true);
                    }
                } else {
                    // l'article était déjà dans le cart, on met à jour la quantité
                    item.setQuantity(item.getQuantity() + quantity);
                    cartItems.set(i, item); // récopie de l'item dans le panier
                    returnBoolean.put("added", true);
                }
                returnBoolean.put("cartItemNotNull", true);
                break;
            }
        }

        return returnBoolean;
    }

    /**
     *Gère l'ajout d'un nouvel article dasn le panier
     * @param cart <code>CartDisplayBean</code> le cart à compléter
     * @param skuId Long
     *            <code></code>
     * @param quantity Integer
     * @param storeId Long
     *            <code></code>
     * @param langId Long
     *            <code></code>
     * @return boolean
     * @throws ActionException ActionException
     */
    protected Boolean addNewItem(CartDisplayBean cart, Long skuId, Integer quantity, Long storeId, Long langId)
            throws ActionException {

        // Returns false when the catalog yields no line (unknown sku or wrong entry type). The
        // line limit is not checked here.
        Boolean added = false;
        CartLineDisplayBean cartItem = null;
        List<CartLineDisplayBean> cartItems = cart.getCartLines();

        cartItem = retrieveCartLine(skuId, storeId, langId);

        if (cartItem != null) {
            boolean isOk = true;
            if (cartAction.controlStockInMerchandising(cartItem)) {
                isOk = checkAvailabilityAndReserveCartLine(cartItem, quantity, storeId, langId);
                // The quantity is taken from the reservation even when that fails; in that case
                // the line is then dropped because isOk is false.
                cartItem.setQuantity(cartItem.getReservedQuantity());
            } else {
                cartItem.setQuantity(cartItem.getQuantity() + quantity);
            }

            if (isOk) {
                // When the cart has no list, a new one is created and set on the cart. Otherwise
                // the existing list is appended in place.
                if (cartItems == null) {
                    cartItems = new ArrayList<>();
                }

                // on ajoute l'item au panier :
                cartItems.add(cartItem);
                cart.setCartLines(cartItems);
                added = true;
            }
        }

        return added;
    }

    /**
     * @param skuId Long
     *            identifiant de l'articke à récuperer
     * @param storeId Long
     * @param langId Long
     * @return <code>CartLineDisplayBean</code> objet représentant la ligne du panier
     *         contruite à partir de catalogEntry récupérée si l'article existe,
     *         <code> null</code> sinon
     * @throws ActionException Exception
     */
    public CartLineDisplayBean retrieveCartLine(Long skuId, final Long storeId, final Long langId)
            throws ActionException {
        // Returns null when the catalog has no entry or its type id is not 2. A ServiceException
        // is logged and rethrown as an ActionException carrying the cause.
        CartLineDisplayBean cartItem = null;
        try {
            ICatalogEntry catalogEntry = catalogService.getCatalogEntry(skuId, storeId, langId, true);
            // type 2 : sku
            if (catalogEntry != null && catalogEntry.getCatalogEntryTypeId().intValue() == 2) {
                cartItem = new CartLineDisplayBean();
                cartItem.setArticleId(catalogEntry.getCatalogEntryId());
                cartItem.setArticleBiz(catalogEntry.getCatalogEntryBiz());
                // on passe l'id inventory en propriété de l'item, susceptible
                // de nous servir souvent ultérieurement
                cartItem.setInventoryId(catalogEntry.getInventoryId());
                Map<Long, ICatalogEntryDescription> descriptions = catalogEntry.getCatalogEntryDescriptions();
                // The wording is filled only when a description exists for the requested language;
                // otherwise it stays unset.
                if (descriptions != null && descriptions.get(langId) != null) {
                    cartItem.setWordingProduct(descriptions.get(langId).getTitle1());
                }
                // Price and life-cycle data come from cartAction once the base fields above are
                // set.
                cartAction.setDataFromParent(cartItem, catalogEntry, storeId, langId);
                cartAction.setCartItemPrice(cartItem, catalogEntry, storeId);
                cartAction.setCartItemCycleLife(cartItem, catalogEntry);
            }
        } catch (ServiceException e) {
            LOG.error("Echec lors de la récupération du catalogEntry " + skuId + " ou de ses données");
            throw new ActionException("Echec lors de la récupération du catalogEntry " + skuId + " ou de ses données",
                    e);
        }
        return cartItem;
    }

    /**
     * Supprime du panier (cart) l'item d'id (skuId)
     * @param cart <code>CartDisplayBean</code> panier à modifier
     * @param skuId
     *            <code>Long</code> identifiant de l'article à supprimer du panier
     * @param storeId
     *            <code>Long</code> identifiant du magasin associé à la réservation
     * @throws ActionException ActionException
     */
    @Override
    public void deleteCartItem(CartDisplayBean cart, Long skuId, final Long storeId)
            throws ActionException {
        // A null cart or null line list is a no-op and totals are not recomputed. An unknown skuId
        // still triggers a total recomputation.
        if (cart == null || cart.getCartLines() == null) {
            return;
        }
        List<CartLineDisplayBean> cartItems = cart.getCartLines();
        for (CartLineDisplayBean cartItem : cartItems) {
            // skuId must be non-null because it is the receiver of equals.
            if (skuId.equals(cartItem.getArticleId())) {
                // All reservations are released (null keeps none) before removal, so a failure
                // there leaves the line in the cart.
                unreservedCartLine(cartItem, null, storeId);
                cartItems.remove(cartItem);
                // Breaking right after remove prevents the for-each iterator from advancing over a
                // modified list, which would throw ConcurrentModificationException.
                break;
            }
        }
        cartAction.setTotal(cart);
    }

    /**
     * Déréserve des articles.
     * @param cartItems <code>List<CartItemDisplayBean></code> liste d'article à
     *            déréserver
     * @param storeId <code>Long</code> id du store pour lequel les articles ont été
     *            réservés
     * @throws ActionException ActionException
     */
    protected void unreserveItemList(List<? extends CartItemDisplayBean> cartItems, Long storeId)
            throws ActionException {
        // Processing stops at the first failure: lines already handled stay unreserved and the
        // rest keep their reservation.
        if (!Condition.isNullOrEmpty(cartItems)) {
            for (CartItemDisplayBean cartItem : cartItems) {
                try {
                    unreservedCartLine(cartItem, null, storeId);
                } catch (ActionException e) {
                    LOG.error("Echec de la dé-réservation de l'item " + cartItem.getArticleId(), e);
                    throw new ActionException("Echec de la dé-réservation de l'item " + cartItem.getArticleId(), e);
                }
            }
        }
    }

    /**
     * Met à jour la quantité demandée d'un article (skuId) dans le panier cart
     *  @param cart <code>CartDisplayBean</code> le panier à mettre à jour
     * @param skuId <code>Long</code> identifiant de l'article à mettre à jour
     * @param quantity <code>Integer</code> la quantité désirée
     * @param storeId <code>Long</code> id du store dans le panier
     * @param langId <code>Long</code> id de la langue dans le panier
     * @return <code>boolean</code> true si la mise à jour a abouti, false sinon
     * @throws ActionException ActionException
     */
    @Override
    public boolean updateCartItemQuantity(CartDisplayBean cart, Long skuId, Integer quantity, Long storeId,
            Long langId)
            throws ActionException {
        // A null cart, line list or quantity gives false.
        if (cart == null || Condition.oneIsNull(cart, new Object[]{cart.getCartLines(), quantity})) {
            return false;
        }
        // Zero or negative quantities are refused rather than treated as a deletion.
        if (quantity <= 0) {
            return false;
        }
        Integer quantityAdd;
        List<CartLineDisplayBean> cartItems = cart.getCartLines();
        for (int i = 0; i < cartItems.size(); i++) {
            CartLineDisplayBean cartItem = cartItems.get(i);
            if (cartItem != null && cartItem.getArticleId().equals(skuId)) {
                // Both values are boxed, hence equals rather than ==.
                if (quantity.equals(cartItem.getQuantity())) {
                    return true;
                } else if (quantity < cartItem.getQuantity()) {
                    // A decrease releases only the reserved surplus above the new quantity. For
                    // example, 5 reserved and a new quantity of 3 releases 2.
                    unreservedCartLine(cartItem, quantity, storeId);
                    cartItem.setQuantity(quantity);
                    cartAction.setTotal(cart);
                    return true;
                } else {
                    // An increase adds only the difference through addCartItemToCart, e.g. going
                    // from 3 to 7 adds 4. That path applies stock control and the line limit, so a
                    // cart at MAX_CART_LINES refuses the increase.
                    quantityAdd = quantity - cartItem.getQuantity();
                    return addCartItemToCart(cart, skuId, quantityAdd, storeId, langId);
                }
            }
        }
        // A sku that is not in the cart gives false.
        return false;
    }

    /**
     * Réserve une quantité d'un article.
     * @param cartLine <code>CartLineDisplayBean</code> article à réserver
     * @param quantity <code>Integer</code> quantité à réserver<br/>
     *            si egal à 0, réserve toujours la quantité nécessaire au cart
     * @param storeId <code>Long</code> id du store associé à la réservation
     * @param langId Long
     *            <code></code>
     * @return <code>boolean</code> TRUE si la quantité a été réservéee
     * @throws ActionException ActionException
     */
    @Override
    public boolean checkAvailabilityAndReserveCartLine(CartLineDisplayBean cartLine, Integer quantity,
            Long storeId, Long langId)
            throws ActionException {
        boolean reserved = false;
        try {
            // quantity must be non-null since it is unboxed below. A value of 0 tops the line up
            // to its own quantity. For example, quantity 5 with 3 already reserved asks for 2.
            Integer checkedQuantity = quantity;
            if (quantity == 0) {
                checkedQuantity = cartLine.getQuantity();
                if (cartLine.getReservedQuantity() != null && cartLine.getReservedQuantity() > 0) {
                    checkedQuantity = checkedQuantity - cartLine.getReservedQuantity();
                }
            }
            final Integer nbQuantiteReserve = cartAction.checkAvailabilityCartLine(cartLine, checkedQuantity,
                    storeId, langId);
            // The service result replaces the requested amount. Null or 0 means no reservation
            // call is made.
            if (nbQuantiteReserve != null) {
                if (!nbQuantiteReserve.equals(checkedQuantity)) {
                    checkedQuantity = nbQuantiteReserve;
                }
                if (nbQuantiteReserve != 0) {
                    addReservation(cartLine, checkedQuantity, storeId);
                }
            }
            // The result reflects the line's total reservation, not this call alone. A line
            // already holding reserved units returns true even when nothing more was available.
            if (Condition.oneIsNull(cartLine, new Object[]{cartLine.getReservedQuantity()})
                    || cartLine.getReservedQuantity() == 0) {
                reserved = false;
            } else {
                reserved = true;
            }
        } catch (ServiceException e) {
            LOG.error("Echec lors de la reservation de la ligne panier " + cartLine.getArticleId());
            throw new ActionException("Echec lors de la reservation de la ligne panier " + cartLine.getArticleId(), e);
        }
        return reserved;
    }

    /**
     * Effectue la mise à jour du stock.
     * @param cartLine <code>CartItemDisplayBean</code> article à réserver
     * @param checkedQuantity <code>Integer</code> quantité à réserver
     * @param storeId <code>Long</code> id du store associé à la réservation
     * @throws ActionException ActionException
     */
    protected void addReservation(CartItemDisplayBean cartLine, Integer checkedQuantity, Long storeId)
            throws ActionException {
        // A null line or null quantity is a no-op.
        if (cartLine == null || checkedQuantity == null) {
            return;
        }
        try {
            // The order service is called first. The line's count changes only if that call
            // succeeds, so a ServiceException leaves it untouched.
            orderService.addQuantityReservationCartForInventory(cartLine.getInventoryId(), checkedQuantity.longValue(),
                    storeId);
            // A null reserved quantity is treated as 0.
            if (cartLine.getReservedQuantity() == null) {
                cartLine.setReservedQuantity(checkedQuantity);
            } else {
                cartLine.setReservedQuantity(cartLine.getReservedQuantity() + checkedQuantity);
            }
        } catch (ServiceException e) {
            LOG.error("Echec lors de la reservation de la ligne panier " + cartLine.getArticleId());
            throw new ActionException("Echec lors de la reservation de la ligne panier " + cartLine.getArticleId(), e);
        }
    }

    /**
     * Déréserve une quantité d'un article.
     * @param cartLine <code>CartItemDisplayBean</code> article à déréserver
     * @param quantity <code>Integer</code> quantité à garder réservée (si
     *            <code>null</code> => enlève toutes les réservations)
     * @param storeId <code>Long</code> id du store associé à la réservation
     * @throws ActionException et Exception de façon générique
     */
    protected void unreservedCartLine(CartItemDisplayBean cartLine,Integer quantity, Long storeId)
            throws ActionException {
        try {
            // Nothing is released when the reserved quantity is null or not positive.
            if (cartLine.getReservedQuantity() != null && cartLine.getReservedQuantity() > 0) {
                Integer checkedQuantity = 0;
                // A null quantity releases everything. Otherwise only the surplus above quantity
                // is released: 5 reserved and keep 3 releases 2. If quantity is at least the
                // reserved amount, nothing is released.
                if (quantity == null) {
                    checkedQuantity = cartLine.getReservedQuantity();
                } else if (cartLine.getReservedQuantity() > quantity) {
                    checkedQuantity = cartLine.getReservedQuantity() - quantity;
                }
                if (checkedQuantity > 0) {
                    orderService.removeQuantityReservationCartForInventory(cartLine.getInventoryId(),
                            checkedQuantity.longValue(), storeId);
                    // The reserved quantity becomes quantity (null after a full release), and only
                    // after the service call succeeded.
                    cartLine.setReservedQuantity(quantity);
                }
            }
        } catch (ServiceException e) {
            LOG.error("Echec lors de la suppression de la reservation de la ligne panier " + cartLine.getArticleId());
            throw new ActionException(
                    "Echec lors de la suppression de la reservation de la ligne panier " + cartLine.getArticleId(),
                    e);
        }
    }

}
