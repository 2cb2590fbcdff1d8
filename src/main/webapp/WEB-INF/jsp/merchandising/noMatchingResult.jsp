<%@ page pageEncoding="UTF-8" %><%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>Aucun résultat</title>
</head>
<body>
<jsp:include page="/header.html"/>
<%-- The message of the case (NoMatchingResultController): an animation of the EMS "Message - ...". --%>
<div id="noMatchingResult">${animation}</div>
<jsp:include page="/footer.html"/>
</body>
</html>
