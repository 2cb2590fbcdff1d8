/*
 * Builds the list of promotion operations that apply to a cart for the given profile ids. Personal
 * operations from the DAO and those of valid coupons are sorted by condition type. Type 1000
 * operations are kept as objects, while the ids of type 2000 and 3000 operations go to the cart
 * and item DAO queries. The results of those queries come after the personal ones, and each
 * operation has its data loaded first. Both setters must inject their collaborators before compute
 * is called.
 */
package com.lorvavo.fwk.promotion.service.business.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.dao.IOperationDao;
import com.lorvavo.fwk.promotion.entity.ICartPromotion;
import com.lorvavo.fwk.promotion.entity.ICoupon;
import com.lorvavo.fwk.promotion.entity.impl.Operation;
import com.lorvavo.fwk.promotion.service.business.IOperationService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ComputeApplicableOperationService {

  /** Logger */
  private static final Log LOG = LogFactory.getLog(ComputeApplicableOperationService.class);

  private IOperationService operationService = null;

  private IOperationDao operationDao = null;

  /**
   * Injection du DAO
   * 
   * @param operationDao
   */
  public void setOperationDao(IOperationDao operationDao) {
    this.operationDao = operationDao;
  }

  public void setOperationService(IOperationService operationService) {
    this.operationService = operationService;
  }

  /**
   * Any DaoException is logged and rethrown as a ServiceException, so callers only see
   * ServiceException.
   */
  public List<Operation> compute(ICartPromotion cart, List<Long> profilIds) throws ServiceException {

    /* DATABASE CALL
     * Step 1 : opérations personnelles (profils du compte)
     */
    List<Operation> personnalOps = null;
    try {
      personnalOps = operationDao.findAcceptedOperationsForProfil(cart, profilIds);
    } catch (DaoException e) {
      LOG.error("ComputeService // Error on step 1 ", e);
      throw new ServiceException("ComputeService // Error on step 1 ", e);
    }

    List<Operation> acceptablePersonnalOperationCondNone = new ArrayList<Operation>();
    List<Long> personnalOpIdsConditionCart = new ArrayList<Long>();
    List<Long> personnalOpIdsConditionProduct = new ArrayList<Long>();

    // Dispatch personnal operations by condition type
    for( Operation op : personnalOps ) {
      dispatchPersonnalOperation(op, acceptablePersonnalOperationCondNone, personnalOpIdsConditionCart, personnalOpIdsConditionProduct);
    }

    // Step 1 bis : Coupons opérations ( Sort of Profil )
    List<Operation> acceptableCouponOperationCondNone = new ArrayList<Operation>();
    if( cart.getCoupons() != null ) {
      for( ICoupon item : cart.getCoupons() ) {
        // Coupons whose status is anything but VALID are skipped, as are valid coupons with no
        // operation attached.
        if( item.getStatus() != ICoupon.Status.VALID )
          continue;

        Operation op = (Operation) item.getOperation();
        if( op == null ) {
          LOG.warn("Unsetted Operation for coupon " + item.getCode());
          continue;
        }
        // Clear previous discounts of the operation
        op.clearDiscounts();
        // Coupon operations go through the same dispatch as profile operations, so their ids reach
        // the same cart and item queries below.
        dispatchPersonnalOperation(op, acceptablePersonnalOperationCondNone, personnalOpIdsConditionCart, personnalOpIdsConditionProduct);
      }
    }
    // More than 1000 ids in either list aborts the whole computation, so exactly 1000 still
    // passes.
    if( (personnalOpIdsConditionProduct.size() > 1000) || (personnalOpIdsConditionCart.size() > 1000) ) {
      LOG.error("TOO MUCH Personnal Operations for profils with condition Product/cart");
      throw new ServiceException("TOO MUCH Personnal Operations for profils with condition Product/cart");
    }

    List<Operation> acceptableOperationCondNone = null;
    List<Operation> acceptableOperationCondCart = null;
    List<Operation> acceptableOperationCondProduct = null;

    try {
      acceptableOperationCondNone = operationDao.findAcceptableOperationsForConditionNone(cart);
      // The personal cart and product ids are passed so the DAO can take them into account
      // alongside the cart itself.
      acceptableOperationCondCart = operationDao.findAcceptableOperationsForConditionCart(cart, personnalOpIdsConditionCart);
      acceptableOperationCondProduct = operationDao.findAcceptableOperationsForConditionItems(cart, personnalOpIdsConditionProduct);
    } catch (DaoException e) {
      LOG.error("Erreur DAO sur find acceptable Operation ", e);
      throw new ServiceException("Erreur DAO sur Operation Condition Product", e);
    }

    // Concat in one list
    ArrayList<Operation> acceptableOperations = new ArrayList<Operation>(acceptableCouponOperationCondNone.size() + acceptablePersonnalOperationCondNone.size()
        + acceptableOperationCondNone.size() + acceptableOperationCondCart.size() + acceptableOperationCondProduct.size());

    // Load data and add step by step
    loadAndAdd( cart, acceptableCouponOperationCondNone, acceptableOperations );
    // The call order fixes the result order: personal no-condition operations, then general
    // no-condition, cart-condition and item-condition operations.
    loadAndAdd(cart, acceptablePersonnalOperationCondNone, acceptableOperations);
    loadAndAdd(cart, acceptableOperationCondNone, acceptableOperations);
    loadAndAdd(cart, acceptableOperationCondCart, acceptableOperations);
    loadAndAdd(cart, acceptableOperationCondProduct, acceptableOperations);
    return acceptableOperations;
  }

  private void dispatchPersonnalOperation( Operation op, List<Operation> acceptablePersonnalOperationCondNone, 
      List<Long> personnalOpIdsConditionCart, List<Long> personnalOpIdsConditionProduct ) {
    // Condition types other than 1000, 2000 and 3000 fall through the switch, so such an operation
    // is dropped without any log.
    switch ( op.getConditionTypeId() ) {
      case 1000:
        acceptablePersonnalOperationCondNone.add( op );
        break;
      case 2000:
        personnalOpIdsConditionCart.add( op.getOperationId() );
        break;
      case 3000:
        personnalOpIdsConditionProduct.add( op.getOperationId() );
        break;
    }
  }

  /**
   * Appends each operation to dest only after its data has loaded. If one operation fails with a
   * ServiceException, it is left out without logging and the loop moves on to the rest.
   */
  private void loadAndAdd( ICartPromotion cart, List<Operation> source,  List<Operation> dest ) {
    for( Operation op : source ) {
      try {
        operationService.loadData(cart, op);
        dest.add( op );
      } catch (ServiceException e) {
        // Operation whose data can't be loaded is skipped
      }
    }
  }
}
