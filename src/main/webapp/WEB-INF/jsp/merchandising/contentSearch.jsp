<%@ page pageEncoding="UTF-8" %><%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>Recherche : <c:out value="${facetResult.keywords}"/></title>
</head>
<body>
<jsp:include page="/header.html"/>
<%-- The pages of a publication found by the full-text search (SearchController.getSearchContent). --%>
<div id="contentSearch">
    <h1>Recherche : <c:out value="${facetResult.keywords}"/></h1>
    <%@ include file="/WEB-INF/jsp/merchandising/searchBanner.jspf" %>
    <p id="numFound">${empty facetResult ? 0 : facetResult.numFound} page(s)</p>
    <ul id="contents">
        <c:forEach items="${facetResult.docs}" var="doc">
            <li class="content" id="content_${doc.docId}">
                <h2><c:out value="${doc.attr.title}"/></h2>
                <p><c:out value="${doc.attr.body}"/></p>
            </li>
        </c:forEach>
    </ul>
    <c:if test="${facetResult.totalPage > 1}">
        <ul id="paging">
            <c:forEach begin="1" end="${facetResult.totalPage}" var="pageNumber">
                <li><c:choose>
                    <c:when test="${pageNumber == facetResult.page}">${pageNumber}</c:when>
                    <c:otherwise><a href="${urlRewritePage}${pageNumber}">${pageNumber}</a></c:otherwise>
                </c:choose></li>
            </c:forEach>
        </ul>
    </c:if>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
