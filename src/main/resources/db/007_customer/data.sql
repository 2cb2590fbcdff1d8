-- Demo customers: 1 Alice Martin (alice@example.com, password alice123, fidelity card LV0000000001, favourite
-- shop 1, profile VIP, a wish list), 2 Bob Durand (bob@example.com, password bob12345). Passwords are stored
-- as cryptPasswordService crypts them (SHA-256, upper-case hexadecimal). Generated ids start at 100.
INSERT INTO cus_card_fidelity_type (type_card_id, code_type_card, brand_check, nb_points_check, amount_check) VALUES
    (1, 'CLASSIC', 'Lorvavo', 200, 10.00), (2, 'GOLD', 'Lorvavo', 150, 15.00);
-- Cards 2 and 3 belong to nobody yet: a customer links one by its number (personal information page).
INSERT INTO cus_card_fidelity (card_id, num_card_biz, type_card_id, expiration_date, balance_points, date_update,
    customer_id) VALUES
    (1, 'LV0000000001', 1, DATE '2030-12-31', 120, TIMESTAMP '2026-11-02 10:00:00', 1),
    (2, 'LV0000000002', 1, DATE '2030-12-31', 0, NULL, NULL),
    (3, 'LV0000000003', 2, DATE '2030-12-31', 40, NULL, NULL);

INSERT INTO cus_customer (customer_id, num_customer_biz, date_create, first_name, last_name, code_civility_id,
    address_line1, country_code, zip_code, city, phone, mail, cnil, black_listed, disabled, shop_default_id, card_id)
    VALUES
    (1, 'C0000001', TIMESTAMP '2025-03-14 09:30:00', 'Alice', 'Martin', 2, '12 rue de Rivoli', 'FRA', '75001', 'Paris',
     '0140000001', 'alice@example.com', TRUE, FALSE, FALSE, 1, 1),
    (2, 'C0000002', TIMESTAMP '2025-06-02 18:05:00', 'Bob', 'Durand', 1, '8 quai Saint-Antoine', 'FRA', '69002', 'Lyon',
     '0470000002', 'bob@example.com', FALSE, FALSE, FALSE, NULL, NULL);

INSERT INTO cus_login (login_id, customer_id, login, password, date_create) VALUES
    (1, 1, 'alice@example.com', UPPER(RAWTOHEX(HASH('SHA-256', 'alice123'))), TIMESTAMP '2025-03-14 09:30:00'),
    (2, 2, 'bob@example.com', UPPER(RAWTOHEX(HASH('SHA-256', 'bob12345'))), TIMESTAMP '2025-06-02 18:05:00');

-- Address books: type 1 shipping, 2 billing.
INSERT INTO cus_address_book (address_book_id, customer_id, address_book_type_id, wording_address_book) VALUES
    (1, 1, 1, ''), (2, 1, 2, ''), (3, 2, 1, ''), (4, 2, 2, '');
INSERT INTO cus_address (address_id, code_civility_id, last_name, first_name, address_line1, zip_code, city, country_id,
    phone, wording) VALUES
    (1, 2, 'Martin', 'Alice', '12 rue de Rivoli', '75001', 'Paris', 1, '0140000001', 'Maison'),
    (2, 2, 'Martin', 'Alice', '3 place d''Armes', '78000', 'Versailles', 1, '0130000001', 'Bureau'),
    (3, 2, 'Martin', 'Alice', '12 rue de Rivoli', '75001', 'Paris', 1, '0140000001', 'Facturation'),
    (4, 1, 'Durand', 'Bob', '8 quai Saint-Antoine', '69002', 'Lyon', 1, '0470000002', 'Maison'),
    (5, 1, 'Durand', 'Bob', '8 quai Saint-Antoine', '69002', 'Lyon', 1, '0470000002', 'Facturation');
INSERT INTO cus_address_book_address (address_book_id, address_id, is_default_address) VALUES
    (1, 1, TRUE), (1, 2, FALSE), (2, 3, TRUE), (3, 4, TRUE), (4, 5, TRUE);

INSERT INTO cus_code_civility (code_civility_id, lang_id, code_civility_biz, short_wording, long_wording) VALUES
    (1, 1, 'M', 'M.', 'Monsieur'), (2, 1, 'MME', 'Mme', 'Madame'), (3, 1, 'MLLE', 'Mlle', 'Mademoiselle'),
    (1, 2, 'M', 'Mr', 'Mister'), (2, 2, 'MME', 'Mrs', 'Missis'), (3, 2, 'MLLE', 'Ms', 'Miss');
INSERT INTO cus_code_profession (code_profession_id, lang_id, code_profession_biz, wording) VALUES
    (1, 1, 10, 'Employé'), (2, 1, 20, 'Cadre'), (3, 1, 30, 'Étudiant'),
    (1, 2, 10, 'Employee'), (2, 2, 20, 'Executive'), (3, 2, 30, 'Student');
INSERT INTO cus_profil (profil_id, lang_id, profil_biz, wording) VALUES
    (1, 1, 'VIP', 'Client VIP'), (2, 1, 'FIDELE', 'Client fidèle'),
    (1, 2, 'VIP', 'VIP customer'), (2, 2, 'FIDELE', 'Loyal customer');
INSERT INTO cus_customer_profil (customer_id, profil_id) VALUES (1, 1);

-- Alice's wish list holds the SKUs 1000 (Robe Lina, S) and 1010 (Top Ava).
INSERT INTO cus_wish_list (wish_list_id, customer_id, wish_list_name) VALUES (1, 1, 'Mes envies');
INSERT INTO cus_wish_product (wish_product_id, wish_list_id, article_id, article_biz, date_add, quantity) VALUES
    (1, 1, 1000, 'S1000', TIMESTAMP '2026-11-20 14:00:00', 1),
    (2, 1, 1010, 'S1010', TIMESTAMP '2026-11-21 08:15:00', 1);

-- Newsletter 1 of store 1 and its themes.
INSERT INTO cus_newsletter (newsletter_id, store_id, libelle) VALUES (1, 1, 'Lorvavo');
INSERT INTO cus_newsletter_description (description_id, newsletter_id, lang_id, libelle) VALUES
    (1, 1, 1, 'La lettre Lorvavo'), (2, 1, 2, 'The Lorvavo newsletter');
INSERT INTO cus_theme_newsletter (theme_id, newsletter_id, libelle) VALUES
    (1, 1, 'FEMME'), (2, 1, 'HOMME'), (3, 1, 'PROMOTIONS');
INSERT INTO cus_theme_description (description_id, theme_id, lang_id, libelle) VALUES
    (1, 1, 1, 'Mode femme'), (2, 2, 1, 'Mode homme'), (3, 3, 1, 'Ventes privées et promotions'),
    (4, 1, 2, 'Women''s fashion'), (5, 2, 2, 'Men''s fashion'), (6, 3, 2, 'Private sales and offers');

INSERT INTO cus_event (event_id, store_id, libelle, nom_batch, modele_email_id) VALUES
    (1, 1, 'alerte stock', 'alertStockBatch', NULL);

-- Settings of the customer area: the SMTP server of the mails (key named by mailProcessingService's
-- smtpServerKey; the port comes from shop.properties), the Facebook application (SocialAction).
INSERT INTO adm_param (paramkey, store_id, string_value, datatype_id, required) VALUES
    ('smtpServer', 1, 'localhost', 1, TRUE),
    ('FACEBOOK_APP_ID', 1, '1234567890', 7, TRUE),
    ('FACEBOOK_SECRET_ID', 1, 'lorvavo-facebook-secret', 1, TRUE);

-- The animations of the customer area pages (content tables of 006_content, block template 5): the thanks
-- page after sign-up (EMS 'ems page remerciement compte') and the account home (EMS 'ems HP compte',
-- animation 'animation hp compte').
INSERT INTO cnt_ems (ems_id, store_id, name, page_type_id, position) VALUES
    (70, 1, 'ems page remerciement compte', NULL, NULL),
    (71, 1, 'ems HP compte', NULL, NULL);
INSERT INTO cnt_article (article_id, category_id, template_id, schema_id, position, state, start_date, end_date) VALUES
    (701, NULL, 5, NULL, 0, 1, NULL, NULL),
    (711, NULL, 5, NULL, 0, 1, NULL, NULL);
INSERT INTO cnt_article_content (article_id, lang_id, version, published, title, description, keywords, code_tag, url_rewrite, xml_content) VALUES
    (701, 1, 1, TRUE, 'Bienvenue', NULL, NULL, NULL, NULL, '<animation><titre>Bienvenue chez Lorvavo</titre><texte>Votre compte est prêt : -10 % sur votre première commande avec le code BIENVENUE.</texte><lien>catalogEntryList.html?categoryId=10</lien><libelleLien>Découvrir la collection</libelleLien></animation>'),
    (701, 2, 1, TRUE, 'Welcome', NULL, NULL, NULL, NULL, '<animation><titre>Welcome to Lorvavo</titre><texte>Your account is ready: 10 % off your first order with the code BIENVENUE.</texte><lien>catalogEntryList.html?categoryId=10</lien><libelleLien>Discover the collection</libelleLien></animation>'),
    (711, 1, 1, TRUE, 'Mon compte', NULL, NULL, NULL, NULL, '<animation><titre>Vos avantages</titre><texte>Suivez vos commandes, vos points de fidélité et vos listes de souhaits.</texte><lien>secure/myFidelityCard.html</lien><libelleLien>Ma carte de fidélité</libelleLien></animation>'),
    (711, 2, 1, TRUE, 'My account', NULL, NULL, NULL, NULL, '<animation><titre>Your benefits</titre><texte>Follow your orders, your fidelity points and your wish lists.</texte><lien>secure/myFidelityCard.html</lien><libelleLien>My fidelity card</libelleLien></animation>');
INSERT INTO cnt_animation (animation_id, ems_id, name, active, position, start_date, end_date) VALUES
    (701, 70, 'remerciement compte', TRUE, 1, NULL, NULL),
    (711, 71, 'animation hp compte', TRUE, 1, NULL, NULL);
