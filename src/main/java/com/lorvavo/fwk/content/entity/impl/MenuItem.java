/*
 * Recursive tree node: each MenuItem holds a list of IMenuItem children, and each child can carry
 * its own list, so a menu of any depth is reached from one root object.
 */
package com.lorvavo.fwk.content.entity.impl;

import java.io.Serializable;
import java.util.List;

import com.lorvavo.fwk.content.entity.IMenuItem;

/**
 * Noeud de l'arbre d'un menu : une rubrique, avec ses entrees filles un niveau plus bas.
 */
public class MenuItem implements IMenuItem, Serializable
{
    private static final long serialVersionUID = 1L;

    private Long categoryId;

    private String title;

    /**
     * The list is stored and returned as the same reference, so changing it after setMenuItems, or
     * through getMenuItems, changes this node's children directly.
     */
    private List<IMenuItem> menuItems;

    private String urlRewrite;

    public Long getCategoryId()
    {
        return categoryId;
    }

    public void setCategoryId(Long categoryId)
    {
        this.categoryId = categoryId;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public List<IMenuItem> getMenuItems()
    {
        return menuItems;
    }

    public void setMenuItems(List<IMenuItem> menuItems)
    {
        this.menuItems = menuItems;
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
