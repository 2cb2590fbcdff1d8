package com.lorvavo.fwk.payment.entity.impl;

import com.lorvavo.fwk.payment.entity.ICaptureRequest;

import java.math.BigDecimal;

/**
 * Requete de capture (paiement en 2 temps : autorisation puis capture).
 * amount est le montant a capturer, null tant que setAmount n'est pas appele.
 */
public class CaptureRequest extends PaymentRequest implements ICaptureRequest {

    private BigDecimal amount;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
