-- Content data of the demo shop (store 1): the XSL templates (gabarits) and XML schemas, the publication
-- 'Le journal Lorvavo' (rubriques 1..5, articles 1..4), and the animations of the EMS slots of the shop
-- pages: home page (page type 2) positions 0 (diaporama), 1 (right column, also the footer) and 2
-- (bottom), list pages (page type 3) position 0; EMS 5 has no animation.

-- Settings of the content area: rewriting of the content links (off: links to content.html) and the
-- folder the templates import common.xsl from (src/main/resources/xsl, built into target/classes/xsl).
INSERT INTO adm_param (paramkey, store_id, string_value, datatype_id, pattern, required) VALUES
    ('contentRewriteActivate', NULL, 'false', 3, 'true|false', TRUE),
    ('contentXslBaseUrl', NULL, 'target/classes/xsl/', 1, '.*', FALSE);

-- Templates: 1 publication page, 2 rubrique, 3 article, 4 banner animation, 5 block animation.
INSERT INTO cnt_template (template_id, name, xsl) VALUES (1, 'page_publication', '<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:import href="common.xsl"/>
    <xsl:output method="html" encoding="UTF-8"/>
    <!-- The page of a publication: the section of the rubrique or article, and the same page in the other
         languages of the publication (the view shows the menu and the breadcrumb). -->
    <xsl:template match="/page">
        <div class="content-page">
            <div class="content-body">
                <xsl:value-of select="body" disable-output-escaping="yes"/>
            </div>
            <ul class="content-languages">
                <xsl:for-each select="activeLanguage/lg">
                    <li>
                        <a>
                            <xsl:attribute name="href">
                                <xsl:call-template name="shopUrl">
                                    <xsl:with-param name="href">
                                        <xsl:choose>
                                            <xsl:when test="/page/currentIds/articleId">
                                                <xsl:value-of select="concat(''content.html?action=getPageContent&amp;articleId='', /page/currentIds/articleId, ''&amp;langId='', @id)"/>
                                            </xsl:when>
                                            <xsl:otherwise>
                                                <xsl:value-of select="concat(''content.html?action=getPageContent&amp;categoryId='', /page/currentIds/categoryId, ''&amp;langId='', @id)"/>
                                            </xsl:otherwise>
                                        </xsl:choose>
                                    </xsl:with-param>
                                </xsl:call-template>
                            </xsl:attribute>
                            <xsl:value-of select="."/>
                        </a>
                    </li>
                </xsl:for-each>
            </ul>
        </div>
    </xsl:template>
</xsl:stylesheet>');

INSERT INTO cnt_template (template_id, name, xsl) VALUES (2, 'rubrique', '<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:import href="common.xsl"/>
    <xsl:output method="html" encoding="UTF-8"/>
    <!-- The section of a rubrique: its title and header text, its sub-rubriques and its articles. -->
    <xsl:template match="/fusion">
        <div class="rubrique">
            <h1><xsl:value-of select="meta/title"/></h1>
            <p class="chapo"><xsl:value-of select="rubrique/chapo"/></p>
            <xsl:if test="subCategories">
                <ul class="sous-rubriques">
                    <xsl:for-each select="subCategories/subCategory">
                        <li><xsl:call-template name="categoryLink"/></li>
                    </xsl:for-each>
                </ul>
            </xsl:if>
            <xsl:if test="articles">
                <ul class="articles">
                    <xsl:for-each select="articles/article">
                        <li>
                            <xsl:call-template name="articleLink"/>
                            <span class="description"><xsl:value-of select="description"/></span>
                        </li>
                    </xsl:for-each>
                </ul>
            </xsl:if>
        </div>
    </xsl:template>
</xsl:stylesheet>');

INSERT INTO cnt_template (template_id, name, xsl) VALUES (3, 'article', '<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:import href="common.xsl"/>
    <xsl:output method="html" encoding="UTF-8"/>
    <!-- The section of an article: its title, header text and paragraphs. -->
    <xsl:template match="/fusion">
        <div class="article">
            <h1><xsl:value-of select="meta/title"/></h1>
            <p class="chapo"><xsl:value-of select="texte/chapo"/></p>
            <xsl:for-each select="texte/paragraphe">
                <p><xsl:value-of select="."/></p>
            </xsl:for-each>
        </div>
    </xsl:template>
</xsl:stylesheet>');

INSERT INTO cnt_template (template_id, name, xsl) VALUES (4, 'animation_banniere', '<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:import href="common.xsl"/>
    <xsl:output method="html" encoding="UTF-8"/>
    <!-- A banner: a picture with its title and text, linking to a page of the shop. -->
    <xsl:template match="/fusion">
        <div class="animation banniere" id="animation-{currentIds/animationId}">
            <a>
                <xsl:attribute name="href">
                    <xsl:call-template name="shopUrl">
                        <xsl:with-param name="href" select="animation/lien"/>
                    </xsl:call-template>
                </xsl:attribute>
                <img alt="{animation/titre}">
                    <xsl:attribute name="src">
                        <xsl:call-template name="mediaUrl">
                            <xsl:with-param name="file" select="animation/image"/>
                        </xsl:call-template>
                    </xsl:attribute>
                </img>
                <span class="titre"><xsl:value-of select="animation/titre"/></span>
            </a>
            <p><xsl:value-of select="animation/texte"/></p>
        </div>
    </xsl:template>
</xsl:stylesheet>');

INSERT INTO cnt_template (template_id, name, xsl) VALUES (5, 'animation_bloc', '<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:import href="common.xsl"/>
    <xsl:output method="html" encoding="UTF-8"/>
    <!-- A block: a title, a text and a link to a page of the shop. -->
    <xsl:template match="/fusion">
        <div class="animation bloc" id="animation-{currentIds/animationId}">
            <h3><xsl:value-of select="animation/titre"/></h3>
            <p><xsl:value-of select="animation/texte"/></p>
            <a>
                <xsl:attribute name="href">
                    <xsl:call-template name="shopUrl">
                        <xsl:with-param name="href" select="animation/lien"/>
                    </xsl:call-template>
                </xsl:attribute>
                <xsl:value-of select="animation/libelleLien"/>
            </a>
        </div>
    </xsl:template>
</xsl:stylesheet>');

-- Schemas: the fields of a rubrique (1) and of an article (2).
INSERT INTO cnt_schema (schema_id, xml) VALUES
    (1, '<schema nom="rubrique"><champ nom="chapo" type="texte"/></schema>'),
    (2, '<schema nom="article"><champ nom="chapo" type="texte"/><champ nom="paragraphe" type="texte" multiple="true"/></schema>');

INSERT INTO cnt_publication (publication_id, store_id, template_id, default_lang_id, url) VALUES (1, 1, 1, 1, 'http://localhost');
INSERT INTO cnt_publication_lang (publication_id, lang_id, title, lang_ref, active) VALUES
    (1, 1, 'Le journal Lorvavo', TRUE, TRUE),
    (1, 2, 'The Lorvavo journal', FALSE, TRUE);

-- Rubriques: 1 home of the journal, 2 fashion tips > 3 trends and 5 size guide (out of the menu),
-- 4 archives (offline since the end of 2021).
INSERT INTO cnt_category (category_id, publication_id, parent_id, template_id, schema_id, position, state, in_menu, breadcrumb, start_date, end_date) VALUES
    (1, 1, NULL, 2, 1, 1, 1, TRUE, TRUE, NULL, NULL),
    (2, 1, NULL, 2, 1, 2, 1, TRUE, TRUE, TIMESTAMP '2020-01-01 00:00:00', NULL),
    (3, 1, 2, 2, 1, 1, 1, TRUE, TRUE, NULL, NULL),
    (4, 1, NULL, 2, 1, 3, 1, TRUE, TRUE, TIMESTAMP '2021-01-01 00:00:00', TIMESTAMP '2021-12-31 23:59:59'),
    (5, 1, 2, 2, 1, 2, 1, FALSE, TRUE, NULL, NULL);

INSERT INTO cnt_category_content (category_id, lang_id, version, published, title, description, keywords, code_tag, url_rewrite, xml_content) VALUES
    (1, 1, 1, TRUE, 'Le journal', 'Les nouvelles de la mode Lorvavo.', 'journal, mode', NULL, '/journal.r.html', '<rubrique><chapo>Chaque saison, nos conseils et nos coups de cœur.</chapo></rubrique>'),
    (1, 2, 1, TRUE, 'The journal', 'News of Lorvavo fashion.', 'journal, fashion', NULL, '/en/journal.r.html', '<rubrique><chapo>Every season, our tips and favourites.</chapo></rubrique>'),
    (2, 1, 1, TRUE, 'Conseils mode', 'Nos conseils pour bien s''habiller.', 'conseils, mode', NULL, '/conseils-mode.r.html', '<rubrique><chapo>Bien choisir, bien porter, bien entretenir.</chapo></rubrique>'),
    (2, 2, 1, TRUE, 'Fashion tips', 'Our tips to dress well.', 'tips, fashion', NULL, '/en/fashion-tips.r.html', '<rubrique><chapo>Choose well, wear well, care well.</chapo></rubrique>'),
    (3, 1, 1, TRUE, 'Tendances', 'Les tendances de la saison.', 'tendances', NULL, '/tendances.r.html', '<rubrique><chapo>Ce qui se porte cette saison.</chapo></rubrique>'),
    (3, 2, 1, TRUE, 'Trends', 'The trends of the season.', 'trends', NULL, '/en/trends.r.html', '<rubrique><chapo>What to wear this season.</chapo></rubrique>'),
    (4, 1, 1, TRUE, 'Archives 2021', 'Les articles de 2021.', 'archives', NULL, '/archives-2021.r.html', '<rubrique><chapo>Les articles de l''année 2021.</chapo></rubrique>'),
    (4, 2, 1, TRUE, '2021 archives', 'The articles of 2021.', 'archives', NULL, '/en/archives-2021.r.html', '<rubrique><chapo>The articles of 2021.</chapo></rubrique>'),
    (5, 1, 1, TRUE, 'Guide des tailles', 'Trouver sa taille.', 'tailles', NULL, '/guide-des-tailles.r.html', '<rubrique><chapo>Toutes nos tailles, de la robe à la chemise.</chapo></rubrique>');

-- Articles 1..4 of the journal; 3 goes online in 2099. 201..231: the animations (no rubrique).
INSERT INTO cnt_article (article_id, category_id, template_id, schema_id, position, state, start_date, end_date) VALUES
    (1, 3, 3, 2, 1, 1, NULL, NULL),
    (2, 2, 3, 2, 1, 1, NULL, NULL),
    (3, 2, 3, 2, 2, 1, TIMESTAMP '2099-01-01 00:00:00', NULL),
    (4, 5, 3, 2, 1, 1, NULL, NULL),
    (201, NULL, 4, NULL, 0, 1, NULL, NULL),
    (202, NULL, 4, NULL, 0, 1, NULL, NULL),
    (203, NULL, 4, NULL, 0, 1, NULL, NULL),
    (211, NULL, 5, NULL, 0, 1, NULL, NULL),
    (212, NULL, 5, NULL, 0, 1, NULL, NULL),
    (213, NULL, 5, NULL, 0, 1, NULL, NULL),
    (214, NULL, 5, NULL, 0, 1, NULL, NULL),
    (221, NULL, 5, NULL, 0, 1, NULL, NULL),
    (222, NULL, 5, NULL, 0, 1, NULL, NULL),
    (231, NULL, 4, NULL, 0, 1, NULL, NULL);

INSERT INTO cnt_article_content (article_id, lang_id, version, published, title, description, keywords, code_tag, url_rewrite, xml_content) VALUES
    (1, 1, 1, TRUE, 'Bien choisir sa robe d''été', 'Coupes, matières et couleurs.', 'robe, été', NULL, '/bien-choisir-sa-robe.a.html', '<texte><chapo>Une robe d''été se choisit d''abord pour sa matière.</chapo><paragraphe>Le lin et le coton laissent respirer la peau.</paragraphe><paragraphe>Les coupes évasées conviennent à toutes les silhouettes.</paragraphe></texte>'),
    (1, 1, 2, FALSE, 'Brouillon : choisir sa robe', 'Version en cours de rédaction.', 'robe', NULL, '/bien-choisir-sa-robe.a.html', '<texte><chapo>Brouillon.</chapo><paragraphe>Texte à relire.</paragraphe></texte>'),
    (1, 2, 1, TRUE, 'Choosing a summer dress', 'Cuts, fabrics and colours.', 'dress, summer', NULL, '/en/choosing-a-summer-dress.a.html', '<texte><chapo>A summer dress is chosen first for its fabric.</chapo><paragraphe>Linen and cotton let the skin breathe.</paragraphe><paragraphe>Flared cuts suit every figure.</paragraphe></texte>'),
    (2, 1, 1, TRUE, 'Entretenir ses chemises', 'Lavage et repassage.', 'chemise, entretien', NULL, '/entretenir-ses-chemises.a.html', '<texte><chapo>Une chemise bien entretenue dure des années.</chapo><paragraphe>Lavez à 30 degrés, sur l''envers.</paragraphe><paragraphe>Repassez encore humide.</paragraphe></texte>'),
    (2, 2, 1, TRUE, 'Caring for your shirts', 'Washing and ironing.', 'shirt, care', NULL, '/en/caring-for-your-shirts.a.html', '<texte><chapo>A well cared-for shirt lasts for years.</chapo><paragraphe>Wash at 30 degrees, inside out.</paragraphe><paragraphe>Iron while still damp.</paragraphe></texte>'),
    (3, 1, 1, TRUE, 'Les tendances de 2099', 'À paraître.', 'tendances', NULL, '/tendances-2099.a.html', '<texte><chapo>Bientôt.</chapo><paragraphe>À paraître.</paragraphe></texte>'),
    (4, 1, 1, TRUE, 'Trouver sa taille', 'Le tableau des tailles.', 'taille', NULL, '/trouver-sa-taille.a.html', '<texte><chapo>Mesurez votre tour de poitrine et de taille.</chapo><paragraphe>S : 84 à 88 cm.</paragraphe><paragraphe>M : 88 à 92 cm.</paragraphe></texte>'),
    (201, 1, 1, TRUE, 'Les soldes d''été', NULL, NULL, NULL, NULL, '<animation><titre>Les soldes d''été</titre><texte>Jusqu''à -50 % sur les robes.</texte><image>animations/soldes-ete.jpg</image><lien>catalogEntryList.html?categoryId=11</lien><libelleLien>Voir les robes</libelleLien></animation>'),
    (201, 2, 1, TRUE, 'Summer sale', NULL, NULL, NULL, NULL, '<animation><titre>Summer sale</titre><texte>Up to 50 % off dresses.</texte><image>animations/summer-sale.jpg</image><lien>catalogEntryList.html?categoryId=11</lien><libelleLien>See the dresses</libelleLien></animation>'),
    (202, 1, 1, TRUE, 'Nouvelle collection', NULL, NULL, NULL, NULL, '<animation><titre>Nouvelle collection</titre><texte>La collection femme est arrivée.</texte><image>animations/nouvelle-collection.jpg</image><lien>catalogEntryList.html?categoryId=10</lien><libelleLien>Découvrir</libelleLien></animation>'),
    (202, 2, 1, TRUE, 'New collection', NULL, NULL, NULL, NULL, '<animation><titre>New collection</titre><texte>The women''s collection is here.</texte><image>animations/new-collection.jpg</image><lien>catalogEntryList.html?categoryId=10</lien><libelleLien>Discover</libelleLien></animation>'),
    (203, 1, 1, TRUE, 'Noël 2021', NULL, NULL, NULL, NULL, '<animation><titre>Noël 2021</titre><texte>Les cadeaux de Noël.</texte><image>animations/noel-2021.jpg</image><lien>catalogEntryList.html?categoryId=10</lien><libelleLien>Offrir</libelleLien></animation>'),
    (211, 1, 1, TRUE, 'Livraison offerte', NULL, NULL, NULL, NULL, '<animation><titre>Livraison offerte</titre><texte>Dès 50 € d''achat.</texte><image>animations/livraison.jpg</image><lien>content.html?action=getPageContent&amp;categoryId=2</lien><libelleLien>En savoir plus</libelleLien></animation>'),
    (211, 2, 1, TRUE, 'Free delivery', NULL, NULL, NULL, NULL, '<animation><titre>Free delivery</titre><texte>From 50 € of purchase.</texte><image>animations/delivery.jpg</image><lien>content.html?action=getPageContent&amp;categoryId=2</lien><libelleLien>Learn more</libelleLien></animation>'),
    (212, 1, 1, TRUE, 'La robe Lina', NULL, NULL, NULL, NULL, '<animation><titre>La robe Lina</titre><texte>Notre robe de l''été.</texte><image>animations/robe-lina.jpg</image><lien>catalogEntry.html?ceId=100</lien><libelleLien>Voir la robe</libelleLien></animation>'),
    (212, 2, 1, TRUE, 'The Lina dress', NULL, NULL, NULL, NULL, '<animation><titre>The Lina dress</titre><texte>Our dress of the summer.</texte><image>animations/lina-dress.jpg</image><lien>catalogEntry.html?ceId=100</lien><libelleLien>See the dress</libelleLien></animation>'),
    (213, 1, 1, TRUE, 'Guide des tailles', NULL, NULL, NULL, NULL, '<animation><titre>Guide des tailles</titre><texte>Trouvez votre taille.</texte><image>animations/tailles.jpg</image><lien>content.html?action=getPageContent&amp;articleId=4</lien><libelleLien>Le guide</libelleLien></animation>'),
    (213, 2, 1, TRUE, 'Size guide', NULL, NULL, NULL, NULL, '<animation><titre>Size guide</titre><texte>Find your size.</texte><image>animations/sizes.jpg</image><lien>content.html?action=getPageContent&amp;articleId=4</lien><libelleLien>The guide</libelleLien></animation>'),
    (214, 1, 1, TRUE, 'Ventes privées', NULL, NULL, NULL, NULL, '<animation><titre>Ventes privées</titre><texte>Réservées à nos clientes.</texte><image>animations/ventes-privees.jpg</image><lien>catalogEntryList.html?categoryId=10</lien><libelleLien>J''en profite</libelleLien></animation>'),
    (221, 1, 1, TRUE, 'Les robes', NULL, NULL, NULL, NULL, '<animation><titre>Les robes</titre><texte>Robes d''été et de soirée.</texte><image>animations/robes.jpg</image><lien>catalogEntryList.html?categoryId=11</lien><libelleLien>Les robes</libelleLien></animation>'),
    (221, 2, 1, TRUE, 'Dresses', NULL, NULL, NULL, NULL, '<animation><titre>Dresses</titre><texte>Summer and evening dresses.</texte><image>animations/dresses.jpg</image><lien>catalogEntryList.html?categoryId=11</lien><libelleLien>Dresses</libelleLien></animation>'),
    (222, 1, 1, TRUE, 'Les chemises', NULL, NULL, NULL, NULL, '<animation><titre>Les chemises</titre><texte>La chemise Oscar et les autres.</texte><image>animations/chemises.jpg</image><lien>catalogEntryList.html?categoryId=21</lien><libelleLien>Les chemises</libelleLien></animation>'),
    (222, 2, 1, TRUE, 'Shirts', NULL, NULL, NULL, NULL, '<animation><titre>Shirts</titre><texte>The Oscar shirt and the others.</texte><image>animations/shirts.jpg</image><lien>catalogEntryList.html?categoryId=21</lien><libelleLien>Shirts</libelleLien></animation>'),
    (231, 1, 1, TRUE, 'Soldes', NULL, NULL, NULL, NULL, '<animation><titre>Soldes</titre><texte>Jusqu''à -50 % dans cette rubrique.</texte><image>animations/soldes-liste.jpg</image><lien>catalogEntryList.html?categoryId=10</lien><libelleLien>Voir</libelleLien></animation>'),
    (231, 2, 1, TRUE, 'Sale', NULL, NULL, NULL, NULL, '<animation><titre>Sale</titre><texte>Up to 50 % off in this category.</texte><image>animations/sale-list.jpg</image><lien>catalogEntryList.html?categoryId=10</lien><libelleLien>See</libelleLien></animation>');

-- EMS slots of store 1 and their animations: 203 ended in 2021, 214 has French content only.
INSERT INTO cnt_ems (ems_id, store_id, name, page_type_id, position) VALUES
    (1, 1, 'HOME_DIAPORAMA', 2, 0),
    (2, 1, 'HOME_DROITE', 2, 1),
    (3, 1, 'HOME_BAS', 2, 2),
    (4, 1, 'LISTE_HAUT', 3, 0),
    (5, 1, 'PRODUIT_HAUT', 4, 0);
INSERT INTO cnt_animation (animation_id, ems_id, name, active, position, start_date, end_date) VALUES
    (201, 1, 'soldes-ete', TRUE, 1, TIMESTAMP '2020-01-01 00:00:00', NULL),
    (202, 1, 'nouvelle-collection', TRUE, 2, NULL, NULL),
    (203, 1, 'noel-2021', TRUE, 3, TIMESTAMP '2021-12-01 00:00:00', TIMESTAMP '2021-12-31 23:59:59'),
    (211, 2, 'livraison-offerte', TRUE, 1, NULL, NULL),
    (212, 2, 'robe-lina', TRUE, 2, NULL, NULL),
    (213, 2, 'guide-tailles', TRUE, 3, NULL, NULL),
    (214, 2, 'ventes-privees', TRUE, 4, NULL, NULL),
    (221, 3, 'robes', TRUE, 1, NULL, NULL),
    (222, 3, 'chemises', TRUE, 2, NULL, NULL),
    (231, 4, 'soldes-liste', TRUE, 1, NULL, NULL);
