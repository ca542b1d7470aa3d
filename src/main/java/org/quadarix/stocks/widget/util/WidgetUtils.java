/*
 * Holds small widget helpers: the two change colors for a theme, a short clock-time formatter
 * whose pattern follows the account language, linear index lookups in String and int arrays, and
 * fixed id tables in ThemeIds. The methods keep no state; each call reads what it needs from the
 * service registry or the application instance.
 */
package org.quadarix.stocks.widget.util;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.quadarix.stocks.R;

public class WidgetUtils {

    /**
     * Index 0 holds the theme color for code 1 and index 1 the one for code -1; applyChangeStyle
     * in the 2x1 provider takes index 1 for changes starting with "-" and index 0 otherwise, so
     * the order must not change.
     */
    public static int [] getChangeColors(int theme) {
        return new int[]
                {ColorUtils.getThemeColor(BaseApplication.instance, 1, theme), ColorUtils.getThemeColor(BaseApplication.instance, -1, theme),};
    }

    /**
     * A null date gives an empty string. Accounts named "zh" or "zh-hant" get the Chinese pattern
     * with the am/pm marker before the hour; all others, including when no preference service is
     * registered, get a form such as "3:05 PM". A null tz leaves the formatter on the device's
     * default zone.
     */
    public static String formatTime(Date date, TimeZone tz) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat dateFormat;
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        String accountName = preferenceService == null ? null : preferenceService.getAccountName();
        if ("zh".equals(accountName) || "zh-hant".equals(accountName)) {
            dateFormat = new SimpleDateFormat("aaah:mm", Locale.SIMPLIFIED_CHINESE);
        } else {
            dateFormat = new SimpleDateFormat("h:mm aaa", Locale.ENGLISH);
        }
        if (tz != null) {
            dateFormat.setTimeZone(tz);
        }
        return dateFormat.format(date);
    }
    
    /**
     * Returns the first index whose element equals key, so with duplicates the earlier one wins;
     * elements CollectionUtils reports empty are skipped, and an array it reports empty, or no
     * match, gives -1.
     */
    public static int indexOf(String[] array, String key) {
        if (!CollectionUtils.isEmpty(array)) {
            for (int i = 0; i < array.length; i++) {
                if(!CollectionUtils.isEmpty(array[i]) && array[i].equals(key)) {
                    return i;
                }
            }
        }
        return -1;
    }
    /**
     * Same search for int values: the first matching index, or -1.
     */
    public static int indexOf(int[] array, int key) {
        if (!CollectionUtils.isEmpty(array)) {
            for (int i = 0; i < array.length; i++) {
                if(array[i]==key) {
                    return i;
                }
            }
        }
        return -1;
    }


    public static class ThemeIds {
        /**
         * resIdsH has four entries while the other tables have five, so index 4 is valid on every
         * table except resIdsH, where it throws ArrayIndexOutOfBoundsException.
         */
        public static  int[] resIdsA = {2131307109, 2131307110, 2131307111, 2131307112, 2131307113};
        public static  int[] resIdsB = {2131307102, 2131307103, 2131307104, 2131307105, 2131307106};
        public static  int[] resIdsC = {2131307121, 2131307122, 2131307123, 2131307124, 2131307125};
        public static  int[] resIdsD = {2131307085, 2131307086, 2131307087, 2131307088, 2131307089};
        public static  int[] resIdsE = {2131307115, 2131307116, 2131307117, 2131307118, 2131307119};
        public static  int[] resIdsF = {2131307097, 2131307098, 2131307099, 2131307100, 2131307101};
        public static  int[] resIdsG = {2131307130, 2131307131, 2131307132, 2131307133, 2131307134};
        public static  int[] resIdsH = {2131307091, 2131307092, 2131307093, 2131307094};

        /**
         * The views of the five ticker rows of the portfolio widget layouts, by row.
         */
        public static int[] itemLayoutIds = {R.id.widget_item_layout_1, R.id.widget_item_layout_2, R.id.widget_item_layout_3, R.id.widget_item_layout_4, R.id.widget_item_layout_5};
        /**
         * Parallel to itemLayoutIds: the same index gives the title, subtitle, exchange, price,
         * change and delay views of one row, so every array must keep five entries in row order.
         */
        public static int[] titleTextIds = {R.id.widget_item_title_1, R.id.widget_item_title_2, R.id.widget_item_title_3, R.id.widget_item_title_4, R.id.widget_item_title_5};
        public static int[] subtitleTextIds = {R.id.widget_item_subtitle_1, R.id.widget_item_subtitle_2, R.id.widget_item_subtitle_3, R.id.widget_item_subtitle_4, R.id.widget_item_subtitle_5};
        public static int[] exchangeTextIds = {R.id.widget_item_exchange_1, R.id.widget_item_exchange_2, R.id.widget_item_exchange_3, R.id.widget_item_exchange_4, R.id.widget_item_exchange_5};
        public static int[] priceTextIds = {R.id.widget_item_price_1, R.id.widget_item_price_2, R.id.widget_item_price_3, R.id.widget_item_price_4, R.id.widget_item_price_5};
        public static int[] changeTextIds = {R.id.widget_item_change_1, R.id.widget_item_change_2, R.id.widget_item_change_3, R.id.widget_item_change_4, R.id.widget_item_change_5};
        public static int[] delayImageIds = {R.id.widget_item_delay_1, R.id.widget_item_delay_2, R.id.widget_item_delay_3, R.id.widget_item_delay_4, R.id.widget_item_delay_5};
    }
    
}
