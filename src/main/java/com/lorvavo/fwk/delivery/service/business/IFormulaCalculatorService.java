package com.lorvavo.fwk.delivery.service.business;

import com.lorvavo.fwk.delivery.exception.FormulaCalculatorException;

import java.math.BigDecimal;

/**
 * Interface du service permettant de calculer les frais de port à partir
 * d'une formule (type java expression)
 */
public interface IFormulaCalculatorService 
{

	/**
	 * Permet de calculer les frais de port de préparation à partir d'une formule java
	 * et des variables d'entree d'expedition
	 * 
	 * @param formule	formule java expression
	 * @param poids		poids a appliquer dans la formule
	 * @param volume	volume a appliquer dans la formule
	 * @param mntPanier	Montant Panier a appliquer dans la formule
	 * @param nbProduit	Nombre de produit a appliquer dans la formule
	 * @return			Le resultat du calcul
	 * @throws FormulaCalculatorException
	 */
	public BigDecimal calculateFraisPortPreparation(String formule, BigDecimal poids, BigDecimal volume, BigDecimal mntPanier, Integer nbProduit) throws FormulaCalculatorException;

	/**
	 * Permet de calculer les frais de port d'expedition à partir d'une formule java
	 * et des variables d'entree d'expedition
	 * 
	 * @param formule	formule java expression
	 * @param poids		poids a appliquer dans la formule
	 * @param volume	volume a appliquer dans la formule
	 * @param mntPanier	Montant Panier a appliquer dans la formule
	 * @param nbProduit	Nombre de produit a appliquer dans la formule
	 * @return			Le resultat du calcul
	 * @throws FormulaCalculatorException
	 */
	public BigDecimal calculateFraisPortExpedition(String formule, BigDecimal poids, BigDecimal volume, BigDecimal mntPanier, Integer nbProduit) throws FormulaCalculatorException;
}
