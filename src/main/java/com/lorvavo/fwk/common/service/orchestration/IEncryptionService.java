/*
 * Declares symmetric encryption and decryption of byte arrays and strings, each returning bytes
 * and reporting failures as ServiceException.
 */
package com.lorvavo.fwk.common.service.orchestration;

import com.lorvavo.fwk.common.exception.ServiceException;

public interface IEncryptionService {

    public byte[] getEncryptedData(byte[] data) throws ServiceException;

    public byte[] getEncryptedData(String data) throws ServiceException;

    public byte[] getDecryptedData(byte[] data) throws ServiceException;

    public byte[] getDecryptedData(String data) throws ServiceException;
}
