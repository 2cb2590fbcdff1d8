<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %><%@
 taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>Créer un compte - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="signUp">
    <c:set var="ctx" value="${pageContext.request.contextPath}"/>
    <h1>Créer un compte</h1>
    <c:if test="${not empty error}"><p class="error"><c:out value="${error}"/></p></c:if>
    <form:form id="signUpForm" modelAttribute="customerAccount" method="post" onsubmit="this['login.login'].value = this.mail.value" action="${ctx}/secure/signUp.html">
        <c:if test="${not empty param.request}"><input type="hidden" name="request" value="<c:out value="${param.request}"/>"/></c:if>
        <p>Civilité
            <label><form:radiobutton path="civility" value="1"/> M.</label>
            <label><form:radiobutton path="civility" value="2"/> Mme</label>
            <label><form:radiobutton path="civility" value="3"/> Mlle</label></p>
        <p><label>Prénom <form:input path="firstName"/></label> <form:errors path="firstName" cssClass="error"/></p>
        <p><label>Nom <form:input path="lastName"/></label> <form:errors path="lastName" cssClass="error"/></p>
        <p><label>E-mail <form:input path="mail"/></label> <form:errors path="mail" cssClass="error"/></p>
        <%-- The login of the account is its mail (copied on submit). --%>
        <form:hidden path="login.login"/>
        <p><label>Mot de passe <form:password path="login.password"/></label> <form:errors path="login.password" cssClass="error"/></p>
        <p><label>Adresse <form:input path="addressLine1"/></label> <form:errors path="addressLine1" cssClass="error"/></p>
        <p><label>Complément <form:input path="addressLine2"/></label></p>
        <p><label>Code postal <form:input path="zipCode"/></label> <form:errors path="zipCode" cssClass="error"/></p>
        <p><label>Ville <form:input path="city"/></label> <form:errors path="city" cssClass="error"/></p>
        <p><label>Téléphone <form:input path="phone"/></label> <form:errors path="phone" cssClass="error"/></p>
        <p><label>Mobile <form:input path="mobile"/></label> <form:errors path="mobile" cssClass="error"/></p>
        <p><label><form:checkbox path="cnil"/> Je souhaite recevoir les offres de Lorvavo</label></p>
        <p><button type="submit">Créer mon compte</button></p>
    </form:form>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
