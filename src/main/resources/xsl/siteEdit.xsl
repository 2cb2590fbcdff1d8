<?xml version="1.0" encoding="UTF-8"?>
<!--
    Site edit mode of the preview instance (property xslSiteEditPath of animationContentService): frames the HTML
    of an animation, already made by its own template, with the ids the edit needs. The root fusion holds
    currentIds (animationId, emsId, storeId, langId), the parameters of the page and body (the HTML, as text).
    The file is read with its line breaks dropped: keep each tag on one line.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:template match="/fusion">
        <div class="siteEdit" data-animation-id="{currentIds/animationId}" data-ems-id="{currentIds/emsId}">
            <p class="siteEditInfo">Animation <xsl:value-of select="currentIds/animationId"/>, EMS <xsl:value-of select="currentIds/emsId"/></p>
            <xsl:value-of select="body" disable-output-escaping="yes"/>
        </div>
    </xsl:template>
</xsl:stylesheet>
