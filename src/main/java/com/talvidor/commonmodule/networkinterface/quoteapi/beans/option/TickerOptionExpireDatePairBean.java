package com.talvidor.commonmodule.networkinterface.quoteapi.beans.option;

import com.talvidor.commonmodule.utils.DateUtils2;

import java.io.Serializable;

/**
 * The expiration (from) a group of the option chain belongs to; calendar and diagonal groups pair
 * it with a later one (to). Symbol, days and AM flag are the front expiration's.
 */
public class TickerOptionExpireDatePairBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private TickerOptionExpireDateBean from;
    private TickerOptionExpireDateBean to;

    public TickerOptionExpireDatePairBean() {
    }

    public TickerOptionExpireDatePairBean(TickerOptionExpireDateBean from, TickerOptionExpireDateBean to) {
        this.from = from;
        this.to = to;
    }

    public TickerOptionExpireDateBean getFrom() {
        return from;
    }

    public TickerOptionExpireDateBean getTo() {
        return to;
    }

    public String getUnSymbol() {
        return from != null ? from.getUnSymbol() : null;
    }

    public String getDays() {
        return from != null ? from.getDays() : null;
    }

    public String getQuoteMultiplier() {
        return from != null ? from.getQuoteMultiplier() : null;
    }

    /**
     * AM-settled front expiration (expiration type "1").
     */
    public boolean isAM() {
        return from != null && "1".equals(from.getExpirationType());
    }

    /**
     * Same form as TickerOptionBean.getExpireDateKey of a contract of the front expiration:
     * date, symbol, multiplier and weekly flag joined.
     */
    public String getKey() {
        if (from == null) {
            return null;
        }
        return String.format("%s%s%s%s", from.getDate(), from.getUnSymbol(), from.getQuoteMultiplier(), from.getWeekly());
    }

    /**
     * The date the chain is requested by: the front expiration's.
     */
    public String getExpireDataRequestKey() {
        return from != null ? from.getDate() : null;
    }

    /**
     * The shown dates, weekly ones marked "(W)"; a pair's two dates are joined by separator.
     */
    public String getExpireDataStr(String separator) {
        String text = formatExpireDate(from);
        if (to != null) {
            text = text + separator + formatExpireDate(to);
        }
        return text;
    }

    /**
     * The dates as tracking reports them, a pair's joined by a comma.
     */
    public String getReportExpireData() {
        String text = from != null ? from.getDate() : "";
        if (to != null) {
            text = text + "," + to.getDate();
        }
        return text;
    }

    private static String formatExpireDate(TickerOptionExpireDateBean date) {
        if (date == null) {
            return "";
        }
        String text = DateUtils2.formatDate(date.getDate());
        return "1".equals(date.getWeekly()) ? text + "(W)" : text;
    }
}
