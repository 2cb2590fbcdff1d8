package com.lorvavo.fwk.web.tunnel.bean;

import com.lorvavo.fwk.payment.entity.impl.Payment;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * Le paiement par carte bancaire dans le tunnel.
 * Utilise essentiellement pour la validation des donnees.
 */
public class CreditCardPaymentDisplayBean extends Payment {

    /**
     * @return the cardType
     */
	@NotEmpty
    @Pattern(regexp = "VISA|MASTER_CARD|CB")
	public String getCardType() {
		return cardType;
	}

	/**
	 * @param cardType the cardType to set
	 */
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	/**
	 * @return the cardNumber
	 */
	@NotEmpty
    @Size(min = 13, max = 17)
	public String getCardNumber() {
		return cardNumber;
	}

	/**
	 * @param cardNumber the cardNumber to set
	 */
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	/**
	 * @return the expiryMonth
	 */
	@NotEmpty
    @Size(min = 2, max = 2)
    @Min(0)
    @Max(12)
	public String getExpiryMonth() {
		return expiryMonth;
	}

	/**
	 * @param expiryMonth the expiryMonth to set
	 */
	public void setExpiryMonth(String expiryMonth) {
		this.expiryMonth = expiryMonth;
	}

	/**
	 * @return the expiryYear
	 */
	@NotEmpty
    @Size(min = 2, max = 2)
    @Min(0)
    @Max(99)
	public String getExpiryYear() {
		return expiryYear;
	}

	/**
	 * @param expiryYear the expiryYear to set
	 */
	public void setExpiryYear(String expiryYear) {
		this.expiryYear = expiryYear;
	}

	/**
	 * @return the securityCode
	 */
	@NotEmpty
    @Size(min = 3, max = 4)
	public String getSecurityCode() {
		return securityCode;
	}

	/**
	 * @param securityCode the securityCode to set
	 */
	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}
	
}
