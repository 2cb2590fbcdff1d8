/*
 * Serves the checkout modal where a customer chooses or edits a shipping or billing address, with
 * addressTypeId selecting which of the two is handled. Before each handler, defaultAdress resolves
 * the cart's current address of that type and exposes it as a model attribute; display lists the
 * account address plus the matching address book, and data returns one address as JSON. On POST,
 * validAddress receives that model bean with the submitted fields bound onto it, then stores,
 * creates or updates the address and puts it on the cart. Every handler reads the request
 * attributes "cart" and "storeId" and the customer kept in the session through customerTask.
 */
package com.lorvavo.fwk.web.tunnel.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.clientArea.action.ICustomerAction;
import com.lorvavo.fwk.web.clientArea.entity.impl.AddressBookType;
import com.lorvavo.fwk.web.clientArea.entity.impl.AddressDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.impl.CustomerTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

/**
 * Gestion des modification d'adresse dans le tunnel de commande.
 * 
 */
public class ModifyAddressController {

    /**
     * Journal de log.
     */
    private static final Log LOG = LogFactory
            .getLog(ModifyAddressController.class);

    /**
     * Gestion des informations client.
     */
    protected CustomerTask customerTask;

    /**
     * Action sur le compte client.
     */
    protected ICustomerAction customerAction;

    /**
     * Renvoi des informations de l'adresse client.
     * 
     * @param addressTypeId
     *            Type de l'adresse.
     * @param req
     *            Requête HTTP de l'utilisateur courant.
     * @param session
     *            Session HTTP de l'utilisateur courant.
     * @return Adresse du client.
     * @throws ControllerException
     *             Exception remontée au controller.
     */
    @ModelAttribute("defaultAdress")
    public AddressDisplayBean defaultAdress(@RequestParam Long addressTypeId,
            HttpServletRequest req, HttpSession session)
            throws ControllerException {

        // Stays null when addressTypeId matches neither SHIPPING nor BILLING, so the model
        // attribute is then null.
        AddressDisplayBean defaultAdress = null;
        CartDisplayBean cart = (CartDisplayBean) req
                .getAttribute("cart");
        CustomerDisplayBean customer = this.customerTask.getCustomer(session);

        // Without a cart or a logged customer there is nothing to resolve, so the attribute is
        // null rather than an error.
        if (cart == null || customer == null) {
            return null;
        }

        // The two type checks are independent ifs, so only the branch whose value equals
        // addressTypeId assigns the result.
        if (AddressBookType.SHIPPING.getValue().equals(addressTypeId)) {
            if (cart.getAddressDelivery() != null) {
                defaultAdress = (AddressDisplayBean) cart.getAddressDelivery();
            } else {
                // No delivery address on the cart yet: fall back to an address built from the
                // customer account and tie the cart to that customer.
                defaultAdress = new AddressDisplayBean(customer);
                cart.setCustomerId(customer.getCustomerId());
            }
        }
        if (AddressBookType.BILLING.getValue().equals(addressTypeId)) {
            if (cart.getAddressBilling() != null) {
                defaultAdress = (AddressDisplayBean) cart.getAddressBilling();
            } else {
                // Same fallback as for shipping, applied when the cart has no billing address.
                defaultAdress = new AddressDisplayBean(customer);
                cart.setCustomerId(customer.getCustomerId());
            }
        }
        return defaultAdress;
    }

    /**
     * Récupération des informations relatives à l'adresse du client.
     * 
     * @param adId
     *            Identifiant de l'adresse du client.
     * @param req
     *            Requête HTTP de l'utilisateur courant.
     * @return Adresse du client.
     */
    @RequestMapping(method = RequestMethod.GET, params = "action=data")
    public @ResponseBody
    AddressDisplayBean data(@RequestParam(required = false) Long adId,
            HttpServletRequest req) {

        CustomerDisplayBean customer = this.customerTask.getCustomer(req
                .getSession());
        Long storeId = (Long) req
                .getAttribute("storeId");

        // adId 0 yields an empty bean whose id is 0L, the value validAddress treats as a new
        // address to create; the null test comes first because unboxing a null Long in adId == 0
        // would throw.
        if (adId != null && adId == 0) {
            AddressDisplayBean add = new AddressDisplayBean();
            add.setAddressId(0L);
            return add;
        } else if (adId == null) {
            // No adId means the account address, the same entry display puts first in its list.
            return new AddressDisplayBean(customer);
        }

        // Any other id is looked up for the session customer and store; on failure an empty bean
        // is returned, so the client gets a blank form instead of an error.
        try {
            return customerAction.getAddressForAddress(
                    customer.getCustomerId(), adId, storeId);
        } catch (ActionException e) {
            LOG.error("ERROR Probleme de recuperation d'adresse adresseId="
                    + adId + " " + e);
            return new AddressDisplayBean();
        }
    }

    /**
     * Affichage de l'adresse du client.
     * 
     * @param addressTypeId
     *            Type de l'adresse associée.
     * @param defaultAdress
     *            Adresse du client.
     * @param req
     *            Requête HTTP de l'utilisateur courant.
     * @param res
     *            Réponse HTTP de l'utilisateur courant.
     * @param mav
     *            Controller Spring (MVC).
     * @return ModelAndView (MVC).
     */
    @RequestMapping(method = RequestMethod.GET)
    public ModelAndView display(@RequestParam Long addressTypeId,
            @ModelAttribute("defaultAdress") AddressDisplayBean defaultAdress,
            HttpServletRequest req, HttpServletResponse res, ModelAndView mav) {

        CustomerDisplayBean customer = this.customerTask.getCustomer(req
                .getSession());
        Long storeId = (Long) req
                .getAttribute("storeId");

        boolean isBilling = AddressBookType.BILLING.getValue().equals(
                addressTypeId);
        boolean isShipping = AddressBookType.SHIPPING.getValue().equals(
                addressTypeId);
        // The account address is always the first entry, labelled for display, and has no address
        // book of its own.
        AddressDisplayBean add = new AddressDisplayBean(customer);
        add.setWording("Adresse du compte");

        try {
            List<AddressDisplayBean> addresses = new ArrayList<AddressDisplayBean>();
            addresses.add(add);

            // Only the book matching the requested type is appended, so for a type that is
            // neither, the list holds just the account address.
            if (isShipping) {
                addresses.addAll(customerAction
                        .getAdressesForAdressBookAndCustomer(
                                customer.getShippingAddressBookId(), storeId));
            }
            if (isBilling) {
                addresses.addAll(customerAction
                        .getAdressesForAdressBookAndCustomer(
                                customer.getBillingAddressBookId(), storeId));
            }

            // These are set only if the lookup succeeded; on ActionException the view is still
            // rendered, without addresses, defaultAdress or addressTypeId in the model.
            mav.addObject("addresses", addresses);
            mav.addObject("defaultAdress", defaultAdress);
            mav.addObject("addressTypeId", addressTypeId);
        } catch (ActionException e) {
            LOG.error("Error recuperation d'adresses livraison clientID="
                    + customer.getCustomerId() + " " + e.getMessage());
        }
        mav.setViewName("tunnel/modalModifyAddress");
        return mav;
    }

    /**
     * Enregistrement de l'adresse du client (validation).
     * 
     * @param addressTypeId
     *            Type de l'adresse associée.
     * @param defaultAdress
     *            Adresse du client.
     * @param req
     *            Requête HTTP de l'utilisateur courant.
     * @param res
     *            Réponse HTTP de l'utilisateur courant.
     * @return ModelAndView (MVC).
     */
    @RequestMapping(method = RequestMethod.POST)
    public ModelAndView validAddress(@RequestParam Long addressTypeId,
            @ModelAttribute("defaultAdress") AddressDisplayBean defaultAdress,
            HttpServletRequest req, HttpServletResponse res) {

        CartDisplayBean cart = (CartDisplayBean) req
                .getAttribute("cart");
        CustomerDisplayBean customer = this.customerTask.getCustomer(req
                .getSession());
        Long storeId = (Long) req
                .getAttribute("storeId");
        boolean isBilling = AddressBookType.BILLING.getValue().equals(
                addressTypeId);
        boolean isShipping = AddressBookType.SHIPPING.getValue().equals(
                addressTypeId);

        // A null id means the customer picked the account address, so a fresh bean built from the
        // customer replaces the submitted one on the cart.
        if (defaultAdress.getAddressId() == null) {
            if (isShipping) {
                cart.setDefaultAdressDelivery(new AddressDisplayBean(customer));
            }
            if (isBilling) {
                cart.setAddressBilling(new AddressDisplayBean(customer));
            }

        } else if (defaultAdress.getAddressId() == 0) {
            // Id 0 marks a new address: it is first added to the book of the matching type, and
            // the cart gets it only if that call did not throw.
            try {
                if (isShipping) {
                    customerAction.addAddressOnAddressBook(
                            customer.getShippingAddressBookId(), defaultAdress,
                            storeId);
                    cart.setDefaultAdressDelivery(defaultAdress);
                }
                if (isBilling) {
                    customerAction.addAddressOnAddressBook(
                            customer.getBillingAddressBookId(), defaultAdress,
                            storeId);
                    cart.setAddressBilling(defaultAdress);
                }
            } catch (ActionException e) {
                if (isShipping) {
                    // The error message carries only the address book id, not the exception.
                    LOG.error("ERROR : validAddress adressBookId"
                            + customer.getShippingAddressBookId());
                }
                if (isBilling) {
                    LOG.error("ERROR : validAddress adressBookId"
                            + customer.getBillingAddressBookId());
                }
            }

        } else {
            // A positive id is an existing address; it is updated and put on the cart only if it
            // belongs to this customer's book of the same type, otherwise the cart is left as it
            // was.
            if (isShipping) {
                try {
                    if (isInAddressBook(customerAction
                            .getAdressesForAdressBookAndCustomer(
                                    customer.getShippingAddressBookId(),
                                    storeId), defaultAdress.getAddressId())) {
                        customerAction.updateAddress(defaultAdress, storeId);
                        cart.setDefaultAdressDelivery(defaultAdress);
                    } else {
                        LOG.error("ERROR : updateAddress defaultAdressDeliveryId="
                                + defaultAdress.getAddressId());
                    }
                } catch (ActionException e) {
                    LOG.error("ERROR : updateAddress defaultAdressDeliveryId="
                            + defaultAdress.getAddressId());
                }
            }
            // Billing repeats the shipping check against the billing book; for one addressTypeId
            // only one of the two blocks runs.
            if (isBilling) {
                try {
                    if (isInAddressBook(customerAction
                            .getAdressesForAdressBookAndCustomer(
                                    customer.getBillingAddressBookId(),
                                    storeId), defaultAdress.getAddressId())) {
                        customerAction.updateAddress(defaultAdress, storeId);
                        cart.setAddressBilling(defaultAdress);
                    } else {
                        LOG.error("ERROR : updateAddress AdressBillingId="
                                + defaultAdress.getAddressId());
                    }
                } catch (ActionException e) {
                    LOG.error("ERROR : updateAddress AdressBillingId="
                            + defaultAdress.getAddressId());
                }
            }
        }

        // The cart flag picks the next step: FLAG.cart goes back to the delivery page, any other
        // flag goes on to payment.
        if (cart.getFlag() == CartDisplayBean.FLAG.cart) {
            return new ModelAndView(new RedirectView(req.getContextPath()
                    + "/secure/tunnel/delivery.html"));
        } else {
            return new ModelAndView(new RedirectView(req.getContextPath()
                    + "/secure/tunnel/payment.html"));
        }
    }

    /**
     * Indique si l'adresse fait partie du carnet d'adresses donné.
     * 
     * @param addresses
     *            Adresses du carnet d'adresses.
     * @param addressId
     *            Identifiant de l'adresse.
     * @return true si l'adresse appartient au carnet.
     */
    private boolean isInAddressBook(
            final Collection<? extends AddressDisplayBean> addresses,
            final Long addressId) {
        // A null list or a null id can never match, so the address is reported as not in the book.
        if (addresses == null || addressId == null) {
            return false;
        }
        for (AddressDisplayBean address : addresses) {
            // Ids are compared with equals because == on two Long objects compares references; for
            // example two separate Long objects holding 1000 are equal but not ==.
            if (address != null && addressId.equals(address.getAddressId())) {
                return true;
            }
        }
        // An empty list also ends here, so an empty book accepts no update.
        return false;
    }

    /**
     * Setter de la gestion de l'information Client.
     * 
     * @param customerTask
     *            Gestion de l'information Client.
     */
    @Required
    public void setCustomerTask(final CustomerTask customerTask) {
        // Marked @Required because every handler calls customerTask.getCustomer before anything
        // else.
        this.customerTask = customerTask;
    }

    /**
     * Setter de l'action de gestion du compte client.
     * 
     * @param customerAction
     *            Action de gestion du compte client.
     */
    @Required
    public void setCustomerAction(final ICustomerAction customerAction) {
        // Needed by data, display and validAddress for every address book read and write.
        this.customerAction = customerAction;
    }
}
