package com.lorvavo.fwk.web.merchandising.entity;

/**
 * An active filter shown on a product list or a search so it can be removed: its field, the value
 * shown, and the query parameters of the other filters (the link that drops this one).
 */
public class Filter {

	protected String field;
	protected String value;
	protected String params;

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

}
