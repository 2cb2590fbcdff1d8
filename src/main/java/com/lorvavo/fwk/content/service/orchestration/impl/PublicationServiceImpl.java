/*
 * Looks up publication ids for a language and store by delegating to the injected publication
 * content service. A ServiceException from that service is logged with the language id and
 * rethrown as a new ServiceException that keeps the original as its cause.
 * setPublicationContentService must be called before any lookup, since the field otherwise stays
 * null.
 */
package com.lorvavo.fwk.content.service.orchestration.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.content.service.business.IPublicationContentService;
import com.lorvavo.fwk.content.service.orchestration.IPublicationService;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Cette classe est une implementation de l'interface {@link IPublicationService}
 */
public class PublicationServiceImpl implements IPublicationService {

    private static final Log LOG = LogFactory.getLog(PublicationServiceImpl.class);

    private IPublicationContentService publicationContentService;

    @Override
    public List<Long> getPublicationsByLangAndStoreId(Long langId, Long storeId) throws ServiceException {
        // The list is returned exactly as the service gives it, so an empty or null result passes
        // through unchanged.
        List<Long> publicationIdList = null;
        try {
            publicationIdList = this.publicationContentService.getPublicationsIdsByLandIdAndStoreId(storeId, langId);
            return publicationIdList;
        } catch (ServiceException e) {
            LOG.error("la récupération des identifiants de publication associé à la langue " + langId + " a échoué : ", e);
            throw new ServiceException("la récupération des identifiants de publication associé à la langue " + langId + " a échoué : ", e);
        }
    }

    public void setPublicationContentService(IPublicationContentService publicationContentService) {
        this.publicationContentService = publicationContentService;
    }

}
