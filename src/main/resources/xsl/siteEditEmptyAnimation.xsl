<?xml version="1.0" encoding="UTF-8"?>
<!--
    Site edit mode of the preview instance (property xslSiteEditEmptyAnimationPath of animationContentService): the
    place of an EMS that has no animation to show. The root fusion holds currentIds (emsId, storeId; animationId
    and langId are 1), the parameters of the page and body (the name of the EMS).
    The file is read with its line breaks dropped: keep each tag on one line.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:template match="/fusion">
        <div class="siteEditEmpty" data-ems-id="{currentIds/emsId}">
            <p class="siteEditInfo">EMS <xsl:value-of select="currentIds/emsId"/> (<xsl:value-of select="body"/>) : aucune animation</p>
        </div>
    </xsl:template>
</xsl:stylesheet>
