<%@ page pageEncoding="UTF-8" %><%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title><c:out value="${ceDisplay.catalogEntryDescription.title1}"/></title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="bundleCatalogEntry">
<%@ include file="/WEB-INF/jsp/merchandising/catalogEntryContent.jspf" %>
<%-- The products of the bundle in stock; listeTextileProduct holds the colour and size of the textile ones,
     by their place in the bundle. --%>
<ul id="bundleChildren">
    <c:forEach items="${ceChildrenList}" var="child" varStatus="status">
        <li>
            <a href="<fwk:rewrite url="/catalogEntry.html?langId=${langId}&ceId=${child.catalogEntry.catalogEntryId}" storeId="${storeId}"/>"><c:out value="${child.catalogEntryDescription.title1}"/></a>
            <c:if test="${not empty child.catalogEntry.lowestPrice}"><fwk:priceFormater price="${child.catalogEntry.lowestPrice.price}" format="$1,$2 €"/></c:if>
            <c:set var="textile" value="${listeTextileProduct[status.index]}"/>
            <c:if test="${not empty textile}"><span class="textile"><c:out value="${textile.COLOR} ${textile.SIZE}"/></span></c:if>
        </li>
    </c:forEach>
</ul>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
