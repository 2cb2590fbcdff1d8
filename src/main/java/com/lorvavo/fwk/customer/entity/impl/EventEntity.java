/*
 * Mutable holder for an event record whose six fields start null and are set and returned
 * unchanged by plain accessors. Only the getters carry @Override, which marks them as IEvent
 * methods, while the setters are reached through EventEntity.
 */
package com.lorvavo.fwk.customer.entity.impl;

import com.lorvavo.fwk.customer.entity.IEvent;
import com.lorvavo.fwk.customer.entity.ITypeObject;

public class EventEntity implements IEvent {

    protected Long id;
    protected String nomBatch;
    protected String libelle;
    protected ITypeObject typeObject;
    /**
     * modeleEmailId and storeId are plain Long keys, whereas typeObject is held as an object with
     * no id field kept beside it.
     */
    protected Long modeleEmailId;
    protected Long storeId;

    @Override
    public Long getModeleEmailId() {
        return this.modeleEmailId;
    }

    public void setModeleEmailId(Long newModeleEmailId) {
        this.modeleEmailId = newModeleEmailId;
    }

    @Override
    public Long getStoreId() {
        return this.storeId;
    }

    public void setStoreId(Long newStoreId) {
        this.storeId = newStoreId;
    }

    @Override
    public ITypeObject getTypeObject() {
        return this.typeObject;
    }

    public void setTypeObject(ITypeObject newTypeObject) {
        this.typeObject = newTypeObject;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long newId) {
        this.id = newId;
    }

    @Override
    public String getNomBatch() {
        return this.nomBatch;
    }

    public void setNomBatch(String newNomBatch) {
        this.nomBatch = newNomBatch;
    }

    @Override
    public String getLibelle() {
        return this.libelle;
    }

    public void setLibelle(String newLibelle) {
        this.libelle = newLibelle;
    }
}
