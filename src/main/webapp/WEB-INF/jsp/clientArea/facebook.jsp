<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<%-- The page Facebook sends back to (redirect_uri): it hands the code, or the refusal, to the log-in page. --%>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>Facebook - Lorvavo</title>
</head>
<body>
<div id="facebook">
    <c:url var="next" value="/secure/login.html">
        <c:choose>
            <c:when test="${not empty error_reason}"><c:param name="error_reason" value="${error_reason}"/></c:when>
            <c:otherwise><c:param name="code" value="${code}"/></c:otherwise>
        </c:choose>
        <c:if test="${not empty request}"><c:param name="request" value="${request}"/></c:if>
    </c:url>
    <p><a id="facebookNext" href="${next}">Continuer</a></p>
    <script type="text/javascript">window.location.href = '${next}';</script>
</div>
</body>
</html>
