/*
 * Value-ordering modes, each with an integer id. valueOf(Integer) returns the mode whose id equals
 * the value, and null for a null or unmatched value.
 */
package com.lorvavo.fwk.search.enumeration;

public enum OrderValuesType {
    COUNT_ASC(2),
    COUNT_DESC(1),
    ORDER_ASC(3),
    ORDER_DESC(4),
    ALPHA_ASC(5),
    ALPHA_DESC(6);

    private int orderValuesTypeId;

    private OrderValuesType(int orderValuesTypeId) {
        this.orderValuesTypeId = orderValuesTypeId;
    }

    public int getOrderValuesTypeId() {
        return orderValuesTypeId;
    }
    public static OrderValuesType valueOf(Integer value) {
        if (value != null) {
            OrderValuesType[] orderValuesTypes = values();
            for (OrderValuesType orderValuesType : orderValuesTypes) {
                // The Integer is unboxed for the comparison. Ids do not follow declaration order:
                // 1 gives COUNT_DESC and 2 gives COUNT_ASC.
                if (orderValuesType.orderValuesTypeId == value) {
                    return orderValuesType;
                }
            }
        }
        return null;
    }
}
