-- Content (006_content): XSL templates (gabarits) and XML schemas, publications, categories (rubriques),
-- articles, and the animations that EMS slots of the shop pages show. An animation is an article (its
-- template and its XML content per language) placed in an EMS with its own name and dates.

-- XSL templates, looked up by id (pages, rubriques, articles, animations) or by name (gabarit.html).
CREATE TABLE cnt_template (
    template_id     BIGINT PRIMARY KEY,
    name            VARCHAR(100) NOT NULL,
    xsl             CLOB NOT NULL
);

-- XML schemas: the description of the fields a rubrique or an article holds, added to the XML its
-- template reads.
CREATE TABLE cnt_schema (
    schema_id       BIGINT PRIMARY KEY,
    xml             CLOB NOT NULL
);

-- Publications (sites of content) of a store; url: the host the publication is served on.
CREATE TABLE cnt_publication (
    publication_id  BIGINT PRIMARY KEY,
    store_id        BIGINT NOT NULL,
    template_id     BIGINT NOT NULL,
    default_lang_id BIGINT NOT NULL,
    url             VARCHAR(200)
);

-- The languages a publication is served in (lang_ref: its reference language), with its title in each.
CREATE TABLE cnt_publication_lang (
    publication_id  BIGINT NOT NULL,
    lang_id         BIGINT NOT NULL,
    title           VARCHAR(200) NOT NULL,
    lang_ref        BOOLEAN DEFAULT FALSE NOT NULL,
    active          BOOLEAN DEFAULT TRUE NOT NULL
);

-- Rubriques: a tree per publication (parent_id null for a root); state 1 = online, 0 = offline;
-- shown in the menu (in_menu) and the breadcrumb (breadcrumb) between start_date and end_date.
CREATE TABLE cnt_category (
    category_id     BIGINT PRIMARY KEY,
    publication_id  BIGINT NOT NULL,
    parent_id       BIGINT,
    template_id     BIGINT NOT NULL,
    schema_id       BIGINT,
    position        INT DEFAULT 0 NOT NULL,
    state           INT DEFAULT 1 NOT NULL,
    in_menu         BOOLEAN DEFAULT TRUE NOT NULL,
    breadcrumb      BOOLEAN DEFAULT TRUE NOT NULL,
    start_date      TIMESTAMP,
    end_date        TIMESTAMP
);

-- The texts of a rubrique in a language, by version; the published version is the one the shop shows.
CREATE TABLE cnt_category_content (
    category_id     BIGINT NOT NULL,
    lang_id         BIGINT NOT NULL,
    version         INT DEFAULT 1 NOT NULL,
    published       BOOLEAN DEFAULT TRUE NOT NULL,
    title           VARCHAR(200),
    description     VARCHAR(1000),
    keywords        VARCHAR(500),
    code_tag        VARCHAR(500),
    url_rewrite     VARCHAR(200),
    xml_content     CLOB
);

-- Articles of a rubrique, and the animations (category_id null, see cnt_animation); same state and
-- dates as the rubriques.
CREATE TABLE cnt_article (
    article_id      BIGINT PRIMARY KEY,
    category_id     BIGINT,
    template_id     BIGINT NOT NULL,
    schema_id       BIGINT,
    position        INT DEFAULT 0 NOT NULL,
    state           INT DEFAULT 1 NOT NULL,
    start_date      TIMESTAMP,
    end_date        TIMESTAMP
);

CREATE TABLE cnt_article_content (
    article_id      BIGINT NOT NULL,
    lang_id         BIGINT NOT NULL,
    version         INT DEFAULT 1 NOT NULL,
    published       BOOLEAN DEFAULT TRUE NOT NULL,
    title           VARCHAR(200),
    description     VARCHAR(1000),
    keywords        VARCHAR(500),
    code_tag        VARCHAR(500),
    url_rewrite     VARCHAR(200),
    xml_content     CLOB
);

-- EMS: the animation slots of a store, found by name or by page type (2 home, 3 list, 4 product...)
-- and position on the page.
CREATE TABLE cnt_ems (
    ems_id          BIGINT PRIMARY KEY,
    store_id        BIGINT NOT NULL,
    name            VARCHAR(100) NOT NULL,
    page_type_id    INT,
    position        INT
);

-- Animations: an article (animation_id = article_id) shown in an EMS between start_date and end_date,
-- in the languages its article has a published content for.
CREATE TABLE cnt_animation (
    animation_id    BIGINT PRIMARY KEY,
    ems_id          BIGINT NOT NULL,
    name            VARCHAR(100) NOT NULL,
    active          BOOLEAN DEFAULT TRUE NOT NULL,
    position        INT DEFAULT 0 NOT NULL,
    start_date      TIMESTAMP,
    end_date        TIMESTAMP
);
