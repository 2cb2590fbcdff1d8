-- Payment (013_payment .. 017_sips): the payment instances of a store (one per payment solution offered),
-- their wordings per language and their connection parameters (test and production values). The payment
-- transactions themselves are the orders' (ord_transaction).

-- bean_service: the Spring bean of the solution's IPaymentService (cicPaymentService, cyberplusPaymentService,
-- paypalPaymentService, sipsPaymentService); internal_solution: the card is typed in the shop (true) or on
-- the host's pages (false); min_amount / max_amount: the cart amounts the instance accepts (null: no bound).
CREATE TABLE pay_instance (
    payment_instance_id  BIGINT PRIMARY KEY,
    store_id             BIGINT NOT NULL,
    code_payment_biz     VARCHAR(50) NOT NULL,
    solution_name        VARCHAR(50) NOT NULL,
    bean_service         VARCHAR(100),
    min_amount           DECIMAL(12,2),
    max_amount           DECIMAL(12,2),
    active               BOOLEAN DEFAULT TRUE NOT NULL,
    internal_solution    BOOLEAN DEFAULT FALSE NOT NULL,
    sort_order           INT DEFAULT 0 NOT NULL
);

CREATE TABLE pay_instance_description (
    payment_instance_id  BIGINT NOT NULL,
    lang_id              BIGINT NOT NULL,
    wording              VARCHAR(200)
);

CREATE TABLE pay_instance_param (
    payment_instance_id  BIGINT NOT NULL,
    param_key            VARCHAR(100) NOT NULL,
    value_test           VARCHAR(500),
    value_prod           VARCHAR(500)
);
