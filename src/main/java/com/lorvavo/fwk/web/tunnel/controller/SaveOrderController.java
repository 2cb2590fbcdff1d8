/*
 * Records the order for the request's cart and returns true or false as the response body. It
 * loads the payment instance for the store and cart total, starts a transaction with
 * transactionBiz, makes that transaction the cart's only one, validates the order and flags the
 * cart as paid. A cart not at the delivery step, a missing instance, a missing transaction or a
 * TaskException yields false.
 */
package com.lorvavo.fwk.web.tunnel.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.common.exception.TaskException;
import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.payment.entity.IPaymentInstance;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.cart.task.ICartTask;
import com.lorvavo.fwk.web.tunnel.action.IPaymentAction;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Enregistrement commande-
 *
 */
public class SaveOrderController{
	
	private static final Log LOG = LogFactory.getLog(SaveOrderController.class);
	
	protected ICartTask cartTask;
	protected IPaymentAction paymentAction;
	
	/**
	 * enregistrement la commande 
	 * @param instancePaymentId
	 * @param transactionBiz
	 * @param req
	 * @param res
	 * @param session
	 * @return
	 * @throws ControllerException
	 */
	@RequestMapping(method = RequestMethod.GET)
	public @ResponseBody Boolean saveOrder(@RequestParam(required=false) Long instancePaymentId, @RequestParam(required=false) String transactionBiz,
			HttpServletRequest req, HttpServletResponse res,
			HttpSession session) throws ControllerException {

		// The cart and store are taken from request attributes.
		CartDisplayBean cart = (CartDisplayBean) req.getAttribute("cart");
		final Long storeId = (Long) req.getAttribute("storeId");
		if (!cartInBadStep(cart)){
			try {
				IPaymentInstance paymentInstance = null;
				try {
					// instancePaymentId is optional and may be passed as null. An ActionException
					// is logged and leaves the instance null, which falls through to return false.
					paymentInstance = this.paymentAction.getPaymentInstanceByInstanceId(instancePaymentId, storeId, cart.getTotal());
				} catch (ActionException e) {
					LOG.error("Erreur lors de la recuperation de l'instance de payment",e);
				}
				if(paymentInstance!=null) {
					
					ITransaction transaction = null;
					try {
						// transactionBiz is passed as received and may be null.
						transaction = paymentAction.initializeTransaction(paymentInstance, cart.getTotal(), transactionBiz);
					} catch (ActionException e) {
						LOG.error("Erreur lors de l'initialisation de la transaction ",e);
					}
					if (transaction == null) {
						return false;
					}
					cart.setTransactions(new ArrayList<ITransaction>());
					cart.getTransactions().add(transaction);
					this.cartTask.validateOrder(req, res);
					// The flag is set only after validateOrder succeeds. A TaskException therefore
					// leaves the cart at delivery, and a later call still passes cartInBadStep.
					cart.setFlag(CartDisplayBean.FLAG.payment);
					return true;
				}
			} catch (TaskException e) {
				LOG.error(
						"Erreur lors de la validation du panier ou de son invalidité de sa session",
						e);
						return false;
					}
				}
				return false;
	}

	
	/**
	 * vérifier l'état du panier
	 * @param cart
	 * @return
	 */
	protected Boolean cartInBadStep(CartDisplayBean cart){
		// Same rule as in PaymentController: only a non-null cart flagged delivery passes. A cart
		// flagged payment by an earlier call yields false.
		return (cart == null || cart.getFlag() == null || (!cart.getFlag().equals(CartDisplayBean.FLAG.delivery)));
	}
	
	
	//setters
	public void setCartTask(ICartTask cartTask) {
		this.cartTask = cartTask;
	}
	
	public void setPaymentAction(IPaymentAction paymentAction) {
		this.paymentAction = paymentAction;
	}
	
}
