package com.lorvavo.fwk.relay.dao.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.relay.dao.IRelayDao;
import com.lorvavo.fwk.relay.entity.impl.TransporteurServiceEntity;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Converts Spring's DataAccessException into DaoException, so callers only handle DaoException.
 */
public class RelayDaoImpl extends SqlMapClientDaoSupport implements IRelayDao {

	/**
	 * @see IRelayDao#findTransporterServiceByServiceTransportId(Long)
	 */
	@Override
	public TransporteurServiceEntity findTransporterServiceByServiceTransportId(Long serviceTransportId)
			throws DaoException {
		try {
			// The transporter of the service transport zone, with its serviceBean; null when the
			// zone is unknown.
			return (TransporteurServiceEntity) getSqlMapClientTemplate().queryForObject(
					"selectTransporterServiceByServiceTransportId", serviceTransportId);
		}
		catch (DataAccessException e) {
			throw new DaoException(e);
		}
	}
}
