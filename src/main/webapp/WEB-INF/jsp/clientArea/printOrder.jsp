<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %><%@
 taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<%-- Printable order (PrintOrderController): "order". A page of its own, to print. --%>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>Commande ${order.orderId} - Lorvavo</title>
</head>
<body onload="window.print()">
<div id="printOrder">
    <h1>Lorvavo - Commande n° <span id="orderId">${order.orderId}</span></h1>
    <p>Date : <fmt:formatDate value="${order.dateOrder}" pattern="dd/MM/yyyy"/> -
        <span id="orderStatus"><c:out value="${order.statusOrder.wordingFO}"/></span></p>
    <c:if test="${not empty order.addressBilling}">
        <p class="address"><strong>Facturation :</strong>
            <c:out value="${order.addressBilling.firstName} ${order.addressBilling.lastName}"/>,
            <c:out value="${order.addressBilling.addressLine1}"/>,
            <c:out value="${order.addressBilling.zipCode} ${order.addressBilling.city}"/></p>
    </c:if>
    <%@ include file="/WEB-INF/jsp/clientArea/orderSummary.jspf" %>
</div>
</body>
</html>
