-- Orders and returns (012_order): orders with their addresses, lines, discounts, transactions and
-- statuses, return demands, returns and repayments, bills, parcels, cancellations, stock reservations.

-- Order ids and transaction numbers (OrderDaoImpl.getNextOrderId / getNextTransactionNumber).
CREATE SEQUENCE ord_order_seq START WITH 10000;
CREATE SEQUENCE ord_transaction_number_seq START WITH 100000;
CREATE SEQUENCE ord_address_seq START WITH 1000;
CREATE SEQUENCE ord_order_line_seq START WITH 100000;
CREATE SEQUENCE ord_transaction_seq START WITH 1000;
CREATE SEQUENCE ord_discount_seq START WITH 1000;
CREATE SEQUENCE ord_return_demand_seq START WITH 1000;
CREATE SEQUENCE ord_line_return_demand_seq START WITH 1000;

-- An order; status 1 is a cart (and a persistent cart), 2 a validated order.
CREATE TABLE ord_order (
    order_id                     BIGINT PRIMARY KEY,
    num_order_biz                VARCHAR(50),
    status_id                    BIGINT,
    date_order                   TIMESTAMP,
    custom_fields                VARCHAR(2000),
    ip                           VARCHAR(200),
    type_packaging_id            BIGINT,
    lang_id                      BIGINT,
    message                      VARCHAR(2000),
    address_billing_id           BIGINT,
    address_order_id             BIGINT,
    address_delivery_id          BIGINT,
    code_devise                  VARCHAR(10),
    code_service_transport       VARCHAR(50),
    wording_service_transport    VARCHAR(200),
    code_shop                    VARCHAR(50),
    customer_id                  BIGINT,
    delivery_delay               BIGINT,
    total_shipping_fee           DECIMAL(12,2),
    total_shipping_fee_tax       DECIMAL(12,2),
    store_id                     BIGINT,
    total                        DECIMAL(12,2),
    total_tax_amount             DECIMAL(12,2)
);

-- The billing, order and delivery addresses of the orders (copies, not the customer's own rows).
CREATE TABLE ord_address (
    address_id       BIGINT PRIMARY KEY,
    address_type     VARCHAR(10) NOT NULL,
    civility         VARCHAR(20),
    first_name       VARCHAR(100),
    last_name        VARCHAR(100),
    phone            VARCHAR(30),
    mobile           VARCHAR(30),
    fax              VARCHAR(30),
    shop_name        VARCHAR(100),
    country_code     VARCHAR(3),
    country          VARCHAR(100),
    zip_code         VARCHAR(10),
    city             VARCHAR(100),
    address_line1    VARCHAR(200),
    address_line2    VARCHAR(200),
    address_line3    VARCHAR(200),
    address_line4    VARCHAR(200),
    company          VARCHAR(100),
    complement_info  VARCHAR(200),
    wording          VARCHAR(100),
    email            VARCHAR(200),
    function_name    VARCHAR(100)
);

CREATE TABLE ord_order_line (
    order_line_id         BIGINT PRIMARY KEY,
    order_id              BIGINT NOT NULL,
    article_id            BIGINT,
    status_id             BIGINT,
    article_biz           VARCHAR(50),
    product_biz           VARCHAR(50),
    ean                   VARCHAR(20),
    wording_product       VARCHAR(200),
    discriminant1         VARCHAR(50),
    discriminant1_value   VARCHAR(50),
    discriminant2         VARCHAR(50),
    discriminant2_value   VARCHAR(50),
    price                 DECIMAL(12,2),
    price_tax_amount      DECIMAL(12,2),
    base_price            DECIMAL(12,2),
    base_price_tax_amount DECIMAL(12,2),
    quantity              INT,
    product_code          VARCHAR(50),
    tax_code              VARCHAR(20),
    tax_percent           DECIMAL(5,2),
    amount_tva            DECIMAL(12,2),
    classe_logistic_code  VARCHAR(50),
    custom_fields         VARCHAR(2000),
    weight                DECIMAL(12,3),
    volume                DECIMAL(12,3),
    group_code            VARCHAR(50)
);

-- Discounts of an order (order_line_id null) or of one of its lines; bill_id / return_id when a bill or
-- a return carries them.
CREATE TABLE ord_discount (
    discount_id              BIGINT PRIMARY KEY,
    order_id                 BIGINT,
    order_line_id            BIGINT,
    bill_id                  BIGINT,
    return_id                BIGINT,
    apply_on_object_type_id  INT,
    code_ope_com             VARCHAR(50),
    discount_type_id         INT,
    discount_type_biz        VARCHAR(50),
    discount_value           DECIMAL(12,2),
    quantity                 INT,
    value_to_apply           DECIMAL(12,2),
    wording                  VARCHAR(200),
    avantage_code_biz        VARCHAR(50)
);

-- Payment transactions of the orders (statuses of StatusTransactionEnum: 1 waiting, 2 to capture,
-- 3 cancelled, 4 validated, 5 waiting for the customer).
CREATE TABLE ord_transaction (
    transaction_id          BIGINT PRIMARY KEY,
    order_id                BIGINT,
    date_transaction        TIMESTAMP,
    num_check               VARCHAR(50),
    transaction_biz         VARCHAR(100),
    transaction_type_id     INT,
    initial_amount          DECIMAL(12,2),
    solde_amount            DECIMAL(12,2),
    valid_amount            DECIMAL(12,2),
    instance_payment_biz    VARCHAR(50),
    sips_code_devise        VARCHAR(10),
    transaction_status_id   BIGINT,
    custom_fields           VARCHAR(2000)
);

CREATE TABLE ord_transaction_type (
    transaction_type_id     INT NOT NULL,
    lang_id                 BIGINT NOT NULL,
    transaction_type_biz    VARCHAR(50) NOT NULL,
    wording                 VARCHAR(100)
);

-- Statuses of the orders and of the order lines, per language.
CREATE TABLE ord_status (
    status_id    BIGINT NOT NULL,
    lang_id      BIGINT NOT NULL,
    status_biz   VARCHAR(50) NOT NULL,
    wording_fo   VARCHAR(100),
    wording_mo   VARCHAR(100)
);

CREATE TABLE ord_status_line (
    status_id    BIGINT NOT NULL,
    lang_id      BIGINT NOT NULL,
    status_biz   VARCHAR(50) NOT NULL,
    wording_fo   VARCHAR(100),
    wording_mo   VARCHAR(100)
);

CREATE TABLE ord_status_history (
    order_id     BIGINT NOT NULL,
    status_id    BIGINT NOT NULL,
    date_change  TIMESTAMP NOT NULL,
    user_change  VARCHAR(100)
);

CREATE TABLE ord_return_cause (
    return_cause_id   BIGINT NOT NULL,
    lang_id           BIGINT NOT NULL,
    return_cause_biz  VARCHAR(50) NOT NULL,
    wording           VARCHAR(200)
);

CREATE TABLE ord_return_demand (
    return_demand_id   BIGINT PRIMARY KEY,
    order_id           BIGINT NOT NULL,
    return_id          BIGINT,
    return_cause_id    BIGINT,
    date_demand        TIMESTAMP,
    comment_demand     VARCHAR(2000)
);

CREATE TABLE ord_line_return_demand (
    line_return_demand_id  BIGINT PRIMARY KEY,
    return_demand_id       BIGINT NOT NULL,
    order_line_id          BIGINT NOT NULL,
    return_cause_id        BIGINT,
    quantity_return        BIGINT,
    comment_line           VARCHAR(2000)
);

-- Returns received by the warehouse, their lines, and the repayments made for them.
CREATE TABLE ord_return (
    return_id            BIGINT PRIMARY KEY,
    order_id             BIGINT NOT NULL,
    num_return_biz       VARCHAR(50),
    date_return          TIMESTAMP,
    date_export          TIMESTAMP,
    export               BOOLEAN,
    comment_return       VARCHAR(2000),
    return_cause_id      BIGINT,
    amount_gest_co       DECIMAL(12,2),
    amount_repaid        DECIMAL(12,2),
    amount_shipping_fee  DECIMAL(12,2)
);

CREATE TABLE ord_line_return (
    line_return_id         BIGINT PRIMARY KEY,
    return_id              BIGINT NOT NULL,
    order_line_id          BIGINT NOT NULL,
    quantity_returned      BIGINT,
    status_product_id      BIGINT,
    wording_status_product VARCHAR(100),
    unit_price_repaid      DECIMAL(12,2),
    franchise_value        DECIMAL(12,2)
);

CREATE TABLE ord_repayment (
    repayment_id     BIGINT PRIMARY KEY,
    order_id         BIGINT NOT NULL,
    return_id        BIGINT,
    amount           DECIMAL(12,2),
    date_repayment   TIMESTAMP
);

CREATE TABLE ord_line_repaid (
    line_repaid_id         BIGINT PRIMARY KEY,
    repayment_id           BIGINT NOT NULL,
    order_line_id          BIGINT NOT NULL,
    line_return_id         BIGINT,
    quantity_return        BIGINT,
    quantity_repaid        BIGINT,
    quantity_to_repaid     BIGINT,
    price_repaid           DECIMAL(12,2),
    franchise_value_status VARCHAR(50)
);

CREATE TABLE ord_bill (
    bill_id        BIGINT PRIMARY KEY,
    bill_biz       BIGINT,
    order_id       BIGINT NOT NULL,
    date_bill      TIMESTAMP,
    net_to_pay     DECIMAL(12,2),
    shipping       DECIMAL(12,2),
    custom_fields  VARCHAR(2000)
);

CREATE TABLE ord_line_bill (
    line_bill_id       BIGINT PRIMARY KEY,
    bill_id            BIGINT NOT NULL,
    order_line_id      BIGINT NOT NULL,
    quantity_charged   BIGINT,
    custom_fields_bill VARCHAR(2000)
);

-- Parcels sent for an order and their lines.
CREATE TABLE ord_packet (
    packet_id         BIGINT PRIMARY KEY,
    order_id          BIGINT NOT NULL,
    num_packet        VARCHAR(50),
    transporteur_biz  VARCHAR(50),
    delivery_date     TIMESTAMP,
    reception_date    TIMESTAMP,
    custom_fields     VARCHAR(2000)
);

CREATE TABLE ord_line_packet (
    line_packet_id   BIGINT PRIMARY KEY,
    packet_id        BIGINT NOT NULL,
    order_line_id    BIGINT NOT NULL,
    quantity_sent    BIGINT
);

CREATE TABLE ord_cancellation (
    cancellation_order_id  BIGINT PRIMARY KEY,
    order_id               BIGINT NOT NULL,
    date_cancellation      TIMESTAMP,
    amount_gest_co         DECIMAL(12,2),
    amount_shipping_fee    DECIMAL(12,2),
    amount_cancelled       DECIMAL(12,2)
);

CREATE TABLE ord_line_cancelled (
    line_cancelled_id      BIGINT PRIMARY KEY,
    cancellation_order_id  BIGINT NOT NULL,
    order_line_id          BIGINT NOT NULL,
    quantity_cancelled     BIGINT
);

-- Quantities of an inventory reserved by carts and by orders not yet delivered.
CREATE TABLE ord_reservation (
    inventory_id     BIGINT PRIMARY KEY,
    quantity_cart    BIGINT DEFAULT 0 NOT NULL,
    quantity_order   BIGINT DEFAULT 0 NOT NULL
);
