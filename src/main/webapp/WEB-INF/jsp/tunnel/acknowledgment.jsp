<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %><%@
 taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<%-- Thanks page of the tunnel (AcknowledgmentController): the order just saved ("order") and the page's
     animation ("animationBody"). --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>Merci pour votre commande - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="acknowledgment">
    <c:if test="${not empty animationBody}"><div class="animation">${animationBody}</div></c:if>
    <c:choose>
        <c:when test="${not empty order}">
            <h1>Merci pour votre commande</h1>
            <p>Commande n° <strong id="orderId">${order.orderId}</strong>
                du <fmt:formatDate value="${order.dateOrder}" pattern="dd/MM/yyyy HH:mm"/> :
                <span id="orderStatus"><c:out value="${order.statusOrder.wordingFO}"/></span></p>
            <%@ include file="/WEB-INF/jsp/clientArea/orderSummary.jspf" %>
            <p><a href="${ctx}/secure/orderDetails.html?orderId=${order.orderId}">Suivre ma commande</a>
                | <a href="${ctx}/">Continuer mes achats</a></p>
        </c:when>
        <c:otherwise>
            <h1>Commande introuvable</h1>
            <p><a href="${ctx}/secure/orders.html">Mes commandes</a></p>
        </c:otherwise>
    </c:choose>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
