-- Payment instances of store 1: PayPal, a card host and the card typed in the shop (SIPS), through the stand-ins
-- the shop serves under /stubs/ (README); the addresses below are paths of the shop's own site. The payment page
-- draws one order id per host form, and only the last form's id is the order saved: so PayPal (found back by its
-- token) comes first and one card host only is active, CIC; Cyberplus is ready to take its place (active flags).
-- The answers of the hosts are read with a cart amount of 0, so an external instance takes no minimum amount.
-- SIPS draws its order id when the card is authorised; its office server, SIPS_OFFICE_URL, is the setting
-- sips.office.url, stored at start (spring/context-017_sips.xml).
INSERT INTO pay_instance (payment_instance_id, store_id, code_payment_biz, solution_name, bean_service, min_amount,
    max_amount, active, internal_solution, sort_order) VALUES
    (1, 1, 'PAYPAL', 'PAYPAL', 'paypalPaymentService', NULL, NULL, TRUE, FALSE, 1),
    (2, 1, 'CIC', 'CIC', 'cicPaymentService', NULL, NULL, TRUE, FALSE, 2),
    (3, 1, 'CYBERPLUS', 'CYBERPLUS', 'cyberplusPaymentService', NULL, NULL, FALSE, FALSE, 3),
    (4, 1, 'SIPS', 'SIPS', 'sipsPaymentService', NULL, NULL, TRUE, TRUE, 4);

INSERT INTO pay_instance_description (payment_instance_id, lang_id, wording) VALUES
    (1, 1, 'PayPal'), (1, 2, 'PayPal'),
    (2, 1, 'Carte bancaire (paiement sécurisé CIC)'), (2, 2, 'Credit card (CIC secure payment)'),
    (3, 1, 'Carte bancaire (paiement sécurisé Cyberplus)'), (3, 2, 'Credit card (Cyberplus secure payment)'),
    (4, 1, 'Carte bancaire'), (4, 2, 'Credit card');

INSERT INTO pay_instance_param (payment_instance_id, param_key, value_test, value_prod) VALUES
    (1, 'PAYPAL_USERNAME', 'lorvavo_api1.example.com', 'lorvavo_api1.example.com'),
    (1, 'PAYPAL_PASSWORD', 'LRVV8Q2Z6N', 'LRVV8Q2Z6N'),
    (1, 'PAYPAL_SIGNATURE', 'AFcWxV21C7fd0v3bYYYRCpSSRl31A7yDhhsPUU2XhtMoZXsWHFxu-RWy', 'AFcWxV21C7fd0v3bYYYRCpSSRl31A7yDhhsPUU2XhtMoZXsWHFxu-RWy'),
    (1, 'PAYPAL_ENVIRONMENT', 'sandbox', 'live'),
    (1, 'PAYPAL_VERSION', '63.0', '63.0'),
    (1, 'PAYPAL_DEVISE', 'EUR', 'EUR'),
    (1, 'PAYPAL_PAYMENT_ACTION', 'Authorization', 'Authorization'),
    (1, 'PAYPAL_URL', '/stubs/paypal/webscr', '/stubs/paypal/webscr'),
    (1, 'PAYPAL_RETURN_URL', '/secure/tunnel/paymentResponse.html', '/secure/tunnel/paymentResponse.html'),
    (1, 'PAYPAL_CANCEL_URL', '/secure/orders.html', '/secure/orders.html'),
    (2, 'TPE', '0000001', '0000001'),
    (2, 'version', '3.0', '3.0'),
    (2, 'societe', 'lorvavo', 'lorvavo'),
    (2, 'lgue', 'FR', 'FR'),
    (2, 'CIC_DEVISE', 'EUR', 'EUR'),
    (2, 'CIC_MERCHANT_KEY', '0123456789ABCDEF0123456789ABCDEF01234567', '0123456789ABCDEF0123456789ABCDEF01234567'),
    (2, 'url_banque', '/stubs/cic/paiement.cgi', '/stubs/cic/paiement.cgi'),
    (2, 'url_retour', '/secure/tunnel/paymentResponse.html?instancePaymentBiz=CIC', '/secure/tunnel/paymentResponse.html?instancePaymentBiz=CIC'),
    (2, 'url_retour_ok', '/secure/tunnel/acknowledgment.html', '/secure/tunnel/acknowledgment.html'),
    (2, 'url_retour_err', '/secure/tunnel/acknowledgment.html', '/secure/tunnel/acknowledgment.html'),
    (3, 'VADS_SITE_ID', '12345678', '12345678'),
    (3, 'VADS_CTX_MODE', 'TEST', 'PRODUCTION'),
    (3, 'VADS_CURRENCY', '978', '978'),
    (3, 'VADS_VERSION', 'V2', 'V2'),
    (3, 'VADS_RETURN_MODE', 'GET', 'GET'),
    (3, 'VADS_CERTIFICATE', '1122334455667788', '1122334455667788'),
    (3, 'VADS_URL_SERVICE', '/stubs/cyberplus/vads-payment/', '/stubs/cyberplus/vads-payment/'),
    (3, 'VADS_URL_SUCCESS', '/secure/tunnel/acknowledgment.html', '/secure/tunnel/acknowledgment.html'),
    (3, 'VADS_URL_ERROR', '/secure/orders.html', '/secure/orders.html'),
    (3, 'VADS_URL_CANCEL', '/secure/orders.html', '/secure/orders.html'),
    (3, 'VADS_REDIRECT_SUCCESS_TIMEOUT', '5', '5'),
    (3, 'VADS_REDIRECT_SUCCESS_MESSAGE', 'Retour a la boutique', 'Retour a la boutique'),
    (3, 'VADS_REDIRECT_ERROR_TIMEOUT', '5', '5'),
    (3, 'VADS_REDIRECT_ERROR_MESSAGE', 'Retour a la boutique', 'Retour a la boutique'),
    (4, 'SIPS_MERCHANT_ID', '011223344551111', '011223344551111'),
    (4, 'SIPS_CURRENCY_CODE', '978', '978');
