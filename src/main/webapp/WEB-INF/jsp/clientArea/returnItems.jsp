<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %><%@
 taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<%-- Return demand on an order (ReturnItemsController): "order" (its lines say whether a return demand already
     covers them), "returnCauseList", "customer", "error". Each line ticked is sent by its rank in the order's
     lines (returned), with its own cause and quantity (returnCause<line id>, quantity<line id>). --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>Retourner des articles - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="returnItems">
    <h1>Retourner des articles de la commande n° <span id="orderId">${order.orderId}</span></h1>
    <c:if test="${not empty error}"><p class="error" id="returnError"><c:out value="${error}"/></p></c:if>
    <form method="post" action="${ctx}/secure/returnItems.html">
        <input type="hidden" name="orderId" value="${order.orderId}"/>
        <table>
            <thead><tr><th></th><th>Article</th><th>Quantité commandée</th><th>Quantité à retourner</th><th>Motif</th></tr></thead>
            <tbody>
            <c:forEach items="${order.orderLines}" var="line" varStatus="rank">
                <tr class="orderLine" id="orderLine${line.orderLineId}">
                    <td><c:choose>
                        <c:when test="${line.isReturnDemandExist}">Retour demandé</c:when>
                        <c:otherwise><input type="checkbox" name="returned" value="${rank.index}"/></c:otherwise>
                    </c:choose></td>
                    <td><c:out value="${line.wordingProduct}"/>
                        <c:if test="${not empty line.discriminant1}">(<c:out value="${line.discriminant1} : ${line.discriminant1Value}"/>)</c:if></td>
                    <td>${line.quantity}</td>
                    <td><select name="quantity${line.orderLineId}">
                        <c:forEach begin="1" end="${line.quantity}" var="q"><option value="${q}">${q}</option></c:forEach>
                    </select></td>
                    <td><select name="returnCause${line.orderLineId}">
                        <c:forEach items="${returnCauseList}" var="cause">
                            <option value="${cause.causeReturnId}"><c:out value="${cause.causeReturnWording}"/></option>
                        </c:forEach>
                    </select></td>
                </tr>
            </c:forEach>
            </tbody>
        </table>
        <p><label>Motif principal
            <select name="returnCause">
                <c:forEach items="${returnCauseList}" var="cause">
                    <option value="${cause.causeReturnId}"><c:out value="${cause.causeReturnWording}"/></option>
                </c:forEach>
            </select></label></p>
        <button type="submit">Demander le retour</button>
    </form>
    <p><a href="${ctx}/secure/orderDetails.html?orderId=${order.orderId}">Retour à la commande</a></p>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
