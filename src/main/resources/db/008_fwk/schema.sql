-- Delivery (008_fwk): transporters, delivery modes, the service transports of each zone (stz) with their
-- rules and fee formulas, the country zones a zone covers, the shops of a zone, logistic data of articles.

CREATE TABLE dlv_transporter (
    transporter_id  INT PRIMARY KEY,
    wording         VARCHAR(100) NOT NULL,
    -- The relay-point gateway bean of the transporter (RelayBizServiceImpl), null when it has none.
    service_bean    VARCHAR(100)
);

CREATE TABLE dlv_transporter_description (
    transporter_id  INT NOT NULL,
    lang_id         BIGINT NOT NULL,
    wording         VARCHAR(100) NOT NULL
);

-- 1 home, 2 shop, 3 relay point (TunnelDeliveryAction).
CREATE TABLE dlv_delivery_mode (
    delivery_mode_id INT PRIMARY KEY,
    label            VARCHAR(50) NOT NULL
);

CREATE TABLE dlv_delivery_mode_description (
    delivery_mode_id INT NOT NULL,
    lang_id          BIGINT NOT NULL,
    wording          VARCHAR(100) NOT NULL
);

-- A transport service offered in a zone. Fees: JEXL formulas over $Poids, $Volume, $NbreProduit,
-- $MntPanier (FormulaCalculatorServiceImpl), rounded up to the cent. JEXL 1.1 multiplies a decimal by an
-- integer as two integers (0.4 * 50 = 0) and by a decimal in double (4.90 + 0.2 = 5.1000000000000005):
-- amounts by weight are written in cents over a decimal factor, then divided by 100.
-- period: the delay in units of calendar 1.
CREATE TABLE dlv_service_transport_zone (
    stz_id                    BIGINT PRIMARY KEY,
    store_id                  BIGINT NOT NULL,
    code_service              VARCHAR(50) NOT NULL,
    transporter_id            INT NOT NULL,
    delivery_mode_id          INT NOT NULL,
    zone_id                   INT NOT NULL,
    tva_id                    INT,
    period                    INT NOT NULL,
    formule_frais_preparation VARCHAR(1000) NOT NULL,
    formule_frais_expedition  VARCHAR(1000) NOT NULL,
    rule_cart_amount_min      DECIMAL(12,2) NOT NULL,
    rule_cart_amount_max      DECIMAL(12,2) NOT NULL,
    rule_weight_min           DECIMAL(12,3) NOT NULL,
    rule_weight_max           DECIMAL(12,3) NOT NULL,
    rule_volume_min           DECIMAL(12,3) NOT NULL,
    rule_volume_max           DECIMAL(12,3) NOT NULL,
    active                    BOOLEAN DEFAULT TRUE NOT NULL
);

CREATE TABLE dlv_service_transport_zone_description (
    stz_id          BIGINT NOT NULL,
    lang_id         BIGINT NOT NULL,
    wording         VARCHAR(200) NOT NULL
);

-- The logistic classes a service accepts; none listed: every class.
CREATE TABLE dlv_stz_logistic_class (
    stz_id            BIGINT NOT NULL,
    logistic_class_id BIGINT NOT NULL
);

-- The countries of a zone, each restricted by its type (IZoneCountry): 1 a list of zip codes, 2 a list
-- of shops (dlv_zone_country_site), 3 a range of zip codes, 4 the whole country.
CREATE TABLE dlv_zone_country (
    zone_country_id      BIGINT PRIMARY KEY,
    zone_id              INT NOT NULL,
    country_id           BIGINT NOT NULL,
    zone_country_type_id BIGINT NOT NULL,
    juridiction_id       BIGINT,
    list_zip_code        VARCHAR(2000),
    start_zip_code       VARCHAR(10),
    end_zip_code         VARCHAR(10)
);

-- The shops (shp_site.site_id) a zone country delivers to.
CREATE TABLE dlv_zone_country_site (
    zone_country_id BIGINT NOT NULL,
    site_id         BIGINT NOT NULL
);

-- Weight (kg), volume (dm3) and logistic class of each article (SKU).
CREATE TABLE dlv_logistic_characteristic (
    article_id        BIGINT PRIMARY KEY,
    article_biz       VARCHAR(50),
    weight            DECIMAL(12,3),
    volume            DECIMAL(12,3),
    logistic_class_id BIGINT
);
