<?xml version="1.0" encoding="UTF-8"?>
<!--
    Named templates shared by the content templates (gabarits) of the cnt_template table, which import
    this file with <xsl:import href="common.xsl"/>. The href is resolved against the setting
    contentXslBaseUrl (param row of db/006_content/data.sql, read by GenericContentDaoImpl).
    The root (fusion for rubriques, articles and animations, page for publications) carries the
    parameters of the request (contextPath, mediaPath...), the current ids and the rewriteActivate flag.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

    <!-- The value of a request parameter (contextPath, mediaPath, catalogPath...). -->
    <xsl:template name="parameter">
        <xsl:param name="key"/>
        <xsl:value-of select="/*/parameters/parameter[key = $key]/value"/>
    </xsl:template>

    <!-- A link of the shop: contextPath followed by the relative address. -->
    <xsl:template name="shopUrl">
        <xsl:param name="href"/>
        <xsl:call-template name="parameter">
            <xsl:with-param name="key" select="'contextPath'"/>
        </xsl:call-template>
        <xsl:text>/</xsl:text>
        <xsl:value-of select="$href"/>
    </xsl:template>

    <!-- A media (image) of the content: mediaPath followed by the file. -->
    <xsl:template name="mediaUrl">
        <xsl:param name="file"/>
        <xsl:call-template name="parameter">
            <xsl:with-param name="key" select="'mediaPath'"/>
        </xsl:call-template>
        <xsl:text>/</xsl:text>
        <xsl:value-of select="$file"/>
    </xsl:template>

    <!-- The page of a rubrique or an article: its rewritten url when rewriting is on and the item has one,
         else the content page with its id and the current language. -->
    <xsl:template name="contentUrl">
        <xsl:param name="idName"/>
        <xsl:param name="id"/>
        <xsl:param name="urlRewrite"/>
        <xsl:choose>
            <xsl:when test="/*/@rewriteActivate = 'true' and string($urlRewrite) != ''">
                <xsl:call-template name="parameter">
                    <xsl:with-param name="key" select="'contextPath'"/>
                </xsl:call-template>
                <xsl:value-of select="$urlRewrite"/>
            </xsl:when>
            <xsl:otherwise>
                <xsl:call-template name="shopUrl">
                    <xsl:with-param name="href"
                        select="concat('content.html?action=getPageContent&amp;', $idName, '=', $id, '&amp;langId=', /*/currentIds/langId)"/>
                </xsl:call-template>
            </xsl:otherwise>
        </xsl:choose>
    </xsl:template>

    <!-- A link to a rubrique of a menu, breadcrumb or list (an element with id and urlRewrite children, or
         an id attribute). -->
    <xsl:template name="categoryLink">
        <xsl:param name="id" select="id | @id"/>
        <a>
            <xsl:attribute name="href">
                <xsl:call-template name="contentUrl">
                    <xsl:with-param name="idName" select="'categoryId'"/>
                    <xsl:with-param name="id" select="$id"/>
                    <xsl:with-param name="urlRewrite" select="urlRewrite"/>
                </xsl:call-template>
            </xsl:attribute>
            <xsl:value-of select="title"/>
        </a>
    </xsl:template>

    <xsl:template name="articleLink">
        <xsl:param name="id" select="id | @id"/>
        <a>
            <xsl:attribute name="href">
                <xsl:call-template name="contentUrl">
                    <xsl:with-param name="idName" select="'articleId'"/>
                    <xsl:with-param name="id" select="$id"/>
                    <xsl:with-param name="urlRewrite" select="urlRewrite"/>
                </xsl:call-template>
            </xsl:attribute>
            <xsl:value-of select="title"/>
        </a>
    </xsl:template>
</xsl:stylesheet>
