/*
 * Queries promotional operations, their actions, conditions, groups and details through named
 * iBatis statements of the inherited SqlMapClientTemplate. The operation finders build a parameter
 * map from the cart's store id and cart date, with the operation type fixed at 1000. The three
 * condition finders differ by the condition type code they send (1000, 2000 or 3000) and by the
 * cart data they add. The cart and items finders also take a list of operation ids and pass it on
 * unchanged. Every DataAccessException is logged at warn level and rethrown wrapped in a
 * DaoException.
 */
package com.lorvavo.fwk.promotion.dao.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.promotion.dao.IOperationDao;
import com.lorvavo.fwk.promotion.entity.ICartItemPromotion;
import com.lorvavo.fwk.promotion.entity.ICartPromotion;
import com.lorvavo.fwk.promotion.entity.impl.ActionBean;
import com.lorvavo.fwk.promotion.entity.impl.ActionType;
import com.lorvavo.fwk.promotion.entity.impl.Condition;
import com.lorvavo.fwk.promotion.entity.impl.ConditionSelectedItem;
import com.lorvavo.fwk.promotion.entity.impl.Groupe;
import com.lorvavo.fwk.promotion.entity.impl.Operation;
import com.lorvavo.fwk.promotion.entity.impl.SimpleCart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Implémentation du Contrat spring permettant d'accèder aux données des
 * opérations promotionelles en base.
 * 
 */
public class OperationDaoImpl extends SqlMapClientDaoSupport implements IOperationDao {

    private static final Log LOG = LogFactory.getLog(OperationDaoImpl.class);

    /** {@inheritDoc}. */
    @Override
    public Operation findOperationById(Long operationId)
	    throws DaoException {

	Operation operation = null;
	try {
	    // Null when no operation has that id.
	    operation = (Operation) getSqlMapClientTemplate().queryForObject(
		    "findOperationById", operationId);
	} catch (DataAccessException e) {
	    LOG.warn("ERROR findOperationById : ", e);
	    throw new DaoException("ERROR findOperationById : ", e);
	}
	return operation;
    }

    /** {@inheritDoc}. */
    @Override
    public List<Operation> findAcceptedOperationsForProfil(
	    ICartPromotion cart, List<Long> profilIds)
	    throws DaoException {

	List<Operation> operations = null;

	// A null or empty profile list returns an empty, non-null list without touching the database,
	// so cart is only read when there are profiles.
	if ((profilIds == null) || (profilIds.size() == 0)) {
	    operations = new ArrayList<Operation>(0);
	} else {
	    Map<String, Object> params = new HashMap<String, Object>();
	    params.put("storeId", cart.getStoreId());
	    params.put("cartDate", cart.getCartDate());
	    params.put("opTypeId", 1000);
	    // The profile ids go in as one list under "profils", and the mapped statement decides how
	    // they are matched.
	    params.put("profils", profilIds);

	    try {
		operations = (List<Operation>) getSqlMapClientTemplate()
			.queryForList("selectOperationForProfil", params);
	    } catch (DataAccessException e) {
		LOG.warn("ERROR findAcceptedOperationsForProfil : ", e);
		throw new DaoException("ERROR findAcceptedOperationsForProfil : ",
			e);
	    }
	}
	return operations;
    }

    /** {@inheritDoc}. */
    @Override
    public List<Operation> findAcceptableOperationsForConditionNone(
	    ICartPromotion cart) throws DaoException {

	List<Operation> operations = null;

	Map<String, Object> params = new HashMap<String, Object>();
	params.put("storeId", cart.getStoreId());
	params.put("cartDate", cart.getCartDate());
	params.put("opTypeId", 1000);
	// Unlike the other two condition finders, this one sends no operation id list and no item
	// data, only store, date and the two type codes.
	params.put("condTypeId", 1000);

	try {
	    operations = (List<Operation>) getSqlMapClientTemplate()
		    .queryForList("selectOperationConditionNone", params);
	} catch (DataAccessException e) {
	    LOG.warn("ERROR findAcceptableOperationsForConditionNone : ", e);
	    throw new DaoException(
		    "ERROR findAcceptableOperationsForConditionNone : ",
		    e);
	}
	return operations;
    }

    /** {@inheritDoc}. */
    @Override
    public List<Operation> findAcceptableOperationsForConditionCart(
	    ICartPromotion cart, List<Long> personnalOpIds)
	    throws DaoException {

	List<Operation> operations = null;

	// An empty or missing item list returns null, not an empty list, so callers must check for
	// null before iterating.
	if ((cart.getItems() == null) || (cart.getItems().isEmpty())) {
	    return null;
	}

	Map<String, Object> params = new HashMap<String, Object>();
	params.put("storeId", cart.getStoreId());
	params.put("cartDate", cart.getCartDate());
	params.put("opTypeId", 1000);
	params.put("condTypeId", 2000);
	params.put("operationIds", personnalOpIds);
	// The amount compared by the statement is the one the cart reports through
	// getAmountForCondition.
	params.put("cartAmount", cart.getAmountForCondition());
	// The item count is the sum of quantities, not of lines: two items with quantities 2 and 3
	// give 5. The sum is kept in an int.
	int qty = 0;
	for (ICartItemPromotion item : cart.getItems()) {
	    qty = qty + item.getQuantity().intValue();
	}
	params.put("cartItemsQuantity", qty);

	try {
	    operations = (List<Operation>) getSqlMapClientTemplate()
		    .queryForList("selectOperationConditionCart", params);
	} catch (DataAccessException e) {
	    LOG.warn("ERROR findAcceptableOperationsForConditionCart : ", e);
	    throw new DaoException(
		    "ERROR findAcceptableOperationsForConditionCart : ",
		    e);
	}
	return operations;
    }

    /** {@inheritDoc}. */
    @Override
    public List<Operation> findAcceptableOperationsForConditionItems(
	    ICartPromotion cart, List<Long> personnalOpIds)
	    throws DaoException {

	List<Operation> operations = null;

	Map<String, Object> params = new HashMap<String, Object>();
	params.put("storeId", cart.getStoreId());
	params.put("cartDate", cart.getCartDate());
	params.put("opTypeId", 1000);
	params.put("condTypeId", 3000);
	params.put("operationIds", personnalOpIds);

	// Only the items SimpleCart reports as valid are sent, whereas findItemsToDiscount sends the
	// cart's full item list.
	SimpleCart simpleCart = new SimpleCart(cart);
	params.put("items", simpleCart.getValidItems());

	// The six product condition codes reach the statement as parameters under these keys. Changing
	// a value here changes what the mapped statement compares against, so keys and values must
	// stay in step with that mapping.
	params.put("productCondTypeId_Product", 1000);
	params.put("productCondTypeId_ProductDiff", 2000);
	params.put("productCondTypeId_GroupDiff", 3000);
	params.put("productCondTypeId_ProductIdentic", 4000);
	params.put("productCondTypeId_GroupIdentic", 6000);
	params.put("productCondTypeId_SkuIdentic", 5000);
	try {
	    operations = (List<Operation>) getSqlMapClientTemplate()
		    .queryForList("selectOperationConditionItems", params);
	} catch (DataAccessException e) {
	    LOG.warn("ERROR findAcceptableOperationsForConditionItems : ", e);
	    throw new DaoException(
		    "ERROR findAcceptableOperationsForConditionItems : ",
		    e);
	}
	return operations;
    }

    /** {@inheritDoc}. */
    @Override
    public List<ActionType> findAllActionType() throws DaoException {

	List<ActionType> actionsTypes = null;
	try {
	    // Takes no parameter, so every action type the statement returns is loaded.
	    actionsTypes = (List<ActionType>) getSqlMapClientTemplate()
		    .queryForList("selectAllActionService");
	} catch (DataAccessException e) {
	    LOG.warn("ERROR selectAllActionService : ", e);
	    throw new DaoException("ERROR selectAllActionService : ", e);
	}
	return actionsTypes;
    }

    /** {@inheritDoc}. */
    @Override
    public List<ActionBean> findActionForOperation(Operation op)
	    throws DaoException {

	List<ActionBean> actions = null;
	try {
	    // The whole Operation is the statement parameter, so the mapping reads whichever of its
	    // properties it needs.
	    actions = (List<ActionBean>) getSqlMapClientTemplate()
		    .queryForList("selectActionForOperation", op);
	} catch (DataAccessException e) {
	    LOG.warn("ERROR selectAllActionService : ", e);
	    throw new DaoException("ERROR selectAllActionService : ", e);
	}
	return actions;
    }

    /** {@inheritDoc}. */
    @Override
    public Condition findCondition(Long conditionId) throws DaoException {

	Condition condition = null;
	try {
	    condition = (Condition) getSqlMapClientTemplate().queryForObject(
		    "selectCondition", conditionId);
	} catch (DataAccessException e) {
	    LOG.warn("ERROR selectAllActionService : ", e);
	    throw new DaoException("ERROR selectAllActionService : ", e);
	}
	return condition;
    }

    /** {@inheritDoc}. */
    @Override
    public List<ConditionSelectedItem> findItemsToDiscount(
	    ICartPromotion cart, Operation op) throws DaoException {

	List<ConditionSelectedItem> conditionsSelectedItems = null;

	Map<String, Object> params = new HashMap<String, Object>();
	// Pairs the cart's raw item list with the operation's condition id. Only the condition id is
	// read from op.
	params.put("items", cart.getItems());
	params.put("conditionId", op.getConditionId());

	try {
	    conditionsSelectedItems = (List<ConditionSelectedItem>) getSqlMapClientTemplate()
		    .queryForList("selectItemToDiscount", params);
	} catch (DataAccessException e) {
	    LOG.warn("ERROR findItemsToDiscount : ", e);
	    throw new DaoException("ERROR findItemsToDiscount : ", e);
	}
	return conditionsSelectedItems;
    }

    /** {@inheritDoc}. */
    @Override
    public Operation findOperationDetail(Operation op, Long langId)
	    throws DaoException {

	Operation tmpOp = null;
	try {
	    // Only the operation id is read from op. The result is a separate Operation built by the
	    // statement, and this method does not change the given op. A missing row gives null.
	    Map<String, Long> params = new HashMap<String, Long>();
	    params.put("operationId", op.getOperationId());
	    params.put("langId", langId);
	    tmpOp = (Operation) getSqlMapClientTemplate().queryForObject(
		    "selectOperationDetail", params);
	} catch (DataAccessException e) {
	    LOG.warn("ERROR loadOperationDetail : ", e);
	    throw new DaoException("ERROR loadOperationDetail : ", e);
	}
	return tmpOp;
    }

    /** {@inheritDoc}. */
    @Override
    public List<Groupe> loadOperationGroup(Long conditionId)
	    throws DaoException {

	List<Groupe> tmp = null;
	try {
	    // Groups are looked up by condition id, not by operation id.
	    tmp = (List<Groupe>) getSqlMapClientTemplate().queryForList(
		    "selectGroupes", conditionId);
	} catch (DataAccessException e) {
	    LOG.warn("ERROR loadOperationDetail : ", e);
	    throw new DaoException("ERROR loadOperationDetail : ", e);
	}
	return tmp;
    }
}
