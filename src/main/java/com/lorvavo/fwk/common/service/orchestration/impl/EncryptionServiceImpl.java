package com.lorvavo.fwk.common.service.orchestration.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.service.orchestration.IEncryptionService;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EncryptionServiceImpl implements IEncryptionService {

    private static final Log LOG = LogFactory.getLog(EncryptionServiceImpl.class);

    private Key secretKey;

    public void setKey(String key) {

        if (LOG.isDebugEnabled()) {
            LOG.debug("clé de cryptage : ****");
        }

        secretKey = new SecretKeySpec(key.getBytes(), "Blowfish");
    }

    @Override
    public byte[] getEncryptedData(byte[] data) throws ServiceException {

        byte[] encryptedData = null;

        try {
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            encryptedData = cipher.doFinal(data);

            return encryptedData;
        } catch (NoSuchAlgorithmException e) {
            throw new ServiceException("le cryptage de la donnée a échoué", e);
        } catch (NoSuchPaddingException e) {
            throw new ServiceException("le cryptage de la donnée a échoué", e);
        } catch (InvalidKeyException e) {
            throw new ServiceException("le cryptage de la donnée a échoué", e);
        } catch (IllegalBlockSizeException e) {
            throw new ServiceException("le cryptage de la donnée a échoué", e);
        } catch (BadPaddingException e) {
            throw new ServiceException("le cryptage de la donnée a échoué", e);
        }
    }

    @Override
    public byte[] getEncryptedData(String data) throws ServiceException {
        return getEncryptedData(data.getBytes());
    }

    @Override
    public byte[] getDecryptedData(byte[] data) throws ServiceException {

        byte[] decryptedData = null;

        try {
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            decryptedData = cipher.doFinal(data);
            return decryptedData;
        } catch (NoSuchAlgorithmException e) {
            throw new ServiceException("le décryptage de la donnée a échoué", e);
        } catch (NoSuchPaddingException e) {
            throw new ServiceException("le décryptage de la donnée a échoué", e);
        } catch (InvalidKeyException e) {
            throw new ServiceException("le décryptage de la donnée a échoué", e);
        } catch (IllegalBlockSizeException e) {
            throw new ServiceException("le décryptage de la donnée a échoué", e);
        } catch (BadPaddingException e) {
            throw new ServiceException("le décryptage de la donnée a échoué", e);
        }
    }

    @Override
    public byte[] getDecryptedData(String data) throws ServiceException {
        return getDecryptedData(data.getBytes());
    }

}
