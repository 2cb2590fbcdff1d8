<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %><%@
 taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>Mot de passe envoyé - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="thanksForgotPassword">
    <h1>Nouveau mot de passe envoyé</h1>
    <p>Un nouveau mot de passe a été envoyé à <c:out value="${login}"/>.</p>
    <c:if test="${not empty error}"><p class="error"><c:out value="${error}"/></p></c:if>
    <p><a href="${pageContext.request.contextPath}/secure/login.html">Se connecter</a></p>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
