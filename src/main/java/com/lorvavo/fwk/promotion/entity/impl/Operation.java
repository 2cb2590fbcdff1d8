/*
 * Holds one promotion operation as a mutable bean: its identifiers, messages, condition and action
 * settings, the discounts it produced and its gift items. Most members only store and return
 * values, but a few values are derived on read. The action type sets a group number. Repeatability
 * comes from the first non-null action. The discount total is summed from the discount list. The
 * trigger count is clamped to int range. Repeatability and the discount total are cached on first
 * successful read, so the action and discount lists should be filled before those getters are
 * called.
 */
package com.lorvavo.fwk.promotion.entity.impl;

import com.lorvavo.fwk.promotion.entity.ICoupon;
import com.lorvavo.fwk.promotion.entity.IDiscount;
import com.lorvavo.fwk.promotion.entity.IOperation;
import com.lorvavo.fwk.promotion.entity.IOperationGift;
import com.lorvavo.fwk.promotion.entity.IOperationGiftItem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Operation implements IOperation, IOperationGift, Serializable
{
    /**
     * The default is a one-space string, so this getter does not return null unless null is set
     * explicitly.
     */
    private String codeBiz = " "; // Business code for info

    /**
     * @return the code
     */
    public String getCodeBiz()
    {
        return this.codeBiz;
    }

    /**
     * @param code the code to set
     */
    public String setCodeBiz( String code )
    {
        // Returns the value it was given, so the call can be used inside an expression.
        codeBiz = code;
        return code;
    }

    private String codeOp = null; // Business code of the operation

    /**
     * @return the business code of the operation
     */
    public String getCodeOp()
    {
        return codeOp;
    }

    /**
     * @param code the business code of the operation to set
     */
    public void setCodeOp( String code )
    {
        codeOp = code;
    }

    /**
     * Starts as an empty list so addDiscount, clearDiscounts and getSumOfDiscountAmount work
     * without a prior setDiscounts. setDiscounts stores the caller's list itself, so changes made
     * through either reference are shared.
     */
    private List<IDiscount> discounts = new ArrayList<IDiscount>();

    public void setDiscounts( List<IDiscount> discountList )
    {
        this.discounts = discountList;
    }

    public List<IDiscount> getDiscounts()
    {
        return this.discounts;
    }

    public void addDiscount( Discount discount )
    {
        this.discounts.add( discount );
    }

    public void clearDiscounts()
    {
        this.discounts.clear();
    }

    /**
     * Stored as the concrete Coupon type but returned through the ICoupon interface.
     */
    private Coupon parentCoupon = null;

    public ICoupon getParentCoupon()
    {
        return parentCoupon;
    }

    public void setParentCoupon( Coupon coupon )
    {
        parentCoupon = coupon;
    }

    // Messages
    String msgCart = ""; // Message for the entire cart

    public String getMessageCart()
    {
        return msgCart;
    }

    public void setMessageCart( String msg )
    {
        msgCart = msg;
    }

    String msgProduct = ""; // Message for product

    public String getMessageProduct()
    {
        return msgProduct;
    }

    public void setMessageProduct( String msg )
    {
        msgProduct = msg;
    }

    String msgXSell = ""; // Message for cross.sell

    public String getMessageXSell()
    {
        return msgXSell;
    }

    public void setMessageXSell( String msg )
    {
        msgXSell = msg;
    }

    private Long operationId = null;

    public Long getOperationId()
    {
        return this.operationId;
    }

    public void setOperationId( Long opId )
    {
        operationId = opId;
    }

    private int operationTypeId = -1;

    public int getOperationTypeId()
    {
        return this.operationTypeId;
    }

    public void setOperationTypeId( int opTypeId )
    {
        this.operationTypeId = opTypeId;
    }

    private boolean isPersonnal = false;

    public boolean getIsPersonnal()
    {
        return this.isPersonnal;
    }

    public void setIsPersonnal( boolean v )
    {
        this.isPersonnal = v;
    }

    private int priority = -1;

    public int getPriority()
    {
        return priority;
    }

    public void setPriority( int priority )
    {
        this.priority = priority;
    }

    /**
     * The setter ignores null, so this stays non-null and defaults to 0.
     */
    private Integer combinationNatureTypeId = 0; // This variable defines if it is possible combine various discounts

    public Integer getCombinationNatureTypeId()
    {
        return this.combinationNatureTypeId;
    }

    public void setCombinationNatureTypeId( Integer typeId )
    {
        if( typeId != null )
        {
            this.combinationNatureTypeId = typeId;
        }
    }

    /**
     * Kept as a Long and exposed only through getNbTriggerOnCart, which converts it to an Integer.
     */
    private Long nbTriggerOnCartTmp = 1L;

    public void setNbTriggerOnCartTmp( Long nbTriggerOnCartTmp )
    {
        this.nbTriggerOnCartTmp = nbTriggerOnCartTmp;
    }

    public Integer getNbTriggerOnCart()
    {
        // Values above int range are clamped; for example 3000000000 gives 2147483647, while 5
        // gives 5. A null stored value throws NullPointerException here when it is unboxed for the
        // comparison.
        if( nbTriggerOnCartTmp > Integer.MAX_VALUE )
        {
            return Integer.MAX_VALUE;
        }
        else
        {
            return this.nbTriggerOnCartTmp.intValue();
        }
    }

    private int condTypeId = -1;

    public int getConditionTypeId()
    {
        return this.condTypeId;
    }

    public void setConditionTypeId( int typeId )
    {
        condTypeId = typeId;
    }

    private Long condId = null;

    public Long getConditionId()
    {
        return this.condId;
    }

    public void setConditionId( Long condId )
    {
        this.condId = condId;
    }

    private Condition condition = null;

    public Condition getCondition()
    {
        return this.condition;
    }

    public void setCondition( Condition condition )
    {
        this.condition = condition;
    }

    private String actionClass = null;

    public String getActionClass()
    {
        return this.actionClass;
    }

    public void setActionClass( String className )
    {
        actionClass = className;
    }

    private int actionTypeId = -1;
    /**
     * Derived only in setActionTypeId and kept in 0..5.
     */
    protected int actionGroupId = 0;
    private List<ActionBean> actions;

    public int getActionTypeId()
    {
        return this.actionTypeId;
    }

    public void setActionTypeId( int typeId )
    {
        this.actionTypeId = typeId;
        // Integer division keeps the thousands part. For example, 3005 gives 3 and 999 gives 0.
        // 7001 gives 7 and -2000 gives -2, and both fall outside 0..5, so the check below resets
        // them to 0.
        this.actionGroupId = typeId / 1000;
        if( actionGroupId > 5 || actionGroupId < 0 )
        {
            actionGroupId = 0;
        }
    }

    public int getActionGroupId()
    {
        return this.actionGroupId;
    }

    public void setActions( List<ActionBean> actionBeans )
    {
        actions = actionBeans;
    }

    public List<ActionBean> getActions()
    {
        return actions;
    }

    private Boolean isRepeatable = null;

    public Boolean getIsRepeatable()
    {
        // Computed lazily from the first non-null action, and later actions are ignored. If the
        // actions list is null or holds only nulls, the result is null and the lookup is retried
        // on the next call. Once a value is found it is cached, so a later setActions does not
        // change it.
        if( isRepeatable == null && getActions() != null )
        {
            for( ActionBean action : getActions() )
            {
                if( action != null )
                {
                    isRepeatable = action.isRepeatable();

                    break;
                }
            }
        }
        return isRepeatable;
    }

    private List<ConditionSelectedItem> selectedItems = null;

    public List<ConditionSelectedItem> getSelectedItems()
    {
        return this.selectedItems;
    }

    public void setSelectedItems( List<ConditionSelectedItem> selectedItems )
    {
        this.selectedItems = selectedItems;
    }

    BigDecimal amountOfSelectionDiscounted = null;

    public void setAmountOfSelectionDiscounted( BigDecimal val )
    {
        this.amountOfSelectionDiscounted = val;
    }

    public BigDecimal getAmountOfSelectionDiscounted()
    {
        return amountOfSelectionDiscounted;
    }

    private BigDecimal sumOfDiscountAmount = null; // Total of discount values including quantity

    public BigDecimal getSumOfDiscountAmount()
    {
        // Summed once and then cached, so later addDiscount or clearDiscounts calls do not change
        // the returned total. Each discount adds its value times the absolute quantity; for
        // example, 2.50 with quantity 2 plus 1.00 with quantity -3 gives 5.00 + 3.00 = 8.00. An
        // empty list gives ZERO.
        if( sumOfDiscountAmount == null )
        {
            sumOfDiscountAmount = BigDecimal.ZERO;

            for( IDiscount discount : getDiscounts() )
            {
                sumOfDiscountAmount = sumOfDiscountAmount.add( discount.getDiscountValue().multiply(
                        BigDecimal.valueOf( Math.abs( discount.getQuantity().intValue() ) ) ) );
            }
        }
        return sumOfDiscountAmount;
    }

    /**
     * Null until setGiftItems is called, and the list passed in is stored as is.
     */
    private List<IOperationGiftItem> gifts = null;

    public void setGiftItems( List<IOperationGiftItem> items )
    {
        gifts = items;
    }

    public List<IOperationGiftItem> getGiftItems()
    {
        return this.gifts;
    }

    private Integer quantityOfTriggers = null;

    public Integer getQuantityOfTriggersOnCart()
    {
        return quantityOfTriggers;
    }

    public void setQuantityOfTriggersOnCart( Integer count )
    {
        quantityOfTriggers = count;
    }

}
