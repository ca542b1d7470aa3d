/*
 * Draws the sector's summary header: an overall change value, a three-part proportion bar of
 * advancing, unchanged and declining tickers, and a labelled count for each. The views are
 * inflated once with "--" placeholders. updateData replaces the placeholders with real figures
 * whenever the activity has a new summary.
 */
package com.talvidor.marketmodule.list.view.hotsector.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.proportion.HorizontalProportionView;
import com.talvidor.commonmodule.views.proportion.ProportionItem;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MarketSectorHeadLayout extends LinearLayout {
    private HorizontalProportionView proportionView;
    private TextView tvChange;
    private TextView tvAdvancedCount;
    private TextView tvUnchangeCount;
    private TextView tvDeclinedCount;
    private Context context;

    public MarketSectorHeadLayout(Context context) {
        this(context, null);
    }

    public MarketSectorHeadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so initViews runs once for each instance, whichever constructor
     * is used.
     */
    public MarketSectorHeadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflates into this layout itself, so the child ids below are found on this view.
        LayoutInflater.from(context).inflate(R.layout.layout_market_sector_head_info, this);
        tvChange = findViewById(R.id.tv_change);
        tvAdvancedCount = findViewById(R.id.tv_advanced_count);
        tvUnchangeCount = findViewById(R.id.tv_unchange_count);
        tvDeclinedCount = findViewById(R.id.tv_declined_count);
        proportionView = findViewById(R.id.horizontal_proportion_view);
        // Gives the bar rounded ends, using a width of 3 dp converted to pixels for this screen.
        proportionView.setShowHalfRound(true);
        proportionView.setRoundWidth(ScreenUtils.dpToPx(context, 3.0f));
        // Change type 0 gives the neutral colour used until real data arrives; types 1 and -1
        // below colour the advancing and declining labels.
        tvChange.setTextColor(ColorUtils.getChangeColor(context, 0));
        tvChange.setText("--");
        tvAdvancedCount.setText(String.format(Locale.getDefault(), "%s:%s", context.getString(R.string.SC_RMBK_48_1005),
                "--"));
        tvAdvancedCount.setTextColor(ColorUtils.getChangeColor(context, 1));
        tvUnchangeCount.setText(String.format(Locale.getDefault(), "%s:%s", context.getString(R.string.SC_RMBK_48_1007),
                "--"));
        tvUnchangeCount.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002));
        tvDeclinedCount.setText(String.format(Locale.getDefault(), "%s:%s", context.getString(R.string.SC_RMBK_48_1006),
                "--"));
        tvDeclinedCount.setTextColor(ColorUtils.getChangeColor(context, -1));
    }

    public void updateData(String change, int up, int unchanged, int down) {
        // Segments are added in a fixed order (advancing, unchanged, declining) and tagged with
        // change types 1, 0 and -1. Each segment's value is its count, for example 30, 5 and 15
        // tickers.
        List<ProportionItem> items = new ArrayList<>();
        items.add(new ProportionItem(up, ColorUtils.getChangeColor(context, 1))
                .setChangeType(1));
        // The unchanged segment uses theme colour zx003. The unchanged label uses zx002 at first
        // and the neutral change colour after an update.
        items.add(new ProportionItem(unchanged, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003))
                .setChangeType(0));
        items.add(new ProportionItem(down, ColorUtils.getChangeColor(context, -1))
                .setChangeType(-1));
        proportionView.setData(items);

        // The change text takes its colour from the change type that ColorUtils derives from the
        // change string, and formatPercent formats it as a percentage.
        tvChange.setTextColor(ColorUtils.getChangeColor(context, ColorUtils.getChangeType(change, "")));
        tvChange.setText(NumberUtils.formatPercent(change));

        // Each label reads "name:count", with the count passed through formatNumber.
        tvAdvancedCount.setText(String.format(Locale.getDefault(), "%s:%s", context.getString(R.string.SC_RMBK_48_1005),
                NumberUtils.formatNumber(up)));
        tvAdvancedCount.setTextColor(ColorUtils.getChangeColor(context, 1));
        tvUnchangeCount.setText(
                String.format(Locale.getDefault(), "%s:%s", context.getString(R.string.SC_RMBK_48_1007),
                        NumberUtils.formatNumber(unchanged)));
        tvUnchangeCount.setTextColor(ColorUtils.getChangeColor(context, 0));
        tvDeclinedCount.setText(
                String.format(Locale.getDefault(), "%s:%s", context.getString(R.string.SC_RMBK_48_1006),
                        NumberUtils.formatNumber(down)));
        tvDeclinedCount.setTextColor(ColorUtils.getChangeColor(context, -1));
    }

}
