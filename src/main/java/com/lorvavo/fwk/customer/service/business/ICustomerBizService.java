package com.lorvavo.fwk.customer.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.customer.entity.IAddressBook;
import com.lorvavo.fwk.customer.entity.IAddressCustomer;
import com.lorvavo.fwk.customer.entity.ICardFidelity;
import com.lorvavo.fwk.customer.entity.ICardFidelityType;
import com.lorvavo.fwk.customer.entity.ICodeCivility;
import com.lorvavo.fwk.customer.entity.ICodeProfession;
import com.lorvavo.fwk.customer.entity.ICustomer;
import com.lorvavo.fwk.customer.entity.ILogin;
import com.lorvavo.fwk.customer.entity.IProfil;
import com.lorvavo.fwk.customer.entity.IWishList;
import com.lorvavo.fwk.customer.entity.IWishProduct;

import java.util.List;
import java.util.Map;

/**
 * Service de gestion des clients.
 */
public interface ICustomerBizService {

    // //////////////////////////////////////////////
    // ////////////// CHECK LOGIN ////////////////////
    // //////////////////////////////////////////////
    /**
     * Renvoi un customer sur son login ou son mot de passe.
     * 
     * @param login
     * @param password
     * @return
     * @throws ServiceException
     */
    public ICustomer getCustomerForLoginPwd(String login,
            String password) throws ServiceException;

    /**
     * M?thode qui retourne l'objet ILogin pass? en parametre pour le couple
     * login password.
     * 
     * @param login
     * @param password
     * @return
     * @throws ServiceException
     */
    public ILogin getLoginForLoginPwd(String login,
            String password) throws ServiceException;

    /**
     * M?thode qui retourne l'objet ILogin pass? en parametre pour le login
     * 
     * @param login
     * @return
     * @throws ServiceException
     */
    public ILogin getLoginForLogin(String login) throws ServiceException;

    /**
     * M?thode qui renvoie un customer sur son id.
     * 
     * @param customerId
     * @return
     * @throws ServiceException
     */
    public ICustomer getCustomerForId(Long customerId) throws ServiceException;

    // //////////////////////////////////////////////
    // ///////// APPEL DAO DE CUSTOMERDAO ////////////
    // //////////////////////////////////////////////

    /**
     * Creer un client.
     * 
     * @param customer
     * @throws ServiceException
     */
    public Long createCustomer(ICustomer customer) throws ServiceException;

    /**
     * Mettre a jour les infos d'un client.
     * 
     * @param customer
     * @throws ServiceException
     */
    public void updateCustomer(ICustomer customer) throws ServiceException;

    // //////////////////////////////////////////////
    // /////////////// LOGIN /////////////////////////
    // //////////////////////////////////////////////

    /**
     * Creer un login.
     * 
     * @param customerId
     * @param login
     * @param password
     * @param ipAdress
     * @throws ServiceException
     */
    public void createLogin(Long customerId,
            String login,
            String password,
            String ipAdress) throws ServiceException;

    /**
     * Met a jour les infos de session (date d'appel et ip).
     * 
     * @param loginId
     * @param ipAdress
     * @param sessionId
     * @throws ServiceException
     */
    public void updateLoginSession(Long loginId,
            String ipAdress,
            String sessionId) throws ServiceException;

    /**
     * M?thode permettant d'update le login sur empreinte.
     * 
     * @param loginId
     * @param newPassword
     * @throws ServiceException
     */
    public void updateNewLogin(Long loginId, String newPassword) throws ServiceException;

    // //////////////////////////////////////////////
    // //////// OPERATION SUR LOGIN ////////////////?
    // //////////////////////////////////////////////
    public ILogin getLoginById(Long loginId) throws ServiceException;

    public Boolean isLoginAlreadyExists(String login) throws ServiceException;

    // //////////////////////////////////////////////
    // //////// INFO SUR LA CARTE FID /////////////////
    // //////////////////////////////////////////////
    public ICardFidelity getCardFidelityForCustomer(Long customerId) throws ServiceException;

    // //////////////////////////////////////////////
    // ///////////// OPERATIONS SIMPLES CODES ////////?
    // //////////////////////////////////////////////
    /**
     * Retourne un ICodeCivility a partir de son id et d'une langue.
     * 
     * @param codeCivilityId
     * @param langueId
     * @param context
     * @return
     * @throws ServiceException
     */
    public ICodeCivility getCodeCivility(
            Long codeCivilityId,
            Long langueId,
            IContext context) throws ServiceException;

    /**
     * Retourne un ICodeProfession a partir de son id et d'une langue.
     * 
     * @param codeProfessionId
     * @param langueId
     * @param context
     * @return
     * @throws ServiceException
     */
    public ICodeProfession getCodeProfession(Long codeProfessionId,
            Long langueId,
            IContext context) throws ServiceException;

    /**
     * Retourne un IProfil a partir de son id et d'un storeId.
     * 
     * @param profilId
     * @param store
     * @param context
     * @return
     * @throws ServiceException
     */
    public IProfil getProfil(Long profilId, Long store, IContext context) throws ServiceException;

    public void switchLoginToOtherCustomerAccount(Long loginId, Long customerId) throws ServiceException;

    // //////////////////////////////////////////////
    // //////////////MODULE CUSTOMER////////////////?
    // //////////////////////////////////////////////
    public void loadWishListForCustomer(ICustomer customer) throws ServiceException;

    public void loadCardFidelityForCustomer(ICustomer customer) throws ServiceException;

    public void loadProductListForWishList(IWishList wishList) throws ServiceException;

    public void loadAddressBookForCustomer(ICustomer customer) throws ServiceException;

    // //////////////////////////////////////////////
    // //////OPERATIONS SUR LISTES DE CODES///////////
    // //////////////////////////////////////////////
    /**
     * Permet de recuperer la liste des codes Civilit? sous la forme d une Map
     * 
     * @param languageId
     * @param context
     * @return
     * @throws ServiceException
     */
    public Map<Long, ICodeCivility> getListOfCodeCivility(
            Long languageId,
            IContext context) throws ServiceException;

    /**
     * Permet de recuperer la liste des codes profession sous la forme d une
     * Map.
     * 
     * @param languageId
     * @param context
     * @return
     * @throws ServiceException
     */
    public Map<Long, ICodeProfession> getListOfCodeProfession(
            Long languageId,
            IContext context) throws ServiceException;

    /**
     * Permet de recuperer la liste des profils sous la forme d une Map.
     * 
     * @param storeId
     * @param context
     * @return
     * @throws ServiceException
     */
    public Map<Long, IProfil> getListOfProfil(Long storeId, IContext context) throws ServiceException;

    // //////////////////////////////////////////////
    // //////////////OPERATIONS SUR LES WISH LIST////?
    // //////////////////////////////////////////////

    /**
     * Creer une liste d'envie et la lie au client via son id
     * 
     * @param customerId
     * @param wording
     * @throws ServiceException
     */
    public IWishList createWishList(Long customerId, String wording) throws ServiceException;

    /**
     * Creer un produit de liste d'envie et le lie a sa wishList.
     * 
     * @param wishListId
     * @param wishProduct
     * @throws ServiceException
     */
    public Long createWishProduct(Long wishListId, IWishProduct wishProduct) throws ServiceException;

    /**
     * Supprime un produit de liste d'envie.
     * 
     * @param wishProductId
     * @throws ServiceException
     */
    public void deleteWishProductForWishProductId(Long wishProductId) throws ServiceException;

    /**
     * Supprime une liste d'envie, ses produits et le lien avec l'utilisateur.
     * 
     * @param wishListId
     * @throws ServiceException
     */
    public void deleteWishListForId(Long wishListId) throws ServiceException;

    /**
     * Modifie bien sur le libelle d'une liste d'envie.
     * 
     * @param wishListId
     * @param wording
     * @throws ServiceException
     */
    public void updateWishListWording(Long wishListId, String wording) throws ServiceException;

    // //////////////////////////////////////////////
    // //////////////OPERATIONS SUR LES PASSWD///////?
    // //////////////////////////////////////////////
    /**
     * Met a jour un mot de passe.
     * 
     * @param loginId
     * @param newPassword
     * @throws ServiceException
     */
    public void updateNewPassword(String loginId,
            String newPassword) throws ServiceException;

    /**
     * Permet de verifier qu un customer ne change pas d adresse source.
     * 
     * @param customerId
     * @param addressCustomerId
     * @throws ServiceException
     */
    public Boolean checkAddressForCustomer(Long customerId, Long addressCustomerId) throws ServiceException;

    // //////////////////////////////////////////////
    // ///OPERATIONS SUR LES CARNETS D ADRESSE ??///
    // //////////////////////////////////////////////
    /**
     * Retourne le carnet d'adresses correspondant au type et au
     * customer.
     * 
     * @param customerId
     * @param wordingBook
     * @throws ServiceException
     */
    public IAddressBook getAddressBook(Long customerId, String wordingBook) throws ServiceException;

    /**
     * Permet de recuperer les carnets d adresse d un customer en fonction de
     * son type.
     * 
     * @param customerId
     * @param typeId
     * @return
     * @throws ServiceException
     */
    public List<IAddressBook> getAddressBooksForAddressBookType(Long customerId, Long typeId) throws ServiceException;

    /**
     * Cree un carnet d'adresse.
     * 
     * @param customerId
     * @param wordingBook
     * @param typeId
     * @throws ServiceException
     */
    public IAddressBook createAddressBook(Long customerId, String wordingBook, Long typeId) throws ServiceException;

    /**
     * Modifie un carnet d'adresses.
     * 
     * @param addressBookId
     * @param wordingBook
     * @throws ServiceException
     */
    public void updateAddressBook(Long addressBookId, String wordingBook) throws ServiceException;

    /**
     * Supprime un carnet d'adresses.
     * 
     * @param addressBookId
     * @throws ServiceException
     */
    public void deleteAddressBook(Long addressBookId) throws ServiceException;

    /**
     * Lie une adresse a un carnet.
     * 
     * @param addressBookId
     * @param addressCustomerId
     * @param defaultAddress
     * @throws ServiceException
     */
    public void createAddressAssociation(Long addressBookId,
            Long addressCustomerId,
            Boolean defaultAddress) throws ServiceException;

    /**
     * Supprime une addresse d'un carnet.
     * 
     * @param addressAssociationId
     * @throws ServiceException
     */
    public void deleteAddressAssociation(Long addressAssociationId) throws ServiceException;

    // //////////////////////////////////////////////
    // //////////////OPERATIONS SUR ADDRESS ????////?
    // //////////////////////////////////////////////

    /**
     * Creer une addresse.
     * 
     * @param addressBookId
     * @param address
     * @throws ServiceException
     */
    public Long createAddressCustomer(Long addressBookId, IAddressCustomer address) throws ServiceException;

    /**
     * Mettre a jour les données d'une addresse.
     * 
     * @param address
     * @throws ServiceException
     */
    public void updateAddressCustomer(IAddressCustomer address) throws ServiceException;

    /**
     * Supprime une adresse d'un carnet.
     * 
     * @param addressCustomerId
     * @throws ServiceException
     */
    public void deleteAddressCustomer(Long addressCustomerId) throws ServiceException;

    /**
     * Permet de recuperer l'adresse par defaut d'un carnet d'adresse.
     * 
     * @param addressBookId
     * @return
     * @throws ServiceException
     */
    public IAddressCustomer getDefaultAddressForAddressBookId(Long addressBookId) throws ServiceException;

    /**
     * Permet de recuperer l'adresse par defaut d'un carnet d'adresse.
     * 
     * @param customerId
     * @param wordingAddressBookId
     * @return
     * @throws ServiceException
     */
    public IAddressCustomer getDefaultAddressForAddressBookWording(Long customerId,
            String wordingAddressBookId) throws ServiceException;

    /**
     * Permet de recuperer les adresses d un carnet d adresses.
     * 
     * @param addressBookId
     * @return
     * @throws ServiceException
     */
    public List<IAddressCustomer> getAddressesForAddressBookId(Long addressBookId) throws ServiceException;

    /**
     * Permet de recuperer une adresse par son Id.
     * 
     * @param customerAddressId
     * @return
     * @throws ServiceException
     */
    public IAddressCustomer getAddressForAddressId(Long customerAddressId) throws ServiceException;

    /**
     * Permet de mettre a jour une addresse comme adresse par defaut.
     * 
     * @param addressCustomerId
     * @param isDefaultAddress
     * @throws ServiceException
     */
    public void changeDefaultAddress(Long addressCustomerId,
            Boolean isDefaultAddress) throws ServiceException;

    /**
     * M?thode qui creer une carte de fidelite pour un customer.
     * 
     * @param customerId
     *            - customerId sur lequel le client
     * @param cardFidelityInfo
     *            - informations de la carte de fidelite a cree
     * @throws ServiceException
     */
    public void createCardFidelityForCustomer(Long customerId,
            ICardFidelity cardFidelityInfo) throws ServiceException;

    /**
     * Retourne un Icustomer par son ID.
     * 
     * @param customerId
     * @return
     * @throws ServiceException
     */
    public ICustomer getCustomerForIdBiz(String customerId) throws ServiceException;

    /**
     * Retourne un Icustomer par son login.
     * 
     * @param customerLogin
     * @return
     * @throws ServiceException
     */
    public ICustomer getCustomerForLogin(String customerLogin) throws ServiceException;

    /**
     * Retourne la liste des profils du client.
     * 
     * @param customerId
     * @param storeId
     * @return
     * @throws ServiceException
     */
    public List<Long> getListOfProfilsForCustomer(Long customerId, Long storeId) throws ServiceException;

    /**
     * Lie une carte de fid ? un compte client.
     * 
     * @param customerId
     *            -
     * @param cardFidelityId
     *            -
     * @throws ServiceException
     */
    public void linkCardFidelityToCustomer(Long customerId, Long cardFidelityId) throws ServiceException;

    /**
     * Retourne un type de carte.
     * 
     * @param typeCarte
     *            - le libelle du type de carte
     * @param context
     *            - le contexte environnemental
     * @return un type de carte
     * @throws ServiceException
     */
    public ICardFidelityType getCardFidelitTypeByCardTypeBiz(
            String typeCarte,
            IContext context) throws ServiceException;

    /**
     * Mettre ? jour les profils d'un customer.
     * 
     * @param customerId
     *            - id du customer
     * @param arrayOfProfilsToAdd
     *            - liste des profils ? ajouter au client
     * @throws ServiceException
     */
    public void updateProfil(Long customerId, List<Long> arrayOfProfilsToAdd) throws ServiceException;

    /**
     * Recuperer le prochain id dans la sequence de gestion des cartes de fidelite.
     * 
     * @return nextForSequenceForFidelityCard
     * @throws ServiceException
     */
    public Long getNextValSequenceForFidelityCard() throws ServiceException;

    /**
     * Retourner une liste de produit a partir de son identifiant.
     * 
     * @param wishListId
     * @return une liste de produit
     * @throws ServiceException
     */
    public IWishList getWishListForWishListId(Long wishListId) throws ServiceException;

    /**
     * Retourner une carte de fidelite a partir de son numero.
     * 
     * @param numCarte
     * @return une carte de fidelite
     * @throws ServiceException
     */
    public ICardFidelity getCardFidelityByNumBiz(String numCarte) throws ServiceException;

    /**
     * Mise a jour d'une carte de fidelite.
     * 
     * @param cardFidelity
     * @throws ServiceException
     */
    public void updateFidelityCard(ICardFidelity cardFidelity) throws ServiceException;

    /**
     * Retourner le nombre de produit dans une liste d'envie.
     * 
     * @param customerId
     * @param wishProductId
     * @throws ServiceException
     */
    public Integer getWishListProductsCount(Long customerId, Long wishProductId) throws ServiceException;
}
