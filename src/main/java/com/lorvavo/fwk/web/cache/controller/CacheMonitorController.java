package com.lorvavo.fwk.web.cache.controller;

import com.google.common.primitives.Bytes;
import com.lorvavo.fwk.cache.entity.ICacheKey;
import com.lorvavo.fwk.cache.entity.ICacheMonitor;
import com.lorvavo.fwk.cache.entity.IElementMonitor;
import com.lorvavo.fwk.cache.entity.impl.CacheKey;
import com.lorvavo.fwk.cache.service.orchestration.ICacheMonitorService;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

/**
 * Le contrôleur permettant la visualisation des caches
 */
@Controller
public class CacheMonitorController {

	private static final Log LOG = LogFactory.getLog( CacheMonitorController.class );

	protected ICacheMonitorService cacheMonitorService;

	public String getSerializedObject( Object object ) {
		XStream xstream = new XStream( new DomDriver() );
		String xml = xstream.toXML( object );
		return xml;
	}

	public Boolean isAuthorizedToExecute() {
		return true;
	}

	public void setCacheMonitorService( ICacheMonitorService cacheMonitorService ) {
		this.cacheMonitorService = cacheMonitorService;
	}

	/**
	 * Retourne un Monitor sur un cache : taille et taille memoire
	 * 
	 * @param cacheId
	 *            id de ce cache
	 * @return le monitor
	 */
	@RequestMapping( method = RequestMethod.GET, params = { "action=getCacheMonitor" } )
	public ModelAndView getCacheMonitor( HttpServletRequest req, HttpServletResponse res, @RequestParam String cacheId )
			throws ControllerException {
		res.setContentType( "text/xml" );
		if ( isAuthorizedToExecute() ) {
			ICacheMonitor cacheMonitor = this.cacheMonitorService.getCacheMonitor( cacheId );

			try {
				res.getWriter().print( getSerializedObject( cacheMonitor ) );
			} catch ( IOException e ) {
				LOG.error( "ERROR  getCacheMonitor cacheId=" + cacheId + " msg=", e );
			}
		}
		return null;
	}

	/**
	 * Pour un cache, retourne le detail sur un element (un seul) : sa taille et sa taille memoire
	 * 
	 * @param cacheId
	 *            id de ce cache
	 * @return le monitor
	 */
	@RequestMapping( method = RequestMethod.GET, params = { "action=getElementMonitor" } )
	public ModelAndView getElementMonitor( HttpServletRequest req, HttpServletResponse res, @RequestParam( value = "groupId", required = false ) String groupId,
			@RequestParam( value = "cacheId", required = false ) String cacheId, @RequestParam String key ) throws ControllerException {
		res.setContentType( "text/xml" );
		if ( isAuthorizedToExecute() ) {
			IElementMonitor elementMonitor = null;
			if ( cacheId != null ) {
				elementMonitor = this.cacheMonitorService.getElementMonitor( cacheId, key );
			} else {
				elementMonitor = this.cacheMonitorService.getElementMonitorByGroup( groupId, key );
			}
			try {
				res.getWriter().print( getSerializedObject( elementMonitor ) );
			} catch ( IOException e ) {
				LOG.error( "ERROR  getElementMonitor cacheId=" + cacheId + " key=" + key + " msg=", e );
			}
		}
		return null;
	}

	/**
	 * Pour un cache, retourne le detail sur un ensemble d'element
	 * 
	 * @param cacheId
	 *            id de ce cache
	 * @return le monitor
	 */
	@RequestMapping( method = RequestMethod.GET, params = { "action=getElementsMonitor" } )
	public ModelAndView getElementsMonitor( HttpServletRequest req, HttpServletResponse res,
			@RequestParam( value = "groupId", required = false ) String groupId, @RequestParam( value = "cacheId", required = false ) String cacheId,
			@RequestParam List<Object> keys ) throws ControllerException {
		res.setContentType( "text/xml" );
		if ( isAuthorizedToExecute() ) {
			HashMap<Object, IElementMonitor> elementMonitors = null;
			if ( cacheId != null ) {
				elementMonitors = this.cacheMonitorService.getElementsMonitor( cacheId, keys );
			}
			if ( groupId != null ) {
				elementMonitors = this.cacheMonitorService.getElementsMonitorByGroup( groupId, keys );
			}
			try {
				res.getWriter().print( getSerializedObject( elementMonitors ) );
			} catch ( IOException e ) {
				LOG.error( "ERROR  getElementsMonitor cacheId=" + cacheId + " groupId=" + groupId + " msg=", e );
			}
		}

		return null;
	}

	/**
	 * Retourne la liste des caches actuellement instanciees
	 * 
	 * @return la liste des ids des caches disponibles
	 */
	@RequestMapping( method = RequestMethod.GET, params = { "action=getCaches" } )
	public ModelAndView getCaches( HttpServletRequest req, HttpServletResponse res ) throws ControllerException {
		res.setContentType( "text/xml" );
		if ( isAuthorizedToExecute() ) {
			List<String> caches = this.cacheMonitorService.getCaches();
			try {
				res.getWriter().print( getSerializedObject( caches ) );
			} catch ( IOException e ) {
				LOG.error( "ERROR  getCaches msg=", e );
			}
		}

		return null;
	}

	/**
	 * Retourne la liste des clefs (ids) disponibles dans un cache
	 * 
	 * @param cacheId
	 *            id de ce cache
	 * @return la liste des clefs (ids) de ce cache
	 */
	@RequestMapping( method = RequestMethod.GET, params = { "action=getKeys" } )
	public ModelAndView getKeys( HttpServletRequest req, HttpServletResponse res, @RequestParam String cacheId ) throws ControllerException {
		res.setContentType( "text/xml" );
		if ( isAuthorizedToExecute() ) {
			List<Object> keys = this.cacheMonitorService.getKeys( cacheId );
			try {
				res.getWriter().print( getSerializedObject( keys ) );
			} catch ( IOException e ) {
				LOG.error( "ERROR  getKeys cacheId=" + cacheId + " msg=", e );
			}
		}
		return null;
	}

	/**
	 * Retourne la liste des groupes de caches
	 * 
	 * @return la liste des groupes de caches
	 */
	@RequestMapping( method = RequestMethod.GET, params = { "action=getGroups" } )
	public ModelAndView getGroups( HttpServletRequest req, HttpServletResponse res ) throws ControllerException {
		res.setContentType( "text/xml" );
		if ( isAuthorizedToExecute() ) {
			List<String> groups = this.cacheMonitorService.getGroups();

			try {
				res.getWriter().print( getSerializedObject( groups ) );
			} catch ( IOException e ) {
				LOG.error( "ERROR  getGroups msg=", e );
			}
		}

		return null;
	}

	/**
	 * Retourne la liste des clefs disponibles pour un groupe de cache
	 * 
	 * @param groupId
	 *            id du groupe
	 * @return la liste des clefs disponibles pour un groupe de cache
	 */
	@RequestMapping( method = RequestMethod.GET, params = { "action=getKeysForGroup" } )
	public ModelAndView getKeysForGroup( HttpServletRequest req, HttpServletResponse res, @RequestParam String groupId ) throws ControllerException {
		res.setContentType( "text/xml" );
		if ( isAuthorizedToExecute() ) {
			List<Object> groups = this.cacheMonitorService.getKeysForGroup( groupId );
			try {
				res.getWriter().print( getSerializedObject( groups ) );
			} catch ( IOException e ) {
				LOG.error( "ERROR  getKeysForGroup groupId=" + groupId + " msg=", e );
			}
		}
		return null;
	}

	/**
	 * Supprime un ensemble de clefs d'un cache
	 * 
	 * @param cacheId
	 *            id de ce cache
	 * @param keys
	 *            ensemble de clef a supprimer
	 */
	@RequestMapping( method = RequestMethod.GET, params = { "action=invalidateKeys", "cacheId" } )
	public ModelAndView invalidateKeys( HttpServletResponse res, @RequestParam String cacheId, @RequestParam List<Object> keys ) throws ControllerException {
		res.setContentType( "text" );
		if ( isAuthorizedToExecute() ) {
			this.cacheMonitorService.invalidateKeys( cacheId, keys );
		}
		return null;
	}

	/**
	 * Supprime un ensemble de clefs, lu depuis le corps de la requete sous forme d'un HashSet&lt;ICacheKey&gt; serialise,
	 * chaque clef etant supprimee de son cache
	 * 
	 * @param req
	 *            requete contenant l'ensemble de clefs serialise
	 */
	@RequestMapping( method = RequestMethod.POST )
	public ModelAndView invalidateKeys( HttpServletRequest req, HttpServletResponse res ) throws ControllerException {
		res.setContentType( "text" );
		if ( isAuthorizedToExecute() ) {

			HashSet<ICacheKey> cacheKeys = null;
			try {
				List<Byte> bytesList = new LinkedList<Byte>();
				// Convert the request HttpServletRequest.getInputStream() to Byte and set it to bytesList
				ServletInputStream in = req.getInputStream();
				byte[] buffer = new byte[1];
				while ( in.read( buffer ) >= 0 ) {
					bytesList.add( buffer[0] );
				}
				in.close();

				// Only what InvalidateKeyThread sends is read: a HashSet of CacheKey, whose keys are strings
				ObjectInputStream ois = new ObjectInputStream( new ByteArrayInputStream( Bytes.toArray( bytesList ) ) ) {
					@Override
					protected Class<?> resolveClass( ObjectStreamClass desc ) throws IOException, ClassNotFoundException {
						if ( !desc.getName().equals( HashSet.class.getName() ) && !desc.getName().equals( CacheKey.class.getName() ) ) {
							throw new InvalidClassException( desc.getName(), "classe non attendue" );
						}
						return super.resolveClass( desc );
					}
				};
				cacheKeys = ( HashSet<ICacheKey> ) ois.readObject();
				ois.close();
			} catch ( IOException e ) {
				LOG.error( "La désérialisation 'HashSet<ICacheKey>' a échoué", e );
				throw new ControllerException( "La désérialisation 'HashSet<ICacheKey>' a échoué", e );
			} catch ( ClassNotFoundException e ) {
				LOG.error( "La désérialisation 'HashSet<ICacheKey>' a échoué", e );
				throw new ControllerException( "La désérialisation 'HashSet<ICacheKey>' a échoué", e );
			}

			if ( LOG.isDebugEnabled() ) {
				LOG.debug( "--- invalidation des clés suivantes : ---" );
			}
			for ( ICacheKey cacheKey : cacheKeys ) {
				if ( LOG.isDebugEnabled() ) {
					LOG.debug( "- cacheId : " + cacheKey.getCacheId() + " key : " + cacheKey.getKey() );
				}
				List<Object> list = new ArrayList<Object>();
				list.add( cacheKey.getKey() );
				cacheMonitorService.invalidateKeys( cacheKey.getCacheId(), list );
			}
		}
		return null;
	}

	/**
	 * Supprime un ensemble de clefs d'un groupe de cache
	 * 
	 * @param groupId
	 *            id du groupe de cache
	 * @param keys
	 *            ensemble de clef a supprimer
	 */
	@RequestMapping( method = RequestMethod.GET, params = { "action=invalidateKeysByGroup" } )
	public ModelAndView invalidateKeysByGroup( HttpServletResponse res, @RequestParam String groupId, @RequestParam List<Object> keys ) throws ControllerException {
		res.setContentType( "text" );
		if ( isAuthorizedToExecute() ) {
			this.cacheMonitorService.invalidateKeysByGroup( groupId, keys );
		}
		return null;
	}

	/**
	 * Retourne l'objet affecte a un identifiant de cache dans un cache ou un groupe de cache
	 * 
	 * @param cacheId
	 *            id du cache
	 * @param groupId
	 *            id du groupe de caches
	 * @param key
	 *            id de cet element
	 * @return l'objet trouve pour cet identifiant
	 */
	@RequestMapping( method = RequestMethod.GET, params = { "action=getValueForKey" } )
	public String getValueForKey( HttpServletResponse res, @RequestParam String key, @RequestParam( required = false ) String cacheId,
			@RequestParam( required = false ) String groupId ) throws ControllerException {
		res.setContentType( "text/xml" );
		if ( isAuthorizedToExecute() ) {
			String value = this.cacheMonitorService.getValueForKey( cacheId, groupId, key );
			try {
				res.getWriter().print( getSerializedObject( value ) );
			} catch ( IOException e ) {
				LOG.error( "ERROR  getValueForKey cacheId=" + cacheId + " key=" + key + " msg=", e );
			}
		}

		return null;
	}

	/**
	 * Invalide un ensemble d'elements d'un cache (et de son archive) associes a un nom de classe (ajoute a la liste de restriction du cache)
	 * 
	 * @param cacheId
	 *            id du cache
	 * @param className
	 *            nom de la classe des elements a supprimer
	 */
	@RequestMapping( method = RequestMethod.GET, params = { "action=invalidateClassNameByCache" } )
	public ModelAndView invalidateClassNameByCache( HttpServletResponse res, @RequestParam String cacheId, @RequestParam String className )
			throws ControllerException {
		res.setContentType( "text" );
		if ( isAuthorizedToExecute() ) {
			this.cacheMonitorService.invalidateClassNameByCache( cacheId, className );
		}
		return null;
	}

	/**
	 * Invalide les elements d'un groupe de cache associes a un nom de classe
	 * 
	 * @param groupId
	 *            id du groupe de cache
	 * @param className
	 *            nom de la classe des elements a supprimer
	 */
	@RequestMapping( method = RequestMethod.GET, params = { "action=invalidateClassNameByGroup" } )
	public ModelAndView invalidateClassNameByGroup( HttpServletResponse res, @RequestParam String groupId, @RequestParam String className )
			throws ControllerException {
		res.setContentType( "text" );
		if ( isAuthorizedToExecute() ) {
			this.cacheMonitorService.invalidateClassNameByGroup( groupId, className );
		}
		return null;
	}

	/**
	 * Invalide completement un groupe de cache
	 * 
	 * @param groupId
	 *            id du groupe de cache à effacer
	 */
	@RequestMapping( method = RequestMethod.GET, params = { "action=invalidateGroup" } )
	public ModelAndView invalidateGroup( HttpServletResponse res, @RequestParam String groupId ) throws ControllerException {
		res.setContentType( "text" );
		if ( isAuthorizedToExecute() ) {
			this.cacheMonitorService.invalidateGroup( groupId );
		}
		return null;
	}

	/**
	 * Rafraichi les informations contenues dans le gestionnaire de cache
	 * 
	 * @param cacheId
	 *            id du cache a rafraichir
	 * @param groupId
	 *            id du groupe de cache a rafraichir
	 */
	@RequestMapping( method = RequestMethod.GET, params = { "action=refreshCacheMonitor" } )
	public ModelAndView refreshCacheMonitor( HttpServletResponse res, @RequestParam( required = false ) String cacheId,
			@RequestParam( required = false ) String groupId ) throws ControllerException {
		res.setContentType( "text" );
		if ( isAuthorizedToExecute() ) {
			if ( cacheId != null ) {
				this.cacheMonitorService.generateMapClassNameForCache( cacheId );
			}
			if ( groupId != null ) {
				this.cacheMonitorService.generateMapClassNameForGroup( groupId );
			}
		}
		return null;
	}

	/**
	 * Invalide completement un cache
	 * 
	 * @param cacheId
	 *            id du cache
	 */
	@RequestMapping( method = RequestMethod.GET, params = { "action=invalidateCache" } )
	public ModelAndView invalidateCache( HttpServletResponse res, @RequestParam String cacheId ) throws ControllerException {
		res.setContentType( "text" );
		if ( isAuthorizedToExecute() ) {
			this.cacheMonitorService.invalideCache( cacheId );
		}
		return null;
	}

	/**
	 * Retourne les noms des classes des objets d'un cache
	 * 
	 * @param cacheId
	 *            id du cache
	 * @return map noms de classes / nombres de cles pour un nom de classe
	 */
	@RequestMapping( method = RequestMethod.GET, params = { "action=getClassNameForCache" } )
	public ModelAndView getClassNameForCache( HttpServletResponse res, @RequestParam String cacheId ) throws ControllerException {
		res.setContentType( "text/xml" );
		if ( isAuthorizedToExecute() ) {
			Map<String, Integer> classNames = this.cacheMonitorService.getClassNameForCache( cacheId );
			try {
				res.getWriter().print( getSerializedObject( classNames ) );
			} catch ( IOException e ) {
				LOG.error( "ERROR  getClassNameForCache cacheId=" + cacheId + " msg=", e );
			}
		}
		return null;
	}

	/**
	 * Retourne les noms des classes des objets d'un groupe de caches
	 * 
	 * @param groupId
	 *            id du groupe de caches
	 * @return map noms de classes / nombres de cles pour un nom de classe
	 */
	@RequestMapping( method = RequestMethod.GET, params = { "action=getClassNameForGroup" } )
	public ModelAndView getClassNameForGroup( HttpServletResponse res, @RequestParam String groupId ) throws ControllerException {
		res.setContentType( "text/xml" );
		if ( isAuthorizedToExecute() ) {
			Map<String, Integer> classNames = this.cacheMonitorService.getClassNameForGroup( groupId );
			try {
				res.getWriter().print( getSerializedObject( classNames ) );
			} catch ( IOException e ) {
				LOG.error( "ERROR  getClassNameForGroup groupId=" + groupId + " msg=", e );
			}
		}
		return null;
	}

	/**
	 * Retourne les clefs des objets associes à cette classe
	 * 
	 * @param className
	 *            nom de la classe
	 * @return liste des clefs des elements de cette classe
	 */
	@RequestMapping( method = RequestMethod.GET, params = { "action=getKeysForClassName" } )
	public ModelAndView getKeysForClassName( HttpServletResponse res, @RequestParam String className ) throws ControllerException {
		res.setContentType( "text/xml" );
		if ( isAuthorizedToExecute() ) {
			List<String> elements = this.cacheMonitorService.getClassNameElements( className );
			try {
				res.getWriter().print( getSerializedObject( elements ) );
			} catch ( IOException e ) {
				LOG.error( "ERROR  getKeysForClassName className=" + className + " msg=", e );
			}
		}
		return null;
	}

}
