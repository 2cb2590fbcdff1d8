-- Search data of the demo shop: the Solr cores of catalogue 1 and of publication 1 (French, English) and of catalogue 2, the boutique (French), as src/main/resources/solr/solr.xml names them, with their facets and sort orders.

-- facettingUrl (FacetServiceImpl): the Solr server. By default the shop's own Jetty (mvn jetty:run runs
-- Solr there as a second web application) on its port (-Djetty.port, 8080 by default); -Dsolr.url=...
-- names another one. The core URLs are <facettingUrl>solr-front/<core> (solr-preview/ on a preview instance).
CREATE ALIAS IF NOT EXISTS sea_system_property FOR 'java.lang.System.getProperty';
INSERT INTO adm_param (paramkey, store_id, string_value, datatype_id, pattern, required) VALUES
    ('facettingUrl', NULL,
     sea_system_property('solr.url', 'http://localhost:' || sea_system_property('jetty.port', '8080') || '/'),
     1, 'https?://.+/', TRUE);

INSERT INTO sea_index (index_id, collection_type_id, collection_id, lang_id, core_name, page_size, description) VALUES
    (1, 1, 1, 1, 'produits_fr', 12, 'Produits'),
    (2, 1, 1, 2, 'produits_en', 12, 'Products'),
    (3, 4, 1, 1, 'contenus_fr', 10, 'Le journal'),
    (4, 4, 1, 2, 'contenus_en', 10, 'The journal'),
    (5, 1, 2, 1, 'produits_ete_fr', 12, 'Boutique Été');

-- Facets: the category tree (hids), size (attribute 1), colour (attribute 2), price ranges.
INSERT INTO sea_facet (facet_id, index_id, field_name, libelle_web, libelle_biz, order_values_type, facet_type_id) VALUES
    (1, 1, 'hids', 'Catégorie', 'CATEGORY', 'ORDER_ASC', 1),
    (2, 1, 'atto_1', 'Taille', 'SIZE', 'ORDER_ASC', 1),
    (3, 1, 'atto_2', 'Couleur', 'COLOUR', 'ALPHA_ASC', 1),
    (4, 1, 'price', 'Prix', 'PRICE', 'ORDER_ASC', 2),
    (5, 2, 'hids', 'Category', 'CATEGORY', 'ORDER_ASC', 1),
    (6, 2, 'atto_1', 'Size', 'SIZE', 'ORDER_ASC', 1),
    (7, 2, 'atto_2', 'Colour', 'COLOUR', 'ALPHA_ASC', 1),
    (8, 2, 'price', 'Price', 'PRICE', 'ORDER_ASC', 2),
    (9, 5, 'hids', 'Catégorie', 'CATEGORY', 'ORDER_ASC', 1),
    (10, 5, 'atto_1', 'Taille', 'SIZE', 'ORDER_ASC', 1),
    (11, 5, 'atto_2', 'Couleur', 'COLOUR', 'ALPHA_ASC', 1),
    (12, 5, 'price', 'Prix', 'PRICE', 'ORDER_ASC', 2);

INSERT INTO sea_range (range_id, facet_id, start_value, end_value, wording, position) VALUES
    (1, 4, 0, 30, 'Moins de 30 €', 1),
    (2, 4, 30, 50, 'De 30 à 50 €', 2),
    (3, 4, 50, 100, 'De 50 à 100 €', 3),
    (4, 8, 0, 30, 'Under 30 €', 1),
    (5, 8, 30, 50, '30 to 50 €', 2),
    (6, 8, 50, 100, '50 to 100 €', 3),
    (7, 12, 0, 30, 'Moins de 30 €', 1),
    (8, 12, 30, 50, 'De 30 à 50 €', 2),
    (9, 12, 50, 100, 'De 50 à 100 €', 3);

-- Sort orders: by relevance for a search with keywords, by name for a listing.
INSERT INTO sea_order_results (order_results_id, index_id) VALUES (1, 1), (2, 1), (3, 2), (4, 2), (5, 3), (6, 4), (7, 5), (8, 5);
INSERT INTO sea_field_order (field_order_id, order_results_id, field_name, is_desc, position) VALUES
    (1, 1, 'score', TRUE, 1),
    (2, 2, 'name_sort', FALSE, 1),
    (3, 3, 'score', TRUE, 1),
    (4, 4, 'name_sort', FALSE, 1),
    (5, 5, 'score', TRUE, 1),
    (6, 6, 'score', TRUE, 1),
    (7, 7, 'score', TRUE, 1),
    (8, 8, 'name_sort', FALSE, 1);

INSERT INTO sea_location (location_id, index_id, facet_id, order_results_id, position) VALUES
    (1, 1, 1, NULL, 1), (2, 1, 2, NULL, 2), (3, 1, 3, NULL, 3), (4, 1, 4, NULL, 4),
    (5, 1, NULL, 1, 1), (6, 1, NULL, 2, 2),
    (7, 2, 5, NULL, 1), (8, 2, 6, NULL, 2), (9, 2, 7, NULL, 3), (10, 2, 8, NULL, 4),
    (11, 2, NULL, 3, 1), (12, 2, NULL, 4, 2),
    (13, 3, NULL, 5, 1), (14, 4, NULL, 6, 1),
    (15, 5, 9, NULL, 1), (16, 5, 10, NULL, 2), (17, 5, 11, NULL, 3), (18, 5, 12, NULL, 4),
    (19, 5, NULL, 7, 1), (20, 5, NULL, 8, 2);
-- The relevance orders apply to the requests with keywords only.
INSERT INTO sea_location_filtre (location_filtre_id, location_id, filtre_type_id, field, filtre_value) VALUES
    (1, 5, 1, NULL, NULL),
    (2, 11, 1, NULL, NULL),
    (3, 19, 1, NULL, NULL);

INSERT INTO sea_redirect_word (redirect_word_id, store_id, lang_id, word, url_destination) VALUES
    (1, 1, 1, 'soldes', '/catalogEntryList.html?categoryId=10'),
    (2, NULL, NULL, 'Nouveautés', '/catalogEntryList.html?catalogId=1');

-- The messages of the no-result page (NoMatchingResultController): animations of the EMS "ems message",
-- one per case, named "Message - <case>".
INSERT INTO cnt_ems (ems_id, store_id, name, page_type_id, position) VALUES (90, 1, 'ems message', NULL, NULL);
INSERT INTO cnt_article (article_id, category_id, template_id, schema_id, position, state, start_date, end_date) VALUES
    (901, NULL, 5, NULL, 0, 1, NULL, NULL),
    (902, NULL, 5, NULL, 0, 1, NULL, NULL),
    (903, NULL, 5, NULL, 0, 1, NULL, NULL),
    (904, NULL, 5, NULL, 0, 1, NULL, NULL);
INSERT INTO cnt_article_content (article_id, lang_id, version, published, title, xml_content) VALUES
    (901, 1, 1, TRUE, 'Recherche impossible', '<animation><titre>La recherche n''a pas abouti</titre><texte>Une erreur est survenue, merci de réessayer.</texte><lien>homePage.html</lien><libelleLien>Retour à l''accueil</libelleLien></animation>'),
    (901, 2, 1, TRUE, 'Search failed', '<animation><titre>The search failed</titre><texte>An error occurred, please try again.</texte><lien>homePage.html</lien><libelleLien>Back to the home page</libelleLien></animation>'),
    (902, 1, 1, TRUE, 'Catégorie vide', '<animation><titre>Aucun produit dans cette catégorie</titre><texte>Découvrez nos autres rayons.</texte><lien>catalogEntryList.html?catalogId=1</lien><libelleLien>Tout le catalogue</libelleLien></animation>'),
    (902, 2, 1, TRUE, 'Empty category', '<animation><titre>No product in this category</titre><texte>Discover our other departments.</texte><lien>catalogEntryList.html?catalogId=1</lien><libelleLien>The whole catalogue</libelleLien></animation>'),
    (903, 1, 1, TRUE, 'Aucun résultat', '<animation><titre>Aucun produit ne correspond à votre recherche</titre><texte>Essayez un autre mot ou parcourez nos rayons.</texte><lien>catalogEntryList.html?catalogId=1</lien><libelleLien>Tout le catalogue</libelleLien></animation>'),
    (903, 2, 1, TRUE, 'No result', '<animation><titre>No product matches your search</titre><texte>Try another word or browse our departments.</texte><lien>catalogEntryList.html?catalogId=1</lien><libelleLien>The whole catalogue</libelleLien></animation>'),
    (904, 1, 1, TRUE, 'Produit introuvable', '<animation><titre>Ce produit n''est plus disponible</titre><texte>Il a peut-être quitté notre catalogue.</texte><lien>homePage.html</lien><libelleLien>Retour à l''accueil</libelleLien></animation>'),
    (904, 2, 1, TRUE, 'Product not found', '<animation><titre>This product is no longer available</titre><texte>It may have left our catalogue.</texte><lien>homePage.html</lien><libelleLien>Back to the home page</libelleLien></animation>');
INSERT INTO cnt_animation (animation_id, ems_id, name, active, position, start_date, end_date) VALUES
    (901, 90, 'Message - pas de résultat (erreur)', TRUE, 1, NULL, NULL),
    (902, 90, 'Message - pas de résultat (catégorie)', TRUE, 1, NULL, NULL),
    (903, 90, 'Message - pas de résultat (catalogue)', TRUE, 1, NULL, NULL),
    (904, 90, 'Message - pas de fiche produit', TRUE, 1, NULL, NULL);
