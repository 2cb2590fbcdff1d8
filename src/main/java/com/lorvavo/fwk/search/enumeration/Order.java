/*
 * Sort direction. valueOf(true) gives desc, reverse swaps the two values, and isDesc is true only
 * for desc.
 */
package com.lorvavo.fwk.search.enumeration;

public enum Order {
    desc,
    asc;

    public Order reverse() {
        return (this == asc) ? desc : asc;
    }
    public boolean isDesc() {
        return (this == asc) ? false : true;
    }
    public static Order valueOf(boolean isDesc) {
        return isDesc ? desc : asc;
    }
}
