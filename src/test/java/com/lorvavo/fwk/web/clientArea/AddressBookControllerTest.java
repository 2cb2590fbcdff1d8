/*
 * Checks the address book through its pages: the list shown for a demo customer, and adding,
 * changing, making default and deleting shipping addresses for a customer signed up by the test.
 * Every check of the book reloads it through book(), which returns the model of the book page, and
 * shipping() picks the shipping list from that model. The tests depend on the list keeping the
 * order in which addresses were added. The last test makes sure one customer's address id reaches
 * neither another customer's form nor delete.
 */
package com.lorvavo.fwk.web.clientArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.lorvavo.fwk.web.clientArea.entity.impl.AddressDisplayBean;

/** The address book, its default address, deleting, adding and changing an address
 * (AddressBookController, AddOrModifyAddressController). */
public class AddressBookControllerTest extends AbstractClientAreaTest {

    @Test
    public void theBookShowsTheBillingAddressAndTheShippingAddresses() throws Exception {
        // The first demo customer is only read here, so her book keeps the same content on every
        // run.
        MockHttpSession session = login("alice@example.com", "alice123");
        Map<String, Object> model = mockMvc.perform(get("/secure/addressBook.html").session(session))
                .andExpect(view().name("/clientArea/addressBook")).andReturn().getModelAndView().getModel();
        // The model key is spelled "bilingAddress", and the test must use that exact key.
        assertEquals("Facturation", ((AddressDisplayBean) model.get("bilingAddress")).getWording());
        List<AddressDisplayBean> shipping = shipping(model);
        assertEquals(2, shipping.size());
        // The default shipping address comes first in the list and is the only one flagged as
        // default.
        assertEquals("Maison", shipping.get(0).getWording());
        assertTrue(shipping.get(0).getIsDefaultAddress());
        assertFalse(shipping.get(1).getIsDefaultAddress());
    }

    @Test
    public void aCustomerAddsTwoAddressesChangesOneMakesItTheDefaultAndDeletesTheOther() throws Exception {
        // A customer of its own, so adding and deleting addresses never touches the demo
        // customers.
        MockHttpSession session = signUp(newMail("mover"), "mover12");
        // The form for a new shipping address also needs the list of countries in its model.
        mockMvc.perform(get("/secure/addOrModifyAddress.html").session(session).param("addressType", "shipping"))
                .andExpect(view().name("/clientArea/addOrModifyAddress"))
                .andExpect(model().attributeExists("countries"));
        for (String city : new String[] { "Lyon", "Paris" }) {
            // Both addresses are added as not default; the redirect message is compared in its
            // URL-encoded form, so changing its text or encoding breaks this line.
            mockMvc.perform(post("/secure/addOrModifyAddress.html").session(session).param("wording", city)
                    .param("firstName", "Claire").param("lastName", "Petit").param("addressLine1", "1 rue Neuve")
                    .param("zipCode", "69002").param("city", city).param("countryId", "1").param("isDefaultAddress", "false"))
                    .andExpect(redirectedUrl("/secure/addressBook.html?message=Mis+%E0+jour+effectu%E9e"));
        }
        // The two new addresses come back in adding order, Lyon then Paris, which the ids below
        // rely on.
        List<AddressDisplayBean> shipping = shipping(book(session));
        assertEquals(2, shipping.size());
        Long lyon = shipping.get(0).getAddressId();
        Long paris = shipping.get(1).getAddressId();

        // Sending addressId changes that address instead of adding a third; isDefaultAddress is
        // not sent this time.
        mockMvc.perform(post("/secure/addOrModifyAddress.html").session(session).param("addressId", paris.toString())
                .param("wording", "Paris").param("firstName", "Claire").param("lastName", "Petit")
                .param("addressLine1", "9 rue de la Paix").param("zipCode", "75002").param("city", "Paris").param("countryId", "1"))
                .andExpect(redirectedUrl("/secure/addressBook.html?message=Mis+%E0+jour+effectu%E9e"));
        // Making an address the default is a GET on the book itself, answered with the book view
        // rather than a redirect.
        mockMvc.perform(get("/secure/addressBook.html").session(session).param("action", "defaultAddress")
                .param("addressId", paris.toString())).andExpect(view().name("/clientArea/addressBook"));
        shipping = shipping(book(session));
        // The list order stays the same after the change, so Paris is still second and now holds
        // the new street.
        assertEquals("9 rue de la Paix", shipping.get(1).getAddressLine1());
        assertTrue(shipping.get(1).getIsDefaultAddress());
        // Setting Paris as default removes the flag from Lyon: there is only one default.
        assertFalse(shipping.get(0).getIsDefaultAddress());

        // Deleting goes through a GET with action=deleteAddress; its answer is not checked, only
        // the book that follows.
        mockMvc.perform(get("/secure/addressBook.html").session(session).param("action", "deleteAddress")
                .param("addressId", lyon.toString()));
        shipping = shipping(book(session));
        assertEquals(1, shipping.size());
        // Only Paris is left, under the same id it had before the change.
        assertEquals(paris, shipping.get(0).getAddressId());
    }

    @Test
    public void anAddressOfAnotherCustomerIsNeitherShownNorDeleted() throws Exception {
        // Address 2 belongs to the first demo customer, as the count of her two shipping addresses
        // at the end shows.
        MockHttpSession session = signUp(newMail("other"), "other12");
        Object address = mockMvc.perform(get("/secure/addOrModifyAddress.html").session(session).param("addressType", "shipping")
                .param("addressId", "2")).andReturn().getModelAndView().getModel().get("address");
        // The form of another customer's address gets no address in its model.
        assertNull(address);
        // A delete of another customer's address is sent, then checked through that customer's
        // book.
        mockMvc.perform(get("/secure/addressBook.html").session(session).param("action", "deleteAddress").param("addressId", "2"));
        MockHttpSession alice = login("alice@example.com", "alice123");
        // The first demo customer still has both shipping addresses, so the delete was refused.
        assertEquals(2, shipping(book(alice)).size());
    }

    /**
     * Reloads the book page and returns its whole model, so every check reads the state after the
     * last request.
     */
    private Map<String, Object> book(MockHttpSession session) throws Exception {
        return mockMvc.perform(get("/secure/addressBook.html").session(session)).andReturn().getModelAndView().getModel();
    }

    @SuppressWarnings("unchecked")
    private static List<AddressDisplayBean> shipping(Map<String, Object> model) {
        // The unchecked cast relies on the book page storing a list of AddressDisplayBean under
        // this key.
        return (List<AddressDisplayBean>) model.get("shippingAddressList");
    }
}
