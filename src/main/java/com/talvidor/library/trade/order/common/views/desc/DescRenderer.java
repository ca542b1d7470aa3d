/*
 * Row-level contract a description panel uses to draw its key/value rows: setKeyNames creates the
 * rows, and the keyed methods then address one row by the same key string.
 */
package com.talvidor.library.trade.order.common.views.desc;

import android.view.View;

import com.talvidor.library.trade.order.common.OrderFields;

import java.util.LinkedHashMap;

public interface DescRenderer {
    void setTextSize(int size);

    void setOrder(OrderFields order);

    void show(String key);

    void setValue(String key, CharSequence value);

    void setValueColor(String key, int color);

    void setHelpClickListener(String key, View.OnClickListener help);

    void setRiseButton(String key, String label, View.OnClickListener listener);

    /**
     * The map type keeps insertion order, and that order gives the order of the rows.
     */
    void setKeyNames(LinkedHashMap<String, CharSequence> keyNames);

    void hide(String key);

    void setKeyName(String key, CharSequence value);

    void setHelpButton(String key, String label, View.OnClickListener listener);

    void setDescText(String key, CharSequence value);
}
