-- Administration (002_fwk): stores, languages, currencies, VAT, time zones, countries, shop brands, params.

CREATE TABLE adm_store (
    store_id        BIGINT PRIMARY KEY,
    label           VARCHAR(100),
    devise_id       BIGINT,
    time_zone_id    BIGINT
);

CREATE TABLE adm_lang (
    lang_id         BIGINT PRIMARY KEY,
    code_iso        VARCHAR(5) NOT NULL,
    label           VARCHAR(50)
);

CREATE TABLE adm_devise (
    devise_id       BIGINT PRIMARY KEY,
    devise_biz      VARCHAR(10) NOT NULL,
    wording         VARCHAR(50),
    devise_sips     VARCHAR(10)
);

CREATE TABLE adm_time_zone (
    time_zone_id    BIGINT PRIMARY KEY,
    time_zone_biz   VARCHAR(50) NOT NULL,
    label           VARCHAR(100)
);

CREATE TABLE adm_tva (
    tva_id          BIGINT PRIMARY KEY,
    tva_biz         VARCHAR(20) NOT NULL,
    wording         VARCHAR(50)
);

-- The rates of a VAT, per store.
CREATE TABLE adm_tva_value (
    tva_value_id    BIGINT PRIMARY KEY,
    tva_id          BIGINT NOT NULL,
    store_id        BIGINT NOT NULL,
    rate            DECIMAL(5,2) NOT NULL
);

CREATE TABLE adm_country (
    country_id      BIGINT PRIMARY KEY,
    country_code    VARCHAR(3) NOT NULL,
    country_code2   VARCHAR(2)
);

CREATE TABLE adm_country_description (
    country_id      BIGINT NOT NULL,
    lang_id         BIGINT NOT NULL,
    country_name    VARCHAR(100) NOT NULL
);

-- The countries a shop language delivers to.
CREATE TABLE adm_lang_country (
    lang_id         BIGINT NOT NULL,
    country_id      BIGINT NOT NULL
);

CREATE TABLE adm_city (
    city_id         BIGINT PRIMARY KEY,
    country_id      BIGINT NOT NULL,
    lang_id         BIGINT NOT NULL,
    zip_code        VARCHAR(10) NOT NULL,
    label           VARCHAR(100) NOT NULL
);

CREATE TABLE adm_shop_brand (
    shop_brand_id   BIGINT PRIMARY KEY,
    shop_brand_biz  VARCHAR(50) NOT NULL,
    label           VARCHAR(100),
    logo            VARCHAR(200),
    insign          VARCHAR(100)
);

CREATE TABLE adm_shop_brand_description (
    shop_brand_id   BIGINT NOT NULL,
    lang_id         BIGINT NOT NULL,
    label           VARCHAR(100),
    logo            VARCHAR(200),
    baseline        VARCHAR(200)
);

-- Settings read by ParamServiceImpl.getParamValueByKey: store_id and instance_type_id null mean every
-- store and every instance; datatype_id 1, 2, 8 text, 3 boolean, 4 date, 5 datetime, 6 decimal, 7 integer;
-- string_value must match pattern.
CREATE TABLE adm_param (
    param_id         BIGINT AUTO_INCREMENT PRIMARY KEY,
    paramkey         VARCHAR(100) NOT NULL,
    store_id         BIGINT,
    instance_type_id BIGINT,
    string_value     VARCHAR(2000),
    datatype_id      BIGINT NOT NULL,
    format           VARCHAR(50),
    pattern          VARCHAR(200) DEFAULT '.*' NOT NULL,
    required         BOOLEAN DEFAULT FALSE NOT NULL,
    category_biz     VARCHAR(50)
);

-- Cache settings per cache name (CacheDaoImpl).
CREATE TABLE cache_parameter (
    cache_parameter_id  BIGINT PRIMARY KEY,
    cache_name          VARCHAR(100) NOT NULL,
    time_to_idle        INT,
    time_to_live        INT,
    max_elements_memory INT,
    max_elements_disk   INT,
    overflow_to_disk    BOOLEAN,
    enabled             BOOLEAN
);
