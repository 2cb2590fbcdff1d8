/*
 * Enumerates the three content item kinds returned by IItem.getType.
 */
package com.lorvavo.fwk.content.enumeration;

public enum ItemType
{
    PUBLICATION, CATEGORY, ARTICLE;
}
