package com.lorvavo.fwk.calendar.enumeration;

/**
 * Unités dans lesquelles un délai de calendrier est compté, identifiées en base par leur id (unité
 * du calendrier, ICalendarFwk.getUnit).
 */
public enum UnitEnum {

    /**
     * Jour.
     */
    DAY(1),
    /**
     * Demi-journée.
     */
    HALFDAY(2),
    /**
     * Heure.
     */
    HOUR(3),
    /**
     * Minute.
     */
    MINUTE(4);

    /**
     * Identifiant de l'unité en base.
     */
    private Integer id;

    /**
     * Constructeur privé de l'énumération
     *
     * @param id identifiant de l'unité en base
     */
    private UnitEnum(Integer id) {
        this.id = id;
    }

    /**
     * @return l'identifiant de l'unité en base
     */
    public Integer getId() {
        return id;
    }
}
