package com.lorvavo.fwk.relay.service.business.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.handler.spring.ApplicationContextHolder;
import com.lorvavo.fwk.relay.dao.IRelayDao;
import com.lorvavo.fwk.relay.entity.impl.TransporteurServiceEntity;
import com.lorvavo.fwk.relay.service.business.IGatewayRelayService;
import com.lorvavo.fwk.relay.service.business.IRelayBizService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;

/**
 * Loads the transporter of a service transport and attaches the relay gateway its serviceBean
 * names, looked up by bean name in the Spring context on each call.
 */
public class RelayBizServiceImpl implements IRelayBizService {

	private static final Log LOG = LogFactory.getLog(RelayBizServiceImpl.class);

	protected IRelayDao relayDao;

	public void setRelayDao(IRelayDao relayDao) {
		this.relayDao = relayDao;
	}

	@Override
	public TransporteurServiceEntity getTransporterServiceByServiceTransportId(Long serviceTransportId)
			throws ServiceException {
		TransporteurServiceEntity transporteurService = null;
		try {
			transporteurService = relayDao.findTransporterServiceByServiceTransportId(serviceTransportId);
		} catch (DaoException e) {
			throw new ServiceException("Erreur de recuperation du transporteur du service transport " + serviceTransportId, e);
		}
		// A transporter without a serviceBean, or whose bean is not a relay gateway, is returned
		// without gateway and only logged.
		if (transporteurService != null) {
			if (transporteurService.getServiceBean() != null) {
				try {
					transporteurService.setGatewayService(ApplicationContextHolder.getContext().getBean(
							transporteurService.getServiceBean(), IGatewayRelayService.class));
				} catch (BeansException e) {
					LOG.error("ERROR : chargement de la passerelle points relais " + transporteurService.getServiceBean(), e);
				}
			} else {
				LOG.error("ERROR : pas de passerelle points relais pour le transporteur "
						+ transporteurService.getTransporterId());
			}
		}
		return transporteurService;
	}
}
