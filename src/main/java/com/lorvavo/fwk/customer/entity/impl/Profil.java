/*
 * Mutable holder for one profile with an id, a business code, a wording and a language id; its
 * getters implement IProfil and its setters simply assign.
 */
package com.lorvavo.fwk.customer.entity.impl;

import com.lorvavo.fwk.customer.entity.IProfil;

public class Profil implements IProfil {

	protected Long	profilId;
	protected String profilBiz;
	protected String wording;
	/**
	 * langId is a boxed Long that stays null until setLangId runs.
	 */
	protected Long	langId;

	public Profil() {
	};

	@Override
	public Long getProfilId() {
		return profilId;
	}

	@Override
	public String getProfilBiz() {
		return profilBiz;
	}

	@Override
	public String getWording() {
		return wording;
	}

	@Override
	public Long getLangId() {
		return langId;
	}

	public void setProfilId(Long profilId) {
		this.profilId = profilId;
	}

	public void setProfilBiz(String profilBiz) {
		this.profilBiz = profilBiz;
	}

	public void setWording(String wording) {
		this.wording = wording;
	}

	public void setLangId(Long langId) {
		this.langId = langId;
	}
}
