-- Customers (007_customer): accounts and their logins (password crypted by cryptPasswordService), address
-- books (type 1 shipping, 2 billing) and their addresses, fidelity cards, profiles, civilities and
-- professions, wish lists, newsletters with their themes and the subscription demands, stock alerts.

CREATE SEQUENCE cus_customer_seq START WITH 100;

CREATE TABLE cus_customer (
    customer_id                 BIGINT PRIMARY KEY,
    num_customer_biz            VARCHAR(50),
    date_create                 TIMESTAMP,
    date_modif_biz              TIMESTAMP,
    date_modif_web              TIMESTAMP,
    first_name                  VARCHAR(100),
    last_name                   VARCHAR(100),
    date_of_birth               DATE,
    date_export                 TIMESTAMP,
    code_civility_id            BIGINT,
    address_line1               VARCHAR(200),
    address_line2               VARCHAR(200),
    address_line3               VARCHAR(200),
    address_line4               VARCHAR(200),
    country_code                VARCHAR(3),
    zip_code                    VARCHAR(10),
    city                        VARCHAR(100),
    phone                       VARCHAR(30),
    mobile                      VARCHAR(30),
    fax                         VARCHAR(30),
    mail                        VARCHAR(200),
    nb_failed_mail              BIGINT,
    nb_failed_sms               BIGINT,
    cnil                        BOOLEAN,
    interests_center            VARCHAR(500),
    custom_fields               VARCHAR(2000),
    black_listed                BOOLEAN,
    disabled                    BOOLEAN,
    code_profession_id          BIGINT,
    code_profession_conjoint_id BIGINT,
    shop_default_id             BIGINT,
    card_id                     BIGINT
);

CREATE SEQUENCE cus_login_seq START WITH 100;

CREATE TABLE cus_login (
    login_id        BIGINT PRIMARY KEY,
    customer_id     BIGINT NOT NULL,
    login           VARCHAR(200) NOT NULL,
    password        VARCHAR(200),
    ip              VARCHAR(100),
    session_id      VARCHAR(100),
    session_begin   TIMESTAMP,
    date_create     TIMESTAMP
);

CREATE SEQUENCE cus_address_book_seq START WITH 100;

CREATE TABLE cus_address_book (
    address_book_id      BIGINT PRIMARY KEY,
    customer_id          BIGINT NOT NULL,
    address_book_type_id BIGINT NOT NULL,
    wording_address_book VARCHAR(100)
);

CREATE SEQUENCE cus_address_seq START WITH 100;

CREATE TABLE cus_address (
    address_id       BIGINT PRIMARY KEY,
    code_civility_id BIGINT,
    last_name        VARCHAR(100),
    first_name       VARCHAR(100),
    company          VARCHAR(100),
    function         VARCHAR(100),
    address_line1    VARCHAR(200),
    address_line2    VARCHAR(200),
    address_line3    VARCHAR(200),
    address_line4    VARCHAR(200),
    complement_info  VARCHAR(200),
    zip_code         VARCHAR(10),
    city             VARCHAR(100),
    country_id       BIGINT,
    email            VARCHAR(200),
    phone            VARCHAR(30),
    mobile           VARCHAR(30),
    fax              VARCHAR(30),
    wording          VARCHAR(100),
    address_biz      VARCHAR(50)
);

-- Which book holds an address, and whether it is the book's default address.
CREATE TABLE cus_address_book_address (
    address_book_id    BIGINT NOT NULL,
    address_id         BIGINT NOT NULL,
    is_default_address BOOLEAN DEFAULT FALSE NOT NULL
);

CREATE TABLE cus_card_fidelity_type (
    type_card_id    BIGINT PRIMARY KEY,
    code_type_card  VARCHAR(20) NOT NULL,
    brand_check     VARCHAR(50),
    nb_points_check BIGINT,
    amount_check    DECIMAL(10,2)
);

CREATE SEQUENCE cus_card_fidelity_seq START WITH 100;

CREATE TABLE cus_card_fidelity (
    card_id              BIGINT PRIMARY KEY,
    card_tmp_id          BIGINT,
    num_card_biz         VARCHAR(50) NOT NULL,
    type_card_id         BIGINT,
    expiration_date      DATE,
    nb_points_end_life   BIGINT,
    date_points_end_life DATE,
    date_update          TIMESTAMP,
    num_order_biz        VARCHAR(50),
    balance_points       BIGINT,
    custom_fields        VARCHAR(2000),
    customer_id          BIGINT
);

CREATE TABLE cus_profil (
    profil_id  BIGINT NOT NULL,
    lang_id    BIGINT NOT NULL,
    profil_biz VARCHAR(50) NOT NULL,
    wording    VARCHAR(100)
);

CREATE TABLE cus_customer_profil (
    customer_id BIGINT NOT NULL,
    profil_id   BIGINT NOT NULL
);

CREATE TABLE cus_code_civility (
    code_civility_id  BIGINT NOT NULL,
    lang_id           BIGINT NOT NULL,
    code_civility_biz VARCHAR(20) NOT NULL,
    short_wording     VARCHAR(20),
    long_wording      VARCHAR(50)
);

CREATE TABLE cus_code_profession (
    code_profession_id  BIGINT NOT NULL,
    lang_id             BIGINT NOT NULL,
    code_profession_biz BIGINT,
    wording             VARCHAR(100)
);

CREATE SEQUENCE cus_wish_list_seq START WITH 100;

CREATE TABLE cus_wish_list (
    wish_list_id   BIGINT PRIMARY KEY,
    customer_id    BIGINT NOT NULL,
    wish_list_name VARCHAR(100) NOT NULL
);

CREATE SEQUENCE cus_wish_product_seq START WITH 100;

CREATE TABLE cus_wish_product (
    wish_product_id     BIGINT PRIMARY KEY,
    wish_list_id        BIGINT NOT NULL,
    article_id          BIGINT NOT NULL,
    article_biz         VARCHAR(50),
    wording             VARCHAR(200),
    discriminant1       VARCHAR(50),
    discriminant1_value VARCHAR(50),
    discriminant2       VARCHAR(50),
    discriminant2_value VARCHAR(50),
    date_add            TIMESTAMP,
    status              VARCHAR(20),
    quantity            INT,
    group_code          VARCHAR(50),
    custom_fields       VARCHAR(2000)
);

CREATE TABLE cus_newsletter (
    newsletter_id BIGINT PRIMARY KEY,
    store_id      BIGINT NOT NULL,
    libelle       VARCHAR(100) NOT NULL
);

CREATE TABLE cus_newsletter_description (
    description_id BIGINT PRIMARY KEY,
    newsletter_id  BIGINT NOT NULL,
    lang_id        BIGINT NOT NULL,
    libelle        VARCHAR(200) NOT NULL
);

CREATE TABLE cus_theme_newsletter (
    theme_id      BIGINT PRIMARY KEY,
    newsletter_id BIGINT NOT NULL,
    libelle       VARCHAR(100) NOT NULL
);

CREATE TABLE cus_theme_description (
    description_id BIGINT PRIMARY KEY,
    theme_id       BIGINT NOT NULL,
    lang_id        BIGINT NOT NULL,
    libelle        VARCHAR(200) NOT NULL
);

-- Subscription (type -1) and unsubscription (type -2) demands; state -1 waits for the newsletter tool.
CREATE SEQUENCE cus_newsletter_demand_seq START WITH 100;

CREATE TABLE cus_newsletter_demand (
    demand_id     BIGINT PRIMARY KEY,
    email         VARCHAR(200) NOT NULL,
    date_demand   TIMESTAMP NOT NULL,
    format        VARCHAR(20),
    motif         VARCHAR(500),
    lang_id       BIGINT,
    theme_id      BIGINT,
    newsletter_id BIGINT,
    type_id       BIGINT,
    etat_id       BIGINT
);

CREATE TABLE cus_event (
    event_id        BIGINT PRIMARY KEY,
    store_id        BIGINT NOT NULL,
    libelle         VARCHAR(100) NOT NULL,
    nom_batch       VARCHAR(100),
    modele_email_id BIGINT
);

CREATE SEQUENCE cus_alert_seq START WITH 100;

CREATE TABLE cus_alert (
    alert_id  BIGINT PRIMARY KEY,
    email     VARCHAR(200) NOT NULL,
    date_add  TIMESTAMP,
    send      BOOLEAN DEFAULT FALSE NOT NULL,
    lang_id   BIGINT,
    object_id BIGINT,
    event_id  BIGINT NOT NULL
);
