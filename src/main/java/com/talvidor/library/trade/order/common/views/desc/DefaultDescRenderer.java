/*
 * Default DescRenderer that turns a key-name map into a stack of DescItemLayout rows inside the
 * host container and later finds each row again by its key. setKeyNames must run first: it wipes
 * the container and adds one row per key, tagging each row with its key string so the keyed
 * setters can reach it through findViewWithTag. Keyed calls for a key that was never bound are
 * silently ignored. Text size, order and description text are accepted but have no effect here.
 */
package com.talvidor.library.trade.order.common.views.desc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class DefaultDescRenderer implements DescRenderer {
    /**
     * The panel that owns this renderer; every row added and looked up lives directly in it.
     */
    private final ViewGroup container;
    private final Context context;

    public DefaultDescRenderer(ViewGroup container) {
        this.container = container;
        this.context = container.getContext();
    }

    @Override
    public void setTextSize(int size) {
    }

    @Override
    public void setOrder(OrderFields order) {

    }

    @Override
    public void setKeyNames(LinkedHashMap<String, CharSequence> keyNames) {
        if (CollectionUtils.isEmpty(keyNames)) {
            throw new NullPointerException("key name list params can not be null");
        }
        // Removing all views first means rebinding replaces rows instead of appending duplicates,
        // and it also drops any values set before.
        container.removeAllViews();
        Set<String> keySet = keyNames.keySet();
        Iterator<String> iterator = keySet.iterator();
        // Iteration follows the LinkedHashMap's insertion order, so rows appear in the order the
        // keys were put into the map.
        while (iterator.hasNext()) {
            String key = iterator.next();
            DescItemLayout descItemLayout = new DescItemLayout(context);
            CharSequence keyName = keyNames.get(key);
            descItemLayout.setKeyName(keyName);
            descItemLayout.setTag(key);
            // Placeholder until a real value arrives: the amount row starts at 0.00 and every
            // other row at --.
            String defaultValue = "common_amount_list".equals(key) ? "0.00" : "--";
            descItemLayout.setValue(defaultValue);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Leaves a 2 dp gap below each row.
            params.bottomMargin = ScreenUtils.dpToPx(context, 2.0F);
            container.addView(descItemLayout, params);
        }
    }

    @Override
    public void setValue(String key, CharSequence value) {
        // findViewWithTag compares tags with equals, so the key string must match the map key
        // exactly; the instanceof check also skips a null result.
        View tag = container.findViewWithTag(key);
        if (tag instanceof DescItemLayout) {
            ((DescItemLayout) tag).setValue(value);
        }
    }

    @Override
    public void setValueColor(String key, int color) {
        View tag = container.findViewWithTag(key);
        if (tag instanceof DescItemLayout) {
            ((DescItemLayout) tag).setValueColor(color);
        }
    }

    @Override
    public void setKeyName(String key, CharSequence value) {
        View tag = container.findViewWithTag(key);
        if (tag instanceof DescItemLayout) {
            ((DescItemLayout) tag).setKeyName(value);
        }
    }

    @Override
    public void show(String key) {
        View tag = container.findViewWithTag(key);
        if (tag instanceof DescItemLayout) {
            tag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setRiseButton(String key, String label, View.OnClickListener listener) {
        View tag = container.findViewWithTag(key);
        if (tag instanceof DescItemLayout) {
            ((DescItemLayout) tag).setRiseButton(label, listener);
        }
    }

    @Override
    public void setHelpButton(String key, String label, View.OnClickListener listener) {
        View tag = container.findViewWithTag(key);
        if (tag instanceof DescItemLayout) {
            ((DescItemLayout) tag).setHelpText(label, listener);
        }
    }

    @Override
    public void setHelpClickListener(String key, View.OnClickListener click) {
        View tag = container.findViewWithTag(key);
        if (tag instanceof DescItemLayout) {
            ((DescItemLayout) tag).setHelpClickListener(click);
        }
    }

    @Override
    public void hide(String key) {
        View tag = container.findViewWithTag(key);
        if (tag instanceof DescItemLayout) {
            tag.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDescText(String key, CharSequence value) {

    }
}
