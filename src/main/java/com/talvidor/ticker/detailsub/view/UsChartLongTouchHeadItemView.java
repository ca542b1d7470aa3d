/*
 * A header item that shows a ticker's display symbol and a formatted ratio, both in one colour,
 * and hides both when the ratio is null. It also keeps the ticker id as a key that callers can
 * read or replace.
 */
package com.talvidor.ticker.detailsub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.ticker.R;

public class UsChartLongTouchHeadItemView extends LinearLayout {

    private TextView nameView;
    private TextView ratioView;
    /**
     * Holds the ticker id string rather than the TickerKey, and either bindData or setKey can set
     * it.
     */
    private String tickerKey;


    public UsChartLongTouchHeadItemView(Context context) {
        super(context);
        initView(context);
    }


    public UsChartLongTouchHeadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public UsChartLongTouchHeadItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        inflate(context, R.layout.multi_ticker_header_item, this);
        nameView = findViewById(R.id.multi_ticker_header_item_name);
        ratioView = findViewById(R.id.multi_ticker_header_item_ratio);
    }

    /**
     * Stores the ticker id and applies the given colour to both the name and the ratio text.
     */
    public void bindData(TickerKey tickerKey, Integer color) {

        this.tickerKey = tickerKey.tickerId;

        nameView.setText(tickerKey.getDisSymbol());
        nameView.setTextColor(color);
        ratioView.setTextColor(color);

    }

    public void setValue(Float ratioValue) {
        // A null ratio hides both the name and the ratio. Otherwise the Float's string form goes
        // through NumberFormatUtils.format before it is shown.
        boolean valid = ratioValue == null;
        if (valid) {
            ratioView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
        } else {
            ratioView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            String formatted = NumberFormatUtils.format(ratioValue.toString());
            ratioView.setText(formatted);
        }
    }

    public String getKey() {
        return tickerKey;
    }

    public void setKey(String tickerId) {
        this.tickerKey = tickerId;
    }
}
