<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>Donner votre avis</title>
</head>
<body>
<div id="reviewForm">
    <h1>Donner votre avis</h1>
    <form method="post" action="${pageContext.request.contextPath}/productReview.html">
        <input type="hidden" name="action" value="displayPostFormReview"/>
        <input type="hidden" name="classId" value="${classId}"/>
        <input type="hidden" name="subClassId" value="${subClassId}"/>
        <input type="hidden" name="objectInstanceId" value="${objectInstanceId}"/>
        <input type="hidden" name="langueId" value="${langueId}"/>
        <input type="hidden" name="storeId" value="${storeId}"/>
        <input type="hidden" name="generalCommentCriterionId" value="${generalCommentCriterion.id}"/>

        <p><label>Titre <input type="text" name="title"/></label></p>
        <p><label>Pseudonyme <input type="text" name="pseudonym"/></label></p>
        <p><label>E-mail <input type="text" name="email"/></label></p>

        <%-- The general rating: one of its options, or none ("null"). --%>
        <p><label><c:out value="${generalRatingCriterions.criterionDescription.text}"/>
            <select name="generalRating">
                <option value="null">-</option>
                <c:forEach items="${generalRatingCriterions.optionOrNotes}" var="option">
                    <option value="${option.id}"><c:out value="${option.optionOrNoteDescription.text}"/></option>
                </c:forEach>
            </select></label></p>

        <p><label><c:out value="${generalCommentCriterion.criterionDescription.text}"/><br/>
            <textarea name="comment" rows="5" cols="60"></textarea></label></p>

        <%-- The other criteria: rated (an option) and/or commented. --%>
        <c:forEach items="${ratingOrCommentCriterions}" var="criterion">
            <fieldset class="criterion">
                <legend><c:out value="${criterion.criterionDescription.text}"/></legend>
                <c:if test="${criterion.hasRating}">
                    <select name="rating">
                        <option value="null">-</option>
                        <c:forEach items="${criterion.optionOrNotes}" var="option">
                            <option value="${option.id}"><c:out value="${option.optionOrNoteDescription.text}"/></option>
                        </c:forEach>
                    </select>
                </c:if>
                <c:if test="${criterion.hasComment}">
                    <input type="hidden" name="commentCriterion" value="${criterion.id}"/>
                    <textarea name="commentCriterions${criterion.id}" rows="3" cols="60"></textarea>
                </c:if>
            </fieldset>
        </c:forEach>

        <%-- The recommendations: the options in force, and a text of one's own. --%>
        <c:forEach items="${recoCriterions}" var="criterion">
            <fieldset class="recoCriterion">
                <legend><c:out value="${criterion.criterionDescription.text}"/></legend>
                <c:forEach items="${criterion.optionOrNotes}" var="option">
                    <c:if test="${not empty option.optionOrNoteDescription}">
                        <label><input type="checkbox" name="recommendation" value="${option.id}"/>
                            <c:out value="${option.optionOrNoteDescription.text}"/></label>
                    </c:if>
                </c:forEach>
                <c:if test="${not criterion.general}">
                    <input type="hidden" name="recoCriterions" value="${criterion.id}"/>
                    <label>Autre : <input type="text" name="userRecommendation${criterion.id}"/></label>
                </c:if>
            </fieldset>
        </c:forEach>

        <button type="submit">Envoyer</button>
    </form>
</div>
</body>
</html>
