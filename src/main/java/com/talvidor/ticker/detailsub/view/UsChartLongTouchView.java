/*
 * Inflates a layout with two sections, and only one of them shows at a time. The bar section holds
 * six text fields. The compare section holds one head item per ticker, built by setTickerData,
 * which also picks the mode. updateChartData fills the bar section and updateValues fills the
 * compare rows, so the rows must be built by setTickerData before updateValues can show anything.
 * The view's own visibility is read as the touching state, but nothing here sets it.
 */
package com.talvidor.ticker.detailsub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.ticker.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The readout over the full-screen chart while a bar is long-touched: the bar's time, open, high,
 * low, close and volume; in compare (PK) mode one name and change row per compared ticker
 * instead.
 */
public class UsChartLongTouchView extends LinearLayout {
    private TextView timeText;
    private TextView openText;
    private TextView highText;
    private TextView lowText;
    private TextView closeText;
    private TextView volumeText;
    private LinearLayout barLayout;
    private LinearLayout compareLayout;
    private final List<UsChartLongTouchHeadItemView> compareItems = new ArrayList<>();
    private boolean pkMode;
    private boolean landscape;

    public UsChartLongTouchView(Context context) {
        this(context, null);
    }

    public UsChartLongTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_us_chart_long_touch, this);
        barLayout = findViewById(R.id.long_touch_bar_layout);
        compareLayout = findViewById(R.id.long_touch_compare_layout);
        timeText = findViewById(R.id.chart_touch_time);
        openText = findViewById(R.id.chart_touch_open);
        highText = findViewById(R.id.chart_touch_high);
        lowText = findViewById(R.id.chart_touch_low);
        closeText = findViewById(R.id.chart_touch_close);
        volumeText = findViewById(R.id.chart_touch_volume);
    }

    /** True while the readout shows a touched bar. */
    public boolean isTouching() {
        return getVisibility() == VISIBLE;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        // In landscape the six fields run in one row; in portrait they are stacked.
        barLayout.setOrientation(landscape ? HORIZONTAL : VERTICAL);
    }

    /**
     * The tickers of a compare chart: the chart's own ticker and those compared with it, each
     * with the colour of its line (by ticker id).
     */
    public void setTickerData(TickerKey key, List<TickerKey> relations, ArrayMap<String, Integer> styles) {
        // The old rows are removed first, so calling this again does not duplicate them. The
        // chart's own ticker comes first, then the compared ones in the order given.
        compareLayout.removeAllViews();
        compareItems.clear();
        List<TickerKey> tickers = new ArrayList<>();
        if (key != null) {
            tickers.add(key);
        }
        if (relations != null) {
            tickers.addAll(relations);
        }
        for (TickerKey ticker : tickers) {
            // The line colour is looked up by tickerId. A ticker with no entry, or any ticker when
            // styles is null, uses the close field's current text colour.
            Integer color = styles == null ? null : styles.get(ticker.tickerId);
            UsChartLongTouchHeadItemView item = new UsChartLongTouchHeadItemView(getContext());
            item.bindData(ticker, color == null ? closeText.getCurrentTextColor() : color);
            compareItems.add(item);
            compareLayout.addView(item);
        }
        // Compare mode is on only when there is at least one relation. A lone key still gets a row
        // built, but that row stays hidden behind the bar section.
        setPkMode(!tickers.isEmpty() && relations != null && !relations.isEmpty());
    }

    public void setPkMode(boolean pkMode) {
        this.pkMode = pkMode;
        compareLayout.setVisibility(pkMode ? VISIBLE : GONE);
        barLayout.setVisibility(pkMode ? GONE : VISIBLE);
    }

    /** The touched bar; minute bars show their time, daily and longer ones their date. */
    public void updateChartData(ChartExport export, int index, TimeZone timeZone, boolean isWeek) {
        if (export == null) {
            return;
        }
        // index is the period type given to PeriodTypeUtils. Intraday and time-sharing periods
        // show month, day and time; all others show the full date.
        String pattern = PeriodTypeUtils.isIntradayPeriod(index) || PeriodTypeUtils.isTimeSharing(index)
                ? "MM-dd HH:mm" : "yyyy-MM-dd";
        // A missing date shows "--", and a null time zone falls back to the device's default zone.
        timeText.setText(export.getDate() == null ? "--"
                : DateUtils2.format(export.getDate(), pattern, timeZone == null ? TimeZone.getDefault() : timeZone));
        // The open, high, low and close share the export's decimal count, so the four prices have
        // the same precision.
        int decimals = export.getDecimalCount();
        openText.setText(getContext().getString(R.string.ticker_chart_touch_open, NumberFormatUtils.formatNumber(export.getOpen(), decimals)));
        highText.setText(getContext().getString(R.string.ticker_chart_touch_high, NumberFormatUtils.formatNumber(export.getHigh(), decimals)));
        lowText.setText(getContext().getString(R.string.ticker_chart_touch_low, NumberFormatUtils.formatNumber(export.getLow(), decimals)));
        closeText.setText(getContext().getString(R.string.ticker_chart_touch_close, NumberFormatUtils.formatNumber(export.getClose(), decimals)));
        volumeText.setText(getContext().getString(R.string.ticker_chart_touch_volume, NumberFormatUtils.formatVolume(export.getVolume())));
    }

    /** Each compared ticker's change at the touched time, by ticker id. */
    public void updateValues(Map<String, Float> values, String isoCode) {
        for (UsChartLongTouchHeadItemView item : compareItems) {
            // Each row looks itself up by its own key. A null map or a missing id passes null to
            // the row.
            item.setValue(values == null ? null : values.get(item.getKey()));
        }
    }
}
