package com.lorvavo.fwk.customer.entity.impl;

import com.lorvavo.fwk.customer.entity.ICodeCivility;

/**
 * Entité persistente identifiant une civilité (monsieur, madame, maitre,
 * docteur, …)
 */
public class CodeCivility
	implements ICodeCivility
{

	/**
	 * Serializable through ICodeCivility. All five fields are Long or String.
	 */
	protected Long		codeCivilityId;

	protected String	codeCivilityBiz;

	protected Long		langId;

	protected String	shortWording;

	/**
	 * Capitalised field name. getLongWording and setLongWording are its accessors.
	 */
	protected String	LongWording;





	/**
	 * (non javadoc)
	 *
	 * @see com.lorvavo.fwk.customer.entity.ICodeCivility#getCodeCivilityId()
	 */
	@Override
	public Long getCodeCivilityId()
	{
		return codeCivilityId;
	}

	/**
	 * (non javadoc)
	 *
	 * @see com.lorvavo.fwk.customer.entity.ICodeCivility#getCodeCivilityBiz()
	 */
	@Override
	public String getCodeCivilityBiz()
	{
		// Returns the business code as a String, unlike codeProfessionBiz, which is a Long.
		return codeCivilityBiz;
	}

	/**
	 * (non javadoc)
	 *
	 * @see com.lorvavo.fwk.customer.entity.ICodeCivility#getLangId()
	 */
	@Override
	public Long getLangId()
	{
		return langId;
	}

	/**
	 * (non javadoc)
	 *
	 * @see com.lorvavo.fwk.customer.entity.ICodeCivility#getShortWording()
	 */
	@Override
	public String getShortWording()
	{
		return shortWording;
	}

	/**
	 * (non javadoc)
	 *
	 * @see com.lorvavo.fwk.customer.entity.ICodeCivility#getLongWording()
	 */
	@Override
	public String getLongWording()
	{
		// Reads LongWording, the capitalised field, not shortWording.
		return LongWording;
	}

	/**
	 * Setter de la propriété codeCivilityId.
	 *
	 * @param codeCivilityId La propriété codeCivilityId.
	 */
	public void setCodeCivilityId(Long codeCivilityId)
	{
		this.codeCivilityId = codeCivilityId;
	}

	/**
	 * Setter de la propriété codeCivilityBiz.
	 *
	 * @param codeCivilityBiz La propriété codeCivilityBiz.
	 */
	public void setCodeCivilityBiz(String codeCivilityBiz)
	{
		this.codeCivilityBiz = codeCivilityBiz;
	}

	/**
	 * Setter de la propriété langId.
	 *
	 * @param langId La propriété langId.
	 */
	public void setLangId(Long langId)
	{
		this.langId = langId;
	}

	/**
	 * Setter de la propriété shortWording.
	 *
	 * @param shortWording La propriété shortWording.
	 */
	public void setShortWording(String shortWording)
	{
		this.shortWording = shortWording;
	}

	/**
	 * Setter de la propriété LongWording.
	 *
	 * @param LongWording La propriété LongWording.
	 */
	public void setLongWording(String LongWording)
	{
		// The parameter shadows the field, so the this prefix is required for the assignment to
		// reach the field.
		this.LongWording = LongWording;
	}

}
