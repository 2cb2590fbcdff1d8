<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %><%@
 taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>Mon compte - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="customerAccount">
    <c:set var="ctx" value="${pageContext.request.contextPath}"/>
    <h1>Bonjour <c:out value="${customer.firstName} ${customer.lastName}"/></h1>
    <%-- The content animation "ems HP compte" of the customer's profile. --%>
    <div class="animation">${animation}</div>
    <c:if test="${not empty customer.numCardBiz}"><p>Carte de fidélité n° <c:out value="${customer.numCardBiz}"/></p></c:if>
    <ul id="accountMenu">
        <li><a href="${ctx}/secure/addressInformation.html">Mes informations personnelles</a></li>
        <li><a href="${ctx}/secure/accessCode.html">Mes codes d'accès</a></li>
        <li><a href="${ctx}/secure/addressBook.html">Mon carnet d'adresses</a></li>
        <li><a href="${ctx}/secure/myFidelityCard.html">Ma carte de fidélité</a></li>
        <li><a href="${ctx}/secure/favoriteShop.html">Mon magasin préféré</a></li>
        <li><a href="${ctx}/secure/modalAddWishlist.html">Mes listes de souhaits</a></li>
        <li><a href="${ctx}/secure/orders.html">Mes commandes</a></li>
        <li><a href="${ctx}/secure/myReturns.html">Mes retours</a></li>
        <li><a href="${ctx}/secure/newsletter.html?storeId=${storeId}&amp;langueId=${langId}">La newsletter</a></li>
        <li><a href="${ctx}/secure/login.html?logout">Se déconnecter</a></li>
    </ul>
    <c:if test="${not empty couponList}">
        <ul id="coupons"><c:forEach items="${couponList}" var="coupon"><li><c:out value="${coupon}"/></li></c:forEach></ul>
    </c:if>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
