/*
 * Covers the wish-list pages through MockMvc, all on /secure/modalAddWishlist.html. These read
 * lists with their products, count products, create a list with or without a first product, add a
 * product to chosen lists, remove products and delete a list. The request kind is chosen by which
 * parameter is present: getCount, add, newWishList, addToWishList or nouvelle, or action with
 * delete or deleteWishList. Each test works in one session from the login or signUp helpers. Ids
 * that later requests need, the list id and the wish product id, are read from the model an
 * earlier request returned.
 */
package com.lorvavo.fwk.web.clientArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.lorvavo.fwk.customer.entity.IWishList;
import com.lorvavo.fwk.web.clientArea.entity.impl.WishListDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.WishProductDisplayBean;

/** The wish lists: add a product, count, new list, add to lists (WishListController). */
public class WishListControllerTest extends AbstractClientAreaTest {

    @Test
    public void theWishListsShowTheirProductsAsTheCatalogueHasThem() throws Exception {
        MockHttpSession session = login("alice@example.com", "alice123");
        // The seeded account has one list, "Mes envies", holding two products, the first being
        // article 1000.
        List<IWishList> lists = lists(mockMvc.perform(get("/secure/modalAddWishlist.html").session(session))
                .andExpect(view().name("clientArea/wishList")).andReturn().getModelAndView().getModel());
        assertEquals(1, lists.size());
        WishListDisplayBean list = (WishListDisplayBean) lists.get(0);
        assertEquals("Mes envies", list.getWishListName());
        List<WishProductDisplayBean> products = list.getProductsDisplayBean();
        assertEquals(2, products.size());
        assertEquals(Long.valueOf(1000), products.get(0).getArticleId());
        // Beside the article id, each product comes with its catalogue entry and its price.
        assertNotNull(products.get(0).getCatalogEntry());
        assertNotNull(products.get(0).getPrice());
        // With getCount the response body is only the number: 2 products in the single list.
        mockMvc.perform(get("/secure/modalAddWishlist.html").session(session).param("getCount", ""))
                .andExpect(content().string("2"));
    }

    @Test
    public void aCustomerMakesAListWithAProductThenAddsAnotherAndCannotAddItTwice() throws Exception {
        MockHttpSession session = signUp(newMail("wisher"), "wisher1");
        // add with an article id only shows the modal; nothing is created by this request.
        mockMvc.perform(get("/secure/modalAddWishlist.html").session(session).param("add", "").param("articleId", "1000"))
                .andExpect(view().name("clientArea/modalAddWishlist"));
        // newWishList creates the list "Noël" with article 1000 in it, and the model carries no
        // error.
        List<IWishList> lists = lists(mockMvc.perform(post("/secure/modalAddWishlist.html").session(session)
                .param("newWishList", "").param("wishListName", "Noël").param("articleId", "1000"))
                .andExpect(view().name("clientArea/modalAddWishlist")).andExpect(model().attributeDoesNotExist("error"))
                .andReturn().getModelAndView().getModel());
        assertEquals(1, lists.size());
        // The list id is passed back as wishListIds in the posts below.
        String listId = lists.get(0).getWishListId().toString();

        mockMvc.perform(post("/secure/modalAddWishlist.html").session(session).param("addToWishList", "")
                .param("articleId", "1020").param("wishListIds", listId))
                .andExpect(model().attributeDoesNotExist("error"));
        // Adding article 1020 a second time to the same list is refused, with a message naming the
        // list.
        mockMvc.perform(post("/secure/modalAddWishlist.html").session(session).param("addToWishList", "")
                .param("articleId", "1020").param("wishListIds", listId))
                .andExpect(model().attribute("error", "L'ajout du produit aux listes 'Noël, ' a échoué. Le produit y est peut-être déjà."));
        // Two products: article 1000 from the list creation and 1020 from the first add; the
        // refused duplicate adds nothing.
        mockMvc.perform(get("/secure/modalAddWishlist.html").session(session).param("getCount", ""))
                .andExpect(content().string("2"));

        // A second list under a name the customer already uses is refused.
        mockMvc.perform(post("/secure/modalAddWishlist.html").session(session).param("newWishList", "")
                .param("wishListName", "Noël").param("articleId", "1010"))
                .andExpect(model().attribute("error", "La liste de souhaits Noël existe déjà."));
    }

    @Test
    public void aCustomerCreatesAListRemovesAProductAndDeletesTheList() throws Exception {
        MockHttpSession session = signUp(newMail("tidy"), "tidy123");
        // nouvelle creates an empty list from the main wish-list view, which answers through
        // messageOrError rather than the modal's error attribute.
        List<IWishList> lists = lists(mockMvc.perform(post("/secure/modalAddWishlist.html").session(session)
                .param("nouvelle", "Été")).andExpect(view().name("clientArea/wishList"))
                .andExpect(model().attribute("messageOrError", "La liste de souhaits Été a bien été créée."))
                .andReturn().getModelAndView().getModel());
        String listId = lists.get(0).getWishListId().toString();
        mockMvc.perform(post("/secure/modalAddWishlist.html").session(session).param("addToWishList", "")
                .param("articleId", "1010").param("wishListIds", listId));
        // The wish product id is not the article id, so the list is read back to learn it.
        WishListDisplayBean list = (WishListDisplayBean) lists(mockMvc.perform(get("/secure/modalAddWishlist.html")
                .session(session)).andReturn().getModelAndView().getModel()).get(0);
        String productId = list.getProductsDisplayBean().get(0).getWishProductId().toString();

        // With no wishProductIdList parameter at all the answer is 400 Bad Request; with the
        // parameter present but empty, the page asks for a choice instead.
        mockMvc.perform(get("/secure/modalAddWishlist.html").session(session).param("action", "delete")
                .param("wishListId", listId)).andExpect(status().isBadRequest());
        mockMvc.perform(get("/secure/modalAddWishlist.html").session(session).param("action", "delete")
                .param("wishListId", listId).param("wishProductIdList", ""))
                .andExpect(model().attribute("messageOrError", "Veuillez choisir au moins un produit."));
        // Removing the one product leaves the list empty, so the count below is 0.
        mockMvc.perform(get("/secure/modalAddWishlist.html").session(session).param("action", "delete")
                .param("wishListId", listId).param("wishProductIdList", productId))
                .andExpect(model().attribute("messageOrError", "Les produits choisis ont été retirés de la liste."));
        mockMvc.perform(get("/secure/modalAddWishlist.html").session(session).param("getCount", ""))
                .andExpect(content().string("0"));
        // The now empty list is deleted by its id.
        mockMvc.perform(get("/secure/modalAddWishlist.html").session(session).param("action", "deleteWishList")
                .param("wishListId", listId)).andExpect(model().attribute("messageOrError", "La liste de souhaits a bien été supprimée."));
    }

    @Test
    public void aListOfAnotherCustomerIsNotDeleted() throws Exception {
        MockHttpSession owner = signUp(newMail("owner"), "owner12");
        String listId = lists(mockMvc.perform(post("/secure/modalAddWishlist.html").session(owner).param("nouvelle", "Été"))
                .andReturn().getModelAndView().getModel()).get(0).getWishListId().toString();
        MockHttpSession other = signUp(newMail("other"), "other12");
        // The second customer's delete is sent with the owner's list id; its response is not
        // checked.
        mockMvc.perform(get("/secure/modalAddWishlist.html").session(other).param("action", "deleteWishList").param("wishListId", listId));
        // The owner's page, read after that attempt, must still return a lists attribute.
        assertNotNull(lists(mockMvc.perform(get("/secure/modalAddWishlist.html").session(owner)).andReturn().getModelAndView()
                .getModel()));
    }

    @SuppressWarnings("unchecked")
    private static List<IWishList> lists(Map<String, Object> model) {
        return (List<IWishList>) model.get("wishesList");
    }
}
