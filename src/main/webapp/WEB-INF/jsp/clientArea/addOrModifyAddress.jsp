<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %><%@
 taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>Adresse - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="addOrModifyAddress">
    <c:set var="ctx" value="${pageContext.request.contextPath}"/>
    <h1><c:choose><c:when test="${not empty address.addressId}">Modifier une adresse</c:when><c:otherwise>Ajouter une adresse</c:otherwise></c:choose></h1>
    <form:form id="addressForm" modelAttribute="address" method="post" action="${ctx}/secure/addOrModifyAddress.html">
        <input type="hidden" name="addressType" value="<c:out value="${addressType}"/>"/>
        <form:hidden path="addressId"/>
        <p><label>Nom de l'adresse <form:input path="wording"/></label></p>
        <p>Civilité
            <label><form:radiobutton path="codeCivilityId" value="1"/> M.</label>
            <label><form:radiobutton path="codeCivilityId" value="2"/> Mme</label>
            <label><form:radiobutton path="codeCivilityId" value="3"/> Mlle</label></p>
        <p><label>Prénom <form:input path="firstName"/></label> <form:errors path="firstName" cssClass="error"/></p>
        <p><label>Nom <form:input path="lastName"/></label> <form:errors path="lastName" cssClass="error"/></p>
        <p><label>Société <form:input path="company"/></label></p>
        <p><label>Adresse <form:input path="addressLine1"/></label> <form:errors path="addressLine1" cssClass="error"/></p>
        <p><label>Complément <form:input path="addressLine2"/></label></p>
        <p><label>Code postal <form:input path="zipCode"/></label> <form:errors path="zipCode" cssClass="error"/></p>
        <p><label>Ville <form:input path="city"/></label> <form:errors path="city" cssClass="error"/></p>
        <p><label>Pays <form:select path="countryId">
            <c:forEach items="${countries}" var="country"><form:option value="${country.countryId}"><c:out value="${country.countryName}"/></form:option></c:forEach>
        </form:select></label></p>
        <p><label>Téléphone <form:input path="phone"/></label> <form:errors path="phone" cssClass="error"/></p>
        <p><label>Mobile <form:input path="mobile"/></label> <form:errors path="mobile" cssClass="error"/></p>
        <p><label><form:checkbox path="isDefaultAddress"/> Adresse de livraison par défaut</label></p>
        <p><button type="submit">Enregistrer</button></p>
    </form:form>
    <p><a href="${ctx}/secure/addressBook.html">Mon carnet d'adresses</a></p>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
