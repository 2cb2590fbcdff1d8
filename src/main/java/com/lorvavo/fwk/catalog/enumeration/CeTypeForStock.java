package com.lorvavo.fwk.catalog.enumeration;

/**
 * Enum to determine if you want SKU stock or parent stock.
 * 
 */
public enum CeTypeForStock {

	/**
	 * Is the stock of the product
	 */
	PRODUCT(1),
	/**
	 * Is the stock of the SKUs
	 */
	SKU(2),
	/**
	 * Is the stock of the product and color
	 */
	PRODUCT_COLOR(3),
	/**
	 * Is the stock of the kit
	 */
	KIT(5);
	private Integer typeId;

	private CeTypeForStock(Integer typeId) {
		this.typeId = typeId;
	}

	public Integer getTypeId() {
		return typeId;
	}

	/**
	 * Matches on typeId, not on the constant name. A null or unmatched id returns null, whereas
	 * PublicationStatus falls back to ERROR.
	 */
	public static CeTypeForStock valueOf(Integer value) {
		if (value != null) {
			for (CeTypeForStock type : CeTypeForStock.values()) {
				if (type.typeId.equals(value)) {
					return type;
				}
			}
		}
		return null;
	}

}
