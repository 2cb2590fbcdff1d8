package com.lorvavo.fwk.web.tunnel.entity.impl;

import com.lorvavo.fwk.common.entity.ISite;
import com.lorvavo.fwk.delivery.entity.IDeliveryAddress;
import com.lorvavo.fwk.delivery.entity.IServiceTransport;
import com.lorvavo.fwk.delivery.entity.ITransporter;
import com.lorvavo.fwk.delivery.entity.IZoneCountry;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Mutable holder implementing IServiceTransport that carries every value the interface exposes.
 * Each field is set either through the copy constructor or through its own setter, and nothing
 * here checks or derives one field from another.
 */
public class ServiceTransportDisplayBean implements IServiceTransport  {

	protected  String codeService;
	protected  List<IZoneCountry> countryZones;
	protected  String formuleFraisPreparation;
	protected  String formuleFraisExpedition;
	protected  List<Long> logisticsClass;
	protected  Integer modeTransportId;
	protected  Integer zoneId;
	protected  Integer tvaId;
	protected  Long storeId;
	protected  IDeliveryAddress deliveryAddress;

	protected  ISite site;
	protected  BigDecimal totalFrais;
	protected  Date deliveryDate;
	
	protected  Integer period;
	
	/**
	 * The min and max bounds are independent fields. No ordering between a min and its max is
	 * enforced, and any of them may be null.
	 */
	protected  BigDecimal ruleCartAmountMax;
	protected  BigDecimal ruleCartAmountMin;
	protected  BigDecimal ruleCartVolumeMin;
	protected  BigDecimal ruleCartVolumeMax;
	protected  BigDecimal ruleWeightMax;
	protected  BigDecimal ruleWeightMin;
	protected  Long serviceTransportZoneId;
	protected  Map<Long, String> serviceTransportDescription;
	
	/**
	 * This is a Boolean, so it can be null as well as true or false. Callers unboxing it must
	 * handle null.
	 */
	protected  Boolean active;

	protected  ITransporter transporter;

	protected  Integer transporterId;
	
	/**
	 * Leaves every field null, including the wrapper types such as active, period and the ids.
	 * Unboxing one of them before it is set throws a NullPointerException.
	 */
	public ServiceTransportDisplayBean() {
	}
	
	
	/**
	 * Copies each value from stz as its getter returns it. A null stz throws a
	 * NullPointerException on the first read. Lists, the description map, the address, the site
	 * and the transporter are assigned without a copy made here, so the bean and stz may share
	 * those objects.
	 */
	public ServiceTransportDisplayBean(IServiceTransport stz) {

		this.codeService = stz.getCodeService();
		this.countryZones = stz.getCountryZones();
		this.formuleFraisPreparation = stz.getFormuleFraisPreparation();
		this.formuleFraisExpedition = stz.getFormuleFraisExpedition();
		this.logisticsClass = stz.getLogisticsClass();
		this.modeTransportId = stz.getModeTransportId();
		this.zoneId = stz.getZoneId();
		this.tvaId = stz.getTvaId();
		this.storeId = stz.getStoreId();
		this.deliveryAddress = stz.getDeliveryAddress();
		this.site = stz.getSite();
		this.totalFrais = stz.getTotalFrais();
		this.deliveryDate = stz.getDeliveryDate();
		this.period = stz.getPeriod();
		this.ruleCartAmountMax = stz.getRuleCartAmountMax();
		this.ruleCartAmountMin = stz.getRuleCartAmountMin();
		this.ruleCartVolumeMin = stz.getRuleCartVolumeMin();
		this.ruleCartVolumeMax = stz.getRuleCartVolumeMax();
		this.ruleWeightMax = stz.getRuleWeightMax();
		this.ruleWeightMin = stz.getRuleWeightMin();
		this.serviceTransportZoneId = stz.getServiceTransportZoneId();
		this.serviceTransportDescription = stz.getServiceTransportDescription();
		this.active = stz.getActive();
		this.transporter = stz.getTransporter();
		this.transporterId = stz.getTransporterId();
		
		
	}
	
	/**
	 * Sets only the transporter object. transporterId is not updated, so the two can disagree
	 * after this call.
	 */
	public void setTransporter(ITransporter transporter) {
		this.transporter = transporter;
	}
	
	/**
	 * @return the site
	 */
	public ISite getSite() {
		return site;
	}

	/**
	 * @param site
	 *            the site to set
	 */
	public void setSite(ISite site) {
		this.site = site;
	}

	/**
	 * @return the storeId
	 */
	public Long getStoreId() {
		return storeId;
	}

	/**
	 * @param storeId
	 *            the storeId to set
	 */
	public void setStoreId(Long storeId) {
		this.storeId = storeId;
	}

	/**
	 * @return the zoneId
	 */
	public Integer getZoneId() {
		return zoneId;
	}

	/**
	 * @param zoneId
	 *            the zoneId to set
	 */
	public void setZoneId(Integer zoneId) {
		this.zoneId = zoneId;
	}

	/**
	 * @return the tvaId
	 */
	public Integer getTvaId() {
		return tvaId;
	}

	/**
	 * @param tvaId
	 *            the tvaId to set
	 */
	public void setTvaId(Integer tvaId) {
		this.tvaId = tvaId;
	}
	/**
	 * @return the active
	 */
	public Boolean getActive() {
		return active;
	}

	/**
	 * @param active
	 *            the active to set
	 */
	public void setActive(Boolean active) {
		this.active = active;
	}
	/**
	 * @return the codeService
	 */
	public String getCodeService() {
		return codeService;
	}

	/**
	 * @param codeService
	 *            the codeService to set
	 */
	public void setCodeService(String codeService) {
		this.codeService = codeService;
	}

	/**
	 * @return the countryZones
	 */
	public List<IZoneCountry> getCountryZones() {
		// Returns the stored list itself. Changes made through it by a caller affect this bean.
		return countryZones;
	}

	/**
	 * @param countryZones
	 *            the countryZones to set
	 */
	public void setCountryZones(List<IZoneCountry> countryZones) {
		this.countryZones = countryZones;
	}

	/**
	 * @return the formuleFraisPreparation
	 */
	public String getFormuleFraisPreparation() {
		return formuleFraisPreparation;
	}

	/**
	 * @param formuleFraisPreparation
	 *            the formuleFraisPreparation to set
	 */
	public void setFormuleFraisPreparation(String formuleFraisPreparation) {
		this.formuleFraisPreparation = formuleFraisPreparation;
	}


	/**
	 * @return the formuleFraisExpedition
	 */
	public String getFormuleFraisExpedition() {
		return formuleFraisExpedition;
	}

	/**
	 * @param formuleFraisExpedition
	 *            the formuleFraisExpedition to set
	 */
	public void setFormuleFraisExpedition(String formuleFraisExpedition) {
		this.formuleFraisExpedition = formuleFraisExpedition;
	}

	/**
	 * @return the logisticsClass
	 */
	public List<Long> getLogisticsClass() {
		return logisticsClass;
	}

	/**
	 * @param logisticsClass
	 *            the logisticsClass to set
	 */
	public void setLogisticsClass(List<Long> logisticsClass) {
		this.logisticsClass = logisticsClass;
	}

	/**
	 * @return the modeTransportId
	 */
	public Integer getModeTransportId() {
		return modeTransportId;
	}

	/**
	 * @param modeTransportId
	 *            the modeTransportId to set
	 */
	public void setModeTransportId(Integer modeTransportId) {
		this.modeTransportId = modeTransportId;
	}

	/**
	 * @return the period
	 */
	public Integer getPeriod() {
		return period;
	}

	/**
	 * @param period
	 *            the period to set
	 */
	public void setPeriod(Integer period) {
		this.period = period;
	}


	/**
	 * @return the ruleCartAmountMax
	 */
	public BigDecimal getRuleCartAmountMax() {
		return ruleCartAmountMax;
	}

	/**
	 * @param ruleCartAmountMax
	 *            the ruleCartAmountMax to set
	 */
	public void setRuleCartAmountMax(BigDecimal ruleCartAmountMax) {
		this.ruleCartAmountMax = ruleCartAmountMax;
	}

	/**
	 * @return the ruleCartAmountMin
	 */
	public BigDecimal getRuleCartAmountMin() {
		return ruleCartAmountMin;
	}

	/**
	 * @param ruleCartAmountMin
	 *            the ruleCartAmountMin to set
	 */
	public void setRuleCartAmountMin(BigDecimal ruleCartAmountMin) {
		this.ruleCartAmountMin = ruleCartAmountMin;
	}

	/**
	 * @return the ruleCartVolumeMin
	 */
	public BigDecimal getRuleCartVolumeMin() {
		return ruleCartVolumeMin;
	}

	/**
	 * @param ruleCartVolumeMin
	 *            the ruleCartVolumeMin to set
	 */
	public void setRuleCartVolumeMin(BigDecimal ruleCartVolumeMin) {
		this.ruleCartVolumeMin = ruleCartVolumeMin;
	}

	/**
	 * @return the ruleCartVolumeMax
	 */
	public BigDecimal getRuleCartVolumeMax() {
		return ruleCartVolumeMax;
	}

	/**
	 * @param ruleCartVolumeMax
	 *            the ruleCartVolumeMax to set
	 */
	public void setRuleCartVolumeMax(BigDecimal ruleCartVolumeMax) {
		this.ruleCartVolumeMax = ruleCartVolumeMax;
	}

	/**
	 * @return the ruleWeightMax
	 */
	public BigDecimal getRuleWeightMax() {
		return ruleWeightMax;
	}

	/**
	 * @param ruleWeightMax
	 *            the ruleWeightMax to set
	 */
	public void setRuleWeightMax(BigDecimal ruleWeightMax) {
		this.ruleWeightMax = ruleWeightMax;
	}

	/**
	 * @return the ruleWeightMin
	 */
	public BigDecimal getRuleWeightMin() {
		return ruleWeightMin;
	}

	/**
	 * @param ruleWeightMin
	 *            the ruleWeightMin to set
	 */
	public void setRuleWeightMin(BigDecimal ruleWeightMin) {
		this.ruleWeightMin = ruleWeightMin;
	}


	/**
	 * @return the serviceTransportZoneId
	 */
	public Long getServiceTransportZoneId() {
		return serviceTransportZoneId;
	}

	/**
	 * @param serviceTransportZoneId
	 *            the serviceTransportZoneId to set
	 */
	public void setServiceTransportZoneId(Long serviceTransportZoneId) {
		this.serviceTransportZoneId = serviceTransportZoneId;
	}

	
	/**
	 * @return the delivery address
	 */
	public IDeliveryAddress getDeliveryAddress() {
		return this.deliveryAddress;
	}
	
	@Override
	public void setDeliveryAddress(IDeliveryAddress deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}
	
	public void setTotalFrais(BigDecimal totalFrais) {
		this.totalFrais=totalFrais;
	}
	public BigDecimal getTotalFrais() {
		return this.totalFrais;
	}

	/**
	 * Returns the stored map itself, so edits made through it affect this bean.
	 */
	public Map<Long, String> getServiceTransportDescription() {
		return serviceTransportDescription;
	}

	public void setServiceTransportDescription(
			Map<Long, String> serviceTransportDescription) {
		this.serviceTransportDescription = serviceTransportDescription;
	}

	@Override
	public Date getDeliveryDate() {
		return this.deliveryDate;
	}


	@Override
	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	@Override
	public ITransporter getTransporter() {
		return this.transporter;
	}


	@Override
	public Integer getTransporterId() {
		return this.transporterId;
	}
	
	/**
	 * Sets only the id. The transporter object is left as it was, so the two can disagree after
	 * this call.
	 */
	public void setTransporterId(Integer id) {
		this.transporterId = id;
	}


	
	
}
