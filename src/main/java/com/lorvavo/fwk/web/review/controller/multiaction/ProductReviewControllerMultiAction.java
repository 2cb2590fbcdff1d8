/*
 * Serves the product review pages as a Spring MultiActionController, where each public handler
 * reads request parameters, calls the injected review and catalog actions, and returns a named
 * view with a model map. Listing reviews computes the average rating and page count from a
 * per-object summary. The form handler loads the criteria the form needs. Posting creates a
 * review, attaches its comments and selected options, then inserts and activates it. Both setters
 * must run before any handler other than displayMenu, since those handlers dereference the fields
 * without checks.
 */
package com.lorvavo.fwk.web.review.controller.multiaction;

import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription;
import com.lorvavo.fwk.common.tool.Pattern;
import com.lorvavo.fwk.review.entity.ICriterion;
import com.lorvavo.fwk.review.entity.IReview;
import com.lorvavo.fwk.review.entity.ISummaryPerObject;
import com.lorvavo.fwk.web.merchandising.action.ICatalogEntryAction;
import com.lorvavo.fwk.web.review.action.impl.ProductReviewAction;

import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;

public class ProductReviewControllerMultiAction extends MultiActionController {
	protected ProductReviewAction productReviewAction;
	protected ICatalogEntryAction catalogEntryAction;

	/**
	 * Mise en place du action
	 * 
	 * @param productReviewAction
	 */
	public void setProductReviewAction(ProductReviewAction productReviewAction) {
		this.productReviewAction = productReviewAction;
	}

	/**
	 * Mise en place du action
	 * 
	 * @param catalogEntryAction
	 */
	public void setCatalogEntryAction(ICatalogEntryAction catalogEntryAction) {
		this.catalogEntryAction = catalogEntryAction;
	}

	/**
	 * Fonction permettant d'afficher les reviews d'un produit.
	 * 
	 * @param req
	 *            la requête HTTP
	 * @param res
	 *            la réponse HTTP
	 * 
	 * @return la vue permettant d'afficher la page
	 * 
	 * @exception Exception
	 *                si une erreur technique se produit
	 */
	public ModelAndView displayReviews(HttpServletRequest req,
			HttpServletResponse res) throws Exception {
		Map<String, Object> data = new HashMap<String, Object>();

		// Long.valueOf throws NumberFormatException when the parameter is absent or not numeric,
		// so objectInstanceId, classId, subClassId and langueId are all required.
		Long objectInstanceId = Long.valueOf(req.getParameter("objectInstanceId"));

		Long classId = Long.valueOf(req.getParameter("classId"));
		
		Long subClassId = Long.valueOf(req.getParameter("subClassId"));
		
		Long langueId = Long.valueOf(req.getParameter("langueId"));
		
		String finderType = req.getParameter("finderType");
		Integer nbPages = null;
		String view = req.getParameter("view");
		String pageS = req.getParameter("page");
		Integer page = null;
		// storeId comes from a request attribute rather than a parameter: an absent attribute
		// gives null, and a value of another type fails the cast.
		Long storeId = (Long)req.getAttribute("storeId");
				
		if (pageS != null) {
			page = Integer.valueOf(pageS);
		}
		
		if (finderType != null) {
			// Pre-encoded query fragment so the view can append the sort mode to its links.
			data.put("paramFinderType", "&finderType=" + URLEncoder.encode(finderType, "UTF-8"));
		}
		
		List<IReview> reviews = null;
		//mode de trie des reviews par date
		if (finderType != null && finderType.compareTo("date") == 0) {
			if (page != null) {
				reviews = productReviewAction.findActiveReviewsByDate(objectInstanceId, 
						classId, subClassId, page, storeId, langueId);
			} else {
				// A missing page parameter defaults to the first page.
				reviews = productReviewAction.findActiveReviewsByDate(objectInstanceId, 
						classId, subClassId, 1, storeId, langueId);
			}
			data.put("finderTypeText", "Affichage des reviews par date");
			data.put("finderType", "date");
		} else {
			reviews = productReviewAction.findActiveRandomReviews(
					objectInstanceId, classId, subClassId, storeId, langueId);
			data.put("finderTypeText", "Affichage de 5 reviews au hasard");
			data.put("finderType", "random");
			// Overwriting finderType makes the page-count test below fail for every non-date
			// request.
			finderType = "random";
		}
		
		ISummaryPerObject generalSummary = null;
		ICriterion generalRatingCriterion = productReviewAction.getGeneralRatingCriterion(
				classId, subClassId, storeId, langueId);
		if (generalRatingCriterion != null) {
			generalSummary = productReviewAction.getSummary(classId, subClassId, 
					objectInstanceId, generalRatingCriterion.getId(), storeId);
			
			if (generalSummary != null) {
				if (generalSummary.getSum() != null && generalSummary.getCount() != null) {
					// Double division, e.g. sum 17 over count 4 gives 4.25; a zero count yields
					// Infinity or NaN rather than an exception.
					data.put("generalAvg", new Double(generalSummary.getSum().doubleValue()/generalSummary.getCount().intValue()));
					data.put("count", generalSummary.getCount());
				}
				if (generalSummary.getReviewCount() != null) {
					data.put("reviewCount", generalSummary.getReviewCount());
				}
			}
		}
		
		if (finderType != null && finderType.compareTo("date") == 0 && generalSummary != null && generalSummary.getReviewCount() != null) {
			// Ceiling division without floating point: 23 reviews at 10 per page gives (23-1)/10+1
			// = 3, and 0 reviews gives (-1)/10+1 = 1 because Java truncates toward zero.
			nbPages = (generalSummary.getReviewCount().intValue() - 1)/
					productReviewAction.getNumberOfReviewsPerPage(storeId).intValue() + 1;
		}
		
		data.put("reviews", reviews);
		data.put("objectInstanceId", objectInstanceId);
		data.put("classId", classId);
		data.put("subClassId", subClassId);
		data.put("langueId", langueId);
		data.put("action", "displayReviews");
		// nbPages stays null outside date mode or when no summary or review count was found.
		data.put("nbPages", nbPages);
		
		// The default name is kept unless classId is 1, the catalog entry exists and it has a
		// description for the requested language.
		String productName = "Autre";
		//Le nom n'est recherché que pour les entrées de catalogue (classe 1, sous-classe : leur schéma web)
		if (classId.longValue() == 1 
				&& storeId != null
				&& langueId != null
				&& objectInstanceId != null) {
			ICatalogEntry catalogEntry = catalogEntryAction.getCatalogEntry(objectInstanceId, storeId, langueId);
			if (catalogEntry != null) {
				// Descriptions are looked up by langueId, so an entry lacking that language leaves
				// the default name.
				ICatalogEntryDescription description = (ICatalogEntryDescription) catalogEntry.getCatalogEntryDescriptions().get(langueId);
				if (description != null) {
					productName = description.getTitle1();
				}
			}
		}

		data.put("productName", productName);
		
		// Holds only the identifying parameters; the view adds sort mode, display mode and page
		// through paramFinderType, urlView and its own page value.
		String baseUrl = "?action=displayReviews&classId=" + classId 
			+ "&objectInstanceId=" + objectInstanceId + "&subClassId=" + subClassId + "&langueId="
			+ langueId;
		
		data.put("baseUrl", baseUrl);
		
		// Only "reco" and "commentAndRating" set affichage and urlView; any other view value
		// leaves both out of the model.
		if (view != null && view.compareTo("reco") == 0) {
			data.put("affichage", view);
			data.put("urlView", "&view=" + view);
		} else if (view != null && view.compareTo("commentAndRating") == 0) {
			data.put("affichage", view);
			data.put("urlView", "&view=" + view);
		}
		
		return new ModelAndView("review/displayReviews", data);
	}
	
	public ModelAndView displayFormReview(HttpServletRequest req,
			HttpServletResponse res) throws Exception {
		Map<String, Object> data = new HashMap<String, Object>();

		Long objectInstanceId = Long.valueOf(req.getParameter("objectInstanceId"));

		Long classId = Long.valueOf(req.getParameter("classId"));
		
		Long subClassId = Long.valueOf(req.getParameter("subClassId"));
		
		Long langueId = Long.valueOf(req.getParameter("langueId"));
		
		String storeIdPrm = req.getParameter("storeId");
		Long storeId = null;
		
		// Unlike displayReviews, storeId here comes from a request parameter, and a value that
		// Pattern.isInteger rejects leaves it null for the criterion lookups.
		if (Pattern.isInteger(storeIdPrm)) {
			storeId = Long.parseLong(storeIdPrm);
		}		

		ICriterion generalCommentCriterion = productReviewAction.getGeneralCommentCriterion(
				classId, subClassId, storeId, langueId);
		
		List<ICriterion> recoCriterions = productReviewAction.getRecoCriterions(
				classId, subClassId, storeId, langueId);
		
		ICriterion generalRatingCriterion = productReviewAction.getGeneralRatingCriterion(
				classId, subClassId, storeId, langueId);
		
		List<ICriterion> ratingOrCommentCriterions = productReviewAction.getCommentAndRatingCriterions(
				classId, subClassId, storeId, langueId);
		
		
		data.put("ratingOrCommentCriterions", ratingOrCommentCriterions);
		data.put("langueId", langueId);
		data.put("classId", classId);
		data.put("subClassId", subClassId);
		data.put("recoCriterions", recoCriterions);
		// The single general rating criterion is stored under the plural key, which is the name
		// the review/review view must read.
		data.put("generalRatingCriterions", generalRatingCriterion);
		data.put("generalCommentCriterion", generalCommentCriterion);
		data.put("objectInstanceId", objectInstanceId);
		data.put("action", "displayFormReview");
		
		return new ModelAndView("review/review", data);
	}	

	public ModelAndView displayPostFormReview(HttpServletRequest req,
			HttpServletResponse res) throws Exception {
		Map<String, Object> data = new HashMap<String, Object>();

		String title = req.getParameter("title");
		
		String pseudonym = req.getParameter("pseudonym");
		
		String email = req.getParameter("email");
				
		String generalRatingId = req.getParameter("generalRating");

		Long objectInstanceId = Long.valueOf(req.getParameter("objectInstanceId"));

		Long classId = Long.valueOf(req.getParameter("classId"));
		
		Long subClassId = Long.valueOf(req.getParameter("subClassId"));
		
		Long langueId = Long.valueOf(req.getParameter("langueId"));
		
		// Required: the general comment criterion is fetched by this id before any comment is
		// attached.
		Long generalCommentCriterionId = Long.valueOf(req.getParameter("generalCommentCriterionId"));
		
		String[] ratings = req.getParameterValues("rating");
		
		String comment = req.getParameter("comment");
		
		String[] recommendations = req.getParameterValues("recommendation");
		
		String[] commentCriterions = req.getParameterValues("commentCriterion");
		
		String[] recoCriterions = req.getParameterValues("recoCriterions");
		
		String storeIdPrm = req.getParameter("storeId");
		Long storeId = null;
		if (Pattern.isInteger(storeIdPrm)) {
			storeId = Long.parseLong(storeIdPrm);
		}	
		
		// The review is built in memory first; every comment and option below is attached to it
		// before insertReview persists it.
		IReview review = productReviewAction.createObjectReview(title, new Date(), 
				pseudonym, email, objectInstanceId, 1L, langueId, null, classId, subClassId);
		//ajout du generalCommentCriterion
		ICriterion generalCommentCriterion = productReviewAction.getCriterion(generalCommentCriterionId, storeId, null);
		// The comment parameter must be present; an empty string skips the general comment.
		if (comment.toString().compareTo("") != 0) {
			productReviewAction.createComment(comment, generalCommentCriterion.getId(), review);
		}
		
		// The literal string "null" marks an unselected rating; the generalRating parameter itself
		// must be sent.
		if (generalRatingId.compareTo("null") != 0) {
			productReviewAction.addOptionOrNote(Long.valueOf(generalRatingId.toString()), review);
		}
		
		//Ajout des autres ratings si il y en a.
		if (ratings != null) {
			for (String rating : ratings) {
				// Each submitted rating is an option or note id; "null" entries are skipped and
				// the rest are attached in submission order.
				if (rating.toString().compareTo("null") != 0) {
					productReviewAction.addOptionOrNote(Long.valueOf(rating.toString()), review);
				}
			}
		}
		
		//ajout des recommendations
		if (recommendations != null) {
			for (String recommendation : recommendations) {
				if (recommendation.toString().compareTo("null") != 0) {
					productReviewAction.addOptionOrNote(Long.valueOf(recommendation.toString()), review);
				}
			}
		}
		
		if (recoCriterions != null) {
			String userRecommendation = null;
			Long optionOrNoteId = null;
			for (String criterionStringId : recoCriterions) {
				if (criterionStringId.toString().compareTo("null") != 0) {
					// Free text is read from a parameter named after the criterion, e.g. id 7
					// reads userRecommendation7; non-empty text becomes a new option that is then
					// attached.
					userRecommendation = req.getParameter("userRecommendation" + criterionStringId);
					if (userRecommendation != null && userRecommendation.toString().compareTo("") != 0) {
						optionOrNoteId = productReviewAction.createUserOptionOrNote(
								Long.valueOf(criterionStringId), userRecommendation, 
								storeId, langueId);
						productReviewAction.addOptionOrNote(optionOrNoteId, review);
					}
				}
			}
		}
		
		//Ajout des commentCriterions
		String commentText = null;
		if (commentCriterions != null) {
			for (String commentCriterionId : commentCriterions) {
				// Each comment text comes from a parameter keyed by its criterion id, e.g.
				// commentCriterions12, which must be present for every listed id.
				commentText = req.getParameter("commentCriterions" + commentCriterionId.toString());
				if (commentText.toString().compareTo("") != 0) {
					productReviewAction.createComment(commentText, Long.valueOf(commentCriterionId), review);
				}
			}			
		}
		
		// The returned instance replaces the local one, so activation and the model use the object
		// returned by insertReview.
		review = productReviewAction.insertReview(review, true);
		
		// Activation runs only after insertion, so the review is activated only once insertReview
		// has returned.
		productReviewAction.activateReview(review);
		
		data.put("review", review);
		data.put("langueId", langueId);
		data.put("classId", classId);
		data.put("subClassId", subClassId);
		data.put("objectInstanceId", objectInstanceId);		
		return new ModelAndView("review/displayPostFormReview", data);
	}	

	public ModelAndView displayMenu(HttpServletRequest req,
			HttpServletResponse res) throws Exception {
		Map<String, Object> data = new HashMap<String, Object>();
		
		// No model data is needed; the view is rendered with an empty map.
		return new ModelAndView("review/mock/displayMenu", data);
	}
}
