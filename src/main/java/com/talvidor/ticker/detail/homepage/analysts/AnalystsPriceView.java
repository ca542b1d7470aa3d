/*
 * Shows an analyst target-price range as labels placed along a horizontal bar: low, high, mean and
 * the current price. setData parses the four price strings, then picks one of three visibility
 * states from where the current price sits against low and high. It then measures the mean and
 * current-price blocks and sets their left margins in proportion to the bar width. Missing or
 * unparsable prices hide the whole view. setData works on the context and child views cached by
 * initView, so every constructor runs initView first.
 */
package com.talvidor.ticker.detail.homepage.analysts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.TargetPriceInfo;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;

public class AnalystsPriceView extends LinearLayout {
    private LinearLayout avgPriceLayout;
    private ImageView avgPriceLine;
    private TalvidorTextView avgPriceText;
    private Context context;
    private ImageView highIcon;
    private TalvidorTextView highLastPriceText;
    private LinearLayout highLayout;
    private ImageView highLine;
    private TalvidorTextView highPriceText;
    private ImageView lastPriceLine;
    private TalvidorTextView lastPriceText;
    private LinearLayout lastPriceLayout;
    private LinearLayout lowLayout;
    private ImageView lowIcon;
    private ImageView lowLine;
    private TalvidorTextView lowLastPriceText;
    private TalvidorTextView lowPriceText;
    private ImageView priceIcon;

    public AnalystsPriceView(Context context) {
        super(context);
        this.initView(context);
    }

    public AnalystsPriceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initView(context);
    }

    public AnalystsPriceView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        this.initView(context);
    }

    /**
     * Inflating with this view as parent attaches the layout's children directly to it, so each
     * findViewById below searches that inflated tree.
     */
    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_ticker_analysts_price_view, this);
        this.avgPriceLayout = (LinearLayout) view.findViewById(R.id.avg_price_ll);
        this.avgPriceLine = (ImageView) view.findViewById(R.id.avg_price_line);
        this.avgPriceText = (TalvidorTextView) view.findViewById(R.id.avg_price);
        this.lowLayout = (LinearLayout) view.findViewById(R.id.left_ll);
        this.lowIcon = (ImageView) view.findViewById(R.id.left_lower_iv);
        this.lowLine = (ImageView) view.findViewById(R.id.left_low_line);
        this.lowLastPriceText = (TalvidorTextView) view.findViewById(R.id.low_laste_price);
        this.highLayout = (LinearLayout) view.findViewById(R.id.right_ll);
        this.highIcon = (ImageView) view.findViewById(R.id.right_hight_iv);
        this.highLine = (ImageView) view.findViewById(R.id.right_hight_line);
        this.highLastPriceText = (TalvidorTextView) view.findViewById(R.id.hight_laste_price);
        this.priceIcon = (ImageView) view.findViewById(R.id.price_iv);
        this.lowPriceText = (TalvidorTextView) view.findViewById(R.id.low_price);
        this.highPriceText = (TalvidorTextView) view.findViewById(R.id.hight_price);
        this.lastPriceLayout = (LinearLayout) view.findViewById(R.id.laste_price_ll);
        this.lastPriceLine = (ImageView) view.findViewById(R.id.laste_price_line);
        this.lastPriceText = (TalvidorTextView) view.findViewById(R.id.last_price);
    }

    public void setData(TargetPriceInfo info) {
        // A null info returns without touching visibility, so whatever was shown before stays.
        if (info == null) {
            return;
        }
        String low = info.low;
        String high = info.high;
        String current = info.current;
        String mean = info.mean;
        // All four strings must be present; otherwise control skips to the end and the view is set
        // GONE.
        if (low != null && high != null && mean != null && current != null) {
            float lowValue;
            float highValue;
            float currentValue;
            float meanValue;
            try {
                lowValue = Float.parseFloat(low);
                highValue = Float.parseFloat(high);
                currentValue = Float.parseFloat(current);
                meanValue = Float.parseFloat(mean);
            } catch (NumberFormatException numberFormatException) {
                // Visibility 8 is View.GONE, so a single bad number hides the whole range view
                // rather than drawing part of it.
                this.setVisibility(8);
                return;
            }
            // Labels show the raw strings, keeping their incoming formatting; the parsed floats
            // are used only for comparison and placement.
            this.avgPriceText.setText(this.context.getString(R.string.GGXQ_Finance_291_1013) + " " + mean);
            this.lowPriceText.setText(this.context.getString(R.string.GGXQ_Finance_291_1015) + " " + low);
            this.highPriceText.setText(this.context.getString(R.string.GGXQ_Finance_291_1014) + " " + high);
            String lastPrice = this.context.getString(R.string.GGXQ_Finance_291_1016) + " " + current;
            // Strict comparisons pick the state. With low 10 and high 20, a current of 25 takes
            // the high-side label, 5 takes the low-side one, and exactly 10 or 20 takes the middle
            // label.
            if (currentValue < lowValue) {
                this.lowLastPriceText.setText(lastPrice);
                this.showLowPriceState();
            } else if (currentValue > highValue) {
                this.highLastPriceText.setText(lastPrice);
                this.showHighPriceState();
            } else {
                this.lastPriceText.setText(lastPrice);
                this.showLastPriceState();
            }
            // Size 0 with mode 0 (UNSPECIFIED) lets each block report its natural width, which
            // right or centered anchoring below needs.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            this.avgPriceLayout.measure(widthSpec, heightSpec);
            this.lastPriceLayout.measure(widthSpec, heightSpec);
            // The bar spans the screen width less four page margins, and its outer quarters decide
            // anchoring. For example, a 1080 px screen with 48 px margins gives 888, so leftBound
            // is 222 and rightBound is 666.
            int barWidth = ScreenUtils.getScreenWidth(this.context) - ThemeUtils.resolveThemeDimenPixelSize(this.context, com.talvidor.resource.R.attr.page_margin) * 4;
            int leftBound = barWidth / 4;
            int rightBound = barWidth * 3 / 4;
            ThemeUtils.resolveThemeDimenPixelSize(this.context, com.talvidor.resource.R.attr.page_margin);
            int measuredWidth = this.lastPriceLayout.getMeasuredWidth();
            float range = highValue - lowValue;
            float barWidthF = barWidth;
            // Offsets map a price linearly onto the bar, in pixels from its left edge: low 10,
            // high 20 and mean 15 on an 888 px bar give 444.
            float meanOffset = (meanValue - lowValue) / range * barWidthF;
            float currentOffset = (currentValue - lowValue) / range * barWidthF;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.avgPriceLayout.getLayoutParams();
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) this.lastPriceLayout.getLayoutParams();
            this.lowPriceText.measure(widthSpec, heightSpec);
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) this.avgPriceText.getLayoutParams();
            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) this.avgPriceLine.getLayoutParams();
            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) this.lastPriceText.getLayoutParams();
            LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) this.lastPriceLine.getLayoutParams();
            float leftBoundF = leftBound;
            // In the left quarter the block starts at the offset with left gravity (3). Past
            // rightBound it ends at the offset with right gravity (5). Otherwise it is centered on
            // the offset (17); for example, a 100 px block at offset 444 gets leftMargin 394.
            if (meanOffset < leftBoundF) {
                layoutParams.leftMargin = (int) meanOffset;
                layoutParams3.gravity = 3;
                layoutParams4.gravity = 3;
            } else if (meanOffset > rightBound) {
                layoutParams.leftMargin = (int) (meanOffset - this.avgPriceLayout.getMeasuredWidth());
                layoutParams3.gravity = 5;
                layoutParams4.gravity = 5;
            } else {
                layoutParams.leftMargin = (int) (meanOffset - this.avgPriceLayout.getMeasuredWidth() / 2.0f);
                layoutParams3.gravity = 17;
                layoutParams4.gravity = 17;
            }
            // setLayoutParams requests a new layout pass so the changed margins and gravities take
            // effect.
            this.avgPriceLayout.setLayoutParams(layoutParams);
            this.avgPriceLine.setLayoutParams(layoutParams4);
            this.avgPriceText.setLayoutParams(layoutParams3);
            // Same anchoring for the current price, using the width measured before the params
            // were read. When current lies outside low..high the offset can be negative or beyond
            // the bar, but the chosen state has then already set lastPriceLayout GONE.
            if (currentOffset < leftBoundF) {
                layoutParams2.leftMargin = (int) currentOffset;
                layoutParams5.gravity = 3;
                layoutParams6.gravity = 3;
            } else if (currentOffset > rightBound) {
                layoutParams2.leftMargin = (int) (currentOffset - measuredWidth);
                layoutParams5.gravity = 5;
                layoutParams6.gravity = 5;
            } else {
                layoutParams2.leftMargin = (int) (currentOffset - measuredWidth / 2.0f);
                layoutParams5.gravity = 17;
                layoutParams6.gravity = 17;
            }
            this.lastPriceLayout.setLayoutParams(layoutParams2);
            this.lastPriceLine.setLayoutParams(layoutParams6);
            this.lastPriceText.setLayoutParams(layoutParams5);
            return;
        }
        this.setVisibility(8);
    }

    /**
     * Current above high: only the high-side block and its price label are visible (0 is VISIBLE,
     * 8 is GONE).
     */
    private void showHighPriceState() {
        this.lowLayout.setVisibility(8);
        this.lowLastPriceText.setVisibility(8);
        this.highLastPriceText.setVisibility(0);
        this.highLayout.setVisibility(0);
        this.lastPriceLayout.setVisibility(8);
    }

    /**
     * Current within range: only the movable middle block shows, and both side blocks are hidden.
     */
    private void showLastPriceState() {
        this.lowLayout.setVisibility(8);
        this.lowLastPriceText.setVisibility(8);
        this.highLastPriceText.setVisibility(8);
        this.highLayout.setVisibility(8);
        this.lastPriceLayout.setVisibility(0);
    }

    /**
     * Current below low: only the low-side block and its price label are visible.
     */
    private void showLowPriceState() {
        this.lowLayout.setVisibility(0);
        this.lowLastPriceText.setVisibility(0);
        this.highLastPriceText.setVisibility(8);
        this.highLayout.setVisibility(8);
        this.lastPriceLayout.setVisibility(8);
    }
}
