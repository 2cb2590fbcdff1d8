package com.lorvavo.fwk.review.enumeration;

/**
 * The ids do not follow declaration order: DEFAULT is 3, ACTIF 1 and USEROPTIONORNOTE 2. The
 * libelle equals the constant name, so toString() and name() give the same text.
 */
public enum StatusEnum {

    /**
     * DEFAULT
     */
    DEFAULT("DEFAULT", 3L),
    /**
     * ACTIF
     */
    ACTIF("ACTIF", 1L),
    /**
     * USEROPTIONORNOTE
     */
    USEROPTIONORNOTE("USEROPTIONORNOTE", 2L);

    /**
     * libelle
     */
    private String libelle;

    /**
     * statusId
     */
    private Long statusId;

    /**
     * constructeur
     * @param libelle : libelle
     * @param statusId : id du statut
     */
    private StatusEnum(String libelle, Long statusId) {
        this.libelle = libelle;
        this.statusId = statusId;
    }

    /**
     * getter for statusEnum libelle
     * @return le libelle
     */
    @Override
    public String toString() {
        return libelle;
    }

    /**
     * @return the statusId
     */
    public Long getStatusId() {
        return statusId;
    }

}
