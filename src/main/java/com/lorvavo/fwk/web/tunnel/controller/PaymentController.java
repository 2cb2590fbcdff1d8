/*
 * Serves the checkout payment page and handles the cheque, bank card and PayPal submissions, each
 * picked by the "action" request parameter. Each submission first requires a cart at the delivery
 * step and a customer in the session, and redirects to the cart or login page otherwise. Missing
 * consent, form errors and refused or failed authorisations go through errorMessage, which adds
 * the payment type and message and re-renders the page through display. On success the order is
 * validated through the cart task, the cart is flagged as paid, its session copy is invalidated
 * and the browser is redirected to the acknowledgment page with the order id.
 */
package com.lorvavo.fwk.web.tunnel.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.exception.TaskException;
import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.payment.entity.IPaymentInstance;
import com.lorvavo.fwk.payment.entity.IPaymentTransaction;
import com.lorvavo.fwk.payment.entity.impl.PaymentForm;
import com.lorvavo.fwk.payment.entity.impl.PaymentTransaction;
import com.lorvavo.fwk.payment.enumeration.DecisionEnum;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.cart.task.ICartTask;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.impl.CustomerTask;
import com.lorvavo.fwk.web.content.action.IContentDisplayAction;
import com.lorvavo.fwk.web.tunnel.action.IPaymentAction;
import com.lorvavo.fwk.web.tunnel.bean.CreditCardPaymentDisplayBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.validation.Valid;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.support.RequestContext;

/**
 * page paiement 
 *
 */
public class PaymentController {
	
	private static final Log LOG = LogFactory.getLog(PaymentController.class);
	protected ICartTask cartTask;
	protected CustomerTask customerTask;
	protected IContentDisplayAction contentDisplayAction;
	protected IPaymentAction paymentAction;
	
	public void setPaymentAction(IPaymentAction paymentAction) {
		this.paymentAction = paymentAction;
	}
	
	@Required
	public void setCartTask(ICartTask cartTask) {
		this.cartTask = cartTask;
	}

	@Required
	public void setCustomerTask(CustomerTask customerTask) {
		this.customerTask = customerTask;
	}

	@Required
	public void setContentDisplayAction(
			IContentDisplayAction contentAction) {
		this.contentDisplayAction = contentAction;
	}
	
	/**
	 * charger model
	 * @param req
	 * @param res
	 * @param session
	 * @return
	 * @throws ControllerException
	 */
	@ModelAttribute("creditCardPayment")
	public CreditCardPaymentDisplayBean loadCreditCardPayment(
			HttpServletRequest req, HttpServletResponse res, HttpSession session)
	throws ControllerException {
		// Spring runs this before each handler of the controller, so every request starts with an
		// empty bean under the name creditCardPayment, which saveCB then receives bound from the
		// submitted fields.
		final CreditCardPaymentDisplayBean creditCardPayment = new CreditCardPaymentDisplayBean();
		
		return creditCardPayment;
	}
	
	/**
	 * afficher la page
	 * @param req
	 * @param res
	 * @param session
	 * @param mav
	 * @return
	 */
	@RequestMapping(method = RequestMethod.GET)
	public ModelAndView display(HttpServletRequest req,
			HttpServletResponse res, HttpSession session, ModelAndView mav) {
		
		// Store and language come from request attributes, not parameters; if they are absent both
		// are null and are passed on as null.
		final Long storeId = (Long) req.getAttribute("storeId");
		final Long langId = (Long) req.getAttribute("langId");

		CartDisplayBean cart = null;
		// A TaskException is only logged and leaves cart null, which cartInBadStep then treats as
		// a bad step, so the user is sent back to the cart page.
		try {
			cart = cartTask.getCart(req, res);
		} catch (TaskException e) {
			LOG.error("Erreur lors de la récupération du panier", e);
		}
		final CustomerDisplayBean customer = customerTask.getCustomer(session);
		
		if (cartInBadStep(cart)) {
			mav.setViewName("redirect:/cart.html");
		} else {
			
			if (customer == null){
				// The login page gets the payment page URL in its request parameter.
				mav.setViewName("redirect:/secure/login.html?request=/secure/tunnel/payment.html");
			} else {
				// An animation failure is only logged; the page still renders, just without
				// animationBody.
				try {
					String animationBody = getAnimationBody(req, storeId, langId);
					mav.addObject("animationBody",animationBody);
				} catch (ActionException e) {
					LOG.error("Echec lors de la récupération des animations",e);
				}
				// The view is set before the payment instances are loaded, so a failure while
				// loading them still renders the page, without the instance lists.
				mav.setViewName("tunnel/payment");
				try {
					// Payment instances are fetched for the store and the cart total.
					final List<IPaymentInstance> instancePayments = this.paymentAction.getListOfPaymentInstanceForStoreId(storeId, cart!=null ? cart.getTotal() : null);
					if(instancePayments != null){
						List<IPaymentInstance> instances = new ArrayList<IPaymentInstance>();
						List<IPaymentInstance> instancesExterne = new ArrayList<IPaymentInstance>();
						Map<Long,PaymentForm> forms = new HashMap<Long, PaymentForm>();
						// An instance is kept only when checkoffice returns true, and is then
						// sorted by isInternalSolution. For each external instance a PaymentForm
						// is built from the cart and keyed by its instance id. For example, three
						// instances where one fails checkoffice, one is internal and one is
						// external give one entry in each list and one form.
						for (IPaymentInstance paymentInstance : instancePayments) {
							boolean checkoffice = this.paymentAction.checkoffice(paymentInstance);
							if(checkoffice){
								if (paymentInstance.isInternalSolution()){
									instances.add(paymentInstance);
								} else{
									instancesExterne.add(paymentInstance);
									final PaymentForm form = this.paymentAction.getPaymentForm(paymentInstance, cart);
									forms.put(paymentInstance.getPaymentInstanceId(), form);
								}
							}
						}
						// When the instance list is null, none of these four entries is added,
						// langId included.
						mav.addObject("langId", langId);
						mav.addObject("instancesPayments", instances);
						mav.addObject("instancesPaymentsExterne", instancesExterne);
						mav.addObject("formPaymentExterne", forms);
					}
				} catch (ActionException e) {
					LOG.error("Echec lors de la recuperation des instances de paiements ", e);
				}
			}
		}
		return mav;
	}
	
	/**
	 * sauvegarder chèque
	 * @param acceptCondition
	 * @param req
	 * @param res
	 * @param session
	 * @param mav
	 * @return
	 * @throws ControllerException
	 */
	@RequestMapping(method = RequestMethod.POST, params = "action=typeCheck")
	public ModelAndView saveCheck(
			@RequestParam(required = false) String acceptCondition,
			HttpServletRequest req, HttpServletResponse res,
			HttpSession session, ModelAndView mav) throws ControllerException {
		
		// This handler reads the cart from a request attribute, whereas display asks cartTask for
		// it.
		CartDisplayBean cart = (CartDisplayBean) req.getAttribute("cart");
		final CustomerDisplayBean customer = this.customerTask
				.getCustomer(session);
		RequestContext cxt = new RequestContext(req);

		if (cartInBadStep(cart)) {
			mav.setViewName("redirect:/cart.html");
		} else if (customer == null) {
			mav.setViewName("redirect:/secure/login.html?request=/secure/tunnel/payment.html");
		} else if (acceptCondition == null) {
			// Only the presence of acceptCondition is checked, never its value. The error is
			// tagged "typeCheck", and the page is rebuilt by display.
			return errorMessage("typeCheck", cxt.getMessage("payment.validerConditionsGenerales"), req, res, session, mav);
		} else {
			try {
				// The cart attribute is read again after validateOrder, so the order id and the
				// flag apply to the cart the request holds after validation.
				this.cartTask.validateOrder(req, res);
			
				cart = (CartDisplayBean) req.getAttribute("cart");

				mav.setViewName("redirect:/secure/tunnel/acknowledgment.html?orderId="+cart.getOrderId());
				cart.setFlag(CartDisplayBean.FLAG.payment);
				// If invalidating the session cart throws, the catch replaces the acknowledgment
				// redirect set above with the cart page.
				this.cartTask.invalidationSessionCart(session);
			} catch (TaskException e) {
				LOG.error(
						"Erreur lors de la validation du panier ou de son invalidité de sa session",
						e);
				mav.setViewName("redirect:/cart.html");
			}
		}

		return mav;
	}
	
	/**
	 * sauvegarder carte bancaire
	 * @param instancePaymentId
	 * @param acceptCondition
	 * @param creditCardPayment
	 * @param result
	 * @param req
	 * @param res
	 * @param session
	 * @param mav
	 * @return
	 * @throws ControllerException
	 */
	@RequestMapping(method = RequestMethod.POST, params = "action=typeCB")
	public ModelAndView saveCB(@RequestParam Long instancePaymentId,
			@RequestParam(required = false) String acceptCondition,
			@Valid @ModelAttribute("creditCardPayment") CreditCardPaymentDisplayBean creditCardPayment,
			BindingResult result, HttpServletRequest req,
			HttpServletResponse res, HttpSession session, ModelAndView mav)
			throws ControllerException {

		CartDisplayBean cart = (CartDisplayBean) req.getAttribute("cart");
		final CustomerDisplayBean customer = this.customerTask
				.getCustomer(session);
		final RequestContext cxt = new RequestContext(req);
		IPaymentTransaction transaction = null;
		// The checks run in order: cart step, customer, consent, then bean validation. A missing
		// consent is therefore reported before any form field error.
		if (cartInBadStep(cart)) {
			mav.setViewName("redirect:/cart.html");
		} else if (customer == null) {
			mav.setViewName("redirect:/secure/login.html?request=/secure/tunnel/payment.html");
		} else if (acceptCondition == null) {
			return errorMessage("typeCB" + instancePaymentId, cxt.getMessage("payment.validerConditionsGenerales"), req, res,
					session, mav);
		} else if (result.hasErrors()) {
			// The binding results are copied into the model so the form can show its field errors.
			// The paymentType "typeCB" plus the instance id marks which card form failed, and
			// display re-renders the page.
			mav.getModel().putAll(result.getModel());
			mav.addObject("paymentType", "typeCB" + instancePaymentId);
			return display(req, res, session, mav);
		} else {
			final Long storeId = (Long) req.getAttribute("storeId");
			IPaymentInstance paymentInstance = null;

			try {
				// The instance is looked up by id, store and cart total. When it is not found, no
				// authorisation is tried, transaction stays null and the technical error message
				// is shown.
				paymentInstance = this.paymentAction.getPaymentInstanceByInstanceId(instancePaymentId, storeId, cart.getTotal());
				if(paymentInstance!=null) {
					transaction = this.paymentAction.authorize(paymentInstance,cart,creditCardPayment, cart.getTotal());
				}
			} catch (ActionException e) {
				// An exception is only logged; transaction stays null, which leads to the
				// technical error branch below.
				LOG.error("Erreur lors de la demande d'autorisation en banque", e);
			}
			// Only a SUCCEEDED decision completes the order. Any other non-null decision shows the
			// refused message. A null transaction or a null decision shows the technical error.
			if (transaction != null && transaction.getDecision() == DecisionEnum.SUCCEEDED) {
				List<ITransaction> transactions = new ArrayList<ITransaction>();
				transactions.add(transaction);
				// The authorised transaction becomes the cart's only transaction, and the updated
				// cart is written back through setCart before validateOrder runs.
				cart.setTransactions(transactions);
				try {
					this.cartTask.setCart(req, res, cart);
					
					this.cartTask.validateOrder(req, res);
					cart.setFlag(CartDisplayBean.FLAG.payment);
					this.cartTask.invalidationSessionCart(session);
					mav.setViewName("redirect:/secure/tunnel/acknowledgment.html?orderId="+cart.getOrderId());
				} catch (TaskException e) {
					LOG.error(
							"Erreur lors de la validation du panier ou de son invalidité de sa session, ou de l'enregistrement des modifications",
							e);
					// no order took the authorisation: it is cancelled at the bank
					try {
						// paymentInstance is non-null here, because transaction can only be
						// non-null when the instance was found.
						paymentInstance.getPaymentService().cancel(paymentInstance, (PaymentTransaction) transaction);
					} catch (ServiceException se) {
						LOG.error("Erreur lors de l'annulation de l'autorisation en banque", se);
					}
					mav.setViewName("redirect:/cart.html");
				}
			} else if (transaction != null && transaction.getDecision() != null){
				return errorMessage("typeCB" + instancePaymentId, cxt.getMessage("payment.paiementRefuse"), req, res,
						session, mav);
			} else {
				return errorMessage("typeCB" + instancePaymentId, cxt.getMessage("payment.erreurTechnique"), req, res,
						session, mav);
			}
		}

		return mav;
	}
	
	/**
	 * sauvegarder paypal / l'utilisateur est redirigé vers la page de confirmation de commande
	 * @param acceptCondition
	 * @param req
	 * @param res
	 * @param session
	 * @param mav
	 * @return
	 * @throws ControllerException
	 */
	@RequestMapping(method = RequestMethod.POST, params = "action=typePayPal")
	public ModelAndView savePayPal(
			@RequestParam(required = false) String acceptCondition,
			HttpServletRequest req, HttpServletResponse res,
			HttpSession session, ModelAndView mav) throws ControllerException {
		CartDisplayBean cart = (CartDisplayBean) req.getAttribute("cart");
		final CustomerDisplayBean customer = this.customerTask
				.getCustomer(session);
		RequestContext cxt = new RequestContext(req);
		
		// redirection par défaut vers la page de confirmation
		mav.setViewName("redirect:/secure/tunnel/acknowledgment.html");
		
		if (cartInBadStep(cart)) {
			mav.setViewName("redirect:/cart.html");
		} else if (customer == null) {
			mav.setViewName("redirect:/secure/login.html?request=/secure/tunnel/payment.html");
		} else if (acceptCondition == null) {
			return errorMessage("typePayPal", cxt.getMessage("payment.validerConditionsGenerales"), req, res,
					session, mav);
		} else {
			try {
				this.cartTask.validateOrder(req, res);
				// The order id comes from the cart attribute as it stands after validateOrder,
				// while the flag is set on the cart object read at the start.
				mav.setViewName("redirect:/secure/tunnel/acknowledgment.html?orderId=" + ((CartDisplayBean) req.getAttribute("cart")).getOrderId());
				cart.setFlag(CartDisplayBean.FLAG.payment);
				this.cartTask.invalidationSessionCart(session);
			} catch (TaskException e) {
				LOG.error(
						"Erreur lors de la validation du panier ou de son invalidité de sa session",
						e);
				mav.setViewName("redirect:/cart.html");
			}
		}

		return mav;
	}
	
	/**
	 * récupérer le corps d'animation
	 * @param req
	 * @param storeId
	 * @param langId
	 * @return
	 * @throws ActionException
	 */
	protected String getAnimationBody(HttpServletRequest req, final Long storeId, final Long langId) throws ActionException {
		// The content call gets the context path and the mediaPath and catalogPath request
		// attributes. Absent attributes are stored as null values.
		Map<String,String> parameters = new HashMap<String, String>();
		parameters.put("contextPath", req.getContextPath());
		parameters.put("mediaPath", (String)req.getAttribute("mediaPath"));
		parameters.put("catalogPath", (String)req.getAttribute("catalogPath"));
		
		// The animation is fetched by a fixed content key for the given store and language.
		return this.contentDisplayAction.getAnimationForEms("ems page paiement", storeId, langId, parameters);
	}
	
	/**
	 * afficher les erreurs de paiement
	 * @param paymentType
	 * @param message
	 * @param req
	 * @param res
	 * @param session
	 * @param mav
	 * @return
	 */
	protected ModelAndView errorMessage(String paymentType, String message, HttpServletRequest req, HttpServletResponse res, HttpSession session, ModelAndView mav) {
		// Because display runs again, an error re-checks the cart and customer and reloads the
		// payment instances. The result is the payment view only while both checks still pass.
		mav.addObject("paymentType", paymentType);
		mav.addObject("message", message);
		return display(req, res, session, mav);
	}
	
	/**
	 * vérifier l'état du panier
	 * @param cart
	 * @return
	 */
	protected Boolean cartInBadStep(CartDisplayBean cart){
		// Returns true for a null cart, a null flag or any flag other than delivery. For example,
		// a cart already flagged payment counts as bad, so a second submission after success is
		// redirected to the cart page.
		return (cart == null || cart.getFlag() == null || (!cart.getFlag().equals(CartDisplayBean.FLAG.delivery)));
	}
}
