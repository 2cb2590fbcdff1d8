/*
 * Defines two distinct public int codes, 1 and 2, for shared use.
 */
package com.lorvavo.fwk.web.merchandising.bean;

public class LifeCycleDisplayBean {
    public static final int END_PRODUCT_WITH_SLOW_FLOW = 1;
    public static final int END_PRODUCT_WITH_FAST_FLOW = 2;

}
