<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %><%@
 taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<%-- One return demand (ReturnDetailsController): "returnDemand", with its lines and their causes. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>Détail du retour - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="returnDetails">
    <c:choose>
        <c:when test="${not empty returnDemand}">
            <h1>Demande de retour n° <span id="returnDemandId">${returnDemand.returnDemandId}</span></h1>
            <p>Commande n° ${returnDemand.orderId}, demande du <fmt:formatDate value="${returnDemand.dateDemand}" pattern="dd/MM/yyyy"/>
                <c:if test="${not empty returnDemand.returnDemandCause}"> - <c:out value="${returnDemand.returnDemandCause.causeReturnWording}"/></c:if></p>
            <%@ include file="/WEB-INF/jsp/clientArea/returnDemandLines.jspf" %>
            <c:if test="${not empty returnDemand['return']}">
                <p>Retour n° <c:out value="${returnDemand['return'].numReturnBiz}"/> reçu le
                    <fmt:formatDate value="${returnDemand['return'].dateReturn}" pattern="dd/MM/yyyy"/>
                    <c:if test="${not empty returnDemand['return'].amountRepaid}">, montant remboursé
                        <fmt:formatNumber value="${returnDemand['return'].amountRepaid}" minFractionDigits="2" maxFractionDigits="2"/> &euro;</c:if></p>
            </c:if>
            <p><a href="${ctx}/secure/printRecapReturnDemand.html?action=print&amp;returnDemandId=${returnDemand.returnDemandId}">Imprimer le récapitulatif</a>
                | <a href="${ctx}/secure/downloadPdfForReturnDemand.html?returnDemandId=${returnDemand.returnDemandId}">Bon de retour (PDF)</a></p>
        </c:when>
        <c:otherwise><h1>Demande de retour introuvable</h1></c:otherwise>
    </c:choose>
    <p><a href="${ctx}/secure/myReturns.html">Mes retours</a></p>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
