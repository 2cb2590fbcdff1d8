-- Promotions (018_promotion): operations with their condition and actions, the action types
-- (class run for each), and the coupons that unlock coupon operations.

-- Type of action: action_type_id / 1000 is the action group (1 shipping, 2 cart, 3 items,
-- 4 gift, 5 fidelity); class_name is the IActionService run for it.
CREATE TABLE pro_action_type (
    action_type_id INT NOT NULL PRIMARY KEY,
    class_name VARCHAR(255) NOT NULL
);

-- Condition of an operation: bounds on the cart amount (type 2000) or on the selected items
-- (type 3000, with selected_product_condition_type_id 1000..6000).
CREATE TABLE pro_condition (
    condition_id BIGINT NOT NULL PRIMARY KEY,
    cart_amount_min DECIMAL(12,2),
    cart_amount_max DECIMAL(12,2),
    cart_product_nb INT,
    selected_product_nb INT,
    selected_product_amount_min DECIMAL(12,2),
    selected_product_amount_max DECIMAL(12,2),
    selected_product_condition_type_id INT
);

-- Items (SKU catalogue entry ids) selected by a condition, by group.
CREATE TABLE pro_condition_item (
    condition_id BIGINT NOT NULL,
    groupe_id BIGINT NOT NULL,
    item_id BIGINT NOT NULL,
    product_biz VARCHAR(64),
    PRIMARY KEY (condition_id, item_id)
);

-- Operation: 1000 automatic, 2000 unlocked by a coupon; condition type 1000 none, 2000 cart,
-- 3000 items; combination nature 1 combined, 2 uncombined, 3 uncombined only with fidelity,
-- 4 uncombined only with its group.
CREATE TABLE pro_operation (
    operation_id BIGINT NOT NULL PRIMARY KEY,
    store_id BIGINT,
    code_op VARCHAR(64),
    code_biz VARCHAR(64),
    operation_type_id INT NOT NULL,
    is_personnal BOOLEAN DEFAULT FALSE NOT NULL,
    condition_id BIGINT,
    condition_type_id INT NOT NULL,
    action_type_id INT NOT NULL,
    combination_nature_type_id INT NOT NULL,
    priority INT DEFAULT 0 NOT NULL,
    nb_trigger_on_cart BIGINT DEFAULT 1 NOT NULL,
    date_begin TIMESTAMP,
    date_end TIMESTAMP
);

-- Profiles of customers a personal operation is given to.
CREATE TABLE pro_operation_profil (
    operation_id BIGINT NOT NULL,
    profil_id BIGINT NOT NULL,
    PRIMARY KEY (operation_id, profil_id)
);

-- Messages of an operation, by language.
CREATE TABLE pro_operation_description (
    operation_id BIGINT NOT NULL,
    lang_id BIGINT NOT NULL,
    message_cart VARCHAR(255),
    message_product VARCHAR(255),
    message_xsell VARCHAR(255),
    PRIMARY KEY (operation_id, lang_id)
);

-- Actions of an operation: discount type 1000 amount, 2000 imposed price, 3000 percentage.
CREATE TABLE pro_action (
    action_id BIGINT NOT NULL PRIMARY KEY,
    operation_id BIGINT NOT NULL,
    indice INT DEFAULT 1 NOT NULL,
    discount_type_id INT NOT NULL,
    discount_value DECIMAL(12,2) NOT NULL,
    shipping_id BIGINT,
    repeatable BOOLEAN DEFAULT FALSE NOT NULL,
    gift_item_id BIGINT,
    groupe_id BIGINT
);

-- Coupon codes; a blocked coupon does not exist for the shop.
CREATE TABLE pro_coupon (
    coupon_id BIGINT NOT NULL PRIMARY KEY,
    store_id BIGINT,
    code VARCHAR(64) NOT NULL,
    operation_id BIGINT NOT NULL,
    trigger_max INT NOT NULL,
    trigger_count INT DEFAULT 0 NOT NULL,
    date_begin TIMESTAMP,
    date_end TIMESTAMP,
    is_unique_by_login BOOLEAN DEFAULT FALSE NOT NULL,
    is_personnal BOOLEAN DEFAULT FALSE NOT NULL,
    blocked BOOLEAN DEFAULT FALSE NOT NULL
);

-- Profiles a personal coupon is given to.
CREATE TABLE pro_coupon_profil (
    coupon_id BIGINT NOT NULL,
    profil_id BIGINT NOT NULL,
    PRIMARY KEY (coupon_id, profil_id)
);

-- Customers a coupon is given to, and when each burned it.
CREATE TABLE pro_coupon_client (
    coupon_id BIGINT NOT NULL,
    client_id BIGINT NOT NULL,
    client_biz VARCHAR(64),
    burn_date TIMESTAMP,
    PRIMARY KEY (coupon_id, client_id)
);
