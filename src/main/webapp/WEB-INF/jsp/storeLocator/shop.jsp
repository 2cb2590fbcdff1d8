<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title><c:out value="${shop.name}"/> - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="shop">
    <c:choose>
        <c:when test="${empty shop.shopId}">
            <p class="noShop">Ce magasin n'existe pas.</p>
        </c:when>
        <c:otherwise>
            <h1><c:out value="${shop.name}"/></h1>
            <c:if test="${not empty shop.signBiz}"><p class="sign"><c:out value="${shop.signBiz}"/></p></c:if>
            <address>
                <c:out value="${shop.address1}"/><br/>
                <c:if test="${not empty shop.address2}"><c:out value="${shop.address2}"/><br/></c:if>
                <c:if test="${not empty shop.address3}"><c:out value="${shop.address3}"/><br/></c:if>
                <c:out value="${shop.zipCode}"/> <c:out value="${shop.city}"/>
            </address>
            <p class="contact">
                <c:if test="${not empty shop.phone1}">Tél. <c:out value="${shop.phone1}"/></c:if>
                <c:if test="${not empty shop.phone2}"> / <c:out value="${shop.phone2}"/></c:if>
                <c:if test="${not empty shop.mail}"><br/><c:out value="${shop.mail}"/></c:if>
            </p>
            <c:if test="${not empty shop.animatorName}"><p class="animator">Responsable : <c:out value="${shop.animatorName}"/></p></c:if>
            <c:if test="${not empty shop.description}"><p class="description"><c:out value="${shop.description}"/></p></c:if>
            <c:if test="${not empty shop.comment}"><p class="comment"><c:out value="${shop.comment}"/></p></c:if>

            <h2>Horaires d'ouverture</h2>
            <table id="hours">
                <c:forEach items="${shop.hours}" var="hour">
                    <tr><th><c:out value="${hour.day}"/></th><td><c:out value="${hour.displayHoraire}"/></td></tr>
                </c:forEach>
            </table>

            <c:if test="${not empty shop.latitude}">
                <p class="map" data-latitude="${shop.latitude}" data-longitude="${shop.longitude}" data-zoom="${shop.zoom}">
                    Coordonnées : <c:out value="${shop.latitude}"/>, <c:out value="${shop.longitude}"/>
                </p>
            </c:if>
        </c:otherwise>
    </c:choose>
    <p><a href="${searchShopUrl}">Trouver un autre magasin</a></p>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
