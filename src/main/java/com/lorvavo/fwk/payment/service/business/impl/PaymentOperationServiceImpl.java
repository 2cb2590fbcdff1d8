/*
 * Runs a payment operation against a gateway. The Spring conversion service turns the
 * PaymentRequest into a GatewayRequest, and gatewayClientService sends it. For execute, the
 * GatewayResponse is converted back into a PaymentTransaction whose decision is set from the
 * gateway's decision codes. The conversions depend on converters that setRequestMappers and
 * setResponseMappers add to conversionService, so that service must be injected before those
 * setters run. Conversion failures are rethrown as ServiceException.
 */
package com.lorvavo.fwk.payment.service.business.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.payment.entity.ICheckOfficeRequest;
import com.lorvavo.fwk.payment.entity.IGatewayDecisionsCodes;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequest;
import com.lorvavo.fwk.payment.entity.impl.GatewayResponse;
import com.lorvavo.fwk.payment.entity.impl.PaymentRequest;
import com.lorvavo.fwk.payment.entity.impl.PaymentTransaction;
import com.lorvavo.fwk.payment.enumeration.DecisionEnum;
import com.lorvavo.fwk.payment.service.business.IGatewayClientService;
import com.lorvavo.fwk.payment.service.business.IPaymentOperationService;

import java.util.Map;

import org.springframework.core.convert.ConversionException;
import org.springframework.format.support.FormattingConversionService;
import org.springframework.mapping.Mapper;
import org.springframework.mapping.support.DefaultMappingTargetFactory;
import org.springframework.mapping.support.MappingConverter;

/**
 * Executes a business use case by using the information taken from the request.
 *
 */
public class PaymentOperationServiceImpl implements IPaymentOperationService {
	private IGatewayClientService        gatewayClientService;
    /**
     * Holds both its own converters and those added by the mapper setters, and every conversion in
     * this class goes through it.
     */
    private FormattingConversionService  conversionService;
    private ICheckOfficeRequest          checkOfficeRequest;

    public void setCheckOfficeRequest(ICheckOfficeRequest checkOfficeRequest) {
		this.checkOfficeRequest = checkOfficeRequest;
	}
    
	public void setGatewayClientService(IGatewayClientService gatewayClientService) {
		this.gatewayClientService = gatewayClientService;
	}
	
	public void setConversionService(FormattingConversionService conversionService) {
		this.conversionService = conversionService;
	}

	@Override
	public PaymentTransaction execute(Map<String, String> clientParam, PaymentRequest paymentRequest) throws ServiceException {
		GatewayRequest req = null;
		try {
			// Needs a converter from the request's type to GatewayRequest, added by
			// setRequestMappers. A ConversionException is wrapped so callers see only
			// ServiceException.
			req = conversionService.convert(paymentRequest, GatewayRequest.class);	
		} catch (ConversionException e) {
			throw new ServiceException(e);
		};

		PaymentTransaction transaction = null;
		GatewayResponse res = null;
		 
		res = gatewayClientService.execute(clientParam, req);
		// A null response, or one with no response fields, leaves transaction null, so callers
		// must check for a null return rather than expect an exception.
		if(res != null && res.getResponseFields() != null && !res.getResponseFields().isEmpty()) {
			transaction = null;
			try {
				transaction = conversionService.convert(res, PaymentTransaction.class);
			} catch (ConversionException e) {
				throw new ServiceException(e);
			}
			
			// The codes object is attached to the transaction and then classifies its decision
			// code. Success is checked first and gives SUCCEEDED, failure gives REFUSED, and a
			// code matching neither gives ERROR.
			final IGatewayDecisionsCodes codes = gatewayClientService.getDecisionCodes();
			transaction.setDecisionCodeDescription(codes);
			if (codes.isSuccess(transaction.getDecisionCode())) {
				transaction.setDecision(DecisionEnum.SUCCEEDED);
			} else if (codes.isFailed(transaction.getDecisionCode())) {
				transaction.setDecision(DecisionEnum.REFUSED);
			} else {
				transaction.setDecision(DecisionEnum.ERROR);
			}
		}
		 
		return transaction;
	}

	@Override
	public Boolean checkOffice(Map<String, String> clientParam,	PaymentRequest paymentRequest) throws ServiceException {
		GatewayRequest req = null;
		try {
			req = conversionService.convert(paymentRequest, GatewayRequest.class);	
		} catch (ConversionException e) {
			throw new ServiceException(e);
		};
		
		// Only the request conversion is shared with execute, and the gateway's answer is returned
		// as it comes.
		return gatewayClientService.checkOffice(clientParam, req);
	}
	
	/**
	 * Each mapper is wrapped in a MappingConverter and added to conversionService, which is what
	 * lets execute and checkOffice convert a PaymentRequest into a GatewayRequest. A null
	 * conversionService or null array throws NullPointerException here.
	 */
	@SuppressWarnings("unchecked")
	public <S>void setRequestMappers(Mapper<S, GatewayRequest>[]  mappers) {
		for(int i=0; i<mappers.length; i++){
			conversionService.addConverter(new MappingConverter(mappers[i],DefaultMappingTargetFactory.getInstance()));
		}
	}
	/**
	 * Registers the opposite direction, from GatewayResponse to the target type, which execute
	 * uses to build its PaymentTransaction.
	 */
	public <T>void setResponseMappers(Mapper<GatewayResponse, T>[] mappers) {
		for(int i=0; i<mappers.length; i++){
			conversionService.addConverter(new MappingConverter(mappers[i],DefaultMappingTargetFactory.getInstance()));
		}
	}

}
