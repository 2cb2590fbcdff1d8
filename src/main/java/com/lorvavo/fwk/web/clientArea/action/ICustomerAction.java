/*
 * Declares the customer-area operations that the web layer calls for accounts, logins, profiles,
 * addresses, passwords, wish lists and loyalty cards, passing both display beans and customer
 * entity types. Most methods take a store id that scopes the call. Account creation and login
 * declare ServiceException, and every other method declares ActionException.
 */
package com.lorvavo.fwk.web.clientArea.action;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.customer.entity.ICardFidelity;
import com.lorvavo.fwk.customer.entity.ICustomer;
import com.lorvavo.fwk.customer.entity.ILogin;
import com.lorvavo.fwk.customer.entity.IProfil;
import com.lorvavo.fwk.customer.entity.IWishProduct;
import com.lorvavo.fwk.web.clientArea.entity.impl.AddressDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.LoginDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.WishListDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.WishProductDisplayBean;

import java.util.List;

/**
 * Action to the customer's entity.
 *  
 */
public interface ICustomerAction {
	
	/**
	 * Takes two store ids, storeId and customerStoreId, the same pair that getProfilsId and
	 * getProfils take, and returns nothing to the caller.
	 */
	public void createAccount(CustomerDisplayBean customer, Long storeId, Long customerStoreId)throws ServiceException;
	
	/**
	 * Turns a login form bean into a customer display bean and takes a language id as well as the
	 * store.
	 */
	public CustomerDisplayBean login(LoginDisplayBean login,Long storeId,Long langueId)throws ServiceException;
		
	/**
	 * Takes the same three arguments as getProfils but yields only the profile ids, not IProfil
	 * entities.
	 */
	public List<Long> getProfilsId(Long accountId, Long storeId, Long customerStoreId)throws ActionException;
	
	/**
	 * Takes the account id as a String and returns an ICustomer rather than an ILogin, which sets
	 * it apart from getLoginById and getLoginForLoginPwd.
	 */
	public ICustomer getLogin(String accountId, Long storeId)throws ActionException;
	
	public ICustomer getCustomerForId(Long id, Long storeId)throws ActionException;
	
	public List<AddressDisplayBean> getAdressesForAdressBookAndCustomer(Long customerId, Long storeId)throws ActionException;
	
	/**
	 * Files the address under an address book id rather than a customer id.
	 */
	public Long addAddressOnAddressBook(Long addressBookId, AddressDisplayBean address, Long storeId)throws ActionException;
	
	/**
	 * Takes both the customer id and the address id.
	 */
	public AddressDisplayBean getAddressForAddress(Long idCustomer, Long id, Long storeId)throws ActionException;
	
	public void updateAddress(AddressDisplayBean address, Long storeId)throws ActionException;
	
	public String generateNewPassword(String loginName, Long storeId)throws ActionException;
	
	/**
	 * Takes the password as a plain String, the same type generateNewPassword returns, and selects
	 * the language by an int index rather than a Long id.
	 */
	public void sendNewPasswordMail(ICustomer customerBDB, String newpwd,Long userId,Long storeId,int indexLang)throws ActionException;
	
	public List<IProfil> getProfils(Long accountId, Long storeId, Long customerStoreId)throws ActionException;
	
	public void updateNewLogin(Long customerId,String login,Long storeId)throws ActionException;
	
	public Boolean isLoginAlreadyExists(String login,Long storeId)throws ActionException;
	
	public void updateNewPassword(String password,String login,Long storeId)throws ActionException;
	
	public ILogin getLoginById(Long idLogin,Long storeId)throws ActionException;
	
	public ILogin getLoginForLoginPwd(String login,String pwd,Long storeId)throws ActionException;

	public void updateCustomer(ICustomer customerBo,Long storeId)throws ActionException;
	
	/**
	 * Returns void, so any loaded list can reach the caller only through the customer argument or
	 * other state.
	 */
	public void loadWishListForCustomer(ICustomer customer,Long storeId)throws ActionException;

	/**
	 * Returns void like the other load methods and takes a language id along with the store.
	 */
	public void loadProductListForWishList(WishListDisplayBean wishList,Long storeId,Long langueId)throws ActionException;
	
	/**
	 * One of the few methods here that take no store id.
	 */
	public WishListDisplayBean getWishListForWishListId(Long idCustomer, Long wishListId)throws ActionException;
	
	public WishListDisplayBean createWishList(Long customerId,String wishListName,Long storeId)throws ActionException;
	
	public Long addWishProductToWishList(Long wishListId,IWishProduct wishProductBo,Long storeId)throws ActionException;
	
	public void deleteWishProductForWishProductId(Long wishProductId, Long storeId)throws ActionException;
	
	public void deleteWishListForId(Long wishListId, Long storeId)throws ActionException;

	public void loadProductData(WishProductDisplayBean wishProduct,Long productId,Long langueId)throws ActionException;

	public void loadCardFidelityForCustomer(CustomerDisplayBean customerDisplayBean,Long storeId)throws ActionException;
	
	public void linkCardFidelityToCustomer(ICardFidelity card,CustomerDisplayBean customer)throws ActionException;
	
	/**
	 * Takes no store id; the address is named by customer id and address id.
	 */
	public void deleteAddressCustomer(Long customerId, Long addressId)throws ActionException;
	
	public void createCardFidelityForCustomer(ICustomer customerBo,ICardFidelity cardBo,Long storeId)throws ActionException;
	
	/**
	 * Finds a card by its numBiz string alone, with no store id.
	 */
	public ICardFidelity getCardFidelityByNumBiz(String numBiz)throws ActionException;

	/**
	 * Returns the count as an Integer wrapper.
	 */
	public Integer getWishListProductsCount(Long wishListId, Long storeId) throws ActionException;

	
	
}
