package com.lorvavo.fwk.search.bean;

/**
 * Interface d'un filtre.
 *
 */
public interface IFiltre {

    /**
     * @return Le champ sur lequel le filtre est appliqué
     */
    String getField();

    /**
     * @return La valeur du filtre
     */
    String getValue();

    /**
     * @return Le libellé à afficher à l'utilisateur
     */
    String getTitle();

    /**
     * @return La requeste du filter sous la forme nomChamp:valeur
     */
    String getFilterQuery();
}
