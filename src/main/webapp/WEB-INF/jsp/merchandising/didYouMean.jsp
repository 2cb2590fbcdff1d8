<%@ page pageEncoding="UTF-8" %><%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>Recherche : <c:out value="${facetResult.keywords}"/></title>
</head>
<body>
<jsp:include page="/header.html"/>
<%-- No product for the words typed, but the spellchecker proposes others (SearchController.getDidYouMean). --%>
<div id="didYouMean">
    <h1>Aucun résultat pour « <c:out value="${facetResult.keywords}"/> »</h1>
    <%@ include file="/WEB-INF/jsp/merchandising/searchBanner.jspf" %>
    <c:url var="spellCheckUrl" value="/search.html"><c:param name="text" value="${facetResult.spellCheckWord}"/></c:url>
    <p>Vouliez-vous dire <a id="spellCheckWord" href="${spellCheckUrl}"><c:out value="${facetResult.spellCheckWord}"/></a> ?</p>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
