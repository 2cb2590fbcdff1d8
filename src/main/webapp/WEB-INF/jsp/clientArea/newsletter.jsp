<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<!DOCTYPE html>
<html lang="${codeIsoLang}">
<head>
    <meta charset="UTF-8">
    <title>La newsletter - Lorvavo</title>
</head>
<body>
<jsp:include page="/header.html"/>
<div id="newsletter">
    <c:set var="ctx" value="${pageContext.request.contextPath}"/>
    <h1>La newsletter</h1>
    <c:forEach items="${newsletters}" var="newsletter">
        <form class="newsletter" id="newsletter${newsletter.newsletterId}" method="post" action="${ctx}/secure/newsletter.html">
            <h2><c:out value="${newsletter.libelle}"/></h2>
            <input type="hidden" name="action" value="displayNLD"/>
            <input type="hidden" name="storeId" value="${storeId}"/>
            <input type="hidden" name="langueId" value="${langueId}"/>
            <p><label>E-mail <input type="text" name="email" value="<c:out value="${customer.mail}"/>"/></label></p>
            <ul class="themes">
                <c:forEach items="${themes[newsletter.id]}" var="theme">
                    <li><label><input type="checkbox" name="${theme.themeNewsletterId}" value="on"/> <c:out value="${theme.libelle}"/></label></li>
                </c:forEach>
            </ul>
            <p><label><input type="radio" name="type" value="1" checked="checked"/> Je m'abonne</label>
               <label><input type="radio" name="type" value="2"/> Je me désabonne</label></p>
            <p><label>Format <select name="format"><option value="html">HTML</option><option value="texte">Texte</option></select></label></p>
            <p><label>Motif du désabonnement <input type="text" name="motif"/></label></p>
            <p><button type="submit">Valider</button></p>
        </form>
    </c:forEach>
</div>
<jsp:include page="/footer.html"/>
</body>
</html>
