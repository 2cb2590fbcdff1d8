/*
 * Facet kinds with numeric ids 1 to 3. valueOf(Long) searches the constants one by one and gives
 * null for a null or unknown id.
 */
package com.lorvavo.fwk.search.enumeration;

public enum FacetType {
    NoRange(1L),
    StaticRange(2L),
    DynRange(3L);

    private Long facetTypeId;

    private FacetType(Long facetTypeId) {
        this.facetTypeId = facetTypeId;
    }

    public Long getFacetTypeId() {
        return facetTypeId;
    }

    public static FacetType valueOf(Long value) {
        if (value != null) {
            FacetType[] facetTypes = FacetType.values();
            for (FacetType facetType : facetTypes) {
                // For example, 2L gives StaticRange and 5L gives null.
                if (facetType.facetTypeId.equals(value)) {
                    return facetType;
                }
            }
        }
        return null;
    }
}
