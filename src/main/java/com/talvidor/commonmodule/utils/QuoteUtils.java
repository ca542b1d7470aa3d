package com.talvidor.commonmodule.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.resource.R;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Which price an order form or a quote header should use: during pre-market (quote status "F")
 * and after-hours (status "A") trading the extended-hours price (pPrice) is the live one, and the
 * header shows a status label and the time of the last extended-hours trade.
 */
public final class QuoteUtils {

    /** Quote status of the pre-market session. */
    public static final String STATUS_PRE_MARKET = "F";
    /** Quote status of the after-hours session. */
    public static final String STATUS_AFTER_HOURS = "A";

    private QuoteUtils() {
    }

    /**
     * The price choice for one quote. The flags all say the same thing, "the quote is in an
     * extended-hours session and has an extended-hours price"; the screens read it under
     * different names.
     */
    public static class OrderSettings {
        public boolean usePrePostPrice;
        public boolean isExtendedHours;
        public boolean extendedHours;
        public boolean usePrePrice;
        public boolean usePPrice;
        public boolean preferPrePrice;
        public boolean showPrePost;
        public boolean showPPrice;
        public boolean showPrePostPrice;
        public boolean isPrePost;
        /** Whether the extended session's real-time price (pPrice) is used, as the order bar reads it. */
        public boolean useRealTime;
        /** Session label ("Pre-market" / "After hours"); empty in regular hours. */
        public String label = "";
        public String statusText = "";
        public String prePostLabel = "";
        /** Time of the quote's last trade, "MM/dd HH:mm" in the quote's time zone; empty when unknown. */
        public String dateText = "";
        /** The price to use: pPrice in an extended session, else price. */
        public String price;
        /** The quote status ("F", "A", or the regular statuses). */
        public String status;

        void setPrePost(boolean prePost) {
            usePrePostPrice = prePost;
            isExtendedHours = prePost;
            extendedHours = prePost;
            usePrePrice = prePost;
            usePPrice = prePost;
            preferPrePrice = prePost;
            showPrePost = prePost;
            showPPrice = prePost;
            showPrePostPrice = prePost;
            isPrePost = prePost;
            useRealTime = prePost;
        }

        void setLabel(String text) {
            label = text;
            statusText = text;
            prePostLabel = text;
        }
    }

    /** The same choice, as the quote header reads it. */
    public static class PrePostStatus extends OrderSettings {
    }

    /**
     * @param regionId the ticker's region id as text; extended sessions are a US (region 6)
     *                 feature, but a quote carrying status F/A is trusted for any region
     */
    public static OrderSettings getOrderSettings(Context context, TickerQuote quote, String regionId) {
        OrderSettings settings = new OrderSettings();
        fill(settings, context, quote);
        return settings;
    }

    public static OrderSettings buildOrderSettings(Context context, TickerQuote quote, String regionId) {
        return getOrderSettings(context, quote, regionId);
    }

    public static OrderSettings getPriceConfig(Context context, TickerQuote quote, String regionId) {
        return getOrderSettings(context, quote, regionId);
    }

    public static OrderSettings getPriceStatus(Context context, TickerQuote quote, String regionId) {
        return getOrderSettings(context, quote, regionId);
    }

    public static PrePostStatus getPrePostStatus(Context context, TickerQuote quote, String regionId) {
        PrePostStatus status = new PrePostStatus();
        fill(status, context, quote);
        return status;
    }

    /** Whether the quote is in an extended-hours session with an extended-hours price. */
    public static boolean isPrePost(TickerQuote quote) {
        if (quote == null) {
            return false;
        }
        String status = quote.getStatus();
        boolean extended = STATUS_PRE_MARKET.equals(status) || STATUS_AFTER_HOURS.equals(status);
        return extended && !TextUtils.isEmpty(quote.getpPrice()) && !"--".equals(quote.getpPrice());
    }

    private static void fill(OrderSettings settings, Context context, TickerQuote quote) {
        if (quote == null) {
            return;
        }
        boolean prePost = isPrePost(quote);
        settings.setPrePost(prePost);
        settings.status = quote.getStatus();
        settings.price = prePost ? quote.getpPrice() : quote.getPrice();
        if (prePost && context != null) {
            int res = STATUS_PRE_MARKET.equals(quote.getStatus()) ? R.string.GGXQ_SY_Status_213_1008
                    : R.string.GGXQ_SY_Status_213_1009;
            settings.setLabel(context.getString(res));
        }
        if (quote.getTradeTime() != null) {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm", Locale.US);
            if (!TextUtils.isEmpty(quote.getTimeZone())) {
                format.setTimeZone(TimeZone.getTimeZone(quote.getTimeZone()));
            }
            settings.dateText = format.format(quote.getTradeTime());
        }
    }

    /** Drops empty levels from a depth (bid/ask) list, in place. */
    public static <T> void prepareDepthList(List<T> levels) {
        if (levels == null) {
            return;
        }
        Iterator<T> it = levels.iterator();
        while (it.hasNext()) {
            if (it.next() == null) {
                it.remove();
            }
        }
    }
}
