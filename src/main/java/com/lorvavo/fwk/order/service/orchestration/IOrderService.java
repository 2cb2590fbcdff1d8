package com.lorvavo.fwk.order.service.orchestration;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.order.entity.IBill;
import com.lorvavo.fwk.order.entity.ICancellationOrder;
import com.lorvavo.fwk.order.entity.ICartOrder;
import com.lorvavo.fwk.order.entity.IOrder;
import com.lorvavo.fwk.order.entity.IOrderLine;
import com.lorvavo.fwk.order.entity.IPacket;
import com.lorvavo.fwk.order.entity.IRepayment;
import com.lorvavo.fwk.order.entity.IReturn;
import com.lorvavo.fwk.order.entity.IReturnCause;
import com.lorvavo.fwk.order.entity.IReturnDemand;
import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.order.enumeration.StatusTransactionEnum;

import java.util.List;

/**
 * interface public de gestion des commandes et du panier
 */
public interface IOrderService {

    /**
     * Declares ServiceException. The overload below with a userId declares none, so failures from
     * that one can only reach the caller as unchecked exceptions.
     */
    public IOrder createOrder (ICartOrder cartOrder) throws ServiceException;

    /**
     * userId is a primitive long here, so it can never be null, and a null Long passed in throws
     * NullPointerException on unboxing. The biz-layer createOrder with the same parameters
     * declares ServiceException, but this one does not.
     */
    public IOrder createOrder (ICartOrder cartOrder, long userId);

    /**
     * pour charger le panier persistent à partir de la commande
     * @param orderId l'id du panier presistent
     * @param userId userId de l'utilisateur authentifié
     * @throws ServiceException si l'id du panier persistent est à null
     */
    public IOrder getPersistentCart (Long orderId, Long userId) throws ServiceException;

    /**
     * pour créer un panier persistent à partir d'un panier donné
     * @param cartOrder le panier à transformer en panier pérsistent
     * @return l'id du panier persistent
     * @throws ServiceException si l'id du panier à transformer est à null
     */
    public Long createPersistentCart (ICartOrder cartOrder) throws ServiceException;

    /**
     * pour supprimer le panier persistent associé à l'id du panier persistent
     * @param cartId l'id du panier persistent
     * @param userId id de l'utilisateur authentifié
     * @throws ServiceException si l'id du panier est à null
     */
    public void deletePersistentCartForId(Long cartId, Long userId) throws ServiceException;


    /**
     * pour modifier le statut d'une commande
     * @param order commande
     * @param statusOrderId id du nouveau statut
     * @param userId id de la personne qui réalise l'opération
     * @throws ServiceException si l'id du statut est à null
     */
    public void setStatusOrder (IOrder order, Long statusOrderId, Long userId) throws ServiceException;

    /**
     * pour modifier le statut d'une commande avec son code bizStatus
     * @param order commande
     * @param bizStatus code unique associé au statut
     * @param userId id de la personne qui réalise l'opération
     * @throws ServiceException si l'id du statut est à null
     */
    public void setStatusOrderByStatusBiz (IOrder order, String bizStatus, Long userId) throws ServiceException;

    /**
     * set le statutId d'une ligne de commande
     * @param orderLine
     * @param statusId
     * @param userId
     * @throws ServiceException
     */
    public void setStatusOrderLine(IOrderLine orderLine, Long statusId, Long userId) throws ServiceException;

    /**
     * ajouter une trnsaction à une commande
     * @param order commande à laquelle on ajoute une transaction
     * @param transaction transaction ajoutée à la commande
     * @throws ServiceException si une des données est à null
     */
    public void addTransaction (IOrder order, ITransaction transaction) throws ServiceException;

    /**
     * chargement d'une commande depuis son id de commande
     * @param orderId id de la commande à charger
     * @param userId id de l'utilisateur authentifié
     * @throws ServiceException si l'id de la commande est à null
     */
    public IOrder getOrderForId (Long orderId, Long userId) throws ServiceException;

    /**
     * chargement de la commande à partir d'un idBiz (idBiz => orderReference)
     * @param clientOrderReference référence fournie par le chargé de clientèle
     * @param userId id de l'utilisateur connecté
     * @return
     * @throws ServiceException
     */
    public IOrder getOrderForOrderBiz(String clientOrderReference, Long userId) throws ServiceException;

    /**
     * pour charger la liste des orderLine à la commande
     * @param order
     * @throws ServiceException
     */
    public void loadOrderLineToOrder (IOrder order) throws ServiceException;

    /**
     * chargement des orderLine avec les remises dans la liste des orderLines
     * @param order
     * @throws ServiceException
     */
    public void loadOrderLineWithDiscountToOrder (IOrder order) throws ServiceException;

    /**
     * chargement des transactions à la commande
     * @param order commande
     * @throws ServiceException
     */
    public void loadTransactionToOrder (IOrder order) throws ServiceException;

    /**
     * charger la transaction via son id de transaction
     * @param transactionId
     * @return
     * @throws ServiceException
     */
    public ITransaction getTransactionForTransactionId (Long transactionId) throws ServiceException;

    /**
     * chargement des remises à la commande
     * @param order commande
     * @throws ServiceException
     */
    public void loadDiscountToOrder (IOrder order) throws ServiceException;

    /**
     * chargement des remises au retour
     * @param orderReturn retour
     * @param userId id de l'utilisateur connecté
     * @throws ServiceException
     */
    public void loadDiscountToReturn(IReturn orderReturn, Long userId) throws ServiceException;

    /**
     * chargement des remises à la facture
     * @param bill facture
     * @param userId id de l'utilisateur connecté
     * @throws ServiceException
     */
    public void loadDiscountToBill(IBill bill, Long userId) throws ServiceException;

    /**
     * Same signature and purpose as loadAddressDeliveryToOrder below, which is not deprecated.
     * Prefer that one in new calls.
     */
    @Deprecated
    public void loadDeliveryAddressToOrder (IOrder order) throws ServiceException;

    /**
     * pour charger l'adresse de livraison de la commande
     * @param order
     * @throws ServiceException
     */
    public void loadAddressDeliveryToOrder (IOrder order) throws ServiceException;

    /**
     * pour charger l'adresse de l'expéditeur de la commande
     * @param order
     * @throws ServiceException
     */
    public void loadAddressOrderToOrder (IOrder order) throws ServiceException;

    /**
     * pour charger l'adresse de facturation de la commande
     * @param order
     * @throws ServiceException
     */
    public void loadAddressBillingToOrder (IOrder order) throws ServiceException;

    /**
     * chargemement des remises à la ligne de commande passée en paramètre
     * @param orderLine ligne de commande
     * @param userId
     * @throws ServiceException
     */
    public void loadDiscountToOrderLine (IOrderLine orderLine, Long userId) throws ServiceException;

    /**
     * chargement de a facture de la commande
     * @param order commande
     * @throws ServiceException
     */
    public void loadBillToOrder (IOrder order) throws ServiceException;

    /**
     * chargement du statut à la commande
     * @param order commde à laquelle les on affecte le statut
     * @param statusOrderId id de la connexion entre le statut et la commande
     * @throws ServiceException si le statusOrderId est à null
     */
    public void loadStatusOrder (IOrder order, Long statusOrderId) throws ServiceException;

    /**
     * chargement de la commande entière
     * @param order commande à charger
     * @throws ServiceException
     */
    public void loadAllDataOrder (IOrder order) throws ServiceException;

    /**
     * récupérer l'historique des commandes pour un utilisateur donné
     * @param userId id de l'utilisateur connecté
     * @return .
     * @throws ServiceException si l'isd utilisateur est en erreur
     */
    public List<IOrder> getHistoricsOrder (Long userId, Long customerId) throws ServiceException;

    /**
     * récupérer l'historique des commandes en fonction d'un statut
     * @param userId
     * @param orderId
     * @return
     */
    public List<IOrder> getHistoricsOrderByStatus(Long userId, Long orderId, Long customerId) throws ServiceException;


    /**
     * Arguments go orderId, then userId, then orderLineId. getListReturnDemandForOrder below puts
     * userId first. All three are Long, so a swapped argument compiles without error and queries
     * with the wrong id.
     */
    public List<ITransaction> getListTransactionForOrder(Long orderId, Long userId, Long orderLineId) throws ServiceException;

    /**
     * userId comes first here, unlike getListTransactionForOrder above and the biz-layer
     * getListReturnDemandForOrder, which take orderId first. All are Long, so the compiler will
     * not catch a mix-up.
     */
    public List<IReturnDemand> getListReturnDemandForOrder(Long userId, Long orderId, Long orderLineId) throws ServiceException;

    /**
     * récupérer la liste des retours pour une commande données
     * @param orderId
     * @param customerId
     * @param userId
     * @return
     */
    public List<IReturn> getListOfReturnForOrderId (Long orderId, Long customerId, Long userId) throws ServiceException;

    /**
     * The second argument is a customer id, not the connected user id that most methods here take.
     */
    public List<IPacket> getListPacketForOrder (Long orderId, Long customerId) throws ServiceException;

    /**
     * userId comes before orderId, the reverse of getRepayments just below. Both are Long, so a
     * swap compiles.
     */
    public IBill getBillForOrder (Long userId, Long orderId) throws ServiceException;

    /**
     * orderId comes first, then userId.
     */
    public List<IRepayment> getRepayments(Long orderId, Long userId) throws ServiceException;


    /**
     * Takes an orderId and a userId. The biz-layer getReturnCauses instead takes a userId and an
     * IContext.
     */
    public List<IReturnCause> getReturnCauses(Long orderId, Long userId) throws ServiceException;


    /**
     * Same signature as the biz-layer addReturnDemand. Unlike most methods here, it takes no
     * userId.
     */
    public void addReturnDemand(IOrder order, IReturnDemand returnDemand) throws ServiceException;

    /**
     * récupérer la quantité réservé dans le cadre du panier pour un inventory
     *  @param userId id de l'utilisateur connecté
     *  @param inventoryId id de l'inventary dont on souhaite connaitre la quantité
     *  @return Long
     *  @throws ServiceException
     */
    public Long getReservationCartForInventory (Long userId, Long inventoryId) throws ServiceException;

    /**
     * ajout d'une quantité de réservation dans le cadre d'un panier sur l'inventary
     * @param userId id de l'utilisateur connecté
     * @param inventoryId inventary sur lequel sera ajouté la réservation
     * @param reservation quantité réservé
     * @throws ServiceException
     */
    public void addQuantityReservationCartForInventory (Long userId, Long inventoryId, Long reservation) throws ServiceException;

    /**
     * pour soustraire une quantité de réservation dans le cadre d'un panier sur l'inventary
     * @param userId id de l'utilisateur connecté
     * @param inventoryId id de l'inventary sur lequel sera soustrait la quantité de rservation
     * @param reservation quantité réservé à soustraire
     * @throws ServiceException
     */
    public void removeQuantityReservationCartForInventory (Long userId, Long inventoryId, Long reservation) throws ServiceException;

    /**
     * récupérer la quantité réservé dans le cadre d'une commande pour un inventory
     *  @param inventoryId id de l'inventary dont on souhaite connaitre la quantité réservé
     *  @param userId id de l'utilisateur connecté
     *  @return Long
     *  @throws ServiceException
     */
    public Long getReservationOrderDeliveredForInventory (Long inventoryId, Long userId) throws ServiceException;

    /**
     * ajout d'une quantité de réservation dans le cadre d'une autre commande que celle associé à l'inventary
     * @param inventoryId inventary sur lequel sera ajouté la réservation
     * @param reservation quantité réservé
     * @throws ServiceException
     */
    public void addQuantityReservationOrderDeliveredForInventory (Long inventoryId, Long reservation, Long userId) throws ServiceException;

    /**
     * pour soustraire une quantité de réservation dans le cadre d'une autre commande que celle associé à l'inventary
     * @param inventoryId id de l'inventary sur lequel sera soustrait la quantité de rservation
     * @param reservation quantité réservé à soustraire
     * @throws ServiceException
     */
    public void removeQuantityReservationOrderDeliveredForInventory (Long inventoryId, Long reservation, Long userId) throws ServiceException;

    /**
     * quand une commande est livré on transfert la quantité réservé dans le cadre du panier pour la ressortir de manière définitive
     * appel une procédure stockée pour cela
     * @param orderId identifiant de la  commande
     * @param userId idnetifiant de l'utilisateur connecté à l'origine de la demande
     * @throws ServiceException
     */
    public void transfertQuantityReservationCartForReservationOrderDelivered(Long orderId, Long userId, Long orderLineId) throws ServiceException;

    /**
     * Looks up the order and the return demand by id, then returns the PDF content as bytes.
     * language comes before cltWsId. Because one is a String and the other an Integer, swapping
     * them fails to compile.
     */
    public byte[] getPdfForReturnDemand(Long orderId, String language, Integer cltWsId, Long returnDemandId, Long userId) throws ServiceException;

    /**
     * Takes the same arguments in the same order as the id-based getPdfForReturnDemand, minus the
     * return demand id, and returns the bill PDF as bytes.
     */
    public byte[] getPdfBill(Long orderId, String language, Integer cltWsId, Long userId) throws ServiceException;

    /**
     * Takes already loaded objects instead of ids. codeLangue comes before cltWsId here, while the
     * biz-layer method puts cltWsId first. The types differ, so a mismatch is caught at compile
     * time.
     */
    public byte[] getPdfForReturnDemand (IReturnDemand returnDemand, IOrder order, String codeLangue, Integer cltWsId, Long userId) throws ServiceException;

    /**
     * charger le statut de la ligne de commande , si un statut est déjà associé alors on le supprime
     * @param orderLine
     * @param statusOrderLineId
     */
    public void loadStatusOrderLine (IOrderLine orderLine, Long statusOrderLineId) throws ServiceException;

    /**
     * pour récupérer la prochaine valeur de la séquence orderBiz
     * @return
     * @throws ServiceException
     */
    public Long getNextOrderId () throws ServiceException;

    /**
     * pour charger le prochain id associé à la séquence transactionNumber
     * @return
     * @throws ServiceException
     */
    public Long getNextTransactionNumber() throws ServiceException;

    /**
     * Applies one status id to every line of the order.
     */
    public void updateAllStatusOrderLineForOrder(Long orderId, Long statutOrderLineId) throws ServiceException;

    /**
     * Same as above, but the status is given by its business code instead of its id.
     */
    public void updateAllStatusOrderLineForOrderByStatusBiz (Long orderId, String StatutOrderLineStatusBiz) throws ServiceException;

    /**
     * pour le biz
     * udpate la commande avec la référence fournie
     * @param orderId
     * @param clientReferenceOrder
     * @throws ServiceException
     */
    public void updateOrderBiz (Long orderId, String clientReferenceOrder, Long userId) throws ServiceException;

    /**
     * charger une demande de retour
     * @param returnDemandId
     * @return
     * @throws ServiceException
     */
    public IReturnDemand getReturnDemand(Long returnDemandId, Long userId) throws ServiceException;

    /**
     * chargement de la liste des remboursements pour une ligne de retour et la commande
     * @param orderId la commande associé au remboursement
     * @param orderReturnId le retour associé au remboursement
     * @param userId l'id de l'utilisateur connecté
     * @return List<IRepayment>
     */
    public List<IRepayment> getRepaymentForReturn(Long orderId, Long orderReturnId, Long userId) throws ServiceException;

    /**
     * pour mettre à jour une transaction
     * @param transaction
     * @param status
     * @param userId
     * @throws ServiceException
     */
    public void updateTransaction(ITransaction transaction, StatusTransactionEnum status, Long userId) throws ServiceException;

    /**
     * pour récupérer l'annulation de la commande donnée
     * @param orderId
     * @return
     * @throws ServiceException
     */
    public ICancellationOrder getCancellationOrderForOrder(Long orderId) throws ServiceException;

    /**
     * permet d'associer un statut utilisant sont bizStatus à une ligne de commande
     * @param orderLine
     * @param statusOrderLineBizStatus
     * @param userId
     * @throws ServiceException
     */
    public void setStatusOrderLineByStatusBiz(IOrderLine orderLine, String statusOrderLineBizStatus, Long userId) throws ServiceException;

    /**
     * ajout d'un historique des statuts à la commande
     * le statut peut être null ...
     * @param orderBiz
     * @param comment
     * @param statutStatutOrderBiz
     * @throws ServiceException
     */
    public void addHistoricOrderStatus (String orderBiz, String comment, String statutStatutOrderBiz) throws ServiceException;
    /**
     * The order is given by business reference and the status by id. The status may be null. A
     * bare null literal as the third argument matches both the String and the Long overloads and
     * fails to compile as ambiguous, so cast it, e.g. (Long) null. The same holds for a null first
     * argument.
     */
    public void addHistoricOrderStatus (String orderBiz, String comment, Long statutOrderId) throws ServiceException;
    /**
     * The order is given by id and the status by business code.
     */
    public void addHistoricOrderStatus (Long orderId, String comment, String statutStatutOrderBiz) throws ServiceException;
    /**
     * Both the order and the status are given by id. This is the same shape as the biz-layer
     * addHistoricOrderStatus.
     */
    public void addHistoricOrderStatus (Long orderId, String comment, Long statutId) throws ServiceException;

    /**
     * permet de charger les remise pour chaque ligne de commande mais sans charger l'ensemble des données de la commande
     * @param order la commande à laquelle les remise doivent être ajouté
     * @return l'objet commande avec les remises chargés
     */
    public IOrder loadDiscountsLinesForOrder(IOrder order);
}
