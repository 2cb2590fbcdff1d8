<%@ page pageEncoding="UTF-8" %><%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>Cette page a changé d'adresse</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="redirectNewPage">
    <h1>Cette page a changé d'adresse</h1>
    <c:if test="${not empty customer}"><p>Bonjour <c:out value="${customer.firstName} ${customer.lastName}"/>,</p></c:if>
    <p>Elle se trouve désormais dans <a href="${pageContext.request.contextPath}/secure/account.html">votre compte</a>.</p>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
