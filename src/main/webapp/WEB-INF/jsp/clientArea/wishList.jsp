<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>Mes listes de souhaits - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="wishList">
    <c:set var="ctx" value="${pageContext.request.contextPath}"/>
    <h1>Mes listes de souhaits</h1>
    <c:if test="${not empty messageOrError}"><p class="message"><c:out value="${messageOrError}"/></p></c:if>
    <c:forEach items="${wishesList}" var="wishList">
        <form class="wishList" id="wishList${wishList.wishListId}" method="get" action="${ctx}/secure/modalAddWishlist.html">
            <h2><c:out value="${wishList.wishListName}"/></h2>
            <input type="hidden" name="wishListId" value="${wishList.wishListId}"/>
            <ul>
                <c:forEach items="${wishList.productsDisplayBean}" var="product">
                    <li id="wishProduct${product.wishProductId}"><label>
                        <input type="checkbox" name="wishProductIdList" value="${product.wishProductId}"/>
                        <c:out value="${product.wordingProduct}"/> <c:out value="${product.articleBiz}"/>
                        <c:if test="${not empty product.price}"><fwk:priceFormater price="${product.price}" format="$1,$2 €"/></c:if>
                    </label></li>
                </c:forEach>
            </ul>
            <p><button type="submit" name="action" value="add">Ajouter au panier</button>
               <button type="submit" name="action" value="delete">Retirer de la liste</button>
               <a href="${ctx}/secure/modalAddWishlist.html?action=deleteWishList&amp;wishListId=${wishList.wishListId}">Supprimer la liste</a></p>
        </form>
    </c:forEach>
    <form method="post" action="${ctx}/secure/modalAddWishlist.html">
        <p><label>Nouvelle liste <input type="text" name="nouvelle"/></label> <button type="submit">Créer</button></p>
    </form>
    <p><a href="${ctx}/secure/account.html">Mon compte</a></p>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
