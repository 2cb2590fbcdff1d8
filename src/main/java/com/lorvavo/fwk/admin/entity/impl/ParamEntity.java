package com.lorvavo.fwk.admin.entity.impl;

import com.lorvavo.fwk.admin.entity.IParamEntity;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ParamEntity implements IParamEntity {

	/** La valeur brute du paramètre. */
	private Object objectValue;
	private String stringValue;
	private Boolean booleanValue;
	private Boolean required;
	private Long longValue;
	/** Valeur convertie depuis la valeur brute. */
	private Date dateValue;
	/** Valeur convertie depuis la valeur brute. */
	private BigDecimal bigDecimalValue;

	/** Le type de donnée associé à ce paramètre. */
	private String datatype;

	/** L'identifiant du type de donnée associé à ce paramètre. */
	private Long datatypeId;

	/** Le format (message pattern) associé. */
	private String format;

	/** Le pattern de formatage associé. */
	private String pattern;

	/** Le type de donnée ALPHA. */
	public static final int TYPE_ALPHA = 1;
	/** Le type de donnée ALPHANUMERIC. */
	public static final int TYPE_ALPHANUMERIC = 2;
	/** Le type de donnée BOOLEAN. */
	public static final int TYPE_BOOLEEN = 3;
	/** Le type de donnée DATE. */
	public static final int TYPE_DATE = 4;
	/** Le type de donnée DATETIME. */
	public static final int TYPE_DATETIME = 5;
	/** Le type de donnée DECIMAL. */
	public static final int TYPE_DECIMAL = 6;
	/** Le type de donnée INTEGER. */
	public static final int TYPE_ENTIER = 7;
	/** Le type de donnée TEXT. */
	public static final int TYPE_TEXTE = 8;

	private static final Log LOG = LogFactory.getLog(ParamEntity.class);

	@Override
	public Boolean getRequired() {
		return required;
	}

	public void setRequired(Boolean required) {
		this.required = required;
	}

	/**
	 * Replacing the raw value does not clear typed values cached from the previous one.
	 */
	public void setObjectValue(Object objectValue) {
		this.objectValue = objectValue;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	@Override
	public Long getDatatypeId() {
		return datatypeId;
	}

	public void setDatatypeId(Long datatypeId) {
		this.datatypeId = datatypeId;
	}

	@Override
	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	@Override
	public BigDecimal getBigDecimalValue() {
		// A value cached by an earlier isBigDecimal call is returned directly. Otherwise the check
		// runs now and caches it. A raw value of another type gives null.
		if (this.bigDecimalValue != null || isBigDecimal()) {
			return this.bigDecimalValue;
		}
		return null;
	}

	@Override
	public Boolean getBooleanValue() {
		// Same cache-then-check pattern as getBigDecimalValue.
		if (this.booleanValue != null || isBoolean()) {
			return this.booleanValue;
		}
		return null;
	}

	@Override
	public Date getDateValue() {
		if (this.dateValue != null || isDate()) {
			return this.dateValue;
		}
		return null;
	}

	@Override
	public Long getLongValue() {
		// Accepts any raw value whose text parses as a whole number, whatever its type.
		if (this.longValue != null || isLong()) {
			return this.longValue;
		}
		return null;
	}

	@Override
	public Object getObjectValue() {
		return this.objectValue;
	}

	@Override
	public String getStringValue() {
		return this.stringValue;
	}

	/**
	 * @return the pattern
	 */
	@Override
	public String getPattern() {
		return pattern;
	}

	/**
	 * @param pattern
	 *            the pattern to set
	 */
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	@Override
	public Boolean isBigDecimal() {
		try {
			// Side effect: the cast result is kept for getBigDecimalValue. A null raw value casts
			// fine, so this returns true with nothing cached.
			this.bigDecimalValue = (BigDecimal) this.objectValue;
		} catch (ClassCastException ce) {
			// A failed cast is logged at error level and reported as false, not rethrown.
			LOG.error("Probleme de cast " + ce);
			return false;
		}
		return true;
	}

	@Override
	public Boolean isBoolean() {
		try {
			this.booleanValue = (Boolean) this.objectValue;
		} catch (ClassCastException ce) {
			LOG.error("Probleme de cast " + ce);
			return false;
		}
		return true;
	}

	@Override
	public Boolean isDate() {
		try {
			this.dateValue = (Date) this.objectValue;
		} catch (ClassCastException ce) {
			LOG.error("Date au mauvais format" + ce);
			return false;
		}
		return true;
	}

	@Override
	public Boolean isLong() {
		try {
			// Converts through toString. Integer 42 or String "42" give 42L, while BigDecimal 42.0
			// gives "42.0" and fails with NumberFormatException.
			if (this.objectValue == null) {
				return false;
			}
			this.longValue = Long.valueOf(this.objectValue.toString());
		} catch (ClassCastException | NumberFormatException ce) {
			LOG.error("Probleme de cast " + ce);
			return false;
		}
		return true;
	}

	@Override
	public Boolean isString() {
		// True for any non-null raw value, whatever its type.
		if(this.objectValue != null){
			return true;
		}
		return false;
		
	}
	

}
