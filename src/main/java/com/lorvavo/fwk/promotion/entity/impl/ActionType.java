package com.lorvavo.fwk.promotion.entity.impl;

import com.lorvavo.fwk.promotion.service.business.IActionService;

/**
 * Type d'action de promotion : identifiant du type, nom de la classe qui
 * l'implemente et instance de cette classe une fois chargee.
 */
public class ActionType {

	private Integer typeId = null;
	private String className = null;
	/**
	 * Not loaded from the database: set after the class named by className has been
	 * instantiated.
	 */
	private IActionService actionService = null;

	public Integer getTypeId() {
		return typeId;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public IActionService getActionService() {
		return actionService;
	}

	public void setActionService(IActionService actionService) {
		this.actionService = actionService;
	}
}
