<%@ page pageEncoding="UTF-8" %><%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="homePage">
    <%-- The animations of the home page EMS: the slide show, the right column and the bottom row. --%>
    <div id="animationDiapo">${animationDiapo}</div>
    <div id="animationDroite">
        <c:forEach items="${animationDroite}" var="animation">
            <div class="animation">${animation}</div>
        </c:forEach>
    </div>
    <div id="animationBas">
        <c:forEach items="${animationBas}" var="animation">
            <div class="animation">${animation}</div>
        </c:forEach>
    </div>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
