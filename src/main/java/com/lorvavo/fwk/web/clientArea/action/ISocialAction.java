/*
 * Declares login through a social network and access to a Facebook connection factory, both scoped
 * by store id.
 */
package com.lorvavo.fwk.web.clientArea.action;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.LoginDisplayBean;

import org.springframework.social.facebook.connect.FacebookConnectionFactory;

/**
 * Action to use the apis from social networking plateform.
 *  
 */
public interface ISocialAction{

	public CustomerDisplayBean loginBySocialNetworking(LoginDisplayBean login,Long storeId,Long langueId)throws ActionException;
	/**
	 * Returns a Spring Social FacebookConnectionFactory chosen per store.
	 */
	public FacebookConnectionFactory getFacebookConnectionFactory(Long storeId)throws ActionException;
	

}
