/*
 * Implements ICryptPasswordService without hashing. getCryptPassword returns the password exactly
 * as given. generatePassword builds random passwords the same way as CryptPasswordServiceImpl,
 * keeping draws from char codes 0 to 376 that match caracExpReg.
 */
package com.lorvavo.fwk.customer.service.business.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.customer.service.business.ICryptPasswordService;

import java.security.SecureRandom;

public class NoCryptPasswordServiceImpl implements ICryptPasswordService {

    /**
     * {@inheritDoc}
     */
    @Override
    public String generatePassword(int sizePassword,
            String caracExpReg) throws ServiceException {
        String result = null;
        int nbCaractres = 0;
        SecureRandom r = new SecureRandom();
        StringBuffer chain = new StringBuffer();
        // The loop ends only after sizePassword matches, so a positive size needs a pattern that
        // accepts some character in that range. A size of zero or less gives an empty string.
        while (nbCaractres < sizePassword) {
            result = String.valueOf((char) r.nextInt(377));
            if (result.matches(caracExpReg) == true) {
                chain.append(result);
                nbCaractres++;
            }
        }
        return chain.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getCryptPassword(String password) throws ServiceException {

        return password;
    }
}
