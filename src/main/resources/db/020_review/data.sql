-- Reviews of the demo products 100 'Robe Lina', 101 'Top Ava', 102 'Chemise Oscar' (class 1, sub-class 3: the
-- web schema 'FICHE WEB' of the products, schema_web_id, which the product pages look the reviews up by).
INSERT INTO rev_object_class (object_class_id, class_id, sub_class_id, label) VALUES (1, 1, 3, 'Produits');

INSERT INTO rev_status (status_id, label) VALUES (1, 'ACTIF'), (2, 'USEROPTIONORNOTE'), (3, 'DEFAULT');

-- 1 general rating, 2 general comment, 3 quality (rated and commented), 4 fit (rated),
-- 5 recommendation of the product (general), 6 worn for (recommendation, users may type their own).
INSERT INTO rev_criterion (criterion_id, object_class_id, label, general, reco_usage, has_comment, has_rating, generated, display_order) VALUES
    (1, 1, 'NOTE_GENERALE', TRUE, FALSE, FALSE, TRUE, FALSE, 1),
    (2, 1, 'AVIS', TRUE, FALSE, TRUE, FALSE, FALSE, 2),
    (3, 1, 'QUALITE', FALSE, FALSE, TRUE, TRUE, FALSE, 3),
    (4, 1, 'TAILLE', FALSE, FALSE, FALSE, TRUE, FALSE, 4),
    (5, 1, 'RECOMMANDATION', TRUE, TRUE, FALSE, FALSE, FALSE, 5),
    (6, 1, 'PORTE_POUR', FALSE, TRUE, FALSE, FALSE, FALSE, 6);

INSERT INTO rev_criterion_description (criterion_description_id, criterion_id, langue_id, text) VALUES
    (1, 1, 1, 'Note générale'), (2, 1, 2, 'Overall rating'),
    (3, 2, 1, 'Votre avis'), (4, 2, 2, 'Your review'),
    (5, 3, 1, 'Qualité'), (6, 3, 2, 'Quality'),
    (7, 4, 1, 'Taille'), (8, 4, 2, 'Fit'),
    (9, 5, 1, 'Recommanderiez-vous ce produit ?'), (10, 5, 2, 'Would you recommend this product?'),
    (11, 6, 1, 'Porté pour'), (12, 6, 2, 'Worn for');

INSERT INTO rev_option_or_note (option_or_note_id, criterion_id, note_value, label) VALUES
    (1, 1, 1, '1'), (2, 1, 2, '2'), (3, 1, 3, '3'), (4, 1, 4, '4'), (5, 1, 5, '5'),
    (6, 3, 1, '1'), (7, 3, 2, '2'), (8, 3, 3, '3'), (9, 3, 4, '4'), (10, 3, 5, '5'),
    (11, 4, 1, 'PETIT'), (12, 4, 3, 'NORMAL'), (13, 4, 5, 'GRAND'),
    (14, 5, NULL, 'OUI'), (15, 5, NULL, 'NON'),
    (16, 6, NULL, 'TRAVAIL'), (17, 6, NULL, 'SOIREE'), (18, 6, NULL, 'WEEKEND');

INSERT INTO rev_option_or_note_description (option_or_note_id, langue_id, status_id, text) VALUES
    (1, 1, 1, '1 étoile'), (2, 1, 1, '2 étoiles'), (3, 1, 1, '3 étoiles'), (4, 1, 1, '4 étoiles'), (5, 1, 1, '5 étoiles'),
    (1, 2, 1, '1 star'), (2, 2, 1, '2 stars'), (3, 2, 1, '3 stars'), (4, 2, 1, '4 stars'), (5, 2, 1, '5 stars'),
    (6, 1, 1, 'Décevante'), (7, 1, 1, 'Passable'), (8, 1, 1, 'Correcte'), (9, 1, 1, 'Bonne'), (10, 1, 1, 'Excellente'),
    (6, 2, 1, 'Poor'), (7, 2, 1, 'Fair'), (8, 2, 1, 'Average'), (9, 2, 1, 'Good'), (10, 2, 1, 'Excellent'),
    (11, 1, 1, 'Taille petit'), (12, 1, 1, 'Taille normalement'), (13, 1, 1, 'Taille grand'),
    (11, 2, 1, 'Runs small'), (12, 2, 1, 'True to size'), (13, 2, 1, 'Runs large'),
    (14, 1, 1, 'Oui'), (15, 1, 1, 'Non'), (14, 2, 1, 'Yes'), (15, 2, 1, 'No'),
    (16, 1, 1, 'Le travail'), (17, 1, 1, 'Les soirées'), (18, 1, 1, 'Le week-end'),
    (16, 2, 1, 'Work'), (17, 2, 1, 'Evenings'), (18, 2, 1, 'Weekends');

-- Activated reviews (status 1) in French, and one review of product 100 awaiting moderation (status 3).
INSERT INTO rev_review (review_id, object_class_id, object_instance_id, store_id, langue_id, client_id, status_id, title, review_date, pseudonym, email) VALUES
    (1, 1, 100, 1, 1, 1, 1, 'Ma robe préférée', TIMESTAMP '2024-03-02 10:15:00', 'Alice', 'alice@example.com'),
    (2, 1, 100, 1, 1, NULL, 1, 'Jolie mais taille petit', TIMESTAMP '2024-04-11 18:40:00', 'Camille', 'camille@example.com'),
    (3, 1, 100, 1, 1, NULL, 1, 'Parfaite pour l''été', TIMESTAMP '2024-06-20 09:05:00', 'Léa', 'lea@example.com'),
    (4, 1, 100, 1, 1, 2, 3, 'Pas encore lu', TIMESTAMP '2024-07-01 12:00:00', 'Bob', 'bob@example.com'),
    (5, 1, 101, 1, 1, 1, 1, 'Top très agréable', TIMESTAMP '2024-05-05 14:30:00', 'Alice', 'alice@example.com'),
    (6, 1, 101, 1, 1, NULL, 1, 'Couleurs un peu ternes', TIMESTAMP '2024-05-18 16:00:00', 'Inès', 'ines@example.com'),
    (7, 1, 102, 1, 1, 2, 1, 'Chemise bien coupée', TIMESTAMP '2024-02-14 08:20:00', 'Bob', 'bob@example.com');

INSERT INTO rev_comment (comment_id, review_id, criterion_id, text) VALUES
    (1, 1, 2, 'Tissu fluide, coupe très flatteuse. Je la porte au bureau comme le week-end.'),
    (2, 1, 3, 'Coutures soignées, aucun fil qui dépasse après plusieurs lavages.'),
    (3, 2, 2, 'Très jolie robe, mais prenez une taille au-dessus.'),
    (4, 3, 2, 'Légère et agréable par temps chaud.'),
    (5, 4, 2, 'Avis en attente de modération.'),
    (6, 5, 2, 'Doux et facile à assortir.'),
    (7, 5, 3, 'La matière tient bien au lavage.'),
    (8, 6, 2, 'Joli top mais les couleurs passent vite.'),
    (9, 7, 2, 'Coupe ajustée sans serrer, tissu de bonne tenue.');

INSERT INTO rev_review_option_or_note (review_id, option_or_note_id) VALUES
    (1, 5), (1, 10), (1, 12), (1, 14), (1, 16), (1, 18),
    (2, 4), (2, 8), (2, 11), (2, 14), (2, 17),
    (3, 4), (3, 9), (3, 12), (3, 14), (3, 18),
    (4, 2), (4, 15),
    (5, 4), (5, 9), (5, 12), (5, 14), (5, 16),
    (6, 2), (6, 7), (6, 12), (6, 15),
    (7, 5), (7, 10), (7, 12), (7, 14), (7, 16);

-- Sums of the values of the activated reviews: product 100 (5, 4, 4), 101 (4, 2), 102 (5).
INSERT INTO rev_summary_per_object (summary_per_object_id, object_class_id, object_instance_id, criterion_id, rating_sum, rating_count, review_count) VALUES
    (1, 1, 100, 1, 13, 3, 3), (2, 1, 100, 3, 12, 3, 3), (3, 1, 100, 4, 7, 3, 3),
    (4, 1, 101, 1, 6, 2, 2), (5, 1, 101, 3, 6, 2, 2), (6, 1, 101, 4, 6, 2, 2),
    (7, 1, 102, 1, 5, 1, 1), (8, 1, 102, 3, 5, 1, 1), (9, 1, 102, 4, 3, 1, 1);
