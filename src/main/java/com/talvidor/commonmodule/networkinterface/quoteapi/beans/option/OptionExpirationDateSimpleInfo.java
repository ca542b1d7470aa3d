package com.talvidor.commonmodule.networkinterface.quoteapi.beans.option;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * One expiration date of an underlying's option chain, as listed by api/quote/option/query/exeDates
 * and as built from a leg (OptionStrategyManager). Two infos are equal when they name the same
 * date of the same underlying; they are used as map keys for the date's strike list.
 */
public class OptionExpirationDateSimpleInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Expiration date, yyyy-MM-dd. */
    public String expireDate;
    /** Underlying symbol. */
    public String unSymbol;
    /** Underlying ticker id. */
    public String tickerId;
    /** Days left until expiration; negative when unknown. */
    public int days = -1;
    /** Weekly-series flag from the quote (1 when unknown). */
    public int weekly = 1;
    /** Expiration type; "1" marks a special (e.g. end-of-month) series. */
    public String expirationType;
    /** The date as order forms send it (yyyyMMdd or as the server gives it). */
    public String orderExpireDateStr;

    public OptionExpirationDateSimpleInfo() {
    }

    public OptionExpirationDateSimpleInfo(String expireDate, String unSymbol) {
        this.expireDate = expireDate;
        this.unSymbol = unSymbol;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getUnSymbol() {
        return unSymbol;
    }

    public void setUnSymbol(String unSymbol) {
        this.unSymbol = unSymbol;
    }

    public int getDays() {
        return days;
    }

    /** True for a weekly series. */
    public boolean isWeekly() {
        return weekly == 1;
    }

    public String getExpirationType() {
        return expirationType;
    }

    public String getOrderExpireDateStr() {
        return !TextUtils.isEmpty(orderExpireDateStr) ? orderExpireDateStr
                : expireDate == null ? null : expireDate.replace("-", "");
    }

    /** Key used by the option screens' maps: date, then underlying symbol. */
    public String getKey() {
        return expireDate + "_" + unSymbol;
    }

    /**
     * Text of the date in lists: the date, the days left in brackets when known, then the
     * exchange's time-zone description when given ("2024-01-19 (5D) EST").
     */
    public String getListShowStr(String timeZoneDesc) {
        StringBuilder sb = new StringBuilder(expireDate == null ? "" : expireDate);
        if (days >= 0) {
            sb.append(" (").append(days).append("D)");
        }
        if (!TextUtils.isEmpty(timeZoneDesc)) {
            sb.append(' ').append(timeZoneDesc);
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OptionExpirationDateSimpleInfo)) {
            return false;
        }
        OptionExpirationDateSimpleInfo other = (OptionExpirationDateSimpleInfo) o;
        return Objects.equals(expireDate, other.expireDate) && Objects.equals(unSymbol, other.unSymbol);
    }

    @Override
    public int hashCode() {
        return Objects.hash(expireDate, unSymbol);
    }

    @Override
    public String toString() {
        return "OptionExpirationDateSimpleInfo{" + expireDate + ", " + unSymbol + ", days=" + days + '}';
    }
}
