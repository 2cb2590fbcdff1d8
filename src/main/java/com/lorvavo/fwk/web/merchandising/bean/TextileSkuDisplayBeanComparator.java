/*
 * Orders TextileSkuDisplayBean objects by ascending sizeOrder, for example sorting sizes 3, 1, 2
 * into 1, 2, 3.
 */
package com.lorvavo.fwk.web.merchandising.bean;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Comparateur sur le order des tailles.
 */
public class TextileSkuDisplayBeanComparator implements Comparator<TextileSkuDisplayBean>, Serializable {

    @Override
    public int compare(TextileSkuDisplayBean o1, TextileSkuDisplayBean o2) {
        // If either sizeOrder is null, the method returns 0 and treats the pair as equal.
        if (o1.getSizeOrder() != null && o2.getSizeOrder() != null)
            return o1.getSizeOrder().compareTo(o2.getSizeOrder());
        else
            return 0;
    }
}
