/*
 * Drives the product review controller at /productReview.html through MockMvc, where the "action"
 * parameter picks the handler: displayReviews, displayFormReview, displayPostFormReview, or none
 * for the menu. The tests then check the model each view receives. The reviews helper builds a
 * displayReviews request for one product, and the two model overloads assert status 200 and the
 * view name before returning the model map, so each test also fails on a wrong view. The posting
 * tests write to the database, then read back both through JdbcTemplate and through a fresh
 * displayReviews request. Each posting test uses its own product id, so those checks start from no
 * rows.
 */
package com.lorvavo.fwk.web.review.controller.multiaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.lorvavo.fwk.review.entity.ICriterion;
import com.lorvavo.fwk.review.entity.IOptionOrNote;
import com.lorvavo.fwk.review.entity.IReview;
import com.lorvavo.fwk.review.entity.impl.Review;
import com.lorvavo.fwk.web.AbstractShopWebTest;

/**
 * The reviews of the products (class 1, sub-class 3) on the shipped reviews (db/020_review): product 100 has three
 * activated reviews and one awaiting moderation. Criteria: 1 general rating, 2 general comment, 3 quality (rated and
 * commented), 4 fit (rated), 5 recommendation (general), 6 worn for (recommendation). The reviews posted here are
 * about products of their own (9100..), so that the shipped ones stay as they are.
 */
public class ProductReviewControllerMultiActionTest extends AbstractShopWebTest {

    /**
     * Used to query the review tables directly, so that the controller's writes are checked apart
     * from its own read path.
     */
    @Autowired
    private DataSource dataSource;

    @Test
    public void theReviewsOfAProductAreShownByDate() throws Exception {
        Map<String, Object> model = model(reviews(100L).param("finderType", "date"));
        // the review awaiting moderation (Bob) is left out; the newest first
        assertEquals("[Léa, Camille, Alice]", pseudonyms(model).toString());
        // generalAvg is the mean of the general ratings of the shown reviews: the expected 13/3
        // (about 4.333) means the three activated reviews add up to 13, with Bob's unmoderated one
        // not counted.
        assertEquals(13.0 / 3, (Double) model.get("generalAvg"), 0.0001);
        assertEquals(3, model.get("reviewCount"));
        // The date finder pages its results; the three reviews fit on one page.
        assertEquals(1, model.get("nbPages"));
        assertEquals("Robe Lina", model.get("productName"));
        // The finder type sent is echoed into the model, so the view can keep the chosen sort.
        assertEquals("date", model.get("finderType"));
    }

    @Test
    public void aReviewGathersItsRatingsCommentsAndRecommendations() throws Exception {
        // The index follows the date order checked in the first test (Léa, Camille, Alice): 1 is
        // Camille and 2 is Alice.
        List<IReview> reviews = reviewList(model(reviews(100L).param("finderType", "date")));
        Review camille = (Review) reviews.get(1);
        // general rating 4 stars, quality 3 without comment, fit "runs small", recommended, worn for evenings
        assertEquals(Integer.valueOf(4), camille.getGeneralRating().getValue());
        assertEquals("4 étoiles", camille.getGeneralRating().getOptionOrNoteDescription().getText());
        assertEquals("Très jolie robe, mais prenez une taille au-dessus.", camille.getGeneralComment().getText());
        // One couple per rating-or-comment criterion the review answered, quality first and then
        // fit, so index 0 is quality.
        assertEquals(2, camille.getRatingAndCommentCouple().size());
        assertEquals("Qualité", camille.getRatingAndCommentCouple().get(0).getCriterion().getCriterionDescription().getText());
        // A criterion rated without a comment keeps a null comment in its couple, not an empty
        // one.
        assertNull(camille.getRatingAndCommentCouple().get(0).getComment());
        assertEquals("Oui", camille.getGeneralRecommendation().getOptionOrNoteDescription().getText());
        // getRecommendations holds only the answers to the non-general recommendation criteria
        // (worn for), while the general one has its own getter.
        assertEquals(1, camille.getRecommendations().size());
        assertEquals("Les soirées", camille.getRecommendations().get(0).getOptionOrNoteDescription().getText());
        // the average of the criteria other than the general one: quality 3 and fit 1
        assertEquals(2.0f, camille.getAverageCriterionRating(), 0.0001f);
        // Alice commented the quality too: her couple holds the rating and the comment
        Review alice = (Review) reviews.get(2);
        assertEquals("Coutures soignées, aucun fil qui dépasse après plusieurs lavages.",
                alice.getRatingAndCommentCouple().get(0).getComment().getText());
        // Index 0 is the quality couple, as for Camille.
        assertEquals(Integer.valueOf(5), alice.getRatingAndCommentCouple().get(0).getRating().getValue());
    }

    @Test
    public void theRandomChoiceTakesTheActivatedReviews() throws Exception {
        // No finderType is sent, so the controller falls back to "random", as the next assertion
        // shows.
        Map<String, Object> model = model(reviews(101L));
        assertEquals("random", model.get("finderType"));
        List<String> pseudonyms = pseudonyms(model);
        // The random order is not fixed, so membership is checked instead of order.
        assertEquals(2, pseudonyms.size());
        assertTrue(pseudonyms.contains("Alice") && pseudonyms.contains("Inès"));
        // The random choice has no paging, so no page count is put in the model.
        assertNull(model.get("nbPages"));
    }

    @Test
    public void aProductWithoutReviewShowsNone() throws Exception {
        Map<String, Object> model = model(reviews(9100L).param("finderType", "date"));
        assertTrue(reviewList(model).isEmpty());
        // With no rating to average, generalAvg is null rather than zero, while the product name
        // is still found.
        assertNull(model.get("generalAvg"));
        assertEquals("Autre", model.get("productName"));
    }

    @Test
    public void theFormOffersTheCriteriaAndTheirOptions() throws Exception {
        // Asks for the empty form of product 100 in store 1, shown by the view review/review.
        Map<String, Object> model = model(get("/productReview.html").param("action", "displayFormReview").param("classId", "1")
                .param("subClassId", "3").param("objectInstanceId", "100").param("langueId", "1").param("storeId", "1"), "review/review");
        // Under its plural key the model holds a single criterion, whose five options are the
        // general rating values offered.
        ICriterion generalRating = (ICriterion) model.get("generalRatingCriterions");
        assertEquals(5, generalRating.getOptionOrNotes().size());
        assertEquals("Votre avis", ((ICriterion) model.get("generalCommentCriterion")).getCriterionDescription().getText());
        // Compares criterion labels, not their descriptions, in the order the model gives them.
        assertEquals("[QUALITE, TAILLE]", labels(criteria(model, "ratingOrCommentCriterions")).toString());
        List<ICriterion> recoCriterions = criteria(model, "recoCriterions");
        assertEquals("[RECOMMANDATION, PORTE_POUR]", labels(recoCriterions).toString());
        // Index 1 is PORTE_POUR, as listed just above; its first option is an answer offered for
        // it.
        assertEquals("Le travail", recoCriterions.get(1).getOptionOrNotes().get(0).getOptionOrNoteDescription().getText());
    }

    @Test
    public void aPostedReviewIsActivatedAndCounted() throws Exception {
        // The field names carry criterion ids: generalCommentCriterionId ties the comment to
        // criterion 2; "rating" sends one value per rated criterion, the string "null" for the one
        // left unrated; commentCriterion 3 names the field commentCriterions3 that holds its
        // comment; recoCriterions 6 names userRecommendation6, a free answer typed in.
        Map<String, Object> model = model(post("/productReview.html").param("action", "displayPostFormReview")
                .param("classId", "1").param("subClassId", "3").param("objectInstanceId", "9101").param("langueId", "1")
                .param("storeId", "1").param("title", "Très bien").param("pseudonym", "Zoé").param("email", "zoe@example.com")
                .param("generalRating", "5").param("generalCommentCriterionId", "2").param("comment", "Je recommande.")
                .param("rating", "9", "null").param("commentCriterion", "3").param("commentCriterions3", "Belle matière.")
                .param("recommendation", "14").param("recoCriterions", "6").param("userRecommendation6", "Un mariage"),
                "review/displayPostFormReview");
        // The model returns the saved review; a non-null id shows it was persisted.
        Review review = (Review) model.get("review");
        assertNotNull(review.getId());
        assertEquals("Je recommande.", review.getGeneralComment().getText());
        assertEquals(Integer.valueOf(5), review.getGeneralRating().getValue());
        assertEquals("Belle matière.", review.getRatingAndCommentCouple().get(0).getComment().getText());
        // the recommendation typed in became an option of the criterion "worn for", kept for this review
        assertEquals(1, review.getRecommendations().size());
        assertEquals("Un mariage", review.getRecommendations().get(0).getOptionOrNoteDescription().getText());

        // activated: it is shown, and its ratings are added to the sums of the product
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        // The row is read back by the id from the model; the test expects status 1 for an
        // activated review.
        assertEquals(Long.valueOf(1), jdbc.queryForObject("SELECT status_id FROM rev_review WHERE review_id = ?", Long.class, review.getId()));
        // The summary keeps a running sum and count per product and criterion; the SQL
        // concatenates them as "sum/count" so one query checks both, here 5/1 for the single
        // general rating.
        assertEquals("5/1", jdbc.queryForObject("SELECT rating_sum || '/' || rating_count FROM rev_summary_per_object"
                + " WHERE object_instance_id = 9101 AND criterion_id = 1", String.class));
        // Quality gets the first rating value, counted as 4 over one review.
        assertEquals("4/1", jdbc.queryForObject("SELECT rating_sum || '/' || rating_count FROM rev_summary_per_object"
                + " WHERE object_instance_id = 9101 AND criterion_id = 3", String.class));
        // A fresh display request shows the review at once, with no moderation step; its average
        // is 5/1 = 5.0.
        Map<String, Object> shown = model(reviews(9101L).param("finderType", "date"));
        assertEquals("[Zoé]", pseudonyms(shown).toString());
        assertEquals(5.0, (Double) shown.get("generalAvg"), 0.0001);
    }

    @Test
    public void aReviewWithOnlyTheGeneralRatingHasNoAverageOfTheCriteria() throws Exception {
        // The model is not needed here, only the view, so mockMvc is called directly.
        mockMvc.perform(post("/productReview.html").param("action", "displayPostFormReview").param("classId", "1")
                .param("subClassId", "3").param("objectInstanceId", "9103").param("langueId", "1").param("storeId", "1")
                .param("title", "Bien").param("pseudonym", "Tess").param("email", "tess@example.com")
                .param("generalRating", "4").param("generalCommentCriterionId", "2").param("comment", "Agréable."))
                .andExpect(view().name("review/displayPostFormReview"));
        // no quality nor fit rated: nothing to average
        assertNull(reviewList(model(reviews(9103L).param("finderType", "date"))).get(0).getAverageCriterionRating());
    }

    @Test
    public void anEmptyCommentAndNoRatingAddNothing() throws Exception {
        // The string "null" as general rating and an empty comment stand for a form sent without
        // either.
        Map<String, Object> model = model(post("/productReview.html").param("action", "displayPostFormReview")
                .param("classId", "1").param("subClassId", "3").param("objectInstanceId", "9102").param("langueId", "1")
                .param("storeId", "1").param("title", "Sans note").param("pseudonym", "Yann").param("email", "yann@example.com")
                .param("generalRating", "null").param("generalCommentCriterionId", "2").param("comment", ""),
                "review/displayPostFormReview");
        Review review = (Review) model.get("review");
        // An empty comment is not kept as a comment of empty text.
        assertNull(review.getGeneralComment());
        assertNull(review.getGeneralRating());
        // Without any rating, no summary row is created for the product.
        assertEquals(Integer.valueOf(0), new JdbcTemplate(dataSource).queryForObject(
                "SELECT COUNT(*) FROM rev_summary_per_object WHERE object_instance_id = 9102", Integer.class));
    }

    @Test
    public void withoutActionTheMenuIsShown() throws Exception {
        // With no action parameter the controller falls back to the menu view.
        mockMvc.perform(get("/productReview.html")).andExpect(status().isOk()).andExpect(view().name("review/mock/displayMenu"));
    }

    /**
     * No storeId and no finderType: callers add finderType on the returned builder, which appends
     * it to the request.
     */
    private static MockHttpServletRequestBuilder reviews(Long product) {
        return get("/productReview.html").param("action", "displayReviews").param("classId", "1").param("subClassId", "3")
                .param("objectInstanceId", product.toString()).param("langueId", "1");
    }

    private Map<String, Object> model(MockHttpServletRequestBuilder request) throws Exception {
        // Display requests all end on review/displayReviews.
        return model(request, "review/displayReviews");
    }

    private Map<String, Object> model(MockHttpServletRequestBuilder request, String viewName) throws Exception {
        // Status and view are asserted before the model is handed back, so a wrong branch fails
        // here rather than later on a null or a bad cast.
        return mockMvc.perform(request).andExpect(status().isOk()).andExpect(view().name(viewName)).andReturn()
                .getModelAndView().getModel();
    }

    @SuppressWarnings("unchecked")
    private static List<IReview> reviewList(Map<String, Object> model) {
        // Unchecked cast of the "reviews" attribute; it is null if the controller did not set it.
        return (List<IReview>) model.get("reviews");
    }

    private static List<String> pseudonyms(Map<String, Object> model) {
        // Pseudonyms are kept in model order, so comparing toString() checks the order too.
        List<String> pseudonyms = new ArrayList<String>();
        for (IReview review : reviewList(model)) {
            pseudonyms.add(review.getPseudonym());
        }
        return pseudonyms;
    }

    @SuppressWarnings("unchecked")
    private static List<ICriterion> criteria(Map<String, Object> model, String name) {
        // Unchecked cast of a criterion list the caller names by its model key.
        return (List<ICriterion>) model.get(name);
    }

    private static List<String> labels(List<ICriterion> criteria) {
        // Labels are kept in list order for the same toString() comparison.
        List<String> labels = new ArrayList<String>();
        for (ICriterion criterion : criteria) {
            labels.add(criterion.getLabel());
        }
        return labels;
    }
}
