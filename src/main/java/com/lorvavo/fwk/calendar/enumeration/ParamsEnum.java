package com.lorvavo.fwk.calendar.enumeration;

/**
 * Paramètres de calcul des dates estimées. Chaque paramètre porte une seule valeur, en minutes
 * (depuis minuit pour une heure du jour) : getId et getValue retournent toutes deux cette valeur.
 */
public enum ParamsEnum {

    /**
     * Heure limite du jour (12h00) au-delà de laquelle la précision DATEFLOOR reporte au
     * lendemain.
     */
    DATEFLOORDAYTIMELIMIT(12 * 60),
    /**
     * Début de la première demi-journée (8h00).
     */
    FIRSTHALFDAYTIMEBEGIN(8 * 60),
    /**
     * Début de la seconde demi-journée (14h00).
     */
    SECONDHALFDAYTIMEBEGIN(14 * 60),
    /**
     * Temps travaillé d'une demi-journée (3h30).
     */
    TIMEINHALFDAY(3 * 60 + 30),
    /**
     * Temps travaillé minimal pour qu'un jour compte comme jour entier (7h00).
     */
    MINITIMEINDAY(7 * 60);

    /**
     * Valeur du paramètre, en minutes.
     */
    private Integer value;

    /**
     * Constructeur privé de l'énumération
     *
     * @param value valeur du paramètre, en minutes
     */
    private ParamsEnum(Integer value) {
        this.value = value;
    }

    /**
     * @return la valeur du paramètre, en minutes (le paramètre est identifié par sa valeur)
     */
    public Integer getId() {
        return value;
    }

    /**
     * @return la valeur du paramètre, en minutes
     */
    public Integer getValue() {
        return value;
    }
}
