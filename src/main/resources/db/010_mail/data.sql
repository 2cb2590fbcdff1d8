-- Mails of store 1: the sender, and for each mail type its model, XSL template and translated contents.
-- Mail type 2: the new password of a customer who forgot his (ForgotPasswordController), sent at once.
INSERT INTO mail_sender (sender_id, alias, address_mail) VALUES (1, 'Lorvavo', 'service-client@lorvavo.example');

INSERT INTO mail_template (template_id, label, xsl) VALUES (1, 'Nouveau mot de passe',
'<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/fusion">
    <html>
      <body>
        <h1><xsl:value-of select="contenu/titre"/></h1>
        <p><xsl:value-of select="contenu/intro"/></p>
        <p><xsl:value-of select="contenu/texte"/></p>
        <p><xsl:value-of select="contenu/libelleLogin"/> : <b><xsl:value-of select="parameters/parameter[key=''login'']/value"/></b></p>
        <p><xsl:value-of select="contenu/libellePassword"/> : <b><xsl:value-of select="parameters/parameter[key=''password'']/value"/></b></p>
        <p><xsl:value-of select="contenu/signature"/></p>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>');

INSERT INTO mail_modele (modele_id, store_id, mail_type_id, label, template_id, sender_id, priority) VALUES
    (1, 1, 2, 'Nouveau mot de passe', 1, 1, 1);

INSERT INTO mail_translated_content (modele_id, lang_id, subject, content_xml) VALUES
    (1, 1, 'Votre nouveau mot de passe Lorvavo',
     '<contenu><titre>Votre nouveau mot de passe</titre><intro>Bonjour,</intro><texte>Vous avez demandé un nouveau mot de passe. Voici vos nouveaux codes d''accès à votre compte :</texte><libelleLogin>Identifiant</libelleLogin><libellePassword>Mot de passe</libellePassword><signature>L''équipe Lorvavo</signature></contenu>'),
    (1, 2, 'Your new Lorvavo password',
     '<contenu><titre>Your new password</titre><intro>Hello,</intro><texte>You asked for a new password. Here are your new access codes:</texte><libelleLogin>Login</libelleLogin><libellePassword>Password</libellePassword><signature>The Lorvavo team</signature></contenu>');
