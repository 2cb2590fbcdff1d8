package com.lorvavo.fwk.admin.entity.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.enumeration.EnvironmentType;
import com.lorvavo.fwk.common.enumeration.InstanceType;

import java.util.Date;

/**
 * @see com.lorvavo.fwk.admin.entity.IContext
 */
public class Context implements IContext {

	/** Environnement d'exécution courant. */
	private EnvironmentType environmentType;

	/** Instance d'exécution courante. */
	private InstanceType instanceType;

	/** Date d'exécution courante. */
	private Date date;

	/** Le client loggué est en mode d'édition de page. */
	private boolean siteEditMode = false;

	/** Le cache de la requête courante est activé. */
	private boolean cacheEnabled = false;

	/** Le client loggué est-il en prévisualisation ?. */
	private boolean previewMode = false;

	// ----------------------------------------------------------
	// Constructeurs
	// ----------------------------------------------------------

	public Context() {
	}
	
	/**
	 * Instanciation du contexte à l'aide d'un autre.
	 * 
	 * @param context The context.
	 */
	public Context(IContext context) {
		// Only environment, instance and date are carried over. The edit, cache and preview flags
		// stay false in the new context whatever the source reports.
		this.environmentType = context.getEnvironmentType();
		this.instanceType = context.getInstanceType();
		this.date = context.getDate();
	}
	
	// ----------------------------------------------------------
	// Propriétés
	// ----------------------------------------------------------

	@Override
	public EnvironmentType getEnvironmentType() {
		return environmentType;
	}

	public void setEnvironmentType(EnvironmentType environmentType) {
		this.environmentType = environmentType;
	}

	@Override
	public InstanceType getInstanceType() {
		return instanceType;
	}

	public void setInstanceType(InstanceType instanceType) {
		this.instanceType = instanceType;
	}

	@Override
	public Date getDate() {
		// Returns the stored reference, null if neither setDate nor the copy constructor provided
		// one.
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	@Override
	public boolean isSiteEditMode() {
		return siteEditMode;
	}

	/**
	 * All three flags start false, with either constructor, until their setter is called.
	 */
	public void setSiteEditMode(boolean siteEditMode) {
		this.siteEditMode = siteEditMode;
	}

	@Override
	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	@Override
	public boolean isPreviewMode() {
		return previewMode;
	}

	public void setPreviewMode(boolean previewMode) {
		this.previewMode = previewMode;
	}

}
