<%@ page pageEncoding="UTF-8" %><%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>Recherche : <c:out value="${facetResult.keywords}"/></title>
</head>
<body>
<jsp:include page="/header.html"/>
<%-- The products found by the full-text search (SearchController.getSearchCatalog): facets, active filters,
     sort, the products of the page and the paging. --%>
<c:set var="sep" value="${fn:contains(urlRewriteFilter, '?') ? '&' : '?'}"/>
<div id="catalogEntrySearch">
    <c:if test="${not empty animation}"><div id="searchAnimation">${animation}</div></c:if>
    <h1>Recherche : <c:out value="${facetResult.keywords}"/></h1>
    <%@ include file="/WEB-INF/jsp/merchandising/searchBanner.jspf" %>
    <c:if test="${not empty breadcrumb}">
        <ul id="breadcrumb">
            <c:forEach items="${breadcrumb}" var="crumb">
                <li><c:out value="${crumb.libelle}"/></li>
            </c:forEach>
        </ul>
    </c:if>
    <div id="facets">
        <c:forEach items="${facetResult.facets}" var="facet">
            <div class="facet" id="facet_${facet.fieldName}">
                <h3><c:out value="${empty facet.libelleWeb ? facet.fieldName : facet.libelleWeb}"/></h3>
                <ul>
                    <c:forEach items="${facet.values}" var="facetValue">
                        <li class="${facetValue.selected ? 'selected' : ''}">
                            <a href="${urlRewriteFilter}${sep}f=${facet.fieldName}:${facetValue.id}"><c:out value="${facetValue.value}"/></a> (${facetValue.count})
                            <c:if test="${not empty facetValue.childs}">
                                <ul>
                                    <c:forEach items="${facetValue.childs}" var="child">
                                        <li class="${child.selected ? 'selected' : ''}">
                                            <a href="${urlRewriteFilter}${sep}f=${facet.fieldName}:${child.id}"><c:out value="${child.value}"/></a> (${child.count})
                                        </li>
                                    </c:forEach>
                                </ul>
                            </c:if>
                        </li>
                    </c:forEach>
                    <c:forEach items="${facet.ranges}" var="range">
                        <li class="${range.selected ? 'selected' : ''}">
                            <a href="${urlRewriteFilter}${sep}f=${fn:escapeXml(range.facetQuery)}"><c:out value="${empty range.wording ? range.facetQuery : range.wording}"/></a> (${range.count})
                        </li>
                    </c:forEach>
                </ul>
            </div>
        </c:forEach>
    </div>
    <c:if test="${not empty filters}">
        <ul id="filters">
            <c:forEach items="${filters}" var="filter">
                <li><c:out value="${filter.value}"/> <a href="${pageContext.request.contextPath}/search.html?${filter.params}">x</a></li>
            </c:forEach>
        </ul>
    </c:if>
    <c:set var="sortSep" value="${fn:contains(urlRewriteSort, '?') ? '&' : '?'}"/>
    <div id="sort">
        <a href="${urlRewriteSort}${sortSep}sort=price:asc">Prix croissant</a>
        <a href="${urlRewriteSort}${sortSep}sort=price:desc">Prix décroissant</a>
    </div>
    <p id="numFound">${facetResult.numFound} article(s)</p>
    <ul id="products">
        <c:forEach items="${facetResult.docs}" var="doc">
            <li class="product" id="product_${doc.docId}">
                <a href="<fwk:rewrite url="/catalogEntry.html?langId=${langId}&ceId=${doc.docId}" storeId="${storeId}"/>">
                    <span class="name"><c:out value="${doc.attr.name}"/></span>
                    <span class="price"><fwk:priceFormater price="${doc.attr.price}" format="$1,$2 €"/></span>
                </a>
                <span class="description"><c:out value="${doc.attr.description}"/></span>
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
    <p><a id="endOfSearch" href="${urlEndOfSearch}">Voir tout le catalogue</a></p>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
