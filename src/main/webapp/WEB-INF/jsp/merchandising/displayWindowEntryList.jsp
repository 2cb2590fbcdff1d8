<%@ page pageEncoding="UTF-8" %><%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title><c:out value="${empty listPageDB.title[langId] ? 'Vitrine' : listPageDB.title[langId]}"/></title>
</head>
<body>
<jsp:include page="/header.html"/>
<%@ include file="/WEB-INF/jsp/merchandising/entryListContent.jspf" %>
<jsp:include page="/footer.html"/>
</body>
</html>
