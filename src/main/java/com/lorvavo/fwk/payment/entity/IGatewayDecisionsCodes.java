package com.lorvavo.fwk.payment.entity;

/**
 * Contrat d'acces completude gestion des codes reponses
 *
 */
public interface IGatewayDecisionsCodes {
    /**
     * Retournes la liste des codes erreurs
     * @return liste des codes erreurs
     */
    public String[] getErrorCodes();

    /**
     * Retournes la liste des codes echecs
     * @return liste des codes echecs
     */
    public String[] getFailedCodes();

    /**
     * Retournes la liste des codes succes
     * @return liste des codes succes
     */
    public String[] getSuccessCodes();

    /**
     * Retournes la description du code pour ce type de fournisseur de paiement.
     * @param decisionCode code d'un retour
     * @return description si trouvee null sinon
     */
    public String getCodeDescription(String decisionCode);

    /**
     * Indique si true le code est un code ERREUR pour ce fournisseur de paiement
     * @param decisionCode code a tester
     * @return true si code est erreur false sinon
     */
    Boolean isError(String decisionCode);

    /**
     * Indique si true le code est un code ECHEC pour ce fournisseur de paiement
     * @param decisionCode code a tester
     * @return true si code est echec false sinon
     */
    Boolean isFailed(String decisionCode);

    /**
     * Indique si true le code est un code SUCCES pour ce fournisseur de paiement
     * @param decisionCode code a tester
     * @return true si code est succes false sinon
     */
    Boolean isSuccess(String decisionCode);
}
