package com.lorvavo.fwk.content.entity.impl;

import com.lorvavo.fwk.content.entity.IItem;
import com.lorvavo.fwk.content.enumeration.ItemType;

/**
 * Element d'un fil d'Ariane : une publication, une rubrique ou un article (selon type), avec son
 * titre et son url reecrite.
 */
public class Item implements IItem
{
    private static final long serialVersionUID = 1L;

    private ItemType type;

    private String title;

    private Long id;

    private String urlRewrite;

    public ItemType getType()
    {
        return type;
    }

    public void setType(ItemType type)
    {
        this.type = type;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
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
