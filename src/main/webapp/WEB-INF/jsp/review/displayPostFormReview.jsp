<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>Merci pour votre avis</title>
</head>
<body>
<div id="postFormReview">
    <h1>Merci pour votre avis</h1>
    <div class="review" id="review${review.id}">
        <h2><c:out value="${review.title}"/></h2>
        <p class="author"><c:out value="${review.pseudonym}"/></p>
        <c:if test="${not empty review.generalRating}">
            <p class="generalRating"><c:out value="${review.generalRating.criterion.criterionDescription.text}"/> :
                <c:out value="${review.generalRating.optionOrNoteDescription.text}"/></p>
        </c:if>
        <c:if test="${not empty review.generalComment}"><p class="generalComment"><c:out value="${review.generalComment.text}"/></p></c:if>
        <ul class="ratingsAndComments">
            <c:forEach items="${review.ratingAndCommentCouple}" var="couple">
                <li><c:out value="${couple.criterion.criterionDescription.text}"/> :
                    <c:if test="${not empty couple.rating}"><c:out value="${couple.rating.optionOrNoteDescription.text}"/></c:if>
                    <c:if test="${not empty couple.comment}"> - <c:out value="${couple.comment.text}"/></c:if></li>
            </c:forEach>
        </ul>
        <ul class="recommendations">
            <c:forEach items="${review.recommendations}" var="reco">
                <li><c:out value="${reco.criterion.criterionDescription.text}"/> :
                    <c:out value="${not empty reco.optionOrNoteDescription ? reco.optionOrNoteDescription.text : reco.label}"/></li>
            </c:forEach>
        </ul>
    </div>
    <p><a href="?action=displayReviews&amp;classId=${classId}&amp;subClassId=${subClassId}&amp;objectInstanceId=${objectInstanceId}&amp;langueId=${langueId}&amp;finderType=date">Voir les avis</a></p>
</div>
</body>
</html>
