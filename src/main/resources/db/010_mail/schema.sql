-- Mails (010_mail): a model per store and mail type (its XSL template, its sender and the priority of its
-- queued mails), the translated content of a model per language (subject and XML merged into the data
-- before the XSL runs), and the queued mails (state 1 waiting, 2 in treatment, 3 sent, 4 error).

CREATE TABLE mail_sender (
    sender_id    BIGINT PRIMARY KEY,
    alias        VARCHAR(100),
    address_mail VARCHAR(200) NOT NULL
);

CREATE TABLE mail_template (
    template_id BIGINT PRIMARY KEY,
    label       VARCHAR(100),
    xsl         CLOB NOT NULL
);

CREATE TABLE mail_modele (
    modele_id    BIGINT PRIMARY KEY,
    store_id     BIGINT NOT NULL,
    mail_type_id INT NOT NULL,
    label        VARCHAR(100),
    template_id  BIGINT,
    sender_id    BIGINT,
    priority     BIGINT DEFAULT 1 NOT NULL
);

CREATE TABLE mail_translated_content (
    modele_id   BIGINT NOT NULL,
    lang_id     BIGINT NOT NULL,
    subject     VARCHAR(200) NOT NULL,
    content_xml CLOB NOT NULL
);

CREATE SEQUENCE mail_mail_seq START WITH 100;

CREATE TABLE mail_mail (
    mail_id       BIGINT PRIMARY KEY,
    modele_id     BIGINT,
    lang_id       BIGINT,
    customer_id   BIGINT,
    order_id      BIGINT,
    email_address VARCHAR(200) NOT NULL,
    xml_data      CLOB,
    date_demande  TIMESTAMP NOT NULL,
    state_id      INT DEFAULT 1 NOT NULL,
    html          CLOB,
    send_date     TIMESTAMP
);
