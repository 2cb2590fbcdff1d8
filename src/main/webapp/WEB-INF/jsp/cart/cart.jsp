<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- The cart (CartController): the request attribute "cart" that CartFilterTask puts, with its lines,
     gifts, coupons and the promotions computed on it, and the message of the last action ("message",
     which may hold <br/> lines, or "messageCoupon"). --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>Panier</title>
</head>
<body>
<jsp:include page="/header.html"/>
<h1>Panier</h1>
<c:if test="${not empty message}"><p class="message">${message}</p></c:if>
<c:if test="${not empty messageCoupon}"><p class="message"><c:out value="${messageCoupon}"/></p></c:if>
<c:choose>
<c:when test="${empty cart.cartLines}">
    <p class="emptyCart">Votre panier est vide.</p>
</c:when>
<c:otherwise>
    <table class="cartLines">
        <tr><th>Article</th><th>Prix</th><th>Quantité</th><th>Remises</th><th></th></tr>
        <c:forEach var="line" items="${cart.cartLines}">
            <tr class="cartLine">
                <td><c:out value="${line.articleBiz}"/> <c:out value="${line.wordingProduct}"/>
                    <c:if test="${not empty line.discriminant1Value}"> - <c:out value="${line.discriminant1Value}"/></c:if></td>
                <td class="price"><c:out value="${line.price}"/></td>
                <td>
                    <form action="${ctx}/cart.html" method="get">
                        <input type="hidden" name="skuId" value="${line.articleId}">
                        <input type="text" name="quantity" value="${line.quantity}" size="3">
                        <input type="submit" value="Modifier">
                    </form>
                </td>
                <td class="discounts">
                    <c:forEach var="discount" items="${line.discounts}">
                        -<c:out value="${discount.discountValue}"/><c:if test="${discount.quantity > 1}"> x <c:out value="${discount.quantity}"/></c:if>
                    </c:forEach>
                </td>
                <td><a href="${ctx}/cart.html?skuDeleteId=${line.articleId}">Supprimer</a></td>
            </tr>
        </c:forEach>
    </table>

    <c:if test="${not empty cart.cartGiftsLines}">
        <h2>Vos cadeaux</h2>
        <ul class="gifts">
            <c:forEach var="gift" items="${cart.cartGiftsLines}">
                <li class="gift"><c:out value="${gift.articleBiz}"/> <c:out value="${gift.wordingProduct}"/>
                    <c:out value="${gift.price}"/> (au lieu de <c:out value="${gift.originalPrice}"/>)
                    <c:if test="${gift.state != 'DELETED_UNIQUE_AND_FREE'}">
                        <a href="${ctx}/cart.html?giftDeleteId=${gift.articleId}&amp;operationId=${gift.operationId}">Retirer</a>
                    </c:if>
                </li>
            </c:forEach>
        </ul>
    </c:if>
    <c:if test="${not empty cart.giftSuggestions}">
        <h2>Cadeaux à choisir</h2>
        <c:forEach var="suggestion" items="${cart.giftSuggestions}">
            <ul class="giftSuggestions">
                <c:forEach var="gift" items="${suggestion.value}">
                    <li class="giftSuggestion"><c:out value="${gift.articleBiz}"/> <c:out value="${gift.wordingProduct}"/>
                        <c:out value="${gift.price}"/> (au lieu de <c:out value="${gift.originalPrice}"/>)
                        <a href="${ctx}/cart.html?giftId=${gift.articleId}&amp;operationId=${suggestion.key}">Choisir</a></li>
                </c:forEach>
            </ul>
        </c:forEach>
    </c:if>

    <c:if test="${not empty cart.operations}">
        <h2>Vos avantages</h2>
        <ul class="operations">
            <c:forEach var="operation" items="${cart.operations}">
                <li class="operation"><c:out value="${operation.messageCart}"/></li>
            </c:forEach>
        </ul>
    </c:if>

    <h2>Code avantage</h2>
    <c:forEach var="coupon" items="${cart.coupons}">
        <p class="coupon"><c:out value="${coupon.code}"/>
            <a href="${ctx}/cart.html?couponCodeDelete=${coupon.code}">Retirer</a></p>
    </c:forEach>
    <form action="${ctx}/cart.html" method="post">
        <input type="text" name="couponCode">
        <input type="submit" value="Valider le code">
    </form>

    <table class="totals">
        <tr><td>Sous-total</td><td class="subTotal"><c:out value="${cart.subTotal}"/></td></tr>
        <c:if test="${not empty cart.sumOfItemDiscount and cart.sumOfItemDiscount > 0}">
            <tr><td>Remises sur les articles</td><td class="sumOfItemDiscount">-<c:out value="${cart.sumOfItemDiscount}"/></td></tr>
        </c:if>
        <c:if test="${not empty cart.sumOfCartDiscount and cart.sumOfCartDiscount > 0}">
            <tr><td>Remises sur le panier</td><td class="sumOfCartDiscount">-<c:out value="${cart.sumOfCartDiscount}"/></td></tr>
        </c:if>
        <c:if test="${not empty cart.shippingFee}">
            <tr><td>Frais de port</td><td class="shippingFee"><c:out value="${cart.shippingFee.fee}"/></td></tr>
            <c:if test="${cart.shippingFee.sumOfDiscount > 0}">
                <tr><td>Remise sur les frais de port</td><td class="shippingDiscount">-<c:out value="${cart.shippingFee.sumOfDiscount}"/></td></tr>
            </c:if>
        </c:if>
        <tr><td>Total</td><td class="total"><c:out value="${cart.total}"/></td></tr>
        <c:if test="${not empty cart.accountFidelity.discounts}">
            <tr><td>Points de fidélité</td><td class="fidelity">
                <c:forEach var="discount" items="${cart.accountFidelity.discounts}"><c:out value="${discount.discountValue}"/></c:forEach>
            </td></tr>
        </c:if>
    </table>

    <p><a class="validate" href="${ctx}/cart.html?action=validate">Valider mon panier</a></p>
</c:otherwise>
</c:choose>
<jsp:include page="/footer.html"/>
</body>
</html>
