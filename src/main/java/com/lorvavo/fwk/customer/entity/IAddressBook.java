package com.lorvavo.fwk.customer.entity;

import java.util.List;

/**
 * Entité persistante repésentant un interlocuteur
 */
public interface IAddressBook {

    /**
     * @return Retourne la propriété addressBookId,
     *          identifiant de l'interlocuteur.
     */
    Long getAddressBookId();

    /**
     * @return Retourne la propriété wordingAddressBook,
     *          libellé de l'interlocuteur.
     */
    String getWordingAddressBook();

    /**
     * @return Retourne la propriété addressBookTypeId,
     *          identifiant du type de l'interlocuteur
     */
    Long getAddressBookTypeId();

    /**
     * @return La liste des adresses de l'interlocuteur
     */
    List<IAddressCustomer> getAddresses();
}
