/*
 * Common base for the pull-to-refresh headers used with SmartRefreshLayout: a LinearLayout that is
 * both a RefreshHeader and a skin-change listener, so each concrete header must handle refresh
 * callbacks, theme switches and height changes.
 */
package com.talvidor.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talvidor.views.skin.listener.SkinChangeListener;

public abstract class AbsCustomRefreshHeader extends LinearLayout implements com.scwang.smartrefresh.layout.api.RefreshHeader, SkinChangeListener {
    public AbsCustomRefreshHeader(Context context) {
        super(context);
    }

    public AbsCustomRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsCustomRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The headers here add the offset to a base height and return the new height in pixels, or 0
     * when they have no header view.
     */
    public abstract int adjustHeaderHeight(int heightOffset);
}
