package com.lorvavo.fwk.urlrewrite.entity;

import java.util.Date;

/**
 * Interface representant une redirection de transition.
 *
 */
public interface ITransactionRedirect extends Comparable<ITransactionRedirect>{

	/**
	 * getter.
	 */
	Long getStoreId();
	/**
	 * setter.
	 */
	void setStoreId(Long storeIdArg);
	/**
	 * getter.
	 */
	String getDestination();
	/**
	 * getter.
	 */
	String getSource();
	/**
	 * getter.
	 */
	Integer getPriority();
	
	
	/**
	 * Sole identity of a rule for TransitionRedirect.equals and hashCode, and the value logged
	 * when a rule fires. It is primitive, so it is 0 when never set.
	 */
	long getTransitionRedirectId();
	
	void setTransitionRedirectId(long transitionRedirectId);
	/**
	 * setter.
	 */
	void setSource(String source);
	/**
	 * setter.
	 */
	void setDestination(String destination);
	/**
	 * getter.
	 */
	Date getStartDate();
	/**
	 * setter.
	 */
	void setStartDate(Date startDate);
	/**
	 * getter.
	 */
	Date getEndDate();
	/**
	 * setter.
	 */
	void setEndDate(Date endDate);
	/**
	 * setter.
	 */
	void setPriority(Integer priority);	
}
