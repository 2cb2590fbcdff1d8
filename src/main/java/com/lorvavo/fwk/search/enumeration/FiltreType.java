/*
 * Filter kinds with numeric ids 1 and 2. valueOf(Long) looks the constant up by id and gives null
 * for a null or unknown value.
 */
package com.lorvavo.fwk.search.enumeration;

public enum FiltreType {
    keywords(1L),
    attribut(2L);

    private Long filtreTypeId;

    private FiltreType(Long filtreTypeId) {
        this.filtreTypeId = filtreTypeId;
    }

    public Long getFiltreTypeId() {
        return filtreTypeId;
    }

    public static FiltreType valueOf(Long value) {
        if (value != null) {
            FiltreType[] filtreTypes = FiltreType.values();
            for (FiltreType filtreType : filtreTypes) {
                // For example, 1L gives keywords, 2L gives attribut, and 0L falls through to null.
                if (filtreType.filtreTypeId.equals(value)) {
                    return filtreType;
                }
            }
        }
        return null;
    }
}
