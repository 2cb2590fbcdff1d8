/*
 * Declares the persistence contract for a customer and the data attached to it: logins, fidelity
 * cards and their types, wish lists with their products, address books with their addresses and
 * the links between the two, profiles, and the per-language civility, profession and profile
 * reference lists. Every method declares the checked DaoException, so a caller handles one
 * exception type whatever the storage failure. Reads return single entities, lists, or maps keyed
 * by Long identifiers. Writes either return nothing, return a Long, or, for insertAddressBook,
 * return an IAddressBook.
 */
package com.lorvavo.fwk.customer.dao;

import com.lorvavo.fwk.common.exception.DaoException;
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
 * accès pour l'entité Customer
 */
public interface ICustomerDao {

	public ICustomer getCustomerForId(final Long customerId) throws DaoException;
	
	/**
	 * Two ways to reach the same ILogin type: by its numeric identifier here, or by the login
	 * string in the next method.
	 */
	public ILogin getLoginById(final Long loginId) throws DaoException;

	public ILogin getLoginForLogin(final String login) throws DaoException;
	
	/**
	 * Takes the whole ICustomer and returns a Long, whereas updateCustomer returns nothing; the
	 * customer-scoped methods that follow take a Long customerId.
	 */
	public Long createCustomer(ICustomer customer) throws DaoException;
	
	public void createCardFidelityForCustomer(Long customerId, ICardFidelity cardFidelity) throws DaoException;
	
	public void updateCustomer(ICustomer customer) throws DaoException;
	
	public void updateLoginSession(Long customerId, String login, String password) throws DaoException;
	
	public void updateNewLogin(Long customerId, String email) throws DaoException;
	
	/**
	 * All four values are passed as separate arguments rather than as an ILogin, with the
	 * newsletter and status values as plain strings.
	 */
	public void insertLogin(Long customerId, String email, String newsletterEnv, String clientStatut) throws DaoException;
	
	public List<IWishList> getWishesListForCustomer(Long customerId) throws DaoException;
	
	public ICardFidelity getCardFidelityForCustomer(Long customerId) throws DaoException;
	
	public List<IWishProduct> getProductListForWishList(Long wishListId) throws DaoException;	
	
	public List<IAddressBook> getAddressBookForCustomer(Long customerId) throws DaoException;		
	
	/**
	 * Each reference list is chosen by langueId and returned as a Map keyed by Long, so a caller
	 * can look an entry up by its key without scanning.
	 */
	public Map<Long,ICodeCivility> getListOfCodeCivility(Long langueId)	throws DaoException;
	
	public Map<Long,ICodeProfession> getListOfCodeProfession(Long langueId) throws DaoException;
	
	public Map<Long,IProfil> getListOfProfil(Long langueId) throws DaoException;
	
	/**
	 * Returns a Long, and insertWishProduct, updateWishListWording and the delete methods below
	 * all take a Long wishListId.
	 */
	public Long insertWishList(Long customerId, String name) throws DaoException;
	
	public Long insertWishProduct(Long wishListId, IWishProduct wishProduct) throws DaoException;
	
	public void updateWishListWording(Long wishListId, String name) throws DaoException;
	
	/**
	 * The three deletes work at different scopes: one product by its own id, every product of one
	 * wish list, then the wish list row itself.
	 */
	public void deleteWishProductForWishProductId(Long wishProductId) throws DaoException;
	
	public void deleteWishProductsForWishListId(Long wishListId) throws DaoException;
	
	public void deleteWishListForId(Long wishListId) throws DaoException;
		
	public void updateNewPassword(String login, String password) throws DaoException;
	
	public IAddressBook getAddressBook(Long addressBookId, String wording) throws DaoException;
	
	public List<IAddressBook> getAddressBooksForAddressBookType(Long addressBookTypeId, Long customerId) throws DaoException;	
	
	/**
	 * Unlike the other inserts, this one returns an IAddressBook rather than a Long.
	 */
	public IAddressBook insertAddressBook(Long addressBookType, IAddressBook addressBook) throws DaoException;	
	
	public void updateAddressBook(Long addressBookId, String wording) throws DaoException;
	
	public void deleteAddressBook(Long addressBookId) throws DaoException;	
	
	public IAddressCustomer getDefaultAddressForAddressBookId(final Long addressBookId) throws DaoException;
	
	public IAddressCustomer getDefaultAddressForAddressBookWording(final Long customerId, final String addressBookWording) throws DaoException;
	
	public List<IAddressCustomer> getAddressesCustomerForAddressBook(final Long customerId) throws DaoException;
	
	/**
	 * Returns a List<Long>, the same shape that updateFlagDefautForAddress and
	 * deleteAddressCustomerByIds accept.
	 */
	public List<Long> getAddressIdForAddressBookId(final Long addressBookId) throws DaoException;
	
	public IAddressCustomer getAddressForAddressId(final Long addressId) throws DaoException;
	
	public ICustomer getCustomerForIdBiz(final String idbiz) throws DaoException;	
	
	public List<Long> getListOfProfilIdByCustomerId(final Long customerId) throws DaoException;
	
	public ICardFidelityType getCardFidelitTypeByCardTypeBiz(String idbiz) throws DaoException;
	
	/**
	 * Takes no arguments and returns a Long from a sequence, independent of any customer.
	 */
	public Long getNextValSequenceForFidelityCard() throws DaoException;
	
	/**
	 * Returns a Boolean wrapper rather than a primitive boolean.
	 */
	public Boolean checkAddressForCustomer(final Long customerId, final Long addressId) throws DaoException;
	
	/**
	 * Returns a Long, and insertAssociationAddressBookAddress then links an address book id and an
	 * address id with a Boolean billing flag.
	 */
	public Long insertAddressCustomer(Long customerId, IAddressCustomer adressCustomer) throws DaoException;	
	
	public void insertAssociationAddressBookAddress(Boolean billingAddress, Long addressBookId, Long addressId) throws DaoException;
	
	public void updateAddressCustomer(IAddressCustomer address) throws DaoException;
	
	public void updateAssociationAddressBookAddress(Boolean billingAddress, Long addressBookId, Long addressId) throws DaoException;
	
	/**
	 * Takes only the billing flag and the address id, with no address book id, unlike
	 * updateAssociationAddressBookAddress above.
	 */
	public void updateAssociationsAddressBook(Boolean billingAddress, Long addressId) throws DaoException;
	
	/**
	 * Sets one Boolean value on a whole list of addresses in a single call.
	 */
	public void updateFlagDefautForAddress(final List<Long> addressIds, final Boolean flag) throws DaoException;
	
	public void linkCardFidelityToCustomer(Long customerId, Long cardFidelityId) throws DaoException;
	
	/**
	 * Takes a whole list of profile ids for one customer, the same List<Long> shape that
	 * getListOfProfilIdByCustomerId returns.
	 */
	public void updateProfil(Long customerId, List<Long> profilIds) throws DaoException;	
	
	public void deleteAddressCustomer(Long addressId) throws DaoException;	
	
	public void deleteAddressAssociation(Long addressId) throws DaoException;	
	
	public void deleteAddressCustomerByIds(List<Long> addressIds) throws DaoException;
	
	public void deleteAddressAssociationByAddressBook(Long addressBookid) throws DaoException;	
	
	public IWishList getWishListForWishListId(Long wishListId) throws DaoException;
	
	/**
	 * Takes two customer ids: the account the login belongs to and the account it is moved to.
	 */
	public void switchLoginToOtherCustomerAccount(Long customerId, Long newCustomerAccountId) throws DaoException;
	
	public ICardFidelity getCardFidelityByNumBiz(String numBiz) throws DaoException;
	
	public void updateFidelityCard(final ICardFidelity cardFidelity) throws DaoException;
	
	/**
	 * Returns an Integer count, filtered by both the customer and the store.
	 */
	public Integer getWishListProductsCount(Long customerId, Long storeId) throws DaoException;
}
