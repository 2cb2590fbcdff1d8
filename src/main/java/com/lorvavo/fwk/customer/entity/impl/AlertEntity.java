/*
 * Stores an alert exactly as set, with getters for IAlert and public setters and no validation;
 * the watched object and the awaited event are referred to only by id, through objectId and
 * eventId.
 */
package com.lorvavo.fwk.customer.entity.impl;

import com.lorvavo.fwk.customer.entity.IAlert;

import java.util.Date;

/**
 * Mutable holder behind IAlert: an e-mail waiting for an event (e.g. back in stock) on one
 * object. All fields start null except send, which starts false.
 */
public class AlertEntity implements IAlert {

    protected Long id;
    protected String email;
    /**
     * Primitive, so isSend cannot tell a value never set apart from an explicit false.
     */
    protected boolean send;
    /**
     * Date is mutable and both the setter and the getter share the caller's instance, so changing
     * that Date afterwards also changes the alert's date.
     */
    protected Date date;
    protected Long langueId;
    protected Long objectId;
    protected Long eventId;

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long newId) {
        this.id = newId;
    }

    @Override
    public String getEmail() {
        return this.email;
    }

    public void setEmail(String newEmail) {
        this.email = newEmail;
    }

    @Override
    public boolean isSend() {
        return this.send;
    }

    public void setSend(boolean newSend) {
        this.send = newSend;
    }

    @Override
    public Date getDate() {
        return this.date;
    }

    public void setDate(Date newDate) {
        this.date = newDate;
    }

    @Override
    public Long getLangueId() {
        return this.langueId;
    }

    public void setLangueId(Long newLangueId) {
        this.langueId = newLangueId;
    }

    @Override
    public Long getObjectId() {
        return this.objectId;
    }

    public void setObjectId(Long newObjectId) {
        this.objectId = newObjectId;
    }

    @Override
    public Long getEventId() {
        return this.eventId;
    }

    public void setEventId(Long newEventId) {
        this.eventId = newEventId;
    }
}
