/*
 * Mutable bean for one transition redirect rule: a source that is matched against a URL, the
 * destination to use, a validity window, a priority and the store it belongs to. Identity, through
 * equals and hashCode, rests on transitionRedirectId alone, while ordering rests on priority
 * alone.
 */
package com.lorvavo.fwk.urlrewrite.entity.impl;

import com.lorvavo.fwk.urlrewrite.entity.ITransactionRedirect;

import java.util.Date;

/**
 * Entity representant les donnees d'une redirection de transition.
 *
 */
public class TransitionRedirect implements ITransactionRedirect {

	/**
	 * Serial UID.
	 */
	private static final long serialVersionUID = 216258155611799869L;

	/**
	 * id de la redirection de transition.
	 */
	private long transitionRedirectId;

	/**
	 * url source.
	 */
	private String source;

	/**
	 * destination.
	 */
	private String destination;

	/**
	 * date de debut.
	 */
	private Date startDate;

	/**
	 * date de fin.
	 */
	private Date endDate;

	/**
	 * priorite de redirection.
	 */
	private Integer priority;

	/**
	 * boutique associee.
	 */
	private Long storeId;

	public TransitionRedirect() {
		super();
	}

	@Override
	public long getTransitionRedirectId() {
		return transitionRedirectId;
	}

	@Override
	public void setTransitionRedirectId(long someTransitionRedirectId) {
		transitionRedirectId = someTransitionRedirectId;
	}

	/**
	 * Leaves transitionRedirectId at 0 and storeId null; those are set afterwards through their
	 * setters.
	 */
	public TransitionRedirect(final String someSource,
							  final String someDestination,
							  final Date someStartDate,
							  final Date someEndDate,
							  final Integer somePriority) {
		super();
		this.source = someSource;
		this.destination = someDestination;
		this.startDate = someStartDate;
		this.endDate = someEndDate;
		this.priority = somePriority;
	}

	/**
	 * getter.
	 */
	@Override
	public String getSource() {
		return source;
	}

	/**
	 * setter.
	 */
	@Override
	public void setSource(String someSource) {
		this.source = someSource;
	}

	/**
	 * getter.
	 */
	@Override
	public String getDestination() {
		return destination;
	}

	/**
	 * setter.
	 */
	@Override
	public void setDestination(String someDestination) {
		this.destination = someDestination;
	}

	/**
	 * getter.
	 */
	@Override
	public Date getStartDate() {
		return startDate;
	}

	/**
	 * setter.
	 */
	@Override
	public void setStartDate(Date someStartDate) {
		this.startDate = someStartDate;
	}

	/**
	 * getter.
	 */
	@Override
	public Date getEndDate() {
		return endDate;
	}

	/**
	 * setter.
	 */
	@Override
	public void setEndDate(Date someEndDate) {
		this.endDate = someEndDate;
	}

	/**
	 * getter.
	 */
	@Override
	public Integer getPriority() {
		return priority;
	}

	/**
	 * setter.
	 */
	@Override
	public void setPriority(Integer somePriority) {
		this.priority = somePriority;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(final Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof TransitionRedirect)) {
			return false;
		} else {
			final TransitionRedirect castedOther = (TransitionRedirect) other;
			return this.transitionRedirectId == castedOther.getTransitionRedirectId();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		int result = 0;
		// Long.hashCode folds the high and low 32 bits with XOR, so id 42 hashes to 42, matching
		// equals, which also compares only the id.
		result = new Long(transitionRedirectId).hashCode();
		return result;
	}

	@Override
	public int compareTo(ITransactionRedirect o) {
		// Ascending by priority, so after Collections.sort in the service the smallest number
		// comes first; equal priorities compare as 0 even when ids differ, and a null priority on
		// this object throws NullPointerException.
		return priority.compareTo(o.getPriority());
	}

	@Override
	public void setStoreId(Long storeId) {
		this.storeId = storeId;
	}

	@Override
	public Long getStoreId() {
		return storeId;
	}
}
