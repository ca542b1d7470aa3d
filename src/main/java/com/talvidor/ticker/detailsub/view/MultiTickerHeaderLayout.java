/*
 * Shows a colour-coded header with one name-and-ratio entry per ticker and a shared date line.
 * setTickers rebuilds the entries and indexes them by tickerId, and updateHeader later looks up
 * each entry's ratio by that same id. onFinishInflate must run before either method, because it
 * finds the container and date view. The color map passed to setTickers needs an entry for every
 * ticker, because bindTicker unboxes it.
 */
package com.talvidor.ticker.detailsub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.common.data.TickerItem;

import java.util.HashMap;
import java.util.List;

public class MultiTickerHeaderLayout extends LinearLayout {
    private LinearLayout itemContainer;
    private TextView dateView;
    /**
     * Keyed by tickerId; with duplicate ids, both rows are added but only the last one stays here
     * and gets ratio updates.
     */
    private HashMap<String, HeaderItem> itemViews = new HashMap<>();

    public MultiTickerHeaderLayout(Context context) {
        this(context, null);
    }

    public MultiTickerHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiTickerHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTickers(List<TickerItem> tickers, HashMap<String, Integer> color) {
        this.itemContainer.removeAllViews();
        this.itemViews.clear();
        for (TickerItem item : tickers) {
            HeaderItem headerItem = new HeaderItem(this.itemContainer);
            headerItem.bindTicker(item, color.get(item.tickerId));
            this.itemViews.put(item.tickerId, headerItem);
            this.itemContainer.addView(headerItem.rootView);
        }
    }

    public void updateHeader(HashMap<String, Float> ratios, String date) {
        this.dateView.setText(date);
        // Only tickers from the last setTickers call are updated; a ticker missing from ratios
        // gets null and is hidden.
        for (String key : this.itemViews.keySet()) {
            this.itemViews.get(key).bindRatio(ratios.get(key));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.itemContainer = (LinearLayout) findViewById(R.id.ll_multi_ticker_header_detail);
        this.dateView = (TextView) findViewById(R.id.multi_ticker_header_date);
    }

    public class HeaderItem {
        private final View rootView;
        private final TextView nameView;
        private final TextView ratioView;

        public HeaderItem(ViewGroup parent) {
            // Inflated without a parent; setTickers adds the root view to the container itself.
            this.rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_ticker_header_item, null, false);
            this.nameView = (TextView) this.rootView.findViewById(R.id.multi_ticker_header_item_name);
            this.ratioView = (TextView) this.rootView.findViewById(R.id.multi_ticker_header_item_ratio);
        }

        public void bindTicker(TickerItem item, Integer color) {
            this.nameView.setText(item.name);
            this.nameView.setTextColor(color.intValue());
            this.ratioView.setTextColor(color.intValue());
        }

        public void bindRatio(Float ratio) {
            // A missing ratio hides both the name and the ratio (8 is GONE), and a later non-null
            // ratio shows them again (0 is VISIBLE).
            if (ratio == null) {
                this.ratioView.setVisibility(8);
                this.nameView.setVisibility(8);
                return;
            }
            this.ratioView.setVisibility(0);
            this.nameView.setVisibility(0);
            this.ratioView.setText(NumberFormatUtils.formatNumber(ratio.toString()));
        }
    }
}
