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
<%-- A product sold by colour and size: the colours and their sizes come from
     catalogEntry.html?action=dataFromAjax (getDataFromAjax), the SKUs below from the product's compositions. --%>
<div id="textileProduct" data-colors-url="${pageContext.request.contextPath}/catalogEntry.html?action=dataFromAjax&amp;ceId=${ceDisplay.catalogEntry.catalogEntryId}&amp;catalogId=${catalogId}&amp;referer=">
<%@ include file="/WEB-INF/jsp/merchandising/catalogEntryContent.jspf" %>
<ul id="skus">
    <c:forEach items="${ceDisplay.child}" var="composition">
        <c:if test="${composition.catalogEntry.catalogEntryTypeId == 2}">
            <li><c:out value="${composition.catalogEntry.titleBiz}"/>
                <fwk:genericButton text="Ajouter au panier" href="${pageContext.request.contextPath}/cart.html?skuId=${composition.catalogEntry.catalogEntryId}"/></li>
        </c:if>
    </c:forEach>
</ul>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
