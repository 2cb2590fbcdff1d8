<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- A content page (ContentDisplayController.getPageContent): the HTML its templates made (the rubrique or
     article inside the page of its publication), with its meta tags, the breadcrumb (rubriques and article)
     and the menu (rubriques on two levels) of its publication. --%>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title><c:out value="${meta.title}"/></title>
    <meta name="description" content="<c:out value='${meta.description}'/>">
    <meta name="keywords" content="<c:out value='${meta.keywords}'/>">
</head>
<body>
<jsp:include page="/header.html"/>
<c:if test="${not empty breadcrumb}">
    <p class="breadcrumb">
        <c:forEach var="item" items="${breadcrumb}" varStatus="status">
            <c:choose>
                <c:when test="${item.type == 'ARTICLE'}">
                    <a href="${pageContext.request.contextPath}/content.html?action=getPageContent&amp;articleId=${item.id}&amp;langId=${langId}"><c:out value="${item.title}"/></a>
                </c:when>
                <c:otherwise>
                    <a href="${pageContext.request.contextPath}/content.html?action=getPageContent&amp;categoryId=${item.id}&amp;langId=${langId}"><c:out value="${item.title}"/></a>
                </c:otherwise>
            </c:choose>
            <c:if test="${not status.last}"> &gt; </c:if>
        </c:forEach>
    </p>
</c:if>
<c:if test="${not empty menu}">
    <ul class="menu">
        <c:forEach var="menuItem" items="${menu}">
            <li>
                <a href="${pageContext.request.contextPath}/content.html?action=getPageContent&amp;categoryId=${menuItem.categoryId}&amp;langId=${langId}"><c:out value="${menuItem.title}"/></a>
                <c:if test="${not empty menuItem.menuItems}">
                    <ul>
                        <c:forEach var="child" items="${menuItem.menuItems}">
                            <li><a href="${pageContext.request.contextPath}/content.html?action=getPageContent&amp;categoryId=${child.categoryId}&amp;langId=${langId}"><c:out value="${child.title}"/></a></li>
                        </c:forEach>
                    </ul>
                </c:if>
            </li>
        </c:forEach>
    </ul>
</c:if>
<div class="content">${html}</div>
<jsp:include page="/footer.html"/>
</body>
</html>
