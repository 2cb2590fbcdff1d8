package com.lorvavo.fwk.calendar.enumeration;

/**
 * Règles d'arrondi de la date estimée, identifiées en base par leur id (précision du calendrier,
 * ICalendarFwk.getPrecision) :
 * DATETRUNCATE (1) tronque, DATETIME (2) garde la date telle quelle, DATEFLOOR (3) reporte au
 * jour ou à l'heure suivante passé une limite.
 */
public enum PrecisionEnum {

    /**
     * Troncature (règle 1).
     */
    DATETRUNCATE(1),
    /**
     * Date et heure conservées (règle 2).
     */
    DATETIME(2),
    /**
     * Report au-delà d'une limite (règle 3).
     */
    DATEFLOOR(3);

    /**
     * Identifiant de la précision en base.
     */
    private Integer id;

    /**
     * Constructeur privé de l'énumération
     *
     * @param id identifiant de la précision en base
     */
    private PrecisionEnum(Integer id) {
        this.id = id;
    }

    /**
     * @return l'identifiant de la précision en base
     */
    public Integer getId() {
        return id;
    }
}
