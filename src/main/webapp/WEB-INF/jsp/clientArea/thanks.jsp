<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %><%@
 taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>Merci - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="thanks">
    <h1>Merci, votre compte est créé</h1>
    <%-- The content animation "ems page remerciement compte". --%>
    <div class="animation">${animationBody}</div>
    <p><a href="${pageContext.request.contextPath}/secure/account.html">Mon compte</a></p>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
