package com.talvidor.portfoliosmodule.list.view.horizontal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.portfoliosmodule.R;

/**
 * Last row of a portfolio list. It carries the Hong Kong quote notice, shown only while the list
 * holds a Hong Kong ticker. With city_theme_support the row draws no background of its own, so
 * the themed page shows through.
 */
public class PortfolioFooterView extends LinearLayout {

    private View hkInfoView;

    public PortfolioFooterView(Context context) {
        this(context, null);
    }

    public PortfolioFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PortfolioFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_portfolio_footer_layout, this);
        hkInfoView = findViewById(R.id.tv_hk_info);
        boolean citySupport = false;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PortfolioFooterView);
            citySupport = typedArray.getBoolean(R.styleable.PortfolioFooterView_city_theme_support, false);
            typedArray.recycle();
        }
        if (citySupport) {
            setBackground(null);
        }
        setHasHK(false);
    }

    public void setHasHK(boolean hasHK) {
        hkInfoView.setVisibility(hasHK ? VISIBLE : GONE);
    }
}
