package com.lorvavo.fwk.web.common.enumeration;

/**
 * Enum qui représente le moment d'interruption des filterTasks
 *
 */
public enum FilterTaskBreak {
	NOW,
	AFTER_LAST_FILTER_TASK
}
