-- Promotions of the demo shop (store 1): every action type the code offers, seven operations of
-- different kinds and three coupon codes.

INSERT INTO pro_action_type (action_type_id, class_name) VALUES
(1001, 'com.lorvavo.fwk.promotion.service.business.impl.ActionShipping'),
(2001, 'com.lorvavo.fwk.promotion.service.business.impl.ActionOrder'),
(3001, 'com.lorvavo.fwk.promotion.service.business.impl.ActionProductGroup'),
(3002, 'com.lorvavo.fwk.promotion.service.business.impl.ActionProductRepeat'),
(3003, 'com.lorvavo.fwk.promotion.service.business.impl.ActionProductAllByPriceAsc'),
(3004, 'com.lorvavo.fwk.promotion.service.business.impl.ActionProductAllByPriceDesc'),
(3005, 'com.lorvavo.fwk.promotion.service.business.impl.ActionProductAllInCartByPriceAsc'),
(3006, 'com.lorvavo.fwk.promotion.service.business.impl.ActionProductAllInCartByPriceDesc'),
(3007, 'com.lorvavo.fwk.promotion.service.business.impl.ActionProductBundleRepeat'),
(4001, 'com.lorvavo.fwk.promotion.service.business.impl.ActionGift'),
(4002, 'com.lorvavo.fwk.promotion.service.business.impl.ActionGiftRepeat'),
(4003, 'com.lorvavo.fwk.promotion.service.business.impl.ActionGiftNocibe'),
(5001, 'com.lorvavo.fwk.promotion.service.business.impl.ActionFidelity');

-- Conditions: 1, 3, 4 on the cart amount; 2 and 7 on selected items; 5 and 6 none.
INSERT INTO pro_condition (condition_id, cart_amount_min, cart_amount_max, cart_product_nb, selected_product_nb,
    selected_product_amount_min, selected_product_amount_max, selected_product_condition_type_id) VALUES
(1, 100.00, 999999.99, NULL, NULL, NULL, NULL, NULL),
(2, NULL, NULL, NULL, 1, 0.00, NULL, 1000),
(3, 150.00, 999999.99, NULL, NULL, NULL, NULL, NULL),
(4, 80.00, 999999.99, NULL, NULL, NULL, NULL, NULL),
(5, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
(6, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
(7, NULL, NULL, NULL, 1, 0.00, NULL, 1000);

-- Condition 2 selects the two SKUs of the top 'Top Ava' (product 101), condition 7 those of the
-- dress 'Robe Lina' (product 100).
INSERT INTO pro_condition_item (condition_id, groupe_id, item_id, product_biz) VALUES
(2, 1, 1010, 'P101'),
(2, 1, 1011, 'P101'),
(7, 2, 1000, 'P100'),
(7, 2, 1001, 'P100');

-- 1: 10 % off the cart from 100 EUR; 2: 5 EUR off each top; 3: free shipping from 150 EUR;
-- 4: a top to choose as a gift from 80 EUR; 5: 10 EUR off the cart with a coupon;
-- 6: fidelity points, as many as the cart's credit; these six combine. 7: 20 % off the dress,
-- uncombined: it applies alone when it gives more than the others together.
INSERT INTO pro_operation (operation_id, store_id, code_op, code_biz, operation_type_id, is_personnal, condition_id,
    condition_type_id, action_type_id, combination_nature_type_id, priority, nb_trigger_on_cart) VALUES
(1, 1, 'OP1', 'PANIER10', 1000, FALSE, 1, 2000, 2001, 1, 20, 1),
(2, 1, 'OP2', 'TOPS5', 1000, FALSE, 2, 3000, 3001, 1, 10, 1),
(3, 1, 'OP3', 'PORTOFFERT', 1000, FALSE, 3, 2000, 1001, 1, 30, 1),
(4, 1, 'OP4', 'CADEAU80', 1000, FALSE, 4, 2000, 4001, 1, 40, 1),
(5, 1, 'OP5', 'BIENVENUE10', 2000, FALSE, 5, 1000, 2001, 1, 25, 1),
(6, 1, 'OP6', 'FIDELITE', 1000, FALSE, 6, 1000, 5001, 1, 50, 1),
(7, 1, 'OP7', 'ROBE20', 1000, FALSE, 7, 3000, 3001, 2, 10, 1);

INSERT INTO pro_operation_description (operation_id, lang_id, message_cart, message_product, message_xsell) VALUES
(1, 1, '10 % de remise sur votre panier dès 100 EUR', NULL, 'Plus que quelques euros pour 10 % de remise'),
(1, 2, '10 % off your cart from 100 EUR', NULL, 'A few euros more for 10 % off'),
(2, 1, '5 EUR de remise sur chaque Top Ava', '5 EUR de remise', NULL),
(2, 2, '5 EUR off each Top Ava', '5 EUR off', NULL),
(3, 1, 'Livraison offerte dès 150 EUR', NULL, NULL),
(3, 2, 'Free delivery from 150 EUR', NULL, NULL),
(4, 1, 'Un top offert dès 80 EUR : choisissez sa couleur', NULL, NULL),
(4, 2, 'A free top from 80 EUR: choose its colour', NULL, NULL),
(5, 1, 'Code BIENVENUE10 : 10 EUR de remise', NULL, NULL),
(5, 2, 'Code BIENVENUE10: 10 EUR off', NULL, NULL),
(6, 1, 'Points de fidélité gagnés avec ce panier', NULL, NULL),
(6, 2, 'Fidelity points earned with this cart', NULL, NULL),
(7, 1, '20 % de remise sur la Robe Lina', '-20 %', NULL),
(7, 2, '20 % off the Robe Lina', '-20 %', NULL);

-- Discount types: 1000 amount, 3000 percentage. Action 3 is for shipping mode 1, the cart's
-- default one.
INSERT INTO pro_action (action_id, operation_id, indice, discount_type_id, discount_value, shipping_id, repeatable,
    gift_item_id, groupe_id) VALUES
(1, 1, 1, 3000, 10.00, NULL, FALSE, NULL, NULL),
(2, 2, 1, 1000, 5.00, NULL, FALSE, NULL, 1),
(3, 3, 1, 3000, 100.00, 1, FALSE, NULL, NULL),
(4, 4, 1, 3000, 100.00, NULL, FALSE, 1010, NULL),
(5, 4, 2, 3000, 100.00, NULL, FALSE, 1011, NULL),
(6, 5, 1, 1000, 10.00, NULL, FALSE, NULL, NULL),
(7, 6, 1, 3000, 100.00, NULL, FALSE, NULL, NULL),
(8, 7, 1, 3000, 20.00, NULL, FALSE, NULL, 2);

-- BIENVENUE10 is valid; ETE2020 ended; PREMIERS50 has reached its maximum of uses.
INSERT INTO pro_coupon (coupon_id, store_id, code, operation_id, trigger_max, trigger_count, date_begin, date_end,
    is_unique_by_login, is_personnal, blocked) VALUES
(1, 1, 'BIENVENUE10', 5, 100000, 0, NULL, NULL, FALSE, FALSE, FALSE),
(2, 1, 'ETE2020', 5, 100000, 0, TIMESTAMP '2020-06-01 00:00:00', TIMESTAMP '2020-09-01 00:00:00', FALSE, FALSE, FALSE),
(3, 1, 'PREMIERS50', 5, 50, 50, NULL, NULL, FALSE, FALSE, FALSE);
