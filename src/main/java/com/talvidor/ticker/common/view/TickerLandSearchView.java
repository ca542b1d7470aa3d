package com.talvidor.ticker.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.KeyboardUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.common.data.TickerItem;
import com.talvidor.ticker.detailsub.view.MultiTickerLeftSearchView;

import java.util.ArrayList;

/**
 * The ticker search that slides in from the right over a landscape chart: the search panel of
 * the compare screens (MultiTickerLeftSearchView) over a dimmed screen; a tap on the dimmed part
 * closes it.
 */
public class TickerLandSearchView extends FrameLayout {
    private static final long ANIMATION_DURATION = 250L;

    protected MultiTickerLeftSearchView searchPanel;

    public TickerLandSearchView(Context context) {
        this(context, null);
    }

    public TickerLandSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        searchPanel = findViewById(R.id.land_search_panel);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // Taps on the panel stay on the panel.
        searchPanel.setClickable(true);
        searchPanel.setBackground(DrawableUtils.createRoundDrawable(getContext(), com.talvidor.resource.R.attr.zx014,
                new float[]{16f, 0f, 0f, 16f}));
    }

    /**
     * Starts the search from the current ticker of the portfolio; a picked row goes to the
     * listener.
     */
    public void init(TickerKey tickerKey, String portfolioId, ArrayList<TickerData> recommendList,
                     MultiTickerChooseContentLayout.ItemClickListener listener) {
        searchPanel.showSearch(portfolioId, listener, new TickerItem(tickerKey, 1), recommendList, 1);
    }

    /** Shows the panel at the given width, sliding it in when animate is set. */
    public void show(boolean animate, int panelWidth) {
        ViewGroup.LayoutParams params = searchPanel.getLayoutParams();
        params.width = panelWidth;
        searchPanel.setLayoutParams(params);
        setVisibility(VISIBLE);
        if (animate) {
            searchPanel.setTranslationX(panelWidth);
            searchPanel.animate().translationX(0).setDuration(ANIMATION_DURATION).start();
        } else {
            searchPanel.setTranslationX(0);
        }
    }

    public void hide() {
        KeyboardUtils.hideKeyboard(this);
        setVisibility(GONE);
    }
}
