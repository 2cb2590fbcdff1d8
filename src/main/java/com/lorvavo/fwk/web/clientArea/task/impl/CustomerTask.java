/*
 * Keeps the signed-in customer and a wishlist product count in the HTTP session, and links a login
 * to the session's cart. Account creation, login and wishlist counting go through customerAction,
 * and cart updates go through cartTask, couponAction and cartAction. All four collaborators are
 * set through setters before use. Login and account creation both end by storing the customer
 * under the "customer" attribute, which getCustomer and isAuthentifiedCustomer later read.
 */
package com.lorvavo.fwk.web.clientArea.task.impl;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.web.cart.action.ICartAction;
import com.lorvavo.fwk.web.cart.action.ICouponAction;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.cart.task.ICartTask;
import com.lorvavo.fwk.web.clientArea.action.ICustomerAction;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.LoginDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.ICustomerTask;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Required;

public class CustomerTask implements ICustomerTask {

	/**
	 * Constante pour le customer embarqué en session
	 */
	protected static final String CUSTOMER_SESSION_ATTR = "customer";

	/**
	 * Logger
	 */
	private static final Log LOG = LogFactory.getLog(CustomerTask.class);

	/**
	 * Nom de l'attribut dans la sesssion pour le nombre de produits dans la liste de souhaits de l'utilisateur
	 */
	protected final static String wishListCountAttribute = "wishListCount";

	/**
	 * Action Client
	 */
	protected ICustomerAction customerAction;

	/**
	 * Action panier
	 */
	protected ICartAction cartAction;

	/**
	 * Action cart task
	 */
	protected ICartTask cartTask;

	/**
	 * Coupon action
	 */
	protected ICouponAction couponAction;

	/**
	 * @param couponAction the couponAction to set
	 */
	public void setCouponAction(ICouponAction couponAction) {
		this.couponAction = couponAction;
	}

	/**
	 * Setter ActionTask de panier
	 * @param cartTask ActionTask de cart
	 */
	@Required
	public void setCartTask(ICartTask cartTask) {
		this.cartTask = cartTask;
	}

	/**
	 * @param customerAction the customerAction to set
	 */
	public void setCustomerAction(ICustomerAction customerAction) {
		this.customerAction = customerAction;
	}

	/**
	 * @param cartAction the cartAction to set
	 */
	public void setCartAction(ICartAction cartAction) {
		this.cartAction = cartAction;
	}

	@Override
	public void createAccount(HttpSession session, CustomerDisplayBean customer, Long langId, Long storeId) throws ServiceException{
		// The customer is stored in the session only after the action returns; if it throws a
		// ServiceException, the session is left unchanged.
		customerAction.createAccount(customer, langId, storeId);
		setCustomerInSession(customer, session);
	}
	
	@Override
	public CustomerDisplayBean login(HttpSession session, HttpServletResponse response, LoginDisplayBean login, Long storedId, Long langId) throws ServiceException {
		CustomerDisplayBean customer = customerAction.login(login, storedId, langId);
		// Whatever the action returns is stored as is; a null customer here clears the attribute,
		// as the servlet API treats a null value like a removal.
		setCustomerInSession(customer, session);
		return customer;
	}

	@Override
	public void disconnect(HttpServletRequest request, HttpServletResponse response) {
		// getSession() creates a session if none exists, so invalidate always has a session to
		// end; every attribute is dropped, including the customer and the wishlist count.
		HttpSession session = request.getSession();
		session.invalidate();
	}

	@Override
	public CustomerDisplayBean getCustomer(HttpSession session) {
		CustomerDisplayBean customer = null;
		if (session.getAttribute(CUSTOMER_SESSION_ATTR) != null) {
			// If another type were stored under this name, the cast would throw
			// ClassCastException.
			customer = (CustomerDisplayBean)session.getAttribute(CUSTOMER_SESSION_ATTR);
		}
		return customer;
	}

	@Override
	public boolean isAuthentifiedCustomer(HttpSession session) {
		boolean authentified = false;
		CustomerDisplayBean customer = getCustomer(session);
		// A customer object stored without an id, such as one not yet saved, still counts as not
		// authenticated.
		if (customer != null && customer.getCustomerId() != null) {
			authentified = true;
		}
		return authentified;
	}

	@Override
	public void setCustomerIdAndCheckCoupon(Long customerId, Long storeId, HttpSession session) {
		if (customerId != null && storeId != null && session != null) {
			CartDisplayBean cart = cartTask.getCart(session, storeId);
			if (cart != null) {
				// The id is placed on the cart before the coupon check, so the cart passed in
				// already carries its owner.
				cart.setCustomerId(customerId);
				try {
					couponAction.checkUnchecked4UserCoupon(cart, customerId);
				} catch (ActionException e) {
					// A coupon failure is only logged, so the login flow goes on and the total
					// below is still recalculated.
					LOG.warn("Error : un des coupons n'a pu être validé", e);
				}
				// The total is recomputed after the coupon check, then the cart is written back so
				// the session holds the updated copy.
				cartAction.setTotal(cart, false);
				cartTask.setCart(session, cart);
			}
		}
	}	

	@Override
	public void setCustomerInSession(CustomerDisplayBean customer, HttpSession session) {
		if (session != null) {
			// A null session is skipped silently rather than raising an error.
			session.setAttribute(CUSTOMER_SESSION_ATTR, customer);
		}		
	}	

	@Override
	public Integer getWishListProductsCount(HttpSession session, CustomerDisplayBean customer, Long storeId) {
		// A value already in the session wins; this method never writes it, so each call without
		// one queries the action again.
		Integer resultCount = (Integer) session.getAttribute(wishListCountAttribute);
		// With no customer and no stored count, the method returns null, not 0.
		if (customer!=null && resultCount==null) {
			try {
				resultCount = customerAction.getWishListProductsCount(customer.getCustomerId(), storeId);
			} catch (ActionException e) {
				// On failure the count falls back to 0, so callers still get a number.
				resultCount = 0;
				LOG.warn("Erreur lors de la récupération du nombre de produits des wishlists du customer " + customer.getCustomerId(), e);
			}
		}
		return resultCount; 
	}
	
	@Override
	public void resetWishListProductCount(HttpSession session) {
		if (session!=null) {
			if ( session.getAttribute(wishListCountAttribute)!=null ) {
				session.removeAttribute(wishListCountAttribute);
			}
		}
		
	}
}
