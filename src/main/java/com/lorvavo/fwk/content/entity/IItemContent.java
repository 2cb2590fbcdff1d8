/*
 * Extends IItem with a language id and a plain URL string.
 */
package com.lorvavo.fwk.content.entity;

public interface IItemContent extends IItem
{
    Long getLangId();
    
    void setLangId(Long langId);
    
    String getUrl();
    
    void setUrl(String url);
}
