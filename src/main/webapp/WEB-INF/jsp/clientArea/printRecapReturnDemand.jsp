<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %><%@
 taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<%-- Printable recap of a return demand (PrintRecapReturnDemandController): "returnDemand", its "order" and the
     "customer". A page of its own, to print and put in the parcel. --%>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>Bon de retour ${returnDemand.returnDemandId} - Lorvavo</title>
</head>
<body onload="window.print()">
<div id="printRecapReturnDemand">
    <h1>Lorvavo - Bon de retour n° <span id="returnDemandId">${returnDemand.returnDemandId}</span></h1>
    <p>Commande n° <span id="orderId">${order.orderId}</span> du <fmt:formatDate value="${order.dateOrder}" pattern="dd/MM/yyyy"/>,
        demande du <fmt:formatDate value="${returnDemand.dateDemand}" pattern="dd/MM/yyyy"/></p>
    <p>Client : <c:out value="${customer.firstName} ${customer.lastName}"/></p>
    <c:if test="${not empty order.addressBilling}">
        <p class="address"><c:out value="${order.addressBilling.firstName} ${order.addressBilling.lastName}"/>,
            <c:out value="${order.addressBilling.addressLine1}"/>,
            <c:out value="${order.addressBilling.zipCode} ${order.addressBilling.city}"/></p>
    </c:if>
    <%@ include file="/WEB-INF/jsp/clientArea/returnDemandLines.jspf" %>
    <p>À renvoyer avec les articles à : Lorvavo - Service retours.</p>
</div>
</body>
</html>
