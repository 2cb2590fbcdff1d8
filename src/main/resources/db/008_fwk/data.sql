-- Delivery data of store 1: home delivery (Colissimo everywhere in France and Belgium, Chronopost express
-- in Paris), pickup in shops 1..4, Kiala relay points in France and Belgium.
INSERT INTO dlv_transporter (transporter_id, wording, service_bean) VALUES
    (1, 'Colissimo', NULL), (2, 'Magasins Lorvavo', NULL), (3, 'Kiala', 'kialaService'), (4, 'Chronopost', NULL);
INSERT INTO dlv_transporter_description (transporter_id, lang_id, wording) VALUES
    (1, 1, 'Colissimo'), (1, 2, 'Colissimo'), (2, 1, 'Magasins Lorvavo'), (2, 2, 'Lorvavo shops'),
    (3, 1, 'Kiala'), (3, 2, 'Kiala'), (4, 1, 'Chronopost'), (4, 2, 'Chronopost');

INSERT INTO dlv_delivery_mode (delivery_mode_id, label) VALUES (1, 'HOME'), (2, 'SHOP'), (3, 'RELAY');
INSERT INTO dlv_delivery_mode_description (delivery_mode_id, lang_id, wording) VALUES
    (1, 1, 'Livraison à domicile'), (1, 2, 'Home delivery'), (2, 1, 'Retrait en magasin'), (2, 2, 'Shop pickup'),
    (3, 1, 'Livraison en point relais'), (3, 2, 'Relay point delivery');

INSERT INTO dlv_service_transport_zone (stz_id, store_id, code_service, transporter_id, delivery_mode_id, zone_id, tva_id,
    period, formule_frais_preparation, formule_frais_expedition, rule_cart_amount_min, rule_cart_amount_max,
    rule_weight_min, rule_weight_max, rule_volume_min, rule_volume_max) VALUES
    (1, 1, 'COLISSIMO_FR', 1, 1, 1, 1, 3, '1.00', 'if ($MntPanier >= 60) { 0; } else { (490 + $Poids * 50.0) / 100; }',
        0, 99999, 0, 30, 0, 200),
    (2, 1, 'SHOP_PICKUP', 2, 2, 2, 1, 5, '0', '0', 0, 99999, 0, 20, 0, 100),
    (3, 1, 'KIALA_RELAY', 3, 3, 3, 1, 4, '0', 'if ($MntPanier >= 60) { 0; } else { 3.90; }', 0, 99999, 0, 20, 0, 100),
    (4, 1, 'COLISSIMO_BE', 1, 1, 4, 1, 6, '1.00', '(990 + $Poids * 100.0) / 100', 0, 99999, 0, 30, 0, 200),
    (5, 1, 'CHRONO_PARIS', 4, 1, 5, 1, 1, '1.00', '12.90 + $NbreProduit * 0.5', 0, 1500, 0, 10, 0, 50);
INSERT INTO dlv_service_transport_zone_description (stz_id, lang_id, wording) VALUES
    (1, 1, 'Colissimo à domicile'), (1, 2, 'Colissimo home delivery'),
    (2, 1, 'Retrait gratuit en magasin'), (2, 2, 'Free pickup in a shop'),
    (3, 1, 'Point relais Kiala'), (3, 2, 'Kiala relay point'),
    (4, 1, 'Colissimo Belgique'), (4, 2, 'Colissimo Belgium'),
    (5, 1, 'Chronopost express Paris'), (5, 2, 'Chronopost express Paris');
-- Express delivery takes only small parcels (class 1).
INSERT INTO dlv_stz_logistic_class (stz_id, logistic_class_id) VALUES (5, 1);

INSERT INTO dlv_zone_country (zone_country_id, zone_id, country_id, zone_country_type_id, list_zip_code,
    start_zip_code, end_zip_code) VALUES
    (1, 1, 1, 4, NULL, NULL, NULL),
    (2, 2, 1, 2, NULL, NULL, NULL),
    (3, 3, 1, 4, NULL, NULL, NULL),
    (4, 3, 2, 4, NULL, NULL, NULL),
    (5, 4, 2, 3, NULL, '1000', '9999'),
    (6, 5, 1, 1, '75001,75002,75003,75004,75005,75006,75007,75008,75009,75010,75011,75012,75013,75014,75015,75016,75017,75018,75019,75020',
        NULL, NULL);
-- The shops that take deliveries (shp_site.deliverable): 1 to 3.
INSERT INTO dlv_zone_country_site (zone_country_id, site_id) VALUES (2, 1), (2, 2), (2, 3);

INSERT INTO dlv_logistic_characteristic (article_id, article_biz, weight, volume, logistic_class_id) VALUES
    (1000, 'S1000', 0.400, 2.000, 1), (1001, 'S1001', 0.420, 2.000, 1),
    (1010, 'S1010', 0.200, 1.000, 1), (1011, 'S1011', 0.200, 1.000, 1),
    (1020, 'S1020', 0.300, 1.500, 1), (1021, 'S1021', 0.320, 1.500, 1);

-- The Kiala account (dspid) sent with each relay-point request (KialaServiceBizImpl).
INSERT INTO adm_param (paramkey, store_id, string_value, datatype_id, pattern, required) VALUES
    ('KIALA_DSPID', NULL, 'LORVAVO01', 1, '.*', TRUE);
