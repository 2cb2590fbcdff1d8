/*
 * Loads promotion operations through the DAO and fills in their details, using the cache service
 * before the DAO. loadOperationDetail and loadData first look up a string key in the cache. On a
 * miss they load from the DAO and store the result for later calls. DAO failures are logged and
 * rethrown as ServiceException. The DAO and cache must be injected through the setters before use.
 */
package com.lorvavo.fwk.promotion.service.business.impl;

import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.dao.IOperationDao;
import com.lorvavo.fwk.promotion.entity.ICartPromotion;
import com.lorvavo.fwk.promotion.entity.impl.ActionBean;
import com.lorvavo.fwk.promotion.entity.impl.Condition;
import com.lorvavo.fwk.promotion.entity.impl.ConditionSelectedItem;
import com.lorvavo.fwk.promotion.entity.impl.Operation;
import com.lorvavo.fwk.promotion.service.business.IOperationService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OperationServiceImpl implements IOperationService {

	// Logger
	private static final Log LOG = LogFactory
			.getLog(OperationServiceImpl.class);

	/**
	 * Null until setOperationDao runs; every public method reaches it, either directly or on a
	 * cache miss.
	 */
	IOperationDao operationDao = null;

	/**
	 * Shared by loadOperationDetail and loadData. Each key starts with the class of the cached
	 * value, which keeps operations, conditions and action lists apart.
	 */
	private ICacheService cacheService;

	public IOperationDao getOperationDao() {
		return operationDao;
	}

	public void setOperationDao(IOperationDao operationDao) {
		this.operationDao = operationDao;
	}

	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	@Override
	public Operation findOperationById(Long operationId)
			throws ServiceException {
		// A null id returns null without calling the DAO.
		if (operationId == null) {
			return null;
		}
		try {
			return operationDao.findOperationById(operationId);
		} catch (DaoException e) {
			LOG.warn("findOperationById : [" + operationId + "]", e);
			throw new ServiceException("findOperationById : [" + operationId
					+ "]", e);
		}

	}

	@Override
	public void loadOperationDetail(Operation op, Long langId)
			throws ServiceException {
		Operation opCached = null;
		// The key holds the operation id and the language id, so detail cached for one language is
		// not served for another. For example, id 12 with language 2 gives a key ending in
		// "opeId:12,langId:2".
		String keyCacheOperationDetail = new StringBuilder()
				.append(Operation.class).append("getOperationDetail::opeId:")
				.append(op.getOperationId()).append(",langId:").append(langId)
				.toString();
		IElement<Operation> elementOpe = cacheService
				.getElement(keyCacheOperationDetail);
		if (elementOpe != null) {
			opCached = (Operation) elementOpe.getObject();
		} else {
			try {
				opCached = operationDao.findOperationDetail(op, langId);
			} catch (DaoException e) {
				LOG.error("Unable to load detail for operation "
						+ op.getOperationId());
				throw new ServiceException(
						"Unable to load detail for operation "
								+ op.getOperationId());
			}
			// Stored as the DAO returned it, so later calls with the same key skip the DAO.
			cacheService.put(keyCacheOperationDetail, opCached);
		}
		// Only the three message texts move onto the caller's operation; its other fields are left
		// unchanged.
		if (op != null && opCached != null) {
			op.setMessageCart(opCached.getMessageCart());
			op.setMessageProduct(opCached.getMessageProduct());
			op.setMessageXSell(opCached.getMessageXSell());
		}
	}

	@Override
	public void loadData(ICartPromotion cart, Operation op)
			throws ServiceException {
		// chargement de la condition si nulle, et des actions
		try {
			// A condition already on the operation is kept. Only a missing one is looked up by
			// condition id, cache first.
			if (op.getCondition() == null) {
				String keyCacheCondition = new StringBuilder()
						.append(Condition.class)
						.append("findCondition:conditionId=")
						.append(op.getConditionId()).toString();
				IElement<Condition> eltCond = cacheService
						.getElement(keyCacheCondition);
				if (eltCond != null) {
					op.setCondition(eltCond.getObject());
				} else {
					Condition condition = operationDao.findCondition(op
							.getConditionId());
					cacheService.put(keyCacheCondition, condition);
					op.setCondition(condition);
				}
			}
			// The actions, unlike the condition, are set on every call, replacing any list already
			// on the operation.
			String keyCacheActions = new StringBuilder()
					.append(ActionBean.class)
					.append("findActionForOperation=operationId")
					.append(op.getOperationId()).toString();
			IElement<List<ActionBean>> eltActions = cacheService
					.getElement(keyCacheActions);
			if (eltActions != null) {
				op.setActions(eltActions.getObject());
			} else {
				List<ActionBean> actions = operationDao
						.findActionForOperation(op);
				cacheService.put(keyCacheActions, actions);
				op.setActions(actions);
				// This check runs only after a fresh DAO load; a list taken from the cache is set
				// without it.
				if (op.getActions() == null || op.getActions().size() == 0) {
					throw new ServiceException(
							"Must have 1 or more action to discount OpId ["
									+ op.getOperationId() + "]");
				}
			}
		} catch (DaoException e) {
			LOG.warn(
					"ActionAbstract : impossible de récupérer la condition ou les actions de l'op "
							+ op.getOperationId(), e);
			throw new ServiceException(
					"ActionAbstract : impossible de récupérer la condition ou les actions de l'op "
							+ op.getOperationId(), e);
		}
		// la condition gère une liste d'item, et a été chargée, mais n'est pas
		// remplie
		if (op.getConditionTypeId() == 3000
				&& op.getSelectedItems() == null) {
			ArrayList<ConditionSelectedItem> selectedItems = null;

			try {
				// Loaded only while selectedItems is still null, so later calls reuse it. The DAO
				// result is cast to ArrayList, so the DAO must return that type.
				selectedItems = (ArrayList<ConditionSelectedItem>) operationDao
						.findItemsToDiscount(cart, op);
			} catch (DaoException e) {
				LOG.warn(
						"ActionProductAbstract erreur sur la récup de la liste de produits remisable dans le panier",
						e);
				throw new ServiceException(
						"ActionProductAbstract erreur sur la récup de la liste de produits remisable dans le panier",
						e);
			}
			op.setSelectedItems(selectedItems);
		}
	}
}
