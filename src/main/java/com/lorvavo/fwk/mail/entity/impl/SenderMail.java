/*
 * Holds a sender's id, alias and mail address as plain mutable properties. Each getter returns
 * exactly what its matching setter stored, with no checks, so null and empty values pass through
 * unchanged to whatever builds the outgoing mail.
 */
package com.lorvavo.fwk.mail.entity.impl;

import com.lorvavo.fwk.mail.entity.ISenderMail;

public class SenderMail implements ISenderMail {

    private Long senderMailId;
    private String alias;
    private String addressMail;

    @Override
    public Long getSenderMailId() {
        return this.senderMailId;
    }

    @Override
    public void setSenderMailId(final Long senderMailId) {
        this.senderMailId = senderMailId;
    }   

    @Override
    public String getAlias() {
        return this.alias;
    }

    @Override
    public void setAlias(final String alias) {
        this.alias = alias;
    }

    @Override
    public String getAddressMail() {
        return this.addressMail;
    }

    @Override
    public void setAddressMail(final String addressMail) {
        this.addressMail = addressMail;
    }
       
}
