package com.lorvavo.fwk.content.service.orchestration;

import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.List;
import java.util.Map;

/**
 * Five lookups that return animation XML as a String: one listing method and four single-animation
 * overloads. The id-based overloads order their ids differently. The four-Long form takes
 * publicationId before langId, plus a storeId. The three-Long form takes langId before
 * publicationId. All are Long, so a swapped argument still compiles.
 */
public interface IEmsContentService {
	
	/**
	 * 
	 * Permet de récuperer une animation par son Alias.
	 * 
	 * @param alias
	 * @param langId
	 * @param publicationId
	 * @param parameters
	 * @return xml en chaine de caractère de l'animation
	 * @throws ServiceException
	 */
	String getAnimationForEms(final String alias, final Long langId, final Long publicationId, final Map<String, String> parameters)
			throws ServiceException;

	/**
	 * 
	 * Permet de récuperer une animation par son nom.
	 * 
	 * @param alias
	 * @param nomAnimation
	 * @param langId 
	 * @param publicationId 
	 * @param parameters 
	 * @return xml en chaine de caractère de l'animation
	 * @throws ServiceException
	 */
	String getAnimationForEms(final String alias, final String nomAnimation, final Long langId, final Long publicationId, final Map<String, String> parameters) throws ServiceException;

	/**
	 * 
	 * Permet de récuperer toutes les animations associées à une publication.
	 * 
	 * @param offset
	 * @param limit
	 * @param langId
	 * @param publicationId
	 * @param offset_limit
	 * @param parameters
	 * @return xml en chaine de caractère des animations
	 * @throws ServiceException
	 */
	List<String> getAnimationsForEms(Integer offset, Integer limit, final Long langId, final Long publicationId, final int offset_limit, final Map<String, String> parameters)
			throws ServiceException;

	/**
	 * 
	 * Permet de récuperer une animation par rapport à son identifiant.
	 * 
	 * @param animationId
	 * @param publicationId
	 * @param langId
	 * @param storeId
	 * @param parameters
	 * @return xml en chaine de caractère de l'animation
	 * @throws ServiceException
	 */
	String getAnimationForEms(Long animationId, Long publicationId, Long langId, Long storeId,
			Map<String, String> parameters) throws ServiceException;

	/**
	 * 
	 * Permet de récuperer une animation par son identifiant.
	 * 
	 * @param animationId
	 * @param langId
	 * @param publicationId
	 * @param parameters
	 * @return xml en chaine de caractère de l'animation
	 * @throws ServiceException
	 */
	String getAnimationForEms(Long animationId, Long langId, Long publicationId,
			Map<String, String> parameters) throws ServiceException;

}
