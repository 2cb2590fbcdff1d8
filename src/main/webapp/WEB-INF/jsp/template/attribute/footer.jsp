<%@ page pageEncoding="UTF-8" %><%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<%-- The footer and its animation. --%>
<div id="footer">
    <div id="footerAnimation">${animation}</div>
    <p><a href="${pageContext.request.contextPath}/sitemap.html?action=sitemapHtml">Plan du site</a></p>
</div>
