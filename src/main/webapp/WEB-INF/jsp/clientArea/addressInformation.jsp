<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %><%@
 taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>Mes informations personnelles - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="addressInformation">
    <c:set var="ctx" value="${pageContext.request.contextPath}"/>
    <h1>Mes informations personnelles</h1>
    <c:if test="${not empty message}"><p class="message"><c:out value="${message}"/></p></c:if>
    <form:form id="informationForm" modelAttribute="customerDisplayBean" method="post" action="${ctx}/secure/addressInformation.html">
        <form:hidden path="mail"/>
        <p>Civilité
            <label><form:radiobutton path="civility" value="1"/> M.</label>
            <label><form:radiobutton path="civility" value="2"/> Mme</label>
            <label><form:radiobutton path="civility" value="3"/> Mlle</label></p>
        <p><label>Prénom <form:input path="firstName"/></label> <form:errors path="firstName" cssClass="error"/></p>
        <p><label>Nom <form:input path="lastName"/></label> <form:errors path="lastName" cssClass="error"/></p>
        <p><label>Date de naissance (jj/mm/aaaa) <form:input path="dateOfBirth"/></label> <form:errors path="dateOfBirth" cssClass="error"/></p>
        <p><label>Adresse <form:input path="addressLine1"/></label> <form:errors path="addressLine1" cssClass="error"/></p>
        <p><label>Complément <form:input path="addressLine2"/></label></p>
        <p><label>Code postal <form:input path="zipCode"/></label> <form:errors path="zipCode" cssClass="error"/></p>
        <p><label>Ville <form:input path="city"/></label> <form:errors path="city" cssClass="error"/></p>
        <p><label>Pays <form:select path="countryCode">
            <c:forEach items="${countries}" var="country"><form:option value="${country.countryCode}"><c:out value="${country.countryName}"/></form:option></c:forEach>
        </form:select></label></p>
        <p><label>Téléphone <form:input path="phone"/></label> <form:errors path="phone" cssClass="error"/></p>
        <p><label>Mobile <form:input path="mobile"/></label> <form:errors path="mobile" cssClass="error"/></p>
        <h2>Ma carte de fidélité</h2>
        <c:if test="${not empty errorFidelityCard}"><p class="error"><c:out value="${errorFidelityCard}"/></p></c:if>
        <p><label>Numéro de carte <form:input path="numCardBiz"/></label>
            <a href="${ctx}/secure/whereFindNum.html">Où trouver mon numéro ?</a></p>
        <p><button type="submit">Enregistrer</button></p>
    </form:form>
    <p><a href="${ctx}/secure/account.html">Mon compte</a></p>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
