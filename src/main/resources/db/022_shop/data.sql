-- Shops of the demo: two regions of France, two shops in each (shops 3 and 4 both in Lyon).
INSERT INTO shp_region (region_id, name, picture_map, area_map_html, country_id) VALUES
    (1, 'Ile-de-France', 'ile-de-france.png', NULL, 1),
    (2, 'Rhone-Alpes', 'rhone-alpes.png', NULL, 1);

INSERT INTO shp_urban_zone (urban_zone_id, region_id, name, latitude, longitude, zoom, google_maps_active, substitution_map) VALUES
    (1, 1, 'Paris', 48.8566, 2.3522, 11, TRUE, NULL),
    (2, 1, 'Versailles', 48.8049, 2.1204, 12, TRUE, NULL),
    (3, 2, 'Lyon', 45.7640, 4.8357, 12, TRUE, NULL);

INSERT INTO shp_site (site_id, shop_biz, shop_name_biz, animator_name, address_line1, address_line2, address_line3,
    zip_code, city, country_id, region_id, urban_zone_id, phone1, phone2, fax, email, google_maps_active,
    latitude, longitude, zoom, default_zone, comment1, comment2, brand_id, deliverable, custom_fields, rcs, capital) VALUES
    (1, 'PAR01', 'Lorvavo Paris Rivoli', 'Claire Martin', '112 rue de Rivoli', NULL, NULL,
     '75001', 'Paris', 1, 1, 1, '01 40 00 00 01', NULL, NULL, 'paris.rivoli@lorvavo.example', TRUE,
     48.8606, 2.3470, 15, NULL, 'Au coeur de Paris, face au Louvre.', 'Retrait des commandes en magasin.', 1, TRUE, NULL, NULL, NULL),
    (2, 'VER01', 'Lorvavo Versailles', 'Paul Durand', '8 rue de la Paroisse', NULL, NULL,
     '78000', 'Versailles', 1, 1, 2, '01 39 00 00 02', NULL, NULL, 'versailles@lorvavo.example', TRUE,
     48.8049, 2.1304, 15, NULL, 'A deux pas du marche Notre-Dame.', NULL, 1, TRUE, NULL, NULL, NULL),
    (3, 'LYO01', 'Lorvavo Lyon Part-Dieu', 'Sophie Bernard', '17 rue du Docteur Bouchut', 'Centre commercial Part-Dieu', NULL,
     '69003', 'Lyon', 1, 2, 3, '04 72 00 00 03', '04 72 00 00 33', NULL, 'lyon.partdieu@lorvavo.example', TRUE,
     45.7606, 4.8567, 15, NULL, 'Niveau 1 du centre commercial.', NULL, 1, TRUE, NULL, NULL, NULL),
    (4, 'LYO02', 'Lorvavo Outlet Lyon Bellecour', 'Marc Petit', '25 rue de la Republique', NULL, NULL,
     '69002', 'Lyon', 1, 2, 3, '04 78 00 00 04', NULL, NULL, 'lyon.bellecour@lorvavo.example', FALSE,
     45.7597, 4.8339, NULL, NULL, 'Les collections precedentes a petits prix.', NULL, 2, FALSE, NULL, NULL, NULL);

INSERT INTO shp_site_brand (site_id, brand_id) VALUES (1, 1), (2, 1), (3, 1), (4, 2);

-- Names, descriptions and comments of the shops in French (1) and English (2); the url aliases are their
-- rewritten URLs (db/023_urlrewrite).
INSERT INTO shp_site_description (site_id, lang_id, entitled, comment1, comment2, url_alias) VALUES
    (1, 1, 'Lorvavo Paris Rivoli', 'Au coeur de Paris, face au Louvre.', 'Retrait des commandes en magasin.',
     '/magasin/lorvavo-paris-rivoli.r.html'),
    (1, 2, 'Lorvavo Paris Rivoli', 'In the heart of Paris, opposite the Louvre.', 'Orders can be collected in the shop.',
     '/en/shop/lorvavo-paris-rivoli.r.html'),
    (2, 1, 'Lorvavo Versailles', 'A deux pas du marche Notre-Dame.', 'Retouches offertes sur rendez-vous.',
     '/magasin/lorvavo-versailles.r.html'),
    (2, 2, 'Lorvavo Versailles', 'A short walk from the Notre-Dame market.', 'Free alterations by appointment.',
     '/en/shop/lorvavo-versailles.r.html'),
    (3, 1, 'Lorvavo Lyon Part-Dieu', 'Niveau 1 du centre commercial.', 'Parking du centre commercial, acces P1.',
     '/magasin/lorvavo-lyon-part-dieu.r.html'),
    (3, 2, 'Lorvavo Lyon Part-Dieu', 'Level 1 of the shopping centre.', 'Shopping centre car park, entrance P1.',
     '/en/shop/lorvavo-lyon-part-dieu.r.html'),
    (4, 1, 'Lorvavo Outlet Lyon Bellecour', 'Les collections precedentes a petits prix.', 'Ferme le dimanche et le lundi.',
     '/magasin/lorvavo-outlet-lyon-bellecour.r.html'),
    (4, 2, 'Lorvavo Outlet Lyon Bellecour', 'Previous collections at low prices.', 'Closed on Sundays and Mondays.',
     '/en/shop/lorvavo-outlet-lyon-bellecour.r.html');

-- Opening hours: shops 1 to 3 Monday to Saturday (days 2 to 7), shop 4 Tuesday to Saturday with a lunch break.
INSERT INTO shp_opening_hours (opening_hours_id, site_id, day_id, opening_hours_am, closing_hours_am, opening_hours_pm, closing_hours_pm) VALUES
    (1, 1, 2, '10:00', NULL, NULL, '20:00'), (2, 1, 3, '10:00', NULL, NULL, '20:00'), (3, 1, 4, '10:00', NULL, NULL, '20:00'),
    (4, 1, 5, '10:00', NULL, NULL, '20:00'), (5, 1, 6, '10:00', NULL, NULL, '20:00'), (6, 1, 7, '10:00', NULL, NULL, '20:00'),
    (7, 2, 2, '10:00', NULL, NULL, '19:00'), (8, 2, 3, '10:00', NULL, NULL, '19:00'), (9, 2, 4, '10:00', NULL, NULL, '19:00'),
    (10, 2, 5, '10:00', NULL, NULL, '19:00'), (11, 2, 6, '10:00', NULL, NULL, '19:00'), (12, 2, 7, '09:30', NULL, NULL, '19:30'),
    (13, 3, 2, '10:00', NULL, NULL, '20:00'), (14, 3, 3, '10:00', NULL, NULL, '20:00'), (15, 3, 4, '10:00', NULL, NULL, '20:00'),
    (16, 3, 5, '10:00', NULL, NULL, '20:00'), (17, 3, 6, '10:00', NULL, NULL, '20:00'), (18, 3, 7, '10:00', NULL, NULL, '20:00'),
    (19, 4, 3, '10:00', '12:30', '14:00', '19:00'), (20, 4, 4, '10:00', '12:30', '14:00', '19:00'),
    (21, 4, 5, '10:00', '12:30', '14:00', '19:00'), (22, 4, 6, '10:00', '12:30', '14:00', '19:00'),
    (23, 4, 7, '10:00', '12:30', '14:00', '19:00');
