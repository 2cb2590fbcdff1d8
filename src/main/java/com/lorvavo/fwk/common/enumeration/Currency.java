/*
 * Maps business currency codes to HTML entity symbols, and getSymbolByBiz looks a symbol up by
 * code, scanning constants in declaration order and falling back to the CURRENCY constant's symbol
 * when no code matches.
 */
package com.lorvavo.fwk.common.enumeration;

/**
 * Le type de devise à utiliser pour une application
 * 
 *
 */
public enum Currency {
	
	CURRENCY("NO_SIGN","&curren;"),
	EURO("EUR","&euro;"),
	DOLLAR("USD","&#36;");
	
	protected String currencyBiz;
	protected String symbol;
	
	Currency(String currencyBiz, String symbol) {
		this.currencyBiz = currencyBiz;
		this.symbol = symbol;
	}

	public String getCurrencyBiz() {
		return currencyBiz;
	}

	public void setCurrencyBiz(String currencyBiz) {
		this.currencyBiz = currencyBiz;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	
	/**
	 * Matching is exact and case-sensitive: "USD" yields "&#36;", while "usd" or null yields
	 * "&curren;".
	 */
	public static String getSymbolByBiz(String currencyBiz){
		String symbol = Currency.CURRENCY.getSymbol();
		if(currencyBiz != null){
			for(Currency currency : Currency.values()){
				if(currency.getCurrencyBiz().equals(currencyBiz)){
					symbol = currency.getSymbol();
					break;
				}
			}
		}
		return symbol;
	}
}
