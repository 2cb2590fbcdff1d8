-- Delivery calendars (003_calendar): a calendar counts its delay in one unit (1 day, 2 half-day, 3 hour,
-- 4 minute) and rounds the start by a precision (1 truncate, 2 keep, 3 next day past noon); its sub-calendars
-- hold the working hours of each weekday (day_id as Calendar.DAY_OF_WEEK: 1 Sunday .. 7 Saturday);
-- unavailabilities (public holidays...) are taken out of them.

CREATE TABLE cal_calendar (
    calendar_id     BIGINT PRIMARY KEY,
    label           VARCHAR(100),
    id_biz          VARCHAR(50),
    precision_id    INT NOT NULL,
    unit_id         INT NOT NULL
);

CREATE TABLE cal_sub_calendar (
    sub_calendar_id BIGINT PRIMARY KEY,
    calendar_id     BIGINT NOT NULL,
    label           VARCHAR(100),
    start_date_time TIMESTAMP NOT NULL,
    end_date_time   TIMESTAMP NOT NULL
);

CREATE TABLE cal_schedule (
    schedule_id     BIGINT PRIMARY KEY,
    sub_calendar_id BIGINT NOT NULL,
    day_id          INT NOT NULL,
    begin_hour      INT NOT NULL,
    begin_minute    INT NOT NULL,
    end_hour        INT NOT NULL,
    end_minute      INT NOT NULL
);

CREATE TABLE cal_unavailable (
    unavailable_id  BIGINT PRIMARY KEY,
    calendar_id     BIGINT NOT NULL,
    label           VARCHAR(100),
    start_date_time TIMESTAMP NOT NULL,
    end_date_time   TIMESTAMP NOT NULL
);
