/*
 * Carries the data that IServiceTransport exposes: country zones, two formula strings, logistic
 * class ids, cart amount, volume and weight bounds, descriptions, a transporter and several ids.
 * Every getter returns its field unchanged, so lists, maps and the Date are shared with whoever
 * holds the entity. Only setDeliveryAddress and setDeliveryDate belong to the interface; the other
 * setters need the concrete type. No setter validates its input, and no field is derived from
 * another.
 */
package com.lorvavo.fwk.delivery.entity.impl;

import com.lorvavo.fwk.common.entity.ISite;
import com.lorvavo.fwk.delivery.entity.IDeliveryAddress;
import com.lorvavo.fwk.delivery.entity.IServiceTransport;
import com.lorvavo.fwk.delivery.entity.ITransporter;
import com.lorvavo.fwk.delivery.entity.IZoneCountry;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ServiceTransportZoneEntity implements IServiceTransport {
	protected String codeService;
	/**
	 * The list is held by reference, so changes a caller makes to it show through getCountryZones.
	 */
	protected List<IZoneCountry> countryZones;
	/**
	 * formuleFraisPreparation and formuleFraisExpedition are stored as raw strings; nothing in
	 * this class parses or evaluates them.
	 */
	protected String formuleFraisPreparation;
	protected String formuleFraisExpedition;
	/**
	 * Long ids held by reference like countryZones; the field stays null until setLogisticsClass
	 * runs.
	 */
	protected List<Long> logisticsClass;
	/**
	 * Boxed Integer ids can be null, so unboxing one into an int throws NullPointerException.
	 */
	protected Integer modeTransportId;
	protected Integer zoneId;
	protected Integer tvaId;
	protected Long storeId;
	/**
	 * One of only two fields the interface lets callers set, so code holding just an
	 * IServiceTransport can still change it.
	 */
	protected IDeliveryAddress deliveryAddress;
	protected ISite site;
	/**
	 * Readable through the interface but settable only on the concrete class; no code here
	 * computes it from the formula strings.
	 */
	protected BigDecimal totalFrais;
	/**
	 * transporter and transporterId are set separately, and nothing keeps transporterId equal to
	 * the id inside transporter.
	 */
	protected ITransporter transporter;
	protected Integer period;
	/**
	 * Min and max pairs are stored as given; nothing here checks that a min is at or below its
	 * max.
	 */
	protected BigDecimal ruleCartAmountMax;
	protected BigDecimal ruleCartAmountMin;
	protected BigDecimal ruleCartVolumeMin;
	protected BigDecimal ruleCartVolumeMax;
	protected BigDecimal ruleWeightMax;
	protected BigDecimal ruleWeightMin;
	protected Long serviceTransportZoneId;
	/**
	 * Keys are Long and values String; the map is returned as stored, not copied.
	 */
	protected Map<Long, String> serviceTransportDescription;
	/**
	 * Boxed Boolean, so getActive can return null, and a test such as if (getActive()) then throws
	 * NullPointerException.
	 */
	protected Boolean active;
	/**
	 * Date is mutable and returned as is, so changing the returned object also changes the
	 * entity's delivery date.
	 */
	protected Date deliveryDate;
	protected Integer transporterId;

	@Override
	public ISite getSite() {
		return site;
	}

	public void setSite(ISite site) {
		this.site = site;
	}

	@Override
	public Long getStoreId() {
		return storeId;
	}

	public void setStoreId(Long storeId) {
		this.storeId = storeId;
	}

	@Override
	public Integer getZoneId() {
		return zoneId;
	}

	public void setZoneId(Integer zoneId) {
		this.zoneId = zoneId;
	}

	@Override
	public Integer getTvaId() {
		return tvaId;
	}

	public void setTvaId(Integer tvaId) {
		this.tvaId = tvaId;
	}

	@Override
	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	@Override
	public String getCodeService() {
		return codeService;
	}

	public void setCodeService(String codeService) {
		this.codeService = codeService;
	}

	@Override
	public List<IZoneCountry> getCountryZones() {
		return countryZones;
	}

	public void setCountryZones(List<IZoneCountry> countryZones) {
		this.countryZones = countryZones;
	}

	@Override
	public String getFormuleFraisPreparation() {
		return formuleFraisPreparation;
	}

	public void setFormuleFraisPreparation(String formuleFraisPreparation) {
		this.formuleFraisPreparation = formuleFraisPreparation;
	}

	@Override
	public String getFormuleFraisExpedition() {
		return formuleFraisExpedition;
	}

	public void setFormuleFraisExpedition(String formuleFraisExpedition) {
		this.formuleFraisExpedition = formuleFraisExpedition;
	}

	@Override
	public List<Long> getLogisticsClass() {
		return logisticsClass;
	}

	public void setLogisticsClass(List<Long> logisticsClass) {
		this.logisticsClass = logisticsClass;
	}

	@Override
	public Integer getModeTransportId() {
		return modeTransportId;
	}

	public void setModeTransportId(Integer modeTransportId) {
		this.modeTransportId = modeTransportId;
	}

	@Override
	public Integer getPeriod() {
		return period;
	}

	public void setPeriod(Integer period) {
		this.period = period;
	}

	@Override
	public BigDecimal getRuleCartAmountMax() {
		return ruleCartAmountMax;
	}

	public void setRuleCartAmountMax(BigDecimal ruleCartAmountMax) {
		this.ruleCartAmountMax = ruleCartAmountMax;
	}

	@Override
	public BigDecimal getRuleCartAmountMin() {
		return ruleCartAmountMin;
	}

	public void setRuleCartAmountMin(BigDecimal ruleCartAmountMin) {
		this.ruleCartAmountMin = ruleCartAmountMin;
	}

	@Override
	public BigDecimal getRuleCartVolumeMin() {
		return ruleCartVolumeMin;
	}

	public void setRuleCartVolumeMin(BigDecimal ruleCartVolumeMin) {
		this.ruleCartVolumeMin = ruleCartVolumeMin;
	}

	@Override
	public BigDecimal getRuleCartVolumeMax() {
		return ruleCartVolumeMax;
	}

	public void setRuleCartVolumeMax(BigDecimal ruleCartVolumeMax) {
		this.ruleCartVolumeMax = ruleCartVolumeMax;
	}

	@Override
	public BigDecimal getRuleWeightMax() {
		return ruleWeightMax;
	}

	public void setRuleWeightMax(BigDecimal ruleWeightMax) {
		this.ruleWeightMax = ruleWeightMax;
	}

	@Override
	public BigDecimal getRuleWeightMin() {
		return ruleWeightMin;
	}

	public void setRuleWeightMin(BigDecimal ruleWeightMin) {
		this.ruleWeightMin = ruleWeightMin;
	}

	@Override
	public Long getServiceTransportZoneId() {
		return serviceTransportZoneId;
	}

	public void setServiceTransportZoneId(Long serviceTransportZoneId) {
		this.serviceTransportZoneId = serviceTransportZoneId;
	}

	@Override
	public IDeliveryAddress getDeliveryAddress() {
		return deliveryAddress;
	}

	@Override
	public void setDeliveryAddress(IDeliveryAddress deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}

	public void setTotalFrais(BigDecimal totalFrais) {
		this.totalFrais = totalFrais;
	}

	@Override
	public BigDecimal getTotalFrais() {
		return totalFrais;
	}

	@Override
	public Map<Long, String> getServiceTransportDescription() {
		return serviceTransportDescription;
	}

	public void setServiceTransportDescription(Map<Long, String> serviceTransportDescription) {
		this.serviceTransportDescription = serviceTransportDescription;
	}

	@Override
	public Date getDeliveryDate() {
		return deliveryDate;
	}

	/**
	 * Part of the interface, like setDeliveryAddress; it stores the given Date object itself
	 * without copying it.
	 */
	@Override
	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	@Override
	public ITransporter getTransporter() {
		return transporter;
	}

	public void setTransporter(ITransporter transporter) {
		this.transporter = transporter;
	}

	@Override
	public Integer getTransporterId() {
		return transporterId;
	}

	public void setTransporterId(Integer transporterId) {
		this.transporterId = transporterId;
	}

}
