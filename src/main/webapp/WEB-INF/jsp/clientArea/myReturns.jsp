<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %><%@
 taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<%-- The customer's return demands (MyReturnsController): "returnDemandList", each with the return received
     and its repayment when there is one. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>Mes retours - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="myReturns">
    <h1>Mes retours</h1>
    <c:choose>
        <c:when test="${empty returnDemandList}"><p>Vous n'avez aucune demande de retour.</p></c:when>
        <c:otherwise>
            <table>
                <thead><tr><th>Demande</th><th>Commande</th><th>Date</th><th>Articles</th><th>Suivi</th><th></th></tr></thead>
                <tbody>
                <c:forEach items="${returnDemandList}" var="returnDemand">
                    <tr class="returnDemand" id="returnDemand${returnDemand.returnDemandId}">
                        <td>${returnDemand.returnDemandId}</td>
                        <td>${returnDemand.orderId}</td>
                        <td><fmt:formatDate value="${returnDemand.dateDemand}" pattern="dd/MM/yyyy"/></td>
                        <td>${fn:length(returnDemand.linesReturnDemand)}</td>
                        <td><c:choose>
                            <c:when test="${not empty returnDemand['return']}">
                                Retour reçu le <fmt:formatDate value="${returnDemand['return'].dateReturn}" pattern="dd/MM/yyyy"/>
                                <c:if test="${not empty returnDemand['return'].repayment}">, remboursé
                                    <span class="repayment"><fmt:formatNumber value="${returnDemand['return'].repayment.amount}" minFractionDigits="2" maxFractionDigits="2"/></span> &euro;
                                    le <fmt:formatDate value="${returnDemand['return'].repayment.dateRepayment}" pattern="dd/MM/yyyy"/></c:if>
                            </c:when>
                            <c:otherwise>En attente de votre colis</c:otherwise>
                        </c:choose></td>
                        <td><a href="${ctx}/secure/returnDetails.html?returnDemandId=${returnDemand.returnDemandId}">Détail</a></td>
                    </tr>
                </c:forEach>
                </tbody>
            </table>
        </c:otherwise>
    </c:choose>
    <p><a href="${ctx}/secure/orders.html">Mes commandes</a></p>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
