/*
 * Returns the text of a TextView with every comma removed, so "1,234.50" becomes "1234.50"; a null
 * view, a view of another type, or empty text gives null.
 */
package com.talvidor.ticker.chart;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class NumberTextUtils {

    /**
     * 获取数字texView 中的字符串，去掉逗号分隔符
     */
    public static String getNumericText(View tv) {
        if (tv instanceof TextView) {
            if(null != tv){
                return removeCommas(((TextView) tv).getText().toString());
            }
        }
        return null;
    }

    private static String removeCommas(String text) {
        if (!TextUtils.isEmpty(text)) {
            return text.replaceAll(",", "");
        }
        return null;
    }
}
