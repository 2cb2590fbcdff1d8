/*
 * Keeps a shopping cart in the HTTP session under the "cart" attribute and mirrors it in a "cart"
 * cookie, so the cart can be rebuilt when the session has none. getCart(request, response) is the
 * main entry: it reads the session, falls back to decoding the cookie, writes a refreshed cookie
 * back, then fills in store, language, date and customer id. The cookie text is a pipe-separated
 * list of key=value sections written by transformCartToStringValue and parsed by
 * transfortStringToCart, which re-adds each line through cartLineAction and each gift through
 * cartGiftAction. validateOrder hands the cart to cartAction and clears both session and cookie
 * once the order is accepted with no waiting payment.
 */
package com.lorvavo.fwk.web.cart.task.impl;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.TaskException;
import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.common.tool.Pattern;
import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.order.enumeration.StatusTransactionEnum;
import com.lorvavo.fwk.web.cart.action.ICartAction;
import com.lorvavo.fwk.web.cart.action.ICartGiftLineAction;
import com.lorvavo.fwk.web.cart.action.ICartLineAction;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.cart.bean.CartGiftLineDisplayBean;
import com.lorvavo.fwk.web.cart.bean.CartLineDisplayBean;
import com.lorvavo.fwk.web.cart.task.ICartTask;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.ICustomerTask;
import com.lorvavo.fwk.web.common.action.ICommonAction;

import java.util.Date;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CartTask implements ICartTask {

    /**
     * One name shared by the session attribute and the cookie that both hold the cart.
     */
    protected static final String cartSessionAttribute = "cart";
    private static final Log LOG = LogFactory.getLog(CartTask.class);

    /**
     * Lifetime in seconds given to Cookie.setMaxAge; setCart applies it on every write, but
     * getCart(request, response) applies it only to a reused cookie, so a cookie it creates keeps
     * the default lifetime that ends with the browser session.
     */
    protected Integer maxAgeCookie = null;

    /**
     * Collaborators injected through the setters below; each must be set before the method that
     * uses it is called.
     */
    protected ICartAction cartAction = null;
    protected ICommonAction commonAction = null;
    protected ICustomerTask customerTask = null;
    protected ICartLineAction cartLineAction = null;
    protected ICartGiftLineAction cartGiftAction = null;

    public void setCartLineAction(ICartLineAction cartLineAction) {
        this.cartLineAction = cartLineAction;
    }

    public void setCartGiftAction(ICartGiftLineAction cartGiftAction) {
        this.cartGiftAction = cartGiftAction;
    }

    public void setMaxAgeCookie(Integer maxAgeCookie) {
        this.maxAgeCookie = maxAgeCookie;
    }

    public void setCartAction(ICartAction cartAction) {
        this.cartAction = cartAction;
    }

    public void setCommonAction(ICommonAction commonAction) {
        this.commonAction = commonAction;
    }

    public void setCustomerTask(ICustomerTask customerTask) {
        this.customerTask = customerTask;
    }

    @Override
    public CartDisplayBean getCart(HttpSession session, Long storeId) {
        if (isCreatedCart(session)) {
            return (CartDisplayBean) session.getAttribute(cartSessionAttribute);
        }
        return null;
    }

    @Override
    public void setCart(HttpSession session, CartDisplayBean cart) {
        session.setAttribute(cartSessionAttribute, cart);
    }

    public boolean isCreatedCart(HttpSession session) {
        if (session.getAttribute(cartSessionAttribute) != null) {
            return true;
        }
        return false;
    }

    public boolean isEmptyCart(HttpSession session, Long storeId) {
        CartDisplayBean cart = getCart(session, storeId);
        // A missing cart, a null line list and an empty line list all count as empty.
        return (cart == null || cart.getCartLines() == null || cart.getCartLines().isEmpty());
    }

    /**
     * Decodes the cookie into a freshly built cart each time, calling cartLineAction per line; the
     * result is not stored in the session.
     */
    public CartDisplayBean getCart(Cookie cookie, Long storeId, Long langId) {
        String value = cookie.getValue();
        if (value != null) {
            return transfortStringToCart(value, storeId, langId);
        }
        return null;
    }

    @Override
    public CartDisplayBean getCart(HttpServletRequest req, HttpServletResponse res) throws TaskException {
        // Precondition: storeId and langId, when present, are Long request attributes set earlier
        // in the request; another type makes the cast fail.
        Long storeId = (Long) req.getAttribute("storeId");
        Long langId = (Long) req.getAttribute("langId");
        HttpSession currentSession = req.getSession();
        CartDisplayBean cart = getCart(req.getSession(), storeId);
        Cookie cookie = getCookieForRequest(req);
        // The cookie is decoded only when the session holds no cart; the check is repeated inside
        // the session lock so that two concurrent requests of the same session do not both rebuild
        // and store a cart.
        if (cart == null && cookie != null) {
            synchronized (currentSession) {
                cart = getCart(currentSession, storeId);
                if (cart == null && cookie != null) {
                    cart = transfortStringToCart(cookie.getValue(), storeId, langId);
                    // The decoded cart may be null when the cookie text is rejected; storing null
                    // in the session simply leaves no attribute.
                    setCart(currentSession, cart);
                }
            }
        }
        // The cookie is rewritten on every call from the current cart; a null cart gives an empty
        // value.
        if (cookie == null) {
            cookie = new Cookie(cartSessionAttribute, transformCartToStringValue(cart));
        } else {
            cookie.setValue(transformCartToStringValue(cart));
            cookie.setMaxAge(maxAgeCookie);
        }
        // save the cookie, even if not moify
        cookie.setPath("/");
        res.addCookie(cookie);
        // si le cookie ne contient rien on créé le panier.
        if (cart == null) {
            // This new cart is not put in the session here; it is stored only if
            // setCustomerIdInSessionCart finds a customer, or if a later setCart call saves it.
            cart = new CartDisplayBean();
        }
        // Store and language are overwritten with the request values even for a cart already in
        // the session, and because that is the same object, the session copy changes too.
        cart.setStoreId(storeId);
        cart.setLangId(langId);
        // The date is set only once; the store context date is preferred, with the server clock as
        // fallback when commonAction fails.
        if (cart.getCartDate() == null) {
            try {
                cart.setCartDate(commonAction.getContext(storeId).getDate());
            } catch (ActionException e) {
                LOG.warn("la récupération du contexte a échoué");
                cart.setCartDate(new Date());
            }
        }
        setCustomerIdInSessionCart(cart, storeId, req.getSession());
        return cart;
    }

    @Override
    public void invalidationSessionCart(HttpSession session) throws TaskException {
        // cartAction.deleteCart runs before the attribute is removed, so if it fails a
        // TaskException is thrown and the cart stays in the session; the cookie is never touched
        // here.
        CartDisplayBean cart = (CartDisplayBean) session.getAttribute(cartSessionAttribute);
        if (cart != null) {
            try {
                cartAction.deleteCart(cart);
            } catch (ActionException e) {
                LOG.error("La suppression des lignes du panier a échoué", e);
                throw new TaskException("La suppression des lignes du panier a échoué", e);
            }
            session.removeAttribute(cartSessionAttribute);
        }
    }

    @Override
    public void setCart(HttpServletRequest req, HttpServletResponse res, CartDisplayBean cart) throws TaskException {
        // The session is updated first, then the cookie is written with maxAgeCookie and path "/";
        // a null cart gives an empty cookie value.
        setCart(req.getSession(), cart);
        Cookie cookie = getCookieForRequest(req);
        if (cookie == null) {
            cookie = new Cookie(cartSessionAttribute, transformCartToStringValue(cart));
        } else {
            cookie.setValue(transformCartToStringValue(cart));
        }
        cookie.setMaxAge(maxAgeCookie);
        cookie.setPath("/");
        res.addCookie(cookie);
    }

    /**
     * Example: lines of article 12 with quantity 2 and article 7 with quantity 1, store 1,
     * language 2 and a gift of article 5 under operation 9 give
     * "a=12:2,7:1,|s=1|l=2|nb=3|g=5:9,|". Without gifts, the last section is empty: "...|nb=3||".
     * A cart with no lines gives an empty string even if it has gifts.
     */
    public String transformCartToStringValue(CartDisplayBean cart) {
        StringBuffer result = new StringBuffer();
        if (cart != null && !Condition.isNullOrEmpty(cart.getCartLines())) {
            result.append("a=");
            for (CartLineDisplayBean l : cart.getCartLines()) {
                result.append(l.getArticleId() + ":" + l.getQuantity() + ",");
            }
            result.append('|');
            result.append("s=").append(cart.getStoreId());
            result.append('|');
            result.append("l=").append(cart.getLangId());
            result.append('|');
            result.append("nb=").append(getNumberOfArticles(cart));
            result.append('|');
            if (!Condition.isNullOrEmpty(cart.getCartGiftsLines())) {
                result.append("g=");
                for (CartGiftLineDisplayBean gift : cart.getCartGiftsLines()) {
                    result.append(gift.getArticleId() + ":" + gift.getOperationId() + ",");
                }
            }
            result.append('|');
        }
        return result.toString();
    }

    /**
     * Splits on '|'. A section containing "a=" rebuilds the lines, and a section containing "g="
     * adds gifts to that cart and ends parsing. The s, l and nb sections are ignored, because
     * store and language come from the caller. For the example string the sections are
     * "a=12:2,7:1,", "s=1", "l=2", "nb=3" and "g=5:9,", since split drops the trailing empty
     * string. A gift section before any article section yields null.
     */
    public CartDisplayBean transfortStringToCart(String value, Long storeId, Long langId) {
        CartDisplayBean cart = null;
        String[] values = value.split("\\|");
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (values[i].contains("a=")) {
                    cart = reconstitutesCartArticles(values[i], storeId, langId);
                } else if (values[i].contains("g=")) {
                    cart = reconstitutesCartGifts(values[i], storeId, langId, cart);
                    return cart;// en principe le tableau est formé ainsi que le dernier contien les cadeaux
                }
            }
        }
        return cart;
    }

    /**
     * Any malformed entry rejects the whole cookie and returns null: an entry that is not exactly
     * two ':'-separated parts, a first part that fails Pattern.isInteger, a number that does not
     * parse, or a quantity of zero or less. Example: "a=12:2,7:1," becomes "12:2" and "7:1" after
     * the trailing empty piece is dropped. A bare "a=" leaves one empty entry, which has a single
     * part and therefore yields null.
     */
    protected CartDisplayBean reconstitutesCartArticles(String value, Long storeId, Long langId) {
        CartDisplayBean cart = null;
        // protection de la chaine de lecture
        String val = value;
        // replace removes every occurrence of "a=", not only the prefix.
        val = val.replace("a=", "");
        String[] lines = val.split(",");
        if (lines != null) {
            for (String line : lines) {
                String[] result = line.split(":");
                if (result.length == 2 && Pattern.isInteger(result[0])) {
                    Long articleId;
                    Integer quantity;
                    try {
                        articleId = Long.valueOf(result[0]);
                        quantity = Integer.valueOf(result[1]);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                    // A zero or negative quantity discards the entire cart, not just this line.
                    if (quantity <= 0) {
                        return null;
                    }
                    // we add articles
                    try {
                        // The cart is created on the first valid entry so that store, language and
                        // date are set before the first addCartItemToCart call; later entries set
                        // the same values again.
                        if (cart == null) {
                            cart = new CartDisplayBean();
                        }
                        cart.setStoreId(storeId);
                        cart.setLangId(langId);
                        if (cart.getCartDate() == null) {
                            try {
                                cart.setCartDate(commonAction.getContext(storeId).getDate());
                            } catch (ActionException e) {
                                LOG.warn("la récupération du contexte a échoué");
                                cart.setCartDate(new Date());
                            }
                        }
                        cartLineAction.addCartItemToCart(cart, articleId, quantity, storeId, langId);
                    } catch (ActionException e) {
                        LOG.error("ERROR : addCartItemToCart " + e);
                    }
                } else {
                    return null;
                }
            }
        }
        return cart;
    }

    /**
     * Unlike articles, a bad gift entry is skipped instead of rejecting the cart, and nothing
     * happens without an article cart. Example: "g=5:9," passes gift 5 with operation 9 to
     * addOrReplaceGift.
     */
    protected CartDisplayBean reconstitutesCartGifts(String value, Long storeId, Long langId, CartDisplayBean cart) {
        if (cart != null) {
            // protection de la chaine de lecture
            String val = value;
            val = val.replace("g=", "");
            String[] lines = val.split(",");
            if (lines != null) {
                for (String line : lines) {
                    String[] result = line.split(":");
                    // Entries that do not have two parts with an integer first part are skipped
                    // silently.
                    if (result.length == 2 && Pattern.isInteger(result[0])) {
                        Long giftId;
                        Long operationId;
                        try {
                            giftId = Long.valueOf(result[0]);
                            operationId = Long.valueOf(result[1]);
                        } catch (NumberFormatException e) {
                            continue;
                        }
                        try {
                            cartGiftAction.addOrReplaceGift(cart, giftId, operationId);
                        } catch (ActionException e) {
                            LOG.error("ERROR : addOrReplaceGift " + e);
                        }
                    }
                }
            }
        }
        return cart;
    }

    @Override
    public boolean isCreatedCart(HttpServletRequest req) throws TaskException {
        Long storeId = (Long) req.getAttribute("storeId");
        Long langId = (Long) req.getAttribute("langId");
        boolean b = (getCart(req.getSession(), storeId) != null);
        if (!b) {
            Cookie cookie = getCookieForRequest(req);
            if (cookie != null) {
                b = (getCart(cookie, storeId, langId) != null);
            }
        }
        return b;
    }

    @Override
    public boolean isEmptyCart(HttpServletRequest req) throws TaskException {
        Long storeId = (Long) req.getAttribute("storeId");
        Long langId = (Long) req.getAttribute("langId");
        // Same lookup as isCreatedCart; a cart decoded from the cookie is not put in the session.
        CartDisplayBean cart = getCart(req.getSession(), storeId);
        if (cart == null) {
            Cookie cookie = getCookieForRequest(req);
            if (cookie != null) {
                cart = getCart(cookie, storeId, langId);
            }
        }
        return (cart == null || cart.getCartLines() == null || cart.getCartLines().isEmpty());
    }

    /**
     * Returns the first cookie named "cart", or null when there is none or the request carries no
     * cookies. Browsers do not send a cookie's path back, so the path is reset to the "/" used
     * when writing, letting a returned cookie that is re-added overwrite the same one.
     */
    public Cookie getCookieForRequest(HttpServletRequest req) {
        Cookie[] cookies = req.getCookies();
        if (cookies != null) {
            for (int i = 0; i < cookies.length; i++) {
                if (cookies[i].getName().equals(cartSessionAttribute)) {
                    cookies[i].setPath("/");
                    return cookies[i];
                }
            }
        }
        return null;
    }

    @Override
    public Integer getNumberOfProduct(HttpServletRequest req) throws TaskException {
        Long storeId = (Long) req.getAttribute("storeId");
        Long langId = (Long) req.getAttribute("langId");
        Integer nbProducts = 0;
        Cookie cookie = getCookieForRequest(req);
        CartDisplayBean cart = (cookie != null) ? getCart(cookie, storeId, langId) : null;
        if (cart != null && cart.getCartLines() != null) {
            nbProducts = cart.getCartLines().size();
        }
        return nbProducts;
    }

    // TODO mettre en cache le nombre d'article
    public Integer getNumberOfArticles(CartDisplayBean cart) {
        Integer cartItemsCount = 0;
        if (cart != null && cart.getCartLines() != null) {
            for (CartLineDisplayBean cartLine : cart.getCartLines()) {
                cartItemsCount += cartLine.getQuantity();
            }
        }
        return cartItemsCount;
    }

    @Override
    public boolean validateOrder(HttpServletRequest req, HttpServletResponse res) throws TaskException {
        boolean isValidOrder = false;
        Long storeId = (Long) req.getAttribute("storeId");
        Long langId = (Long) req.getAttribute("langId");
        CartDisplayBean cart = getCart(req, res);// à récupérer dans la session
        if (cart != null) {
            try {
                // A non-empty X-Forwarded-For header is stored as-is, even if it lists several
                // addresses; otherwise the socket peer address is used.
                String ip_x_forwarded = req.getHeader("X-FORWARDED-FOR");
                if (ip_x_forwarded != null && !ip_x_forwarded.isEmpty()) {
                    cart.setIp(ip_x_forwarded);
                } else {
                    cart.setIp(req.getRemoteAddr());
                }
                // The cart is exposed as a request attribute only after cartAction accepts the
                // call; an ActionException skips this and becomes a TaskException.
                isValidOrder = cartAction.validateOrder(cart, storeId, langId);
                req.setAttribute("cart", cart);

            } catch (ActionException e) {
                LOG.error("La validation du panier a échoué", e);
                throw new TaskException("La validation du panier a échoué", e);
            }
            // on vérifie que le traitement en ligne de la transaction n'ai pas échoué.
            boolean transactionInWaiting = false;
            // Any transaction whose status id equals IN_WAITING marks the payment as pending,
            // which keeps the cart in place.
            if (cart.getTransactions() != null) {
                for (ITransaction t : cart.getTransactions()) {
                    if (t.getTransactionStatusId() != null && t.getTransactionStatusId().equals(StatusTransactionEnum.IN_WAITING.getStatusId())) {
                        transactionInWaiting = true;
                        break;
                    }
                }
            }
            // on supprime le panier s'il est valide et que le pyament ne soit pas en attente.
            if (isValidOrder && !transactionInWaiting) {
                // il faut automatiquement supprimer le cookie de panier côté client (c'est NECASSSAIRE dans le cas du client qui à un autre navigateur ouvert )
                req.getSession().removeAttribute(cartSessionAttribute);
                Cookie cookie = getCookieForRequest(req);
                if (cookie != null) {
                    // A max age of 0 asks the browser to delete the cookie; the "/" path set by
                    // getCookieForRequest makes it target the cookie that was written.
                    cookie.setMaxAge(0);
                    res.addCookie(cookie);
                }
            }
        }
        return isValidOrder;
    }

    /**
     * The customer id is copied, and the cart stored in the session, only when cart, storeId and
     * session are all non-null and the session holds a customer with an id; otherwise nothing
     * changes.
     */
    public void setCustomerIdInSessionCart(CartDisplayBean cart, Long storeId, HttpSession session) {
        if (cart != null && storeId != null && session != null) {
            CustomerDisplayBean customer = customerTask.getCustomer(session);
            if (customer != null && customer.getCustomerId() != null) {
                cart.setCustomerId(customer.getCustomerId());
                setCart(session, cart);
            }
        }
    }

}
