/*
 * Filter step that loads the current cart through the injected ICartTask and publishes it to the
 * rest of the request under the "cart" request attribute.
 */
package com.lorvavo.fwk.web.cart.task.impl;

import com.lorvavo.fwk.common.exception.TaskException;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.cart.task.ICartTask;
import com.lorvavo.fwk.web.common.bean.FilterTaskResult;
import com.lorvavo.fwk.web.common.task.IFilterTask;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;

public class CartFilterTask implements IFilterTask {

    /**
     * Must be injected before doTask runs, since it is dereferenced without a check.
     */
    protected ICartTask cartTask = null;

    @Required
    public void setCartTask(ICartTask cartTask) {
        this.cartTask = cartTask;
    }

    @Override
    public FilterTaskResult doTask(HttpServletRequest req, HttpServletResponse res) throws TaskException {
        // With CartTask as the implementation, this call also rewrites the cart cookie on the
        // response.
        CartDisplayBean cart = cartTask.getCart(req, res);
        req.setAttribute("cart", cart);
        // No FilterTaskResult is produced; every call returns null.
        return null;
    }
}
