/*
 * Exposes gateway operations in terms of a stored payment instance. Before delegating each call to
 * the injected gateway client service, it unpacks the instance's business code and parameter map.
 * The form and status calls take connection parameters directly and pass them through unchanged.
 * setGatewayClientService must be called before use, since every method dereferences it.
 */
package com.lorvavo.fwk.payment.service.business.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.order.enumeration.StatusTransactionEnum;
import com.lorvavo.fwk.payment.entity.IPaymentInstance;
import com.lorvavo.fwk.payment.entity.impl.AutoResponseResult;
import com.lorvavo.fwk.payment.entity.impl.OrderPayment;
import com.lorvavo.fwk.payment.entity.impl.PaymentForm;
import com.lorvavo.fwk.payment.service.business.IGatewayClientService;
import com.lorvavo.fwk.payment.service.business.IPaymentExternalService;

import java.util.Map;

/**
 * Implementation du service pour le paiement
 * @see IPaymentExternalService
 */
public class PaymentExternalServiceImpl implements IPaymentExternalService {

	private IGatewayClientService gatewayClientService;

	public void setGatewayClientService(IGatewayClientService gatewayClientService) {
		this.gatewayClientService = gatewayClientService;
	}
	
	@Override
	public PaymentForm getPaymentForm(Map<String, String> parameters, OrderPayment orderPayment) throws ServiceException {
		return this.gatewayClientService.getPaymentForm(parameters, orderPayment);
	}

	/**
	 * The instance supplies both its business code, which identifies it to the gateway client, and
	 * its connection parameters.
	 */
	@Override
	public AutoResponseResult autoResponsePayment(IPaymentInstance paymentInstance, Map requestFields) throws ServiceException {
		return this.gatewayClientService.autoResponsePayment(paymentInstance.getCodePaymentBiz(),paymentInstance.getParameters(), requestFields);
	}

	@Override
	public String getDevisePayment(IPaymentInstance paymentInstance) {
		return this.gatewayClientService.getDevisePayment(paymentInstance.getParameters());
	}
	
	/**
	 * Passes null as the payment reference, leaving the status lookup to the transaction and the
	 * connection parameters.
	 */
	@Override
	public StatusTransactionEnum getTransactionStatus(ITransaction transaction, Map<String, String> parameters) throws ServiceException {
		return this.gatewayClientService.getTransactionStatus(transaction,parameters,null);
	}
	
	/**
	 * The referenceId argument is forwarded as the gateway client's numPaiement payment reference.
	 */
	@Override
	public StatusTransactionEnum getTransactionStatus(ITransaction transaction, Map<String, String> parameters, Long referenceId) throws ServiceException {
		return this.gatewayClientService.getTransactionStatus(transaction,parameters, referenceId);
	}
	

	
}
