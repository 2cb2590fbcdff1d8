<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %><%@
 taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>Où trouver mon numéro de carte - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="whereFindNum">
    <h1>Où trouver mon numéro de carte de fidélité ?</h1>
    <p>Le numéro de votre carte de fidélité est imprimé au dos de la carte, sous le code-barres : il commence par LV et compte 12 caractères.</p>
    <p><a href="${pageContext.request.contextPath}/secure/addressInformation.html">Mes informations personnelles</a></p>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
