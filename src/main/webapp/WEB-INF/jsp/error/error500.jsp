<%@ page pageEncoding="UTF-8" %><%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>Erreur</title>
</head>
<body>
<div id="error500">
    <h1>Une erreur est survenue</h1>
    <p>La page demandée n'a pas pu être affichée. Merci de réessayer plus tard.</p>
    <p><a href="${pageContext.request.contextPath}/homePage.html">Retour à l'accueil</a></p>
</div>
</body>
</html>
