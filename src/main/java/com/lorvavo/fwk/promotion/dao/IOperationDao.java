package com.lorvavo.fwk.promotion.dao;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.promotion.entity.ICartPromotion;
import com.lorvavo.fwk.promotion.entity.impl.ActionBean;
import com.lorvavo.fwk.promotion.entity.impl.ActionType;
import com.lorvavo.fwk.promotion.entity.impl.Condition;
import com.lorvavo.fwk.promotion.entity.impl.ConditionSelectedItem;
import com.lorvavo.fwk.promotion.entity.impl.Groupe;
import com.lorvavo.fwk.promotion.entity.impl.Operation;

import java.util.List;

/**
 * Contrat permettant d'accèder aux données des opérations promotionelles en
 * base.
 */
public interface IOperationDao {

    /**
     * Récupère dans la table Operation l'objet dont l'Id correspond à l'Id
     * fourni
     * 
     * @param operationId l'Id de l'objet à retourner
     * @return l'objet trouvé en base correspondant à l'Id fourni en entrée
     * 
     * @throws DaoException Une Exception Personnalisé
     */
    public Operation findOperationById(Long operationId) throws DaoException;

    /**
     * Récupère les opérations promotionnelles acceptées pour les profils
     * fournis en paramètre.
     * 
     * @param cart le panier sur lequel les opérations promotionnelles
     *            s'appliquent.
     * @param profilIds les ids des profils
     * @return La liste des opérations promotionnelles applicables à pour le
     *         panier donné, vide si aucun profil n'est fourni.
     * 
     * @throws DaoException Une Exception Personnalisé
     */
    public List<Operation> findAcceptedOperationsForProfil(ICartPromotion cart,
	    List<Long> profilIds) throws DaoException;

    /**
     * Récupère tous les champs de Operation dont le typeId correspond à
     * conditionTypeId="None", type d'opération_type_id=1000
     * 
     * @param cart le panier sur lequel les opérations promotionnelles
     *            s'appliquent.
     * @return La liste des opérations promotionnelles applicables à pour le
     *         panier donné.
     * 
     * @throws DaoException Une Exception Personnalisé
     */
    public List<Operation> findAcceptableOperationsForConditionNone(
	    ICartPromotion cart) throws DaoException;

    /**
     * Récupère tous les champs de Operation dont le typeId correspond à
     * conditionTypeId="Panier"
     * 
     * @param acceptedCart le panier sur lequel les opérations promotionnelles
     *            s'appliquent.
     * @param personalOperationIds la listes des ids des operations valides
     * @return La liste des opérations promotionnelles applicables à pour le
     *         panier donné.
     * 
     * @throws DaoException Une Exception Personnalisé
     */
    public List<Operation> findAcceptableOperationsForConditionCart(
	    ICartPromotion acceptedCart, List<Long> personalOperationIds)
	    throws DaoException;

    /**
     * Récupère tous les champs de Operation dont le typeId correspond à
     * conditionTypeId="Items"
     * 
     * @param cart le panier sur lequel les opérations promotionnelles
     *            s'appliquent.
     * @param personalOperationIds la listes des ids des operations valides
     * @return La liste des opérations promotionnelles applicables à pour le
     *         panier donné.
     * 
     * @throws DaoException Une Exception Personnalisé
     */
    public List<Operation> findAcceptableOperationsForConditionItems(
	    ICartPromotion cart, List<Long> personalOperationIds)
	    throws DaoException;

    /**
     * Récupère la liste de tous les Types d'actions.
     * 
     * @return La liste des types d'actions.
     * 
     * @throws DaoException Une Exception Personnalisé
     */
    public List<ActionType> findAllActionType() throws DaoException;

    /**
     * Récupère les actions lié à cette opération.
     * 
     * @param op l'opération promotionnelle en question
     * @return La liste des ActionBean disponibles
     * 
     * @throws DaoException Une Exception Personnalisé
     */
    public List<ActionBean> findActionForOperation(Operation op)
	    throws DaoException;

    /**
     * Récupère la Condition liée à l'id établi.
     * 
     * @param conditionId l'id de la condition en question
     * @return l'objet Condition
     * 
     * @throws DaoException Une Exception Personnalisé
     */
    public Condition findCondition(Long conditionId) throws DaoException;

    /**
     * Select les produit présent dans le panier qui peuvent bénéficier d'une
     * remise.
     * 
     * @param cart le panier en question
     * @param op l'opération à valider.
     * @return la liste des produits du panier éligible à l'opération.
     * 
     * @throws DaoException Une Exception Personnalisé
     */
    public List<ConditionSelectedItem> findItemsToDiscount(ICartPromotion cart,
	    Operation op) throws DaoException;

    /**
     * Récupère le détail de l'objet Operation fourni en entrée
     * 
     * 
     * @param op l'opération dont on veut récuperer le détail
     * @param langId l'id de la langue du texte que l'on veut affecter à
     *            l'opération
     * @return l'objet Operation avec les données de detail
     * 
     * @throws DaoException Une Exception Personnalisé
     */
    public Operation findOperationDetail(Operation op, Long langId)
	    throws DaoException;

    /**
     * Charge les groupe de la condition indiquée.
     * 
     * @param conditionId l'id de la condition.
     * @return la liste des groupe.
     * 
     * @throws DaoException Une Exception Personnalisé
     */
    public List<Groupe> loadOperationGroup(Long conditionId)
	    throws DaoException;
}
