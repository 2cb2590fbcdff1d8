<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- Change of the delivery (addressTypeId 1) or billing (2) address in the tunnel (ModifyAddressController):
     the addresses to choose from ("addresses": the account address first, then the address book) and the
     current one ("defaultAdress"). The form sends the address: addressId empty for the account address,
     0 for a new one, else the id of the address of the book to update, with every field that the update
     writes, filled with the chosen address's own values (&adId= of the list, else the current one).
     A fragment shown in a modal. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="chosen" value="${defaultAdress}"/>
<c:forEach var="address" items="${addresses}">
    <c:if test="${not empty param.adId and address.addressId == param.adId}"><c:set var="chosen" value="${address}"/></c:if>
</c:forEach>
<div class="modalModifyAddress">
    <h2><c:out value="${addressTypeId == 2 ? 'Adresse de facturation' : 'Adresse de livraison'}"/></h2>
    <ul class="addresses">
        <c:forEach var="address" items="${addresses}">
            <li class="address">
                <c:out value="${address.wording}"/> :
                <c:out value="${address.firstName}"/> <c:out value="${address.lastName}"/>,
                <c:out value="${address.addressLine1}"/>, <c:out value="${address.zipCode}"/> <c:out value="${address.city}"/>
                <a href="${ctx}/secure/tunnel/modifyAddress.html?action=data&amp;addressTypeId=${addressTypeId}&amp;adId=${address.addressId}">Détail</a>
                <a href="${ctx}/secure/tunnel/modifyAddress.html?addressTypeId=${addressTypeId}&amp;adId=${address.addressId}">Modifier</a>
            </li>
        </c:forEach>
    </ul>
    <form action="${ctx}/secure/tunnel/modifyAddress.html" method="post">
        <input type="hidden" name="addressTypeId" value="${addressTypeId}">
        <input type="hidden" name="addressId" value="${chosen.addressId}">
        <label>Libellé <input type="text" name="wording" value="<c:out value="${chosen.wording}"/>"></label>
        <label><input type="radio" name="codeCivilityId" value="1"${chosen.codeCivilityId == 1 ? ' checked' : ''}> M.</label>
        <label><input type="radio" name="codeCivilityId" value="2"${chosen.codeCivilityId == 2 ? ' checked' : ''}> Mme</label>
        <label><input type="radio" name="codeCivilityId" value="3"${chosen.codeCivilityId == 3 ? ' checked' : ''}> Mlle</label>
        <label>Prénom <input type="text" name="firstName" value="<c:out value="${chosen.firstName}"/>"></label>
        <label>Nom <input type="text" name="lastName" value="<c:out value="${chosen.lastName}"/>"></label>
        <label>Société <input type="text" name="company" value="<c:out value="${chosen.company}"/>"></label>
        <label>Adresse <input type="text" name="addressLine1" value="<c:out value="${chosen.addressLine1}"/>"></label>
        <label>Complément <input type="text" name="addressLine2" value="<c:out value="${chosen.addressLine2}"/>"></label>
        <label>Code postal <input type="text" name="zipCode" value="<c:out value="${chosen.zipCode}"/>"></label>
        <label>Ville <input type="text" name="city" value="<c:out value="${chosen.city}"/>"></label>
        <label>Téléphone <input type="text" name="phone" value="<c:out value="${chosen.phone}"/>"></label>
        <label>Mobile <input type="text" name="mobile" value="<c:out value="${chosen.mobile}"/>"></label>
        <input type="hidden" name="countryId" value="${chosen.countryId}">
        <c:forEach var="field" items="addressLine3,addressLine4,function,complementInfo,email,fax">
            <input type="hidden" name="${field}" value="<c:out value="${chosen[field]}"/>">
        </c:forEach>
        <input type="submit" value="Valider">
    </form>
</div>
