/*
 * Picks the best set of promotion operations for a cart by building several candidate
 * CombinationCase objects and keeping the one that CombinationCase.max prefers. compute first
 * sorts the operations into a table indexed by action group and combination nature. It then passes
 * each candidate built from those buckets through computeOneCombinationCase, which evaluates the
 * item, cart, shipping, gift and fidelity groups in that order and compares the result with the
 * best case so far. Each operation is evaluated by an IActionService looked up by action type.
 * Those services are created by reflection on the first lookup and kept in the actions map for all
 * later calls.
 */
package com.lorvavo.fwk.promotion.service.business.impl;

import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.dao.IOperationDao;
import com.lorvavo.fwk.promotion.entity.ICartPromotion;
import com.lorvavo.fwk.promotion.entity.IDiscount;
import com.lorvavo.fwk.promotion.entity.IOperation;
import com.lorvavo.fwk.promotion.entity.impl.ActionType;
import com.lorvavo.fwk.promotion.entity.impl.CombinationCase;
import com.lorvavo.fwk.promotion.entity.impl.Operation;
import com.lorvavo.fwk.promotion.service.business.IActionService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Compute the best combination of operations on each step
 * Step Item   ->   Step Cart   -> Step Shipping -> Step Gifts And Fidelity
 *
 * Operations are dispatched by action group (1 shipping, 2 cart, 3 item, 4 gift, 5 fidelity)
 * and by combination nature (1 and 4 combined, 2 uncombined, 3 combined only when there is no fidelity operation).
 *
 * 1) computeItemUncombined(GroupeCombinationOperations)
 *         ops = GroupeCombinationOperations[Item][Uncombined]
 *         compute best operation from ops
 *
 * 2) computeOrderUncombined(GroupeCombinationOperations)
 *         ops = GroupeCombinationOperations[Order][Uncombined]
 *         compute best operation from ops
 *
 * 3) computeShippingUncombined(GroupeCombinationOperations)
 *         ops = GroupeCombinationOperations[Shipping][Uncombined]
 *         compute best operation from ops
 *
 * 4) computeCombined(GroupeCombinationOperations)
 *         excludedFid = no fidelity operation of nature 1
 *         ops = GroupeCombinationOperations[*][1] + GroupeCombinationOperations[*][4]
 *               + if(excludedFid) GroupeCombinationOperations[* except Fid][3]
 *         fidelity operations are only added when not excludedFid
 *
 * 5) if(fidelity operations && Sum(GroupeCombinationOperations[* except Fid][3]) > 0)
 *         computeCombined again
 *
 * 6) if no discount so far, compute the uncombined gifts, then the uncombined fidelity operations
 */
public class ComputeCombinationService {
	private static final Log LOG = LogFactory.getLog(ComputeCombinationService.class);

    private IOperationDao operationDao = null;



    private IAdminService adminService = null;

    private ICacheService cacheService = null;

    public void setAdminService(IAdminService adminService) {
        this.adminService = adminService;
    }

    public void setCacheService(ICacheService cacheService) {
        this.cacheService = cacheService;
    }

    public IOperationDao getOperationDao() {
        return operationDao;
    }
	
	public void setOperationDao(IOperationDao operationDao) {
		this.operationDao = operationDao;
    }
    /**
     * Action types keyed by type id, each carrying its IActionService. It is null until the first
     * lookup, and volatile so that a thread reading it outside the lock only ever sees the
     * complete map assigned at the end of loadActionService.
     */
    private volatile Map<Integer, ActionType> actions = null;

	/**
	 * Synchronized and rechecks actions, so concurrent first lookups load the table only once. A
	 * DAO failure is wrapped in ServiceException and leaves actions null, so the next lookup
	 * retries. An action type whose class cannot be instantiated reflectively as an IActionService
	 * with a public no-argument constructor is logged and left out of the map.
	 */
	private synchronized void loadActionService() throws ServiceException {
        if (actions != null)
            return;
        List<ActionType> tmpActions = null;
        try {
        	tmpActions = operationDao.findAllActionType();

        } catch (DaoException e) {
        	 LOG.warn("ERROR loadActionService : ", e);
            throw new ServiceException("Error loadActionService ", e);
        }
        // Published only once fully loaded
        Map<Integer, ActionType> loadedActions = new HashMap<Integer, ActionType>();
        IActionService as = null;
        for (ActionType item : tmpActions) {
            // Each action service receives the DAO, cache and admin references held at load time;
            // setters called after loading do not reach services already built.
            try {
                as = (IActionService) (Class.forName(item.getClassName()).newInstance());
                as.setOperationDao(operationDao);
                as.setCacheService(cacheService);
                as.setAdminService(adminService);
                item.setActionService(as);
                loadedActions.put(item.getTypeId(), item);
            } catch (Exception e) {
            	LOG.warn("loadActionService -> " + e.getClass().toString() + " -> action type : " + item.getTypeId() + " -> class name : " + item.getClassName());
            }
            

        }
        actions = loadedActions;


    }

    /**
     * Returns null both for an unknown action type id and for a type whose service failed to load;
     * computeOneOperation then leaves that operation with no discounts.
     */
    private IActionService getActionService(int actionTypeId) throws ServiceException {
        if (actions == null)
            loadActionService();


        ActionType x = actions.get(actionTypeId);
        if (x == null)
            return null;
        return x.getActionService();
    }


	/**
	 * Runs the candidates in a fixed order and threads the best case through each step, so a later
	 * candidate replaces it only when CombinationCase.max prefers it. The uncombined gift and
	 * fidelity steps run only when the best case so far has a zero discount sum, and they pass
	 * null instead of the current best, so their result is assigned without being compared with
	 * the earlier best.
	 */
	public CombinationCase compute(ICartPromotion cart, List<Operation> acceptableOperations) throws ServiceException {


		// Dispatch operations by group and compatibility
		ArrayList<Operation>[][] groupeCombinationOperations = dispatchOperationByGroupAndCombinationType(acceptableOperations);

		CombinationCase aCaseMax  = null;
        // No Combined operations  for ITEM, CART, SHIPPING
 
        aCaseMax = computeItemUncombined(groupeCombinationOperations, cart, aCaseMax);
		aCaseMax = computeOrderUncombined(groupeCombinationOperations, cart, aCaseMax);
		aCaseMax = computeShippingUncombined(groupeCombinationOperations, cart, aCaseMax);


        // Only nature-1 fidelity operations set this flag; nature-4 fidelity operations alone
        // leave it false. Example: with one nature-1 fidelity operation, the first combined pass
        // includes fidelity but no nature-3 operations, and if any nature-3 operation exists in
        // groups 1 to 4, a second pass tries them without fidelity, and max keeps the better of
        // the two.
        boolean hasFidOperation = groupeCombinationOperations[5][1].size() > 0;
        // Combined operations for ITEM, CART, SHIPPING, GIFTS, FIDELITY
		aCaseMax = computeCombined(groupeCombinationOperations, cart, aCaseMax, !hasFidOperation);

        // Second combined operations
        if( hasFidOperation &&  (0 < (  groupeCombinationOperations[3][3].size() +
                groupeCombinationOperations[2][3].size()  +
                groupeCombinationOperations[1][3].size()  +
                groupeCombinationOperations[4][3].size()
                )
            )
          )
            aCaseMax = computeCombined(groupeCombinationOperations, cart, aCaseMax, true);
        // Compute Gift Uncombined 
        // Compute only if no discount in the previous step
        if( aCaseMax.getSumOfDiscounts().compareTo(BigDecimal.ZERO) == 0 &&
                groupeCombinationOperations[4][2].size() > 0)
        {
            aCaseMax = computeGiftsUncombined(groupeCombinationOperations, cart, null);
        }
        // Compute Fidelity Uncombined => Priority to Gift
        if( aCaseMax.getSumOfDiscounts().compareTo(BigDecimal.ZERO) == 0 &&
                groupeCombinationOperations[4][2].size() == 0 &&
                groupeCombinationOperations[5][2].size() > 0)
        {
            // Uncombined fidelity is skipped whenever any uncombined gift exists, even when the
            // gift step produced no discount.
            aCaseMax = computeFidUncombined(groupeCombinationOperations, cart, null);
        }

		return aCaseMax;
	}
	/**
	 * Each of the three single-group uncombined candidates fills one group with its nature-2
	 * bucket and leaves the other groups unset, so the candidate holds at most the single best
	 * operation of that bucket.
	 */
	private CombinationCase computeItemUncombined(ArrayList<Operation>[][] groupeCombinationOperations,
                                           ICartPromotion cart,
                                           CombinationCase aCaseMax)
            throws ServiceException {

       CombinationCase aCase = new CombinationCase(cart);
        aCase.setCombinationNature4Item(2);
        aCase.setOps4Items(groupeCombinationOperations[3][2]);

        aCaseMax = computeOneCombinationCase(aCase, aCaseMax);
		return aCaseMax;
    }
	private CombinationCase computeOrderUncombined(ArrayList<Operation>[][] groupeCombinationOperations,
                                           ICartPromotion cart,
                                           CombinationCase aCaseMax)
            throws ServiceException {

        CombinationCase aCase = new CombinationCase(cart);
        aCase.setCombinationNature4Cart(2);
        aCase.setOps4Cart(groupeCombinationOperations[2][2]);

        aCaseMax = computeOneCombinationCase(aCase, aCaseMax);
		return aCaseMax;
    }
	private CombinationCase computeShippingUncombined(ArrayList<Operation>[][] groupeCombinationOperations,
                                           ICartPromotion cart,
                                           CombinationCase aCaseMax)
            throws ServiceException {


        CombinationCase aCase = new CombinationCase(cart);
        aCase.setCombinationNature4Shipping(2);
        aCase.setOps4Shipping(groupeCombinationOperations[1][2]);
        aCaseMax = computeOneCombinationCase(aCase, aCaseMax);
		return aCaseMax;
    }

	/**
	 * Builds one candidate from every combinable bucket: natures 1 and 4 for all groups, nature 3
	 * for groups 1 to 4 only when excludedFid is true, and fidelity natures 1 and 4 only when it
	 * is false, so nature-3 operations and fidelity operations never share a candidate.
	 */
	private CombinationCase computeCombined(ArrayList<Operation>[][] groupeCombinationOperations,
                                            ICartPromotion cart,
                                            CombinationCase aCaseMax,
                                            boolean excludedFid)
            throws ServiceException {


        CombinationCase aCase = new CombinationCase(cart);

        List<Operation> tmpops = null;
        aCase.setCombinationNature4Fidelity(1);

        aCase = new CombinationCase(cart);
        // Fresh lists for each group, so merging natures 1, 4 and 3 leaves the dispatched buckets
        // themselves unchanged.
        tmpops = new ArrayList();
        aCase.setCombinationNature4Item(1);
        tmpops.addAll(groupeCombinationOperations[3][1]);
        tmpops.addAll(groupeCombinationOperations[3][4]);
        if(excludedFid)
            tmpops.addAll(groupeCombinationOperations[3][3]);
        aCase.setOps4Items(tmpops);
        aCase.setCombinationNature4Cart(1);
        tmpops = new ArrayList();
        tmpops.addAll(groupeCombinationOperations[2][1]);
        tmpops.addAll(groupeCombinationOperations[2][4]);
        if(excludedFid)
            tmpops.addAll(groupeCombinationOperations[2][3]);
        aCase.setOps4Cart(tmpops);
        aCase.setCombinationNature4Shipping(1);
        tmpops = new ArrayList();
        tmpops.addAll(groupeCombinationOperations[1][1]);
        tmpops.addAll(groupeCombinationOperations[1][4]);
        if(excludedFid)
            tmpops.addAll(groupeCombinationOperations[1][3]);
        aCase.setOps4Shipping(tmpops);
        aCase.setCombinationNature4Gifts(1);
        tmpops = new ArrayList();
        tmpops.addAll(groupeCombinationOperations[4][1]);
        tmpops.addAll(groupeCombinationOperations[4][4]);
        if(excludedFid)
            tmpops.addAll(groupeCombinationOperations[4][3]);
        aCase.setOps4Gifts(tmpops);


        if( !excludedFid) {
            aCase.setCombinationNature4Fidelity(1);
            tmpops = new ArrayList();
            tmpops.addAll(groupeCombinationOperations[5][1]);
            tmpops.addAll(groupeCombinationOperations[5][4]);
            aCase.setOps4Fid(tmpops);
        }

        aCaseMax = computeOneCombinationCase(aCase, aCaseMax);

		return aCaseMax;
    }
	private CombinationCase computeGiftsUncombined(ArrayList<Operation>[][] groupeCombinationOperations,
                                           ICartPromotion cart,
                                           CombinationCase aCaseMax)
            throws ServiceException {


        CombinationCase aCase = new CombinationCase(cart);
        aCase.setCombinationNature4Gifts(2);
        aCase.setOps4Gifts(groupeCombinationOperations[4][2]);
        aCaseMax = computeOneCombinationCase(aCase, aCaseMax);

		return aCaseMax;
    }
	private CombinationCase computeFidUncombined(ArrayList<Operation>[][] groupeCombinationOperations,
                                           ICartPromotion cart,
                                           CombinationCase aCaseMax)
            throws ServiceException {


        CombinationCase aCase = new CombinationCase(cart);
        aCase.setCombinationNature4Fidelity(2);
        aCase.setOps4Fid(groupeCombinationOperations[5][2]);


        aCaseMax = computeOneCombinationCase(aCase, aCaseMax);

		return aCaseMax;
    }

	/**
	 * Sorts each operation into a 6 by 6 table of empty lists indexed by [action group
	 * id][combination nature id], so every bucket the callers read exists even when no operation
	 * falls into it. Both ids must be between 0 and 5, or indexing throws
	 * ArrayIndexOutOfBoundsException; a null nature id throws NullPointerException at intValue.
	 */
	private ArrayList<Operation>[][] dispatchOperationByGroupAndCombinationType(List<Operation> acceptableOperations) {

		// [action group id][combination nature type id]
		ArrayList<Operation>[][] retval = new ArrayList[6][6];
		for(int i = 0; i < 6; i++)
			for(int j = 0; j < 6; j++)
				retval[i][j] = new ArrayList<Operation>();

		for(Operation op : acceptableOperations) {
            retval[op.getActionGroupId()][op.getCombinationNatureTypeId().intValue()].add(op); 
        }

		return retval;
	}

    /**
     * Clears the operation's earlier discounts before running it, so an operation with no loaded
     * action service ends with none and counts as a zero discount.
     */
    private void computeOneOperation(CombinationCase aCase, Operation op) throws ServiceException {

        op.clearDiscounts();
        IActionService actionService = this.getActionService(op.getActionTypeId());
        if(actionService == null) // No action service loaded for this action type
            return;
        actionService.execute(aCase, op);
    }
    
    /**
     * Evaluates each operation alone, resetting the case's discounts before each one, and keeps
     * the operation with the largest discount sum; on a tie the earlier one stays. Example: sums
     * of 10, 15 and 15 keep the second. Afterwards ops holds only the winner and its discounts are
     * appended to discounts. computeOneGroup never passes an empty list, so opMax is always set.
     */
    private void computeOneGroupOfOperationUnCombined(CombinationCase aCase, List<Operation> ops, List<IDiscount> discounts) throws ServiceException {

        Operation opMax = null;
        if(ops == null)
            return;
                
        for(Operation op : ops) {
            aCase.resetDiscounts();
            computeOneOperation(aCase, op);
            if(opMax != null && opMax.getSumOfDiscountAmount().compareTo(op.getSumOfDiscountAmount()) >= 0)
                continue;
            opMax = op;
        }
        ops.clear();
        ops.add(opMax);
        discounts.addAll(opMax.getDiscounts());
    }
    private void computeOneGroupOfOperationCombined(CombinationCase aCase, List<Operation> ops, List<IDiscount> discounts) throws ServiceException {

        Collections.sort(ops, Collections.reverseOrder(IOperation.COMPARATOR_BY_PRIORITY));
        

        // Sorting in reverse priority order and then walking from the end visits the operations in
        // the comparator's ascending order, and walking backwards lets remove(i) drop an entry
        // without shifting those not yet visited. Unlike the uncombined path, the case's discounts
        // are not reset between operations; operations yielding no discount are removed, so ops
        // ends with only the contributing ones.
        for(int i = (ops.size() - 1); i>= 0; i--) {
            Operation op = ops.get(i);
            computeOneOperation(aCase, op);
            if(op.getDiscounts().size() > 0)
                discounts.addAll(op.getDiscounts());
            else
                ops.remove(i);
        }
    }

    /**
     * Nature 2 takes the single-best path; every other nature, including 1, 3 and 4, takes the
     * cumulative path.
     */
    private void computeOneGroup(CombinationCase aCase, List<Operation> ops, int combinationNature, List<IDiscount> discounts) throws ServiceException {
        if(ops == null || ops.size() == 0)
            return ;

        if(combinationNature == 2) 
            computeOneGroupOfOperationUnCombined(aCase, ops, discounts);
        else
            computeOneGroupOfOperationCombined(aCase, ops, discounts);
    }
    
    /**
     * All five groups are computed on the same case in the fixed order item, cart, shipping,
     * gifts, fidelity. The lists passed are the case's own, so after this call its operation lists
     * hold only the operations that were kept.
     */
    private CombinationCase computeOneCombinationCase(CombinationCase aCase, CombinationCase aCaseMax) throws ServiceException {

        computeOneGroup(aCase, aCase.getOps4Items(), aCase.getCombinationNature4Item(), aCase.getDiscounts4Items() );
        computeOneGroup(aCase, aCase.getOps4Cart(), aCase.getCombinationNature4Cart(), aCase.getDiscounts4Cart() );
        computeOneGroup(aCase, aCase.getOps4Shipping(), aCase.getCombinationNature4Shipping(), aCase.getDiscounts4Shipping() );
        computeOneGroup(aCase, aCase.getOps4Gifts(), aCase.getCombinationNature4Gifts(), aCase.getDiscounts4Gifts() );
        computeOneGroup(aCase, aCase.getOps4Fid(), aCase.getCombinationNature4Fidelity(), aCase.getDiscounts4Fid() );
        
        return CombinationCase.max(aCase, aCaseMax);
    }
}
