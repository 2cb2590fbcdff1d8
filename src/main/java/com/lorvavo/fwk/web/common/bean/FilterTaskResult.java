/*
 * Carries the outcome of a filter task: a break indicator, an action and a URL fixed at
 * construction, plus a request that can be attached afterwards through setRequest.
 */
package com.lorvavo.fwk.web.common.bean;

import com.lorvavo.fwk.web.common.enumeration.FilterTaskAction;
import com.lorvavo.fwk.web.common.enumeration.FilterTaskBreak;

import javax.servlet.http.HttpServletRequest;

public class FilterTaskResult {
	protected FilterTaskAction action;
	protected FilterTaskBreak taskBreak;
	protected String url;
	protected HttpServletRequest request;
	
	/**
	 * Leaves action, break and URL null; no setters exist for them, so only subclasses or code in
	 * the same package can fill them in.
	 */
	public FilterTaskResult() {
	
	}

	public FilterTaskResult(FilterTaskBreak taskBreak,
			FilterTaskAction action,
			String url) {
		this.taskBreak = taskBreak;
		this.action = action;
		this.url = url;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	public FilterTaskAction getAction() {
		return action;
	}

	public FilterTaskBreak getTaskBreak() {
		return taskBreak;
	}

	public String getUrl() {
		return url;
	}


}
