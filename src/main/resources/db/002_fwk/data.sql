-- Administration data of the demo shop: store 1, French (1) and English (2), euro, VAT 20 %, Paris time.
INSERT INTO adm_lang (lang_id, code_iso, label) VALUES (1, 'fr_FR', 'Français'), (2, 'en_GB', 'English');
INSERT INTO adm_devise (devise_id, devise_biz, wording, devise_sips) VALUES (1, 'EUR', 'Euro', '978');
INSERT INTO adm_time_zone (time_zone_id, time_zone_biz, label) VALUES (1, 'Europe/Paris', 'Paris');
INSERT INTO adm_store (store_id, label, devise_id, time_zone_id) VALUES (1, 'Lorvavo', 1, 1);
INSERT INTO adm_tva (tva_id, tva_biz, wording) VALUES (1, 'TVA20', 'TVA normale'), (2, 'TVA55', 'TVA réduite');
INSERT INTO adm_tva_value (tva_value_id, tva_id, store_id, rate) VALUES (1, 1, 1, 20.00), (2, 2, 1, 5.50);
INSERT INTO adm_country (country_id, country_code, country_code2) VALUES (1, 'FRA', 'FR'), (2, 'BEL', 'BE');
INSERT INTO adm_country_description (country_id, lang_id, country_name) VALUES
    (1, 1, 'France'), (1, 2, 'France'), (2, 1, 'Belgique'), (2, 2, 'Belgium');
INSERT INTO adm_lang_country (lang_id, country_id) VALUES (1, 1), (1, 2), (2, 1), (2, 2);
INSERT INTO adm_city (city_id, country_id, lang_id, zip_code, label) VALUES
    (1, 1, 1, '75001', 'Paris'), (2, 1, 1, '69001', 'Lyon'), (3, 1, 1, '69002', 'Lyon'),
    (4, 1, 1, '78000', 'Versailles'), (5, 2, 1, '1000', 'Bruxelles');
INSERT INTO adm_shop_brand (shop_brand_id, shop_brand_biz, label, logo, insign) VALUES
    (1, 'LORVAVO', 'Lorvavo', 'lorvavo.png', 'Lorvavo'), (2, 'LORVAVO_OUTLET', 'Lorvavo Outlet', 'outlet.png', 'Lorvavo Outlet');
INSERT INTO adm_shop_brand_description (shop_brand_id, lang_id, label, logo, baseline) VALUES
    (1, 1, 'Lorvavo', 'lorvavo.png', 'La mode au quotidien'), (1, 2, 'Lorvavo', 'lorvavo.png', 'Everyday fashion'),
    (2, 1, 'Lorvavo Outlet', 'outlet.png', 'Les petits prix'), (2, 2, 'Lorvavo Outlet', 'outlet.png', 'Low prices');
INSERT INTO cache_parameter (cache_parameter_id, cache_name, time_to_idle, time_to_live, max_elements_memory,
    max_elements_disk, overflow_to_disk, enabled) VALUES (1, 'lorvavo', 3600, 3600, 10000, 0, FALSE, TRUE);

-- Settings of the request filter (CheckRequestParametersFilterTask) and of the header.
INSERT INTO adm_param (paramkey, store_id, string_value, datatype_id, required) VALUES
    ('mediaHttpUrlRelative', 1, '/media', 1, TRUE),
    ('imageHttpUrlRelative', 1, '/image.html', 1, TRUE);
