package com.lorvavo.fwk.payment.entity;

import com.lorvavo.fwk.payment.service.orchestration.IPaymentService;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Interface d'acces a une solution de paiement.
 * Ces informations sont stockees en base dans la table instance_paiement
 *
 */
public interface IPaymentInstance {
    Long getPaymentInstanceId();

    /**
     * Nom de la solution utilisee pour le paiement {@see baseareaimpl grt_gateway}.
     * Permet d'identifier sauf cas particulier les regles de gestion associees qui permettent le pilotage :
     * codes retours et autres.
     * Ces regles sont indiquees dans des fichiers ***GatewayRules.properties
     * @return nom de la gateway
     */
    String getSolutionName();

    /**
     * Nom de bean du {@link com.lorvavo.fwk.payment.service.orchestration.IPaymentService} associe grt
     * Si pas de specificite particuliere {@see DefaultPaymentService}
     * @return nom du bean
     */
    String getBeanService();

    /**
     * Code saisi en BD s'il y a plusieurs fois la solution pour un meme magasin.
     * @return nom tech du paiement dans une instance de paiement.
     */
    String getCodePaymentBiz();

    /**
     * Descriptions dans les differentes langues geres (cle langue, valeur = description).
     * @return descriptifs fonctionnels fournis en BD
     */
    Map<Long, String> getDescriptions();

    /**
     * Parametres de connexion ou fonctionnels fournis pour la solution.
     * @return ensemble des parametres de connexion ou fonctionnels de la solution (depend de la solution).
     * {cle, valeur}
     */
    Map<String,String> getParameters();

    /**
     * The amounts are BigDecimal, so compare them with compareTo: equals also compares scale, and
     * 10.0 is not equal to 10.00.
     */
    BigDecimal getMinAmount();

    BigDecimal getMaxAmount();

    /**
     * This is a Boolean wrapper and may be null, so check it before unboxing. isInternalSolution
     * is primitive.
     */
    Boolean getActive();

    Long getStoreId();

    boolean isInternalSolution();

    /**
     * Service d'orchestration des echanges avec la passerelle de paiement associee.
     * Si getBeanService renvoie null, renvoie un {@link com.lorvavo.fwk.payment.service.orchestration.impl.DefaultPaymentService}.
     * @return service d'orchestration de la solution de paiement (paiement direct)
     */
    IPaymentService getPaymentService();
}
