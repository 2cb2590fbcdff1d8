package com.lorvavo.fwk.payment.entity.impl;

/**
 * Data used to render a redirect payment form; every field is null until set.
 */
public class PaymentForm {
    public String getFormHtml() {
        return formHtml;
    }

    public void setFormHtml(String formHtml) {
        this.formHtml = formHtml;
    }

    public String getSecureUrl() {
        return secureUrl;
    }

    public void setSecureUrl(String secureUrl) {
        this.secureUrl = secureUrl;
    }

    public String getFormHtmlId() {
        return formHtmlId;
    }

    public void setFormHtmlId(String formHtmlId) {
        this.formHtmlId = formHtmlId;
    }

    public Long getPaymentInstanceId() {
        return paymentInstanceId;
    }

    public void setPaymentInstanceId(Long paymentInstanceId) {
        this.paymentInstanceId = paymentInstanceId;
    }

		public String getTransactionBiz() {
				return transactionBiz;
		}

		public void setTransactionBiz(String transactionBiz) {
				this.transactionBiz = transactionBiz;
		}

		/*
     * Formulaire HTML pour les paiements avec redirection
     */
    private String formHtml;
		/*
		 * Identifiant de formulaire HTML : 'body' si c'est un document complet, 'form' pour un bout de HTML.
		 */
		private String formHtmlId;
    /*
     * URL sur laquelle soumettre le formulaire
     */
    private String secureUrl;

    /*
     * mise a jour quand found
     */
    private Long paymentInstanceId;

		/*
		 * Pour securite
		 */
		private String transactionBiz;
}
