<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %><%@
 taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>Identification - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="login">
    <c:set var="ctx" value="${pageContext.request.contextPath}"/>
    <c:choose>
        <%-- Back from Facebook: the profile is in the session; the sign-up page logs in or fills its form. --%>
        <c:when test="${connected}">
            <h1>Connexion avec Facebook</h1>
            <c:url var="authentify" value="/secure/signUp.html"><c:param name="authentify" value=""/><c:if test="${not empty request}"><c:param name="request" value="${request}"/></c:if></c:url>
            <p id="facebookConnected"><a href="${authentify}">Continuer</a></p>
            <script type="text/javascript">window.location.href = '${authentify}';</script>
        </c:when>
        <c:otherwise>
            <h1>Déjà client ?</h1>
            <c:if test="${not empty error}"><p class="error"><c:out value="${error}"/></p></c:if>
            <form:form id="loginForm" modelAttribute="loginCustomer" method="post" action="${ctx}/secure/login.html">
                <c:if test="${not empty request}"><input type="hidden" name="request" value="<c:out value="${request}"/>"/></c:if>
                <p><label>E-mail <form:input path="login"/></label> <form:errors path="login" cssClass="error"/></p>
                <p><label>Mot de passe <form:password path="password"/></label> <form:errors path="password" cssClass="error"/></p>
                <p><button type="submit">Se connecter</button></p>
            </form:form>
            <p><a href="${ctx}/secure/forgotPassword.html">Mot de passe oublié ?</a></p>
            <c:if test="${not empty facebookUrl}"><p><a id="facebookLogin" href="<c:out value="${facebookUrl}"/>">Se connecter avec Facebook</a></p></c:if>
            <h2>Nouveau client ?</h2>
            <p><a href="${ctx}/secure/signUp.html">Créer un compte</a></p>
        </c:otherwise>
    </c:choose>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
