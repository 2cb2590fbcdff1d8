package com.lorvavo.fwk.catalog.enumeration;

/**
 * Each libelle equals its constant name, so toString() and name() give the same text for both
 * terms.
 */
public enum FormatUsageEnum {

    FO_PROMO("FO_PROMO"),
    MO_LP("MO_LP");

    /** Le libellé du terme de l'énum **/
    protected String libelle;

    /**
     * Contructeur privé de l'énumération
     *
     * @param pLibelle le libelle du terme obligatoire au lancement de l'énum
     */
    private FormatUsageEnum(String pLibelle) {
        libelle = pLibelle;
    }

    /*
       *
       * @return le libelle de l'ènum
       */
    @Override
    public String toString() {
        return libelle;
    }
}
