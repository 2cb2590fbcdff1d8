package com.lorvavo.fwk.delivery.service.business.impl;

import com.lorvavo.fwk.delivery.exception.FormulaCalculatorException;
import com.lorvavo.fwk.delivery.service.business.IFormulaCalculatorService;

import java.math.BigDecimal;

import org.apache.commons.jexl.Expression;
import org.apache.commons.jexl.ExpressionFactory;
import org.apache.commons.jexl.JexlContext;
import org.apache.commons.jexl.JexlHelper;

/**
 * Implementation du service permettant de calculer les frais de port à partir
 * d'une formule (type java expression)
 * 
 */
public class FormulaCalculatorServiceImpl implements IFormulaCalculatorService {

	/**
	 * Verifie que le poids, le volume et le nombre de produits sont renseignes
	 *
	 * @param poids
	 * @param volume
	 * @param mntPanier
	 * @param nbProduit
	 * @throws FormulaCalculatorException
	 */
	protected void checkVars(BigDecimal poids, BigDecimal volume, BigDecimal mntPanier, Integer nbProduit) throws FormulaCalculatorException
	{
		// mntPanier is not checked, so it may reach the formula as null.
		if(poids == null || volume == null || nbProduit == null)
		{
			throw new FormulaCalculatorException("Parametres d'entree eronnés poids["+poids+"] volume["+volume+"] Nb produit["+nbProduit+"]");
		}
	}
	
	/**
	 * 	Permet de recuperer le resultat du calcul à partir d'une formule en
	 * appliquant les valeurs des autres parametres
	 *
	 * @param formule		Formule valide JEX
	 * @param poids			Poids $Poids
	 * @param volume		Volume $Volume
	 * @param mntPanier		MntPanier $MntPanier
	 * @param nbProduit		NbreProduit $NbreProduit
	 * @return	BigDecimal le resultat du calcul, arrondi a 2 decimales
	 * @throws Exception si la formule ne donne aucun resultat
	 */
	protected BigDecimal evaluateFormuleWithJex(String formule, BigDecimal poids, BigDecimal volume, BigDecimal mntPanier,
			Integer nbProduit) throws Exception {
		Expression e = null;
		Object evaluated = null;
		// Line breaks are stripped so formulas stored on several lines parse as one expression.
		e = ExpressionFactory.createExpression(formule.replaceAll("\r", "").replaceAll("\n", ""));
		JexlContext jc = JexlHelper.createContext();

		// Keys include the $ prefix; formulas must reference $Poids, $Volume, $NbreProduit and
		// $MntPanier exactly.
		jc.getVars().put("$Poids", poids);
		jc.getVars().put("$Volume", volume);
		jc.getVars().put("$NbreProduit", nbProduit);
		jc.getVars().put("$MntPanier", mntPanier);
		evaluated = e.evaluate(jc);
		BigDecimal result = null;
		if (evaluated != null) {
			// Going through toString accepts any numeric result type; a non-numeric result throws
			// NumberFormatException, which the callers rewrap.
			result = new BigDecimal(evaluated.toString());
			// CEILING rounds toward positive infinity, so fees never round down: 12.341 becomes
			// 12.35, while -1.239 becomes -1.23.
			result = result.setScale(2, BigDecimal.ROUND_CEILING);
		} else {
			throw new Exception();
		}

		return result;
	}
	
	@Override
	public BigDecimal calculateFraisPortExpedition(String formule,
			BigDecimal poids, BigDecimal volume, BigDecimal mntPanier,
			Integer nbProduit) throws FormulaCalculatorException {
		// Runs outside the try so its detailed message is not replaced by the generic one below.
		this.checkVars(poids, volume, mntPanier, nbProduit);
		try
		{
			return this.evaluateFormuleWithJex(formule, poids, volume, mntPanier, nbProduit);
		}
		catch(Exception e)
		{
			throw new FormulaCalculatorException("Erreur lors du calcul de la formule pour les frais d'expédition");
		}
	}

	@Override
	public BigDecimal calculateFraisPortPreparation(String formule,
			BigDecimal poids, BigDecimal volume, BigDecimal mntPanier,
			Integer nbProduit) throws FormulaCalculatorException {
		this.checkVars(poids, volume, mntPanier, nbProduit);
		try
		{
			return this.evaluateFormuleWithJex(formule, poids, volume, mntPanier, nbProduit);
		}
		catch(Exception e)
		{
			throw new FormulaCalculatorException("Erreur lors du calcul de la formule pour les frais de préparation");
		}
	}
}
