/*
 * Checks the customer pages for orders and returns through MockMvc on seeded orders. The first
 * customer has two orders: one delivered, with return demand 1 received and repaid, and one still
 * open; the second customer has one order. Before each test a JdbcTemplate is built on the
 * injected dataSource and the first customer logs in, and that session is passed to every request
 * that needs it. Views are checked through their model beans, the return PDF through iText text
 * extraction, and saved return lines straight in ord_line_return_demand. Requests without a
 * session, or from the second customer on the first customer's order and demand, must redirect to
 * a login or home page, and the refused return posts must add no demand.
 */
package com.lorvavo.fwk.web.clientArea.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.servlet.ModelAndView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.lorvavo.fwk.order.entity.ILineReturnDemand;
import com.lorvavo.fwk.order.entity.IReturnDemand;
import com.lorvavo.fwk.web.clientArea.AbstractClientAreaTest;
import com.lorvavo.fwk.web.clientArea.entity.impl.OrderDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.OrderLineDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.ReturnDemandDisplayBean;

/**
 * The customer's orders and returns (ViewOrders, ViewOrderDetails, PrintOrder, ReturnItems,
 * ConfirmReturnDemand, MyReturns, ReturnDetails, PrintRecapReturnDemand, DownloadPdfForReturnDemand), on the
 * shipped orders of alice (5000, delivered, with the return demand 1 received and repaid; 5001) and bob (5002).
 * Return demands are only made here on order 5001.
 */
public class OrdersAndReturnsTest extends AbstractClientAreaTest {

    /**
     * Injected from the test's Spring context and used to build jdbc.
     */
    @Autowired
    private DataSource dataSource;

    /**
     * Rebuilt before each test; reads the rows the controllers wrote.
     */
    private JdbcTemplate jdbc;

    /**
     * Session of the first seeded customer, logged in before each test.
     */
    private MockHttpSession alice;

    @Before
    public void aliceLogsIn() throws Exception {
        jdbc = new JdbcTemplate(dataSource);
        alice = login("alice@example.com", "alice123");
    }

    /**
     * Keeps the list order, so an index here is the order's position on the page.
     */
    private static List<Long> orderIds(List<OrderDisplayBean> orders) {
        List<Long> ids = new ArrayList<Long>();
        for (OrderDisplayBean order : orders) {
            ids.add(order.getOrderId());
        }
        return ids;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theCustomerSeesHisOrdersOnly() throws Exception {
        ModelAndView mav = mockMvc.perform(get("/secure/orders.html").session(alice))
                .andExpect(view().name("clientArea/viewOrders")).andReturn().getModelAndView();
        List<OrderDisplayBean> orders = (List<OrderDisplayBean>) mav.getModel().get("orderList");
        List<Long> ids = orderIds(orders);
        // The ids go in the failure message when either expected order is missing.
        assertTrue(ids.toString(), ids.contains(5000L) && ids.contains(5001L));
        // Order 5002 belongs to the other customer and must not be listed.
        assertFalse(ids.contains(5002L));
        // newest first, with their status and lines
        assertTrue(ids.indexOf(5001L) < ids.indexOf(5000L));
        OrderDisplayBean order5000 = orders.get(ids.indexOf(5000L));
        assertEquals("Livrée", order5000.getStatusOrder().getWordingFO());
        // Order 5000 is delivered and has two lines.
        assertEquals(2, order5000.getNbOrderLine());
        // Without a session the page redirects to the login.
        mockMvc.perform(get("/secure/orders.html")).andExpect(redirectedUrl("/secure/login.html"));
    }

    @Test
    public void theDetailsShowTheLinesTheirDiscountsAndThePayment() throws Exception {
        OrderDisplayBean order = (OrderDisplayBean) mockMvc.perform(get("/secure/orderDetails.html").param("orderId", "5001")
                .session(alice)).andExpect(view().name("clientArea/viewOrderDetails")).andReturn().getModelAndView()
                .getModel().get("order");
        assertEquals("Enregistrée", order.getStatusOrder().getWordingFO());
        assertEquals(2, order.getOrderLines().size());
        // The second line of 5001 is still pending while the order itself is registered, and it
        // carries one discount.
        OrderLineDisplayBean top = order.getOrderLines().get(1);
        assertEquals("Top Ava", top.getWordingProduct());
        assertEquals("En attente", top.getStatusOrder().getWordingFO());
        assertEquals(1, top.getDiscountsForLineOrder().size());
        // compareTo rather than equals, because BigDecimal equals also compares scale: 79.80 and
        // 79.8 are equal by compareTo but not by equals.
        assertEquals(0, new BigDecimal("79.80").compareTo(order.getTotalItems()));
        assertEquals("PAYPAL", order.getTransactions().get(0).getInstancePaymentBiz());
        assertEquals("Paiement sur le site de la banque", order.getTransactions().get(0).getLibelleTypeTransaction());
        assertEquals("Martin", order.getAddressBilling().getLastName());
        // An unknown order id makes perform throw; the AssertionError from fail is an Error, not
        // an Exception, so the catch cannot hide it.
        try {
            mockMvc.perform(get("/secure/orderDetails.html").param("orderId", "4999").session(alice));
            fail("no order 4999");
        } catch (Exception e) {
            // the code answers with an error
        }
    }

    @Test
    public void thePrintedOrderIsTheOrder() throws Exception {
        OrderDisplayBean order = (OrderDisplayBean) mockMvc.perform(get("/secure/printOrder.html").param("orderId", "5000")
                .session(alice)).andExpect(view().name("clientArea/printOrder")).andReturn().getModelAndView().getModel().get("order");
        assertEquals(Long.valueOf(5000), order.getOrderId());
        assertEquals(2, order.getOrderLines().size());
        // The printed order also needs a session.
        mockMvc.perform(get("/secure/printOrder.html").param("orderId", "5000")).andExpect(redirectedUrl("/secure/login.html"));
    }

    @Test
    public void theReturnPageMarksTheLinesAlreadyAskedFor() throws Exception {
        ModelAndView mav = mockMvc.perform(get("/secure/returnItems.html").param("orderId", "5000").session(alice))
                .andExpect(view().name("clientArea/returnItems")).andReturn().getModelAndView();
        OrderDisplayBean order = (OrderDisplayBean) mav.getModel().get("order");
        assertEquals(Long.valueOf(50001), order.getOrderLines().get(0).getOrderLineId());
        assertEquals(null, order.getOrderLines().get(0).getIsReturnDemandExist());
        assertEquals(Boolean.TRUE, order.getOrderLines().get(1).getIsReturnDemandExist());
        // The return causes offered on the page: four in the test data.
        assertEquals(4, ((List<?>) mav.getModel().get("returnCauseList")).size());
    }

    @Test
    public void aReturnDemandWithoutLinesIsAskedAgain() throws Exception {
        // the page's form as the shop reads it: in UTF-8 (web.xml's encoding filter)
        mockMvc.perform(post("/secure/returnItems.html").session(alice).locale(Locale.FRENCH).characterEncoding("UTF-8")
                .param("orderId", "5001")
                .param("returnCause", "1"))
                .andExpect(redirectedUrl("/secure/returnItems.html?orderId=5001&error=Veuillez+cocher+au+moins+un+article+%C3%A0+retourner."));
    }

    @Test
    public void aReturnDemandIsSavedWithItsLinesAndConfirmed() throws Exception {
        String url = mockMvc.perform(post("/secure/returnItems.html").session(alice).param("orderId", "5001")
                .param("returned", "1").param("returnCause", "2").param("returnCause50012", "3").param("quantity50012", "1"))
                .andReturn().getResponse().getRedirectedUrl();
        assertTrue(url, url.startsWith("/secure/confirmReturnDemand.html?returnDemandId="));
        // The new demand id is what follows the first '=': "...?returnDemandId=7" gives 7.
        long id = Long.parseLong(url.substring(url.indexOf('=') + 1));
        // queryForMap throws unless exactly one row matches, so the demand must have exactly one
        // saved line.
        Map<String, Object> line = jdbc.queryForMap("SELECT * FROM ord_line_return_demand WHERE return_demand_id = ?", id);
        assertEquals(50012L, ((Number) line.get("order_line_id")).longValue());
        assertEquals(3L, ((Number) line.get("return_cause_id")).longValue());

        ModelAndView mav = mockMvc.perform(get(url).session(alice)).andExpect(view().name("clientArea/confirmReturnDemand"))
                .andReturn().getModelAndView();
        ReturnDemandDisplayBean demand = (ReturnDemandDisplayBean) mav.getModel().get("returnDemand");
        assertEquals(Long.valueOf(5001), demand.getOrderId());
        // Cause 2, posted for the demand, shows as "Taille trop grande"; cause 3, posted for the
        // line, shows as "Article abîmé".
        assertEquals("Taille trop grande", demand.getReturnDemandCause().getCauseReturnWording());
        ILineReturnDemand returned = demand.getLinesReturnDemand().get(0);
        assertEquals("Top Ava", returned.getWordingProduct());
        assertEquals("Article abîmé", returned.getReturnCause().getCauseReturnWording());
        // The confirmation page also carries the order the demand belongs to.
        assertEquals(Long.valueOf(5001), ((OrderDisplayBean) mav.getModel().get("order")).getOrderId());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void myReturnsShowTheReturnReceivedAndItsRepayment() throws Exception {
        List<IReturnDemand> demands = (List<IReturnDemand>) mockMvc.perform(get("/secure/myReturns.html").session(alice))
                .andExpect(view().name("clientArea/myReturns")).andReturn().getModelAndView().getModel().get("returnDemandList");
        IReturnDemand first = null;
        // The list may also hold demands that other tests created on order 5001, so demand 1 is
        // looked up by id rather than by position.
        for (IReturnDemand demand : demands) {
            if (demand.getReturnDemandId() == 1L) {
                first = demand;
            }
        }
        assertNotNull(first);
        // Demand 1 led to return R5000-1, repaid 24.90, compared with compareTo so that scale does
        // not matter.
        assertEquals("R5000-1", first.getReturn().getNumReturnBiz());
        assertEquals(0, new BigDecimal("24.90").compareTo(first.getReturn().getRepayment().getAmount()));
    }

    @Test
    public void theReturnDetailsAndItsPrintedRecapShowTheDemand() throws Exception {
        ReturnDemandDisplayBean demand = (ReturnDemandDisplayBean) mockMvc.perform(get("/secure/returnDetails.html")
                .param("returnDemandId", "1").session(alice)).andExpect(view().name("clientArea/returnDetails"))
                .andReturn().getModelAndView().getModel().get("returnDemand");
        // Demand 1 returned one item, with the cause "Taille trop petite".
        assertEquals("Taille trop petite", demand.getLinesReturnDemand().get(0).getReturnCause().getCauseReturnWording());
        assertEquals(Long.valueOf(1), demand.getLinesReturnDemand().get(0).getQuantityReturn());

        // action=print selects the printable recap, which carries the order as well as the demand.
        Map<String, Object> model = mockMvc.perform(get("/secure/printRecapReturnDemand.html").param("action", "print")
                .param("returnDemandId", "1").session(alice)).andExpect(view().name("clientArea/printRecapReturnDemand"))
                .andReturn().getModelAndView().getModel();
        assertEquals(Long.valueOf(5000), ((OrderDisplayBean) model.get("order")).getOrderId());
        assertEquals(Long.valueOf(1), ((ReturnDemandDisplayBean) model.get("returnDemand")).getReturnDemandId());
        // Without a session this page redirects home rather than to the login.
        mockMvc.perform(get("/secure/printRecapReturnDemand.html").param("action", "print").param("returnDemandId", "1"))
                .andExpect(redirectedUrl("/homePage.html"));
    }

    @Test
    public void theReturnPdfIsTheFormFilledWithTheDemand() throws Exception {
        MockHttpServletResponse res = mockMvc.perform(get("/secure/downloadPdfForReturnDemand.html").param("returnDemandId", "1")
                .session(alice)).andExpect(status().isOk()).andReturn().getResponse();
        byte[] pdf = res.getContentAsByteArray();
        // The response declares a content length, and the body must match it.
        assertEquals(pdf.length, res.getContentLength());
        PdfReader reader = new PdfReader(pdf);
        assertEquals(1, reader.getNumberOfPages());
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        // Each seeded value of the order, the customer, the address, the product and the cause
        // must appear in the text of the single page; the failure message includes the whole
        // extracted text.
        for (String value : new String[] { "5000", "2024-11-10", "Alice", "12 rue de Rivoli", "3700000010101", "Top Ava",
                "Blanc", "SIZE_SMALL", "Taille trop petite" }) {
            assertTrue(value + " in " + text, text.contains(value));
        }
        // With no session and an unknown demand, the expected redirect is "/.html".
        mockMvc.perform(get("/secure/downloadPdfForReturnDemand.html").param("returnDemandId", "999"))
                .andExpect(redirectedUrl("/.html"));
    }

    @Test
    public void theOrderOfAnotherCustomerIsRefused() throws Exception {
        MockHttpSession bob = login("bob@example.com", "bob12345");
        // The second customer asking for the first customer's order is sent to the login, like a
        // request without a session.
        mockMvc.perform(get("/secure/orderDetails.html").param("orderId", "5001").session(bob))
                .andExpect(redirectedUrl("/secure/login.html"));
        mockMvc.perform(get("/secure/printOrder.html").param("orderId", "5001").session(bob))
                .andExpect(redirectedUrl("/secure/login.html"));
        mockMvc.perform(get("/secure/returnItems.html").param("orderId", "5001").session(bob))
                .andExpect(redirectedUrl("/secure/login.html"));
        // Counted before the refused posts and compared after them, so demands that other tests
        // create on 5001 do not matter.
        int demands = jdbc.queryForInt("SELECT COUNT(*) FROM ord_return_demand WHERE order_id = 5001");
        mockMvc.perform(post("/secure/returnItems.html").session(bob).param("orderId", "5001").param("returned", "1")
                .param("returnCause", "2").param("returnCause50012", "3").param("quantity50012", "1"))
                .andExpect(redirectedUrl("/secure/login.html"));
        // The same post with no session at all.
        mockMvc.perform(post("/secure/returnItems.html").param("orderId", "5001").param("returned", "1")
                .param("returnCause", "2").param("returnCause50012", "3").param("quantity50012", "1"))
                .andExpect(redirectedUrl("/secure/login.html"));
        assertEquals(demands, jdbc.queryForInt("SELECT COUNT(*) FROM ord_return_demand WHERE order_id = 5001"));
    }

    @Test
    public void theReturnDemandOfAnotherCustomerIsRefused() throws Exception {
        MockHttpSession bob = login("bob@example.com", "bob12345");
        // Each page of demand 1, the PDF included, redirects the second customer to the login; the
        // last request shows the PDF does the same without a session.
        mockMvc.perform(get("/secure/returnDetails.html").param("returnDemandId", "1").session(bob))
                .andExpect(redirectedUrl("/secure/login.html"));
        mockMvc.perform(get("/secure/confirmReturnDemand.html").param("returnDemandId", "1").session(bob))
                .andExpect(redirectedUrl("/secure/login.html"));
        mockMvc.perform(get("/secure/printRecapReturnDemand.html").param("action", "print").param("returnDemandId", "1")
                .session(bob)).andExpect(redirectedUrl("/secure/login.html"));
        mockMvc.perform(get("/secure/downloadPdfForReturnDemand.html").param("returnDemandId", "1").session(bob))
                .andExpect(redirectedUrl("/secure/login.html"));
        mockMvc.perform(get("/secure/downloadPdfForReturnDemand.html").param("returnDemandId", "1"))
                .andExpect(redirectedUrl("/secure/login.html"));
    }
}
