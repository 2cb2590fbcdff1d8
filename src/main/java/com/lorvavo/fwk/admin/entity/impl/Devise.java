package com.lorvavo.fwk.admin.entity.impl;

import com.lorvavo.fwk.admin.entity.IDevise;

/**
 * Mutable holder for the Serializable IDevise. Every field starts null and each setter stores its
 * argument unchanged, including null.
 */
public class Devise implements IDevise {

	/**
	 * The serial version id is derived from the class, so adding or renaming fields changes it.
	 */
	private Long deviseId;
	private String deviseBiz;
	private String wording;
	private String deviseSips;

	/**
	 * @return the deviseId
	 */
	@Override
	public Long getDeviseId() {
		return deviseId;
	}

	/**
	 * @param deviseId
	 *            the deviseId to set
	 */
	public void setDeviseId(Long deviseId) {
		this.deviseId = deviseId;
	}

	/**
	 * @return the deviseBiz
	 */
	@Override
	public String getDeviseBiz() {
		return deviseBiz;
	}

	/**
	 * @param deviseBiz
	 *            the deviseBiz to set
	 */
	public void setDeviseBiz(String deviseBiz) {
		this.deviseBiz = deviseBiz;
	}

	/**
	 * @return the wording
	 */
	@Override
	public String getWording() {
		return wording;
	}

	/**
	 * @param wording
	 *            the wording to set
	 */
	public void setWording(String wording) {
		this.wording = wording;
	}

	/**
	 * @return the deviseSips
	 */
	@Override
	public String getDeviseSips() {
		return deviseSips;
	}

	/**
	 * @param deviseSips
	 *            the deviseSips to set
	 */
	public void setDeviseSips(String deviseSips) {
		this.deviseSips = deviseSips;
	}
}
