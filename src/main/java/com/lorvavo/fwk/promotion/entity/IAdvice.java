/*
 * Read-only view of an advice message with its priority and exclusion type.
 */
package com.lorvavo.fwk.promotion.entity;

public interface IAdvice {
	
	int EXCLUSION_TYPE_NONE = 0;
	int EXCLUSION_TYPE_ALL = 1;
	
	String getCodeOp();
	String getMessage();
	int getPriority();
	int getExclusionTypeId();

}
