<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %><%@
 taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>Mes codes d'accès - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="accessCode">
    <c:set var="ctx" value="${pageContext.request.contextPath}"/>
    <h1>Mes codes d'accès</h1>
    <c:if test="${not empty error}"><p class="error"><c:out value="${error}"/></p></c:if>
    <h2>Mon adresse e-mail</h2>
    <p>Adresse actuelle : <c:out value="${customer.mail}"/></p>
    <c:if test="${not empty errorEmail}"><p class="error"><c:out value="${errorEmail}"/></p></c:if>
    <c:if test="${not empty messageEmail}"><p class="message"><c:out value="${messageEmail}"/></p></c:if>
    <form method="post" action="${ctx}/secure/accessCode.html">
        <p><label>Nouvelle adresse e-mail <input type="text" name="nouvel_email"/></label></p>
        <p><button type="submit">Modifier</button></p>
    </form>
    <h2>Mon mot de passe</h2>
    <c:if test="${not empty errorPassword}"><p class="error"><c:out value="${errorPassword}"/></p></c:if>
    <c:if test="${not empty messagePassword}"><p class="message"><c:out value="${messagePassword}"/></p></c:if>
    <form method="post" action="${ctx}/secure/accessCode.html">
        <p><label>Mot de passe actuel <input type="password" name="mdp_actuel"/></label></p>
        <p><label>Nouveau mot de passe <input type="password" name="nouveau_mdp"/></label></p>
        <p><label>Confirmation <input type="password" name="confirmation_nouveau_mdp"/></label></p>
        <p><button type="submit">Modifier</button></p>
    </form>
    <p><a href="${ctx}/secure/account.html">Mon compte</a></p>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
