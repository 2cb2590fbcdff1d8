<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<%-- Change of domain (GenericFilter, SwitchDomainFilterTask): the request goes on to the url of the attribute
     "url" with its method and its parameters; switchData, when present, carries the cookies of the domain left. --%>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>Lorvavo</title>
</head>
<body onload="document.getElementById('switchDomainForm').submit();">
<form id="switchDomainForm" method="${method}" action="${url}">
    <c:forEach items="${paramValues}" var="parameter">
        <c:if test="${parameter.key != 'switchData'}">
            <c:forEach items="${parameter.value}" var="value">
                <input type="hidden" name="${fn:escapeXml(parameter.key)}" value="${fn:escapeXml(value)}"/>
            </c:forEach>
        </c:if>
    </c:forEach>
    <c:if test="${not empty switchData}"><input type="hidden" name="switchData" value="${switchData}"/></c:if>
    <noscript><button type="submit">Continuer</button></noscript>
</form>
</body>
</html>
