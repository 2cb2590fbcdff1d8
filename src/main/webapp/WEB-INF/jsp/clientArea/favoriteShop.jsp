<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>Mon magasin préféré - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="favoriteShop">
    <c:set var="ctx" value="${pageContext.request.contextPath}"/>
    <h1>Mon magasin préféré</h1>
    <c:if test="${not empty error}"><p class="error"><c:out value="${error}"/></p></c:if>
    <c:choose>
        <c:when test="${not empty shop}">
            <div id="shop${shop.shopId}" class="shop">
                <a href="${shop.shopUrl}"><c:out value="${shop.name}"/></a>
                <span class="city"><c:out value="${shop.zipCode} ${shop.city}"/></span>
            </div>
        </c:when>
        <c:otherwise><p id="noShop">Vous n'avez pas encore choisi de magasin préféré.</p></c:otherwise>
    </c:choose>
    <h2>Chercher un magasin</h2>
    <form method="post" action="${ctx}/secure/favoriteShop.html">
        <input type="hidden" name="action" value="searchShop"/>
        <p><label>Code postal <input type="text" name="zipCode" maxlength="5" value="<c:out value="${param.zipCode}"/>"/></label>
            <button type="submit">Chercher</button></p>
    </form>
    <c:if test="${not empty param.zipCode and empty shopList}"><p id="noShopFound">Aucun magasin pour ce code postal.</p></c:if>
    <c:if test="${not empty shopList}">
        <form method="post" action="${ctx}/secure/favoriteShop.html">
            <input type="hidden" name="action" value="setShop"/>
            <ul id="shopList">
                <c:forEach items="${shopList}" var="found">
                    <li><label><input type="radio" name="shopId" value="${found.shopId}"/> <c:out value="${found.name}"/>
                        (<c:out value="${found.zipCode} ${found.city}"/>)</label></li>
                </c:forEach>
            </ul>
            <p><button type="submit">Choisir ce magasin</button></p>
        </form>
    </c:if>
    <p><a href="${ctx}/secure/account.html">Mon compte</a></p>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
