package com.lorvavo.fwk.payment.entity;

import com.lorvavo.fwk.order.entity.IAddress;

/**
 * Interface d'acces aux coordonnees du payeur.
 *
 * par defaut je renvoie seulement les donnees d'adresse sans le genre et le prenom nom
 * car dans un magasin carte on a que les donnees d'adresse=billing et on a pas la fische compte
 *
 */
public interface IAddressPayment extends IAddress {
}
