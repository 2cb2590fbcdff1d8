package com.lorvavo.fwk.customer.service.orchestration;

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
 * Customer service interface
 */
public interface ICustomerService {

	/**
	 * Return an ICustomer instance from login and password match
	 * @param pLogin
	 * @param pPassword
	 * @return an ICustomer Entity or null if no match
	 * @throws ServiceException
	 */
	public ICustomer getCustomerForLoginPwd(String pLogin, String pPassword, Long langueId) throws ServiceException;

	/**
	 * Define the customer x as the root account of the parent login L.
	 * @param loginId id of the login
	 * @param pCustomerId the id of the customer who becomes the root one
	 * @throws ServiceException
	 */
	public void switchLoginToOtherCustomerAccount(Long loginId, Long pCustomerId) throws ServiceException;

	/**
	 * Retourne le customer à partir de son login technique.
	 * @param pLogin
	 * @return ICustomer
	 * @throws ServiceException
	 */
	public ICustomer getCustomerForLogin(String pLogin, Long langueId) throws ServiceException;

	/**
	 * Retourne le login à partir du login/mdp saisis. isActif doit valoir 1
	 * @param pLogin
	 * @param pPassword
	 * @return ILogin
	 * @throws ServiceException
	 */
	public ILogin getLoginForLoginPwd(String pLogin,String pPassword, Long langueId) throws ServiceException;

	/**
	 * Retourne le customer et la liste de ses logins à partir de son identifiant technique.
	 * @param customerId
	 * @return ICustomer
	 * @throws ServiceException
	 */
	public ICustomer getCustomerForId(Long customerId, Long langueId) throws ServiceException ;

	/**
	 * Check if a company to be created doesn't exists
	 * 
	 * @param siretIdBiz
	 * @return
	 * @throws ServiceException
	 */
	ICustomer getCustomerForIdBiz(String siretIdBiz, Long langueId) throws ServiceException;
	
	/**
	 * Enregistre un nouveau client.
	 * @param pCustomerBean
	 * @param langueId
	 * @return
	 * @throws ServiceException
	 */
	public ICustomer createCustomer(ICustomer pCustomerBean, Long langueId) throws ServiceException;

	/**
	 * Crée un nouveau login pour un client.
	 * @param pCustomerId
	 * @param pLogin
	 * @param pPassword
	 * @param pEmailPdt
	 * @param langueId
	 * @throws ServiceException
	 */
	public void createLogin(Long pCustomerId, String pLogin, String pPassword, String pEmailPdt, Long langueId) throws ServiceException;

	/**
	 * Mise à jour de la session pour le login.
	 * @param loginId
	 * @param pSessionId
	 * @param pRemoteAddressId
	 * @throws ServiceException
	 */
	public void updateLoginSession(Long loginId, String pSessionId, String pRemoteAddressId, Long langueId) throws ServiceException;

	/**
	 * Update customer information
	 * @param customer
	 * @throws ServiceException
	 */
	public void updateCustomer(ICustomer customer, Long langueId) throws ServiceException;

	/**
	 * Mise à jour du mot de passe
	 * @param pLogin
	 * @param pPasswd
	 * @throws ServiceException
	 */
	public void updateNewPassword(String pLogin,String pPasswd, Long langueId) throws ServiceException;

	/**
	 * Generate a new password for the login.
	 * @param pLogin
	 * @return the new password
	 */
	public String generateNewPassword(String pLogin, Long langueId) throws ServiceException;

	/**
	 * Check if the given login exists and return a boolean.
	 * @param pLogin
	 * @return Boolean
	 * @throws ServiceException
	 */
	public Boolean isLoginAlreadyExists(String pLogin, Long langueId) throws ServiceException;

	/**
	 * Get "Liste d'envies" to a customer (if exists).
	 * @param pCustomer
	 * @throws ServiceException
	 */
	public void loadWishListForCustomer(ICustomer pCustomer, Long langueId) throws ServiceException;

	/**
	 * Get a wishList for a wishListId 
	 * @param wishListId
	 * @throws ServiceException
	 */
	public IWishList getWishListForWishListId(Long wishListId, Long langueId) throws ServiceException;

	/**
	 * Get the card fidelity (if exists).
	 * @param pCustomer
	 * @throws ServiceException
	 */
	public void loadCardFidelityForCustomer(ICustomer pCustomer, Long langueId) throws ServiceException;

	/**
	 * Get the productList included into a WishList
	 * @param pWishList
	 * @throws ServiceException
	 */
	public void loadProductListForWishList(IWishList pWishList, Long langueId) throws ServiceException;

	/**
	 * Get the addressBooks
	 * @param pCustomer
	 * @throws ServiceException
	 */
	public void loadAddressBookForCustomer(ICustomer pCustomer, Long langueId) throws ServiceException;

	/**
	 * Get the list of Code Civility 
	 * @param langueId
	 * @throws ServiceException technical exception
	 * @return
	 */
	public Map<Long, ICodeCivility> getListOfCodeCivility(Long langueId, Long langueId2) throws ServiceException;

	/**
	 * Get the list of Code Profession 
	 * @param langueId
	 * @throws ServiceException technical exception
	 * @return
	 */
	public Map<Long, ICodeProfession> getListOfCodeProfession(Long langueId, Long langueId2) throws ServiceException;

	/**
	 * Get the list of Profil
	 * @param langueId
	 * @throws ServiceException technical exception
	 * @return
	 */
	public Map<Long, IProfil> getListOfProfil(Long langueId, Long langueId2) throws ServiceException;

	/**
	 * Link a wishList to a customer
	 * @param customerId
	 * @param wishName
	 * @throws ServiceException
	 */
	public IWishList createWishList(Long customerId, String wishName, Long langueId) throws ServiceException;

	/**
	 * Update Name of a wishList
	 * @param wishListId
	 * @param wishName
	 * @throws ServiceException
	 */
	public void updateWishListWording(Long wishListId, String wishName, Long langueId) throws ServiceException;

	/**
	 * Adding of a product in a wishList 
	 * @param wishListId
	 * @param pWishProduct
	 * @throws ServiceException
	 */
	public Long createWishProduct(Long wishListId, IWishProduct pWishProduct, Long langueId) throws ServiceException;

	/**
	 * Delete product of the wishList 
	 * @param wishProductId
	 * @throws ServiceException
	 */
	public void deleteWishProductForWishProductId(Long wishProductId, Long langueId) throws ServiceException;

	/**
	 * Delete the wishList
	 * @param wishListId
	 * @throws ServiceException
	 */
	public void deleteWishListForId(Long wishListId, Long langueId) throws ServiceException;

	/**
	 * Get addressBook of customer by wording
	 * @param customerId
	 * @param addressBookWording
	 * @throws ServiceException
	 */
	public IAddressBook getAddressBook(Long customerId, String addressBookWording, Long langueId) throws ServiceException;

	/**
	 * Adding a addressBook for a customer 
	 * @param customerId
	 * @param addressBookWording
	 * @param addressBookTypeId
	 * @throws ServiceException
	 */
	public IAddressBook createAddressBook(Long customerId, String addressBookWording, Long addressBookTypeId, Long langueId) throws ServiceException;

	/**
	 * Get list of addressBooks for a type and a customerId : billing or delivery
	 * @param addressBookTypeId
	 * @param customerId
	 * @return
	 * @throws ServiceException
	 */
	public List<IAddressBook> getAddressBooksForAddressBookType(Long addressBookTypeId, Long customerId, Long langueId) throws ServiceException;

	/**
	 * Update addressBook
	 * @param addressBookId
	 * @param addressBookWording
	 * @throws ServiceException
	 */
	public void updateAddressBook(Long addressBookId, String addressBookWording, Long langueId) throws ServiceException;

	/**
	 * Delete addressBook
	 * @param addressBookId
	 * @throws ServiceException
	 */
	public void deleteAddressBook(Long addressBookId, Long langueId) throws ServiceException;

	/**
	 * Adding a address to a addressBook
	 * @param addressBookId
	 * @param addressCustomer
	 * @throws ServiceException
	 */
	public Long createAddressCustomer(Long addressBookId, IAddressCustomer addressCustomer, Long langueId) throws ServiceException;

	/**
	 * Update Address for a AddressBook
	 * @param addressCustomerToUpdate
	 * @throws ServiceException
	 */
	public void updateAddressCustomer(IAddressCustomer addressCustomerToUpdate, Long langueId) throws ServiceException;

	/**
	 * Delete address on AddressBook
	 * @param addressCustomerId
	 * @throws ServiceException
	 */
	public void deleteAddressCustomer(Long addressCustomerId, Long langueId) throws ServiceException;

	/**
	 * Get addresses for a AddressBookId
	 * @param addressBookId
	 * @throws ServiceException
	 */
	public List<IAddressCustomer> getAddressesForAddressBookId(Long addressBookId, Long langueId) throws ServiceException;

	/**
	 * Get default address for a AddressBookId
	 * @param addressBookId
	 * @return
	 * @throws ServiceException
	 */
	public IAddressCustomer getDefaultAddressForAddressBookId(Long addressBookId, Long langueId) throws ServiceException;

	/**
	 * Retourne l'adresse qui est définie en tant que "Defaut" dan un Carnet d'Adresses.
	 * @param customerId
	 * @param addressBookWording
	 * @return
	 * @throws ServiceException
	 */
	public IAddressCustomer getDefaultAddressForAddressBookWording(Long customerId, String addressBookWording, Long langueId) throws ServiceException;

	/**
	 * Search addressCustomer 
	 * @param addressCustomerId
	 * @return
	 * @throws ServiceException
	 */
	public IAddressCustomer getAddressForAddressId(Long addressCustomerId, Long langueId) throws ServiceException;

	/**
	 * Set address to default or not
	 * @param addressCustomerId
	 * @param addressIsDefault
	 * @throws ServiceException 
	 */
	public void changeDefaultAddress(Long addressCustomerId, Boolean addressIsDefault, Long langueId) throws ServiceException;

	/**
	 * Check whether the address which matchs addressId is owned by a customer
	 * @param customerId
	 * @param addressId
	 * @return
	 * @throws ServiceException
	 */
	public Boolean checkAddressForCustomer(Long customerId, Long addressId, Long langueId) throws ServiceException;

	/**
	 * Mise à jour du login (societe)
	 * @param loginId
	 * @param newLogin
	 * @throws ServiceException
	 */
	public void updateNewLogin(Long loginId, String newLogin, Long langueId) throws ServiceException;

	/**
	 * Retourne l'instance d'un login à partir de son identifiant technique.
	 * @param pLoginId
	 * @return ILogin
	 * @throws ServiceException
	 */
	public ILogin getLoginById(Long pLoginId, Long langueId) throws ServiceException;

	/**
	 * Retourne le login à partir du login saisi.
	 * @param pLogin
	 * @return ILogin
	 * @throws ServiceException
	 */
	public ILogin getLoginForLogin(String pLogin, Long langueId) throws ServiceException;

	/**
	 * Adding a fidelityCard to a customer
	 * @param customer
	 * @param cardFidelity
	 * @throws ServiceException 
	 */
	public void createCardFidelityForCustomer(ICustomer customer, ICardFidelity cardFidelity, Long langueId) throws ServiceException;

	/**
	 * Search ICodeCivility by its key
	 * @param codeCivilityIdBiz
	 * @return
	 * @throws ServiceException 
	 */
	public ICodeCivility getCodeCivilityByIdBiz(String codeCivilityIdBiz, Long langueId, Long langueId2) throws ServiceException;

	/**
	 * Search IProfil by its key
	 * @param profilIdBiz
	 * @return
	 * @throws ServiceException 
	 */
	public IProfil getProfilByIdBiz(String profilIdBiz, Long langueId, Long langueId2) throws ServiceException;

	/**
	 * Get Profil booked by Customer
	 * @param customer
	 * @param langueId
	 * @throws ServiceException 
	 */
	public void loadProfilsForCustomer(ICustomer customer, Long langueId, Long langueId2) throws ServiceException;

	/**
	 * Search the list of Profil for Customer
	 * @param customerId
	 * @param langueId
	 * @throws ServiceException 
	 */
	public List<IProfil> getListOfProfilsForCustomer(Long customerId, Long langueId, Long langueId2) throws ServiceException;

	/**
	 * Link the fidelity card to customer
	 * @param customerId
	 * @param cardFidelityId
	 * @throws ServiceException 
	 */
	public void linkCardFidelityToCustomer(Long customerId, Long cardFidelityId) throws ServiceException;

	/**
	 * Search ICardFidelityType by idBizCardType
	 * @param idBizCardType
	 * @return
	 * @throws ServiceException 
	 */
	public ICardFidelityType getCardFidelitTypeByCardTypeBiz(String idBizCardType, Long langueId) throws ServiceException;

	/**
	 * Update the customer profils
	 * @param customer
	 * @param profils
	 * @param langueId
	 * @throws ServiceException 
	 */
	public void updateProfil(ICustomer customer, List<IProfil> profils, Long langueId) throws ServiceException;

	/**
	 * Get the next sequence value
	 * @return
	 * @throws ServiceException 
	 */
	public Long getNextValSequenceForFidelityCard() throws ServiceException;

	/**
	 * Create a customer with its login
	 * @param login
	 * @param password
	 * @param email
	 * @param langueId
	 * @return
	 * @throws ServiceException 
	 */
	public ICustomer createCustomerWithLogin(String login, String password, String email,
			Long langueId) throws ServiceException;

	/**
	 * Recherche une CardFidelity via son BizId
	 * @param cardFidelityNumBiz
	 * @throws ServiceException 
	 */
	public ICardFidelity getCardFidelityByNumBiz(String cardFidelityNumBiz) throws ServiceException;

	/**
	 * Update Card Fidelity
	 * @param cardFidelity
	 * @throws ServiceException 
	 */
	public void updateFidelityCard(ICardFidelity cardFidelity) throws ServiceException;

	/**
	 * Count product number in WishList
	 * @param idWishList
	 * @param langueId
	 * @return
	 * @throws ServiceException 
	 */
	public Integer getWishListProductsCount(Long idWishList, Long langueId) throws ServiceException;
	

}
