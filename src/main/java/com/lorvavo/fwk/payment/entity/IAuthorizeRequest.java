package com.lorvavo.fwk.payment.entity;

/**
 * Requete d'autorisation pour un paiement en 2 temps :
 * autorisation puis capture.
 */
public interface IAuthorizeRequest extends IPaymentRequest {
    /**
     * Order data to authorize; the later capture keeps this request, see AuthorizeCaptureRequest.
     */
    IOrderPayment getOrderPayment();
}
