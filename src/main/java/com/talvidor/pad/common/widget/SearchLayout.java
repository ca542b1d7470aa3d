/*
 * A horizontal, vertically centred search bar that inflates its own child layout in every
 * constructor and re-applies its background drawable when the skin changes.
 */
package com.talvidor.pad.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.talvidor.pad.common.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class SearchLayout extends LinearLayout implements SkinChangeListener {

    public SearchLayout(Context context) {
        super(context);
        initView(context);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Shared by all three constructors; inflating with this view as the root attaches the layout's
     * children directly to this LinearLayout.
     */
    private void initView(Context context) {
        inflate(context, R.layout.view_search_layout, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.bg_search_layout);
    }

    @Override
    public void onSkinChanged(int skinTheme) {
        // The skinTheme argument is not consulted; the background is set from the same resource id
        // used in initView.
        setBackgroundResource(R.drawable.bg_search_layout);
    }
}
