package com.talvidor.commonmodule.datepick.type;

/**
 * What a date picker shows, in Chinese-style (year first, CN_) or English-style (EN_) column
 * order: a date, a time, a date and time, a month, or (EN_WEEK) a week.
 */
public enum DatePickType {
    CN_DATE,
    CN_TIME,
    CN_DATE_TIME,
    CN_MONTH,
    EN_DATE,
    EN_TIME,
    EN_DATE_TIME,
    EN_MONTH,
    EN_WEEK;

    public boolean isEnglish() {
        return name().startsWith("EN_");
    }

    public boolean hasDate() {
        return this != CN_TIME && this != EN_TIME;
    }

    public boolean hasTime() {
        return this == CN_TIME || this == EN_TIME || this == CN_DATE_TIME || this == EN_DATE_TIME;
    }
}
