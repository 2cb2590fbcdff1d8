/*
 * Gives each collection kind a numeric id from 1 to 4. valueOf(Long) maps an id back to its
 * constant, and returns null for a null or unknown id.
 */
package com.lorvavo.fwk.search.enumeration;

public enum CollectionType {
    Produit(1L),
    Categorie(2L),
    Magasin(3L),
    Contenu(4L);
    
    private Long collectionTypeId;
    
    private CollectionType(Long collectionTypeId) {
        this.collectionTypeId = collectionTypeId;
    }

    public Long getCollectionTypeId() {
        return collectionTypeId;
    }
    public static Object valueOf(Long value) {
        if (value != null) {
            CollectionType[] collectionTypes = values();
            for (CollectionType element : collectionTypes) {
                // Long.equals compares by value, so 3L finds Magasin even from a different Long
                // instance; 7L matches nothing and ends in null.
                if (element.collectionTypeId.equals(value)) {
                    return element;
                }
            }
        }
        return null;
    }
}
