<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %><%@
 taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<%-- Log-in in the modal window of the wish list: a fragment, without header nor footer. --%>
<div id="modalLogin">
    <c:set var="ctx" value="${pageContext.request.contextPath}"/>
    <h2>Identifiez-vous pour ajouter ce produit à vos listes de souhaits</h2>
    <c:if test="${not empty error}"><p class="error"><c:out value="${error}"/></p></c:if>
    <form:form id="modalLoginForm" modelAttribute="loginCustomer" method="post" action="${ctx}/secure/login.html">
        <input type="hidden" name="pageType" value="modal"/>
        <p><label>E-mail <form:input path="login"/></label> <form:errors path="login" cssClass="error"/></p>
        <p><label>Mot de passe <form:password path="password"/></label> <form:errors path="password" cssClass="error"/></p>
        <p><button type="submit">Se connecter</button></p>
    </form:form>
    <c:if test="${not empty facebookUrl}"><p><a href="<c:out value="${facebookUrl}"/>">Se connecter avec Facebook</a></p></c:if>
    <p><a href="${ctx}/secure/signUp.html?pageType=modal">Créer un compte</a></p>
</div>
