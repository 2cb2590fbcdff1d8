<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>Test du cache</title>
</head>
<body>
<div id="testCache">
    <h1>Test du cache</h1>
    <jsp:useBean id="now" class="java.util.Date"/>
    <p>Page rendue à <span id="pageTime"><fmt:formatDate value="${now}" pattern="HH:mm:ss.SSS"/></span>.</p>
    <%-- A fragment kept in the shop cache: it shows the time of its first rendering until its key is invalidated. --%>
    <fwk:cache key="TESTCACHE:fragment">
        <p>Fragment mis en cache à <span id="fragmentTime"><fmt:formatDate value="${now}" pattern="HH:mm:ss.SSS"/></span>.</p>
    </fwk:cache>
    <ul>
        <li><a href="${pageContext.request.contextPath}/cacheMonitor.html?action=getCaches">Les caches</a></li>
        <li><a href="${pageContext.request.contextPath}/cacheMonitor.html?action=getKeys&amp;cacheId=lorvavo">Les clés du cache lorvavo</a></li>
        <li><a href="${pageContext.request.contextPath}/cacheMonitor.html?action=getCacheMonitor&amp;cacheId=lorvavo">Les statistiques du cache lorvavo</a></li>
        <li><a href="${pageContext.request.contextPath}/cacheMonitor.html?action=invalidateKeys&amp;cacheId=lorvavo&amp;keys=TESTCACHE:fragment">Invalider le fragment</a></li>
    </ul>
</div>
</body>
</html>
