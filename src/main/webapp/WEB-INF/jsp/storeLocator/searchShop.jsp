<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>Nos magasins - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="searchShop">
    <h1>Trouver un magasin</h1>

    <%-- Search around a place: its coordinates (the city chosen in the search field). --%>
    <form id="searchShopForm" method="post" action="${pageContext.request.contextPath}/searchShop.html">
        <input type="hidden" name="action" value="input"/>
        <input type="hidden" name="isButtonActive" value="true"/>
        <label>Latitude <input type="text" name="latitude" value="${searchShop.latitude}"/></label>
        <label>Longitude <input type="text" name="longitude" value="${searchShop.longitude}"/></label>
        <button type="submit">Rechercher</button>
    </form>

    <%-- The shops of a region. --%>
    <ul id="regions">
        <li><a href="${pageContext.request.contextPath}/searchShop.html?getShopForGoogleMap=true&amp;regionId=1">Ile-de-France</a></li>
        <li><a href="${pageContext.request.contextPath}/searchShop.html?getShopForGoogleMap=true&amp;regionId=2">Rhone-Alpes</a></li>
    </ul>

    <c:if test="${noShop}">
        <p class="noShop">Aucun magasin ne correspond à votre recherche.</p>
    </c:if>

    <c:if test="${not empty shopList}">
        <ul id="shopList">
            <c:forEach items="${shopList}" var="shop">
                <li class="shop" id="shop${shop.shopId}">
                    <a href="${shop.shopUrl}"><c:out value="${shop.name}"/></a>
                    <span class="city"><c:out value="${shop.city}"/></span>
                    <c:if test="${not empty shop.signBiz}"><span class="sign"><c:out value="${shop.signBiz}"/></span></c:if>
                </li>
            </c:forEach>
        </ul>
    </c:if>

    <%-- The shops to point on the map, in JSON. --%>
    <c:if test="${not empty googleShop}">
        <script type="text/javascript">var googleShop = '${googleShop}';</script>
    </c:if>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
