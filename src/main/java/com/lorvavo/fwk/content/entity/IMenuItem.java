/*
 * Describes one category entry in a navigation menu.
 */
package com.lorvavo.fwk.content.entity;

import java.util.List;

public interface IMenuItem
{
    Long getCategoryId();

    void setCategoryId(Long categoryId);

    String getTitle();

    void setTitle(String title);

    /**
     * Children are IMenuItem too, so a menu nests as a tree of any depth.
     */
    List<IMenuItem> getMenuItems();

    void setMenuItems(List<IMenuItem> menuItems);

    String getUrlRewrite();

    void setUrlRewrite(String urlRewrite);
}
