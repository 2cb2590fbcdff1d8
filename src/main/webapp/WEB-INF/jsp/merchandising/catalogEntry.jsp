<%@ page pageEncoding="UTF-8" %><%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title><c:out value="${ceDisplay.catalogEntryDescription.title1}"/></title>
    <meta name="twitter:description" content="<c:out value="${twitterDescription}"/>"/>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="catalogEntry">
<%@ include file="/WEB-INF/jsp/merchandising/catalogEntryContent.jspf" %>
<%-- The SKUs of the product, each with its add-to-cart link. --%>
<ul id="skus">
    <c:forEach items="${ceDisplay.child}" var="composition">
        <c:if test="${composition.catalogEntry.catalogEntryTypeId == 2}">
            <li><c:out value="${composition.catalogEntry.titleBiz}"/>
                <fwk:genericButton text="Ajouter au panier" href="${pageContext.request.contextPath}/cart.html?skuId=${composition.catalogEntry.catalogEntryId}"/></li>
        </c:if>
    </c:forEach>
</ul>
<c:if test="${not empty bundlePicturePath}"><p id="bundle">Existe en ensemble : <img src="${pageContext.request.contextPath}${mediaPath}${bundlePicturePath}" alt=""/></p></c:if>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
