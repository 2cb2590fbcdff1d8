/*
 * Declares the cart operations used by the web layer: reading, storing and invalidating a cart
 * through the request and response or directly through the session, plus existence and emptiness
 * checks, a product count and order validation. Request-based methods may throw TaskException,
 * while the session-based pair declares no checked exception.
 */
package com.lorvavo.fwk.web.cart.task;

import com.lorvavo.fwk.common.exception.TaskException;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public interface ICartTask {

  CartDisplayBean getCart(HttpServletRequest req, HttpServletResponse res) throws TaskException;

  void invalidationSessionCart(HttpSession session) throws TaskException;

  void setCart(HttpServletRequest req, HttpServletResponse res, CartDisplayBean cart) throws TaskException;

  boolean isCreatedCart(HttpServletRequest req) throws TaskException;

  boolean isEmptyCart(HttpServletRequest req) throws TaskException;

  Integer getNumberOfProduct(HttpServletRequest req) throws TaskException;

  boolean validateOrder(HttpServletRequest req, HttpServletResponse res) throws TaskException;

  CartDisplayBean getCart(HttpSession session, Long storeId);

  void setCart(HttpSession session, CartDisplayBean cart);

}
