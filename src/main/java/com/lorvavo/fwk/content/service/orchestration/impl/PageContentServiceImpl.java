package com.lorvavo.fwk.content.service.orchestration.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Converter;
import com.lorvavo.fwk.common.tool.Transformer;
import com.lorvavo.fwk.content.entity.IItem;
import com.lorvavo.fwk.content.entity.ILanguage;
import com.lorvavo.fwk.content.entity.IMenuItem;
import com.lorvavo.fwk.content.entity.IMeta;
import com.lorvavo.fwk.content.entity.impl.Item;
import com.lorvavo.fwk.content.entity.impl.MenuItem;
import com.lorvavo.fwk.content.enumeration.ItemType;
import com.lorvavo.fwk.content.service.business.IArticleContentService;
import com.lorvavo.fwk.content.service.business.ICategoryContentService;
import com.lorvavo.fwk.content.service.business.ICommonsContentService;
import com.lorvavo.fwk.content.service.business.IPublicationContentService;
import com.lorvavo.fwk.content.service.orchestration.IPageContentService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Templates;
import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Implementation de l'interface <code>IPageContentService</code>.
 * 
 */
public class PageContentServiceImpl
    implements IPageContentService
{
    /** logger */
    private static final Log LOG = LogFactory.getLog(PageContentServiceImpl.class);

    /** le service d'administration */
    protected IAdminService adminService;

    /** le service couches basses de manipulation de la couche contenu font communes aux pages, articles et rubriques */
    protected ICommonsContentService commonsContentService;

    /** le service content couche basses de manipulation de la couche contenu articles */
    protected IArticleContentService articleContentService;

    /** le service content couche basses de manipulation de la couche contenu rubriques */
    protected ICategoryContentService categoryContentService;

    /** le service content couche basses de manipulation de la couche contenu publications */
    protected IPublicationContentService publicationContentService;

    /** la clé pour activer ou non la réécriture des URLs */
    protected String rewriteActivateKey;

    /**
     * @param adminService
     *            le service d'administration
     */
    public void setAdminService( IAdminService adminService )
    {
        this.adminService = adminService;
    }

    /**
     * @param commonsContentService
     *            service couches basses de manipulation de la couche contenu font communes aux pages, articles et
     *            rubriques
     */
    public void setCommonsContentService( ICommonsContentService commonsContentService )
    {
        this.commonsContentService = commonsContentService;
    }

    /**
     * @param articleContentService
     *            le service couches basses de manipulation de la couche contenu articles
     */
    public void setArticleContentService( IArticleContentService articleContentService )
    {
        this.articleContentService = articleContentService;
    }

    /**
     * @param categoryContentService
     *            le service couches basses de manipulation de la couche contenu rubriques
     */
    public void setCategoryContentService( ICategoryContentService categoryContentService )
    {
        this.categoryContentService = categoryContentService;
    }

    /**
     * @param publicationContentService
     *            le service couches basses de manipulation de la couche contenu publications
     */
    public void setPublicationContentService( IPublicationContentService publicationContentService )
    {
        this.publicationContentService = publicationContentService;
    }

    /**
     * @param rewriteActivateKey
     *            la cle pour activer ou non la réécriture des URLs
     */
    public void setRewriteActivateKey( String rewriteActivateKey )
    {
        // This is a parameter key, not the flag itself. Its value is looked up through the admin
        // service for each store on each page request.
        this.rewriteActivateKey = rewriteActivateKey;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getHomePage( Long publicationId, Long storeId, Long langId, Map<String, String> parameters )
        throws ServiceException
    {
        // The context is built from the store and carries the date used for activity checks and
        // for the warning messages.
        IContext context = adminService.getContext( storeId );
        String html = null;

        // A missing language falls back to the publication default. The resolved id is then used
        // for every later lookup in this method.
        if ( langId == null )
        {
            // on récupère la langue par défaut de la publication
            langId = getDefaultLanguageIdForPublication( publicationId, storeId );
        }

        // The home page is the page of the publication's first category that is valid in this
        // language. If there is none, the method returns null after a warning.
        Long categoryId = publicationContentService.getFirstCategoryIdByPublicationIdLangId( publicationId, langId,
            context );
        // The rewrite flag is read on every call and per store, so each store can enable URL
        // rewriting on its own. The value is unboxed to a primitive, so the parameter has to
        // resolve to a Boolean for this store.
        if ( categoryId != null )
        {
            // cle pour activer ou non la réécriture des URLs
            boolean rewriteActivate = ( Boolean ) adminService.getParamValueByKey( rewriteActivateKey, storeId,
                Boolean.class );
            // The six-argument overload is the protected one below, so the first two Longs are the
            // publication id and then the category id. This is the reverse of the public
            // getCategoryPage, which takes the category id first and the store id second.
            html = getCategoryPage( publicationId, categoryId, langId, rewriteActivate, context, parameters );
        }
        else
        {
            LOG.warn( "aucune rubrique fille de la publication " + publicationId + " n'est valide dans la langue " +
                langId );
        }

        return html;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getCategoryPage( Long categoryId, Long storeId, Long langId, Map<String, String> parameters )
        throws ServiceException
    {
        IContext context = adminService.getContext( storeId );
        String html = null;

        // A missing language falls back to the default of the category, not of the publication.
        if ( langId == null )
        {
            // on récupère la langue par défaut de la rubrique
            langId = getDefaultLanguageIdForCategory( categoryId, storeId );
        }
        
        // A category with no publication has no page template to render with, so the result is
        // null.
        Long publicationId = categoryContentService.getPublicationIdByCategoryId( categoryId );
        if ( publicationId != null )
        {
            // cle pour activer ou non la réécriture des URLs
            boolean rewriteActivate = ( Boolean ) adminService.getParamValueByKey( rewriteActivateKey, storeId,
                Boolean.class );
            html = getCategoryPage( publicationId, categoryId, langId, rewriteActivate, context, parameters );
        }
        else
        {
            LOG.warn( "la rubrique " + categoryId + " n'est pas associée à une publication" );
        }
        return html;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getArticlePage( Long articleId, Long storeId, Long langId, Map<String, String> parameters )
        throws ServiceException
    {
        // The article path builds the menu and breadcrumb of the article's category, and takes the
        // meta tags from the article itself.
        IContext context = adminService.getContext( storeId );
        String html = null;

        // A missing language falls back to the default of the article.
        if ( langId == null )
        {
            // on récupère la langue par défaut de l'article
            langId = getDefaultLanguageIdForArticle( articleId, storeId );
        }

        // Whether the article is active is judged for the context, which per the warning below
        // means at the context's date and for the resolved language. When it is inactive, no
        // content is built and the method returns null.
        boolean isActiveArticle = articleContentService.isActiveArticle( articleId, langId, null, context );

        if ( isActiveArticle )
        {
            // on récupère d'abord l'id de la publication de l'article
            Long publicationId = articleContentService.getPublicationIdByArticleId( articleId );

            // on récupère l'id de la rubrique de l'article
            Long categoryId = articleContentService.getCategoryIdByArticleId( articleId );

            // on récupère le title, description et keywords de l'article pour la langue demandée
            // pour ajouter ces balises <meta> au XML de fusion
            IMeta meta = articleContentService.getTitleDescriptionKeywordsByArticleIdLangId( articleId, langId, null,
                context );

            // cle pour activer ou non la réécriture des URLs
            boolean rewriteActivate = ( Boolean ) adminService.getParamValueByKey( rewriteActivateKey, storeId,
                Boolean.class );

            // on crée le document XML de fusion.
            Document xmlFusionDocument = getXmlFusion( publicationId, categoryId, langId, rewriteActivate, context,
                parameters, meta );

            // on ajoute les données de l'article dans le XML de fusion
            articleContentService.addElementsToXmlFusion( articleId, langId, null, context, xmlFusionDocument );

            // on récupère le template xsl de l'article
            Templates xslTemplate = articleContentService.getXslTemplateByArticleId( articleId, context );

            String htmlSection = null;

            // Serialising the whole DOM is costly, so it is only done when debug logging is on. If
            // serialisation fails, it is logged as a warning and the page is still rendered.
            if ( LOG.isDebugEnabled() )
            {
                LOG.debug( "article id   : " + articleId );
                LOG.debug( "langue id    : " + langId );
                LOG.debug( "date de surf : " + Converter.dateTimeToString( context.getDate() ) );
                try
                {
                    LOG.debug( "XML envoyé au gabarit :" );
                    LOG.debug( Converter.domToString( xmlFusionDocument, true ) );
                }
                catch ( TransformerException e )
                {
                    LOG.warn( "la convertion d'un objet DOM vers un objet String a échoué" );
                }
            }

            // on effectue la transformation XSLT
            try
            {
                // Any failure in the XSLT step is logged and then rethrown as a ServiceException.
                // Unlike the debug dump, it aborts the page.
                htmlSection = Transformer.getHtmlContent( xmlFusionDocument, xslTemplate );
            }
            catch ( Exception e )
            {
                LOG.error( "La transformation entre le XML de fusion et le gabarit XSL de l'article " + articleId +
                    " a échoué : ", e );
                throw new ServiceException( "La transformation entre le XML de fusion et le gabarit XSL de l'article " +
                    articleId + " a échoué : ", e );
            }

            if ( LOG.isDebugEnabled() )
            {
                LOG.debug( "Résultat de la transformation :" );
                LOG.debug( htmlSection );
            }
            // The section HTML from the article template is placed inside the page by the
            // publication template. The same fusion document feeds both transformations.
            html = getHtmlPageContent( publicationId, xmlFusionDocument, htmlSection, rewriteActivate, context );
        }
        else
        {
            LOG.warn( "L'article " + articleId + " n'est pas actif à la date de surf (" +
                Converter.dateTimeToString( context.getDate() ) + ") pour la langue " + langId );
        }

        return html;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Document getXmlMenuPageForPublication( Long publicationId, Long storeId, Long langId )
        throws ServiceException
    {
        IContext context = adminService.getContext( storeId );
        return categoryContentService.getXmlMenuByPublicationIdLangId( publicationId, langId, context );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Document getXmlMenuForCategory( Long categoryId, Long storeId, Long langId )
        throws ServiceException
    {
        IContext context = adminService.getContext( storeId );

        // création du XML de menu

        // récupération d'une instance de la classe DocumentBuilderFactory afin d'avoir un parser DOM
        DocumentBuilderFactory builder = DocumentBuilderFactory.newInstance();

        // activation de la validation
        builder.setValidating( true );

        DocumentBuilder documentBuilder = null;
        try
        {
            documentBuilder = builder.newDocumentBuilder();
        }
        catch ( ParserConfigurationException e )
        {
            LOG.error( "la création du XML fusion a échoué : ", e );
            throw new ServiceException( "la création du XML fusion a échoué : ", e );
        }
        // The returned document is the one created here. The category service fills it by
        // appending under the categories root passed to it.
        Document xmlMenuDocument = documentBuilder.newDocument();
        Element categories = xmlMenuDocument.createElement( "categories" );
        xmlMenuDocument.appendChild( categories );

        categoryContentService.getXmlMenuForCategory( categoryId, langId, context, categories, null, null );

        return xmlMenuDocument;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<IMenuItem> getMenuPageForPublication( Long publicationId, Long storeId, Long langId )
        throws ServiceException
    {
        IContext context = adminService.getContext( storeId );
        return categoryContentService.getMenuByPublicationIdLangId( publicationId, langId, context );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<IMenuItem> getMenuForCategory( Long categoryId, Long storeId, Long langId )
        throws ServiceException
    {
        IContext context = adminService.getContext( storeId );
        // This MenuItem only serves as a container; only its child items are returned.
        IMenuItem menuItem = new MenuItem();
        categoryContentService.getMenuForCategory( categoryId, langId, context, menuItem );
        return menuItem.getMenuItems();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<IMenuItem> getMenuForArticle( Long articleId, Long storeId, Long langId )
        throws ServiceException
    {
        // The result is null, not an empty list, when the article has no category. The context is
        // only fetched in that branch.
        List<IMenuItem> menuItems = null;
        Long categoryId = categoryContentService.getCategoryIdByArticleId( articleId );
        if ( categoryId != null )
        {
            IContext context = adminService.getContext( storeId );
            IMenuItem menuItem = new MenuItem();
            categoryContentService.getMenuForCategory( categoryId, langId, context, menuItem );
            menuItems = menuItem.getMenuItems();
        }
        return menuItems;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Document getXmlMetaPageForArticle( Long articleId, Long storeId, Long langId )
        throws ServiceException
    {
        IContext context = adminService.getContext( storeId );
        IMeta meta = articleContentService.getTitleDescriptionKeywordsByArticleIdLangId( articleId, langId, null,
            context );
        return commonsContentService.getXmlMeta( meta );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IMeta getMetaPageForArticle( Long articleId, Long storeId, Long langId )
        throws ServiceException
    {
        IContext context = adminService.getContext( storeId );
        return articleContentService.getTitleDescriptionKeywordsByArticleIdLangId( articleId, langId, null, context );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Document getXmlMetaPageForCategory( Long categoryId, Long storeId, Long langId )
        throws ServiceException
    {
        IContext context = adminService.getContext( storeId );
        IMeta meta = categoryContentService.getTitleDescriptionKeywordsByCategoryIdLangId( categoryId, langId, null,
            context );
        return commonsContentService.getXmlMeta( meta );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IMeta getMetaPageForCategory( Long categoryId, Long storeId, Long langId )
        throws ServiceException
    {
        IContext context = adminService.getContext( storeId );
        return categoryContentService.getTitleDescriptionKeywordsByCategoryIdLangId( categoryId, langId, null, context );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Document getXmlMetaPageForPublication( Long publicationId, Long storeId, Long langId )
        throws ServiceException
    {
        IContext context = adminService.getContext( storeId );

        // Publication meta is the meta of its first category valid in the language, the same
        // category getHomePage renders. The result is null when there is none.
        Document xmlMetaDocument = null;

        Long categoryId = publicationContentService.getFirstCategoryIdByPublicationIdLangId( publicationId, langId,
            context );
        if ( categoryId != null )
        {
            IMeta meta = categoryContentService.getTitleDescriptionKeywordsByCategoryIdLangId( categoryId, langId, null,
                context );
            xmlMetaDocument = commonsContentService.getXmlMeta( meta );
        }
        return xmlMetaDocument;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IMeta getMetaPageForPublication( Long publicationId, Long storeId, Long langId )
        throws ServiceException
    {
        IContext context = adminService.getContext( storeId );

        // Same rule as the XML variant: the first valid category supplies the meta, and the result
        // is null when there is none.
        IMeta meta = null;

        Long categoryId = publicationContentService.getFirstCategoryIdByPublicationIdLangId( publicationId, langId,
            context );
        if ( categoryId != null )
        {
            meta = categoryContentService.getTitleDescriptionKeywordsByCategoryIdLangId( categoryId, langId, null,
                context );
        }
        return meta;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Document getXmlActiveLanguageForPublication( Long publicationId, Long storeId, Long langId )
        throws ServiceException
    {
        IContext context = adminService.getContext( storeId );
        return publicationContentService.getXmlActiveLanguageByPublicationIdLangId( publicationId, langId, context );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ILanguage> getActiveLanguageForPublication( Long publicationId, Long storeId, Long langId )
        throws ServiceException
    {
        IContext context = adminService.getContext( storeId );
        return publicationContentService.getActiveLanguageByPublicationIdLangId( publicationId, langId, context );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Document getXmlBreadcrumbForCategory( Long categoryId, Long storeId, Long langId )
        throws ServiceException
    {
        IContext context = adminService.getContext( storeId );
        return categoryContentService.getXmlBreadcrumbByCategoryIdLangId( categoryId, langId, null, context );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<IItem> getBreadcrumbForCategory( Long categoryId, Long storeId, Long langId )
        throws ServiceException
    {
        IContext context = adminService.getContext( storeId );
        return categoryContentService.getBreadcrumbByCategoryIdLangId( categoryId, langId, context );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Document getXmlBreadcrumbForArticle( Long articleId, Long storeId, Long langId )
        throws ServiceException
    {
        IContext context = adminService.getContext( storeId );
        Document xmlBreadcrumbDocument = null;

        // When the article is inactive, the result is null and nothing is built.
        boolean isActiveArticle = articleContentService.isActiveArticle( articleId, langId, null, context );
        if ( isActiveArticle )
        {
            // on récupère l'id de la rubrique de l'article
            Long categoryId = articleContentService.getCategoryIdByArticleId( articleId );

            // on récupère le title, de l'article pour la langue demandée
            IMeta meta = articleContentService.getTitleDescriptionKeywordsByArticleIdLangId( articleId, langId, null,
                context );

            // on crée le XML de fil d'ariane de la rubrique.
            xmlBreadcrumbDocument = categoryContentService.getXmlBreadcrumbByCategoryIdLangId( categoryId, langId, null,
                context );

            // maintenant il faut ajouter l'article dans le XML

            // création d'une nouvel instance d'objets XPath via une fabrique
            XPathFactory fabrique = XPathFactory.newInstance();
            // environnement XPath
            XPath environnement = fabrique.newXPath();
            // l'expression XPath de la requete
            XPathExpression expression = null;
            // le noeud contenant le fil d'ariane
            Node breadcrumbNode = null;
            try
            {
                // The category breadcrumb document must have a root element named breadcrumb. The
                // article entry is then added to that node.
                expression = environnement.compile( "/breadcrumb" );
                // on localise le noeud breadcrumb
                breadcrumbNode = ( Node ) expression.evaluate( xmlBreadcrumbDocument, XPathConstants.NODE );
            }
            catch ( XPathExpressionException e )
            {
                LOG.error( "l'évaluation de la requête XPath : ", e );
                throw new ServiceException( "l'évaluation de la requête XPath : ", e );
            }
            // The article is appended after the category entries, so it always ends the trail. It
            // is built as article containing id and then title, e.g. article 42 gives
            // <article><id>42</id><title>…</title></article>.
            Element article = xmlBreadcrumbDocument.createElement( "article" );
            breadcrumbNode.appendChild( article );

            Element id = xmlBreadcrumbDocument.createElement( "id" );
            article.appendChild( id );
            id.setTextContent( articleId.toString() );

            Element titleElement = xmlBreadcrumbDocument.createElement( "title" );
            article.appendChild( titleElement );
            // The title comes from the article meta for the requested language.
            titleElement.setTextContent( meta.getTitle() );
        }
        else
        {
            LOG.warn( "L'article " + articleId + " n'est pas actif à la date de surf (" +
                Converter.dateTimeToString( context.getDate() ) + ") pour la langue " + langId );
        }
        return xmlBreadcrumbDocument;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<IItem> getBreadcrumbForArticle( Long articleId, Long storeId, Long langId )
        throws ServiceException
    {
        IContext context = adminService.getContext( storeId );
        // The result stays null when the article is inactive, not an empty list.
        List<IItem> items = null;

        boolean isActiveArticle = articleContentService.isActiveArticle( articleId, langId, null, context );
        if ( isActiveArticle )
        {
            // on récupère l'id de la rubrique de l'article
            Long categoryId = articleContentService.getCategoryIdByArticleId( articleId );

            items = categoryContentService.getBreadcrumbByCategoryIdLangId( categoryId, langId, context );

            // on récupère le title, de l'article pour la langue demandée
            IMeta meta = articleContentService.getTitleDescriptionKeywordsByArticleIdLangId( articleId, langId, null,
                context );

            // The article entry carries the URL rewrite value from the article meta, so links to
            // it can follow the same rewriting as the category entries.
            IItem item = new Item();
            item.setType( ItemType.ARTICLE );
            item.setId( articleId );
            item.setTitle( meta.getTitle() );
            item.setUrlRewrite( meta.getUrlRewrite() );

            // The list returned by the category service is extended in place with the article as
            // its last entry, so that list has to accept additions.
            items.add( item );
        }
        else
        {
            LOG.warn( "L'article " + articleId + " n'est pas actif à la date de surf (" +
                Converter.dateTimeToString( context.getDate() ) + ") pour la langue " + langId );
        }
        return items;
    }

    /**
     * Permet de récupérer le contenu html d'une page d'une rubrique.
     * 
     * @param publicationId
     *            l'id de la publication
     * @param categoryId
     *            l'id de la rubrique
     * @param langId
     *            l'id de la langue
     * @param rewriteActivate
     *            indicateur active la réécriture des URLs
     * @param context
     *            le context
     * @param parameters
     *            la Map des paramètres
     * @return le contenu html
     * @throws ServiceException
     *             si la récupération de la page a échouée
     */
    protected String getCategoryPage( Long publicationId, Long categoryId, Long langId, boolean rewriteActivate,
                                      IContext context, Map<String, String> parameters )
        throws ServiceException
    {
        String html = null;

        // Same rule for categories: an inactive category yields a null page and only a warning.
        boolean isActiveCategory = categoryContentService.isActiveCategory( categoryId, langId, null, context );

        if ( isActiveCategory )
        {
            // on récupère le title, description et keywords de la rubrique pour la langue demandée
            // pour ajouter ces balises <meta> au XML de fusion
            IMeta meta = categoryContentService.getTitleDescriptionKeywordsByCategoryIdLangId( categoryId, langId,
                null, context );

            // on crée le document XML de fusion.
            Document xmlFusionDocument = getXmlFusion( publicationId, categoryId, langId, rewriteActivate, context,
                parameters, meta );

            // on ajoute les éléments spécifiques à la rubrique dans le XML de fusion
            categoryContentService.addElementsToXmlFusion( categoryId, langId, null, context, xmlFusionDocument );

            // on récupère le template xsl de la rubrique
            Templates xslTemplate = categoryContentService.getXslTemplateByCategoryId( categoryId, context );

            // The section stays null until the XSLT step succeeds; any failure there is rethrown.
            String htmlSection = null;

            if ( LOG.isDebugEnabled() )
            {
                LOG.debug( "rubrique id  : " + categoryId );
                LOG.debug( "langue id    : " + langId );
                LOG.debug( "date de surf : " + Converter.dateTimeToString( context.getDate() ) );
                try
                {
                    LOG.debug( "XML envoyé au gabarit :" );
                    LOG.debug( Converter.domToString( xmlFusionDocument, true ) );
                }
                catch ( Exception e )
                {
                    LOG.warn( "la convertion d'un objet DOM vers un objet String a échoué" );
                }
            }

            // on effectue la transformation XSLT
            try
            {
                htmlSection = Transformer.getHtmlContent( xmlFusionDocument, xslTemplate );
            }
            catch ( Exception e )
            {
                LOG.error( "La transformation entre le XML de fusion et le gabarit XSL de la rubrique " + categoryId +
                    " a échoué : ", e );
                throw new ServiceException( "La transformation entre le XML de fusion et le gabarit XSL de la rubrique " +
                    categoryId + " a échoué : ", e );
            }

            if ( LOG.isDebugEnabled() )
            {
                LOG.debug( "Résultat de la transformation :" );
                LOG.debug( htmlSection );
            }
            // Same two-stage rendering as for articles: the category template gives the section,
            // then the publication template gives the whole page.
            html = getHtmlPageContent( publicationId, xmlFusionDocument, htmlSection, rewriteActivate, context );
        }
        else
        {
            LOG.warn( "La rubrique " + categoryId + " n'est pas active à la date de surf (" +
                Converter.dateTimeToString( context.getDate() ) + ") pour la langue " + langId );
        }

        return html;
    }

    /**
     * Permet la récupération et la création du document XML de fusion.
     * 
     * @param publicationId
     *            l'id de la publication
     * @param categoryId
     *            l'id de la rubrique
     * @param langId
     *            l'id de la langue
     * @param rewriteActivate
     *            indicateur active la réécriture des URLs
     * @param context
     *            le context
     * @param parameters
     *            la Map des paramètres
     * @param meta
     *            les balises meta title, description et keywords
     * @return le document.
     * @throws ServiceException
     *             si la récupération a échouée
     */
    protected Document getXmlFusion( Long publicationId, Long categoryId, Long langId, boolean rewriteActivate,
                                     IContext context, Map<String, String> parameters, IMeta meta )
        throws ServiceException
    {
        // la map des documents XML à ajouter dans la fusion
        Map<String, Document> xmlDocuments = new HashMap<String, Document>();

        // Each sub-document is stored under a fixed key, and the common service receives them
        // through this map. A HashMap gives no order among the four entries, so nothing may rely
        // on the order they were put in. The current ids are the only entry fetched without the
        // context.
        xmlDocuments.put( "xmlCurrentIds", categoryContentService.getXmlCurrentIdsByPublicationIdCategoryIdLangId(
            publicationId, categoryId, langId ) );
        xmlDocuments.put( "xmlActiveLanguage", publicationContentService.getXmlActiveLanguageByPublicationIdLangId(
            publicationId, langId, context ) );
        xmlDocuments.put( "xmlMenu", categoryContentService.getXmlMenuByPublicationIdLangId( publicationId, langId,
            context ) );
        // The breadcrumb is built from the category id. For an article page this is the article's
        // category, so the article itself is not in this part of the fusion.
        xmlDocuments.put( "xmlBreadcrumb", categoryContentService.getXmlBreadcrumbByCategoryIdLangId( categoryId,
            langId, null, context ) );

        // on crée le document XML de fusion
        return commonsContentService.getXmlFusion( meta, parameters, xmlDocuments, rewriteActivate, context );
    }

    /**
     * Permet de récupérer le contenu html d'une page.
     * 
     * @param publicationId
     *            l'id de la publication
     * @param xmlFusionDocument
     *            le XML de fusion
     * @param htmlSection
     *            le contenu de la section de la page
     * @param rewriteActivate
     *            indicateur active la réécriture des URLs
     * @param context
     *            le contexte de la requête
     * @return le contenu html
     * @throws ServiceException
     *             si la récupération du contenu a échouée
     */
    protected String getHtmlPageContent( Long publicationId, Document xmlFusionDocument, String htmlSection,
                                         boolean rewriteActivate, IContext context )
        throws ServiceException
    {

        // on récupère le template xsl de la publication
        Templates xslTemplate = publicationContentService.getXslTemplateByPublicationId( publicationId, context );

        // The page template is chosen by publication, while the section template was chosen by
        // category or article. The rewrite flag only takes effect at this final stage.
        return commonsContentService.getHtmlPageContent( xmlFusionDocument, xslTemplate, htmlSection, rewriteActivate,
            context );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Long getDefaultLanguageIdForPublication( Long publicationId, Long storeId )
        throws ServiceException
    {
        return publicationContentService.getDefaultLanguageIdForPublication( publicationId );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Long getDefaultLanguageIdForArticle( Long articleId, Long storeId )
        throws ServiceException
    {
        return publicationContentService.getDefaultLanguageIdForArticle( articleId );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Long getDefaultLanguageIdForCategory( Long categoryId, Long storeId )
        throws ServiceException
    {
        return publicationContentService.getDefaultLanguageIdForCategory( categoryId );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Long getPublicationIdForArticle( Long articleId )
        throws ServiceException
    {
        return publicationContentService.getPublicationIdForArticle( articleId );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Long getPublicationIdForCategory( Long categoryId )
        throws ServiceException
    {
        return publicationContentService.getPublicationIdForCategory( categoryId );
    }
}
