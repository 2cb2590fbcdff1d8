-- Catalogue (004_catalog): catalogues, categories, catalogue entries (1 product, 2 SKU, 3 product colour,
-- 4 bundle, 5 kit), compositions, sellings, tariffs, stock, attributes, schemas, pictures, stickers.

-- Catalogue types: 1 web catalogue, 2 boutique, 3 theme (vitrine), 4 master catalogue.
CREATE TABLE cat_catalog (
    catalog_id          BIGINT PRIMARY KEY,
    store_id            BIGINT NOT NULL,
    catalog_type_id     INT NOT NULL,
    catalog_biz         VARCHAR(50),
    custom_fields       VARCHAR(2000),
    position            BIGINT,
    start_date          TIMESTAMP,
    end_date            TIMESTAMP
);

CREATE TABLE cat_catalog_description (
    catalog_description_id BIGINT PRIMARY KEY,
    catalog_id          BIGINT NOT NULL,
    store_id            BIGINT NOT NULL,
    lang_id             BIGINT NOT NULL,
    title               VARCHAR(200),
    description         VARCHAR(2000),
    banner              VARCHAR(200),
    background_picture  VARCHAR(200),
    alias_url           VARCHAR(200)
);

-- hierarchical_ids: the path of ids from the root, ';'-separated, starting and ending with ';'.
CREATE TABLE cat_category (
    category_id         BIGINT PRIMARY KEY,
    parent_category_id  BIGINT,
    catalog_id          BIGINT NOT NULL,
    position            INT,
    category_biz        VARCHAR(50),
    custom_fields       VARCHAR(2000),
    hierarchical_ids    VARCHAR(500) NOT NULL,
    published           BOOLEAN NOT NULL
);

-- pub_status_id: 4 published (PublicationStatus).
CREATE TABLE cat_category_description (
    category_description_id BIGINT PRIMARY KEY,
    category_id         BIGINT NOT NULL,
    store_id            BIGINT NOT NULL,
    lang_id             BIGINT NOT NULL,
    pub_status_id       INT NOT NULL,
    title               VARCHAR(200),
    description         VARCHAR(2000),
    banner              VARCHAR(200),
    background_picture  VARCHAR(200),
    alias_url           VARCHAR(200)
);

CREATE TABLE cat_catalog_entry (
    ec_id               BIGINT PRIMARY KEY,
    ec_type_id          INT NOT NULL,
    ec_biz              VARCHAR(50) NOT NULL,
    title_biz           VARCHAR(200),
    ean                 VARCHAR(20),
    inventory_id        BIGINT,
    schema_biz_id       BIGINT,
    schema_web_id       BIGINT,
    life_cycle_id       INT,
    published           BOOLEAN NOT NULL,
    buyable             BOOLEAN NOT NULL,
    start_date          TIMESTAMP,
    end_date            TIMESTAMP
);

CREATE TABLE cat_catalog_entry_description (
    ec_description_id   BIGINT PRIMARY KEY,
    ec_id               BIGINT NOT NULL,
    store_id            BIGINT NOT NULL,
    lang_id             BIGINT NOT NULL,
    title1              VARCHAR(200),
    title2              VARCHAR(200),
    hook                VARCHAR(500),
    description         VARCHAR(4000),
    comment             VARCHAR(2000),
    attachment          VARCHAR(200),
    alias_url           VARCHAR(200)
);

CREATE TABLE cat_category_ec (
    category_ec_id      BIGINT PRIMARY KEY,
    category_id         BIGINT NOT NULL,
    ec_id               BIGINT NOT NULL,
    position            INT,
    is_default          BOOLEAN NOT NULL,
    start_date          TIMESTAMP,
    end_date            TIMESTAMP
);

-- Composition types: 1 product > colour, 2 colour > SKU, 4 bundle > component, 5 product > SKU.
CREATE TABLE cat_composition (
    composition_id      BIGINT PRIMARY KEY,
    parent_ec_id        BIGINT NOT NULL,
    child_ec_id         BIGINT NOT NULL,
    composition_type_id INT NOT NULL,
    position            INT,
    quantity            INT
);

-- Entries sold with an entry (cross selling).
CREATE TABLE cat_selling (
    selling_id          BIGINT PRIMARY KEY,
    ec_id               BIGINT NOT NULL,
    selling_ec_id       BIGINT NOT NULL,
    selling_type_id     INT NOT NULL,
    position            INT
);

-- Prices include tax (TTC); price_tax_amount is the tax they hold; vat_value_id is an adm_tva_value.
CREATE TABLE cat_tariff_base (
    tariff_base_id      BIGINT PRIMARY KEY,
    ec_id               BIGINT NOT NULL,
    store_id            BIGINT NOT NULL,
    quantity            INT NOT NULL,
    price               DECIMAL(10,2) NOT NULL,
    price_tax_amount    DECIMAL(10,2),
    start_date          TIMESTAMP,
    end_date            TIMESTAMP,
    priority            INT,
    vat_value_id        BIGINT
);

CREATE TABLE cat_tariff_offers (
    tariff_offers_id    BIGINT PRIMARY KEY,
    ec_id               BIGINT NOT NULL,
    store_id            BIGINT NOT NULL,
    quantity            INT NOT NULL,
    price               DECIMAL(10,2) NOT NULL,
    price_tax_amount    DECIMAL(10,2),
    start_date          TIMESTAMP,
    end_date            TIMESTAMP,
    priority            INT,
    vat_value_id        BIGINT,
    discount            INT,
    decote_type         VARCHAR(20)
);

-- Physical stock of the SKUs.
CREATE TABLE cat_stock (
    ec_id               BIGINT PRIMARY KEY,
    quantity            INT NOT NULL
);

CREATE TABLE cat_attribute (
    attribute_id        BIGINT PRIMARY KEY,
    attribute_type_id   INT,
    attribute_biz       VARCHAR(50) NOT NULL,
    multilingual        BOOLEAN,
    facet               BOOLEAN,
    promotion           BOOLEAN,
    search              BOOLEAN,
    list                BOOLEAN,
    sheet               BOOLEAN,
    quick_view          BOOLEAN,
    comparable          BOOLEAN
);

CREATE TABLE cat_attribute_description (
    attribute_description_id BIGINT PRIMARY KEY,
    attribute_id        BIGINT NOT NULL,
    lang_id             BIGINT NOT NULL,
    description         VARCHAR(200)
);

CREATE TABLE cat_attribute_value (
    attribute_value_id  BIGINT PRIMARY KEY,
    attribute_id        BIGINT NOT NULL,
    attribute_value_biz VARCHAR(50) NOT NULL,
    position            INT
);

CREATE TABLE cat_attribute_value_description (
    attribute_value_description_id BIGINT PRIMARY KEY,
    attribute_value_id  BIGINT NOT NULL,
    lang_id             BIGINT NOT NULL,
    description         VARCHAR(200),
    picture             VARCHAR(200)
);

-- The value of an attribute that an entry carries.
CREATE TABLE cat_ec_attribute (
    ec_id               BIGINT NOT NULL,
    attribute_id        BIGINT NOT NULL,
    attribute_value_id  BIGINT NOT NULL,
    custom_fields       VARCHAR(2000)
);

-- Normalised attributes: an attribute grouping the values of another (e.g. a colour family), and the
-- values it groups.
CREATE TABLE cat_attribute_normalize (
    attribute_id        BIGINT NOT NULL,
    normalized_attribute_id BIGINT NOT NULL
);

CREATE TABLE cat_attribute_value_normalize (
    attribute_value_id  BIGINT NOT NULL,
    child_attribute_value_id BIGINT NOT NULL
);

CREATE TABLE cat_schema (
    schema_id           BIGINT PRIMARY KEY,
    schema_type_id      BIGINT,
    wording             VARCHAR(100) NOT NULL
);

CREATE TABLE cat_schema_node (
    schema_node_id      BIGINT PRIMARY KEY,
    schema_id           BIGINT NOT NULL,
    wording             VARCHAR(100),
    position            INT
);

CREATE TABLE cat_schema_attribute_node (
    schema_attribute_node_id BIGINT PRIMARY KEY,
    schema_node_id      BIGINT NOT NULL,
    attribute_id        BIGINT NOT NULL,
    position            INT,
    discriminatory      BOOLEAN
);

-- format_biz: FP (product page), VIG (thumbnail), TAILLE_ORIGINE (zoom), VIGNETTE COULEUR, SILHOUETTE BUNDLE.
CREATE TABLE cat_picture (
    picture_id          BIGINT PRIMARY KEY,
    ec_id               BIGINT NOT NULL,
    format_biz          VARCHAR(50) NOT NULL,
    view_number         INT,
    path                VARCHAR(200) NOT NULL
);

CREATE TABLE cat_picture_description (
    picture_description_id BIGINT PRIMARY KEY,
    picture_id          BIGINT NOT NULL,
    store_id            BIGINT NOT NULL,
    lang_id             BIGINT NOT NULL,
    alternate_text      VARCHAR(200),
    title               VARCHAR(200),
    comment             VARCHAR(500)
);

-- The picture format a page usage shows.
CREATE TABLE cat_picture_format_usage (
    usage_biz           VARCHAR(50) PRIMARY KEY,
    format_biz          VARCHAR(50) NOT NULL
);

-- Sticker types: 1 permanent, 2 event.
CREATE TABLE cat_sticker (
    sticker_id          BIGINT PRIMARY KEY,
    sticker_type_id     INT NOT NULL,
    priority            INT,
    sticker_biz         VARCHAR(50) NOT NULL
);

CREATE TABLE cat_sticker_description (
    sticker_description_id BIGINT PRIMARY KEY,
    sticker_id          BIGINT NOT NULL,
    store_id            BIGINT NOT NULL,
    lang_id             BIGINT NOT NULL,
    wording             VARCHAR(100),
    picture1            VARCHAR(200),
    picture2            VARCHAR(200),
    picture3            VARCHAR(200),
    picture4            VARCHAR(200),
    text1               VARCHAR(200),
    text2               VARCHAR(200)
);

CREATE TABLE cat_sticker_ec (
    sticker_id          BIGINT NOT NULL,
    ec_id               BIGINT NOT NULL,
    store_id            BIGINT NOT NULL,
    start_date          TIMESTAMP,
    end_date            TIMESTAMP
);
