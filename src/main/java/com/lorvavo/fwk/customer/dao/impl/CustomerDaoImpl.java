/*
 * Persists and reads customer data (customers, address books and their addresses, wish lists and
 * wished products, loyalty cards and their types, logins, profiles and localized code lists)
 * through named iBATIS statements run by the SqlMapClientTemplate that SqlMapClientDaoSupport
 * supplies. Nearly every method packs its arguments into either an entity or a HashMap whose keys
 * the mapping reads, runs one statement, and returns the result. On a Spring DataAccessException
 * it logs the failure on the shared logger and rethrows it as a DaoException with the cause
 * attached. The few calls made on the raw SqlMapClient catch the checked SQLException instead. Ids
 * created by an insert are read back from the entity afterwards, so they depend on the mapping
 * writing the key into it.
 */
package com.lorvavo.fwk.customer.dao.impl;

import com.lorvavo.fwk.common.exception.DaoException;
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
import com.lorvavo.fwk.customer.entity.impl.CardFidelity;
import com.lorvavo.fwk.customer.entity.impl.CardFidelityType;
import com.lorvavo.fwk.customer.entity.impl.WishList;
import com.lorvavo.fwk.customer.entity.impl.WishProduct;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Dao de la gestion clients
 */
public class CustomerDaoImpl extends SqlMapClientDaoSupport implements ICustomerDao {

    /**
     * Static logger used by every method; each failure is logged at error level here before being
     * rethrown, so callers that also log DaoException will record the same failure twice.
     */
    private static final Log LOG = LogFactory.getLog(CustomerDaoImpl.class);

    /**
     * {@inheritDoc}
     */
    @Override
    public Long createCustomer(ICustomer customer) throws DaoException {

        // The insert writes the customer row, and the id returned below is read from the same
        // entity afterwards. It therefore carries the generated key only if the insertCustomer
        // mapping sets it on the object; otherwise it is whatever the caller had put there,
        // possibly null.
        try {
            getSqlMapClientTemplate().insert("insertCustomer", customer);
        } catch (DataAccessException e) {
            LOG.error("createCustomer ", e);
            throw new DaoException("createCustomer ", e);
        }

        return customer.getCustomerId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteAddressBook(Long addressBookId) throws DaoException {

        // Removes the address book row by id; addresses and association rows tied to the book are
        // handled by separate methods such as deleteAddressAssociationByAddressBook and
        // deleteAddressCustomerByIds, which this call does not invoke.
        try {
            getSqlMapClientTemplate().delete("deleteAddressBook", addressBookId);
        } catch (DataAccessException e) {
            LOG.error("deleteAddressBook ", e);
            throw new DaoException("deleteAddressBook ", e);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteAddressCustomer(Long addressCustomerId) throws DaoException {

        // Deletes one address by its id only; association rows linking it to a book can be removed
        // through deleteAddressAssociation.
        try {
            getSqlMapClientTemplate().delete("deleteAddressCustomer", addressCustomerId);
        } catch (DataAccessException e) {
            LOG.error("deleteAddressCustomer ", e);
            throw new DaoException("deleteAddressCustomer ", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteWishListForId(Long wishListId) throws DaoException {
        // Deletes the wish list by id without touching its products;
        // deleteWishProductsForWishListId removes those by list id when they must go too.
        try {
            getSqlMapClientTemplate().delete("deleteWishList", wishListId);
        } catch (DataAccessException e) {
            LOG.error("deleteWishListForId ", e);
            throw new DaoException("deleteWishListForId ", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteWishProductForWishProductId(Long wishProductId) throws DaoException {
        // Removes a single wished product by its own id, unlike deleteWishProductsForWishListId,
        // which clears a whole list.
        try {
            getSqlMapClientTemplate().delete("deleteWishProduct", wishProductId);
        } catch (DataAccessException e) {
            LOG.error("deleteWishProductForWishProductId ", e);
            throw new DaoException("deleteWishProductForWishProductId ", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IAddressBook getAddressBook(Long customerId, String wordingAddressBook) throws DaoException {

        IAddressBook addressBook = null;

        // Both the owner id and the wording go to selectAddressBookForAddressBookWording, so the
        // lookup can be scoped to one customer; the two map keys must match the names that mapping
        // reads. When no book matches, the result is null rather than an exception.
        Map<String, Object> params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("wordingAddressBook", wordingAddressBook);
        try {
            addressBook = (IAddressBook) getSqlMapClientTemplate().queryForObject("selectAddressBookForAddressBookWording", params);
        } catch (DataAccessException e) {
            LOG.error(
                    "getAddressBook customerId=" + customerId + " wordingAddressBook= " + wordingAddressBook + " ", e);
            throw new DaoException("getAddressBook customerId=" + customerId + " wordingAddressBook= " + wordingAddressBook
                    + " ", e);
        }
        return addressBook;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<IAddressBook> getAddressBookForCustomer(Long customerId) throws DaoException {
        List<IAddressBook> addressBooks = null;
        try {
            // queryForList yields an empty list, not null, when the customer has no address books.
            addressBooks = getSqlMapClientTemplate().queryForList("selectAddressBookForCustomer", customerId);
        } catch (DataAccessException e) {
            LOG.error("getAddressBookForCustomer customerId=" + customerId + " ", e);
            throw new DaoException("getAddressBookForCustomer customerId=" + customerId + " ", e);
        }
        return addressBooks;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<IAddressBook> getAddressBooksForAddressBookType(Long customerId, Long addressBookTypeId) throws DaoException {
        List<IAddressBook> addressBooks = null;
        // Filters the customer's books by type; the map carries both ids under the names the
        // selectAddressBookForTypeAndCustomer mapping reads, and an empty list comes back when
        // none match.
        Map<String, Object> params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("addressBookTypeId", addressBookTypeId);
        try {
            addressBooks = getSqlMapClientTemplate().queryForList("selectAddressBookForTypeAndCustomer", params);
        } catch (DataAccessException e) {
            LOG.error("getAddressBooksForAddressBookType customerId=" + customerId + " ", e);
            throw new DaoException("getAddressBooksForAddressBookType customerId=" + customerId + " ", e);
        }
        return addressBooks;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICardFidelity getCardFidelityForCustomer(Long customerId) throws DaoException {
        ICardFidelity card = null;
        try {
            // Returns the customer's loyalty card, or null when no row matches the customer id.
            card = (ICardFidelity) getSqlMapClientTemplate().queryForObject("selectCardForCustomer",
                    customerId);
        } catch (DataAccessException e) {
            LOG.error("getCardFidelityForCustomer customerId=" + customerId + " ", e);
            throw new DaoException("getCardFidelityForCustomer customerId=" + customerId + " ", e);
        }
        return card;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public ICardFidelity getCardFidelityByNumBiz(String numCardBiz) throws DaoException {
        ICardFidelity card = null;
        try {
            // Looks up a card by its business number string rather than by its numeric id; null
            // when none matches.
            card = (ICardFidelity) getSqlMapClientTemplate().queryForObject("getCardFidelityByNumBiz", numCardBiz);
        } catch (DataAccessException e) {
            LOG.error("getCardFidelityById numCardBiz=" + numCardBiz + " ", e);
            throw new DaoException("getCardFidelityById numCardBiz=" + numCardBiz + " ", e);
        }
        return card;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICustomer getCustomerForId(Long customerId) throws DaoException {
        ICustomer customer = null;
        try {
            // Fetches by the numeric technical id; getCustomerForIdBiz below does the same by the
            // business identifier string. Null when no customer has this id.
            customer = (ICustomer) getSqlMapClientTemplate().queryForObject("selectCustomerForId",
                    customerId);
        } catch (DataAccessException e) {
            LOG.error("getCustomerForId customerId=" + customerId + " ", e);
            throw new DaoException("getCustomerForId customerId=" + customerId + " ", e);
        }
        return customer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICustomer getCustomerForIdBiz(String customerIdBiz) throws DaoException {
        ICustomer customer = null;
        try {
            // Business-identifier counterpart of getCustomerForId; null when no customer carries
            // this string.
            customer = (ICustomer) getSqlMapClientTemplate().queryForObject("selectCustomerForIdBiz",
                    customerIdBiz);
        } catch (DataAccessException e) {
            LOG.error("getCustomerForIdBiz customerIdBiz=" + customerIdBiz + " ", e);
            throw new DaoException("getCustomerForIdBiz customerIdBiz=" + customerIdBiz + " ", e);
        }
        return customer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IAddressCustomer getDefaultAddressForAddressBookId(Long addressBookId) throws DaoException {
        IAddressCustomer address = null;
        try {
            // Reads the address flagged as default within the given book; null when the book has
            // none.
            address = (IAddressCustomer) getSqlMapClientTemplate().queryForObject(
                    "selectDefaultAddressCustomerForAddressBookId", addressBookId);
        } catch (DataAccessException e) {
            LOG.error("getDefaultAddressForAddressBookId addressBookId=" + addressBookId + " ", e);
            throw new DaoException("getDefaultAddressForAddressBookId addressBookId=" + addressBookId + " ", e);
        }
        return address;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IAddressCustomer getDefaultAddressForAddressBookWording(Long customerId, String wordingAddressBook)
            throws DaoException {

        IAddressCustomer address = null;
        // Same default-address lookup, but the book is identified by customer and wording instead
        // of its id, so a caller that knows only the book's label needs no prior getAddressBook
        // call.
        Map<String, Object> params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("wordingAddressBook", wordingAddressBook);
        try {
            address = (IAddressCustomer) getSqlMapClientTemplate().queryForObject(
                    "selectDefaultAddressCustomerForAddressBookWording", params);
        } catch (DataAccessException e) {
            LOG.error("getDefaultAddressForAddressBookWording customerId=" + customerId + " wordingAddressBook="
                    + wordingAddressBook + " ", e);
            throw new DaoException("getDefaultAddressForAddressBookWording customerId=" + customerId
                    + " wordingAddressBook=" + wordingAddressBook + " ", e);
        }
        return address;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<IWishProduct> getProductListForWishList(Long wishListId) throws DaoException {
        List<IWishProduct> wishesProduct = null;
        try {
            // Lists the products of one wish list; an empty list when the list has no products.
            wishesProduct = getSqlMapClientTemplate().queryForList("selectWishesProductWishListId",
                    wishListId);
        } catch (DataAccessException e) {
            LOG.error("getProductListForWishList wishListId=" + wishListId + " ", e);
            throw new DaoException("getProductListForWishList wishListId=" + wishListId + " ", e);
        }

        return wishesProduct;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<IWishList> getWishesListForCustomer(Long customerId) throws DaoException {
        List<IWishList> wishesList = null;
        try {
            // All wish lists of the customer, or an empty list when there are none.
            wishesList = getSqlMapClientTemplate().queryForList("selectWishListForCustomer", customerId);
        } catch (DataAccessException e) {
            LOG.error("getWishesListForCustomer customerId=" + customerId + " ", e);
            throw new DaoException("getWishesListForCustomer customerId=" + customerId + " ", e);
        }
        return wishesList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IWishList getWishListForWishListId(Long wishListId) throws DaoException {
        IWishList wishList = null;
        try {
            // A single wish list by id, or null when none has it.
            wishList = (IWishList) getSqlMapClientTemplate().queryForObject("selectWishListForId", wishListId);
        } catch (DataAccessException e) {
            LOG.error("getWishListForWishListId wishListId=" + wishListId + " ", e);
            throw new DaoException("getWishListForWishListId wishListId=" + wishListId + " ", e);
        }

        return wishList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IAddressBook insertAddressBook(Long customerId, IAddressBook adr) throws DaoException {

        // The cast requires the concrete AddressBook class: any other IAddressBook implementation
        // throws ClassCastException here, before the database is touched. The customer id is set
        // on the caller's own object.
        AddressBook addressBook = (AddressBook) adr;
        addressBook.setCustomerId(customerId);
        try {
            // adr and addressBook are the same object, so the insert sees the customer id just
            // set; the book returned below is that object, carrying any key the mapping writes
            // back.
            getSqlMapClientTemplate().insert("insertAddressBook", adr);
        } catch (DataAccessException e) {
            LOG.error("insertAddressBook customerId=" + customerId + " ", e);
            throw new DaoException("insertAddressBook customerId=" + customerId + " ", e);
        }

        return addressBook;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Long insertAddressCustomer(Long addressBookId, IAddressCustomer addressCustomer) throws DaoException {
        // Casting to AddressCustomer lets the owning book id be set on the caller's object before
        // the insert; another IAddressCustomer implementation fails here with ClassCastException.
        AddressCustomer adr = (AddressCustomer) addressCustomer;
        adr.setAddressBookId(addressBookId);
        try {
            getSqlMapClientTemplate().insert("insertAddressCustomer", addressCustomer);
        } catch (DataAccessException e) {
            LOG.error("insertAddressCustomer addressBookId=" + addressBookId + " ", e);
            throw new DaoException("insertAddressCustomer addressBookId=" + addressBookId + " ", e);
        }

        // The new address id is read back from the entity, so it is non-null only if the
        // insertAddressCustomer mapping populates it; this is the kind of id
        // insertAssociationAddressBookAddress takes as addressId.
        return adr.getAddressId();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Long insertWishList(Long customerId, String wording) throws DaoException {

        // A fresh WishList is built from just the owner and the name; its generated id is read
        // from it right after the insert, inside the try so a failed insert never reaches the
        // read.
        WishList wishList = new WishList();
        wishList.setCustomerId(customerId);
        wishList.setWishListName(wording);
        Long wishListId = null;
        try {
            getSqlMapClientTemplate().insert("insertWishList", wishList);
            wishListId = wishList.getWishListId();
        } catch (DataAccessException e) {
            LOG.error("insertWishList customerId=" + customerId + " ", e);
            throw new DaoException("insertWishList customerId=" + customerId + " ", e);
        }

        return wishListId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Long insertWishProduct(Long wishListId, IWishProduct wishProduct) throws DaoException {

        // Same cast-and-set pattern as insertAddressCustomer: the list id is written onto the
        // caller's WishProduct before the insert, and the product id is read back from it
        // afterwards.
        WishProduct wishP = (WishProduct) wishProduct;
        wishP.setWishListId(wishListId);
        Long wishProductId = null;
        try {
            getSqlMapClientTemplate().insert("insertWishProduct", wishProduct);
            wishProductId = wishProduct.getWishProductId();
        } catch (DataAccessException e) {
            LOG.error("insertWishProduct wishListId=" + wishListId + " ", e);
            throw new DaoException("insertWishProduct wishListId=" + wishListId + " ", e);
        }

        return wishProductId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateAddressBook(Long addressBookId, String wordingAddressBook) throws DaoException {
        // Renames a book: the id selects the row and wordingAddressBook is the new label, both
        // passed under the keys the updateAddressBook mapping reads.
        Map<String, Object> params = new HashMap<>();
        params.put("addressBookId", addressBookId);
        params.put("wordingAddressBook", wordingAddressBook);
        try {
            getSqlMapClientTemplate().update("updateAddressBook", params);
        } catch (DataAccessException e) {
            LOG.error("updateAddressBook addressBookId=" + addressBookId + " ", e);
            throw new DaoException("updateAddressBook addressBookId=" + addressBookId + " ", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateAddressCustomer(IAddressCustomer addressCustomer) throws DaoException {

        try {
            // The whole entity is the parameter, so the mapping decides which of its properties
            // are written and which one identifies the row.
            getSqlMapClientTemplate().update("updateAddressCustomer", addressCustomer);
        } catch (DataAccessException e) {
            LOG.error("updateAddressCustomer ", e);
            throw new DaoException("updateAddressCustomer ", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateCustomer(ICustomer customer) throws DaoException {

        try {
            // As with addresses, the mapping chooses which customer properties are written and
            // which one selects the row.
            getSqlMapClientTemplate().update("updateCustomer", customer);
        } catch (DataAccessException e) {
            LOG.error("updateCustomer ", e);
            throw new DaoException("updateCustomer ", e);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateNewPassword(String login, String password) throws DaoException {
        // The row is selected by the login string, not by a login id, and the password value is
        // passed to the mapping exactly as given; this class does not transform it.
        Map<String, Object> params = new HashMap<>();
        params.put("login", login);
        params.put("password", password);

        try {
            getSqlMapClientTemplate().update("updateNewPassword", params);
        } catch (DataAccessException e) {
            LOG.error("updateNewPassword login" + login);
            throw new DaoException("updateNewPassword ", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void insertAssociationAddressBookAddress(Boolean isDefaultAddress, Long addressId, Long addressBookId)
            throws DaoException {
        // Creates the link row between an address and a book together with its default flag; only
        // ids are passed, such as the address id returned by insertAddressCustomer and the id of a
        // book from insertAddressBook.
        Map<String, Object> params = new HashMap<>();
        params.put("isDefaultAddress", isDefaultAddress);
        params.put("addressId", addressId);
        params.put("addressBookId", addressBookId);

        try {
            getSqlMapClientTemplate().insert("insertAssociationAddressBookAddress", params);
        } catch (DataAccessException e) {
            LOG.error("insertAssociationAddressBookAddress ", e);
            throw new DaoException("insertAssociationAddressBookAddress ", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateAssociationAddressBookAddress(Boolean isDefaultAddress, Long addressId, Long addressBookId)
            throws DaoException {
        // Same three values as insertAssociationAddressBookAddress, sent to the
        // updateAssociationAddressBook statement so the existing link between this address and
        // book gets the new default flag.
        Map<String, Object> params = new HashMap<>();
        params.put("isDefaultAddress", isDefaultAddress);
        params.put("addressId", addressId);
        params.put("addressBookId", addressBookId);
        try {
            getSqlMapClientTemplate().insert("updateAssociationAddressBook", params);
        } catch (DataAccessException e) {
            LOG.error("updateAssociationAddressBookAddress ", e);
            throw new DaoException("updateAssociationAddressBookAddress ", e);
        }
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<Long, ICodeCivility> getListOfCodeCivility(Long langId) throws DaoException {
        Map<Long, ICodeCivility> codeCivilities = null;
        try {
            // queryForMap keys each result object by its codeCivilityId property, giving an
            // id-to-code lookup in the requested language; a language with no rows yields an empty
            // map.
            codeCivilities = getSqlMapClientTemplate().queryForMap("selectAllCodeCivilityByIdAndLang", langId,
                    "codeCivilityId");
        } catch (DataAccessException e) {
            LOG.error("getListOfCodeCivility ", e);
            throw new DaoException("getListOfCodeCivility ", e);
        }

        return codeCivilities;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<Long, ICodeProfession> getListOfCodeProfession(Long langId) throws DaoException {
        Map<Long, ICodeProfession> codeProfessions = null;
        try {
            // Same keyed lookup for professions, keyed by each object's codeProfessionId property.
            codeProfessions = getSqlMapClientTemplate().queryForMap("selectAllCodeProfessionByIdAndLang", langId,
                    "codeProfessionId");
        } catch (DataAccessException e) {
            LOG.error("getListOfCodeProfession ", e);
            throw new DaoException("getListOfCodeProfession ", e);
        }

        return codeProfessions;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<Long, IProfil> getListOfProfil(Long langId) throws DaoException {
        Map<Long, IProfil> profils = null;
        try {
            // Same keyed lookup for profiles, keyed by each object's profilId property.
            profils = getSqlMapClientTemplate().queryForMap("selectAllProfilByIdAndLang", langId, "profilId");
        } catch (DataAccessException e) {
            LOG.error("getListOfProfil ", e);
            throw new DaoException("getListOfProfil ", e);
        }

        return profils;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void insertLogin(Long customerId, String login, String password, String Ip) throws DaoException {

        // The creation date is the JVM's current time at this call, not a value from the caller;
        // customer id, credentials and IP go to the insertLogin mapping unchanged.
        Map<String, Object> params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("login", login);
        params.put("password", password);
        params.put("dateCreate", new Date());
        params.put("ip", Ip);

        try {
            getSqlMapClientTemplate().insert("insertLogin", params);
        } catch (DataAccessException e) {
            LOG.error("insertLogin ", e);
            throw new DaoException("insertLogin ", e);
        }
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void updateWishListWording(Long wishListId, String wording) throws DaoException {
        // Renames a wish list: the id selects it and the new name travels under the key wording.
        Map<String, Object> params = new HashMap<>();
        params.put("wishListId", wishListId);
        params.put("wording", wording);

        try {
            getSqlMapClientTemplate().insert("updateWishList", params);
        } catch (DataAccessException e) {
            LOG.error("updateWishListWording ", e);
            throw new DaoException("updateWishListWording ", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteAddressAssociation(Long addressId) throws DaoException {
        try {
            // Removes the association rows for one address id; deleting the address itself is a
            // separate call to deleteAddressCustomer.
            getSqlMapClientTemplate().update("deleteAddressAssociation", addressId);
        } catch (DataAccessException e) {
            LOG.error("deleteAddressAssociation ", e);
            throw new DaoException("deleteAddressAssociation ", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateAssociationsAddressBook(Boolean isDefaultAddress, Long addressBookId) throws DaoException {

        // Only the book id and the flag are passed, with no address id, so the change is applied
        // at the level of the whole book as the updateAssociationsAddressBook mapping defines it.
        Map<String, Object> params = new HashMap<>();
        params.put("isDefaultAddress", isDefaultAddress);
        params.put("addressBookId", addressBookId);

        try {
            getSqlMapClientTemplate().update("updateAssociationsAddressBook", params);
        } catch (DataAccessException e) {
            LOG.error("deleteAddressAssociation ", e);
            throw new DaoException("deleteAddressAssociation ", e);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteAddressCustomerByIds(List<Long> addressIds) throws DaoException {
        try {
            // The whole list is the statement parameter, so the mapping has to iterate over it;
            // the list returned by getAddressIdForAddressBookId has exactly the shape this call
            // takes.
            getSqlMapClientTemplate().delete("deleteAddressCustomerByIds", addressIds);
        } catch (DataAccessException e) {
            LOG.error("deleteAddressCustomerByAddressBook ", e);
            throw new DaoException("deleteAddressCustomerByAddressBook ", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteAddressAssociationByAddressBook(Long addressBookId) throws DaoException {
        try {
            // Removes associations by book id in one statement, the book-wide counterpart of
            // deleteAddressAssociation.
            getSqlMapClientTemplate().delete("deleteAddressBookAssociation", addressBookId);
        } catch (DataAccessException e) {
            LOG.error("deleteAddressAssociationByAddressBook ", e);
            throw new DaoException("deleteAddressAssociationByAddressBook ", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Long> getAddressIdForAddressBookId(Long addressBookId) throws DaoException {
        try {
            // Returns the ids of the addresses attached to a book (an empty list when none), a
            // list that can be handed straight to deleteAddressCustomerByIds or
            // updateFlagDefautForAddress.
            return getSqlMapClientTemplate().queryForList("getAddressIdForAddressBookId", addressBookId);
        } catch (DataAccessException e) {
            LOG.error("deleteAddressAssociationByAddressBook ", e);
            throw new DaoException("deleteAddressAssociationByAddressBook ", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<IAddressCustomer> getAddressesCustomerForAddressBook(Long addressBookId) throws DaoException {
        try {
            // Full address entities for a book, where getAddressIdForAddressBookId gives only
            // their ids; empty list when none.
            return getSqlMapClientTemplate().queryForList("selectAddressCustomerForAddressBookId", addressBookId);
        } catch (DataAccessException e) {
            LOG.error("getAddressesCustomerForAddressBook ", e);
            throw new DaoException("getAddressesCustomerForAddressBook ", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteWishProductsForWishListId(Long wishListId) throws DaoException {

        try {
            // Clears all products of a list in one statement; together with deleteWishListForId it
            // removes a list and its contents.
            getSqlMapClientTemplate().delete("deleteWishProductForWishListId", wishListId);
        } catch (DataAccessException e) {
            LOG.error("deleteWishProductsForWishListId ", e);
            throw new DaoException("deleteWishProductsForWishListId ", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IAddressCustomer getAddressForAddressId(Long addressId) throws DaoException {
        try {
            // One address by id, or null when none has it.
            return (IAddressCustomer) getSqlMapClientTemplate().queryForObject("selectAddressForAddressId", addressId);
        } catch (DataAccessException e) {
            LOG.error("getAddressForAddressId ", e);
            throw new DaoException("getAddressForAddressId ", e);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateFlagDefautForAddress(List<Long> addressIds, Boolean isDefault) throws DaoException {
        // The list of ids goes in under addressIds with a single flag value under isDefault, for
        // the mapping to apply in one statement instead of one call per address.
        Map<String, Object> params = new HashMap<>();
        params.put("addressIds", addressIds);
        params.put("isDefault", isDefault);

        try {
            getSqlMapClientTemplate().update("updateFlagDefautForAddress", params);
        } catch (DataAccessException e) {
            LOG.error("updateFlagDefautForAddress ", e);
            throw new DaoException("updateFlagDefautForAddress ", e);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateLoginSession(Long loginId, String sessionId, String ip) throws DaoException {
        try {
            // Records a new session on an existing login: the session begin time is taken from the
            // JVM clock at this call, alongside the session id and the client IP.
            Map<String, Object> params = new HashMap<>();
            params.put("loginId", loginId);
            params.put("sessionId", sessionId);
            params.put("ip", ip);
            params.put("sessionBegin", new Date());
            getSqlMapClientTemplate().update("updateLoginSession", params);
        } catch (DataAccessException e) {
            LOG.error("updateLoginSession ", e);
            throw new DaoException("updateLoginSession ", e);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ILogin getLoginForLogin(String login) throws DaoException {

        try {
            // Finds the login by its login string; null when no login has it. getLoginById below
            // does the same by numeric id.
            return (ILogin) getSqlMapClientTemplate().queryForObject("selectLoginForLogin", login);
        } catch (DataAccessException e) {
            LOG.error("getLoginForLogin ", e);
            throw new DaoException("getLoginForLogin ", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Boolean checkAddressForCustomer(Long customerId, Long addressId) throws DaoException {
        // Both ids go to the checkAddressForCustomer mapping, whose result is a count telling
        // whether the address is linked to the customer; result stays false unless that count says
        // otherwise.
        Boolean result = false;
        Map<String, Object> params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("addressId", addressId);
        try {
            // The statement's result must be a Long, or this cast throws ClassCastException, which
            // the DataAccessException handler below does not catch.
            Long count = (Long) getSqlMapClientTemplate().queryForObject("checkAddressForCustomer", params);
            // Only an exact 0L maps to false: a count of 2 gives true, 0 gives false, and a null
            // count also gives true because Long.valueOf(0).equals(null) is false.
            if (!Long.valueOf(0).equals(count)) {
                result = true;
            }
        } catch (DataAccessException e) {
            LOG.error("Erreur DAO checkAddressForCustomer ", e);
            throw new DaoException("DaoException checkAddressForCustomer ", e);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateNewLogin(Long loginId, String newLogin) throws DaoException {
        // Replaces the login string of the login identified by loginId, keeping the same login
        // row.
        Map<String, Object> params = new HashMap<>();
        params.put("loginId", loginId);
        params.put("newLogin", newLogin);

        try {
            getSqlMapClientTemplate().update("updateNewLogin", params);
        } catch (DataAccessException e) {
            LOG.error("Erreur DAO updateNewLogin ", e);
            throw new DaoException("DaoException updateNewLogin ", e);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ILogin getLoginById(Long loginId) throws DaoException {

        try {
            // A login by numeric id, or null when none has it.
            return (ILogin) getSqlMapClientTemplate().queryForObject("selectLoginById", loginId);
        } catch (DataAccessException e) {
            LOG.error("Erreur DAO getLoginById ", e);
            throw new DaoException("DaoException getLoginById ", e);
        }

    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void createCardFidelityForCustomer(Long customerId, ICardFidelity fidelityCard) throws DaoException {
        Boolean stop = false;
        try {
            // The cast requires the concrete CardFidelity class; the owner's customer id is set on
            // the caller's own object before any statement runs.
            CardFidelity cf = (CardFidelity) fidelityCard;
            cf.setCustomerId(customerId);
            // creation id carteFidelity
            if (cf.getCardId() == null) {

                // When the card has no id yet, the next sequence value is fetched through the raw
                // SqlMapClient, whose checked SQLException is caught here and rethrown as
                // DaoException. A card that already carries an id, such as one taken from
                // getNextValSequenceForFidelityCard, skips this step.
                try {
                    cf.setCardId((Long) getSqlMapClient().queryForObject("selectNextValCartId"));
                } catch (SQLException e) {
                    stop = true;
                    LOG.error("Erreur DAO selectNextValCartId ", e);
                    throw new DaoException("DaoException selectNextValCartId ", e);
                }
            }

            if (!stop) {

                // The card row is written first with its id set, then the customer is pointed at
                // that id through updateCardIdForClient, the same statement
                // linkCardFidelityToCustomer uses. Example: a card without an id gets, say, 42
                // from the sequence, is inserted as card 42, and the customer row for customerId
                // is then updated to card 42.
                getSqlMapClientTemplate().insert("createCardFidelityForCustomer", cf);

                HashMap<String, Object> params = new HashMap<>();
                params.put("customerId", customerId);
                params.put("cardId", cf.getCardId());
                getSqlMapClientTemplate().update("updateCardIdForClient", params);

            }
        } catch (DataAccessException e) {
            LOG.error("Erreur DAO createCardFidelityForCustomer ", e);
            throw new DaoException("DaoException createCardFidelityForCustomer ", e);
        }

    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public List<Long> getListOfProfilIdByCustomerId(Long customerId) throws DaoException {

        try {
            // Returns the profile ids linked to the customer, as an empty list when there are
            // none.
            return getSqlMapClientTemplate().queryForList("selectProfilsIdForCustomerId", customerId);
        } catch (DataAccessException e) {
            LOG.error("Erreur DAO getListOfProfilIdByCustomerId ", e);
            throw new DaoException("DaoException getListOfProfilIdByCustomerId ", e);
        }

    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void linkCardFidelityToCustomer(Long cardId, Long customerId) throws DaoException {

        // Points an existing customer at an existing card id with the same updateCardIdForClient
        // statement that createCardFidelityForCustomer runs after creating a card.
        HashMap<String, Object> params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("cardId", cardId);

        try {
            getSqlMapClientTemplate().update("updateCardIdForClient", params);

        } catch (DataAccessException e) {
            LOG.error("Erreur DAO updateCardFidelityForCustomer ", e);
            throw new DaoException("DaoException updateCardFidelityForCustomer ", e);
        }

    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void updateFidelityCard(ICardFidelity fidelityCard) throws DaoException {

        try {
            // The whole card entity is the parameter, so the updateFidelityCard mapping decides
            // which properties are written and which one selects the row.
            getSqlMapClientTemplate().update("updateFidelityCard", fidelityCard);
        } catch (DataAccessException e) {
            LOG.error("Erreur DAO updateFidelityCard ", e);
            throw new DaoException("DaoException updateFidelityCard ", e);
        }

    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public ICardFidelityType getCardFidelitTypeByCardTypeBiz(String cardFidelityTypeBiz) throws DaoException {

        // Looks up a card type by business code; null when none matches. The result is cast to the
        // concrete CardFidelityType, so the mapping has to produce that class.
        CardFidelityType type = null;
        try {
            type = (CardFidelityType) getSqlMapClientTemplate().queryForObject("getCardFidelitTypeByCardTypeBiz",
                    cardFidelityTypeBiz);
        } catch (DataAccessException e) {
            LOG.error("Erreur DAO getCardFidelitTypeByCardTypeBiz ", e);
            throw new DaoException("DaoException getCardFidelitTypeByCardTypeBiz ", e);
        }

        return type;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void updateProfil(Long customerId, List<Long> profilsId) throws DaoException {
        try {
            // Replaces the customer's profiles: all existing links are deleted first, then one
            // link row is inserted per id. A null or empty list leaves the customer with no
            // profiles; for [3, 7] the calls are delete, insert (customerId, 3), then insert
            // (customerId, 7).
            getSqlMapClientTemplate().delete("deleteProfilsForCustomerId", customerId);

            HashMap<String, Object> params = new HashMap<>();
            params.put("customerId", customerId);

            if (null != profilsId) {
                for (Long profilId : profilsId) {
                    // The same map is reused, with profilId overwritten before each insert, so
                    // each insert sees only the current id alongside the fixed customerId.
                    params.put("profilId", profilId);
                    getSqlMapClientTemplate().insert("insertAssociationProfilsCustomer", params);
                }
            }
        } catch (DataAccessException e) {
            LOG.error("Erreur DAO getCardFidelitTypeByCardTypeBiz ", e);
            throw new DaoException("DaoException getCardFidelitTypeByCardTypeBiz ", e);
        }

    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public Long getNextValSequenceForFidelityCard() throws DaoException {
        // Draws the next value of the card sequence through the raw SqlMapClient; setting that
        // value as a card's id before calling createCardFidelityForCustomer makes that method skip
        // its own sequence fetch.
        try {
            return (Long) getSqlMapClient().queryForObject("selectNextValCartId");
        } catch (SQLException e) {
            LOG.error("Erreur DAO getNextValSequenceForFidelityCard ", e);
            throw new DaoException("DaoException getNextValSequenceForFidelityCard ", e);
        }

    }

    /**
     * Moves login rows from one customer to another by passing both ids to the mapping. It runs on
     * the raw SqlMapClient, so failures arrive as the checked SQLException rather than as a
     * DataAccessException.
     */
    @Override
    public void switchLoginToOtherCustomerAccount(Long customerIdOld,Long customerIdNew) throws DaoException {

        HashMap<String, Object> params = new HashMap<>();

        params.put("customerIdOld", customerIdOld);
        params.put("customerIdNew", customerIdNew);

        try {
            getSqlMapClient().update("switchLoginToOtherCustomerAccount",params);
        } catch (SQLException e)
        {
            LOG.error("Erreur DAO switchLoginToOtherCustomerAccount ", e);
            throw new DaoException("DaoException switchLoginToOtherCustomerAccount ", e);
        }

    }
	
	/* (non-Javadoc)
	 * @see com.lorvavo.fwk.customer.dao.ICustomerDao#getWishListProductsCount(java.lang.Long, java.lang.Long)
	 */
	@Override
	public Integer getWishListProductsCount(Long customerId, Long storeId)
			throws DaoException {
		Integer nbProducts;
		
		try {
			// Counts the wished products for the customer id passed to the statement; the result
			// is cast to Integer, so the mapping must return that type, and a missing row gives
			// null.
			nbProducts = (Integer) this.getSqlMapClientTemplate().queryForObject("getWishListProductsCount", customerId);
		
		} catch (DataAccessException e) {
			LOG.error("Erreur DAO getWishListProductsCount ", e);
            throw new DaoException("DaoException getWishListProductsCount ", e);
		}
		
		return nbProducts;
	}
}
