/*
 * Runs a full promotion computation for a cart. ComputeApplicableOperationService finds the
 * operations that apply, and ComputeCombinationService chooses the best combination of them. The
 * result is then checked so that it neither exceeds the bill nor goes past a discount-rate
 * ceiling, and finally the chosen discounts, gifts, operations and coupon links are written onto
 * the cart. The two helper services are created in the constructor, and the injected DAO, cache,
 * admin and operation services are passed on to them through the setters.
 */
package com.lorvavo.fwk.promotion.service.business.impl;

import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.dao.IOperationDao;
import com.lorvavo.fwk.promotion.entity.ICartPromotion;
import com.lorvavo.fwk.promotion.entity.ICoupon;
import com.lorvavo.fwk.promotion.entity.IOperation;
import com.lorvavo.fwk.promotion.entity.IOperationGift;
import com.lorvavo.fwk.promotion.entity.IOperationGiftItem;
import com.lorvavo.fwk.promotion.entity.impl.CombinationCase;
import com.lorvavo.fwk.promotion.entity.impl.CombinationCaseItem;
import com.lorvavo.fwk.promotion.entity.impl.Coupon;
import com.lorvavo.fwk.promotion.entity.impl.Discount;
import com.lorvavo.fwk.promotion.entity.impl.Operation;
import com.lorvavo.fwk.promotion.entity.impl.OperationGiftItem;
import com.lorvavo.fwk.promotion.service.business.IComputeService;
import com.lorvavo.fwk.promotion.service.business.IOperationService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ComputeService implements IComputeService {
	private static final Log LOG = LogFactory.getLog(ComputeService.class);




	
	private IOperationService operationService = null;



    public void setCacheService(ICacheService cacheService) {
        this.computeCombinationService.setCacheService(cacheService);
    }
	
	public void setAdminService(IAdminService adminService) {
		this.computeCombinationService.setAdminService(adminService);
	}
	
	public void setOperationService(IOperationService opService) {
		this.operationService = opService;
		this.computeApplicableOperationService.setOperationService(opService);
	}	
	
	public void setOperationDao(IOperationDao operationDao) {
		this.computeApplicableOperationService.setOperationDao(operationDao);
		this.computeCombinationService.setOperationDao(operationDao);
    }
	
	/**
	 * Initialized to null here, but field initializers run before the constructor body, so the
	 * instances created in the constructor are the ones the setters configure.
	 */
	private ComputeApplicableOperationService computeApplicableOperationService = null;
	private ComputeCombinationService computeCombinationService = null;


	public ComputeService() {
		super();
		computeApplicableOperationService = new ComputeApplicableOperationService();
		computeCombinationService = new ComputeCombinationService();
	}

    // Value is ignored
    public void setApproximationAmountOrder(BigDecimal _approximationAmoutOfOrder) {
    }

    // Value is ignored
    public void setApproximationAmountSelectedProducts(BigDecimal _approximationAmoutOfSelectedProducts) {
    }

    // Value is ignored
    public void setApproximationProductQty(Integer _approximationProductQty) {
    }

    /**
     * Highest accepted ratio of total discount to cart amount plus shipping fee, in whole percent;
     * a rate equal to it passes.
     */
    private Integer unAcceptableGlobalDiscountRate = 85; // in percentage

    public void setUnAcceptableGlobalDiscountRate(Integer _unAcceptableGlobalDiscountRate) {
        this.unAcceptableGlobalDiscountRate = _unAcceptableGlobalDiscountRate;
    }

    /**
     * Casts to OperationGiftItem and uses its first discount, so the item must have at least one;
     * the discount value is recomputed from the new price using that discount's own value and
     * type.
     */
    @Override
    public void setPriceForGift(IOperationGiftItem item, BigDecimal amount) {
        OperationGiftItem tmp = (OperationGiftItem) item;
        tmp.setPrice(amount);
        Discount d = (Discount)tmp.getDiscounts().get(0);
        BigDecimal v = ActionAbstract.computeDiscountValue(d.getValueToApply(), d.getDiscountTypeId(), amount);
        d.setDiscountValue(v);

    }

    @Override
    public void compute(ICartPromotion cart, List<Long> profilIds) throws ServiceException {


        List<Operation> applicableOperations = computeApplicableOperationService.compute(cart, profilIds);
        
        CombinationCase aCaseMax = computeCombinationService.compute(cart, applicableOperations);


        // The check runs before anything is applied, so a rejected combination throws
        // ServiceException and applyThisCombinationCase is never reached.
        checkThisCombinationCase(aCaseMax);
        applyThisCombinationCase(aCaseMax);
    }
    
    
    private void checkThisCombinationCase(CombinationCase aCase) throws ServiceException {
        // The reference total is the amount to discount plus the shipping fee when the cart has
        // shipping.
        BigDecimal globalAmountOfCart = aCase.getCart().getAmountToDiscount();
        if(aCase.getCart().getShipping() != null)
            globalAmountOfCart  = globalAmountOfCart.add(aCase.getCart().getShipping().getFee());
        
        // Discounts equal to the total pass; only a sum strictly above it is rejected.
        if(globalAmountOfCart.compareTo(aCase.getSumOfDiscounts()) < 0  )
        {
            LOG.warn("Integrity error => Negative Bill : the merchant need to pay the customer. ...! ");
            throw new ServiceException("Integrity error => Negative Bill : the merchant need to pay the customer ");
        }
        
        // divide(divisor, 2) reads 2 as the rounding mode ROUND_CEILING and keeps the dividend's
        // scale; intValue then drops the fraction. Example: discounts of 86.50 on a total of 100
        // give 86.50, read as 86, which is above 85 and rejected; 85.90 gives 85 and passes. A
        // zero total with zero discount passes the first check and gets a rate of 0
        // here.
        Integer globalDiscountRate = globalAmountOfCart.signum() == 0 ? 0 : aCase.getSumOfDiscounts().multiply(BigDecimal.valueOf(100L)).divide(globalAmountOfCart, 2).intValue();

        if(unAcceptableGlobalDiscountRate.compareTo(globalDiscountRate) < 0  )
        {
            LOG.warn("Integrity error => Global discount rate is unacceptable");
            throw new ServiceException("Integrity error => Global discount rate is unacceptable");
        }
    }

    private void applyThisCombinationCase(CombinationCase aCase) {
        List<IOperation> appliedOperations = new ArrayList() ;
        
        // Item discounts are applied through each CombinationCaseItem in the case's item map
        // rather than being set on the cart directly.
        if(aCase.getOps4Items() != null && aCase.getOps4Items().size() > 0) {
            appliedOperations.addAll(aCase.getOps4Items());
            for (Map.Entry<Long, CombinationCaseItem> entry : aCase.getMapItems().entrySet()) {
                entry.getValue().applyDiscountsOnItemsJoined();
            }
        }
        
        if(aCase.getOps4Cart() != null && aCase.getOps4Cart().size() > 0) {
            appliedOperations.addAll(aCase.getOps4Cart());
            aCase.getCart().setDiscounts(aCase.getDiscounts4Cart());
        }
        
        if(aCase.getOps4Shipping() != null && aCase.getOps4Shipping().size() > 0) {
            appliedOperations.addAll(aCase.getOps4Shipping());
            aCase.getCart().getShipping().setDiscounts(aCase.getDiscounts4Shipping()); 
        }
        if(aCase.getOps4Gifts() != null && aCase.getOps4Gifts().size() > 0) {
            appliedOperations.addAll(aCase.getOps4Gifts());
            // The gift operations are copied into a list typed as IOperationGift, since the cart
            // expects gifts offered for selection.
            List<IOperationGift> tmp = new ArrayList<IOperationGift>(aCase.getOps4Gifts());
            aCase.getCart().setGiftsForSelect(tmp);
        }
        if(aCase.getOps4Fid() != null && aCase.getOps4Fid().size() > 0) {
            appliedOperations.addAll(aCase.getOps4Fid());
            aCase.getCart().getFidelity().setDiscounts(aCase.getDiscounts4Fid()); 
        }

        // A failure loading an operation's details is logged, and the operation still stays in the
        // applied list given to the cart.
        for (IOperation op : appliedOperations) {
			try {
				operationService.loadOperationDetail( (Operation)op, aCase.getCart().getLangId());
				

			} catch (ServiceException e) {
				LOG.warn("WARN op sans accroche ["+op.getOperationId()+"]",e);
			}
		}

        aCase.getCart().setOperations(appliedOperations);
        
        // Update operation for each coupon
        if(aCase.getCart().getCoupons() != null) {
            // Maps the applied operations of type 2000 by operation id; when ids repeat, the later
            // operation wins.
            HashMap<Long, Operation> mapOp = new HashMap<Long, Operation>();
            for (IOperation op : appliedOperations) {
                Operation opp = (Operation)op;
                if(op.getOperationTypeId() == 2000)
                    mapOp.put( opp.getOperationId(), opp);
            }
            
            // A coupon whose operation is in the map is relinked to that applied instance;
            // otherwise its previously linked operation, if any, has its discounts cleared.
            for (ICoupon item : aCase.getCart().getCoupons()) {
                Coupon c = (Coupon)item;
                Operation op = mapOp.get(c.getOperationId());
                if(op == null) { // Remove discount
                    op = (Operation)c.getOperation();
                    if(op != null)
                        op.clearDiscounts();                    
                }
                else
                    c.setOperation(op);
            }
        }
    }

}
