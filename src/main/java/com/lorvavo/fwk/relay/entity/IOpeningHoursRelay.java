package com.lorvavo.fwk.relay.entity;

import java.io.Serializable;

/**
 * Horaires d'un jour, donne par dayId, pour un point relais, en deux plages matin (AM) et
 * apres-midi (PM). Les heures sont gardees telles que le transporteur les envoie.
 */
public interface IOpeningHoursRelay extends Serializable {

	/**
	 * Retourne l'id du jour
	 * 
	 * @return de 1 (lundi) a 7 (dimanche)
	 */
	Integer getDayId();

	void setDayId(Integer dayId);

	String getOpeningHoursAM();

	void setOpeningHoursAM(String openingHoursAM);

	String getClosingHoursAM();

	void setClosingHoursAM(String closingHoursAM);

	String getOpeningHoursPM();

	void setOpeningHoursPM(String openingHoursPM);

	String getClosingHoursPM();

	void setClosingHoursPM(String closingHoursPM);
}
