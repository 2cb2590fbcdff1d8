package com.lorvavo.fwk.content.entity.impl;

import com.lorvavo.fwk.content.entity.IItemContent;

/**
 * Element (publication, rubrique ou article) decrit dans une langue donnee, avec son url.
 */
public class ItemContent extends Item implements IItemContent
{
    private static final long serialVersionUID = 1L;

    private Long langId;

    private String url;

    public Long getLangId()
    {
        return langId;
    }

    public void setLangId(Long langId)
    {
        this.langId = langId;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
