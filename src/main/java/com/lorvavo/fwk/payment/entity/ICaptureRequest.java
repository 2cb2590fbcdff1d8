package com.lorvavo.fwk.payment.entity;

/**
 * Requete de capture pour un paiement en 2 temps :
 * autorisation puis capture.
 */
public interface ICaptureRequest extends IPaymentRequest {

}
