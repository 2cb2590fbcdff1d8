package com.lorvavo.fwk.web.content.controller;

import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.common.tool.Converter;
import com.lorvavo.fwk.web.content.action.IPushProduitAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.TransformerException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;
import org.w3c.dom.Document;

/**
 * <p>
 * Classe du push produit.
 * </p>
 */
public class PushProduitController {
    private static final Log LOG = LogFactory.getLog(PushProduitController.class);

    /** Type des catalogEntry solr correspondant aux produits. */
    protected static final String PRODUCT_TYPE = "PRODUIT";

    protected IPushProduitAction pushProduitAction;

    /**
     * Setter.
     * 
     * @param pushProduitAction
     *            action du push produit
     */
    public void setPushProduitAction(IPushProduitAction pushProduitAction) {
        this.pushProduitAction = pushProduitAction;
    }

    /**
     * Methode qui recupere les produits a afficher par le push produit a partir du type dynamic de push produit.
     *
     * @param req
     *            servlet request
     * @param res
     *            servlet response
     * @param randomSelect
     *            vrai si selection aleatoire des produits a afficher, faux sinon
     * @param numberToSelect
     *            nombre de produits a afficher par le push produit
     * @param q
     *            mots clefs
     * @param fq
     *            filtres
     * @param sort
     *            tri
     * @param catalogId
     *            catalogue
     * @return toujours null, le XML est ecrit directement dans la reponse
     * @throws ControllerException
     *             echec
     */
    @RequestMapping(method = RequestMethod.GET, params = "pushType=dynamic")
    public ModelAndView getDynamicData(HttpServletRequest req, HttpServletResponse res,
            @RequestParam(required = false, defaultValue = "false") Boolean randomSelect,
            @RequestParam(required = false, defaultValue = "1") Integer numberToSelect,
            @RequestParam(required = false) String q, @RequestParam(required = false) List<String> fq,
            @RequestParam(required = false) String sort, @RequestParam(required = false) Long catalogId)
            throws ControllerException {

        // Set before getWriter() because the servlet API ignores charset changes made after the
        // writer has been obtained.
        res.setContentType("text/xml");
        Long langId = (Long) req.getAttribute("langId");
        Long storeId = (Long) req.getAttribute("storeId");
        // An explicit catalogId request parameter takes precedence. The request attribute is only
        // the fallback.
        if (catalogId == null) {
            catalogId = (Long) req.getAttribute("catalogId");
        }
        List<ICatalogEntry> ecList = null;
        // With no catalog from either source, no search runs and ecList stays null. It is still
        // passed to getXML and a response is still written.
        if (catalogId != null) {
            try {
                ecList = pushProduitAction.getValidCatalogEntriesFromSolr(catalogId, q, fq, sort,
                        numberToSelect, randomSelect, storeId, langId, PRODUCT_TYPE);
            } catch (ActionException e) {
                // Failures are logged, not rethrown. The client still receives whatever getXML
                // produces, not an error status.
                LOG.error("[PUSHPRODUIT] Erreur lors de la récupération de la liste des produits a afficher ", e);
            }
        }
        try {
            res.getWriter().print(getXML(ecList, storeId, langId));
        } catch (IOException e) {
            LOG.error("Erreur lors de l'écriture du XML ", e);

        }
        // Returning null with the response as a parameter tells Spring MVC the response was
        // already handled, so no view is resolved.
        return null;

    }

    /**
     * <p>
     * Methode qui recupere les produits a afficher par le push produit a partir du type manual de push produit.
     * </p>
     * @param idList
     *            idList
     * @param req
     *            servlet request
     * @param res
     *            servlet response
     * @param randomSelect
     *            vrai si selection aleatoire des produits a afficher, faux sinon
     * @param numberToSelect
     *            nombre de produits a afficher par le push produit
     * @return toujours null, le XML est ecrit directement dans la reponse
     * @throws ControllerException
     *             echec
     */
    @RequestMapping(method = RequestMethod.GET, params = "pushType=manual")
    public ModelAndView getManuelData(String idList, HttpServletRequest req, HttpServletResponse res,
            @RequestParam(required = false, defaultValue = "false") Boolean randomSelect,
            @RequestParam(required = false, defaultValue = "1") Integer numberToSelect)
            throws ControllerException {
        res.setContentType("text/xml");

        Long langId = (Long) req.getAttribute("langId");
        Long storeId = (Long) req.getAttribute("storeId");
        List<String> bizList = new ArrayList<String>();
        // A null idList leaves bizList empty, and the action is still called with it.
        if (idList != null) {
            String[] ids = idList.split(";");
            for (int i = 0; i < ids.length; i++) {
                // Empty ids are dropped. For example, ";a;;b" splits into ["", "a", "", "b"] and
                // yields [a, b]. Trailing empties are already removed by split.
                if (!"".equals(ids[i])) {
                    bizList.add(ids[i]);
                }
            }
        }
        List<ICatalogEntry> ecList = null;
        try {
            // Same error policy as the dynamic mapping: a failure leaves ecList null and the XML
            // is still written.
            ecList = pushProduitAction.getValidCatalogEntriesFromBizList(bizList, numberToSelect,
                    randomSelect, storeId, langId);
        } catch (ActionException e) {
            LOG.error("[PUSHPRODUIT] Erreur lors de la récupération de la liste des produits a afficher ", e);
        }
        try {
            res.getWriter().print(getXML(ecList, storeId, langId));
        } catch (IOException e) {
            LOG.error("Erreur lors de l'écriture du XML ", e);
        }
        return null;
    }

    /**
     * Methode qui retourne la chaine de caractere representant le xml de la liste des bizId a afficher.
     */
    protected String getXML(List<ICatalogEntry> ecList, Long storeId, Long langId) {
        // Starts empty so every failure path returns "" and never null. Printing it sends an empty
        // body.
        String result = "";
        Document document = null;
        try {
            document = pushProduitAction.getXMLFromCatalogEntryList(ecList, storeId, langId);

        } catch (ActionException e) {
            // An action failure leaves document null, so the method returns the empty string.
            LOG.error(
                    "[PUSHPRODUIT] Erreur lors de la construction du xml représentant la liste des produits a afficher ",
                    e);
        }
        if (document != null) {
            try {
                result += Converter.domToString(document, false);
                // The document is only serialized a second time when debug logging is on.
                if (LOG.isDebugEnabled()) {
                    LOG.debug("--- push produits");
                    LOG.debug(Converter.domToString(document, true));
                    LOG.debug("---");
                }
            } catch (TransformerException e) {
                LOG.error(
                        "[PUSHPRODUIT] Erreur lors de la convertion du xml représentant la liste des produits en String ",
                        e);
            }
        }
        return result;
    }
}
