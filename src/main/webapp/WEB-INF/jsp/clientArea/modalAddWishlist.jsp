<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<%-- Adding a product to the wish lists, in a modal window: a fragment, without header nor footer. --%>
<div id="modalAddWishlist">
    <c:set var="ctx" value="${pageContext.request.contextPath}"/>
    <h2>Ajouter à mes listes de souhaits</h2>
    <c:if test="${not empty error}"><p class="error"><c:out value="${error}"/></p></c:if>
    <form method="post" action="${ctx}/secure/modalAddWishlist.html">
        <input type="hidden" name="addToWishList" value="1"/>
        <input type="hidden" name="articleId" value="<c:out value="${param.articleId}"/>"/>
        <ul id="wishLists">
            <c:forEach items="${wishesList}" var="wishList">
                <li><label><input type="checkbox" name="wishListIds" value="${wishList.wishListId}"/>
                    <c:out value="${wishList.wishListName}"/> (${fn:length(wishList.products)})</label></li>
            </c:forEach>
        </ul>
        <p><button type="submit">Ajouter</button></p>
    </form>
    <form method="post" action="${ctx}/secure/modalAddWishlist.html">
        <input type="hidden" name="newWishList" value="1"/>
        <input type="hidden" name="articleId" value="<c:out value="${param.articleId}"/>"/>
        <p><label>Nouvelle liste <input type="text" name="wishListName"/></label> <button type="submit">Créer et ajouter</button></p>
    </form>
</div>
