package com.talvidor.portfoliosmodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.portfoliosmodule.R;

/**
 * Sample of how a list row names a ticker: the name and the exchange and symbol line, one above
 * the other. The setting decides which of the two stands on top.
 */
public class NameDisplayView extends LinearLayout {

    private View nameView;
    private View symbolView;

    public NameDisplayView(Context context) {
        this(context, null);
    }

    public NameDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NameDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_name_display_layout, this);
        nameView = findViewById(R.id.stock_name);
        symbolView = findViewById(R.id.stock_exchange_and_code_text);
    }

    /**
     * With the name as default the name is on top; otherwise the symbol line is.
     */
    public void setNameSymbol(boolean isNameDefault) {
        removeAllViews();
        if (isNameDefault) {
            addView(nameView);
            addView(symbolView);
        } else {
            addView(symbolView);
            addView(nameView);
        }
    }
}
