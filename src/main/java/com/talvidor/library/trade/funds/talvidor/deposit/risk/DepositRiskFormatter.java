package com.talvidor.library.trade.funds.talvidor.deposit.risk;

import android.text.TextUtils;

import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.DateUtils2;
import com.talvidor.library.trade.util.TradeHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shows the times of a transfer (created, updated, available, estimated arrival) in the time zone
 * of the broker that holds the account, and picks the icon of a deposit risk tip. The server
 * sends times as epoch milliseconds or as "yyyy-MM-dd HH:mm:ss"; text in any other form is shown
 * as it came.
 */
public final class DepositRiskFormatter {

    private static final String[] PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    private DepositRiskFormatter() {
    }

    private static String timeZoneOf(int brokerId) {
        if (TradeHelper.isSingaporeBrokerId(brokerId)) {
            return "Asia/Singapore";
        }
        if (TradeHelper.isAuBrokerIdSet(brokerId)) {
            return "Australia/Sydney";
        }
        return "America/New_York";
    }

    private static Date parse(String time, TimeZone zone) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        if (TextUtils.isDigitsOnly(time)) {
            return new Date(Long.parseLong(time));
        }
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat parser = new SimpleDateFormat(pattern, Locale.ENGLISH);
                parser.setTimeZone(zone);
                return parser.parse(time);
            } catch (ParseException ignore) {
                // try the next form
            }
        }
        return null;
    }

    private static String format(String time, int brokerId, int pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date = parse(time, TimeZone.getTimeZone(timeZoneOf(brokerId)));
        return date == null ? time : DateUtils2.formatDateWithPattern(date, pattern, timeZoneOf(brokerId));
    }

    /**
     * Date and time, e.g. for when a transfer was created or updated.
     */
    public static String formatTime(String time, int brokerId) {
        return format(time, brokerId, 4);
    }

    public static String format(String time, int brokerId) {
        return formatTime(time, brokerId);
    }

    /**
     * The date alone, as the transfer lists show it.
     */
    public static String formatDate(String time, int brokerId) {
        return format(time, brokerId, 3);
    }

    public static String formatArrivalTime(String arrivalTime, int brokerId) {
        return formatDate(arrivalTime, brokerId);
    }

    /**
     * The warning icon for a risk tip that has a code, else null (the row keeps its own image).
     */
    public static Integer getIconRes(String code) {
        return TextUtils.isEmpty(code) ? null : R.drawable.ic_risk;
    }
}
