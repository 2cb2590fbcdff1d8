<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %><%@
 taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>Ma carte de fidélité - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="myFidelityCard">
    <c:set var="ctx" value="${pageContext.request.contextPath}"/>
    <h1>Ma carte de fidélité</h1>
    <c:choose>
        <c:when test="${not empty fidelityCard}">
            <dl id="fidelityCard">
                <dt>Numéro</dt><dd><c:out value="${fidelityCard.numCardBiz}"/></dd>
                <dt>Carte</dt><dd><c:out value="${fidelityCard.codeTypeCard}"/></dd>
                <dt>Points</dt><dd><c:out value="${fidelityCard.balancePoints}"/></dd>
                <dt>Chèque fidélité</dt><dd><c:out value="${fidelityCard.amountCheck}"/> € tous les <c:out value="${fidelityCard.nbPointsCheck}"/> points</dd>
                <dt>Validité</dt><dd><fmt:formatDate value="${fidelityCard.expirationDate}" pattern="dd/MM/yyyy"/></dd>
            </dl>
        </c:when>
        <c:otherwise>
            <p id="noFidelityCard">Vous n'avez pas encore de carte de fidélité. Vous pouvez saisir son numéro dans
                <a href="${ctx}/secure/addressInformation.html">vos informations personnelles</a>.</p>
        </c:otherwise>
    </c:choose>
    <p><a href="${ctx}/secure/account.html">Mon compte</a></p>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
