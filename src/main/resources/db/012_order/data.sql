-- Orders of the demo shop: past orders of the customers 1 (alice, orders 5000 and 5001) and 2 (bob, 5002), a
-- return demand on order 5000 already received and repaid, and the statuses, transaction types and return
-- causes in French (1) and English (2).

INSERT INTO ord_status (status_id, lang_id, status_biz, wording_fo, wording_mo) VALUES
    (1, 1, 'STATUS_CART', 'Panier', 'Panier'), (1, 2, 'STATUS_CART', 'Cart', 'Cart'),
    (2, 1, 'STATUS_REGISTERED', 'Enregistrée', 'Commande enregistrée'), (2, 2, 'STATUS_REGISTERED', 'Registered', 'Order registered'),
    (3, 1, 'STATUS_PREPARATION', 'En préparation', 'En préparation'), (3, 2, 'STATUS_PREPARATION', 'Being prepared', 'Being prepared'),
    (4, 1, 'STATUS_SENT', 'Expédiée', 'Expédiée'), (4, 2, 'STATUS_SENT', 'Shipped', 'Shipped'),
    (5, 1, 'STATUS_DELIVERED', 'Livrée', 'Livrée'), (5, 2, 'STATUS_DELIVERED', 'Delivered', 'Delivered'),
    (6, 1, 'STATUS_CANCELLED', 'Annulée', 'Annulée'), (6, 2, 'STATUS_CANCELLED', 'Cancelled', 'Cancelled'),
    (99999, 1, 'STATUS_TEST', 'Commande de test', 'Commande de test'), (99999, 2, 'STATUS_TEST', 'Test order', 'Test order');

INSERT INTO ord_status_line (status_id, lang_id, status_biz, wording_fo, wording_mo) VALUES
    (1, 1, 'LINE_REGISTERED', 'En attente', 'Ligne enregistrée'), (1, 2, 'LINE_REGISTERED', 'Waiting', 'Line registered'),
    (2, 1, 'LINE_PREPARATION', 'En préparation', 'En préparation'), (2, 2, 'LINE_PREPARATION', 'Being prepared', 'Being prepared'),
    (3, 1, 'LINE_SENT', 'Expédié', 'Expédié'), (3, 2, 'LINE_SENT', 'Shipped', 'Shipped'),
    (4, 1, 'LINE_CANCELLED', 'Annulé', 'Annulé'), (4, 2, 'LINE_CANCELLED', 'Cancelled', 'Cancelled'),
    (99999, 1, 'LINE_TEST', 'Test', 'Test'), (99999, 2, 'LINE_TEST', 'Test', 'Test');

INSERT INTO ord_transaction_type (transaction_type_id, lang_id, transaction_type_biz, wording) VALUES
    (1, 1, 'AUTHORIZATION', 'Autorisation de paiement'), (1, 2, 'AUTHORIZATION', 'Payment authorisation'),
    (2, 1, 'EXTERNAL_PAYMENT', 'Paiement sur le site de la banque'), (2, 2, 'EXTERNAL_PAYMENT', 'Payment on the bank''s site');

INSERT INTO ord_return_cause (return_cause_id, lang_id, return_cause_biz, wording) VALUES
    (1, 1, 'SIZE_SMALL', 'Taille trop petite'), (1, 2, 'SIZE_SMALL', 'Size too small'),
    (2, 1, 'SIZE_BIG', 'Taille trop grande'), (2, 2, 'SIZE_BIG', 'Size too big'),
    (3, 1, 'DAMAGED', 'Article abîmé'), (3, 2, 'DAMAGED', 'Damaged item'),
    (4, 1, 'NOT_AS_SHOWN', 'Ne correspond pas à la description'), (4, 2, 'NOT_AS_SHOWN', 'Not as described');

INSERT INTO ord_address (address_id, address_type, civility, first_name, last_name, phone, country_code, country, zip_code,
    city, address_line1, email) VALUES
    (1, 'BILLING', 'Mme', 'Alice', 'Martin', '0140000001', 'FR', 'France', '75001', 'Paris', '12 rue de Rivoli', 'alice@example.com'),
    (2, 'DELIVERY', 'Mme', 'Alice', 'Martin', '0140000001', 'FR', 'France', '75001', 'Paris', '12 rue de Rivoli', 'alice@example.com'),
    (3, 'BILLING', 'Mme', 'Alice', 'Martin', '0140000001', 'FR', 'France', '75001', 'Paris', '12 rue de Rivoli', 'alice@example.com'),
    (4, 'DELIVERY', 'Mme', 'Alice', 'Martin', '0130000001', 'FR', 'France', '78000', 'Versailles', '3 place d''Armes', 'alice@example.com'),
    (5, 'BILLING', 'M.', 'Bob', 'Durand', '0470000002', 'FR', 'France', '69002', 'Lyon', '8 quai Saint-Antoine', 'bob@example.com'),
    (6, 'DELIVERY', 'M.', 'Bob', 'Durand', '0470000002', 'FR', 'France', '69002', 'Lyon', '8 quai Saint-Antoine', 'bob@example.com');

INSERT INTO ord_order (order_id, num_order_biz, status_id, date_order, ip, lang_id, address_billing_id, address_delivery_id,
    code_devise, code_service_transport, wording_service_transport, customer_id, delivery_delay, total_shipping_fee,
    total_shipping_fee_tax, store_id, total, total_tax_amount) VALUES
    (5000, 'C5000', 5, TIMESTAMP '2024-11-02 10:15:00', '127.0.0.1', 1, 1, 2, 'EUR', 'COLISSIMO', 'Colissimo à domicile',
        1, 3, 4.90, 0.82, 1, 114.60, 19.10),
    (5001, 'C5001', 2, TIMESTAMP '2025-01-10 18:40:00', '127.0.0.1', 1, 3, 4, 'EUR', 'COLISSIMO', 'Colissimo à domicile',
        1, 3, 4.90, 0.82, 1, 84.80, 14.13),
    (5002, 'C5002', 4, TIMESTAMP '2024-12-05 09:00:00', '127.0.0.1', 1, 5, 6, 'EUR', 'COLISSIMO', 'Colissimo à domicile',
        2, 3, 4.90, 0.82, 1, 44.80, 7.47);

INSERT INTO ord_order_line (order_line_id, order_id, article_id, status_id, article_biz, product_biz, ean, wording_product,
    discriminant1, discriminant1_value, discriminant2, discriminant2_value, price, price_tax_amount, base_price,
    base_price_tax_amount, quantity, product_code, tax_code, tax_percent, amount_tva) VALUES
    (50001, 5000, 1000, 3, 'S1000', 'P100', '3700000010001', 'Robe Lina', 'Taille', 'S', NULL, NULL,
        59.90, 9.98, 59.90, 9.98, 1, 'P100', 'TVA20', 20.00, 9.98),
    (50002, 5000, 1010, 3, 'S1010', 'P101', '3700000010101', 'Top Ava', 'Couleur', 'Blanc', NULL, NULL,
        24.90, 4.15, 24.90, 4.15, 2, 'P101', 'TVA20', 20.00, 8.30),
    (50011, 5001, 1001, 1, 'S1001', 'P100', '3700000010002', 'Robe Lina', 'Taille', 'M', NULL, NULL,
        59.90, 9.98, 59.90, 9.98, 1, 'P100', 'TVA20', 20.00, 9.98),
    (50012, 5001, 1011, 1, 'S1011', 'P101', '3700000010102', 'Top Ava', 'Couleur', 'Noir', NULL, NULL,
        19.90, 3.32, 24.90, 4.15, 1, 'P101', 'TVA20', 20.00, 3.32),
    (50021, 5002, 1020, 3, 'S1020', 'P102', '3700000010201', 'Chemise Oscar', 'Taille', 'S', NULL, NULL,
        39.90, 6.65, 39.90, 6.65, 1, 'P102', 'TVA20', 20.00, 6.65);

-- Order 5001: the Top Ava line was sold with a 5 EUR markdown.
INSERT INTO ord_discount (discount_id, order_id, order_line_id, apply_on_object_type_id, code_ope_com, discount_type_id,
    discount_type_biz, discount_value, quantity, value_to_apply, wording) VALUES
    (1, NULL, 50012, 2, 'HIVER25', 1, 'AMOUNT', 5.00, 1, 5.00, 'Soldes d''hiver : -5 €');

INSERT INTO ord_transaction (transaction_id, order_id, date_transaction, transaction_biz, transaction_type_id, initial_amount,
    solde_amount, valid_amount, instance_payment_biz, sips_code_devise, transaction_status_id) VALUES
    (1, 5000, TIMESTAMP '2024-11-02 10:16:00', '481516', 2, 114.60, 0.00, 114.60, 'CIC', 'EUR', 4),
    (2, 5001, TIMESTAMP '2025-01-10 18:42:00', 'PP-7H3K2L', 2, 84.80, 0.00, 0.00, 'PAYPAL', 'EUR', 2),
    (3, 5002, TIMESTAMP '2024-12-05 09:01:00', '230815', 2, 44.80, 0.00, 44.80, 'CIC', 'EUR', 4);

INSERT INTO ord_status_history (order_id, status_id, date_change, user_change) VALUES
    (5000, 2, TIMESTAMP '2024-11-02 10:16:00', 'shop'), (5000, 4, TIMESTAMP '2024-11-04 14:00:00', 'logistique'),
    (5000, 5, TIMESTAMP '2024-11-06 11:30:00', 'logistique'), (5001, 2, TIMESTAMP '2025-01-10 18:42:00', 'shop'),
    (5002, 2, TIMESTAMP '2024-12-05 09:01:00', 'shop'), (5002, 4, TIMESTAMP '2024-12-06 16:20:00', 'logistique');

INSERT INTO ord_bill (bill_id, bill_biz, order_id, date_bill, net_to_pay, shipping) VALUES
    (1, 245000, 5000, TIMESTAMP '2024-11-04 14:00:00', 114.60, 4.90);
INSERT INTO ord_line_bill (line_bill_id, bill_id, order_line_id, quantity_charged) VALUES (1, 1, 50001, 1), (2, 1, 50002, 2);

INSERT INTO ord_packet (packet_id, order_id, num_packet, transporteur_biz, delivery_date, reception_date) VALUES
    (1, 5000, '6A12345678901', 'COLISSIMO', TIMESTAMP '2024-11-04 14:00:00', TIMESTAMP '2024-11-06 11:30:00');
INSERT INTO ord_line_packet (line_packet_id, packet_id, order_line_id, quantity_sent) VALUES (1, 1, 50001, 1), (2, 1, 50002, 2);

-- Alice sent back one Top Ava of order 5000: the demand, the return received and its repayment.
INSERT INTO ord_return_demand (return_demand_id, order_id, return_id, return_cause_id, date_demand, comment_demand) VALUES
    (1, 5000, 1, 1, TIMESTAMP '2024-11-10 09:30:00', 'Le top taille petit');
INSERT INTO ord_line_return_demand (line_return_demand_id, return_demand_id, order_line_id, return_cause_id, quantity_return,
    comment_line) VALUES (1, 1, 50002, 1, 1, 'Taille trop petite');
INSERT INTO ord_return (return_id, order_id, num_return_biz, date_return, export, comment_return, return_cause_id,
    amount_gest_co, amount_repaid, amount_shipping_fee) VALUES
    (1, 5000, 'R5000-1', TIMESTAMP '2024-11-15 10:00:00', TRUE, 'Article conforme', 1, 0.00, 24.90, 0.00);
INSERT INTO ord_line_return (line_return_id, return_id, order_line_id, quantity_returned, status_product_id,
    wording_status_product, unit_price_repaid, franchise_value) VALUES (1, 1, 50002, 1, 1, 'Revendable', 24.90, 0.00);
INSERT INTO ord_repayment (repayment_id, order_id, return_id, amount, date_repayment) VALUES
    (1, 5000, 1, 24.90, TIMESTAMP '2024-11-16 10:00:00');
INSERT INTO ord_line_repaid (line_repaid_id, repayment_id, order_line_id, line_return_id, quantity_return, quantity_repaid,
    quantity_to_repaid, price_repaid) VALUES (1, 1, 50002, 1, 1, 1, 0, 24.90);
