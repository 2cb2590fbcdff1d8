<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- Change of the delivery (addressTypeId 1) or billing (2) address in the tunnel (ModifyAddressController):
     the addresses to choose from ("addresses": the account address first, then the address book) and the
     current one ("defaultAdress"). The form sends the address: addressId empty for the account address,
     0 for a new one, else the id of the address of the book to update. A fragment shown in a modal. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<div class="modalModifyAddress">
    <h2><c:out value="${addressTypeId == 2 ? 'Adresse de facturation' : 'Adresse de livraison'}"/></h2>
    <ul class="addresses">
        <c:forEach var="address" items="${addresses}">
            <li class="address">
                <c:out value="${address.wording}"/> :
                <c:out value="${address.firstName}"/> <c:out value="${address.lastName}"/>,
                <c:out value="${address.addressLine1}"/>, <c:out value="${address.zipCode}"/> <c:out value="${address.city}"/>
                <a href="${ctx}/secure/tunnel/modifyAddress.html?action=data&amp;addressTypeId=${addressTypeId}&amp;adId=${address.addressId}">Détail</a>
            </li>
        </c:forEach>
    </ul>
    <form action="${ctx}/secure/tunnel/modifyAddress.html" method="post">
        <input type="hidden" name="addressTypeId" value="${addressTypeId}">
        <input type="hidden" name="addressId" value="${defaultAdress.addressId}">
        <label>Libellé <input type="text" name="wording" value="<c:out value="${defaultAdress.wording}"/>"></label>
        <label>Prénom <input type="text" name="firstName" value="<c:out value="${defaultAdress.firstName}"/>"></label>
        <label>Nom <input type="text" name="lastName" value="<c:out value="${defaultAdress.lastName}"/>"></label>
        <label>Adresse <input type="text" name="addressLine1" value="<c:out value="${defaultAdress.addressLine1}"/>"></label>
        <label>Complément <input type="text" name="addressLine2" value="<c:out value="${defaultAdress.addressLine2}"/>"></label>
        <label>Code postal <input type="text" name="zipCode" value="<c:out value="${defaultAdress.zipCode}"/>"></label>
        <label>Ville <input type="text" name="city" value="<c:out value="${defaultAdress.city}"/>"></label>
        <input type="hidden" name="countryId" value="${defaultAdress.countryId}">
        <input type="submit" value="Valider">
    </form>
</div>
