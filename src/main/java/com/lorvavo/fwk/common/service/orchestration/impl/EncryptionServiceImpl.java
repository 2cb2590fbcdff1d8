/*
 * Encrypts and decrypts bytes with AES in GCM mode under one key held in a field. setKey is the
 * only method that sets that key, so it must run before either operation. Each encryption outputs
 * a 12-byte IV followed by the ciphertext and its 16-byte tag, and decryption reads that same
 * layout back. The String overloads turn text into bytes with the platform default charset and
 * delegate to the byte-array methods. Checked crypto failures, and on decryption an
 * IllegalArgumentException, are wrapped in a ServiceException.
 */
package com.lorvavo.fwk.common.service.orchestration.impl;

import com.google.common.primitives.Bytes;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.service.orchestration.IEncryptionService;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EncryptionServiceImpl implements IEncryptionService {

    private static final Log LOG = LogFactory.getLog(EncryptionServiceImpl.class);

    /**
     * Null until setKey is called; shared by every call on this instance.
     */
    private Key secretKey;

    /**
     * The SHA-256 digest is always 32 bytes, so any text yields a 256-bit key: a 5-character and a
     * 100-character password give keys of the same size. The same text always gives the same key,
     * so two instances set with that text can read each other's output.
     */
    public void setKey(String key) {

        if (LOG.isDebugEnabled()) {
            // The key value is masked so it never reaches the log.
            LOG.debug("clé de cryptage : ****");
        }

        // AES takes a key of 16, 24 or 32 bytes: a key of any length gives its SHA-256
        try {
            secretKey = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes()), "AES");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this checked exception is turned into
            // an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public byte[] getEncryptedData(byte[] data) throws ServiceException {

        byte[] encryptedData = null;

        try {
            // AES/GCM, with an IV drawn for each message and put before the encrypted data
            byte[] iv = new byte[12];
            // GCM needs a fresh IV for each message under the same key; a random one also makes
            // two encryptions of the same data differ.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // With a 128-bit tag, the output is 12 + data.length + 16 bytes; 5 bytes of input give
            // 33 bytes.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
            // The IV goes first so getDecryptedData can read it at offset 0 without storing it
            // anywhere else.
            encryptedData = Bytes.concat(iv, cipher.doFinal(data));

            return encryptedData;
        } catch (NoSuchAlgorithmException e) {
            throw new ServiceException("le cryptage de la donnée a échoué", e);
        } catch (NoSuchPaddingException e) {
            throw new ServiceException("le cryptage de la donnée a échoué", e);
        } catch (InvalidKeyException e) {
            throw new ServiceException("le cryptage de la donnée a échoué", e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new ServiceException("le cryptage de la donnée a échoué", e);
        } catch (IllegalBlockSizeException e) {
            throw new ServiceException("le cryptage de la donnée a échoué", e);
        } catch (BadPaddingException e) {
            throw new ServiceException("le cryptage de la donnée a échoué", e);
        }
    }

    @Override
    public byte[] getEncryptedData(String data) throws ServiceException {
        // Uses the platform default charset, so decrypting the result gives these bytes, not the
        // string itself.
        return getEncryptedData(data.getBytes());
    }

    @Override
    public byte[] getDecryptedData(byte[] data) throws ServiceException {

        byte[] decryptedData = null;

        try {
            // the first 12 bytes are the IV; data that was altered fails its tag check
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Reads the IV from bytes 0 to 11; the 128-bit tag length must match the one used when
            // encrypting.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, data, 0, 12));
            // Everything after byte 12 is ciphertext plus tag: 33 bytes in leave 21, which decrypt
            // to 5 plain bytes.
            decryptedData = cipher.doFinal(data, 12, data.length - 12);
            return decryptedData;
        } catch (NoSuchAlgorithmException e) {
            throw new ServiceException("le décryptage de la donnée a échoué", e);
        } catch (NoSuchPaddingException e) {
            throw new ServiceException("le décryptage de la donnée a échoué", e);
        } catch (InvalidKeyException e) {
            throw new ServiceException("le décryptage de la donnée a échoué", e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new ServiceException("le décryptage de la donnée a échoué", e);
        } catch (IllegalArgumentException e) {
            // data shorter than its IV
            throw new ServiceException("le décryptage de la donnée a échoué", e);
        } catch (IllegalBlockSizeException e) {
            throw new ServiceException("le décryptage de la donnée a échoué", e);
        } catch (BadPaddingException e) {
            // GCM reports a failed tag check as AEADBadTagException, a subclass of
            // BadPaddingException, so altered data or a wrong key ends here.
            throw new ServiceException("le décryptage de la donnée a échoué", e);
        }
    }

    @Override
    public byte[] getDecryptedData(String data) throws ServiceException {
        // The string's default-charset bytes are read as the IV-prefixed layout that
        // getEncryptedData produces.
        return getDecryptedData(data.getBytes());
    }

}
