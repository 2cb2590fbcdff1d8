/*
 * Wraps a collection's iterator in the older Enumeration interface; it makes a single pass, and
 * calling nextElement past the end throws NoSuchElementException.
 */
package com.lorvavo.fwk.common.enumeration;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Enumeration sur les \u00E9l\u00E9ments d'une collection.
 */
public class Enumerator<E> implements Enumeration<E> {

    private final Iterator<E> iterator;

    /**
     * A null collection fails here with a NullPointerException.
     */
    public Enumerator(Collection<E> collection) {
        this.iterator = collection.iterator();
    }

    @Override
    public boolean hasMoreElements() {
        return iterator.hasNext();
    }

    @Override
    public E nextElement() {
        return iterator.next();
    }
}
