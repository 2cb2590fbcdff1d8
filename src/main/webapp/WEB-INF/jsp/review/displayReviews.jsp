<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>Avis - <c:out value="${productName}"/></title>
</head>
<body>
<div id="displayReviews">
    <h1>Avis sur <c:out value="${productName}"/></h1>

    <div id="summary">
        <c:if test="${not empty generalAvg}">
            <p class="average">Note moyenne : <fmt:formatNumber value="${generalAvg}" maxFractionDigits="1"/> / 5
                (<c:out value="${count}"/> notes)</p>
        </c:if>
        <c:if test="${not empty reviewCount}"><p class="reviewCount"><c:out value="${reviewCount}"/> avis</p></c:if>
    </div>

    <p class="finderType"><c:out value="${finderTypeText}"/> -
        <a href="${baseUrl}&amp;finderType=date${urlView}">par date</a> |
        <a href="${baseUrl}&amp;finderType=random${urlView}">au hasard</a></p>

    <c:if test="${empty reviews}"><p class="noReview">Aucun avis pour l'instant.</p></c:if>

    <c:forEach items="${reviews}" var="review">
        <div class="review" id="review${review.id}">
            <h2><c:out value="${review.title}"/></h2>
            <p class="author"><c:out value="${review.pseudonym}"/>, le <fmt:formatDate value="${review.date}" pattern="dd/MM/yyyy"/></p>
            <c:if test="${not empty review.generalRating}">
                <p class="generalRating"><c:out value="${review.generalRating.criterion.criterionDescription.text}"/> :
                    <c:out value="${review.generalRating.optionOrNoteDescription.text}"/></p>
            </c:if>
            <c:if test="${not empty review.generalComment}">
                <p class="generalComment"><c:out value="${review.generalComment.text}"/></p>
            </c:if>
            <c:if test="${affichage != 'reco'}">
                <ul class="ratingsAndComments">
                    <c:forEach items="${review.ratingAndCommentCouple}" var="couple">
                        <li><c:out value="${couple.criterion.criterionDescription.text}"/> :
                            <c:if test="${not empty couple.rating}"><c:out value="${couple.rating.optionOrNoteDescription.text}"/></c:if>
                            <c:if test="${not empty couple.comment}"> - <c:out value="${couple.comment.text}"/></c:if></li>
                    </c:forEach>
                </ul>
            </c:if>
            <c:if test="${affichage != 'commentAndRating'}">
                <c:if test="${not empty review.generalRecommendation}">
                    <p class="generalRecommendation"><c:out value="${review.generalRecommendation.criterion.criterionDescription.text}"/>
                        <c:out value="${review.generalRecommendation.optionOrNoteDescription.text}"/></p>
                </c:if>
                <ul class="recommendations">
                    <c:forEach items="${review.recommendations}" var="reco">
                        <li><c:out value="${reco.criterion.criterionDescription.text}"/> :
                            <c:out value="${reco.optionOrNoteDescription.text}"/></li>
                    </c:forEach>
                </ul>
            </c:if>
        </div>
    </c:forEach>

    <c:if test="${not empty nbPages}">
        <p class="pages">Pages :
            <c:forEach begin="1" end="${nbPages}" var="p">
                <a href="${baseUrl}&amp;page=${p}${paramFinderType}${urlView}">${p}</a>
            </c:forEach>
        </p>
    </c:if>

    <p><a href="?action=displayFormReview&amp;classId=${classId}&amp;subClassId=${subClassId}&amp;objectInstanceId=${objectInstanceId}&amp;langueId=${langueId}">Donner votre avis</a></p>
</div>
</body>
</html>
