package com.lorvavo.fwk.content.entity;

/**
 * Plain int codes passed as pageTypeId to the animation services. Numbering starts at 2, and no
 * constant has the value 0 or 1.
 */
public interface IPageType
{
    /**
     * Home page
     */
    int HOME_PAGE = 2;

    /**
     * Page de liste
     */
    int LIST_PAGE = 3;

    /**
     * Page produit
     */
    int PRODUCT_PAGE = 4;

    /**
     * Page de bundle
     */
    int BUNDLE_PAGE = 5;

    /**
     * Tunnel commande - Cart
     */
    int TUNNEL_CART = 6;

    /**
     * Tunnel commande - Identification
     */
    int TUNNEL_IDENTIFICATION = 7;

    /**
     * Tunnel commande - Mode de livraison
     */
    int TUNNEL_DELIVERY_MODE = 8;

    /**
     * Tunnel commande - Paiement
     */
    int TUNNEL_PAYMENT = 9;

    /**
     * Pages d'espace client
     */
    int CLIENT_AREA = 10;

    /**
     * Page de recherche
     */
    int SEARCH_PAGE = 11;
}
