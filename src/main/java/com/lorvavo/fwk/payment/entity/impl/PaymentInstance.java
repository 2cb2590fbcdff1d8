/*
 * Mutable bean holding a store's payment solution setup: ids, solution and bean names, amount
 * limits, an active flag, maps of descriptions and parameters, and the IPaymentService that runs
 * it. Every member is a plain get/set pair with no checks or logic. It is Serializable with the
 * service field transient, so a serialized copy carries the data but not the service.
 */
package com.lorvavo.fwk.payment.entity.impl;

import com.lorvavo.fwk.payment.entity.IPaymentInstance;
import com.lorvavo.fwk.payment.service.orchestration.IPaymentService;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

/**
 * Solution de paiement d'un magasin, lue en base (table instance_paiement).
 * Les descriptions, les parametres et le service de paiement sont rattaches ensuite par
 * PaymentInstanceServiceImpl ; the instance is kept in the cache, so the service bean is not
 * serialized with it.
 */
public class PaymentInstance implements IPaymentInstance, Serializable {

    /**
     * Fixed version id for serialization; changing it makes copies serialized under the old value
     * fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private Long paymentInstanceId;

    private String solutionName;

    private String beanService;

    private String codePaymentBiz;

    private Map<Long, String> descriptions;

    private Map<String, String> parameters;

    private BigDecimal minAmount;

    private BigDecimal maxAmount;

    /**
     * Boxed, so it may be null as well as true or false; a caller unboxing a null value gets a
     * NullPointerException.
     */
    private Boolean active;

    private Long storeId;

    /**
     * Primitive, so it is false until set, unlike the boxed fields around it.
     */
    private boolean internalSolution;

    /**
     * Transient: a deserialized copy has it null, so getPaymentService returns null on that copy
     * until setPaymentService is called again.
     */
    private transient IPaymentService paymentService;

    public Long getPaymentInstanceId() {
        return paymentInstanceId;
    }

    public void setPaymentInstanceId(Long paymentInstanceId) {
        this.paymentInstanceId = paymentInstanceId;
    }

    public String getSolutionName() {
        return solutionName;
    }

    public void setSolutionName(String solutionName) {
        this.solutionName = solutionName;
    }

    public String getBeanService() {
        return beanService;
    }

    public void setBeanService(String beanService) {
        this.beanService = beanService;
    }

    public String getCodePaymentBiz() {
        return codePaymentBiz;
    }

    public void setCodePaymentBiz(String codePaymentBiz) {
        this.codePaymentBiz = codePaymentBiz;
    }

    public Map<Long, String> getDescriptions() {
        return descriptions;
    }

    /**
     * Keeps the caller's map itself rather than a copy, so later changes to that map show through
     * getDescriptions; setParameters does the same.
     */
    public void setDescriptions(Map<Long, String> descriptions) {
        this.descriptions = descriptions;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public BigDecimal getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(BigDecimal minAmount) {
        this.minAmount = minAmount;
    }

    public BigDecimal getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(BigDecimal maxAmount) {
        this.maxAmount = maxAmount;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public boolean isInternalSolution() {
        return internalSolution;
    }

    public void setInternalSolution(boolean internalSolution) {
        this.internalSolution = internalSolution;
    }

    public IPaymentService getPaymentService() {
        return paymentService;
    }

    public void setPaymentService(IPaymentService paymentService) {
        this.paymentService = paymentService;
    }
}
