<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %><%@
 taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>Mot de passe oublié - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="forgotPassword">
    <h1>Mot de passe oublié</h1>
    <c:if test="${not empty error}"><p class="error"><c:out value="${error}"/></p></c:if>
    <p>Saisissez l'adresse e-mail de votre compte : un nouveau mot de passe vous sera envoyé.</p>
    <form method="post" action="${pageContext.request.contextPath}/secure/forgotPassword.html">
        <p><label>E-mail <input type="text" name="login" value="<c:out value="${login}"/>"/></label></p>
        <p><button type="submit">Recevoir un nouveau mot de passe</button></p>
    </form>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
