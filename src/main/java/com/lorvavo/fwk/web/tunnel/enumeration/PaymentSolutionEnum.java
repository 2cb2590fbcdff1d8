package com.lorvavo.fwk.web.tunnel.enumeration;

import com.lorvavo.fwk.common.handler.spring.ApplicationContextHolder;
import com.lorvavo.fwk.payment.service.orchestration.IPaymentService;

/**
 * The Enum PaymentSolutionEnum.
 */
public enum PaymentSolutionEnum {

	/** The sips. */
	SIPS("SIPS"),
	/** The cic. */
	CIC("CIC");

	/** The libelle. */
	protected String libelle;

	/**
	 * Instantiates a new payment solution enum.
	 *
	 * @param libelle
	 *            the libelle
	 */
	private PaymentSolutionEnum(String libelle) {
		this.libelle = libelle;
	}

	/**
	 * fournir la solution de paiement a partir de la clef.
	 *
	 * @param key  La clef
	 * @return PaymentSolutionEnum la solution de paiement, ou null si la clef est inconnue
	 */
	public static PaymentSolutionEnum getPaymentSolutionEnumByKey(String key)
	{
		// Matching is exact and case-sensitive. A null key, or a key such as "sips", returns null.
		if(key != null) {
			if(key.equals(SIPS.libelle)) {
				return SIPS;
			}
			else if(key.equals(CIC.libelle)) {
				return CIC;
			}
		}
		return null;
	}

	/**
	 * Gets the payment service.
	 *
	 * @param solution
	 *            the solution
	 * @return the payment service
	 */
	public static IPaymentService getPaymentService(PaymentSolutionEnum solution) {
		// The bean name is the lowercased libelle plus "PaymentService", for example SIPS becomes
		// "sipsPaymentService". A null solution throws a NullPointerException.
		String beanName = solution.libelle.toLowerCase() + "PaymentService";
		IPaymentService paymentService = ApplicationContextHolder.getContext().getBean(beanName, IPaymentService.class);
		return paymentService;
 	}

	/**
	 * Gets the libelle
	 * @return the libelle
	 */
	public String toString() {
		// Returns the same text that getPaymentSolutionEnumByKey accepts, so the value
		// round-trips.
		return libelle;
	}
}
