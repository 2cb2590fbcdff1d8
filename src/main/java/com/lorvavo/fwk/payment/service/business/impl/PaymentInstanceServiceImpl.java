/*
 * Serves a store's payment instances through a cache: each lookup builds a string key, reads
 * cacheService, and on a miss loads from paymentInstanceDao and stores the result under that key.
 * Both public instance lookups then run three enrichment steps on their instances, in order:
 * descriptions, environment-dependent parameters, and the Spring bean that implements the payment.
 * The list lookup caches the store's full list and filters it by cart amount only after the cache
 * read. Transaction lookups go straight to paymentTransactionDao without caching. DAO failures are
 * logged and turn into null results or unset data instead of propagating.
 */
package com.lorvavo.fwk.payment.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.enumeration.EnvironmentType;
import com.lorvavo.fwk.common.enumeration.InstanceType;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.handler.spring.ApplicationContextHolder;
import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.order.entity.impl.Transaction;
import com.lorvavo.fwk.payment.dao.IPaymentInstanceDao;
import com.lorvavo.fwk.payment.dao.IPaymentTransactionDao;
import com.lorvavo.fwk.payment.entity.IPaymentInstance;
import com.lorvavo.fwk.payment.entity.impl.PaymentInstance;
import com.lorvavo.fwk.payment.service.business.IPaymentInstanceService;
import com.lorvavo.fwk.payment.service.orchestration.IPaymentService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PaymentInstanceServiceImpl implements IPaymentInstanceService {
	private static final Log LOG = LogFactory.getLog(PaymentInstanceServiceImpl.class);

	/**
	 * Source for instances, descriptions and parameters on cache misses, injected through
	 * setPaymentInstanceDao.
	 */
	private IPaymentInstanceDao paymentInstanceDao;
	
	/**
	 * Used only by the three transaction lookups, which bypass the cache.
	 */
	private IPaymentTransactionDao paymentTransactionDao;
	
	public void setPaymentTransactionDao(IPaymentTransactionDao paymentTransactionDao) {
		this.paymentTransactionDao = paymentTransactionDao;
	}

	/**
	 * Shared by every cached lookup below, and a null from getElement is the only thing treated as
	 * a miss.
	 */
	private ICacheService    cacheService;
	/**
	 * Supplies the store context that decides which parameter set loadPaymentParameters reads.
	 */
	private IAdminService    adminService;

	@Override
	public IPaymentInstance getPaymentInstanceForInstanceBizAndStoreId(String instancePaymentBiz,  Long storeId) throws ServiceException {
		// The key joins the interface's Class.toString text with the business code and store id.
		// For example, code CB and store 5 give "interface
		// com.lorvavo.fwk.payment.entity.IPaymentInstanceinstancePaymentBiz=CB:storeId=5", and a
		// null argument appears as "null".
		final String keyCache = new StringBuilder()
				.append(IPaymentInstance.class)
				.append("instancePaymentBiz=")
				.append(instancePaymentBiz)
				.append(":storeId=")
				.append(storeId)
				.toString();
		PaymentInstance paymentInstance = null;
		final IElement<PaymentInstance> instance = cacheService.getElement(keyCache);
		if (instance != null) {
			paymentInstance = instance.getObject();
		}else {
			// On a DaoException the error is logged, nothing is cached and paymentInstance stays
			// null, so the method returns null with no enrichment.
			try {
				paymentInstance = paymentInstanceDao.getPaymentInstanceForInstanceBizAndStoreId(instancePaymentBiz, storeId);
				cacheService.put(keyCache, paymentInstance);
			} catch (DaoException e) {
				LOG.error("Probleme " +keyCache , e);
			}
		}

		// The single instance is wrapped in a list so the list-based loaders can enrich it, in the
		// order descriptions, parameters, then service bean.
		if (paymentInstance != null) {
			final List<PaymentInstance> instancePayments = new ArrayList<PaymentInstance>();
			instancePayments.add(paymentInstance);
			loadPaymentDescription(instancePayments);
			loadPaymentParameters(instancePayments, storeId);
			loadPaymentServiceImplementation(instancePayments);
		}
		return paymentInstance;
	}

	@Override
	public List<? extends IPaymentInstance> getListOfPaymentInstanceForStoreId(Long storeId, BigDecimal cartAmount) throws ServiceException{
		// The key holds only the store id, not cartAmount, so one cached entry serves every amount
		// and the amount filter has to run after the cache read.
		final String keyKache = new StringBuilder()
				.append("List")
				.append(IPaymentInstance.class)
				.append(":StoreId=")
				.append(storeId)
				.toString();
		List<PaymentInstance> instancePayments = null;

		final IElement<List<PaymentInstance>> instances = cacheService.getElement(keyKache);
		if (instances != null) {
			instancePayments = instances.getObject();
		}else {
			try {
				instancePayments = paymentInstanceDao.getListOfPaymentInstances(storeId);
				cacheService.put(keyKache, instancePayments);
			} catch (DaoException e) {
				LOG.error("Probleme getListOfPaymentInstances storeId="+storeId+"ST"+e.getMessage(), e);
			}
		}

		if (instancePayments != null) {
			// Filtering builds a new list and leaves the cached list's contents unchanged. A null
			// cartAmount fails every instance, giving an empty list.
			instancePayments = filtreInstancePaiements(instancePayments, cartAmount);
		}
		if (instancePayments != null) {
			loadPaymentDescription(instancePayments);
			loadPaymentParameters(instancePayments, storeId);
			loadPaymentServiceImplementation(instancePayments);
		}
		return instancePayments;
	}

	/**
	 * Returns null only for null input; otherwise it returns a new list of the instances whose
	 * amount range contains amount, in their original order.
	 */
	private List<PaymentInstance> filtreInstancePaiements(List<PaymentInstance> instances, BigDecimal amount) {
		List<PaymentInstance> instancesPayments = null;
		if (instances != null) {
			instancesPayments = new ArrayList<PaymentInstance>();
			for (PaymentInstance p : instances) {
				if (instancePaymentIsValidWithAmount(p, amount)) {
					instancesPayments.add(p);
				}
			}
		}
		return instancesPayments;
	}

	/**
	 * Looks up each instance's bean name in the Spring context from ApplicationContextHolder,
	 * requiring the IPaymentService type, and attaches the result. An instance with no bean name
	 * is only logged, and this method sets no service on it.
	 */
	private void loadPaymentServiceImplementation(List<PaymentInstance> instances) {
		if (instances != null) {
			for (PaymentInstance p : instances) {
				if (p.getBeanService() != null) {
					final IPaymentService paymentService = ApplicationContextHolder.getContext().getBean(p.getBeanService(),IPaymentService.class);
					if (paymentService == null) {
						LOG.error("ERROR : chargement de L'implementation de l'instancePayment " + p.getBeanService());
					}
					p.setPaymentService(paymentService);
				}else {
					LOG.error("ERROR : chargement de L'implementation de l'instancePayment " + p.getCodePaymentBiz());
				}
			}
		}
	}


	/**
	 * Bounds are inclusive and a null bound means no limit on that side. With min 10 and max 100,
	 * amounts 10, 50 and 100 pass, while 9.99 fails because 10.compareTo(9.99) is 1. Every
	 * instance fails when amount is null.
	 */
	private Boolean instancePaymentIsValidWithAmount(PaymentInstance paymentInstance, BigDecimal amount) {
		return amount != null && (paymentInstance.getMinAmount() == null || paymentInstance.getMinAmount().compareTo(amount) <= 0)
				&& (paymentInstance.getMaxAmount() == null || paymentInstance.getMaxAmount().compareTo(amount) >= 0);
	}

	/**
	 * Descriptions are cached per instance id, and the key has no store id, so every store and
	 * lookup reuses one entry per instance. A DAO failure is logged without its stack trace,
	 * leaves that instance's descriptions unset, and lets the loop continue.
	 */
	private void loadPaymentDescription(List<PaymentInstance> instances) throws ServiceException {
		if (instances != null) {
			for (PaymentInstance paymentInstance : instances) {
				final String keyCache = new StringBuilder()
						.append(Map.class)
						.append("DescriptionPaymentDescription:instanceId=")
						.append(paymentInstance.getPaymentInstanceId())
						.toString();
				final IElement<Map<Long, String>> element =cacheService.getElement(keyCache);
				if (element != null) {
					paymentInstance.setDescriptions(element.getObject());
				}else {
					try {
						final Map<Long, String> descriptions = paymentInstanceDao.getDescriptionsForPaymentIntanceId(paymentInstance.getPaymentInstanceId());
						paymentInstance.setDescriptions(descriptions );
						cacheService.put(keyCache, descriptions);
					} catch (DaoException e) {
						LOG.error("Probleme loadPaymentDescription PaymentInstanceId="+paymentInstance.getPaymentInstanceId() +" Message-"+e.getMessage());
					}
				}
			}
		}
	}

	private void loadPaymentParameters(List<PaymentInstance> instances, Long storeId) throws ServiceException {
		// The context is read once per call, before the null check on instances, so it is fetched
		// even when the list is null.
		final IContext context = adminService.getContext(storeId);
		// True only for a QUALITY or PRODUCTION environment combined with a STORE_FRONT or
		// STORE_MANAGER instance type. For example, QUALITY with STORE_FRONT gives true, while
		// PRODUCTION with any other instance type gives false.
		final Boolean isProduction = (context.getEnvironmentType() == EnvironmentType.QUALITY
				||  context.getEnvironmentType() == EnvironmentType.PRODUCTION)
				&& ( context.getInstanceType() == InstanceType.STORE_FRONT
				||   context.getInstanceType() == InstanceType.STORE_MANAGER );


		if (instances != null) {
			for (PaymentInstance paymentInstance : instances) {
				// isProd is part of the key so an instance's two parameter sets are cached apart,
				// e.g. "interface java.util.MapPaymentParameters:instanceId=7:isProd=true".
				final String keyCache = new StringBuilder()
						.append(Map.class)
						.append("PaymentParameters:instanceId=")
						.append(paymentInstance.getPaymentInstanceId())
						.append(":isProd=")
						.append(isProduction)
						.toString();
				final IElement<Map<String, String>> element =cacheService.getElement(keyCache);
				if (element != null) {
					paymentInstance.setParameters(element.getObject());
				}else {
					try {
						final Map<String, String> parameters = paymentInstanceDao.getPaymentParameterForPaymentInstanceId(paymentInstance.getPaymentInstanceId(), isProduction);
						paymentInstance.setParameters(parameters);
						cacheService.put(keyCache, parameters);
					} catch (DaoException e) {
						LOG.error("Probleme loadPaymentParameters PaymentInstanceId="+paymentInstance.getPaymentInstanceId() +" Message-"+e.getMessage());
					}
				}
			}
		}
	}

	public void setPaymentInstanceDao(IPaymentInstanceDao paymentInstanceDao) {
		this.paymentInstanceDao = paymentInstanceDao;
	}

	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}

	@Override
	public List<? extends IPaymentInstance> getListOfPaymentInstanceForStoreId(Long storeId, BigDecimal cartAmount,
			boolean isInternalSolution) throws ServiceException {
		// Reuses the cached, amount-filtered and enriched list, then keeps only the instances
		// whose isInternalSolution flag equals the argument. The result is null only when that
		// underlying list is null.
		final List<PaymentInstance> instancePayments = (List<PaymentInstance>) getListOfPaymentInstanceForStoreId(storeId, cartAmount);
		List<IPaymentInstance> results = null;
		if (instancePayments != null) {
			results = new ArrayList<IPaymentInstance>();
		for (final Iterator iterator = instancePayments.iterator(); iterator.hasNext();) {
				final IPaymentInstance pi = (PaymentInstance) iterator.next();
				if (isInternalSolution == pi.isInternalSolution()) {
					results.add(pi);
				}
			}
		}
		return results;
	}

	@Override
	public ITransaction getTransactionForInstanceBizAndOrderId(String paymentBiz, Long orderId) throws ServiceException {
		// Reads straight from the DAO on every call; a DaoException is logged with its stack trace
		// and becomes a null return instead of a ServiceException.
		try {
			final ITransaction transaction = paymentTransactionDao.getTransactionForInstanceBizAndOrderId(paymentBiz, orderId);
			return transaction;
		} catch (final DaoException e) {
			LOG.error("Probleme getTransactionForInstanceBizAndOrderId="+paymentBiz+" "+orderId, e);
			return null;
		}
	}

	@Override
	public Transaction getTransactionForTransactionBiz(String transactionBiz) throws ServiceException {
		// Same pattern as the lookup above: an uncached DAO read, with null returned on
		// DaoException.
		try {
			final Transaction transaction = paymentTransactionDao.getTransactionForTransactionBiz(transactionBiz);
			return transaction;
		} catch (final DaoException e) {
			LOG.error("Probleme getTransactionForTransactionBiz="+transactionBiz, e);
			return null;
		}
	}

	@Override
	public Transaction getTransactionForTransactionId(Long transactionId) throws ServiceException {
		// Same uncached read by numeric id, again returning null when the DAO throws.
		try {
			final Transaction transaction = paymentTransactionDao.getTransactionForTransactionId(transactionId);
			return transaction;
		} catch (final DaoException e) {
			LOG.error("Probleme getTransactionForTransactionId="+transactionId, e);
			return null;
		}
	}
}
