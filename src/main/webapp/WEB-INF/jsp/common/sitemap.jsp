<%@ page pageEncoding="UTF-8" %><%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<!DOCTYPE html>
<html lang="${codeIso}">
<head>
    <meta charset="UTF-8">
    <title>Plan du site</title>
</head>
<body>
<jsp:include page="/header.html"/>
<%-- The HTML sitemap (SitemapController.sitemapHtml): the catalogues and their categories on two levels,
     then the publications with their rubriques and articles. --%>
<div id="sitemap">
    <h1>Plan du site</h1>
    <c:forEach items="${html.sitemapCatalog.catalog}" var="catalog">
        <div class="catalog">
            <h2><c:out value="${catalog.titre}"/></h2>
            <ul>
                <c:forEach items="${catalog.categorie}" var="category">
                    <li><a href="${category.href}"><c:out value="${category.titre}"/></a>
                        <c:if test="${not empty category.categorie}">
                            <ul>
                                <c:forEach items="${category.categorie}" var="child">
                                    <li><a href="${child.href}"><c:out value="${child.titre}"/></a></li>
                                </c:forEach>
                            </ul>
                        </c:if>
                    </li>
                </c:forEach>
            </ul>
        </div>
    </c:forEach>
    <c:forEach items="${html.sitemapPublication.publication}" var="publication">
        <div class="publication">
            <h2><a href="${publication.href}"><c:out value="${publication.titre}"/></a></h2>
            <ul>
                <c:forEach items="${publication.rubrique}" var="rubrique">
                    <li><a href="${rubrique.href}"><c:out value="${rubrique.titre}"/></a>
                        <ul>
                            <c:forEach items="${rubrique.article}" var="article">
                                <li><a href="${article.href}"><c:out value="${article.titre}"/></a></li>
                            </c:forEach>
                            <c:forEach items="${rubrique.rubrique}" var="childRubrique">
                                <li><a href="${childRubrique.href}"><c:out value="${childRubrique.titre}"/></a></li>
                            </c:forEach>
                        </ul>
                    </li>
                </c:forEach>
            </ul>
        </div>
    </c:forEach>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
