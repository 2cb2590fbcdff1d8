/*
 * Hashes passwords with a MessageDigest algorithm named by the injected cryptageType, and builds
 * random passwords from characters that pass a caller's regular expression. getCryptPassword
 * encodes the password as UTF-8, digests it and returns the bytes as a hex string from
 * Converter.byteToHexaString. Digest failures are logged and rethrown as ServiceException.
 * setCryptageType must be called before the first hash, because the algorithm name is read on
 * every call.
 */
package com.lorvavo.fwk.customer.service.business.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Converter;
import com.lorvavo.fwk.customer.service.business.ICryptPasswordService;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CryptPasswordServiceImpl implements ICryptPasswordService {

    private static final Log log = LogFactory.getLog(CryptPasswordServiceImpl.class);
    /**
     * Nom de l'algorithme de hachage passe a MessageDigest.
     */
    protected String cryptageType;

    public void setCryptageType(String cryptageType) {
        this.cryptageType = cryptageType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String generatePassword(int sizePassword,
            String caracExpReg) throws ServiceException {
        String result = null;
        int nbCaractres = 0;
        // Each pass draws one char code from 0 to 376 and keeps it only if the one-character
        // string fully matches caracExpReg, since String.matches tests the whole string.
        SecureRandom r = new SecureRandom();
        StringBuffer chain = new StringBuffer();
        // A sizePassword of zero or less returns an empty string. For a positive size, the loop
        // ends only once that many matches are found, so caracExpReg must accept at least one
        // character in that range.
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
        String resultat = null;
        byte[] digest = null;

        try {
            MessageDigest md = MessageDigest.getInstance(cryptageType);
            // A null password throws NullPointerException here, outside the caught exceptions. An
            // algorithm name that MessageDigest does not know lands in the
            // NoSuchAlgorithmException branch.
            digest = md.digest(password.getBytes("UTF-8"));
        }
        catch (NoSuchAlgorithmException e) {
            log.error(
                    "[erreur] MotDePasse.hasherMotDePasse : Algorithme de Hashage non support\u00e9",
                    e);
            throw new ServiceException("Algorithme de Hashage non support\u00e9", e);
        }
        catch (UnsupportedEncodingException e) {
            log.error("[erreur] MotDePasse.hasherMotDePasse : UnsupportedEncodingException", e);
            throw new ServiceException("UnsupportedEncodingException", e);
        }

        if (digest != null) {
            resultat = Converter.byteToHexaString(digest);
        }
        return resultat;
    }
}
