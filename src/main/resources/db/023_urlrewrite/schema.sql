-- URL rewriting (023_urlrewrite): rewritten URLs (suffix .r.html) of shop pages, moved or removed rewritten URLs,
-- and dated redirects of transition.

-- A page (url, context-relative, with its query string) and its rewritten URL, both ways.
CREATE TABLE url_url (
    url_id          BIGINT PRIMARY KEY,
    url             VARCHAR(1000) NOT NULL,
    url_rewrite     VARCHAR(1000) NOT NULL
);

-- A rewritten URL that no longer leads to a page: moved (301, to target_url_rewrite) or gone (410).
CREATE TABLE url_forward (
    forward_id          BIGINT PRIMARY KEY,
    url_rewrite         VARCHAR(1000) NOT NULL,
    target_url_rewrite  VARCHAR(1000),
    status_code         INT NOT NULL
);

-- Redirect of transition: a URL matching source (a regular expression) leads to destination between two dates;
-- the lowest priority wins.
CREATE TABLE url_transition_redirect (
    transition_redirect_id BIGINT PRIMARY KEY,
    store_id               BIGINT,
    source                 VARCHAR(1000) NOT NULL,
    destination            VARCHAR(1000) NOT NULL,
    start_date             TIMESTAMP NOT NULL,
    end_date               TIMESTAMP,
    priority               INT NOT NULL
);
