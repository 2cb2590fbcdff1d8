package com.lorvavo.fwk.urlrewrite.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.urlrewrite.dao.IUrlDao;
import com.lorvavo.fwk.urlrewrite.entity.IForwardUrl;
import com.lorvavo.fwk.urlrewrite.entity.ITransactionRedirect;
import com.lorvavo.fwk.urlrewrite.entity.impl.ForwardUrl;
import com.lorvavo.fwk.urlrewrite.service.business.IUrlService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation du service pour les urls.
 */
public class UrlServiceImpl implements IUrlService {

	/**
	 * logger.
	 */
	private static final Log LOG = LogFactory.getLog(UrlServiceImpl.class);

	/**
	 * DAO.
	 */
	protected IUrlDao urlDao;

	/**
	 * Service de cache.
	 */
	protected ICacheService cacheService;

	protected IAdminService adminService;

	/**
	 * Affecte le service d'administration.
	 * 
	 * @param adminService
	 *            est le service d'administration a affecter
	 */
	public void setAdminService( final IAdminService adminService ) {
		this.adminService = adminService;
	}

	/**
	 * Affecte le service de cache.
	 * 
	 * @param cacheService
	 *            est le service de cache a affecter
	 */
	public void setCacheService( final ICacheService cacheService ) {
		this.cacheService = cacheService;
	}

	/**
	 * Affecte le DAO pour les urls.
	 * 
	 * @param urlDao
	 *            est le DAO pour les urls a affecter
	 */
	public void setUrlDao( final IUrlDao urlDao ) {
		this.urlDao = urlDao;
	}

	/**
	 * Retourne l'url non reecrite liee a l'url reecrite.
	 */
	@Override
	public IForwardUrl getUrlByUrlRewrite( final String urlRewrite ) throws ServiceException {
		IForwardUrl forwardUrl = null;

		// A null input returns null, not a 404 ForwardUrl.
		if ( urlRewrite != null ) {
			try {
				// A direct match gives 200 with that url. Otherwise the stored forward info is
				// used, and if there is none a 404 with no url is returned.
				String url = urlDao.getUrlByUrlRewrite( urlRewrite );
				if ( url == null ) {

					forwardUrl = urlDao.getForwardUrlByUrlRewrite( urlRewrite );
					if ( forwardUrl == null ) {
						forwardUrl = new ForwardUrl();
						( ( ForwardUrl ) forwardUrl ).setStatusCode( ForwardUrl.SC_NOT_FOUND );
					}
				} else {

					forwardUrl = new ForwardUrl( url );
				}

			} catch ( Exception e ) {
				LOG.error( "La r\u00e9cup\u00e9ration des informations de redirection a \u00e9chou\u00e9 : ", e );
				throw new ServiceException( "La r\u00e9cup\u00e9ration des informations de redirection a \u00e9chou\u00e9 : ", e );
			}

		}

		return forwardUrl;
	}

	/**
	 * Retourne l'url reecrite associee a une url.
	 */
	@Override
	public String getUrlRewriteByUrl( final String url ) throws ServiceException {
		String urlRewrite = null;

		if ( url != null ) {

			try {
				urlRewrite = urlDao.getUrlRewriteByUrl( url );
			} catch ( Exception e ) {
				LOG.error( "La r\u00e9cup\u00e9ration de l'url r\u00e9\u00e9crite a \u00e9chou\u00e9 : ", e );
				throw new ServiceException( "La r\u00e9cup\u00e9ration de l'url r\u00e9\u00e9crite a \u00e9chou\u00e9 : ", e );
			}

		}

		return urlRewrite;
	}

	@Override
	public String checkUrlIsTransitionRedirect( String url, final Long storeId, Date currentDate ) throws ServiceException {

		List< ITransactionRedirect > listTransitionRedirects = new ArrayList< ITransactionRedirect >();
		List< ITransactionRedirect > listTransitionRedirectsMatching = new ArrayList< ITransactionRedirect >();
		// Fetched on every call, even on a cache hit, but used only when currentDate is null.
		final IContext context = adminService.getContext( storeId );

		// maj de la liste
		final String key = ArrayList.class.toString() + ITransactionRedirect.class.toString() + ":" + "storeId=" + storeId
				+ ( currentDate == null ? "" : ":date=" + currentDate.getTime() );
		// Without a date the key depends on storeId alone, and the list of the current date is cached until
		// it expires; a date given by the caller gets its own entry. For store 5 and no date: "class
		// java.util.ArrayListinterface com.lorvavo.fwk.urlrewrite.entity.ITransactionRedirect:storeId=5".
		final IElement< List< ITransactionRedirect > > elements = cacheService.getElement( key );

		if ( elements != null ) {
			listTransitionRedirects = elements.getObject();
		} else {
			try {
				if ( currentDate == null ) {
					currentDate = context.getDate();
				}
				listTransitionRedirects = urlDao.getTransitionRedirectList( storeId, currentDate );
				// The entry expires at the earliest end date, so the list is reloaded when a rule
				// stops applying.
				final Date dateExpiration = getMinEndDate( listTransitionRedirects );
				// aucune date de fin : mise en cache sans expiration
				if ( dateExpiration == null ) {
					cacheService.put( key, listTransitionRedirects );
				} else {

					cacheService.put( storeId, key, listTransitionRedirects, dateExpiration );
				}
			} catch ( final DaoException e ) {
				throw new ServiceException( "La r\u00e9cup\u00e9ration des redirects de transition \u00e0 \u00e9chou\u00e9", e );
			}
		}

		// url and every source must be non-null, or matches/equals throws NullPointerException.
		for ( final ITransactionRedirect redirect : listTransitionRedirects ) {
			// si on a directement le bon
			if ( redirect.getSource().equals( url ) ) {
				LOG.info( "R\u00e8gle activ\u00e9e pour la redirection de transition :" + redirect.getTransitionRedirectId() );
				// An exact match wins at once, whatever its priority. Its destination is returned
				// as is.
				return redirect.getDestination();

			} else {
				// sinon on garde les regles dont la source matche l'url entiere
				if ( url.matches( redirect.getSource() ) ) {
					listTransitionRedirectsMatching.add( redirect );
				}
			}
		}

		if ( !listTransitionRedirectsMatching.isEmpty() ) {
			// tri par priorite
			Collections.sort( listTransitionRedirectsMatching );

			LOG.info( "R\u00e8gle activ\u00e9e pour la redirection de transition :" + listTransitionRedirectsMatching.get( 0 ).getTransitionRedirectId() );

			return url.replaceAll( listTransitionRedirectsMatching.get( 0 ).getSource(), listTransitionRedirectsMatching.get( 0 ).getDestination() );

		} else {

			LOG.info( "Aucune r\u00e8gle trouv\u00e9e pour la redirection de transition" );
			// null means no rule applies.
			return null;
		}

	}

	/**
	 * Earliest non-null end date. It is null only when the list is null, empty or has no end date.
	 * Example: null, 10 March, 5 March gives 5 March.
	 */
	private Date getMinEndDate( final List< ITransactionRedirect > listTransitionRedirects ) {
		Date minDate = null;

		if ( listTransitionRedirects != null ) {
			for ( final ITransactionRedirect transi : listTransitionRedirects ) {
				final Date testDate = transi.getEndDate();

				if ( minDate == null ) {
					minDate = testDate;
				} else {
					if ( testDate != null && testDate.before( minDate ) ) {
						minDate = testDate;
					}
				}

			}
		}

		return minDate;
	}

}
