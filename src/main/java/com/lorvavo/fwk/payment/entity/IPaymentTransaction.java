/*
 * A transaction extended with the gateway's decision code, its DecisionEnum and an amount. Its
 * description is set by passing an IGatewayDecisionsCodes, whose getCodeDescription maps a code to
 * text.
 */
package com.lorvavo.fwk.payment.entity;

import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.payment.enumeration.DecisionEnum;

import java.math.BigDecimal;

/**
 * Interface d'acces aux donnees de transaction de paiement
 *
 */
public interface IPaymentTransaction extends ITransaction {

    String getDecisionCode();

    String getDecisionCodeDescription();

    void setDecisionCodeDescription(final IGatewayDecisionsCodes decisionsCodes);

    DecisionEnum getDecision();

    BigDecimal getAmount();
}
