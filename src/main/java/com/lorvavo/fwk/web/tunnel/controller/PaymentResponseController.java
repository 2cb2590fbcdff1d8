/*
 * Handles the answers to a payment, for the payment instance named by instancePaymentBiz, arriving
 * either as a POST answered in plain text or as a GET that redirects the browser to the
 * acknowledgment page. Both hand the whole request parameter map to autoResponsePayment. A
 * validated result marks the transaction TO_CAPTURE and clears the session and request cart; a
 * result that is not validated marks it CANCELLED. A null result changes no status.
 */
package com.lorvavo.fwk.web.tunnel.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.common.exception.TaskException;
import com.lorvavo.fwk.order.enumeration.StatusTransactionEnum;
import com.lorvavo.fwk.payment.entity.impl.AutoResponseResult;
import com.lorvavo.fwk.web.cart.task.ICartTask;
import com.lorvavo.fwk.web.tunnel.action.IPaymentAction;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

/**
 * le retour de la réponse
 *
 */
public class PaymentResponseController {

	private static final Log LOG = LogFactory.getLog(PaymentResponseController.class);
	protected IPaymentAction paymentAction;
	protected ICartTask cartTask;

	public void setCartTask(ICartTask cartTask) {
		this.cartTask = cartTask;
	}

	public void setPaymentAction(IPaymentAction paymentAction) {
		this.paymentAction = paymentAction;
	}
	
	/**
	 * valider le paiement
	 * @param req
	 * @param res
	 * @param instancePaymentBiz
	 * @throws ControllerException
	 * @throws IOException
	 */
	@RequestMapping(method = RequestMethod.POST)
	public void validatePayment(HttpServletRequest req, HttpServletResponse res
			, @RequestParam String instancePaymentBiz)
	throws ControllerException, IOException {
		Long storeId = (Long)req.getAttribute("storeId");
		
		AutoResponseResult result = null;
		
		try {
			// The full parameter map is passed unchanged. A null result updates nothing and leaves
			// the response body empty.
			result =this.paymentAction.autoResponsePayment(instancePaymentBiz, storeId, req.getParameterMap());
			if(result!=null && result.getTransactionValidate()) {
				this.paymentAction.updateTransactionStatus(result.getTransaction(), StatusTransactionEnum.TO_CAPTURE, storeId);
				// Failures while clearing the cart are only logged, so the text response is still
				// written.
				try {
					this.cartTask.invalidationSessionCart(req.getSession());
					this.cartTask.setCart(req, res, null);
				} catch (TaskException e) {
					LOG.error("Error: suppression du panier en session", e);
				}
			} else if(result!=null) {
				this.paymentAction.updateTransactionStatus(result.getTransaction(), StatusTransactionEnum.CANCELLED, storeId);
			}
			
			//renvoyer la réponse en texte brut.
			res.setHeader("Pragma", "no-cache");
			res.setHeader("Cache-Control", "no-cache");
			res.setContentType("text/plain");
			PrintWriter out = res.getWriter();
			if(result!=null) {
				out.println(result.getResponse());
			}
			out.close();
		} catch (ActionException e) {
			LOG.error("Erreur lors de la réponse du paiement - instancePaymentBiz: " + instancePaymentBiz, e);
			throw new ControllerException("Erreur lors de la réponse du paiement - instancePaymentBiz: " + instancePaymentBiz, e);
		}
	}
	
	/**
	 * valider le paiment Paypal
	 * @param req
	 * @param res
	 * @param instancePaymentBiz
	 * @return
	 * @throws ControllerException
	 * @throws IOException
	 */
	@RequestMapping(method = RequestMethod.GET)
	public ModelAndView validatePaypalPayment(HttpServletRequest req, HttpServletResponse res
											, @RequestParam String instancePaymentBiz)
	throws ControllerException, IOException {
		ModelAndView mav = null;
		Long storeId = (Long)req.getAttribute("storeId");
		Long orderId = null;
		AutoResponseResult result = null;
		
		try {
			result =this.paymentAction.autoResponsePayment(instancePaymentBiz, storeId, req.getParameterMap());
			if(result!=null) {
				// orderId stays null when result is null, and the redirect below then carries the
				// text "null".
				orderId = result.getTransaction().getOrderId();
			}
		} catch (ActionException e) {
			LOG.error("Erreur lors de la réponse du paiement - instancePaymentBiz: " + instancePaymentBiz, e);
			throw new ControllerException("Erreur lors de la réponse du paiement - instancePaymentBiz: " + instancePaymentBiz, e);
		}
		// The status updates here sit outside the try block, so only errors from
		// autoResponsePayment are wrapped into ControllerException.
		if(result!=null && result.getTransactionValidate()) {
			this.paymentAction.updateTransactionStatus(result.getTransaction(), StatusTransactionEnum.TO_CAPTURE, storeId);
			try {
				this.cartTask.invalidationSessionCart(req.getSession());
				this.cartTask.setCart(req, res, null);
			} catch (TaskException e) {
				LOG.error("Error: suppression du panier en session", e);
			}
		} else if(result!=null) {
			this.paymentAction.updateTransactionStatus(result.getTransaction(), StatusTransactionEnum.CANCELLED, storeId);
		}
		// RedirectView built from a plain URL is not context-relative, so the context path is
		// prepended. The same target is used whatever the payment outcome.
		mav = new ModelAndView(new RedirectView(req.getContextPath()+"/secure/tunnel/acknowledgment.html?orderId="+orderId));
		return mav;
	}

}
