<%@ page pageEncoding="UTF-8" %><%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title><c:out value="${listPageDB.title[langId]}"/></title>
</head>
<body>
<jsp:include page="/header.html"/>
<%-- A theme catalogue (vitrine): its universes. --%>
<div id="catalogDisplayWindow">
    <h1><c:out value="${listPageDB.title[langId]}"/></h1>
    <ul id="categories">
        <c:forEach items="${categoriesList}" var="category">
            <li><a href="<fwk:rewrite url="/catalogEntryList.html?storeId=${storeId}&langId=${langId}&catalogId=${catalog.catalogId}&categoryId=${category.categoryId}" storeId="${storeId}"/>"><c:out value="${category.categoryDescriptions[langId].title}"/></a></li>
        </c:forEach>
    </ul>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
