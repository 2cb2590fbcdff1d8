-- Reviews (020_review): classes of reviewed objects, criteria and their options (notes), reviews with their
-- comments and chosen options, and the rating sums per object.

-- A class of reviewed objects (class 1, sub-class 3: the catalogue entries of web schema 3).
CREATE TABLE rev_object_class (
    object_class_id BIGINT PRIMARY KEY,
    class_id        BIGINT NOT NULL,
    sub_class_id    BIGINT NOT NULL,
    label           VARCHAR(100)
);

-- Statuses of reviews and of option descriptions (StatusEnum: 1 ACTIF, 2 USEROPTIONORNOTE, 3 DEFAULT).
CREATE TABLE rev_status (
    status_id       BIGINT PRIMARY KEY,
    label           VARCHAR(50) NOT NULL
);

-- A criterion of a class: rated (options with a value), commented, used for recommendations; a general one
-- stands for the whole review.
CREATE TABLE rev_criterion (
    criterion_id    BIGINT PRIMARY KEY,
    object_class_id BIGINT NOT NULL,
    label           VARCHAR(100) NOT NULL,
    general         BOOLEAN DEFAULT FALSE NOT NULL,
    reco_usage      BOOLEAN DEFAULT FALSE NOT NULL,
    has_comment     BOOLEAN DEFAULT FALSE NOT NULL,
    has_rating      BOOLEAN DEFAULT FALSE NOT NULL,
    generated       BOOLEAN DEFAULT FALSE NOT NULL,
    display_order   INT DEFAULT 0 NOT NULL
);

CREATE TABLE rev_criterion_description (
    criterion_description_id BIGINT PRIMARY KEY,
    criterion_id    BIGINT NOT NULL,
    langue_id       BIGINT NOT NULL,
    text            VARCHAR(500) NOT NULL
);

-- The options (notes) of a criterion; those created by users (recommendations typed in) have no value.
CREATE SEQUENCE rev_option_or_note_seq START WITH 1000;
CREATE TABLE rev_option_or_note (
    option_or_note_id BIGINT PRIMARY KEY,
    criterion_id    BIGINT NOT NULL,
    note_value      INT,
    label           VARCHAR(100)
);

CREATE TABLE rev_option_or_note_description (
    option_or_note_id BIGINT NOT NULL,
    langue_id       BIGINT NOT NULL,
    status_id       BIGINT NOT NULL,
    text            VARCHAR(500) NOT NULL
);

CREATE SEQUENCE rev_review_seq START WITH 1000;
CREATE TABLE rev_review (
    review_id       BIGINT PRIMARY KEY,
    object_class_id BIGINT NOT NULL,
    object_instance_id BIGINT NOT NULL,
    store_id        BIGINT,
    langue_id       BIGINT,
    client_id       BIGINT,
    status_id       BIGINT NOT NULL,
    title           VARCHAR(200),
    review_date     TIMESTAMP NOT NULL,
    pseudonym       VARCHAR(100),
    email           VARCHAR(200)
);

CREATE SEQUENCE rev_comment_seq START WITH 1000;
CREATE TABLE rev_comment (
    comment_id      BIGINT PRIMARY KEY,
    review_id       BIGINT NOT NULL,
    criterion_id    BIGINT NOT NULL,
    text            VARCHAR(4000) NOT NULL
);

-- The options chosen in a review.
CREATE TABLE rev_review_option_or_note (
    review_id       BIGINT NOT NULL,
    option_or_note_id BIGINT NOT NULL
);

-- Per object and rated criterion: the sum and count of the values of the activated reviews.
CREATE SEQUENCE rev_summary_per_object_seq START WITH 1000;
CREATE TABLE rev_summary_per_object (
    summary_per_object_id BIGINT PRIMARY KEY,
    object_class_id BIGINT NOT NULL,
    object_instance_id BIGINT NOT NULL,
    criterion_id    BIGINT NOT NULL,
    rating_sum      BIGINT NOT NULL,
    rating_count    INT NOT NULL,
    review_count    INT NOT NULL
);
