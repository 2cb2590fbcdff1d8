package com.lorvavo.fwk.common.enumeration;

/**
 * Liste les différentes instances possibles : front, preview, manager
 */
public enum InstanceType {
	/**
	 * Le front office
	 */
	STORE_FRONT(1L),
	/**
	 * La prévisualisation
	 */
	STORE_PREVIEW(2L),
	/**
	 * Le manager
	 */
	STORE_MANAGER(3L);

	/**
	 * le numéro correspondant au type d'instance
	 */
	private Long instanceTypeId;

	private InstanceType(Long instanceTypeId) {
		this.instanceTypeId = instanceTypeId;
	}

	/**
	 * Renvoi le numéro correspondant au type d'instance
	 * 
	 * @return
	 */
	public Long getInstanceTypeId() {
		return instanceTypeId;
	}
}
