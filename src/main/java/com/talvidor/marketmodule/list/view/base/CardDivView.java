/*
 * Draws a themed card divider: a vertical LinearLayout that inflates view_card_div_layout into
 * itself and fills its background with the theme color for attribute zx008. All three constructors
 * go through initView, and onSkinChanged repeats the background step so the color follows theme
 * switches.
 */
package com.talvidor.marketmodule.list.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class CardDivView extends LinearLayout implements SkinChangeListener {

    private Context context;

    private View bottomDiv;

    public CardDivView(Context context) {
        super(context);
        initView(context);
    }

    public CardDivView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CardDivView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_card_div_layout,this);
        setOrientation(LinearLayout.VERTICAL);
        bottomDiv = findViewById(R.id.bottom_div);
        applyBackground();
    }

    /**
     * Resolves the color from the context on each call, so running it again after a theme change
     * picks up the new value.
     */
    private void applyBackground() {
        setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx008));
    }

    @Override
    public void onSkinChanged(int theme) {
        applyBackground();
    }
}
