/*
 * Mutable bean of five independent strings: every field starts null and each setter stores its
 * argument unchanged, with no trimming, length check or escaping, so any encoding needed when the
 * values are written out has to happen in the caller.
 */
package com.lorvavo.fwk.content.entity.impl;

import com.lorvavo.fwk.content.entity.IMeta;

/**
 * Informations SEO d'une publication, d'une rubrique ou d'un article dans une langue : titre,
 * description, mots clefs, code de tag et url reecrite.
 */
public class Meta implements IMeta
{
    private static final long serialVersionUID = 1L;

    private String title;

    private String description;

    private String keywords;

    /**
     * Stored as plain text; its format is not interpreted here.
     */
    private String codeTag;

    private String urlRewrite;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getKeywords()
    {
        return keywords;
    }

    public void setKeywords(String keywords)
    {
        this.keywords = keywords;
    }

    public String getCodeTag()
    {
        return codeTag;
    }

    public void setCodeTag(String codeTag)
    {
        this.codeTag = codeTag;
    }

    public String getUrlRewrite()
    {
        return urlRewrite;
    }

    public void setUrlRewrite(String urlRewrite)
    {
        this.urlRewrite = urlRewrite;
    }
}
