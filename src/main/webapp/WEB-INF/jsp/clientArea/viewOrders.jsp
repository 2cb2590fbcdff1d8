<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %><%@
 taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<%-- The customer's orders (ViewOrdersController): "orderList" (OrderDisplayBean, newest first), "customer". --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>Mes commandes - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="viewOrders">
    <h1>Mes commandes</h1>
    <c:choose>
        <c:when test="${empty orderList}"><p>Vous n'avez pas encore passé de commande.</p></c:when>
        <c:otherwise>
            <table>
                <thead><tr><th>Commande</th><th>Date</th><th>Articles</th><th>Montant</th><th>État</th><th></th></tr></thead>
                <tbody>
                <c:forEach items="${orderList}" var="order">
                    <tr class="order" id="order${order.orderId}">
                        <td>${order.orderId}</td>
                        <td><fmt:formatDate value="${order.dateOrder}" pattern="dd/MM/yyyy"/></td>
                        <td>${order.nbOrderLine}</td>
                        <td><fmt:formatNumber value="${order.total}" minFractionDigits="2" maxFractionDigits="2"/> &euro;</td>
                        <td><c:out value="${order.statusOrder.wordingFO}"/></td>
                        <td><a href="${ctx}/secure/orderDetails.html?orderId=${order.orderId}">Détail</a>
                            | <a href="${ctx}/secure/printOrder.html?orderId=${order.orderId}">Imprimer</a>
                            | <a href="${ctx}/secure/returnItems.html?orderId=${order.orderId}">Retourner des articles</a></td>
                    </tr>
                </c:forEach>
                </tbody>
            </table>
        </c:otherwise>
    </c:choose>
    <p><a href="${ctx}/secure/myReturns.html">Mes retours</a> | <a href="${ctx}/secure/account.html">Mon compte</a></p>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
