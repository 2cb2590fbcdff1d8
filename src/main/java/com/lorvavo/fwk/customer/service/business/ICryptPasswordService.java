package com.lorvavo.fwk.customer.service.business;

import com.lorvavo.fwk.common.exception.ServiceException;

/**
 * Service servant ? crypter le mot de passe.
 */
public interface ICryptPasswordService {

    /**
     * Retourne le mot de passe encrypt?.
     * 
     * @param password
     * @return
     * @throws ServiceException
     */
    public String getCryptPassword(String password) throws ServiceException;

    /**
     * Retourne un mot de passe g?n?r? al?atoirement.
     * 
     * @param nbMotDePasse
     * @param caracExpReg
     * @return
     * @throws ServiceException
     */
    public String generatePassword(int nbMotDePasse,
            String caracExpReg) throws ServiceException;
}
