/*
 * Plain mutable bean implementing ILanguage: each accessor reads or writes one private field with
 * no checks.
 */
package com.lorvavo.fwk.content.entity.impl;

import com.lorvavo.fwk.content.entity.ILanguage;

public class Language implements ILanguage
{
    /**
     * Boxed Long, so the id stays null until it is set.
     */
    private Long langId;

    private String codeIso;

    private String label;

    /**
     * Primitive boolean, so langRef is false on a new instance.
     */
    private boolean langRef;

    public Long getLangId()
    {
        return langId;
    }

    public void setLangId(Long langId)
    {
        this.langId = langId;
    }

    public String getCodeIso()
    {
        return codeIso;
    }

    public void setCodeIso(String codeIso)
    {
        this.codeIso = codeIso;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public boolean isLangRef()
    {
        return langRef;
    }

    public void setLangRef(boolean langRef)
    {
        this.langRef = langRef;
    }
}
