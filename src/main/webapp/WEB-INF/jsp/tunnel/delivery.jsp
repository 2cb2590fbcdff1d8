<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<%-- Delivery step of the tunnel (DeliveryController): the delivery address ("defaultAdressDelivery"), the
     service transports it can take ("serviceTransports", sorted home 1, shop 2, relay 3) with their fees
     (totalFrais) and estimated dates, and the one selected ("serviceTransportIdSelected"). A shop or a relay
     point is chosen through deliveryShop.html / deliveryRelay.html before the form is sent. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>Livraison</title>
</head>
<body>
<jsp:include page="/header.html"/>
<h1>Livraison</h1>

<h2>Adresse de livraison</h2>
<c:if test="${not empty defaultAdressDelivery}">
    <p class="address">
        <c:out value="${defaultAdressDelivery.firstName}"/> <c:out value="${defaultAdressDelivery.lastName}"/><br/>
        <c:out value="${defaultAdressDelivery.addressLine1}"/><br/>
        <c:if test="${not empty defaultAdressDelivery.addressLine2}"><c:out value="${defaultAdressDelivery.addressLine2}"/><br/></c:if>
        <c:out value="${defaultAdressDelivery.zipCode}"/> <c:out value="${defaultAdressDelivery.city}"/>
        <c:out value="${defaultAdressDelivery.countryCode}"/>
    </p>
</c:if>
<p><a href="${ctx}/secure/tunnel/modifyAddress.html?addressTypeId=1">Modifier l'adresse de livraison</a>
   | <a href="${ctx}/secure/tunnel/modifyAddress.html?addressTypeId=2">Modifier l'adresse de facturation</a></p>

<h2>Mode de livraison</h2>
<c:choose>
<c:when test="${empty serviceTransports}">
    <p class="noDelivery">Aucun mode de livraison ne dessert cette adresse pour ce panier.</p>
</c:when>
<c:otherwise>
    <table class="serviceTransports">
        <tr><th>Service</th><th>Transporteur</th><th>Frais</th><th>Livraison estimée</th><th></th></tr>
        <c:forEach var="stz" items="${serviceTransports}">
            <c:set var="stzWording" value="${stz.serviceTransportDescription[langId]}"/>
            <tr class="serviceTransport mode${stz.modeTransportId}<c:if test="${stz.serviceTransportZoneId == serviceTransportIdSelected}"> selected</c:if>">
                <td><c:out value="${empty stzWording ? stz.codeService : stzWording}"/></td>
                <td><c:out value="${stz.transporter.wording}"/></td>
                <td class="fee"><c:out value="${stz.totalFrais}"/></td>
                <td class="deliveryDate"><fmt:formatDate value="${stz.deliveryDate}" pattern="dd/MM/yyyy"/></td>
                <td>
                    <a href="${ctx}/secure/tunnel/changeDeliveryMode.html?deliveryModeId=${stz.modeTransportId}&amp;serviceTransportId=${stz.serviceTransportZoneId}">Choisir</a>
                    <form action="${ctx}/secure/tunnel/delivery.html" method="post">
                        <input type="hidden" name="serviceTransportId" value="${stz.serviceTransportZoneId}">
                        <c:choose>
                        <c:when test="${stz.modeTransportId == 2}">
                            <a href="${ctx}/secure/tunnel/deliveryShop.html?serviceTransportId=${stz.serviceTransportZoneId}">Magasin de retrait</a>
                            <input type="hidden" name="delivery" value="shop">
                            <input type="submit" value="Retirer en magasin">
                        </c:when>
                        <c:when test="${stz.modeTransportId == 3}">
                            <a href="${ctx}/secure/tunnel/deliveryRelay.html?serviceTransportId=${stz.serviceTransportZoneId}">Point relais</a>
                            <input type="hidden" name="delivery" value="relay">
                            <input type="submit" value="Livrer en point relais">
                        </c:when>
                        <c:otherwise>
                            <input type="submit" value="Livrer à cette adresse">
                        </c:otherwise>
                        </c:choose>
                    </form>
                    <c:if test="${stz.modeTransportId == 3}">
                        <form action="${ctx}/secure/tunnel/deliveryRelay.html" method="get">
                            <input type="hidden" name="action" value="chgRelay">
                            <input type="hidden" name="serviceTransportId" value="${stz.serviceTransportZoneId}">
                            <input type="hidden" name="countryCode" value="${defaultAdressDelivery.countryCode}">
                            <input type="text" name="zipCode" value="${defaultAdressDelivery.zipCode}" size="6">
                            <input type="submit" value="Autres points relais">
                        </form>
                    </c:if>
                </td>
            </tr>
        </c:forEach>
    </table>
</c:otherwise>
</c:choose>
<jsp:include page="/footer.html"/>
</body>
</html>
