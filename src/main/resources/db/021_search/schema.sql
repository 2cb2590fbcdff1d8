-- Search (021_search): the Solr indexes of each collection (catalogue, publication) and language, their
-- facets, value ranges and sort orders, where each applies (locations and their filters), redirect words.

-- One Solr core per collection and language (SearchDaoImpl.getIndexByContext). collection_type_id:
-- 1 products (collection = catalogue), 2 categories, 3 shops, 4 contents (collection = publication).
CREATE TABLE sea_index (
    index_id            BIGINT PRIMARY KEY,
    collection_type_id  BIGINT NOT NULL,
    collection_id       BIGINT NOT NULL,
    lang_id             BIGINT NOT NULL,
    core_name           VARCHAR(100) NOT NULL,
    page_size           INT,
    description         VARCHAR(200)
);

-- facet_type_id: 1 values of the field, 2 fixed ranges (sea_range), 3 computed ranges.
-- order_values_type: COUNT_ASC, COUNT_DESC, ORDER_ASC, ORDER_DESC, ALPHA_ASC, ALPHA_DESC.
CREATE TABLE sea_facet (
    facet_id            BIGINT PRIMARY KEY,
    index_id            BIGINT NOT NULL,
    field_name          VARCHAR(100) NOT NULL,
    libelle_web         VARCHAR(100),
    libelle_biz         VARCHAR(100),
    order_values_type   VARCHAR(20) NOT NULL,
    facet_type_id       BIGINT NOT NULL
);

CREATE TABLE sea_range (
    range_id            BIGINT PRIMARY KEY,
    facet_id            BIGINT NOT NULL,
    start_value         DECIMAL(12,2),
    end_value           DECIMAL(12,2),
    wording             VARCHAR(100),
    position            INT NOT NULL
);

CREATE TABLE sea_order_results (
    order_results_id    BIGINT PRIMARY KEY,
    index_id            BIGINT NOT NULL
);

-- is_desc: TRUE descending, FALSE ascending.
CREATE TABLE sea_field_order (
    field_order_id      BIGINT PRIMARY KEY,
    order_results_id    BIGINT NOT NULL,
    field_name          VARCHAR(100) NOT NULL,
    is_desc             BOOLEAN NOT NULL,
    position            INT NOT NULL
);

-- Where a facet is shown or a sort order applies: a facet location (facet_id) or an order location
-- (order_results_id). A location with filters (sea_location_filtre) applies only to the requests that hold
-- them all; the first order location that applies, by position, gives the default sort.
CREATE TABLE sea_location (
    location_id         BIGINT PRIMARY KEY,
    index_id            BIGINT NOT NULL,
    facet_id            BIGINT,
    order_results_id    BIGINT,
    position            INT NOT NULL
);

-- filtre_type_id: 1 the request has keywords (no field), 2 the request filters field:value.
CREATE TABLE sea_location_filtre (
    location_filtre_id  BIGINT PRIMARY KEY,
    location_id         BIGINT NOT NULL,
    filtre_type_id      BIGINT NOT NULL,
    field               VARCHAR(100),
    filtre_value        VARCHAR(200)
);

-- Words of the search box that lead straight to a page (store_id or lang_id null: every one).
CREATE TABLE sea_redirect_word (
    redirect_word_id    BIGINT PRIMARY KEY,
    store_id            BIGINT,
    lang_id             BIGINT,
    word                VARCHAR(100) NOT NULL,
    url_destination     VARCHAR(500) NOT NULL
);
