/*
 * Formats IPO order status text. A status that is exactly an HKT timestamp is shortened, and a
 * bracketed hint is appended that is either a countdown to endTime or built from progress. The
 * count in that hint is then coloured with a theme colour.
 */
package com.talvidor.commonmodule.trade.tickerapi.text;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IpoStatusFormatter {

    /**
     * True for anything but exactly IPO, including null.
     */
    public static boolean isNotIpo(String systemid) {
        return !"IPO".equals(systemid);
    }

    /**
     * Progress below 1 gives an empty hint, with no brackets.
     */
    private static String buildIpoHint(Context context, String progress) {
        if (NumberUtils.parseDouble(progress) < 1) return "";
        return "(" + context.getString(R.string.HK_IPO_Order_1074, progress) + ")";
    }

    public static SpannableString buildStatusText(Context context,
                                                  String status,
                                                  String progress,
                                                  long endTime) {
        return buildStatusTextStyled(context, status, progress, endTime, false);
    }

    public static SpannableString buildStatusTextStyled(Context context,
                                                        String status,
                                                        String progress,
                                                        long endTime,
                                                        boolean forceTwoLine) {
        String statusRaw = status == null ? "" : status;
        // A full HKT timestamp is shortened by dropping the year and the seconds
        if (DeviceUtils.isYearFirstDateFormat()) {
            Pattern patternPc = Pattern.compile("[0-9]{4}/[0-9]{2}/[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2} HKT");
            Matcher m = patternPc.matcher(statusRaw);
            // Rewritten only when the timestamp is the whole string. yyyy/MM/dd HH:mm:ss HKT
            // becomes MM/dd HH:mm HKT via substring(5,16) plus substring(19).
            if (m.find() && m.start() == 0 && m.end() == statusRaw.length()) {
                statusRaw = statusRaw.substring(5, 16) + statusRaw.substring(19);
            }
        } else {
            Pattern patternMobile = Pattern.compile("[0-9]{2}/[0-9]{2}/[0-9]{4} [0-9]{2}:[0-9]{2}:[0-9]{2} HKT");
            Matcher m = patternMobile.matcher(statusRaw);
            if (m.find() && m.start() == 0 && m.end() == statusRaw.length()) {
                // dd/MM/yyyy HH:mm:ss HKT becomes dd/MM HH:mm HKT.
                statusRaw = statusRaw.substring(0, 5) + statusRaw.substring(10, 16) + statusRaw.substring(19);
            }
        }
        String statusText;
        String progressResolved = progress;
        String basePattern = forceTwoLine ? "%s\n%s" : "%s %s";
        // The countdown applies only while progress is below 1 and endTime is still ahead.
        // progressResolved then holds the count, so the highlight targets it.
        if (NumberUtils.parseDouble(progress) < 1 && endTime > System.currentTimeMillis()) {
            // The clock is read again here, so the gap can already be zero. The clamp then yields
            // a count of 0 and unstyled text.
            long diff = Math.max(endTime - System.currentTimeMillis(), 0);
            long unit3600000 = 60 * 60 * 1000;
            if (diff > unit3600000) {
                // Rounds up: 5,400,000 ms gives 1 + 1 = 2 hours. A gap of exactly one hour is not
                // above the unit, so it shows as 60 minutes.
                String hour = String.valueOf((diff / unit3600000) + (diff % unit3600000 == 0 ? 0 : 1));
                progressResolved = hour;
                statusText = String.format(
                        basePattern,
                        NumberUtils.formatText(statusRaw),
                        "(" + context.getString(R.string.HK_IPO_Order_1074_h, hour) + ")"
                );
            } else {
                long unit60000 = 60 * 1000;
                // Rounds up: 90,500 ms gives 1 + 1 = 2 minutes.
                String minute = String.valueOf((diff / unit60000) + (diff % unit60000 == 0 ? 0 : 1));
                progressResolved = minute;
                statusText = String.format(
                        basePattern,
                        NumberUtils.formatText(statusRaw),
                        "(" + context.getString(R.string.HK_IPO_Order_1074_m, minute) + ")"
                );
            }
        } else {
            // An empty hint leaves a trailing separator, which the trim below removes.
            statusText = String.format(basePattern, NumberUtils.formatText(statusRaw), buildIpoHint(context, progress));
        }
        if (TextUtils.isEmpty(statusText) || NumberUtils.parseDouble(progressResolved) < 1) {
            statusText = TextUtils.isEmpty(statusText) ? statusText : statusText.trim();
            return new SpannableString("" + statusText);
        }
        SpannableString spannableString = new SpannableString(statusText);
        String progressHintColor = progressResolved;

        // Highlight the last occurrence of the count in the text
        int index = statusText.lastIndexOf(progressHintColor);
        // The hint follows the status text, so taking the last occurrence avoids colouring equal
        // digits earlier, such as those in a shortened time. If the count is absent, the text
        // stays plain.
        if (index != -1) {
            int brandColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc203);
            spannableString.setSpan(new ForegroundColorSpan(brandColor), index, index + progressHintColor.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
