/*
 * Carries an article's id, weight, volume, articleBiz and logisticClassId behind
 * ILogicticCharacteristic. The interface getters return each field as stored, while the setters
 * sit outside the interface and assign without checks.
 */
package com.lorvavo.fwk.delivery.entity.impl;

import com.lorvavo.fwk.delivery.entity.ILogicticCharacteristic;

import java.math.BigDecimal;

public class LogiciticCharacteristicEntity implements ILogicticCharacteristic {
	/**
	 * Protected, as are the other fields, so subclasses can change them without going through the
	 * setters.
	 */
	protected Long articleId;
	/**
	 * Weight and volume are kept exactly as given, with no scale, sign or null check.
	 */
	protected BigDecimal weight;
	protected BigDecimal volume;
	protected String articleBiz;
	protected Long logisticClassId;

	@Override
	public Long getArticleId() {
		return articleId;
	}

	public void setArticleId(Long articleId) {
		this.articleId = articleId;
	}

	@Override
	public BigDecimal getWeight() {
		return weight;
	}

	public void setWeight(BigDecimal weight) {
		this.weight = weight;
	}

	@Override
	public BigDecimal getVolume() {
		return volume;
	}

	public void setVolume(BigDecimal volume) {
		this.volume = volume;
	}

	@Override
	public String getArticleBiz() {
		return articleBiz;
	}

	public void setArticleBiz(String articleBiz) {
		this.articleBiz = articleBiz;
	}

	@Override
	public Long getLogisticClassId() {
		return logisticClassId;
	}

	public void setLogisticClassId(Long logisticClassId) {
		this.logisticClassId = logisticClassId;
	}

}
