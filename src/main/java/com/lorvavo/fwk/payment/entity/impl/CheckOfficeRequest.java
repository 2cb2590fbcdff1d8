package com.lorvavo.fwk.payment.entity.impl;

/**
 * Requete a emettre vers la plate-forme Check Office du CA fonctionnellement
 * c'est la meme chose que RequestFields des autres requetes
 *
 */
public class CheckOfficeRequest extends PaymentRequest {
}
