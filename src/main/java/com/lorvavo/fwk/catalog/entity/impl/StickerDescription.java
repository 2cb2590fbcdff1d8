/*
 * Text for a sticker in one language: an id, a language id, a wording, four picture strings and
 * two text strings. Each value is set and read with no checks or copies. StickerCache holds these
 * objects in a map keyed by Long.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.IStickerDescription;

public class StickerDescription implements IStickerDescription {

	private static final long serialVersionUID = 1L;

	private Long stickerDescriptionId;
	/**
	 * Language of this description. It is a boxed Long, so it stays null until set.
	 */
	private Long langId;
	private String wording;
	/**
	 * Four numbered picture slots and two text slots, each independent. Nothing here requires
	 * lower-numbered slots to be filled first or ties a picture to a text; any slot may be null.
	 */
	private String picture1;
	private String picture2;
	private String picture3;
	private String picture4;
	private String text1;
	private String text2;
	
	/* (non-Javadoc)
	 * @see IStickerDescription#getStickerDescriptionId()
	 */
	@Override
	public Long getStickerDescriptionId() {
		return stickerDescriptionId;
	}
	
	public void setStickerDescriptionId(Long stickerDescriptionId) {
		this.stickerDescriptionId = stickerDescriptionId;
	}
	
	/* (non-Javadoc)
	 * @see IStickerDescription#getWording()
	 */
	@Override
	public String getWording() {
		return wording;
	}
	
	public void setWording(String wording) {
		this.wording = wording;
	}
	
	/* (non-Javadoc)
	 * @see IStickerDescription#getPicture1()
	 */
	@Override
	public String getPicture1() {
		return picture1;
	}
	
	public void setPicture1(String picture1) {
		this.picture1 = picture1;
	}
	
	/* (non-Javadoc)
	 * @see IStickerDescription#getPicture2()
	 */
	@Override
	public String getPicture2() {
		return picture2;
	}
	
	public void setPicture2(String picture2) {
		this.picture2 = picture2;
	}
	
	/* (non-Javadoc)
	 * @see IStickerDescription#getPicture3()
	 */
	@Override
	public String getPicture3() {
		return picture3;
	}
	
	public void setPicture3(String picture3) {
		this.picture3 = picture3;
	}
	
	/* (non-Javadoc)
	 * @see IStickerDescription#getPicture4()
	 */
	@Override
	public String getPicture4() {
		return picture4;
	}
	
	public void setPicture4(String picture4) {
		this.picture4 = picture4;
	}
	
	/* (non-Javadoc)
	 * @see IStickerDescription#getText1()
	 */
	@Override
	public String getText1() {
		return text1;
	}
	
	public void setText1(String text1) {
		this.text1 = text1;
	}
	
	/* (non-Javadoc)
	 * @see IStickerDescription#getText2()
	 */
	@Override
	public String getText2() {
		return text2;
	}
	
	public void setText2(String text2) {
		this.text2 = text2;
	}

	/* (non-Javadoc)
	 * @see IStickerDescription#getLangId()
	 */
	@Override
	public Long getLangId() {
		return langId;
	}
	
	public void setLangId(Long langId) {
		this.langId = langId;
	}
	
}
