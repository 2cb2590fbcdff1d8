/*
 * Picture record holding an id, a view number, a path, a format code and a map of descriptions.
 * Every value goes through plain setters and getters with no checks and no copies.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.IPicture;
import com.lorvavo.fwk.catalog.entity.IPictureDescription;

import java.util.Map;

public class Picture implements IPicture {
	
	private Long pictureId;
	
	private Integer viewNumber;
	
	private String path;
	
	private String formatBiz;
	
	/**
	 * Keyed by Long. getPicturesDescriptions returns this same map, so changes a caller makes
	 * through it are seen by the picture. It stays null until set.
	 */
	private Map<Long, IPictureDescription> picturesDescriptions;

	/* (non-Javadoc)
	 * @see IPicture#getPath()
	 */
	@Override
	public String getPath() {
		return path;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	/* (non-Javadoc)
	 * @see IPicture#getPictureId()
	 */
	@Override
	public Long getPictureId() {
		// Boxed Long, so a picture whose id was never set reports null, not zero.
		return pictureId;
	}

	public void setPictureId(Long pictureId) {
		this.pictureId = pictureId;
	}

	/* (non-Javadoc)
	 * @see IPicture#getViewNumber()
	 */
	@Override
	public Integer getViewNumber() {
		return viewNumber;
	}

	public void setViewNumber(Integer viewNumber) {
		this.viewNumber = viewNumber;
	}

	/* (non-Javadoc)
	 * @see IPicture#getPicturesDescriptions()
	 */
	@Override
	public Map<Long, IPictureDescription> getPicturesDescriptions() {
		return picturesDescriptions;
	}

	public void setPicturesDescriptions(
			Map<Long, IPictureDescription> picturesDescriptions) {
		this.picturesDescriptions = picturesDescriptions;
	}
	
	/* (non-Javadoc)
	 * @see IPicture#getFormatBiz()
	 */
	@Override
	public String getFormatBiz() {
		return formatBiz;
	}
	
	public void setFormatBiz(String formatBiz) {
		this.formatBiz = formatBiz;
	}

}
