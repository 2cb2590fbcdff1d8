<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %><%@
 taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>Mon carnet d'adresses - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="addressBook">
    <c:set var="ctx" value="${pageContext.request.contextPath}"/>
    <h1>Mon carnet d'adresses</h1>
    <c:if test="${not empty param.message}"><p class="message"><c:out value="${param.message}"/></p></c:if>
    <h2>Adresse de facturation</h2>
    <c:if test="${not empty bilingAddress}">
        <div class="address" id="address${bilingAddress.addressId}">
            <c:out value="${bilingAddress.firstName} ${bilingAddress.lastName}"/><br/>
            <c:out value="${bilingAddress.addressLine1}"/><br/>
            <c:out value="${bilingAddress.zipCode} ${bilingAddress.city}"/>
        </div>
    </c:if>
    <h2>Adresses de livraison</h2>
    <ul id="shippingAddresses">
        <c:forEach items="${shippingAddressList}" var="address">
            <li class="address" id="address${address.addressId}">
                <c:if test="${not empty address.wording}"><strong><c:out value="${address.wording}"/></strong><br/></c:if>
                <c:out value="${address.firstName} ${address.lastName}"/><br/>
                <c:out value="${address.addressLine1}"/><br/>
                <c:out value="${address.zipCode} ${address.city}"/><br/>
                <c:choose>
                    <c:when test="${address.isDefaultAddress}"><span class="default">Adresse par défaut</span></c:when>
                    <c:otherwise><a href="${ctx}/secure/addressBook.html?action=defaultAddress&amp;addressId=${address.addressId}">Choisir par défaut</a></c:otherwise>
                </c:choose>
                <a href="${ctx}/secure/addOrModifyAddress.html?addressType=shipping&amp;addressId=${address.addressId}">Modifier</a>
                <a href="${ctx}/secure/addressBook.html?action=deleteAddress&amp;addressId=${address.addressId}">Supprimer</a>
            </li>
        </c:forEach>
    </ul>
    <p><a href="${ctx}/secure/addOrModifyAddress.html?addressType=shipping">Ajouter une adresse</a></p>
    <p><a href="${ctx}/secure/account.html">Mon compte</a></p>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
