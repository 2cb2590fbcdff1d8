/*
 * Holds page header text fields, each exposed as a string getter and setter pair.
 */
package com.lorvavo.fwk.content.entity;

import java.io.Serializable;

/**
 * Interface decrivant des informations SEO
 */
public interface IMeta extends Serializable
{
    String getTitle();

    void setTitle(String title);

    String getDescription();

    void setDescription(String description);

    String getKeywords();

    void setKeywords(String keywords);

    String getCodeTag();

    void setCodeTag(String codeTag);

    /**
     * Uses the same urlRewrite accessor names as IItem, without extending it.
     */
    String getUrlRewrite();

    void setUrlRewrite(String urlRewrite);
}
