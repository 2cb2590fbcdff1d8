package com.lorvavo.fwk.urlrewrite.entity.impl;

import com.lorvavo.fwk.urlrewrite.entity.IParameter;
import com.lorvavo.fwk.urlrewrite.entity.IParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity representant un groupe de Parameter, dans l'ordre d'ajout.
 */
public class Parameters implements IParameters {

	/**
	 * Liste des parametres.
	 */
	private final List<IParameter> parameters = new ArrayList<IParameter>();

	@Override
	public List<IParameter> getParameters() {
		return parameters;
	}

	@Override
	public void addParameter(final IParameter parameter) {
		parameters.add(parameter);
	}

	/**
	 * Les parametres sous la forme d'une query string sans le "?", dans l'ordre d'ajout :
	 * "storeId=5&langId=1". Une liste vide donne "".
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		for (final IParameter parameter : parameters) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(parameter.toString());
		}
		return sb.toString();
	}
}
