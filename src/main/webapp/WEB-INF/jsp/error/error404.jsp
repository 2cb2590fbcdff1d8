<%@ page pageEncoding="UTF-8" %><%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>Page introuvable</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="error404">
    <h1>Page introuvable</h1>
    <p>La page <c:out value="${requestScope['javax.servlet.error.request_uri']}${param.url}"/> n'existe pas ou n'existe plus.</p>
    <p><a href="${pageContext.request.contextPath}/homePage.html">Retour à l'accueil</a></p>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
