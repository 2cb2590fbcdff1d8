<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %><%@
 taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<%-- The return demand just saved (ConfirmReturnDemandController): "returnDemand" and its "order". --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>Demande de retour enregistrée - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="confirmReturnDemand">
    <h1>Votre demande de retour n° <span id="returnDemandId">${returnDemand.returnDemandId}</span> est enregistrée</h1>
    <p>Commande n° ${order.orderId}, demande du <fmt:formatDate value="${returnDemand.dateDemand}" pattern="dd/MM/yyyy"/>
        <c:if test="${not empty returnDemand.returnDemandCause}"> - <c:out value="${returnDemand.returnDemandCause.causeReturnWording}"/></c:if></p>
    <%@ include file="/WEB-INF/jsp/clientArea/returnDemandLines.jspf" %>
    <p>Imprimez le bon de retour et joignez-le à votre colis.</p>
    <p><a href="${ctx}/secure/printRecapReturnDemand.html?action=print&amp;returnDemandId=${returnDemand.returnDemandId}">Imprimer le récapitulatif</a>
        | <a href="${ctx}/secure/downloadPdfForReturnDemand.html?returnDemandId=${returnDemand.returnDemandId}">Télécharger le bon de retour (PDF)</a>
        | <a href="${ctx}/secure/myReturns.html">Mes retours</a></p>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
