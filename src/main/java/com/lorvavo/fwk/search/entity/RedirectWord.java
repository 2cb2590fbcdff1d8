/*
 * Redirect entry mapping a search word to a destination URL, optionally limited to one store and
 * one language.
 */
package com.lorvavo.fwk.search.entity;

public class RedirectWord {
	
	private String word;
	
	private String urlDestination;
	
	private Long storeId;
	
	private Long langId;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public Long getStoreId() {
		return storeId;
	}

	public void setStoreId(Long storeId) {
		this.storeId = storeId;
	}

	public Long getLangId() {
		return langId;
	}

	public void setLangId(Long langId) {
		this.langId = langId;
	}
	
	/**
	 * A null storeId or langId on the entry acts as a wildcard. For example, storeId null with
	 * langId 2 is available in any store for language 2, but not for language 3.
	 */
	public boolean isAvailable(Long storeId, Long langId){
		return (this.storeId == null || this.storeId.equals(storeId)) &&
				(this.langId == null || this.langId.equals(langId));
	}

	public void setUrlDestination(String urlDestination) {
		this.urlDestination = urlDestination;
	}

	public String getUrlDestination() {
		return urlDestination;
	}
}
