package com.lorvavo.fwk.calendar.entity.impl;

import com.lorvavo.fwk.calendar.entity.ICalendarFwk;
import com.lorvavo.fwk.calendar.entity.ISubCalendar;
import com.lorvavo.fwk.calendar.entity.IUnAvailable;

import java.util.List;

/**
 * Calendrier lu en base (selectCalendarFwkById) : précision d'arrondi (voir PrecisionEnum), unité
 * du délai (voir UnitEnum), indisponibilités et sous-calendriers. Les setters stockent les valeurs
 * telles quelles.
 */
public class CalendarFwk implements ICalendarFwk {

    private static final long serialVersionUID = 1L;

    /**
     * Identifiant du calendrier (id_calendar).
     */
    private Long id;
    /**
     * Nom du calendrier.
     */
    private String label;
    /**
     * Identifiant métier (id_biz).
     */
    private String idBiz;
    /**
     * Précision d'arrondi, id de PrecisionEnum.
     */
    private Integer precision;
    /**
     * Unité du délai, id de UnitEnum.
     */
    private Integer unit;
    /**
     * Indisponibilités du calendrier.
     */
    private List<IUnAvailable> unAvailables;
    /**
     * Sous-calendriers du calendrier.
     */
    private List<ISubCalendar> subCalendars;

    @Override
    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * @param label the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getIdBiz() {
        return idBiz;
    }

    /**
     * @param idBiz the idBiz to set
     */
    public void setIdBiz(String idBiz) {
        this.idBiz = idBiz;
    }

    @Override
    public Integer getPrecision() {
        return precision;
    }

    /**
     * @param precision the precision to set
     */
    public void setPrecision(Integer precision) {
        this.precision = precision;
    }

    @Override
    public Integer getUnit() {
        return unit;
    }

    /**
     * @param unit the unit to set
     */
    public void setUnit(Integer unit) {
        this.unit = unit;
    }

    @Override
    public List<IUnAvailable> getUnAvailables() {
        return unAvailables;
    }

    /**
     * @param unAvailables the unAvailables to set
     */
    public void setUnAvailables(List<IUnAvailable> unAvailables) {
        this.unAvailables = unAvailables;
    }

    @Override
    public List<ISubCalendar> getSubCalendars() {
        return subCalendars;
    }

    /**
     * @param subCalendars the subCalendars to set
     */
    public void setSubCalendars(List<ISubCalendar> subCalendars) {
        this.subCalendars = subCalendars;
    }

}
