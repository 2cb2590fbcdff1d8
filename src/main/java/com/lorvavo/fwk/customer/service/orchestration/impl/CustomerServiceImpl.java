/*
 * Orchestrates customer operations by delegating persistence and lookups to customerBizService.
 * Before any write or lookup, it crypts passwords with cryptPasswordService, rejects duplicate
 * logins, and copies interface-typed arguments into concrete entity classes. It keeps the
 * default-address flag consistent when addresses are created, updated or deleted, and it fills
 * address books, cards and profils into a caller's customer object. Reference-data lookups
 * (civility, profession, profil, card type) also pass the store's context from adminService. The
 * setters inject the collaborators and the password settings, and the methods read them from the
 * fields.
 */
package com.lorvavo.fwk.customer.service.orchestration.impl;

import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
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
import com.lorvavo.fwk.customer.entity.impl.AddressBook;
import com.lorvavo.fwk.customer.entity.impl.AddressCustomer;
import com.lorvavo.fwk.customer.entity.impl.CardFidelity;
import com.lorvavo.fwk.customer.entity.impl.Customer;
import com.lorvavo.fwk.customer.entity.impl.WishProduct;
import com.lorvavo.fwk.customer.service.business.ICryptPasswordService;
import com.lorvavo.fwk.customer.service.business.ICustomerBizService;
import com.lorvavo.fwk.customer.service.orchestration.ICustomerService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CustomerServiceImpl implements ICustomerService {

	/**
	 * Used only to log the default flag of an address being deleted in deleteAddressCustomer.
	 */
	private static final Log LOG = LogFactory.getLog(CustomerServiceImpl.class);
	
	protected ICustomerBizService customerBizService;
	protected ICryptPasswordService cryptPasswordService;
	protected IAdminService adminService;
	/**
	 * Length given to generatePassword; read only by generateNewPassword.
	 */
	protected int sizePassword;
	/**
	 * Character expression given to generatePassword along with sizePassword; read only by
	 * generateNewPassword.
	 */
	protected String caractereRegularyExpression;

	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}

	public void setCustomerBizService(ICustomerBizService customerBizService) {
		this.customerBizService = customerBizService;
	}

	public void setCryptPasswordService(
			ICryptPasswordService cryptPasswordService) {
		this.cryptPasswordService = cryptPasswordService;
	}

	public void setSizePassword(int sizePassword) {
		this.sizePassword = sizePassword;
	}

	public void setCaractereRegularyExpression(
			String caractereRegularyExpression) {
		this.caractereRegularyExpression = caractereRegularyExpression;
	}

	@Override
	public void loadAddressBookForCustomer(ICustomer customer, Long storeId)
			throws ServiceException {
		// The biz call fills the customer's address books. Each book then gets its addresses
		// through one extra lookup per book id. The cast means every book returned must be an
		// AddressBook instance.
		customerBizService.loadAddressBookForCustomer(customer);
		if(customer.getAddressBook()!=null){
			for(IAddressBook ab : customer.getAddressBook()){
				AddressBook adrBook = (AddressBook) ab;
				adrBook.setAddresses(customerBizService.getAddressesForAddressBookId(ab.getAddressBookId()));
			}
		}
	}
	
	@Override
	public void loadCardFidelityForCustomer(ICustomer customer, Long storeId)
			throws ServiceException {
		customerBizService.loadCardFidelityForCustomer(customer);
		
	}

	@Override
	public void loadProductListForWishList(IWishList wishList, Long storeId)
			throws ServiceException {
		customerBizService.loadProductListForWishList(wishList);
		
	}

	@Override
	public void loadWishListForCustomer(ICustomer customer, Long storeId)
			throws ServiceException {
		customerBizService.loadWishListForCustomer(customer);
		
	}
	
	@Override
	public Long createAddressCustomer(Long addressBookId,
			IAddressCustomer addressCustomer, Long storeId)
			throws ServiceException {
		// The argument is copied into a concrete AddressCustomer before the biz layer sees it, and
		// the generated id is taken from the create call.
		AddressCustomer adr = new AddressCustomer(addressCustomer);
		Long addressId = customerBizService.createAddressCustomer(addressBookId, adr);
		Boolean defaultAddress = adr.getIsDefaultAddress();
		// A missing default flag counts as false. For example, a null flag creates the association
		// with false and skips changeDefaultAddress, while true creates it with true and then
		// calls changeDefaultAddress(addressId, true).
		if(defaultAddress==null){
			defaultAddress =false;
		}
		// The association needs the id returned by the create call, so the address row must exist
		// first.
		customerBizService.createAddressAssociation(addressId, addressBookId, defaultAddress);
		if(defaultAddress){
			customerBizService.changeDefaultAddress(addressId, true);
		}
		return addressId;
	}

	@Override
	public ICustomer createCustomer(ICustomer customer, Long storeId)
			throws ServiceException {
		// The biz layer works on a concrete copy. The generated id is read back from that copy and
		// written onto the caller's object. The returned value is the copy, not the argument.
		Customer c = new Customer(customer);
		customerBizService.createCustomer(c);
		customer.setCustomerId(c.getCustomerId());
		return c;
	}

	@Override
	public ICustomer createCustomerWithLogin(String login, String password, String ip, Long storeId)
			throws ServiceException {
		Customer customer = new Customer();
		// Required fields get empty-string placeholders and civility id 1, and the login doubles
		// as the customer's mail.
		customer.setLastName("");
		customer.setFirstName("");
		customer.setCity("");
		customer.setZipCode("");
		customer.setCodeCivilityId(1l);
		customer.setMail(login);
		customer.setAddressLine1("");
		customer.setCountryCode("");
		customer.setDateCreate(new Date());
		// The duplicate check runs before any write, so an existing login leaves no customer or
		// login row behind.
		if(isLoginAlreadyExists(login, storeId)){
			throw new ServiceException("Le login " + login + " existe déjà !!"); //TODO message d'erreur I18n
		}
		// The customer is created first because createLogin needs its id.
		Long customerId = customerBizService.createCustomer(customer);
		// Only the crypted form of the password reaches the login table.
		String pwd = cryptPasswordService.getCryptPassword(password);
		customerBizService.createLogin(customerId, login, pwd, ip);
		
		customer.setCustomerId(customerId);
		return customer;
	}
	
	@Override
	public IWishList createWishList(Long customerId, String wording,
			Long storeId) throws ServiceException {
		return customerBizService.createWishList(customerId, wording);
	}

	@Override
	public Long createWishProduct(Long wishListId, IWishProduct wishProduct,
			Long storeId) throws ServiceException {
		// Copied into a concrete WishProduct; the id returned is the one the biz layer generates.
		WishProduct wishP = new WishProduct(wishProduct);
		Long wishProductId = customerBizService.createWishProduct(wishListId, wishP);
		return wishProductId;
	}

	@Override
	public void deleteAddressBook(Long addressBookId, Long storeId) throws ServiceException {
		customerBizService.deleteAddressBook(addressBookId);
	}

	@Override
	public void deleteAddressCustomer(Long addressCustomerId, Long storeId)
			throws ServiceException {
		// The address is read before deletion because its default flag and address book id are
		// needed once the row is gone. The association is removed before the address itself.
		AddressCustomer adr = (AddressCustomer) customerBizService.getAddressForAddressId(addressCustomerId);
		customerBizService.deleteAddressAssociation(addressCustomerId);
		customerBizService.deleteAddressCustomer(addressCustomerId);
		if(LOG.isDebugEnabled())
			LOG.debug(adr.getIsDefaultAddress());
		// a missing default flag counts as not default
		if(Boolean.TRUE.equals(adr.getIsDefaultAddress())){
			// When the deleted address was the default, the first remaining address of its book,
			// in the order the biz layer returns them, becomes the new default. An empty book is
			// left with no default.
			List<IAddressCustomer> addresses = customerBizService.getAddressesForAddressBookId(adr.getAddressBookId());
			if(addresses!=null && addresses.size()>0){
				customerBizService.changeDefaultAddress(addresses.get(0).getAddressId(), true);
			}
		}
	}

	@Override
	public void deleteWishListForId(Long wishListId, Long storeId)
			throws ServiceException {
		customerBizService.deleteWishListForId(wishListId);
	}

	@Override
	public void deleteWishProductForWishProductId(Long wishProductId,
			Long storeId) throws ServiceException {
		customerBizService.deleteWishProductForWishProductId(wishProductId);
	}

	@Override
	public String generateNewPassword(String login, Long storeId)
			throws ServiceException {
		// Length and allowed characters come from sizePassword and caractereRegularyExpression.
		String pwd = cryptPasswordService.generatePassword(sizePassword,caractereRegularyExpression);
		// the plain password is returned, only its crypted form is stored
		customerBizService.updateNewPassword(login, cryptPasswordService.getCryptPassword(pwd));
		return pwd;
	}
	
	@Override
	public void updateNewPassword(String login, String password, Long storeId)
			throws ServiceException {
		// Crypted the same way as at login creation, so later login checks that crypt the typed
		// password can match it.
		String pwd = cryptPasswordService.getCryptPassword(password);
		customerBizService.updateNewPassword(login, pwd);
	}
	
	
	@Override
	public IAddressBook getAddressBook(Long customerId, String wordingAddressBook,
			Long storeId) throws ServiceException {
		return customerBizService.getAddressBook(customerId,wordingAddressBook);
	}

	@Override
	public ICustomer getCustomerForId(Long customerId, Long storeId)
			throws ServiceException {
		return customerBizService.getCustomerForId(customerId);
	}

	@Override
	public ICustomer getCustomerForLoginPwd(String login, String password, Long storeId) throws ServiceException {
		// The typed password is crypted before the lookup, so a match needs getCryptPassword to
		// give the same string it gave when the password was stored.
		String pwd = cryptPasswordService.getCryptPassword(password);
		return customerBizService.getCustomerForLoginPwd(login, pwd);
	}
	
	@Override
	public IAddressCustomer getDefaultAddressForAddressBookId(
			Long addressBookId, Long storeId) throws ServiceException {
		return customerBizService.getDefaultAddressForAddressBookId(addressBookId);
	}

	@Override
	public IAddressCustomer getDefaultAddressForAddressBookWording(
			Long customerId, String wordingAddressBook, Long storeId)
			throws ServiceException {
		return customerBizService.getDefaultAddressForAddressBookWording(customerId,wordingAddressBook);
	}

	@Override
	public Map<Long, ICodeCivility> getListOfCodeCivility(Long langId, Long storeId)
			throws ServiceException {
		// The store's context from adminService goes with the language id; the same pattern serves
		// professions, profils and card types.
		return customerBizService.getListOfCodeCivility(langId,adminService.getContext(storeId));
	}
	
	@Override
	public Map<Long, ICodeProfession> getListOfCodeProfession(Long langId, Long storeId)
			throws ServiceException {
		return customerBizService.getListOfCodeProfession(langId,adminService.getContext(storeId));
	}

	@Override
	public void updateCustomer(ICustomer customer, Long storeId)
			throws ServiceException {
		// Updates go through a concrete Customer copy of the argument.
		Customer custom = new Customer(customer);
		customerBizService.updateCustomer(custom);
	}
	
	@Override
	public List<IAddressBook> getAddressBooksForAddressBookType(
			Long customerId, Long addressBookTypeId, Long storeId)
			throws ServiceException {
		return customerBizService.getAddressBooksForAddressBookType(customerId, addressBookTypeId);
	}
	
	
	@Override
	public Map<Long, IProfil> getListOfProfil(Long langId, Long storeId)
			throws ServiceException {
		return customerBizService.getListOfProfil(langId,adminService.getContext(storeId));
	}
	
	@Override
	public void updateAddressBook(Long addressBookId, String wordingAddressBook, Long storeId) throws ServiceException {
		customerBizService.updateAddressBook(addressBookId, wordingAddressBook);
		
	}

	@Override
	public void updateAddressCustomer(IAddressCustomer addressCustomer, Long storeId)
			throws ServiceException {
		customerBizService.updateAddressCustomer(addressCustomer);
		// A null flag leaves the current default untouched, while an explicit true or false is
		// applied through changeDefaultAddress after the address fields are saved.
		if(addressCustomer.getIsDefaultAddress()!=null){
			customerBizService.changeDefaultAddress(addressCustomer.getAddressId(), addressCustomer.getIsDefaultAddress());
		}
	}

	@Override
	public IAddressBook createAddressBook(Long customerId, String wordingAddressBook, Long addressBookTypeId,
			Long storeId) throws ServiceException {
		return customerBizService.createAddressBook(customerId, wordingAddressBook, addressBookTypeId);
		
	}

	@Override
	public void createLogin(Long customerId, String login, String password, String Ip, Long storeId) throws ServiceException {
		// The password is crypted before the duplicate check, but nothing is written unless the
		// login is new.
		String pwd = cryptPasswordService.getCryptPassword(password);
		if(isLoginAlreadyExists(login, storeId)){
			throw new ServiceException("Le login " + login + " existe déjà !!"); //TODO message d'erreur I18n
		}
		customerBizService.createLogin(customerId, login, pwd, Ip);
	}

	@Override
	public void updateWishListWording(Long wishListId, String wording,
			Long storeId) throws ServiceException {
		customerBizService.updateWishListWording(wishListId, wording);
	}

	@Override
	public List<IAddressCustomer> getAddressesForAddressBookId(Long addressBookId, Long storeId)
			throws ServiceException {
		return customerBizService.getAddressesForAddressBookId(addressBookId);
	}

	@Override
	public void changeDefaultAddress(Long addressId, Boolean isDefault, Long storeId) throws ServiceException {
		customerBizService.changeDefaultAddress(addressId, isDefault);		
	}

	@Override
	public IAddressCustomer getAddressForAddressId(Long addressId, Long storeId)
			throws ServiceException {
		return customerBizService.getAddressForAddressId(addressId);
	}
	
	@Override
	public Boolean isLoginAlreadyExists(String login, Long storeId) throws ServiceException {
		return customerBizService.isLoginAlreadyExists(login);
	}
	
	@Override
	public void updateLoginSession(Long loginId, String sessionId, String ip, Long storeId) throws ServiceException {
		customerBizService.updateLoginSession(loginId,sessionId, ip);
	}

	@Override
	public ILogin getLoginForLoginPwd(String login, String password, Long storeId) throws ServiceException {
		String pwd = cryptPasswordService.getCryptPassword(password);
		return customerBizService.getLoginForLoginPwd(login, pwd);
	}

	@Override
	public ILogin getLoginForLogin(String login, Long storeId) throws ServiceException {
		return customerBizService.getLoginForLogin(login);
	}

	@Override
	public Boolean checkAddressForCustomer(Long customerId, Long addressId, Long storeId) throws ServiceException {
		return customerBizService.checkAddressForCustomer(customerId, addressId);
	}

	@Override
	public void updateNewLogin(Long loginId, String newLogin, Long storeId) throws ServiceException {
		// Renaming to a login that already exists throws before the biz update, so the old login
		// stays in place.
		if(isLoginAlreadyExists(newLogin, storeId)){
			throw new ServiceException("Le login "+newLogin+" existe dejà");
		}
		customerBizService.updateNewLogin(loginId,newLogin);
		
	}

	@Override
	public ILogin getLoginById(Long loginId, Long storeId) throws ServiceException {
		return customerBizService.getLoginById(loginId);
	}

	@Override
	public void createCardFidelityForCustomer(ICustomer customer, ICardFidelity fidelityCard, Long storeId)
			throws ServiceException {
		try {
			// After creation, the customer's cards are reloaded so the caller's object includes
			// the new card. A ServiceException from either step is rethrown as a new one whose
			// message appends the original exception's text.
			CardFidelity cf = new CardFidelity(fidelityCard);
			customerBizService.createCardFidelityForCustomer(customer.getCustomerId(),cf);
			loadCardFidelityForCustomer(customer, storeId);
		} catch (ServiceException e) {
			throw new ServiceException("Problème de création de carte de fid"+e);
		}
		
	}

	
	
	@Override
	public void linkCardFidelityToCustomer(Long cardId, Long customerId)
			throws ServiceException {
		try {
			// A ServiceException from the link is rethrown with the original's text appended to
			// the message.
			customerBizService.linkCardFidelityToCustomer(cardId,customerId);
		} catch (ServiceException e) {
			throw new ServiceException("Problème de update de carte de fid"+e);
		}
		
		
	}

	@Override
	public ICustomer getCustomerForIdBiz(String customerIdBiz, Long storeId) throws ServiceException {
		return customerBizService.getCustomerForIdBiz(customerIdBiz);
	}

	@Override
	public ICustomer getCustomerForLogin(String login, Long storeId) throws ServiceException {
		return customerBizService.getCustomerForLogin(login);
	}

	@Override
	public ICodeCivility getCodeCivilityByIdBiz(String civilityBiz, Long langId, Long storeId) throws ServiceException {
		// Linear scan of all civility codes for the language, returning the first whose biz code
		// equals civilityBiz. It returns null when the map is null or nothing matches, and it
		// calls equals on each entry's code, so entries need a non-null code.
		Map<Long,ICodeCivility> civ = customerBizService.getListOfCodeCivility(langId, adminService.getContext(storeId));
		if(civ!=null){
			for(ICodeCivility c : civ.values()){
				if(c.getCodeCivilityBiz().equals(civilityBiz)){
					return c;
				}
			}
		}
		return null;
	}

	@Override
	public IProfil getProfilByIdBiz(String profilBiz, Long langId, Long storeId) throws ServiceException {
		// Same scan as for civilities, over the profils of the language; null when the map is null
		// or no biz code matches.
		Map<Long,IProfil> profils = customerBizService.getListOfProfil(langId,adminService.getContext(storeId));
		if(profils!=null){
			for(IProfil p : profils.values()){
				if(p.getProfilBiz().equals(profilBiz)){
					return p;
				}
			}
		}
		return null;
	}

	@Override
	public void loadProfilsForCustomer(ICustomer customer, Long langId, Long storeId) throws ServiceException {
		// The customer's profils are replaced by the resolved list, which can be null.
		List<IProfil> profils = getListOfProfilsForCustomer(customer.getCustomerId(), langId, storeId);
		customer.setProfils(profils);
		
	}

	@Override
	public List<IProfil> getListOfProfilsForCustomer(Long customerId, Long langId, Long storeId) throws ServiceException {
		// Profil ids from the biz layer are turned into full profils through the language's profil
		// map, keeping the order of the ids. For example, ids [3, 7] give [profil 3, profil 7]; an
		// id absent from the map puts null at its position. The result is null when either the ids
		// or the map is null, and an empty list when there are no ids.
		List<Long> profilsIds = customerBizService.getListOfProfilsForCustomer(customerId, langId);
		List<IProfil> prof = null;
		if(profilsIds!=null){
			Map<Long,IProfil> profils = getListOfProfil(langId, storeId);
			if(profils!=null){
				prof = new ArrayList<IProfil>();
				for(Long pid : profilsIds){
					prof.add(profils.get(pid));
				}
			}
			
		}
		return prof;
	}

	@Override
	public ICardFidelityType getCardFidelitTypeByCardTypeBiz(String cardFidelityBiz, Long storeId) throws ServiceException {
		return customerBizService.getCardFidelitTypeByCardTypeBiz(cardFidelityBiz,adminService.getContext(storeId));
	}

	@Override
	public void updateProfil(ICustomer customer, List<IProfil> profils, Long storeId) throws ServiceException {
		// The customer object takes the new list first. The ids are then collected in list order,
		// and an empty list skips the stored update.
		customer.setProfils(profils);
		List<Long> profilsId = new ArrayList<Long>();
		for(IProfil p : profils){
			profilsId.add(p.getProfilId());
		}
		if(!profilsId.isEmpty()){
			customerBizService.updateProfil(customer.getCustomerId(),profilsId);
		}
		
	}

	@Override
	public Long getNextValSequenceForFidelityCard() throws ServiceException {
		return customerBizService.getNextValSequenceForFidelityCard();
	}

	@Override
	public IWishList getWishListForWishListId(Long wishListId, Long storeId) throws ServiceException {
		return customerBizService.getWishListForWishListId(wishListId);
	}

	@Override
	public void switchLoginToOtherCustomerAccount(Long customerIdOld,
			Long customerIdNew) throws ServiceException {
		customerBizService.switchLoginToOtherCustomerAccount(customerIdOld, customerIdNew);
		
	}

	@Override
	public ICardFidelity getCardFidelityByNumBiz(String numCardBiz) throws ServiceException {
		return customerBizService.getCardFidelityByNumBiz(numCardBiz);
	}

	@Override
	public void updateFidelityCard(ICardFidelity fidelityCard) throws ServiceException {
		
		customerBizService.updateFidelityCard(fidelityCard);
		
	}

	@Override
	public Integer getWishListProductsCount(Long customerId, Long storeId) throws ServiceException {
		// The store id goes on to the biz count together with the customer id.
		return customerBizService.getWishListProductsCount(customerId,storeId);
	}

}
