/*
 * Describes a serializable content item that is identified by a Long id and a rewritten URL.
 */
package com.lorvavo.fwk.content.entity;

import com.lorvavo.fwk.content.enumeration.ItemType;

import java.io.Serializable;

public interface IItem extends Serializable
{
    /**
     * Classifies the item as PUBLICATION, CATEGORY or ARTICLE.
     */
    ItemType getType();

    void setType(ItemType type);

    String getTitle();

    void setTitle(String title);

    Long getId();

    void setId(Long id);

    String getUrlRewrite();

    void setUrlRewrite(String urlRewrite);
}
