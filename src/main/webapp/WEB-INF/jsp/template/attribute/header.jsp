<%@ page pageEncoding="UTF-8" %><%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<%-- The header: the universes of the catalogue, the boutiques and the vitrines of the store. --%>
<c:set var="headerCatalogId" value="${empty catalogId ? requestScope.catalogId : catalogId}"/>
<div id="header">
    <a id="logo" href="${pageContext.request.contextPath}/homePage.html">Lorvavo</a>
    <fwk:cache key="header:universes:store=${storeId}:lang=${langId}:catalog=${headerCatalogId}">
    <ul id="universes">
        <c:forEach items="${universes}" var="universe">
            <li><a href="<fwk:rewrite url="/catalogEntryList.html?storeId=${storeId}&langId=${langId}&catalogId=${headerCatalogId}&categoryId=${universe.categoryId}" storeId="${storeId}"/>"><c:out value="${universe.categoryDescriptions[langId].title}"/></a></li>
        </c:forEach>
    </ul>
    </fwk:cache>
    <c:if test="${not empty boutiques}">
        <ul id="boutiques">
            <c:forEach items="${boutiques}" var="boutique">
                <li><a href="<fwk:rewrite url="/catalogEntryList.html?storeId=${storeId}&langId=${langId}&catalogId=${boutique.catalogId}" storeId="${storeId}"/>"><c:out value="${boutique.catalogDescriptions[langId].title}"/></a></li>
            </c:forEach>
        </ul>
    </c:if>
    <c:if test="${not empty vitrines}">
        <ul id="vitrines">
            <c:forEach items="${vitrines}" var="vitrine">
                <li><a href="<fwk:rewrite url="/catalogEntryList.html?storeId=${storeId}&langId=${langId}&catalogId=${vitrine.catalogId}" storeId="${storeId}"/>"><c:out value="${vitrine.catalogDescriptions[langId].title}"/></a></li>
            </c:forEach>
        </ul>
    </c:if>
    <c:if test="${context.instanceType == 'STORE_PREVIEW'}">
        <form id="siteEditMode" method="post" action="${pageContext.request.contextPath}/header.html">
            <input type="hidden" name="action" value="changeSiteEditMode"/>
            <fwk:genericButton text="${context.siteEditMode ? 'Quitter le mode édition' : 'Mode édition'}" buttonType="submit"/>
        </form>
    </c:if>
</div>
