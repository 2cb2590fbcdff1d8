/*
 * Tests the tunnel's address modal for delivery addresses (addressTypeId 1). A GET renders
 * tunnel/modalModifyAddress with the customer's addresses in the model, action=data answers a
 * single address as JSON, and a POST saves an address and redirects back to the delivery step. In
 * a POST, addressId 0 adds a new book entry, the id of one of the customer's addresses updates
 * that entry, and an id outside the customer's book leaves the delivery address as it was.
 * addresses() reads the model list; the tests pick entries from it by index, relying on the
 * account address coming first and the book entries after it.
 */
package com.lorvavo.fwk.web.tunnel.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.lorvavo.fwk.web.clientArea.entity.impl.AddressDisplayBean;
import com.lorvavo.fwk.web.tunnel.AbstractTunnelDeliveryTest;

/**
 * The delivery or billing address changed in the tunnel (/secure/tunnel/modifyAddress.html), among
 * the customer's account address and address book (Alice: 1 Paris, 2 Versailles for delivery, 3 billing).
 */
public class ModifyAddressControllerTest extends AbstractTunnelDeliveryTest {

    @Test
    public void theAddressesToChooseFromAreListed() throws Exception {
        MockHttpSession session = alice();
        // The model also carries addressTypeId as a Long and the default address the modal starts
        // from.
        mockMvc.perform(get("/secure/tunnel/modifyAddress.html").session(session).param("addressTypeId", "1"))
                .andExpect(status().isOk()).andExpect(view().name("tunnel/modalModifyAddress"))
                .andExpect(model().attribute("addressTypeId", 1L)).andExpect(model().attributeExists("defaultAdress"));
        // wordings() prints the labels in list order: the account address, then the two book
        // entries.
        assertEquals("[Adresse du compte, Maison, Bureau]", wordings(addresses(session)).toString());

        // adId picks a single address, which comes back as a JSON map.
        Map<?, ?> versailles = (Map<?, ?>) json(get("/secure/tunnel/modifyAddress.html").session(session)
                .param("action", "data").param("addressTypeId", "1").param("adId", "2"));
        assertEquals("3 place d'Armes", versailles.get("addressLine1"));
        // an address of another customer is not given
        assertNull(json(get("/secure/tunnel/modifyAddress.html").session(session).param("action", "data")
                .param("addressTypeId", "1").param("adId", "4")));
    }

    @Test
    public void aNewAddressIsAddedToTheBookThenChanged() throws Exception {
        // A freshly signed-up customer has no book entries, so the list below holds only the
        // account address and the new one.
        MockHttpSession session = newCustomerAtDelivery("1020");
        // addressId 0 adds a new entry instead of updating one.
        mockMvc.perform(post("/secure/tunnel/modifyAddress.html").session(session).param("addressTypeId", "1")
                .param("addressId", "0").param("wording", "Bureau").param("firstName", "Claire").param("lastName", "Petit")
                .param("addressLine1", "3 place d'Armes").param("zipCode", "78000").param("city", "Versailles")
                .param("countryId", "1"))
                .andExpect(redirectedUrl("/secure/tunnel/delivery.html"));
        // Saving also makes the new address the cart's default delivery address.
        assertEquals("78000", ((AddressDisplayBean) cart(session).getDefaultAdressDelivery()).getZipCode());
        List<AddressDisplayBean> addresses = addresses(session);
        assertEquals("[Adresse du compte, Bureau]", wordings(addresses).toString());

        // Index 1 is the entry just added, after the account address.
        Long addressId = addresses.get(1).getAddressId();
        mockMvc.perform(post("/secure/tunnel/modifyAddress.html").session(session).param("addressTypeId", "1")
                .param("addressId", addressId.toString()).param("wording", "Bureau").param("firstName", "Claire")
                .param("lastName", "Petit").param("addressLine1", "10 rue de Rivoli").param("zipCode", "75004")
                .param("city", "Paris").param("countryId", "1"))
                .andExpect(redirectedUrl("/secure/tunnel/delivery.html"));
        // The entry at index 1 now carries the Paris zip code posted for it.
        assertEquals("75004", addresses(session).get(1).getZipCode());
        // the delivery step offers what the new address can take: Chronopost in Paris
        @SuppressWarnings("unchecked")
        List<Object> services = (List<Object>) mockMvc.perform(get("/secure/tunnel/delivery.html").session(session))
                .andReturn().getModelAndView().getModel().get("serviceTransports");
        // Four services here, one more than the three the Lyon address gets in
        // DeliveryControllerTest, because the address is now in Paris.
        assertEquals(4, services.size());
    }

    @Test
    public void aBookAddressChangedWithTheFieldsOfTheFormKeepsItsPhoneAndCivility() throws Exception {
        MockHttpSession session = alice();
        // Index 2 is the third entry, labelled Bureau; its fields fill the form posted below.
        AddressDisplayBean office = addresses(session).get(2);
        // what tunnel/modalModifyAddress posts for the chosen address: all its fields, one of them changed
        mockMvc.perform(post("/secure/tunnel/modifyAddress.html").session(session).param("addressTypeId", "1")
                .param("addressId", "2").param("wording", office.getWording()).param("codeCivilityId", "2")
                .param("firstName", office.getFirstName()).param("lastName", office.getLastName()).param("company", "")
                .param("addressLine1", office.getAddressLine1()).param("addressLine2", "Bâtiment B").param("zipCode", office.getZipCode())
                .param("city", office.getCity()).param("phone", office.getPhone()).param("mobile", "")
                .param("countryId", "1").param("addressLine3", "").param("addressLine4", "").param("function", "")
                .param("complementInfo", "").param("email", "").param("fax", ""))
                .andExpect(redirectedUrl("/secure/tunnel/delivery.html"));
        // Read again after saving, so the assertions see the stored values and not the bean read
        // before the POST.
        office = addresses(session).get(2);
        assertEquals("Bâtiment B", office.getAddressLine2());
        // The phone, posted back as it was read, is kept, and so is the civility code 2 that was
        // posted.
        assertEquals("0130000001", office.getPhone());
        assertEquals(Long.valueOf(2), office.getCodeCivilityId());
    }

    @Test
    public void anAddressOutsideTheBookIsNotTaken() throws Exception {
        MockHttpSession session = alice();
        // addressId 4 is not in this customer's book; the POST still redirects to the step, so
        // only the cart shows that it was ignored.
        mockMvc.perform(post("/secure/tunnel/modifyAddress.html").session(session).param("addressTypeId", "1")
                .param("addressId", "4").param("addressLine1", "8 quai Saint-Antoine").param("zipCode", "69002")
                .param("city", "Lyon").param("countryId", "1"))
                .andExpect(redirectedUrl("/secure/tunnel/delivery.html"));
        // The default delivery address keeps the Paris zip code it had before the POST.
        assertEquals("75001", ((AddressDisplayBean) cart(session).getDefaultAdressDelivery()).getZipCode());
    }

    @SuppressWarnings("unchecked")
    private List<AddressDisplayBean> addresses(MockHttpSession session) throws Exception {
        // Only the model of this GET is read; neither status nor view is checked here.
        return (List<AddressDisplayBean>) mockMvc.perform(get("/secure/tunnel/modifyAddress.html").session(session)
                .param("addressTypeId", "1")).andReturn().getModelAndView().getModel().get("addresses");
    }

    private static List<String> wordings(List<AddressDisplayBean> addresses) {
        List<String> wordings = new ArrayList<String>();
        // Labels are collected in list order so that the printed list also checks the order of the
        // entries.
        for (AddressDisplayBean address : addresses) {
            wordings.add(address.getWording());
        }
        return wordings;
    }
}
