package com.lorvavo.fwk.web.clientArea.controller;

import com.google.common.base.Strings;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.exception.TaskException;
import com.lorvavo.fwk.customer.entity.ICustomer;
import com.lorvavo.fwk.web.cart.action.ICartAction;
import com.lorvavo.fwk.web.clientArea.action.ISocialAction;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.LoginDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.ICustomerTask;
import com.lorvavo.fwk.web.clientArea.task.ISocialTask;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.validation.Valid;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.social.connect.Connection;
import org.springframework.social.connect.support.ConnectionFactoryRegistry;
import org.springframework.social.facebook.api.Facebook;
import org.springframework.social.facebook.api.FacebookProfile;
import org.springframework.social.facebook.api.impl.FacebookTemplate;
import org.springframework.social.facebook.connect.FacebookConnectionFactory;
import org.springframework.social.oauth2.AccessGrant;
import org.springframework.social.oauth2.GrantType;
import org.springframework.social.oauth2.OAuth2Operations;
import org.springframework.social.oauth2.OAuth2Parameters;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.support.RequestContext;

/**
 * La classe LoginController permet d'identifier l'utilisateur.
 * <ul>
 * <li>La méthode display permet d'afficher la page d'authentification.</li>
 * <li>La méthode checkCustomer permet d'identifier le client.</li>
 * <li>Gère les étapes d'authentifications Facebook et l'affichage de la page (si possible) au sein d'une iframe dans une
 * fenêtre modale.</li>
 * <li>lors de la phase d'authentification avec Facebook, la page est redirigeé vers le site de Facebook. Si l'utilisateur
 * autorise l'accés à son compte l'utilisateur est renvoyé avec un code vers la méthode setFacebookProfileInSession. S'il
 * refuse l'accés à son compte, l'utilisateur est redirigé vers la page d'authentification qui affiche un message
 * d'erreur.</li>
 * </ul>
 */
public class LoginController {
    private static final Log LOG = LogFactory.getLog(LoginController.class);

    /** L'interface d'actions client. */
    protected ICustomerTask customerTask;

    /** L'interface d'actions social du client. */
    protected ISocialTask socialTask;

    /** L'interface recevant la configuration. */
    protected ISocialAction socialAction;

    /** L'interface d'action panier. */
    protected ICartAction cartAction;

    /** Propriété facebook. */
    protected ConnectionFactoryRegistry connectionFactoryRegistry;

    /**
     * @param connectionFactoryRegistry
     *            the connectionFactoryRegistry to set
     */
    public void setConnectionFactoryRegistry(final ConnectionFactoryRegistry connectionFactoryRegistry) {
        this.connectionFactoryRegistry = connectionFactoryRegistry;
    }

    /**
     * @param socialTask
     *            the socialTask to set
     */
    public void setSocialTask(final ISocialTask socialTask) {
        this.socialTask = socialTask;
    }

    /**
     * @param socialAction
     *            the socialAction to set
     */
    public void setSocialAction(final ISocialAction socialAction) {
        this.socialAction = socialAction;
    }

    /**
     * @param customerTask
     *            the customerTask to set
     */
    @Required
    public void setCustomerTask(final ICustomerTask customerTask) {
        this.customerTask = customerTask;
    }

    /**
     * @param cartAction
     *            the cartAction to set
     */
    public void setCartAction(final ICartAction cartAction) {
        this.cartAction = cartAction;
    }

    /**
     * Enregistre le connecteur facebook dans le registre des connecteurs s'il n'y est pas déjà.
     * 
     * @param storeId
     *            storeId
     */
    private synchronized void setFacebookConnection(final Long storeId) {

        if (this.connectionFactoryRegistry == null) {
            this.connectionFactoryRegistry = new ConnectionFactoryRegistry();
        }
        if (!this.connectionFactoryRegistry.registeredProviderIds().contains("facebook")) {
            try {
                this.connectionFactoryRegistry.addConnectionFactory(socialAction.getFacebookConnectionFactory(storeId));
            } catch (ActionException e) {
                LOG.error("Erreur lors de l'initialisation des paramètres du connecteur facebook ", e);
            }
        }
    }

    /**
     * Prépare le bean d'authentification.
     * 
     * @param req
     *            the request
     * @param res
     *            the response
     * @return le bean d'authentification
     * @throws ControllerException
     *             en cas d'erreur
     */
    @ModelAttribute("loginCustomer")
    public LoginDisplayBean login(final HttpServletRequest req, final HttpServletResponse res) throws ControllerException {
        LoginDisplayBean login = new LoginDisplayBean();
        return login;
    }

    /**
     * Affiche la page d'authentification.
     * 
     * @param request
     *            c'est le request
     * @param pageType
     *            paramètre pour l'affichage modal
     * @param errorMessage
     *            un code indiquant que le client n'a pas été authentifié
     * @param mav
     *            le modele et la vue
     * @param req
     *            la requete contenant des informationsk sur le client
     * @param res
     *            la reponse
     * @param session
     *            la session contenant les informations client
     * @param storeId
     *            l'id du store
     * @return le model and view
     * @throws ControllerException
     *             en cas d'erreur
     */
    @RequestMapping(method = RequestMethod.GET)
    public ModelAndView display(
            @RequestParam(required = false) final String request,
            @RequestParam(required = false) final String pageType,
            @RequestParam(required = false) final Integer errorMessage,
            final ModelAndView mav,
            final HttpServletRequest req,
            final HttpServletResponse res,
            final HttpSession session,
            Long storeId)
            throws ControllerException {

        RequestContext cxt = new RequestContext(req);
        CustomerDisplayBean customer = customerTask.getCustomer(session);

        // Cas d'affichage du login modal
        if (hasPageType(pageType)) {
            mav.setViewName("clientArea/modalLogin");
            mav.addObject("facebookUrl", getFacebookUrl(req, null, storeId != null ? storeId : (Long) req.getAttribute("storeId")));

        } else if (customer == null) {
            mav.setViewName("clientArea/login");

            // Pour le retour après authentification
            mav.addObject("request", request);

            // Pour la connexion à facebook
            mav.addObject("facebookUrl", getFacebookUrl(req, request, (Long) req.getAttribute("storeId")));

            //Affichage d'un code erreur
            errorMessage(errorMessage, mav, cxt);

            // Si client déjà authentifié
        } else if (request == null || !isLocalRedirect(request)) {
            // session valide....redirect account
            mav.setViewName("redirect:/secure/account.html");

        } else {
            mav.setViewName("redirect:" + request);
        }

        return mav;
    }

    /**
     * Permet de générer l'url facebook.
     * 
     * @param req
     *            c'est le request
     * @param request
     *            le request
     * @param storeId
     *            the storeId
     * @return l'url facebook
     */
    protected String getFacebookUrl(final HttpServletRequest req,
            final String request,
            final Long storeId) {

        String authorizeUrl = null;

        this.setFacebookConnection(storeId);

        FacebookConnectionFactory connectionFactory = (FacebookConnectionFactory) connectionFactoryRegistry.getConnectionFactory(
                "facebook");
        OAuth2Operations oauthOperations = connectionFactory.getOAuthOperations();
        OAuth2Parameters oAuth2Parameters = new OAuth2Parameters();
        String url = "http://" + req.getServerName() + req.getContextPath() + "/secure/facebook.html";

        if (request != null) {
            url = url + "?request=" + encodeParamRequest(request, true);
        }

        oAuth2Parameters.setRedirectUri(url);
        oAuth2Parameters.setScope("user_about_me,email,read_friendlists,user_location");

        authorizeUrl = oauthOperations.buildAuthorizeUrl(GrantType.AUTHORIZATION_CODE, oAuth2Parameters);

        return authorizeUrl;

    }

    /**
     * Traite l'authentification du client.
     * 
     * @param request
     *            le paramètre request
     * @param pageType
     *            paramètre pour l'affichage modal
     * @param login
     *            le formulaire de login du client
     * @param result
     *            le résultat de la vérification du formulaire de login
     * @param req
     *            la requete contenant des informationsk sur le client
     * @param res
     *            la reponse
     * @param session
     *            la session contenant les informations client
     * @param mav
     *            le modele de la vue
     * @return le model and view modal ou non
     * @throws ControllerException
     *             en cas d'erreur
     */
    @RequestMapping(method = RequestMethod.POST)
    public ModelAndView checkCustomer(
            @RequestParam(required = false) final String request,
            @RequestParam(required = false) final String pageType,
            @Valid @ModelAttribute("loginCustomer") final LoginDisplayBean login,
            final BindingResult result,
            final HttpServletRequest req,
            final HttpServletResponse res,
            final HttpSession session,
            final ModelAndView mav)
            throws ControllerException {

        Long storeId = (Long) req.getAttribute("storeId");
        Long langId = (Long) req.getAttribute("langId");
        RequestContext cxt = new RequestContext(req);

        // Cas d'affichage du login modal
        if (hasPageType(pageType)) {
            mav.setViewName("clientArea/modalLogin");
        } else {
            mav.setViewName("clientArea/login");
        }

        if (!result.hasErrors()) {
            // Mise à jour du log du customer
            String sessionId = session.getId();
            login.setSessionId(sessionId);

            //Récupération de l'adresse IP client avec un X-FORWARDED-FOR
            String ipForwarded = req.getHeader("X-FORWARDED-FOR");
            // Si ipForwarded est vide on prend l'adresse ip non transmise
            login.setIp((Strings.isNullOrEmpty(ipForwarded)) ? req.getRemoteAddr() : ipForwarded);

            ICustomer customer = null;

            try {
                // Authentification client
                customer = customerTask.login(session, res, login, storeId, langId);
            } catch (ServiceException e) {
                LOG.error("Erreur lors de la récupération du login:" + login + " pour le store:" + storeId + " et la langue:" + langId, e);
            }

            if (hasPageType(pageType)) {
                if (customer == null) {
                    mav.addObject("error", cxt.getMessage("controller.loginInconnu"));
                } else if (request == null || !isLocalRedirect(request)) {
                    customerTask.setCustomerIdAndCheckCoupon(customer.getCustomerId(), storeId, session);
                    mav.setViewName("redirect:modalAddWishlist.html?add");
                } else {
                    customerTask.setCustomerIdAndCheckCoupon(customer.getCustomerId(), storeId, session);
                    mav.setViewName("redirect:" + request);
                }
            } else {
                redirectAfterCheckCustomer(customer, storeId, request, session, mav, cxt);
            }
        }
        return mav;
    }

    /**
     * Méthode permettant le log out du client. On le redirige vers la home.
     * 
     * @param req
     *            HttpServletRequest
     * @param mav
     *            le modele et la vue
     * @param session
     *            la session contenant les informations client
     * @param res
     *            HttpServletResponse
     * @return le model and view
     * @throws ControllerException
     *             en cas d'erreur
     */
    @RequestMapping(method = RequestMethod.GET, params = "logout")
    public ModelAndView logOut(final HttpServletRequest req,
            final ModelAndView mav,
            final HttpSession session,
            final HttpServletResponse res)
            throws ControllerException {
        ICustomer customer = customerTask.getCustomer(session);

        // Déconnexion du client
        if (customer != null) {
            customerTask.disconnect(req, res);

        }

        mav.setViewName("redirect:/homePage.html");
        return mav;
    }

    /**
     * Permet de constituer l'objet facebook en session (facebookProfile) à partir du code renvoyé par facebook.
     * 
     * @param request
     *            request
     * @param code
     *            le code récupéré de Facebook
     * @param req
     *            le HttpServletRequest
     * @param session
     *            en cours
     * @param res
     *            la réponse du HttpServletResponse
     * @return la page de login
     * @throws ControllerException
     *             en cas d'erreur
     */
    @RequestMapping(method = RequestMethod.GET, params = "code")
    public ModelAndView setFacebookProfileInSession(
            @RequestParam(required = false) final String request,
            @RequestParam(required = true) final String code,
            final HttpServletRequest req,
            final HttpSession session,
            final HttpServletResponse res)
            throws ControllerException {

        Long storeId = (Long) req.getAttribute("storeId");
        ModelAndView mav = new ModelAndView();
        String decodeData = null;
        String url = "http://" + req.getServerName() + req.getContextPath() + "/secure/facebook.html";

        if (request != null) {
            url = url + "?request=" + request;
        }

        try {
            // Récupère le paramètre "code" du message facebook
            decodeData = URLDecoder.decode(code, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOG.error("Décodage du paramètre 'code' a échoué", e);
            throw new ControllerException("Décodage du paramètre 'code' a échoué", e);
        }

        // Attache le connecteur facebook
        this.setFacebookConnection(storeId);

        // Client d'accès à l'API de FACEBOOK
        FacebookConnectionFactory connectionFactory = (FacebookConnectionFactory) connectionFactoryRegistry.getConnectionFactory(
                "facebook");
        OAuth2Operations oauthOperations = connectionFactory.getOAuthOperations();

        // ACCESS_TOKEN
        AccessGrant accessGrant = oauthOperations.exchangeForAccess(decodeData, url, null);
        Connection<Facebook> connection = connectionFactory.createConnection(accessGrant);
        Facebook facebookApi = (connection != null) ? connection.getApi() : new FacebookTemplate();
        FacebookProfile facebookProfile = facebookApi.userOperations().getUserProfile();

        try {
            // Mise en session du ID Facebook
            socialTask.setFacebookProfileInSession(session, facebookProfile);
        } catch (TaskException e) {
            LOG.error("Erreur lors de la mise en session de l'Id facebook " + facebookProfile, e);
            throw new ControllerException("Erreur lors de la mise en session de l'Id facebook " + facebookProfile, e);
        }

        mav.addObject("access_token", decodeData);
        mav.addObject("connected", true);
        mav.setViewName("clientArea/login");
        mav.addObject("request", encodeParamRequest(request, false));

        return mav;
    }

    /**
     * Si le client n'a pas autoriser l'accés à son compte facebook un message d'erreur s'affiche.
     * 
     * @param request
     *            le paramètre de requete
     * @param error_reason
     *            le paramètre donnée par l'URL Facebook (error_reason=user_denied&error=access_denied&error_description=The+user+denied+your+request)
     * @param req
     *            le HttpServletRequest
     * @param session
     *            en cours
     * @param res
     *            la réponse du HttpServletResponse
     * @return la page de login
     * @throws ControllerException
     *             en cas d'erreur
     */
    @RequestMapping(method = RequestMethod.GET, params = "error_reason")
    public ModelAndView errorWithFacebookApplication(@RequestParam(required = false) final String request,
            @RequestParam(required = true) final String error_reason,
            final HttpServletRequest req,
            final HttpSession session,
            final HttpServletResponse res)
            throws ControllerException {

        ModelAndView mav = new ModelAndView();
        mav.addObject("errorMessage", 1);
        mav.addObject("request", request);
        mav.setViewName("redirect:/secure/login.html");

        return mav;
    }

    /**
     * Permet d'afficher un code erreur.
     * 
     * @param errorMessage
     *            le code erreur
     * @param mav
     *            le modele et la vue
     * @param cxt
     *            le context
     */
    protected void errorMessage(final Integer errorMessage, final ModelAndView mav, final RequestContext cxt) {
        // Permet d'afficher un code erreur
        if (errorMessage != null && errorMessage.equals(1)) {
            mav.addObject("error", cxt.getMessage("controller.vousDevezAutoriser"));
        }
    }

    /**
     * Permet de rediriger l'utilisateur vers son compte ou sa page d'origine si son identification est bien passé.
     * 
     * @param customer
     *            Le client a redirigé
     * @param storeId
     *            l'id du store
     * @param request
     *            la request
     * @param session
     *            la session en cours
     * @param mav
     *            modelandview
     * @param cxt
     *            the RequestContext
     */
    protected void redirectAfterCheckCustomer(final ICustomer customer,
            final Long storeId,
            final String request,
            final HttpSession session,
            final ModelAndView mav,
            final RequestContext cxt) {

        if (customer == null) {
            mav.addObject("error", cxt.getMessage("controller.loginInconnu"));
            mav.setViewName("clientArea/login");

            // Pas d'url de retour interne au site : redirection vers le compte
        } else if (request == null || !isLocalRedirect(request)) {
            customerTask.setCustomerIdAndCheckCoupon(customer.getCustomerId(), storeId, session);
            mav.setViewName("redirect:/secure/account.html");

            // le request est donc l'url de retour
        } else {
            customerTask.setCustomerIdAndCheckCoupon(customer.getCustomerId(), storeId, session);
            mav.setViewName("redirect:" + request);
        }
    }

    /**
     * La méthode permet d'encoder ou de décoder le parametre request pour l'url de retour facebook.
     * 
     * @param request
     *            le request
     * @param encode
     *            of type boolean
     * @return request
     */
    protected String encodeParamRequest(final String request, final boolean encode) {

        String param = null;

        if (request != null) {
            if (encode) {
                // Remplace les '/' par '___'
                param = request.replaceAll("/", "___");
            } else {
                param = request.replaceAll("___", "/");
            }
        }

        return param;
    }

    /**
     * Permet de contrôler le type de page demandé (page de login modal ou non).
     * 
     * @param pageType
     *            of type String
     * @return boolean hasPageType
     */
    protected boolean hasPageType(final String pageType) {
        return pageType != null && "modal".equals(pageType);
    }

    /**
     * Vérifie que l'url de retour désigne une page du site (sans schéma ni hôte).
     * 
     * @param target
     *            l'url de retour
     * @return true si l'url reste sur le site
     */
    static boolean isLocalRedirect(final String target) {
        if (target.startsWith("//") || target.indexOf('\\') >= 0) {
            return false;
        }
        try {
            URI uri = new URI(target);
            return uri.getScheme() == null && uri.getRawAuthority() == null;
        } catch (URISyntaxException e) {
            return false;
        }
    }

}
