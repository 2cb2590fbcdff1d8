package com.lorvavo.fwk.order.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.order.entity.IBill;
import com.lorvavo.fwk.order.entity.ICancellationOrder;
import com.lorvavo.fwk.order.entity.ICartOrder;
import com.lorvavo.fwk.order.entity.IDiscountForOrder;
import com.lorvavo.fwk.order.entity.ILineBill;
import com.lorvavo.fwk.order.entity.IOrder;
import com.lorvavo.fwk.order.entity.IOrderLine;
import com.lorvavo.fwk.order.entity.IPacket;
import com.lorvavo.fwk.order.entity.IRepayment;
import com.lorvavo.fwk.order.entity.IReturn;
import com.lorvavo.fwk.order.entity.IReturnCause;
import com.lorvavo.fwk.order.entity.IReturnDemand;
import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.order.enumeration.StatusTransactionEnum;
import com.lorvavo.fwk.order.enumeration.TypeReservationEnum;

import java.util.List;

/**
 * interface public de gestion des commandes et du panier
 */
public interface IOrderServiceBiz {

    /**
     * transforme un panier en commande
     * @param cartOrder  le panier
     * @param userId l'utilisateur qui réalise la commande
     * @return la commande transformé avec le panier
     * @throws ServiceException si le cartOrder est à null ou si l'utilisateur ou que l'id du cartOrder est à null
     */
    public IOrder createOrder (ICartOrder cartOrder, long userId) throws ServiceException;

    /**
     * récupère la commande pour l'id
     * @param orderId l'id de la commande à récupérer
     * @return la commande
     * @throws ServiceException si l'id de la commande est à null
     */
    public IOrder getOrderForId (Long orderId) throws ServiceException;

    /**
     * récupère le panier persistent de l'utlisateur
     * @param userId id de l'utilisateur authentifié
     * @return le panier
     * @throws ServiceException si l'id de l'utilisateur est null
     */
    public IOrder getPersistentCart (Long userId) throws ServiceException;

    /**
     * créé un panier persistent à partir d'un panier
     * @param cartOrder le panier a transformer en panier persistant
     * @return l'id du panier persistent
     * @throws ServiceException si l'id du panier est à null
     */
    public Long createPersistentCart (ICartOrder cartOrder) throws ServiceException;

    /**
     * pour modifier le statut d'une commande
     * @param order commande à modifier
     * @param statusOrderId id du nouveau statut
     * @throws ServiceException si le statut de la commande est à null ou si l'id du statut est en erreur
     */
    public void setStatusOrder (IOrder order, Long statusOrderId) throws ServiceException;

    /**
     * pour ajouter une transaction à une commande
     * @param order commande
     * @param transaction transaction à ajouter à la commande
     * @throws ServiceException si une elements est à null ou si la trasaction n'est pas valide
     */
    public void addTransaction (IOrder order, ITransaction transaction) throws ServiceException;

    /**
     * pour charger la liste des orderLine à l'objet commande
     * @param order commande à laquelle les orderLine sont chargées
     */
    public void loadOrderLineToOrder (IOrder order) throws ServiceException;

    /**
     * pour charger la liste des orderLine dans laquelle sont chargées les remises à l'objet commande
     * @param order commande à laquelle les orderLine sont chargées
     */
    public void loadOrderLineWithDiscountToOrder (IOrder order) throws ServiceException;

    /**
     * charger les trasactions à l'objet commande
     * @param order
     * @throws ServiceException
     */
    public void loadTransactionToOrder (IOrder order) throws ServiceException;

    /**
     * charge la liste des remises
     * @param order IOrder commande
     * @throws ServiceException
     */
    public void loadDiscountToOrder (IOrder order) throws ServiceException;

    /**
     * charge l'adresse de livraison à la commande
     * @param order commande
     * @throws ServiceException
     */
    public void loadDeliveryAddressToOrder (IOrder order) throws ServiceException;

    /**
     * charger l'adresse de l'expéditeur de la commande
     * @param order commande
     * @throws ServiceException
     */
    public void loadAddressOrderToOrder (IOrder order) throws ServiceException;

    /**
     * charger l'adresse de facturation
     * @param order commande
     * @throws ServiceException
     */
    public void loadAddressBillingToOrder (IOrder order) throws ServiceException;

    /**
     * charge le statut de la commande
     * @param order
     */
    public void loadStatusOrder (IOrder order, Long statusId) throws ServiceException;

    /**
     * charge la facturation pour la commande
     * @param order  commande
     * @throws ServiceException
     */
    public void loadBillToOrder(IOrder order) throws ServiceException;

    /**
     * pour charger les remises associés à une ligne de commande
     * @param orderLine line de commande
     * @throws ServiceException
     */
    public void loadDiscountToOrderLine (IOrderLine orderLine) throws ServiceException;

    /**
     * récupérer l'historique des commandes d'un utilisateur
     * @param userId id de l'utilisateur connecté
     * @return List<IOrder> la liste des commandes de l'utilisateur
     * @throws ServiceException
     */
    public List<IOrder> getHistoricsOrder (Long userId) throws ServiceException;

    /**
     * suppression du panier persistant de l'utilisateur
     * @param userId id de l'utilisateur
     * @throws ServiceException
     */
    public void deletePersistentCartForId(Long userId) throws ServiceException;

    /**
     * Lists the transactions of the given order, with orderId first and userId second. The
     * orchestration method of the same name adds an orderLineId after these two. All of them are
     * Long, so passing them in the wrong order still compiles.
     */
    public List<ITransaction> getListTransactionForOrder (Long orderId, Long userId) throws ServiceException;

    /**
     * récupérer la liste des demandes de retours pour une commande
     * @param orderId  id de la commande
     * @param customerId  id du client
     * @return List<IReturnDemand> la liste des demandes de retour pour la commande
     * @throws ServiceException
     */
    public List<IReturnDemand> getListReturnDemandForOrder (Long orderId, Long customerId) throws ServiceException;

    /**
     * récupérer la facture pour une commande
     * @param orderId l'id de la commande
     * @return IBill la facture
     * @throws ServiceException
     */
    public IBill getBillForOrder (Long orderId) throws ServiceException;

    /**
     * récupérer les lines de la facture associé à la commande
     * @param billId id de la facture associé à la commande
     * @return List<ILineBill> la liste des lines de la facture
     * @throws ServiceException
     */
    public List<ILineBill> getLinesForBill (Long billId) throws ServiceException;

    /**
     * Lists every repayment of the order and takes no user id. getRepaymentForReturn narrows the
     * list to the repayments of one return, and takes the user id as well.
     */
    public List<IRepayment> getRepayments (Long orderId) throws ServiceException;

    /**
     * charger l'annulation de la commande
     * @param orderId
     * @return
     * @throws ServiceException
     */
    public ICancellationOrder getCancellationOrderForOrder (Long orderId) throws ServiceException;

    /**
     * charger la liste des colis d'une commande
     * @param orderId
     * @return
     * @throws ServiceException
     */
    public List<IPacket> getListPacketForOrder (Long orderId) throws ServiceException;

    /**
     * récupérer la liste des motifs de retour
     */
    public List<IReturnCause> getReturnCauses(Long userId, IContext contexte) throws ServiceException;

    /**
     * récupérer la liste des retours d'une commande
     * @param orderId commande
     * @param userProfil
     * @param contexte
     * @return
     * @throws ServiceException
     */
    public List<IReturn> getReturnsForOrder (Long orderId, Long userProfil, IContext contexte) throws ServiceException;

    /**
     * charger les remises à chaque ligne de retour
     * @param orderReturn retour
     * @throws ServiceException
     */
    public void loadDiscountToReturn (IReturn orderReturn) throws ServiceException;


    /**
     * charger les remises pour la facture
     * @param bill facture à charger avec les remises
     * @throws ServiceException
     */
    public void loadDiscountToBill (IBill bill) throws ServiceException;

    /**
     * pour ajouter une demande de retour à une commande
     * @param order commande pour laquelle une demande de retour est demandée
     * @param returnDemand demande de retour à ajouter à la commande
     * @throws ServiceException
     */
    public void addReturnDemand (IOrder order, IReturnDemand returnDemand) throws ServiceException;

    /**
     * récupérer la demande de retour pour un id
     * @param returnDemandId id de la demande de retour à récupérer
     * @return IReturnDemand demande de retour récupéré pour l'id donné
     * @throws ServiceException
     */
    public IReturnDemand getReturnDemandById (Long returnDemandId, Long userId) throws ServiceException;

    /**
     * récupérer le Pdf pour une demande de retour
     * @param returnDemand demande de retour
     * @param order commande
     * @param cltWsId id client web
     * @return byte[] le contenu du pdf
     * @throws ServiceException
     */
    public byte[] getPdfForReturnDemand (IReturnDemand returnDemand, IOrder order, Integer cltWsId, String codeLangue, Long userId) throws ServiceException;

    /**
     * récupérer la quantité réservé pour un inventory
     *  @param inventoryId id de l'inventaire
     *  @param type pour récupérer la quantité réservé dans le cadre d'un panier ou d'une commande livrée
     *  @return Long la quantité réservé
     *  @throws ServiceException
     */
    public Long getReservationForInventory (Long inventoryId, TypeReservationEnum type) throws ServiceException;

    /**
     * ajouter une quantité de réservation sur un inventory
     * @param inventoryId id de l'inventaire
     * @param reservation quantité à ajouter
     * @param type type de la réservation
     * @throws ServiceException
     */
    public void addQuantityReservationForInventory (Long inventoryId, Long reservation, TypeReservationEnum type) throws ServiceException;

    /**
     * supprimer une quantité de réservation sur un inventary
     * @param inventoryId id de l'inventaire
     * @param reservation quantité à supprimer
     * @param type type de la réservation
     * @throws ServiceException
     */
    public void removeQuantityReservationForInventory (Long inventoryId, Long reservation, TypeReservationEnum type) throws ServiceException;

    /**
     * récupérer les commandes pour un statut donnés
     * @param userId
     * @param statusOrderId
     * @return
     * @throws ServiceException
     */
    public List<IOrder> getHistoricsOrderByStatus(Long userId, Long statusOrderId) throws ServiceException;

    /**
     * chargement du statut de la ligne de commande
     * @param orderLine ligne de commande
     * @param statusOrderLineId statut de la ligne de commande à charger
     * @throws ServiceException
     */
    public void loadStatusOrderLine(IOrderLine orderLine, Long statusOrderLineId) throws ServiceException;

    /**
     * récupérer le prochain id de la séquence des commandes
     * @return le prochain id de la séquence
     * @throws ServiceException
     */
    public Long getNextOrderId() throws ServiceException;

    /**
     * charger le prochain id de la séquence associé aux transactions
     * @return
     * @throws ServiceException
     */
    public Long getNextTransactionNumber () throws ServiceException;

    /**
     * à vocation à modifier le statut associé à la ligne de commande
     * @param orderLine ligne de commande à mettre à jour
     * @param statutOrderLineId statut à associer à cette ligne
     * @throws ServiceException
     */
    public void setStatusOrderLine (IOrderLine orderLine, Long statutOrderLineId) throws ServiceException;

    /**
     * mise à jour du statut de toutes les lines associées à la commande
     * @param orderId identifiant de la commande
     * @param statusOrderLineId statut de la ligne à associer à toutes les lines de cette commande
     * @throws ServiceException
     */
    public void updateAllStatusOrderLineForOrder (Long orderId, Long statusOrderLineId) throws ServiceException;


    /**
     * quand une commande est livré on transfert la quantité réservé dans le cadre du panier pour la ressortir de manière définitive
     * appel une procédure stockée pour cela
     * @param orderId identifiant de la  commande
     * @param userId idnetifiant de l'utilisateur connecté à l'origine de la demande
     * @throws ServiceException
     */
    public void transfertQuantityReservationCartForReservationOrderDelivered (Long orderId, Long userId) throws ServiceException;

    /**
     * pour le biz
     * udpate la commande avec la référence fournie
     * @param orderId
     * @param clientReferenceOrder
     * @throws ServiceException
     */
    public void updateOrderBiz (Long orderId, String clientReferenceOrder) throws ServiceException;

    /**
     * chargement de la liste des remboursement (associé à la transaction de retour) pour la commande
     * @param orderId
     * @param userId
     * @return
     * @throws ServiceException
     */
    public List<IRepayment> getRepaymentForReturn(Long orderId, Long userId, Long orderReturnId) throws ServiceException;

    /**
     * charger la trasaction via son id de transaction
     * @param transactionId
     * @return
     * @throws ServiceException
     */
    public ITransaction getTransactionForTransactionId(Long transactionId) throws ServiceException;

    /**
     * pour mettre à jour une transaction à partir d'un statut donné
     * @param transaction
     * @param status
     * @throws ServiceException
     */
    public void updateTransaction(ITransaction transaction, StatusTransactionEnum status) throws ServiceException;

    /**
     * Maps a business order reference to the numeric order id that the Long-keyed methods of this
     * interface expect. Use it when only the reference is known, before calling getOrderForId,
     * updateOrderBiz or addHistoricOrderStatus.
     */
    public Long getOrderIdForIdBiz(String bizId) throws ServiceException;
    /**
     * Maps a business status code to the numeric order status id. It is needed because
     * setStatusOrder, loadStatusOrder, getHistoricsOrderByStatus and addHistoricOrderStatus here
     * accept only the id.
     */
    public Long getStatusOrderIdByStatusBiz(String statusBiz) throws ServiceException;
    /**
     * Does the same lookup for order line statuses. The resulting id feeds setStatusOrderLine,
     * loadStatusOrderLine and updateAllStatusOrderLineForOrder. For order statuses, use
     * getStatusOrderIdByStatusBiz instead.
     */
    public Long getStatusOrderLineIdByStatusBiz(String statusBiz) throws ServiceException;

    /**
     * ajout d'un historique des statuts à la commande
     * le statut peut être null ...
     * @param orderId
     * @param comment
     * @param statutId
     * @throws ServiceException
     */
    public void addHistoricOrderStatus (Long orderId, String comment, Long statutId) throws ServiceException;

    /**
     * pour récupérer les remises associé à une commande
     * @param orderId
     * @return
     * @throws ServiceException
     */
    public List<IDiscountForOrder> loadDiscountsByOrderId(Long orderId) throws ServiceException;

}
