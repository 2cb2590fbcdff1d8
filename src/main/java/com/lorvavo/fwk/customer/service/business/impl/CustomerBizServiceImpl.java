/*
 * Customer business service: most public methods forward to the customer DAO, log any DaoException
 * and rethrow it as a ServiceException. The civility, profession and profil lists and card
 * fidelity types are read through the cache service on a miss-then-load basis, keyed by class and
 * argument. Each found login is cached under two keys, one for its login string and one for its
 * loginId, both in a group named after its customer. Writes that change a login drop both keys,
 * and moving logins between customers drops the old customer's whole group. Both setters must run
 * before use.
 */
package com.lorvavo.fwk.customer.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.customer.dao.ICustomerDao;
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
import com.lorvavo.fwk.customer.entity.impl.WishList;
import com.lorvavo.fwk.customer.entity.impl.WishProduct;
import com.lorvavo.fwk.customer.service.business.ICustomerBizService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Class CustomerBizServiceImpl.
 */
public class CustomerBizServiceImpl implements ICustomerBizService {

	/**
	 * Logger.
	 */
	private static final Log LOG = LogFactory
			.getLog(CustomerBizServiceImpl.class);

	/** Bean of customer dao. */
	protected ICustomerDao customerDao;

	/** The cache service. */
	protected ICacheService cacheService;

	/**
	 * Sets the customer dao.
	 * 
	 * @param customerDao
	 *            the new customer dao
	 */
	public void setCustomerDao(final ICustomerDao customerDao) {
		// Almost every public method calls through this DAO. If it is left unset, those calls fail
		// with a NullPointerException, which the DaoException handlers do not catch.
		this.customerDao = customerDao;
	}

	/**
	 * Sets the cache service.
	 * 
	 * @param cacheService
	 *            the new cache service
	 */
	public void setCacheService(ICacheService cacheService) {
		// Used by the list and card type lookups, by getLoginForLogin, and by the login
		// invalidation helpers and switchLoginToOtherCustomerAccount.
		this.cacheService = cacheService;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void loadAddressBookForCustomer(final ICustomer customer)
			throws ServiceException {
		// Fills the address book into the passed customer rather than returning it. A DaoException
		// is logged and rethrown as a ServiceException with the cause kept, which is the pattern
		// most methods below follow.
		try {
			customer.setAddressBook(customerDao
					.getAddressBookForCustomer(customer.getCustomerId()));
		} catch (DaoException e) {
			LOG.error("ERROR LoadAddressBookForCustomer : ", e);
			throw new ServiceException("ERROR LoadAddressBookForCustomer : ", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void loadCardFidelityForCustomer(ICustomer customer)
			throws ServiceException {
		try {
			// Reads the customer's id and stores the DAO result straight on the customer, in
			// place.
			customer.setCardFidelity(customerDao
					.getCardFidelityForCustomer(customer.getCustomerId()));
		} catch (DaoException e) {
			LOG.error("ERROR LoadCardFidelityForCustomer : ", e);
			throw new ServiceException("ERROR LoadCardFidelityForCustomer : ",
					e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void loadProductListForWishList(IWishList wishList)
			throws ServiceException {
		try {
			// Replaces the product list on the given wish list object, looked up by its
			// wishListId.
			wishList.setProducts(customerDao.getProductListForWishList(wishList
					.getWishListId()));
		} catch (DaoException e) {
			LOG.error("ERROR LoadProductListForWishList : ", e);
			throw new ServiceException("ERROR LoadProductListForWishList : ", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void loadWishListForCustomer(ICustomer customer)
			throws ServiceException {
		try {
			// Stores the customer's wish lists on the customer object itself.
			customer.setWishesList(customerDao
					.getWishesListForCustomer(customer.getCustomerId()));
		} catch (DaoException e) {
			LOG.error("ERROR LoadWishListForCustomer : ", e);
			throw new ServiceException("ERROR LoadWishListForCustomer : ", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IAddressBook createAddressBook(Long customerId,
			String wordingAddressBook, Long addressBookTypeId)
			throws ServiceException {
		// Customer id, type id and wording are set locally before the insert. The DAO's return
		// value replaces this object, and the cast requires that value to be an AddressBook.
		AddressBook adrBook = new AddressBook();
		adrBook.setCustomerId(customerId);
		adrBook.setAddressBookTypeId(addressBookTypeId);
		adrBook.setWordingAddressBook(wordingAddressBook);
		try {
			// Whatever the DAO returns becomes the result, so any id or field it assigns during
			// the insert is what the caller sees.
			adrBook = (AddressBook) customerDao.insertAddressBook(customerId,
					adrBook);
		} catch (DaoException e) {
			adrBook = null;
			LOG.error("ERROR createAddressBook : ", e);
			throw new ServiceException("ERROR createAddressBook : ", e);
		}
		return adrBook;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Long createAddressCustomer(Long addressBookId,
			IAddressCustomer addressCustomer) throws ServiceException {
		// The caller must pass an AddressCustomer, or the cast throws ClassCastException. The book
		// id is written onto the caller's object before the insert, so it stays set even if the
		// insert fails.
		AddressCustomer adCustomer = (AddressCustomer) addressCustomer;
		adCustomer.setAddressBookId(addressBookId);
		Long adrId = null;
		try {
			// Only the new address id comes back. The caller's object gets the book id but not
			// this id.
			adrId = customerDao.insertAddressCustomer(addressBookId,
					addressCustomer);
		} catch (DaoException e) {
			LOG.error("ERROR createAddressCustomer : ", e);
			throw new ServiceException("ERROR createAddressCustomer : ", e);
		}
		return adrId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Long createCustomer(final ICustomer customer)
			throws ServiceException {
		Long customerId = null;
		try {
			// The new id comes entirely from the DAO, and the customer object is passed through
			// unchanged.
			customerId = customerDao.createCustomer(customer);
		} catch (DaoException e) {
			LOG.error("ERROR createCustomer : ", e);
			throw new ServiceException("ERROR createCustomer : ", e);
		}
		return customerId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IWishList createWishList(Long customerId, String wording)
			throws ServiceException {
		// Only the generated id comes from the DAO. Customer id and name are copied from the
		// arguments.
		WishList wishList = new WishList();
		wishList.setCustomerId(customerId);
		wishList.setWishListName(wording);
		try {
			wishList.setWishListId(customerDao.insertWishList(customerId,
					wording));
		} catch (DaoException e) {
			wishList = null;
			LOG.error("ERROR createWishList : ", e);
			throw new ServiceException("ERROR createWishList : ", e);
		}
		return wishList;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Long createWishProduct(Long wishListId, IWishProduct wishProduct)
			throws ServiceException {
		// The caller must pass a WishProduct. The new id is written onto the caller's object and
		// also returned.
		WishProduct wishP = (WishProduct) wishProduct;
		try {
			wishP.setWishProductId(customerDao.insertWishProduct(wishListId,
					wishProduct));
		} catch (DaoException e) {
			LOG.error("ERROR createWishProduct : ", e);
			throw new ServiceException("ERROR createWishProduct : ", e);
		}
		return wishP.getWishProductId();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteAddressBook(Long addressBookId) throws ServiceException {
		try {
			// Address ids are read before anything is deleted, so the addresses tied to this book
			// are still known when their rows are removed.
			List<Long> ids = customerDao
					.getAddressIdForAddressBookId(addressBookId);
			// Deletion runs in a fixed order: the book's associations, then each listed address's
			// associations, then the addresses themselves, and finally the book.
			customerDao.deleteAddressAssociationByAddressBook(addressBookId);
			// A null or empty id list skips the per-address steps, but the book itself is still
			// deleted.
			if (ids != null && !ids.isEmpty()) {
				for (Long id : ids) {
					customerDao.deleteAddressAssociation(id);
				}
				customerDao.deleteAddressCustomerByIds(ids);
			}

			customerDao.deleteAddressBook(addressBookId);
		} catch (DaoException e) {
			LOG.error("ERROR deleteAddressBook : ", e);
			throw new ServiceException("ERROR deleteAddressBook : ", e);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteAddressCustomer(Long addressCustomerId)
			throws ServiceException {
		try {
			// The address's association goes first, then the address row.
			customerDao.deleteAddressAssociation(addressCustomerId);
			customerDao.deleteAddressCustomer(addressCustomerId);
		} catch (DaoException e) {
			LOG.error("ERROR deleteAddressCustomer : ", e);
			throw new ServiceException("ERROR deleteAddressCustomer : ", e);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteWishListForId(Long wishListId) throws ServiceException {
		try {
			// A list's products are deleted before the list itself.
			customerDao.deleteWishProductsForWishListId(wishListId);
			customerDao.deleteWishListForId(wishListId);
		} catch (DaoException e) {
			LOG.error("ERROR deleteWishListForId : ", e);
			throw new ServiceException("ERROR deleteWishListForId : ", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteWishProductForWishProductId(Long wishProductId)
			throws ServiceException {
		try {
			// Removes a single product line and leaves its wish list in place.
			customerDao.deleteWishProductForWishProductId(wishProductId);
		} catch (DaoException e) {
			LOG.error("ERROR deleteWishProductForWishProductId : ", e);
			throw new ServiceException(
					"ERROR deleteWishProductForWishProductId : ", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IAddressBook getAddressBook(Long customerId,
			String wordingAddressBook) throws ServiceException {
		IAddressBook addressBook = null;
		try {
			// Lookup is by customer and book wording, not by id.
			addressBook = customerDao
					.getAddressBook(customerId, wordingAddressBook);
		} catch (DaoException e) {
			LOG.error("ERROR getAddressBook : ", e);
			throw new ServiceException("ERROR getAddressBook : ", e);
		}
		return addressBook;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<IAddressBook> getAddressBooksForAddressBookType(
			Long customerId, Long addressBookTypeId) throws ServiceException {
		List<IAddressBook> addressBooks = null;
		try {
			// Returns whatever list the DAO gives, possibly null, with no caching.
			addressBooks = customerDao.getAddressBooksForAddressBookType(
					customerId, addressBookTypeId);
		} catch (DaoException e) {
			LOG.error("ERROR getAddressBooksForAddressBookType : ", e);
			throw new ServiceException(
					"ERROR getAddressBooksForAddressBookType : ", e);
		}
		return addressBooks;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ICustomer getCustomerForId(Long customerId) throws ServiceException {
		ICustomer customer = null;
		try {
			// Read straight from the DAO on each call. The login cache is not used here.
			customer = customerDao.getCustomerForId(customerId);
		} catch (DaoException e) {
			LOG.error("ERROR getCustomerForId : ", e);
			throw new ServiceException("ERROR getCustomerForId : ", e);
		}
		return customer;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ICustomer getCustomerForIdBiz(String customerIdBiz)
			throws ServiceException {
		ICustomer customer = null;
		try {
			// Same as getCustomerForId, but keyed by the business identifier string.
			customer = customerDao.getCustomerForIdBiz(customerIdBiz);
		} catch (DaoException e) {
			LOG.error("ERROR getCustomerForIdBiz : ", e);
			throw new ServiceException("ERROR getCustomerForIdBiz : ", e);
		}
		return customer;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ICustomer getCustomerForLoginPwd(String login, String password)
			throws ServiceException {
		ICustomer customer = null;

		// The login lookup goes through the login cache. Null is returned both when no login
		// matches and when the password differs, so callers cannot tell the two cases apart.
		ILogin loginResult = getLoginForLogin(login);
		if (null != loginResult
				&& loginResult.getPassword().equals(password)) {
			customer = getCustomerForId(loginResult.getCustomerId());
		}

		return customer;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void switchLoginToOtherCustomerAccount(Long customerIdOld,
			Long customerIdNew) throws ServiceException {
		try {
			// The DAO move runs first. Then the old customer's group is dropped, so both keys of
			// every cached login of that customer are reloaded with the new owner. The new
			// customer's group is left as is.
			customerDao.switchLoginToOtherCustomerAccount(customerIdOld,
					customerIdNew);
			cacheService.invalidateGroup(getLoginGroupForCustomerId(customerIdOld));
		} catch (DaoException e) {
			LOG.error("switchLoginToOtherCustomerAccount " + e);
			// Unlike most methods here, the message is built from the exception text and no cause
			// is attached.
			throw new ServiceException("switchLoginToOtherCustomerAccount "
					+ e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IAddressCustomer getDefaultAddressForAddressBookId(Long addressBookId)
			throws ServiceException {
		IAddressCustomer adr = null;
		try {
			// Returns the address flagged as default in the book, or whatever the DAO gives when
			// none is.
			adr = customerDao.getDefaultAddressForAddressBookId(addressBookId);
		} catch (DaoException e) {
			LOG.error("ERROR getDefaultAddressForAddressBookId : ", e);
			throw new ServiceException(
					"ERROR getDefaultAddressForAddressBookId : ", e);
		}
		return adr;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IAddressCustomer getDefaultAddressForAddressBookWording(
			Long customerId, String wordingAddressBook) throws ServiceException {
		IAddressCustomer adr = null;
		try {
			// Resolves the book by customer and wording, then reads its default address, all in
			// the DAO.
			adr = customerDao.getDefaultAddressForAddressBookWording(customerId,
					wordingAddressBook);
		} catch (DaoException e) {
			LOG.error("ERROR getDefaultAddressForAddressBookWording : ", e);
			throw new ServiceException(
					"ERROR getDefaultAddressForAddressBookWording : ", e);
		}
		return adr;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<Long, ICodeCivility> getListOfCodeCivility(Long langId,
			IContext context) throws ServiceException {
		// Cache key: "List" + class + ":langId=" + langId
		String key = new StringBuilder().append("List")
				.append(ICodeCivility.class).append(":langId=").append(langId)
				.toString();
		// A Class appended to a StringBuilder adds its toString, which includes "interface". For
		// langId 2 the key is "Listinterface
		// com.lorvavo.fwk.customer.entity.ICodeCivility:langId=2".
		Map<Long, ICodeCivility> codeCivilities = (Map<Long, ICodeCivility>) cacheService
				.get(key);
		// On a miss the DAO list is stored under the key. If the DAO returns null, null is put, so
		// the cache gives null again and the next call reloads.
		if (null == codeCivilities) {
			try {
				codeCivilities = customerDao.getListOfCodeCivility(langId);
			} catch (DaoException e) {
				LOG.error("ERROR getListOfCodeCivility : ", e);
				throw new ServiceException("ERROR getListOfCodeCivility : ", e);
			}
			cacheService.put(key, codeCivilities);
		}
		return codeCivilities;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<Long, ICodeProfession> getListOfCodeProfession(Long langId,
			IContext context) throws ServiceException {
		// Cache key: "List" + class + ":langId=" + langId
		String key = new StringBuilder().append("List")
				.append(ICodeProfession.class).append(":langId=").append(langId)
				.toString();
		// Same scheme as the civility list, keyed on ICodeProfession and the language.
		Map<Long, ICodeProfession> codeProfessions = (Map<Long, ICodeProfession>) cacheService
				.get(key);
		if (null == codeProfessions) {
			try {
				codeProfessions = customerDao.getListOfCodeProfession(langId);
			} catch (DaoException e) {
				LOG.error("ERROR getListOfCodeProfession : ", e);
				throw new ServiceException("ERROR getListOfCodeProfession : ",
						e);
			}
			cacheService.put(key, codeProfessions);
		}
		return codeProfessions;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<Long, IProfil> getListOfProfil(Long langId, IContext context)
			throws ServiceException {
		// Cache key: "List" + class + ":langId=" + langId
		String key = new StringBuilder().append("List").append(IProfil.class)
				.append(":langId=").append(langId).toString();
		// Same scheme, keyed on IProfil and the language.
		Map<Long, IProfil> codeProfils = (Map<Long, IProfil>) cacheService
				.get(key);
		if (null == codeProfils) {
			try {
				codeProfils = customerDao.getListOfProfil(langId);
			} catch (DaoException e) {
				LOG.error("ERROR getListOfProfil : ", e);
				throw new ServiceException("ERROR getListOfProfil : ", e);
			}
			cacheService.put(key, codeProfils);
		}
		return codeProfils;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateAddressBook(Long addressBookId, String wordingAddressBook)
			throws ServiceException {
		try {
			// Only the wording changes. Addresses and associations stay as they are.
			customerDao.updateAddressBook(addressBookId, wordingAddressBook);
		} catch (DaoException e) {
			LOG.error("ERROR updateAddressBook : ", e);
			throw new ServiceException("ERROR updateAddressBook : ", e);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateAddressCustomer(IAddressCustomer addressCustomer)
			throws ServiceException {
		try {
			// The whole address object goes to the DAO with no cast or checks here.
			customerDao.updateAddressCustomer(addressCustomer);
		} catch (DaoException e) {
			LOG.error("ERROR updateAddressCustomer : ", e);
			throw new ServiceException("ERROR updateAddressCustomer : ", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateCustomer(ICustomer customer) throws ServiceException {
		try {
			// No cache entry holds customers, so nothing is invalidated after the update.
			customerDao.updateCustomer(customer);
		} catch (DaoException e) {
			LOG.error("ERROR updateCustomer : ", e);
			throw new ServiceException("ERROR updateCustomer : ", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateNewPassword(String login, String password)
			throws ServiceException {
		try {
			// The cache is cleared only after the DAO update succeeds, so the next
			// getLoginForLogin reads the new password from the database.
			customerDao.updateNewPassword(login, password);
			invalidateLoginKeyForLogin(login);
		} catch (DaoException e) {
			LOG.error("ERROR updateNewPassword : ", e);
			throw new ServiceException("ERROR updateNewPassword : ", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void createLogin(Long customerId, String login, String password,
			String ip) throws ServiceException {
		try {
			// Nothing is cached here. getLoginForLogin never stores a null result, so the new
			// login is found on its next lookup.
			customerDao.insertLogin(customerId, login, password, ip);
		} catch (DaoException e) {
			LOG.error("ERROR createLogin : ", e);
			throw new ServiceException("ERROR createLogin : ", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateWishListWording(Long wishListId, String wording)
			throws ServiceException {
		try {
			// Renames the list by id, with no cache involved.
			customerDao.updateWishListWording(wishListId, wording);
		} catch (DaoException e) {
			LOG.error("ERROR updateWishListWording : ", e);
			throw new ServiceException("ERROR updateWishListWording : ", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ICardFidelity getCardFidelityForCustomer(Long customerId)
			throws ServiceException {
		ICardFidelity cartFidelity = null;
		try {
			// Returns the DAO result directly, with no cache involved.
			cartFidelity = customerDao.getCardFidelityForCustomer(customerId);
		} catch (DaoException e) {
			LOG.error("ERROR getCardFidelityForCustomer : ", e);
			throw new ServiceException("ERROR getCardFidelityForCustomer : ", e);
		}
		return cartFidelity;
	}

	@Override
	public ICodeCivility getCodeCivility(Long codeCivilityId, Long langId,
			IContext context) throws ServiceException {

		ICodeCivility codeCiv = null;
		try {
			// The lookup goes through the cached per-language map, so one id costs at most one DAO
			// load per language. An unknown id or a null map returns null.
			Map<Long, ICodeCivility> codeCivilities = getListOfCodeCivility(
					langId, context);

			if (null != codeCivilities) {
				codeCiv = codeCivilities.get(codeCivilityId);
			}
		} catch (ServiceException e) {
			LOG.error("ERROR getCodeCivility : ", e);
			// The ServiceException from getListOfCodeCivility is wrapped again, so the cause chain
			// has two ServiceException layers.
			throw new ServiceException("ERROR getCodeCivility : ", e);
		}
		return codeCiv;
	}

	@Override
	public ICodeProfession getCodeProfession(Long codeProfessionId,
			Long langId, IContext context) throws ServiceException {

		ICodeProfession codePro = null;
		try {
			// Same as getCodeCivility, but against the cached profession map.
			Map<Long, ICodeProfession> codeCivilities = getListOfCodeProfession(
					langId, context);

			if (null != codeCivilities) {
				codePro = codeCivilities.get(codeProfessionId);
			}
		} catch (ServiceException e) {
			LOG.error("ERROR getCodeProfession : ", e);
			throw new ServiceException("ERROR getCodeProfession : ", e);
		}
		return codePro;
	}

	@Override
	public IProfil getProfil(Long profilId, Long langId, IContext context)
			throws ServiceException {

		IProfil profil = null;
		try {
			// Same as getCodeCivility, but against the cached profil map.
			Map<Long, IProfil> profils = getListOfProfil(langId, context);

			if (null != profils) {
				profil = profils.get(profilId);
			}
		} catch (ServiceException e) {
			LOG.error("ERROR getProfil : ", e);
			throw new ServiceException("ERROR getProfil : ", e);
		}
		return profil;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void createAddressAssociation(Long addressId, Long addressBookId,
			Boolean isDefault) throws ServiceException {
		try {
			// The DAO takes the flag first, then the address id and the book id, which is a
			// different order from this method's parameters.
			customerDao.insertAssociationAddressBookAddress(isDefault,
					addressId, addressBookId);
		} catch (DaoException e) {
			LOG.error("ERROR createAddressAssociation : ", e);
			throw new ServiceException("ERROR createAddressAssociation : ", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteAddressAssociation(Long addressId)
			throws ServiceException {
		try {
			// Removes the address's book association while the address row stays.
			customerDao.deleteAddressAssociation(addressId);
		} catch (DaoException e) {
			LOG.error("ERROR deleteAddressAssociation : ", e);
			throw new ServiceException("ERROR deleteAddressAssociation : ", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<IAddressCustomer> getAddressesForAddressBookId(
			Long addressBookId) throws ServiceException {
		try {
			// Returns the DAO list directly, with no caching.
			return customerDao.getAddressesCustomerForAddressBook(addressBookId);
		} catch (DaoException e) {
			LOG.error("ERROR getAddressesForAddressBookId : ", e);
			throw new ServiceException("ERROR getAddressesForAddressBookId : ",
					e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void changeDefaultAddress(Long addressId, Boolean isDefault)
			throws ServiceException {
		try {
			// The DAO result must be an AddressCustomer for the cast. A missing address, or a
			// request matching the current flag, does nothing. A false request also does nothing,
			// so a default is only ever moved, never cleared.
			AddressCustomer adr = (AddressCustomer) customerDao
					.getAddressForAddressId(addressId);
			if (null != adr && isDefault != adr.getIsDefaultAddress()) {
				if (isDefault) {
					List<Long> ids = customerDao
							.getAddressIdForAddressBookId(adr.getAddressBookId());
					if (null != ids) {
						// On retire l'id de la liste et on défini le oui
						// pour toutes les autres à non
						ids.remove(addressId);
						// If the address is the book's only one, the list is now empty and only
						// the true update runs. For ids [7] with address 7, only 7 is flagged.
						if (ids.size() > 0) {
							customerDao.updateFlagDefautForAddress(ids, false);
						}

						// Met à jour le champ isDefaultAddress à oui
						List<Long> id = new ArrayList<Long>();
						id.add(addressId);
						// A null id list skips this step too, so nothing is changed at all.
						customerDao.updateFlagDefautForAddress(id, true);

					}
				}
			}
		} catch (DaoException e) {
			LOG.error("ERROR changeDefaultAddress : ", e);
			throw new ServiceException("ERROR changeDefaultAddress : ", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IAddressCustomer getAddressForAddressId(Long addressId)
			throws ServiceException {
		IAddressCustomer adr = null;
		try {
			// Unlike changeDefaultAddress, no cast is done, so any IAddressCustomer implementation
			// is returned as is.
			adr = customerDao.getAddressForAddressId(addressId);
		} catch (DaoException e) {
			LOG.error("ERROR getAddressForAddressId : ", e);
			throw new ServiceException("ERROR getAddressForAddressId : ", e);
		}
		return adr;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Boolean isLoginAlreadyExists(String login) throws ServiceException {
		// Goes through getLoginForLogin, so a login already cached is confirmed without a DAO
		// call, while an absent one queries the DAO each time.
		return null != getLoginForLogin(login);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateLoginSession(Long loginId, String sessionId, String ip)
			throws ServiceException {
		try {
			// After the session update, invalidating by loginId also drops the matching
			// login-string key, provided the loginId entry is cached.
			customerDao.updateLoginSession(loginId, sessionId, ip);
			invalidateLoginKeyForLoginId(loginId);
		} catch (DaoException e) {
			LOG.error("ERROR updateLoginSession : ", e);
			throw new ServiceException("ERROR updateLoginSession : ", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ILogin getLoginForLoginPwd(String login, String password)
			throws ServiceException {

		// Same password check as getCustomerForLoginPwd, but returns the login record rather than
		// the customer.
		ILogin loginResult = getLoginForLogin(login);

		return (null != loginResult && loginResult.getPassword().equals(
				password)) ? loginResult : null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ILogin getLoginForLogin(String login) throws ServiceException {
		ILogin loginResult = null;
		// A null element means a miss. On a hit the element's object is returned even if it is
		// null.
		IElement<ILogin> element = cacheService
				.getElement(getLoginKeyForLogin(login));

		if (null == element) {

			try {
				loginResult = customerDao.getLoginForLogin(login);
			} catch (DaoException e) {
				LOG.error("ERROR getLoginForLogin : ", e);
				throw new ServiceException("ERROR getLoginForLogin : ", e);
			}
			// Only found logins are cached, under both their login and loginId keys in the
			// customer's group, so group invalidation removes both.
			if (null != loginResult) {
				String group = getLoginGroupForCustomerId(loginResult.getCustomerId());
				cacheService.put(getLoginKeyForLogin(login), loginResult, group);
				cacheService.put(
						getLoginKeyForLoginId(loginResult.getLoginId()),
						loginResult, group);

			}
		} else {
			loginResult = element.getObject();
		}
		return loginResult;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Boolean checkAddressForCustomer(Long customerId, Long addressId)
			throws ServiceException {
		Boolean result = false;
		try {
			// The ownership check is done entirely in the DAO.
			result = customerDao.checkAddressForCustomer(customerId, addressId);
		} catch (DaoException e) {
			LOG.error("checkAddressForCustomer " + e);
			throw new ServiceException("checkAddressForCustomer " + e);
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateNewLogin(Long loginId, String newLogin)
			throws ServiceException {
		try {
			// The old login string must be read before the rename. After the update the DAO would
			// return the new name, and the old key would stay cached.
			ILogin login = getLoginById(loginId);
			if (null != login) {
				invalidateLoginKeyForLogin(login.getLogin());
			}
			customerDao.updateNewLogin(loginId, newLogin);
			// Drops the loginId key and, if that entry was cached, the key for the login string
			// stored in it.
			invalidateLoginKeyForLoginId(loginId);
		} catch (DaoException e) {
			LOG.error("updateNewLogin " + e);
			throw new ServiceException("updateNewLogin " + e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ILogin getLoginById(Long loginId) throws ServiceException {
		try {
			// Bypasses the login cache and always reads the DAO.
			return customerDao.getLoginById(loginId);
		} catch (DaoException e) {
			LOG.error("updateNewLogin " + e);
			throw new ServiceException("updateNewLogin " + e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void createCardFidelityForCustomer(Long customerId,
			ICardFidelity fidelityCard) throws ServiceException {
		try {
			// The card is written for the given customer through the DAO, with no cache update.
			customerDao.createCardFidelityForCustomer(customerId, fidelityCard);
		} catch (DaoException e) {
			LOG.error("updateNewLogin " + e);
			throw new ServiceException("updateNewLogin " + e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ICustomer getCustomerForLogin(String login) throws ServiceException {
		ICustomer customer = null;

		// No password is checked here. Any existing login resolves to its customer.
		ILogin loginResult = getLoginForLogin(login);
		if (null != loginResult) {

			customer = getCustomerForId(loginResult.getCustomerId());
		}

		return customer;
	}

	@Override
	public List<Long> getListOfProfilsForCustomer(Long customerId, Long langId)
			throws ServiceException {
		try {

			// langId is not passed on. Only the customer's profil ids are returned.
			return customerDao.getListOfProfilIdByCustomerId(customerId);
		} catch (DaoException e) {
			LOG.error("getListOfProfilsForCustomer " + e);
			throw new ServiceException("getListOfProfilsForCustomer " + e);
		}
	}

	@Override
	public void linkCardFidelityToCustomer(Long cardId, Long customerId)
			throws ServiceException {
		try {
			// The link is done in the DAO, and no card or customer cache is touched.
			customerDao.linkCardFidelityToCustomer(cardId, customerId);
		} catch (DaoException e) {
			LOG.error("updateCardFidelityForCustomer " + e);
			throw new ServiceException("updateCardFidelityForCustomer " + e);
		}
	}

	@Override
	public ICardFidelityType getCardFidelitTypeByCardTypeBiz(
			String cardFidelityTypeBiz, IContext context)
			throws ServiceException {

		// With type "GOLD" the key is "interface
		// com.lorvavo.fwk.customer.entity.ICardFidelityType" followed by "CartTypeBiz:GOLD".
		String keyCache = new StringBuilder()
				.append(ICardFidelityType.class).append("CartTypeBiz:")
				.append(cardFidelityTypeBiz).toString();

		ICardFidelityType type = null;

		IElement<ICardFidelityType> element = cacheService
				.getElement(keyCache);
		// Checking the element rather than its value lets a stored entry count as a hit, even when
		// the object inside it is null.
		if (null != element) {
			type = element.getObject();
		} else {
			try {
				type = customerDao
						.getCardFidelitTypeByCardTypeBiz(cardFidelityTypeBiz);
			} catch (DaoException e) {
				LOG.error("getCardFidelitTypeByCardTypeBiz " + e);
				throw new ServiceException("getCardFidelitTypeByCardTypeBiz "
						+ e);
			}
			// The DAO result is cached whatever its value, including null.
			cacheService.put(keyCache, type);
		}

		return type;
	}

	@Override
	public void updateProfil(Long customerId, List<Long> profilsId)
			throws ServiceException {
		try {
			// The profil ids list is sent to the DAO as is, and the cached profil lists are not
			// touched.
			customerDao.updateProfil(customerId, profilsId);
		} catch (DaoException e) {
			LOG.error("updateProfil " + e);
			throw new ServiceException("updateProfil " + e);
		}
	}

	@Override
	public Long getNextValSequenceForFidelityCard() throws ServiceException {
		try {
			// Returns the DAO's next sequence value unchanged.
			return customerDao.getNextValSequenceForFidelityCard();
		} catch (DaoException e) {
			LOG.error("getNextValSequenceForFidelityCard " + e);
			throw new ServiceException("getNextValSequenceForFidelityCard " + e);
		}
	}

	protected String getLoginKeyForLogin(final String login)
			throws ServiceException {
		// For login "user1" this gives "interface
		// com.lorvavo.fwk.customer.entity.ILogin:login:user1". Nothing inside throws, despite the
		// throws clause.
		return new StringBuilder().append(ILogin.class).append(":login:")
				.append(login).toString();
	}

	protected String getLoginKeyForLoginId(final Long loginId)
			throws ServiceException {
		// Same prefix with ":loginId:". For example, loginId 12 gives "...ILogin:loginId:12".
		return new StringBuilder().append(ILogin.class).append(":loginId:")
				.append(loginId).toString();
	}

	protected String getLoginGroupForCustomerId(final Long customerId)
			throws ServiceException {
		// Group name shared by both keys of each login cached for a customer.
		return new StringBuilder().append(ILogin.class).append(":customerId:")
				.append(customerId).toString();
	}

	protected void invalidateLoginKeyForLogin(final String login)
			throws ServiceException {
		// The cached element is read to find its loginId, so both keys can be dropped together. If
		// nothing is cached under the login string, nothing is removed.
		IElement<ILogin> element = cacheService
				.getElement(getLoginKeyForLogin(login));
		if (null != element) {
			ILogin loginResult = element.getObject();
			if (null != loginResult) {
				cacheService.invalidateKey(getLoginKeyForLoginId(loginResult
						.getLoginId()));
			}
			// The login-string key is dropped even when the cached object was null.
			cacheService.invalidateKey(getLoginKeyForLogin(login));
		}
	}

	protected void invalidateLoginKeyForLoginId(final Long loginId)
			throws ServiceException {
		// Mirrors invalidateLoginKeyForLogin, starting from the loginId key and reaching the
		// login-string key through the cached object.
		IElement<ILogin> element = cacheService
				.getElement(getLoginKeyForLoginId(loginId));
		if (null != element) {
			ILogin loginResult = element.getObject();
			if (null != loginResult) {
				cacheService.invalidateKey(getLoginKeyForLogin(loginResult
						.getLogin()));
			}
			cacheService.invalidateKey(getLoginKeyForLoginId(loginId));
		}
	}

	@Override
	public IWishList getWishListForWishListId(Long wishListId)
			throws ServiceException {
		try {
			// Read directly from the DAO, with no caching.
			return customerDao.getWishListForWishListId(wishListId);
		} catch (DaoException e) {
			LOG.error("getWishListForWishListId " + e);
			throw new ServiceException("getWishListForWishListId " + e);
		}
	}

	@Override
	public ICardFidelity getCardFidelityByNumBiz(String numCardBiz)
			throws ServiceException {
		try {
			// Lookup is by the card's business number string.
			return customerDao.getCardFidelityByNumBiz(numCardBiz);
		} catch (DaoException e) {
			LOG.error("getCardFidelityById " + e);
			throw new ServiceException("getCardFidelityById " + e);
		}
	}

	@Override
	public void updateFidelityCard(ICardFidelity fidelityCard)
			throws ServiceException {

		try {
			// This and the next method rethrow without logging and keep the DaoException as the
			// cause.
			customerDao.updateFidelityCard(fidelityCard);
		} catch (DaoException e) {
			throw new ServiceException(e);
		}
	}

	@Override
	public Integer getWishListProductsCount(Long customerId, Long storeId)
			throws ServiceException {

		try {
			// The count comes from the DAO for the customer and store. It is not computed from
			// loaded wish lists.
			return customerDao.getWishListProductsCount(customerId, storeId);
		} catch (DaoException e) {
			throw new ServiceException(e);
		}
	}
}
