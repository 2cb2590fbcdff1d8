<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %><%@
 taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %><%@
 taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<%-- Payment step of the tunnel (PaymentController): the cart ("cart" of the request), the cheque, the payment
     instances typed in the shop ("instancesPayments", card form) and those of a payment host
     ("instancesPaymentsExterne", with their sealed forms "formPaymentExterne" by instance id), the message of a
     refused or failed payment ("message", for the option "paymentType"). A host's form is sent once the order is
     saved (saveOrder.html answers true). --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>Paiement - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="payment">
    <h1>Paiement</h1>
    <c:if test="${not empty animationBody}"><div class="animation">${animationBody}</div></c:if>
    <c:if test="${not empty cart}">
        <p id="cartTotal">Montant de votre commande :
            <strong><fmt:formatNumber value="${cart.total}" minFractionDigits="2" maxFractionDigits="2"/> &euro;</strong></p>
    </c:if>
    <c:if test="${not empty message}">
        <p class="error" id="paymentMessage" data-payment-type="${fn:escapeXml(paymentType)}"><c:out value="${message}"/></p>
    </c:if>

    <p><label><input type="checkbox" id="acceptConditionExterne"/> J'accepte les conditions générales de vente</label></p>

    <h2>Chèque</h2>
    <form method="post" action="${ctx}/secure/tunnel/payment.html" id="formCheck">
        <input type="hidden" name="action" value="typeCheck"/>
        <p><label><input type="checkbox" name="acceptCondition" value="true"/> J'accepte les conditions générales de vente</label></p>
        <p>Envoyez votre chèque à l'ordre de Lorvavo ; la commande part à réception.</p>
        <button type="submit">Payer par chèque</button>
    </form>

    <c:forEach items="${instancesPayments}" var="instance">
        <h2><c:out value="${instance.descriptions[langId]}"/></h2>
        <form:form method="post" action="${ctx}/secure/tunnel/payment.html" modelAttribute="creditCardPayment" id="formCB${instance.paymentInstanceId}">
            <input type="hidden" name="action" value="typeCB"/>
            <input type="hidden" name="instancePaymentId" value="${instance.paymentInstanceId}"/>
            <p><label>Type de carte
                <form:select path="cardType">
                    <form:option value="CB">CB</form:option>
                    <form:option value="VISA">Visa</form:option>
                    <form:option value="MASTER_CARD">MasterCard</form:option>
                </form:select></label> <form:errors path="cardType" cssClass="error"/></p>
            <p><label>Numéro <form:input path="cardNumber" autocomplete="off"/></label> <form:errors path="cardNumber" cssClass="error"/></p>
            <p><label>Expiration (MM/AA) <form:input path="expiryMonth" size="2"/></label> / <form:input path="expiryYear" size="2"/>
                <form:errors path="expiryMonth" cssClass="error"/> <form:errors path="expiryYear" cssClass="error"/></p>
            <p><label>Cryptogramme <form:input path="securityCode" size="4" autocomplete="off"/></label> <form:errors path="securityCode" cssClass="error"/></p>
            <p><label><input type="checkbox" name="acceptCondition" value="true"/> J'accepte les conditions générales de vente</label></p>
            <button type="submit">Payer par carte</button>
        </form:form>
    </c:forEach>

    <c:forEach items="${instancesPaymentsExterne}" var="instance">
        <c:set var="paymentForm" value="${formPaymentExterne[instance.paymentInstanceId]}"/>
        <div class="externalPayment" id="payment${instance.paymentInstanceId}">
            <h2><c:out value="${instance.descriptions[langId]}"/></h2>
            <c:choose>
                <c:when test="${not empty paymentForm}">
                    ${paymentForm.formHtml}
                    <button type="button" class="payExternal" data-instance="${instance.paymentInstanceId}"
                            data-form="${fn:escapeXml(paymentForm.formHtmlId)}"
                            data-transaction="${fn:escapeXml(paymentForm.transactionBiz)}">Payer</button>
                </c:when>
                <c:otherwise><p class="error">Ce moyen de paiement est momentanément indisponible.</p></c:otherwise>
            </c:choose>
        </div>
    </c:forEach>
</div>
<script>
(function () {
    var buttons = document.querySelectorAll('button.payExternal');
    for (var i = 0; i < buttons.length; i++) {
        buttons[i].onclick = function () {
            var button = this;
            if (!document.getElementById('acceptConditionExterne').checked) {
                alert('Veuillez accepter les conditions générales de vente.');
                return;
            }
            var url = '${ctx}/secure/tunnel/saveOrder.html?instancePaymentId=' + button.getAttribute('data-instance');
            if (button.getAttribute('data-transaction')) {
                url += '&transactionBiz=' + encodeURIComponent(button.getAttribute('data-transaction'));
            }
            var xhr = new XMLHttpRequest();
            xhr.open('GET', url);
            xhr.onload = function () {
                if (xhr.status == 200 && xhr.responseText.indexOf('true') >= 0) {
                    document.getElementById(button.getAttribute('data-form')).submit();
                } else {
                    alert('Votre commande n\'a pas pu être enregistrée.');
                }
            };
            xhr.send();
        };
    }
})();
</script>
<jsp:include page="/footer.html"/>
</body>
</html>
