<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>Avis produits</title>
</head>
<body>
<div id="reviewMenu">
    <h1>Avis produits</h1>
    <%-- The reviews of the products of the shop (class 1, sub-class 3), in French. --%>
    <ul>
        <c:forEach items="100,101,102" var="product">
            <li>Produit <c:out value="${product}"/> :
                <a href="?action=displayReviews&amp;classId=1&amp;subClassId=3&amp;objectInstanceId=${product}&amp;langueId=1">les avis</a>,
                <a href="?action=displayReviews&amp;classId=1&amp;subClassId=3&amp;objectInstanceId=${product}&amp;langueId=1&amp;finderType=date">par date</a>,
                <a href="?action=displayFormReview&amp;classId=1&amp;subClassId=3&amp;objectInstanceId=${product}&amp;langueId=1&amp;storeId=1">donner son avis</a></li>
        </c:forEach>
    </ul>
</div>
</body>
</html>
