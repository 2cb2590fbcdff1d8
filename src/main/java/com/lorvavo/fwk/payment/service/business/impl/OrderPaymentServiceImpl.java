/*
 * Assembles the OrderPayment that the payment services consume, from either an order or a cart. It
 * takes account details from the billing address and the client IP, the identity and total from
 * the order or cart, and a payment method pairing card and billing address when card data is
 * given. All three methods build the account and identity parts the same way. They differ in the
 * source object and in whether currency, transaction id and card come from a Payment. The class
 * keeps no state.
 */
package com.lorvavo.fwk.payment.service.business.impl;

import com.lorvavo.fwk.order.entity.ICartOrder;
import com.lorvavo.fwk.order.entity.IOrder;
import com.lorvavo.fwk.payment.entity.IAddressPayment;
import com.lorvavo.fwk.payment.entity.impl.AccountPayment;
import com.lorvavo.fwk.payment.entity.impl.AddressPayment;
import com.lorvavo.fwk.payment.entity.impl.OrderPayment;
import com.lorvavo.fwk.payment.entity.impl.Payment;
import com.lorvavo.fwk.payment.entity.impl.PaymentCard;
import com.lorvavo.fwk.payment.entity.impl.PaymentCardDate;
import com.lorvavo.fwk.payment.entity.impl.PaymentMethod;
import com.lorvavo.fwk.payment.enumeration.CardTypeEnum;
import com.lorvavo.fwk.payment.service.business.IOrderPaymentService;

/**
 * Implementation du service pour le paiement
 * @see IOrderPaymentService
 */
public class OrderPaymentServiceImpl implements IOrderPaymentService {
	
	/**
	 * @see IOrderPaymentService#createOrderPayment(IOrder, Payment)
	 */
	@Override
	public OrderPayment createOrderPayment(IOrder order, Payment payment) {

                // CardTypeEnum.valueOf matches constant names, so the card type must be e.g. VISA
                // or MASTER_CARD, not the label MASTERCARD; an unknown name throws
                // IllegalArgumentException.
                PaymentCard paymentCard = new PaymentCard();
                paymentCard.setCartType(CardTypeEnum.valueOf(payment
                                .getCardType()));
                paymentCard.setNumber(payment.getCardNumber());

                // The expiry year is parsed with Integer.valueOf, so a non-numeric year throws
                // NumberFormatException; the month is passed to
                // PaymentCardDate.valueOfTwoDigitMonth unchanged.
                paymentCard.setCardDate(PaymentCardDate.valueOfTwoDigitMonth(
                                payment.getExpiryMonth(),
                                Integer.valueOf(payment.getExpiryYear())));

                paymentCard.setSecurityCode(payment.getSecurityCode());

                // The account's name and email are read from this wrapped billing address, which
                // is also reused in the payment method below.
                IAddressPayment adress =  new AddressPayment(order.getAddressBilling());           
                
                AccountPayment account =  new AccountPayment();
                account.setEmail(adress.getEmail());
                account.setFirstName(adress.getFirstName());
                account.setLastName(adress.getLastName());  
                account.setIp(order.getIp());
          
                OrderPayment orderPayment = new OrderPayment();
                orderPayment.setAccountPayment(account);
                orderPayment.setDeviseCode(payment.getDeviseCode());
                // The order id is turned into text by concatenation, e.g. 42 becomes "42".
                orderPayment.setOrderId(order.getOrderId()+"");
                orderPayment.setNumOrderBiz(order.getNumOrderBiz());
                orderPayment.setTotal(order.getTotal());
                // Currency and transaction id come from the client's Payment, while id, reference
                // and total come from the order.
                orderPayment.setTransactionId(payment.getTransactionId());
                PaymentMethod paymentMethod = new PaymentMethod(paymentCard,adress);
                orderPayment.setPaymentMethod(paymentMethod);
                
        return orderPayment;
    }
        
        /**
         * @see IOrderPaymentService#createOrderPayment(ICartOrder, Payment)
         */
        @Override
        public OrderPayment createOrderPayment(ICartOrder cart, Payment payment) {

                // Unlike the order version, payment may be null here. The account and cart
                // identity are always filled, while currency, transaction id and the payment
                // method are set only when payment is present.
                IAddressPayment adress =  new AddressPayment(cart.getAddressBilling());           
                
                AccountPayment account =  new AccountPayment();
                account.setEmail(adress.getEmail());
                account.setFirstName(adress.getFirstName());
                account.setLastName(adress.getLastName());  
                account.setIp(cart.getIp());
          
                OrderPayment orderPayment = new OrderPayment();
                orderPayment.setAccountPayment(account);
                
                if(payment != null){
                    orderPayment.setDeviseCode(payment.getDeviseCode());
                    orderPayment.setTransactionId(payment.getTransactionId());
                }
                // The cart id and cart business reference fill the order fields, so the result
                // identifies the cart rather than an order.
                orderPayment.setOrderId(cart.getCartId()+"");
                orderPayment.setNumOrderBiz(cart.getCartBiz());
                orderPayment.setTotal(cart.getTotal());
                
                PaymentMethod paymentMethod = null;
                
                // With a payment present, the card is built as in the order version, with the same
                // card-type and expiry-year parsing failures.
                if(payment != null){
                        PaymentCard paymentCard = null;
                        if(payment != null){
                            paymentCard = new PaymentCard();
                            paymentCard.setCartType(CardTypeEnum.valueOf(payment
                                            .getCardType()));
                            paymentCard.setNumber(payment.getCardNumber());

                            paymentCard.setCardDate(PaymentCardDate.valueOfTwoDigitMonth(
                                            payment.getExpiryMonth(),
                                            Integer.valueOf(payment.getExpiryYear())));

                            paymentCard.setSecurityCode(payment.getSecurityCode());
                        }
                        paymentMethod = new PaymentMethod(paymentCard,adress);
                        orderPayment.setPaymentMethod(paymentMethod);
                }
                
                
        return orderPayment;
    }

    /**
     * @see IOrderPaymentService#createOrderPayment(ICartOrder)
     */
    @Override
    public OrderPayment createOrderPayment(ICartOrder cart) {
        // Gives the same result as the cart version called with a null payment: no currency,
        // transaction id or payment method is set.
        IAddressPayment adress =  new AddressPayment(cart.getAddressBilling());           
        AccountPayment account =  new AccountPayment();
        account.setEmail(adress.getEmail());
        account.setFirstName(adress.getFirstName());
        account.setLastName(adress.getLastName());  
        account.setIp(cart.getIp());
  
        OrderPayment orderPayment = new OrderPayment();
        orderPayment.setAccountPayment(account);

        orderPayment.setOrderId(cart.getCartId()+"");
        orderPayment.setNumOrderBiz(cart.getCartBiz());
        orderPayment.setTotal(cart.getTotal());
        
        return orderPayment;
    }

}
