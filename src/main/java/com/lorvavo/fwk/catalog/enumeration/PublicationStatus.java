/*
 * Maps integer status codes to publication states and back, with ERROR standing in for any
 * unmatched code.
 */
package com.lorvavo.fwk.catalog.enumeration;

/**
 * Enum to determine the publication status of a product.
 * 
 */
public enum PublicationStatus {

	NEW(1), TO_WRITE(2), TO_PUBLISH(3), PUBLISHED(4), UNPUBLISHED(5), ERROR(0);

	private Integer statusId;

	private PublicationStatus(Integer statusId) {
		this.statusId = statusId;
	}

	public Integer getStatusId() {
		return statusId;
	}

	public static PublicationStatus valueOf(Integer value) {
		if (value != null) {
			for (PublicationStatus state : PublicationStatus.values()) {
				if (state.statusId.equals(value)) {
					return state;
				}
			}
		}
		// A null or unknown code yields ERROR, whose own code is 0, never null.
		return ERROR;
	}
}
