package com.lorvavo.fwk.customer.entity.impl;

import com.lorvavo.fwk.customer.entity.ICodeProfession;

/**
 * Entité persistente identifiant une profession
 */
public class CodeProfession
	implements ICodeProfession
{
	/**
	 * Serializable through ICodeProfession. Every field is a Long or a String.
	 */
	protected Long	codeProfessionId;

	/**
	 * A Long, unlike the String codeCivilityBiz of CodeCivility.
	 */
	protected Long	codeProfessionBiz;

	protected Long	langId;

	protected String wording;





	/**
	 * Gette de la propriété codeProfessionId.
	 *
	 * @return Retourne la propriété codeProfessionId.
	 */
	@Override
	public Long getCodeProfessionId()
	{
		return codeProfessionId;
	}

	/**
	 * Gette de la propriété codeProfessionBiz.
	 *
	 * @return Retourne la propriété codeProfessionBiz.
	 */
	@Override
	public Long getCodeProfessionBiz()
	{
		return codeProfessionBiz;
	}

	/**
	 * Gette de la propriété langId.
	 *
	 * @return Retourne la propriété langId.
	 */
	@Override
	public Long getLangId()
	{
		return langId;
	}

	/**
	 * Gette de la propriété wording.
	 *
	 * @return Retourne la propriété wording.
	 */
	@Override
	public String getWording()
	{
		return wording;
	}

	/**
	 * Setter de la propriété codeProfessionId.
	 *
	 * @param codeProfessionId La propriété codeProfessionId.
	 */
	public void setCodeProfessionId(Long codeProfessionId)
	{
		this.codeProfessionId = codeProfessionId;
	}

	/**
	 * Setter de la propriété codeProfessionBiz.
	 *
	 * @param codeProfessionBiz La propriété codeProfessionBiz.
	 */
	public void setCodeProfessionBiz(Long codeProfessionBiz)
	{
		// Accepts null. The value is kept as a boxed Long.
		this.codeProfessionBiz = codeProfessionBiz;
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
	 * Setter de la propriété wording.
	 *
	 * @param wording La propriété wording.
	 */
	public void setWording(String wording)
	{
		// Stored as passed. Null and empty strings are accepted.
		this.wording = wording;
	}

}
