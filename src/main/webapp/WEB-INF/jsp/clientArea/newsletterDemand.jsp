<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>La newsletter - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="newsletterDemand">
    <h1>La newsletter</h1>
    <%-- "test": the parameters of the demand. --%>
    <c:choose>
        <c:when test="${test.type[0] == '1'}"><p>Votre abonnement pour <c:out value="${test.email[0]}"/> est enregistré.</p></c:when>
        <c:otherwise><p>Votre désabonnement pour <c:out value="${test.email[0]}"/> est enregistré.</p></c:otherwise>
    </c:choose>
    <p><a href="${pageContext.request.contextPath}/secure/newsletter.html?storeId=${test.storeId[0]}&amp;langueId=${test.langueId[0]}">La newsletter</a></p>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
