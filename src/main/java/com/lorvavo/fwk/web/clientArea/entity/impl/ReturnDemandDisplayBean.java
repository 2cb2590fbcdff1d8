/*
 * Holds an IReturnDemand for display. The constructor reads each value once from the given demand
 * into a field, and the overriding getters return those fields, so later changes to the source's
 * scalar values are not seen here. The line list and related objects keep whatever references the
 * source returned.
 */
package com.lorvavo.fwk.web.clientArea.entity.impl;

import com.lorvavo.fwk.order.entity.ILineReturnDemand;
import com.lorvavo.fwk.order.entity.IReturn;
import com.lorvavo.fwk.order.entity.IReturnCause;
import com.lorvavo.fwk.order.entity.IReturnDemand;

import java.util.Date;
import java.util.List;

/**
 * Classe surchargee pour l'affichage du modele IReturnDemand.
 * 
 * WARNING : le constructeur recouvre directement les données.
 * 
 * 
 */
public class ReturnDemandDisplayBean implements IReturnDemand {
	
	protected String commentDemandReturn;
	protected Date dateDemand;
	protected List<ILineReturnDemand> linesReturnDemand;
	protected Long returnId;
	protected IReturn Return;
	protected Long returnDemandId;
	protected Long returnDemandCauseId;
	protected Long orderId;
	protected IReturnCause returnDemandCause;

	/**
	 * The argument must be non-null, since every step reads from it.
	 */
	public ReturnDemandDisplayBean(IReturnDemand returnDemand) {
			
		this.dateDemand = returnDemand.getDateDemand();
		this.linesReturnDemand = returnDemand.getLinesReturnDemand();
		this.returnId = returnDemand.getReturnId();
		this.Return = returnDemand.getReturn();
		this.returnDemandId = returnDemand.getReturnDemandId();
		this.returnDemandCauseId = returnDemand.getReturnDemandCauseId();
		this.orderId = returnDemand.getOrderId();
		this.returnDemandCause  = returnDemand.getReturnDemandCause();

	}


	/**
	 * @return the commentDemandReturn
	 */
	public String getCommentDemandReturn() {
		return commentDemandReturn;
	}


	@Override
	public Date getDateDemand() {
		return dateDemand;
	}


	@Override
	public List<ILineReturnDemand> getLinesReturnDemand() {
		return linesReturnDemand;
	}


	@Override
	public Long getReturnId() {
		return returnId;
	}


	@Override
	public IReturn getReturn() {
		return Return;
	}


	@Override
	public Long getReturnDemandId() {
		return returnDemandId;
	}


	@Override
	public Long getReturnDemandCauseId() {
		return returnDemandCauseId;
	}


	@Override
	public Long getOrderId() {
		return orderId;
	}


	@Override
	public IReturnCause getReturnDemandCause() {
		return returnDemandCause;
	}


	/**
	 * @param returnDemandId : l'identifiant de la demande de retour à déinir
	 */
	public void setReturnDemandId(Long returnDemandId) {
		// The only setter, so this is the one field that can change after construction.
		this.returnDemandId = returnDemandId;
	}
	
	/**
	 * Reads the size of the stored list on each call; a demand with three lines gives 3, and a
	 * null list from the source makes this throw NullPointerException.
	 */
	public int getNbLineReturnDemand() {
		return this.linesReturnDemand.size();
	}
	

}
