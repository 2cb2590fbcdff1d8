package com.lorvavo.fwk.payment.entity;

import java.util.Map;

/**
 * Specification des requetes a emettre vers la plate-forme check Office du CA.
 * Offre les acces indispensables au comportement commun de tous les services de paiement
 *
 */
public interface ICheckOfficeRequest {

    /**
     * Donnees de requetes
     * @return donnees de requetes
     */
    Map<String, String> getRequestFields();
}
