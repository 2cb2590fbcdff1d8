-- Rewritten URLs of the shop pages (as ShopAction links them: /shop.html?shopId=N&langId=L), of the shop search and
-- of the product pages (as the catalogue pages link them).
INSERT INTO url_url (url_id, url, url_rewrite) VALUES
    (1, '/shop.html?shopId=1&langId=1', '/magasin/lorvavo-paris-rivoli.r.html'),
    (2, '/shop.html?shopId=2&langId=1', '/magasin/lorvavo-versailles.r.html'),
    (3, '/shop.html?shopId=3&langId=1', '/magasin/lorvavo-lyon-part-dieu.r.html'),
    (4, '/shop.html?shopId=4&langId=1', '/magasin/lorvavo-outlet-lyon-bellecour.r.html'),
    (5, '/shop.html?shopId=1&langId=2', '/en/shop/lorvavo-paris-rivoli.r.html'),
    (6, '/shop.html?shopId=2&langId=2', '/en/shop/lorvavo-versailles.r.html'),
    (7, '/shop.html?shopId=3&langId=2', '/en/shop/lorvavo-lyon-part-dieu.r.html'),
    (8, '/shop.html?shopId=4&langId=2', '/en/shop/lorvavo-outlet-lyon-bellecour.r.html'),
    (9, '/searchShop.html', '/magasins.r.html'),
    (10, '/catalogEntry.html?langId=1&ceId=100', '/robe-lina.r.html'),
    (11, '/catalogEntry.html?langId=1&ceId=101', '/top-ava.r.html'),
    (12, '/catalogEntry.html?langId=1&ceId=102', '/chemise-oscar.r.html');

-- The Rivoli shop's former address moved; the Lille shop closed.
INSERT INTO url_forward (forward_id, url_rewrite, target_url_rewrite, status_code) VALUES
    (1, '/magasin/lorvavo-rivoli.r.html', '/magasin/lorvavo-paris-rivoli.r.html', 301),
    (2, '/magasin/lorvavo-lille.r.html', NULL, 410);

-- The former store locator page leads to the shop search, from 2020 on.
INSERT INTO url_transition_redirect (transition_redirect_id, store_id, source, destination, start_date, end_date, priority) VALUES
    (1, 1, '/nos-magasins.html', '/searchShop.html', TIMESTAMP '2020-01-01 00:00:00', NULL, 1),
    (2, 1, '/nos-magasins-(.*).html', '/searchShop.html', TIMESTAMP '2020-01-01 00:00:00', NULL, 2);

-- Settings of the request filter tasks: rewritten URLs are used (UrlRewriteServiceImpl.getUrlRewriteByUrl); the
-- secure switch (SecureFilterTask) is off, which keeps every page on http, and its http and https roots.
INSERT INTO adm_param (paramkey, store_id, string_value, datatype_id, required) VALUES
    ('rewriteActivate', NULL, 'true', 3, TRUE),
    ('activateHttps', NULL, 'false', 3, TRUE),
    ('httpDomain', NULL, 'localhost:8080', 1, TRUE),
    ('httpsDomain', NULL, 'localhost:8443', 1, TRUE);
