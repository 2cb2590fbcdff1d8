/*
 * Holds one bill as a mutable bean: the getters serve IBill and the setters let callers fill it
 * in, with no checks and no computed values, so each field stays null until set. The list setters
 * store the caller's list itself, so later changes to that list show through getDiscountsForOrder
 * and getLinesBill.
 */
package com.lorvavo.fwk.order.entity.impl;

import com.lorvavo.fwk.order.entity.IBill;
import com.lorvavo.fwk.order.entity.IDiscountForOrder;
import com.lorvavo.fwk.order.entity.ILineBill;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class Bill implements IBill
{
	protected Long						billBiz;
	protected Long						billId;
	protected Date						dateBill;
	/**
	 * Free-form text kept as is, with no parsing or validation.
	 */
	protected String					customFields;
	protected List<IDiscountForOrder>	discountsForOrder;
	/**
	 * Stored as given; nothing here derives it from shipping, the lines or the discounts, so
	 * keeping it consistent with them is the caller's job.
	 */
	protected BigDecimal				netToPay;
	protected Long						orderId;
	protected BigDecimal				shipping;

	protected List<ILineBill>			linesBill;

	@Override
	public Long getBillBiz()
	{
		return billBiz;
	}

	public void setBillBiz(Long billBiz)
	{
		this.billBiz = billBiz;
	}

	@Override
	public Long getBillId()
	{
		return billId;
	}

	public void setBillId(Long billId)
	{
		this.billId = billId;
	}

	@Override
	public List<IDiscountForOrder> getDiscountsForOrder()
	{
		return discountsForOrder;
	}

	public void setDiscountsForOrder(List<IDiscountForOrder> discountsForOrder)
	{
		this.discountsForOrder = discountsForOrder;
	}

	@Override
	public BigDecimal getNetToPay()
	{
		return netToPay;
	}

	public void setNetToPay(BigDecimal netToPay)
	{
		this.netToPay = netToPay;
	}

	@Override
	public Long getOrderId()
	{
		return orderId;
	}

	public void setOrderId(Long orderId)
	{
		this.orderId = orderId;
	}

	@Override
	public BigDecimal getShipping()
	{
		return shipping;
	}

	public void setShipping(BigDecimal shipping)
	{
		this.shipping = shipping;
	}

	public void setLinesBill(List<ILineBill> linesBill)
	{
		this.linesBill = linesBill;
	}

	@Override
	public List<ILineBill> getLinesBill()
	{
		return linesBill;
	}

	@Override
	public Date getDateBill()
	{
		return dateBill;
	}

	public void setDateBill(Date dateBill)
	{
		this.dateBill = dateBill;
	}

	@Override
	public String getCustomFields()
	{
		return customFields;
	}

	public void setCustomFields(String customFields)
	{
		this.customFields = customFields;
	}

}
