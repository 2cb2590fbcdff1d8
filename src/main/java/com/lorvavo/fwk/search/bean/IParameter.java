package com.lorvavo.fwk.search.bean;

/**
 * Custom parameter passed with the search as a name and value pair.
 */
public interface IParameter {
    /**
     * @return Le nom du custom parameter
     */
    String getName();

    /**
     * @return Valeur du custom parameter
     */
    String getValue();

    /**
     * Pour récupérer un paramètre avec comme préfixe un char
     *
     * @param withDash préfixe
     * @return La constante avec son préfixe
     */
    String showParam(char withDash);
}
