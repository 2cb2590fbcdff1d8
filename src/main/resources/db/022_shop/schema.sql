-- Shops (022_shop): regions, urban zones, shops (sites), their descriptions and their opening hours.

CREATE TABLE shp_region (
    region_id       BIGINT PRIMARY KEY,
    name            VARCHAR(100) NOT NULL,
    picture_map     VARCHAR(200),
    area_map_html   VARCHAR(2000),
    country_id      BIGINT NOT NULL
);

CREATE TABLE shp_urban_zone (
    urban_zone_id      BIGINT PRIMARY KEY,
    region_id          BIGINT NOT NULL,
    name               VARCHAR(100) NOT NULL,
    latitude           DOUBLE,
    longitude          DOUBLE,
    zoom               BIGINT,
    google_maps_active BOOLEAN DEFAULT FALSE NOT NULL,
    substitution_map   VARCHAR(200)
);

-- A shop; brand_id is its shop brand (adm_shop_brand, the sign shown with its name).
CREATE TABLE shp_site (
    site_id            BIGINT PRIMARY KEY,
    shop_biz           VARCHAR(20) NOT NULL,
    shop_name_biz      VARCHAR(100) NOT NULL,
    animator_name      VARCHAR(100),
    address_line1      VARCHAR(200),
    address_line2      VARCHAR(200),
    address_line3      VARCHAR(200),
    zip_code           VARCHAR(10),
    city               VARCHAR(100),
    country_id         BIGINT NOT NULL,
    region_id          BIGINT,
    urban_zone_id      BIGINT,
    phone1             VARCHAR(20),
    phone2             VARCHAR(20),
    fax                VARCHAR(20),
    email              VARCHAR(100),
    google_maps_active BOOLEAN DEFAULT FALSE NOT NULL,
    latitude           DOUBLE,
    longitude          DOUBLE,
    zoom               INT,
    default_zone       INT,
    comment1           VARCHAR(2000),
    comment2           VARCHAR(2000),
    brand_id           BIGINT,
    deliverable        BOOLEAN DEFAULT FALSE NOT NULL,
    custom_fields      VARCHAR(2000),
    rcs                VARCHAR(50),
    capital            VARCHAR(50)
);

-- The brands a shop sells (the "brand shop" searches).
CREATE TABLE shp_site_brand (
    site_id         BIGINT NOT NULL,
    brand_id        BIGINT NOT NULL
);

-- Texts of a shop in one language (adm_lang): its name, description (comment1), comment (comment2) and the
-- rewritten URL of its page (url_url).
CREATE TABLE shp_site_description (
    site_id         BIGINT NOT NULL,
    lang_id         BIGINT NOT NULL,
    entitled        VARCHAR(100) NOT NULL,
    comment1        VARCHAR(2000),
    comment2        VARCHAR(2000),
    url_alias       VARCHAR(200),
    PRIMARY KEY (site_id, lang_id)
);

-- Opening hours of a shop, one row a day (day_id 1 = Sunday .. 7 = Saturday, as java.util.Calendar).
CREATE TABLE shp_opening_hours (
    opening_hours_id BIGINT PRIMARY KEY,
    site_id          BIGINT NOT NULL,
    day_id           BIGINT NOT NULL,
    opening_hours_am VARCHAR(5),
    closing_hours_am VARCHAR(5),
    opening_hours_pm VARCHAR(5),
    closing_hours_pm VARCHAR(5)
);
