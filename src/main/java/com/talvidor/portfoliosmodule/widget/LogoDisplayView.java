/*
 * Lays out a ticker icon beside a NameDisplayView in a horizontal, vertically centered row. Every
 * constructor inflates the layout, gives the icon a round background in a theme color and finds
 * the name view. Callers then toggle the icon and pass the name flag on through updateDisplay or
 * setNameSymbol.
 */
package com.talvidor.portfoliosmodule.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.portfoliosmodule.R;

public class LogoDisplayView extends LinearLayout {

    private View tickerIconView;
    private NameDisplayView nameDisplayView;

    public LogoDisplayView(Context context) {
        super(context);
        initView(context);
    }

    public LogoDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LogoDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_logo_display_layout, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        tickerIconView = findViewById(R.id.tickerIcon);
        // This must run after tickerIconView is looked up, because it sets that view's background.
        applyIconBackground();
        nameDisplayView = findViewById(R.id.nameDisplayView);
    }

    public void updateDisplay(boolean nameDefault, boolean showIcon) {
        // GONE rather than INVISIBLE, so a hidden icon takes no space and the name moves to the
        // start of the row.
        tickerIconView.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        nameDisplayView.setNameSymbol(nameDefault);
    }

    public void setNameSymbol(boolean isNameDefault) {
        nameDisplayView.setNameSymbol(isNameDefault);
    }

    private void applyIconBackground() {
        // The drawable takes whatever color the current theme resolves for the attribute at
        // construction time.
        Drawable drawable = DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.fz012));
        tickerIconView.setBackground(drawable);
    }
}
