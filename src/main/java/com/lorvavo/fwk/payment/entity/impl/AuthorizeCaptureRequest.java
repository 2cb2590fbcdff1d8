/*
 * A capture request that carries the authorize request it follows, so the capture step can reach
 * the authorized order data. The reference is set only in the constructor.
 */
package com.lorvavo.fwk.payment.entity.impl;

import com.lorvavo.fwk.payment.entity.IAuthorizeRequest;

public class AuthorizeCaptureRequest extends CaptureRequest {

    private IAuthorizeRequest authorizeRequest;

    public AuthorizeCaptureRequest(IAuthorizeRequest ar) {
        this.authorizeRequest = ar;
    }

    public IAuthorizeRequest getAuthorizeRequest() {
        return authorizeRequest;
    }
}
