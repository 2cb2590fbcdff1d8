/*
 * Converts one day's opening hours from an IOpeningHours entity into strings that a JSP page can
 * show. The constructor copies the morning and afternoon open and close times and the day id, and
 * getDisplayHoraire joins whichever times are present into one label. When both morning values are
 * missing, the label is "Fermé". The order field is never filled by the constructor and must be
 * set through its setter.
 */
package com.lorvavo.fwk.web.storeLocator.bean;

import com.lorvavo.fwk.shop.entity.IOpeningHours;

/**
 * <p>Objet métier adapté à la présentation des horaires dans une page JSP.
 * 
 */

public class OpeningHoursBean
{
    /** *********************************************
     * 	5.1) ATTRIBUTES
     ********************************************* */

    protected Integer order;

    /**
     * Each time is kept as the string the entity returns, and null means that time is absent.
     */
    protected String openingHourAM;
    protected String closingHourAM;

    protected String openingHourPM;
    protected String closingHourPM;

    protected String day;

    /***********************************************
     * 	5.2) CONSTRUCTORS
     *********************************************** */

    /**
     * @param openingHours	Horaires à partir desquels il faut initialiser l'objet
     */
    public OpeningHoursBean(IOpeningHours openingHours)
    {
        this.openingHourAM = openingHours.getOpeningHoursAM();
        this.closingHourAM = openingHours.getClosingHoursAM();
        this.openingHourPM = openingHours.getOpeningHoursPM();
        this.closingHourPM = openingHours.getClosingHoursPM();

        // The day is kept as the string form of the entity's day id; a null id throws
        // NullPointerException here.
        this.day = openingHours.getDayId().toString();
    }

    /**
     * Leaves every field null, so getDisplayHoraire returns the closed label until the times are
     * set.
     */
    public OpeningHoursBean() {
    }

    /***********************************************
     * 	5.3) ACCESSORS
     *********************************************** */

    public Integer getOrder() {
        return this.order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getOpeningHourAM() {
        return this.openingHourAM;
    }

    public void setOpeningHourAM(String openingHourAM) {
        this.openingHourAM = openingHourAM;
    }

    public String getClosingHourAM() {
        return this.closingHourAM;
    }

    public void setClosingHourAM(String closingHourAM) {
        this.closingHourAM = closingHourAM;
    }

    public String getOpeningHourPM() {
        return this.openingHourPM;
    }

    public void setOpeningHourPM(String openingHourPM) {
        this.openingHourPM = openingHourPM;
    }

    public String getClosingHourPM() {
        return this.closingHourPM;
    }

    public void setClosingHourPM(String closingHourPM) {
        this.closingHourPM = closingHourPM;
    }

    public String getDay() {
        return this.day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /***********************************************
     * 	5.4) OTHER METHODS
     *********************************************** */

    /**
     * @return String affichage des horaires
     */
    public String getDisplayHoraire()
    {
        final StringBuffer displayHoraire = new StringBuffer();

        // The day counts as closed only from the morning values; afternoon times are ignored in
        // that case.
        if(this.closingHourAM == null && this.openingHourAM == null)
            displayHoraire.append("Ferm\u00E9");
        else {
            if(this.openingHourAM != null)
            {
                displayHoraire.append(this.openingHourAM);
                displayHoraire.append(' ');
            }

            if(this.closingHourAM != null)
                displayHoraire.append(this.closingHourAM);

            // The dash is added only when the morning closing and the afternoon opening are both
            // present; e.g. 09:00, 12:00, 14:00, 19:00 give "09:00 12:00 - 14:00 19:00".
            if(this.closingHourAM != null && this.openingHourPM != null)
                displayHoraire.append(" - ");

            if(this.openingHourPM != null)
            {
                displayHoraire.append(this.openingHourPM);
                displayHoraire.append(' ');
            }

            if(this.closingHourPM != null)
                displayHoraire.append(this.closingHourPM);
        }

        // With only an opening time present, the label ends with the trailing space, e.g. "09:00
        // ".
        return displayHoraire.toString();
    }
}
