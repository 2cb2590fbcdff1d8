package com.lorvavo.fwk.content.entity;

import java.io.Serializable;

/**
 * Interface decrivant une langue
 */
public interface ILanguage extends Serializable
{
    /**
     * Identifiant de la langue
     */
    Long getLangId();

    /**
     * Identifiant de la langue
     */
    void setLangId(Long langId);

    /**
     * Code iso de la langue
     */
    String getCodeIso();

    /**
     * Code iso de la langue
     */
    void setCodeIso(String codeIso);

    /**
     * Libelle de la langue
     */
    String getLabel();

    /**
     * Libelle de la langue
     */
    void setLabel(String label);

    /**
     * Activation d'une langue pour la publication
     */
    boolean isLangRef();

    /**
     * Activation d'une langue pour la publication
     */
    void setLangRef(boolean langRef);
}
