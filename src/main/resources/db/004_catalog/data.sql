-- The demo catalogue of store 1: catalogue 1 (web) with 'Femme' (10) > 'Robes' (11), 'Tops' (12) and
-- 'Homme' (20) > 'Chemises' (21); catalogue 2, a boutique with 'Été' (30).
-- Products 100 'Robe Lina' (SKUs 1000 S, 1001 M), 101 'Top Ava' (a textile product: colours 1015 blanc and
-- 1016 noir, SKUs 1010 blanc, 1011 noir), 102 'Chemise Oscar' (SKUs 1020 S, 1021 M), bundle 103 (100 and 101).
-- Besides: category 13 (unpublished), product 105 'Foulard Léa' sold out (SKU 1050) in no category, and bundle 104
-- (100 and 105), not sold since 105 is out of stock.

INSERT INTO cat_catalog (catalog_id, store_id, catalog_type_id, catalog_biz, position) VALUES
    (1, 1, 1, 'WEB', 1),
    (2, 1, 2, 'ETE', 2);
INSERT INTO cat_catalog_description (catalog_description_id, catalog_id, store_id, lang_id, title, description, alias_url) VALUES
    (1, 1, 1, 1, 'Lorvavo', 'La mode au quotidien', '/catalogue.r.html'),
    (2, 1, 1, 2, 'Lorvavo', 'Everyday fashion', '/en/catalogue.r.html'),
    (3, 2, 1, 1, 'Boutique Été', 'Les pièces légères de l''été', '/boutique-ete.r.html');

INSERT INTO cat_category (category_id, parent_category_id, catalog_id, position, category_biz, hierarchical_ids, published) VALUES
    (10, NULL, 1, 1, 'FEMME', ';10;', TRUE),
    (11, 10, 1, 1, 'ROBES', ';10;11;', TRUE),
    (12, 10, 1, 2, 'TOPS', ';10;12;', TRUE),
    (20, NULL, 1, 2, 'HOMME', ';20;', TRUE),
    (21, 20, 1, 1, 'CHEMISES', ';20;21;', TRUE),
    (30, NULL, 2, 1, 'ETE', ';30;', TRUE),
    (13, 10, 1, 3, 'ARCHIVES', ';10;13;', FALSE);
INSERT INTO cat_category_description (category_description_id, category_id, store_id, lang_id, pub_status_id, title, description, alias_url) VALUES
    (101, 10, 1, 1, 4, 'Femme', 'La mode femme', '/femme.r.html'),
    (102, 10, 1, 2, 4, 'Women', 'Women''s fashion', '/en/women.r.html'),
    (111, 11, 1, 1, 4, 'Robes', 'Robes de jour et de soirée', '/femme/robes.r.html'),
    (112, 11, 1, 2, 4, 'Dresses', 'Day and evening dresses', '/en/women/dresses.r.html'),
    (121, 12, 1, 1, 4, 'Tops', 'Tops et t-shirts', '/femme/tops.r.html'),
    (122, 12, 1, 2, 4, 'Tops', 'Tops and t-shirts', '/en/women/tops.r.html'),
    (201, 20, 1, 1, 4, 'Homme', 'La mode homme', '/homme.r.html'),
    (202, 20, 1, 2, 4, 'Men', 'Men''s fashion', '/en/men.r.html'),
    (211, 21, 1, 1, 4, 'Chemises', 'Chemises en coton et en lin', '/homme/chemises.r.html'),
    (212, 21, 1, 2, 4, 'Shirts', 'Cotton and linen shirts', '/en/men/shirts.r.html'),
    (301, 30, 1, 1, 4, 'Été', 'Légère pour l''été', '/boutique-ete/ete.r.html'),
    (131, 13, 1, 1, 4, 'Archives', 'Les collections passées', '/femme/archives.r.html');

-- Schemas: 'TEXTILE COULEUR' is the schema of the products sold by colour and size.
INSERT INTO cat_schema (schema_id, schema_type_id, wording) VALUES
    (1, 1, 'TEXTILE'),
    (2, 1, 'TEXTILE COULEUR'),
    (3, 2, 'FICHE WEB');
INSERT INTO cat_schema_node (schema_node_id, schema_id, wording, position) VALUES
    (1, 1, 'Déclinaison', 1),
    (2, 2, 'Déclinaison', 1),
    (3, 3, 'Caractéristiques', 1);
INSERT INTO cat_schema_attribute_node (schema_attribute_node_id, schema_node_id, attribute_id, position, discriminatory) VALUES
    (1, 1, 1, 1, TRUE),
    (2, 2, 2, 1, TRUE),
    (3, 2, 1, 2, TRUE),
    (4, 3, 3, 1, FALSE);

-- The SKUs' inventory (stock reservations of carts and orders, ord_reservation) is their own id.
INSERT INTO cat_catalog_entry (ec_id, ec_type_id, ec_biz, title_biz, ean, inventory_id, schema_biz_id, schema_web_id, life_cycle_id, published, buyable) VALUES
    (100, 1, 'P100', 'Robe Lina', NULL, NULL, 1, 3, 1, TRUE, TRUE),
    (101, 1, 'P101', 'Top Ava', NULL, NULL, 2, 3, 1, TRUE, TRUE),
    (102, 1, 'P102', 'Chemise Oscar', NULL, NULL, 1, 3, 1, TRUE, TRUE),
    (103, 4, 'B103', 'Ensemble Lina et Ava', NULL, NULL, NULL, 3, 1, TRUE, TRUE),
    (1000, 2, 'S1000', 'Robe Lina S', '3700000010003', 1000, NULL, NULL, NULL, TRUE, TRUE),
    (1001, 2, 'S1001', 'Robe Lina M', '3700000010010', 1001, NULL, NULL, NULL, TRUE, TRUE),
    (1010, 2, 'S1010', 'Top Ava blanc', '3700000010102', 1010, NULL, NULL, NULL, TRUE, TRUE),
    (1011, 2, 'S1011', 'Top Ava noir', '3700000010119', 1011, NULL, NULL, NULL, TRUE, TRUE),
    (1015, 3, 'C1015', 'Top Ava coloris blanc', NULL, NULL, NULL, NULL, NULL, TRUE, TRUE),
    (1016, 3, 'C1016', 'Top Ava coloris noir', NULL, NULL, NULL, NULL, NULL, TRUE, TRUE),
    (1020, 2, 'S1020', 'Chemise Oscar S', '3700000010201', 1020, NULL, NULL, NULL, TRUE, TRUE),
    (1021, 2, 'S1021', 'Chemise Oscar M', '3700000010218', 1021, NULL, NULL, NULL, TRUE, TRUE),
    (104, 4, 'B104', 'Ensemble Lina et Léa', NULL, NULL, NULL, 3, 1, TRUE, TRUE),
    (105, 1, 'P105', 'Foulard Léa', NULL, NULL, 1, 3, 1, TRUE, TRUE),
    (1050, 2, 'S1050', 'Foulard Léa TU', '3700000010508', 1050, NULL, NULL, NULL, TRUE, TRUE);
INSERT INTO cat_catalog_entry_description (ec_description_id, ec_id, store_id, lang_id, title1, title2, hook, description, alias_url) VALUES
    (1001, 100, 1, 1, 'Robe Lina', 'Robe fluide en lin', 'La robe de l''été', 'Robe mi-longue en lin lavé, col V, manches courtes.', '/robe-lina.r.html'),
    (1002, 100, 1, 2, 'Lina dress', 'Flowing linen dress', 'The summer dress', 'Mid-length washed linen dress, V neck, short sleeves.', NULL),
    (1011, 101, 1, 1, 'Top Ava', '', 'Le basique en coton', 'Top en coton bio, coupe droite, en blanc ou en noir.', '/top-ava.r.html'),
    (1012, 101, 1, 2, 'Ava top', '', 'The cotton basic', 'Organic cotton top, straight cut, in white or black.', NULL),
    (1021, 102, 1, 1, 'Chemise Oscar', 'Chemise en coton oxford', '', 'Chemise coupe ajustée en coton oxford, col boutonné.', '/chemise-oscar.r.html'),
    (1022, 102, 1, 2, 'Oscar shirt', 'Oxford cotton shirt', '', 'Slim fit oxford cotton shirt, button-down collar.', NULL),
    (1031, 103, 1, 1, 'Ensemble Lina et Ava', 'La robe Lina et le top Ava', '', 'Une robe et un top à porter ensemble.', '/ensemble-lina-ava.r.html'),
    (1151, 1015, 1, 1, 'Top Ava blanc', '', 'Le basique en coton', 'Top en coton bio, coupe droite, blanc.', NULL),
    (1152, 1015, 1, 2, 'White Ava top', '', 'The cotton basic', 'Organic cotton top, straight cut, white.', NULL),
    (1161, 1016, 1, 1, 'Top Ava noir', '', 'Le basique en coton', 'Top en coton bio, coupe droite, noir.', NULL),
    (1162, 1016, 1, 2, 'Black Ava top', '', 'The cotton basic', 'Organic cotton top, straight cut, black.', NULL),
    (1041, 104, 1, 1, 'Ensemble Lina et Léa', 'La robe Lina et le foulard Léa', '', 'Une robe et un foulard.', NULL),
    (1051, 105, 1, 1, 'Foulard Léa', '', '', 'Foulard en soie, épuisé.', NULL);

INSERT INTO cat_category_ec (category_ec_id, category_id, ec_id, position, is_default) VALUES
    (1, 11, 100, 1, TRUE),
    (2, 12, 101, 1, TRUE),
    (3, 21, 102, 1, TRUE),
    (4, 10, 103, 1, TRUE),
    (5, 30, 101, 1, TRUE);

INSERT INTO cat_composition (composition_id, parent_ec_id, child_ec_id, composition_type_id, position, quantity) VALUES
    (1, 100, 1000, 5, 1, 1),
    (2, 100, 1001, 5, 2, 1),
    (3, 101, 1010, 5, 1, 1),
    (4, 101, 1011, 5, 2, 1),
    (5, 101, 1015, 1, 1, 1),
    (6, 101, 1016, 1, 2, 1),
    (7, 1015, 1010, 2, 1, 1),
    (8, 1016, 1011, 2, 1, 1),
    (9, 102, 1020, 5, 1, 1),
    (10, 102, 1021, 5, 2, 1),
    (11, 103, 100, 4, 1, 1),
    (12, 103, 101, 4, 2, 1),
    (13, 105, 1050, 5, 1, 1),
    (14, 104, 100, 4, 1, 1),
    (15, 104, 105, 4, 2, 1);

-- The Chemise Oscar is sold with the Top Ava, and the Robe Lina with the Top Ava.
INSERT INTO cat_selling (selling_id, ec_id, selling_ec_id, selling_type_id, position) VALUES
    (1, 100, 101, 1, 1),
    (2, 102, 100, 1, 1);

INSERT INTO cat_tariff_base (tariff_base_id, ec_id, store_id, quantity, price, price_tax_amount, priority, vat_value_id) VALUES
    (1, 1000, 1, 1, 59.90, 9.98, 1, 1),
    (2, 1001, 1, 1, 59.90, 9.98, 1, 1),
    (3, 1010, 1, 1, 29.90, 4.98, 1, 1),
    (4, 1011, 1, 1, 29.90, 4.98, 1, 1),
    (5, 1020, 1, 1, 45.00, 7.50, 1, 1),
    (6, 1021, 1, 1, 49.00, 8.17, 1, 1),
    (8, 1050, 1, 1, 35.00, 5.83, 1, 1);
-- An offer on the black Top Ava, open-ended.
INSERT INTO cat_tariff_offers (tariff_offers_id, ec_id, store_id, quantity, price, price_tax_amount, start_date, priority, vat_value_id, discount, decote_type) VALUES
    (1, 1011, 1, 1, 24.90, 4.15, TIMESTAMP '2020-01-01 00:00:00', 1, 1, 17, 'POURCENTAGE');

INSERT INTO cat_stock (ec_id, quantity) VALUES
    (1000, 10), (1001, 5), (1010, 8), (1011, 1), (1020, 12), (1021, 3), (1050, 0);

INSERT INTO cat_attribute (attribute_id, attribute_type_id, attribute_biz, multilingual, facet, promotion, search, list, sheet, quick_view, comparable) VALUES
    (1, 1, 'TAILLE', TRUE, TRUE, FALSE, TRUE, TRUE, TRUE, TRUE, FALSE),
    (2, 1, 'COULEUR', TRUE, TRUE, FALSE, TRUE, TRUE, TRUE, TRUE, FALSE),
    (3, 1, 'MATIERE', TRUE, TRUE, FALSE, TRUE, FALSE, TRUE, FALSE, TRUE),
    (4, 1, 'FAMILLE_COULEUR', TRUE, TRUE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE);
INSERT INTO cat_attribute_description (attribute_description_id, attribute_id, lang_id, description) VALUES
    (1, 1, 1, 'Taille'), (2, 1, 2, 'Size'),
    (3, 2, 1, 'Couleur'), (4, 2, 2, 'Colour'),
    (5, 3, 1, 'Matière'), (6, 3, 2, 'Material'),
    (7, 4, 1, 'Famille de couleur'), (8, 4, 2, 'Colour family');
INSERT INTO cat_attribute_value (attribute_value_id, attribute_id, attribute_value_biz, position) VALUES
    (11, 1, 'S', 1), (12, 1, 'M', 2), (13, 1, 'TU', 3),
    (21, 2, 'BLANC', 1), (22, 2, 'NOIR', 2), (23, 2, 'BLEU', 3),
    (31, 3, 'LIN', 1), (32, 3, 'COTON', 2),
    (41, 4, 'CLAIR', 1), (42, 4, 'FONCE', 2);
INSERT INTO cat_attribute_value_description (attribute_value_description_id, attribute_value_id, lang_id, description, picture) VALUES
    (111, 11, 1, 'S', NULL), (112, 11, 2, 'S', NULL),
    (121, 12, 1, 'M', NULL), (122, 12, 2, 'M', NULL),
    (131, 13, 1, 'Taille unique', NULL), (132, 13, 2, 'One size', NULL),
    (211, 21, 1, 'Blanc', '/catalog/couleur-blanc.png'), (212, 21, 2, 'White', '/catalog/couleur-blanc.png'),
    (221, 22, 1, 'Noir', '/catalog/couleur-noir.png'), (222, 22, 2, 'Black', '/catalog/couleur-noir.png'),
    (231, 23, 1, 'Bleu', NULL), (232, 23, 2, 'Blue', NULL),
    (311, 31, 1, 'Lin', NULL), (312, 31, 2, 'Linen', NULL),
    (321, 32, 1, 'Coton', NULL), (322, 32, 2, 'Cotton', NULL),
    (411, 41, 1, 'Clair', NULL), (412, 41, 2, 'Light', NULL),
    (421, 42, 1, 'Foncé', NULL), (422, 42, 2, 'Dark', NULL);
INSERT INTO cat_ec_attribute (ec_id, attribute_id, attribute_value_id) VALUES
    (100, 3, 31), (101, 3, 32), (102, 3, 32), (103, 3, 31),
    (1000, 1, 11), (1000, 2, 23),
    (1001, 1, 12), (1001, 2, 23),
    (1015, 2, 21), (1016, 2, 22),
    (1010, 1, 13), (1010, 2, 21),
    (1011, 1, 13), (1011, 2, 22),
    (1020, 1, 11), (1020, 2, 23),
    (1021, 1, 12), (1021, 2, 23),
    (1050, 1, 13);
-- 'FAMILLE_COULEUR' groups the colours: blanc is light, noir and bleu are dark.
INSERT INTO cat_attribute_normalize (attribute_id, normalized_attribute_id) VALUES (2, 4);
INSERT INTO cat_attribute_value_normalize (attribute_value_id, child_attribute_value_id) VALUES
    (41, 21), (42, 22), (42, 23);

INSERT INTO cat_picture (picture_id, ec_id, format_biz, view_number, path) VALUES
    (1, 100, 'FP', 1, '/catalog/robe-lina-fp-1.png'),
    (2, 100, 'FP', 2, '/catalog/robe-lina-fp-2.png'),
    (3, 100, 'VIG', 1, '/catalog/robe-lina-vig-1.png'),
    (4, 100, 'TAILLE_ORIGINE', 1, '/catalog/robe-lina-zoom-1.png'),
    (5, 1015, 'FP', 1, '/catalog/top-ava-blanc-fp-1.png'),
    (6, 1015, 'VIG', 1, '/catalog/top-ava-blanc-vig-1.png'),
    (7, 1016, 'FP', 1, '/catalog/top-ava-noir-fp-1.png'),
    (8, 1016, 'VIG', 1, '/catalog/top-ava-noir-vig-1.png'),
    (9, 102, 'FP', 1, '/catalog/chemise-oscar-fp-1.png'),
    (10, 102, 'VIG', 1, '/catalog/chemise-oscar-vig-1.png'),
    (11, 103, 'SILHOUETTE BUNDLE', 1, '/catalog/ensemble-lina-ava-1.png'),
    (12, 103, 'VIGNETTE COULEUR', 1, '/catalog/ensemble-lina-ava-vig-1.png'),
    (13, 103, 'VIG', 1, '/catalog/ensemble-lina-ava-vig-1.png');
INSERT INTO cat_picture_description (picture_description_id, picture_id, store_id, lang_id, alternate_text, title) VALUES
    (1, 1, 1, 1, 'Robe Lina de face', 'Robe Lina'),
    (2, 2, 1, 1, 'Robe Lina de dos', 'Robe Lina'),
    (3, 1, 1, 2, 'Lina dress, front', 'Lina dress'),
    (4, 9, 1, 1, 'Chemise Oscar', 'Chemise Oscar');
INSERT INTO cat_picture_format_usage (usage_biz, format_biz) VALUES
    ('FICHE_PRODUIT', 'FP'), ('LISTE', 'VIG'), ('ZOOM', 'TAILLE_ORIGINE'), ('PANIER', 'VIG');

INSERT INTO cat_sticker (sticker_id, sticker_type_id, priority, sticker_biz) VALUES
    (1, 1, 1, 'NOUVEAU'),
    (2, 2, 1, 'PROMO');
INSERT INTO cat_sticker_description (sticker_description_id, sticker_id, store_id, lang_id, wording, picture1) VALUES
    (1, 1, 1, 1, 'Nouveau', '/catalog/sticker-nouveau.png'),
    (2, 1, 1, 2, 'New', '/catalog/sticker-nouveau.png'),
    (3, 2, 1, 1, 'Promo', '/catalog/sticker-promo.png'),
    (4, 2, 1, 2, 'Sale', '/catalog/sticker-promo.png');
INSERT INTO cat_sticker_ec (sticker_id, ec_id, store_id, start_date, end_date) VALUES
    (1, 100, 1, NULL, NULL),
    (2, 101, 1, TIMESTAMP '2020-01-01 00:00:00', NULL);

-- Settings of the catalogue (CatalogServiceImpl, ImageController): the stock kept out of sale, and the
-- image server that image.html reads from (this machine, the port of the request, the folder
-- src/main/webapp/media/catalog served by the shop itself).
INSERT INTO adm_param (paramkey, store_id, string_value, datatype_id, pattern, required, category_biz) VALUES
    ('thresholdAvailability', 1, '0', 7, '[0-9]+', TRUE, 'CATALOG'),
    ('imageServerHttpDomain', 1, 'localhost', 1, '.*', TRUE, 'CATALOG'),
    ('imageServerHttpUrlRelative', 1, '/media', 1, '.*', TRUE, 'CATALOG');

-- The rewritten URLs of the catalogue pages, as their descriptions name them (alias_url): the lists as
-- CatalogEntryListController looks them up (storeId, langId, catalogId, categoryId), the bundle's page as the
-- pages link them (langId, ceId); the French product pages are in db/023_urlrewrite/data.sql (the English
-- ones have no rewritten URL).
INSERT INTO url_url (url_id, url, url_rewrite) VALUES
    (401, '/catalogEntryList.html?storeId=1&langId=1&catalogId=1', '/catalogue.r.html'),
    (402, '/catalogEntryList.html?storeId=1&langId=1&catalogId=1&categoryId=10', '/femme.r.html'),
    (403, '/catalogEntryList.html?storeId=1&langId=1&catalogId=1&categoryId=11', '/femme/robes.r.html'),
    (404, '/catalogEntryList.html?storeId=1&langId=1&catalogId=1&categoryId=12', '/femme/tops.r.html'),
    (405, '/catalogEntryList.html?storeId=1&langId=1&catalogId=1&categoryId=20', '/homme.r.html'),
    (406, '/catalogEntryList.html?storeId=1&langId=1&catalogId=1&categoryId=21', '/homme/chemises.r.html'),
    (407, '/catalogEntryList.html?storeId=1&langId=1&catalogId=2', '/boutique-ete.r.html'),
    (408, '/catalogEntryList.html?storeId=1&langId=1&catalogId=2&categoryId=30', '/boutique-ete/ete.r.html'),
    (411, '/catalogEntryList.html?storeId=1&langId=2&catalogId=1', '/en/catalogue.r.html'),
    (412, '/catalogEntryList.html?storeId=1&langId=2&catalogId=1&categoryId=10', '/en/women.r.html'),
    (413, '/catalogEntryList.html?storeId=1&langId=2&catalogId=1&categoryId=11', '/en/women/dresses.r.html'),
    (414, '/catalogEntryList.html?storeId=1&langId=2&catalogId=1&categoryId=12', '/en/women/tops.r.html'),
    (415, '/catalogEntryList.html?storeId=1&langId=2&catalogId=1&categoryId=20', '/en/men.r.html'),
    (416, '/catalogEntryList.html?storeId=1&langId=2&catalogId=1&categoryId=21', '/en/men/shirts.r.html'),
    (421, '/catalogEntry.html?langId=1&ceId=103', '/ensemble-lina-ava.r.html');

-- The former page of the summer boutique leads to the boutique (ErrorController's redirect of transition).
INSERT INTO url_transition_redirect (transition_redirect_id, store_id, source, destination, start_date, end_date, priority) VALUES
    (401, 1, '/ancienne-boutique-ete.html', '/boutique-ete.r.html', TIMESTAMP '2020-01-01 00:00:00', NULL, 1);
