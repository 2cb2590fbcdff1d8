package com.lorvavo.fwk.search.bean;

/**
 * Interface apportant des informations supplémentaires à un document solr.
 *
 */
public interface INeighborDoc {

    /**
     * Permet de connaitre l'id du résultat remonté par la recherche suivant ou précédent celui-ci.
     *
     * @return id du résultat suivant
     */
    Long getNextId();

    /**
     * Permet de connaitre l'id du résultat remonté par la recherche suivant ou précédent celui-ci.
     *
     * @return id du résultat précédent
     */
    Long getPreviousId() ;
}
