<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %><%@
 taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<%-- One order of the customer (ViewOrderDetailsController): "order" (OrderDisplayBean with its lines, their
     statuses and discounts, its billing address and transactions), "customer". --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>Ma commande - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="viewOrderDetails">
    <h1>Commande n° <span id="orderId">${order.orderId}</span></h1>
    <p>Passée le <fmt:formatDate value="${order.dateOrder}" pattern="dd/MM/yyyy à HH:mm"/> -
        <span id="orderStatus"><c:out value="${order.statusOrder.wordingFO}"/></span></p>
    <c:if test="${not empty order.addressBilling}">
        <h2>Adresse de facturation</h2>
        <p class="address"><c:out value="${order.addressBilling.firstName} ${order.addressBilling.lastName}"/><br/>
            <c:out value="${order.addressBilling.addressLine1}"/><br/>
            <c:out value="${order.addressBilling.zipCode} ${order.addressBilling.city}"/></p>
    </c:if>
    <%@ include file="/WEB-INF/jsp/clientArea/orderSummary.jspf" %>
    <p><a href="${ctx}/secure/printOrder.html?orderId=${order.orderId}">Imprimer</a>
        | <a href="${ctx}/secure/returnItems.html?orderId=${order.orderId}">Retourner des articles</a>
        | <a href="${ctx}/secure/orders.html">Mes commandes</a></p>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
