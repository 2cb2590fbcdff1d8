/*
 * Empty DAO contract for calendar descriptions; it declares no query methods.
 */
package com.lorvavo.fwk.calendar.dao;

public interface ICalendarDescriptionDao {

}
