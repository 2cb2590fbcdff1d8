-- Calendar 1, the one the delivery step reads (TunnelDeliveryAction): delays in days, an order after
-- noon counts from the next day. Week days 8:00-12:00 and 13:30-17:30, Saturday morning 9:00-12:00.
INSERT INTO cal_calendar (calendar_id, label, id_biz, precision_id, unit_id) VALUES
    (1, 'Livraison', 'DELIVERY', 3, 1);
INSERT INTO cal_sub_calendar (sub_calendar_id, calendar_id, label, start_date_time, end_date_time) VALUES
    (1, 1, 'Horaires entrepot', TIMESTAMP '2020-01-01 00:00:00', TIMESTAMP '2100-01-01 00:00:00');
INSERT INTO cal_schedule (schedule_id, sub_calendar_id, day_id, begin_hour, begin_minute, end_hour, end_minute) VALUES
    (1, 1, 2, 8, 0, 12, 0), (2, 1, 2, 13, 30, 17, 30),
    (3, 1, 3, 8, 0, 12, 0), (4, 1, 3, 13, 30, 17, 30),
    (5, 1, 4, 8, 0, 12, 0), (6, 1, 4, 13, 30, 17, 30),
    (7, 1, 5, 8, 0, 12, 0), (8, 1, 5, 13, 30, 17, 30),
    (9, 1, 6, 8, 0, 12, 0), (10, 1, 6, 13, 30, 17, 30),
    (11, 1, 7, 9, 0, 12, 0);
-- Public holidays.
INSERT INTO cal_unavailable (unavailable_id, calendar_id, label, start_date_time, end_date_time) VALUES
    (1, 1, 'Noel', TIMESTAMP '2026-12-25 00:00:00', TIMESTAMP '2026-12-25 23:59:00'),
    (2, 1, 'Jour de l''an', TIMESTAMP '2027-01-01 00:00:00', TIMESTAMP '2027-01-01 23:59:00'),
    (3, 1, 'Lundi de Paques', TIMESTAMP '2027-03-29 00:00:00', TIMESTAMP '2027-03-29 23:59:00'),
    (4, 1, 'Fete du travail', TIMESTAMP '2027-05-01 00:00:00', TIMESTAMP '2027-05-01 23:59:00'),
    (5, 1, 'Victoire 1945', TIMESTAMP '2027-05-08 00:00:00', TIMESTAMP '2027-05-08 23:59:00'),
    (6, 1, 'Ascension', TIMESTAMP '2027-05-06 00:00:00', TIMESTAMP '2027-05-06 23:59:00'),
    (7, 1, 'Fete nationale', TIMESTAMP '2027-07-14 00:00:00', TIMESTAMP '2027-07-14 23:59:00'),
    (8, 1, 'Assomption', TIMESTAMP '2027-08-15 00:00:00', TIMESTAMP '2027-08-15 23:59:00'),
    (9, 1, 'Toussaint', TIMESTAMP '2027-11-01 00:00:00', TIMESTAMP '2027-11-01 23:59:00'),
    (10, 1, 'Armistice', TIMESTAMP '2027-11-11 00:00:00', TIMESTAMP '2027-11-11 23:59:00'),
    (11, 1, 'Noel', TIMESTAMP '2027-12-25 00:00:00', TIMESTAMP '2027-12-25 23:59:00');
