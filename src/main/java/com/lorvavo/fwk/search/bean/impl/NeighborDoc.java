/*
 * Carries the ids of the previous and next documents around the current one in a result list, as a
 * mutable holder filled through its setters. Either id stays null until it is set, and toString
 * shows both.
 */
package com.lorvavo.fwk.search.bean.impl;

import com.google.common.base.Objects;
import com.lorvavo.fwk.search.bean.INeighborDoc;

/**
 * Liste les documents précédent et suivant.
 */
public class NeighborDoc implements INeighborDoc {

    private Long nextId;

    private Long previousId;

    @Override
    public Long getNextId() {
        return nextId;
    }

    public void setNextId(Long nextId) {
        this.nextId = nextId;
    }

    @Override
    public Long getPreviousId() {
        return previousId;
    }

    public void setPreviousId(Long previousId) {
        this.previousId = previousId;
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("previousId", previousId)
                .add("nextId", nextId)
                .toString();
    }
}
