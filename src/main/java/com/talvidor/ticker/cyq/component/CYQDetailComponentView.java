/*
 * Renders a CYQ detail block from one CYQChartData. The block has a CYQChart, a single ring for
 * the close profit ratio, a two-ring chart for the chip 90 and chip 70 ratios, and six label/value
 * rows. Construction inflates the layout and calls bindViews, which looks up views, resolves theme
 * colours, builds the two tappable info labels and wires the share and FAQ clicks. setData fills
 * the rows, charts and date text, and stores the object so the share click can read its trade
 * stamp and time zone later. showHeadLayout switches the top bar from the date strip to the head
 * layout that the share action is built from.
 */
package com.talvidor.ticker.cyq.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.CYQChartData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.icon.IconSpan;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.chart.event.CircularRingChart;
import com.talvidor.financechats.chart.event.CircularRingStyle2Chart;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.R;
import com.talvidor.ticker.cyq.CYQDetailActivity;
import com.talvidor.ticker.cyq.view.CYQChart;

import java.util.Date;

public class CYQDetailComponentView extends LinearLayout {
    protected CYQChart cyqChart;
    protected CircularRingChart closeProfitRatioChart;
    protected CircularRingStyle2Chart cyqRangeChart;
    protected CYQDetailActivity.ItemHolder averageCostItem;
    protected CYQDetailActivity.ItemHolder closingPriceItem;
    protected CYQDetailActivity.ItemHolder profitRatioItem;
    protected CYQDetailActivity.ItemHolder circulationCapitalItem;
    protected CYQDetailActivity.ItemHolder chip70PercentItem;
    protected CYQDetailActivity.ItemHolder chip90PercentItem;
    protected TextView closeProfitRatioLabel;
    protected TextView rangeCoincidenceLabel;
    protected View currentDateLayout;
    protected View headLayout;
    protected TextView tradeDateText;
    protected TextView rightTitleDateText;
    /**
     * Last object passed to setData, read only when the share icon is tapped; it is null until
     * setData has been called with data.
     */
    private CYQChartData chartData;
    private int chip70Color;
    private int chip90Color;
    protected int primaryColor;
    protected int capitalColor;

    public CYQDetailComponentView(Context context) {
        this(context, null);
    }

    public CYQDetailComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CYQDetailComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Runs inside the three-argument constructor, so a subclass override runs before that
     * subclass's own field initialisers; inflation must come first because bindViews looks up
     * children of the inflated layout.
     */
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_cyq_detail_component, this);
        bindViews(null);
    }

    /**
     * Every lookup here expects a child of layout_cyq_detail_component; the chart, ring and label
     * views are used straight away, so a layout without them would throw here.
     */
    protected void bindViews(TickerData tickerData) {
        currentDateLayout = findViewById(R.id.current_show_date_layout);
        headLayout = findViewById(R.id.component_head_layout);
        primaryColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006);
        capitalColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx005);
        chip70Color = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.fz009);
        chip90Color = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg001);
        tradeDateText = (TextView) findViewById(R.id.trade_date);
        rightTitleDateText = findViewById(R.id.right_title_trade_date);
        cyqChart = ((CYQChart) findViewById(R.id.cyq_chart));
        cyqChart.setDrawBackgroundGridLine(true);
        // Edge lines are drawn only when the dark theme is not active.
        cyqChart.setDrawEdgeLine(!ThemeUtils.isDarkThemeActive());
        // One IconSpan instance is attached to both info labels below, each time over a one-space
        // placeholder.
        IconSpan iconSpan = new IconSpan(getContext());
        iconSpan.setSpacing(DisplayKt.dpToPx(4));

        closeProfitRatioLabel = (TextView) findViewById(R.id.close_profit_ratio_label);
        SpannableStringBuilder spannableStringBuilderForCloseProfitRatio = new SpannableStringBuilder();
        spannableStringBuilderForCloseProfitRatio.append(" ");
        // The placeholder space carries both the icon and the click span; inserting the label text
        // at index 0 afterwards shifts both spans, so the tappable icon sits after the text.
        spannableStringBuilderForCloseProfitRatio.setSpan(iconSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilderForCloseProfitRatio.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The dialog body is the same string as the label text, shown under a separate
                // title string.
                showTipDialog(getContext(), R.string.GGXQ_SY_Chart_253_1017, R.string.GGXQ_SY_Chart_253_1010);
            }
        }, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Resources resources = getContext().getResources();
        // Without resources the label is only the icon, which is still tappable.
        if (resources != null) {
            spannableStringBuilderForCloseProfitRatio.insert(0, resources.getString(R.string.GGXQ_SY_Chart_253_1010));
        }
        closeProfitRatioLabel.setText(spannableStringBuilderForCloseProfitRatio);
        // LinkMovementMethod routes touches to the ClickableSpan; without it the icon would not
        // open the tip.
        closeProfitRatioLabel.setMovementMethod(LinkMovementMethod.getInstance());
        closeProfitRatioLabel.setClickable(true);

        // Built the same way as the close profit ratio label, with its own tip title, and a body
        // that repeats its label text.
        rangeCoincidenceLabel = (TextView) findViewById(R.id.range_coincidence_label);
        SpannableStringBuilder spannableStringBuilderForRangeCoincidence = new SpannableStringBuilder();
        spannableStringBuilderForRangeCoincidence.append(" ");
        spannableStringBuilderForRangeCoincidence.setSpan(iconSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilderForRangeCoincidence.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showTipDialog(getContext(), R.string.GGXQ_SY_Chart_253_1018, R.string.GGXQ_SY_Chart_253_1016);
            }
        }, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (resources != null) {
            spannableStringBuilderForRangeCoincidence.insert(0, resources.getString(R.string.GGXQ_SY_Chart_253_1016));
        }
        rangeCoincidenceLabel.setText(spannableStringBuilderForRangeCoincidence);
        rangeCoincidenceLabel.setMovementMethod(LinkMovementMethod.getInstance());
        rangeCoincidenceLabel.setClickable(true);

        closeProfitRatioChart = ((CircularRingChart) findViewById(R.id.close_profit_ratio_chart));
        closeProfitRatioChart.setCircularRingBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx006));
        cyqRangeChart = ((CircularRingStyle2Chart) findViewById(R.id.cyq_range_chart));
        cyqRangeChart.setCircularRingBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx006));

        // Each ItemHolder wraps one row layout; the profit ratio and chip 70 rows use the same
        // colours as their ring series, primaryColor and chip70Color.
        averageCostItem = new CYQDetailActivity.ItemHolder(findViewById(R.id.average_cost_layout));
        closingPriceItem = new CYQDetailActivity.ItemHolder(findViewById(R.id.closing_price_layout));
        profitRatioItem = new CYQDetailActivity.ItemHolder(findViewById(R.id.profit_ratio_layout));
        circulationCapitalItem = new CYQDetailActivity.ItemHolder(findViewById(R.id.circulation_capital_layout));
        chip90PercentItem = new CYQDetailActivity.ItemHolder(findViewById(R.id.the_90_percent_layout));
        chip70PercentItem = new CYQDetailActivity.ItemHolder(findViewById(R.id.the_70_percent_layout));

        averageCostItem.setIconAndLabel(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006), R.string.GGXQ_SY_Chart_253_1004);
        closingPriceItem.setIconAndLabel(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.fz008), R.string.GGXQ_SY_Chart_253_1007);
        profitRatioItem.setIconAndLabel(primaryColor, R.string.GGXQ_SY_Chart_253_1011);
        // Starts as "100%" aligned right; setData later sets the value again.
        profitRatioItem.setValueWithGravity("100%", Gravity.RIGHT);
        circulationCapitalItem.setIconAndLabel(capitalColor, R.string.GGXQ_SY_PK_221_1020);
        chip90PercentItem.setIconAndLabel(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc603), R.string.GGXQ_SY_Chart_253_1014);
        chip70PercentItem.setIconAndLabel(chip70Color, R.string.GGXQ_SY_Chart_253_1015);
        // Background for the date strip, built from the zx015 theme colour with the radii 4, 4, 0
        // and 0 passed to createRoundDrawable.
        GradientDrawable cyqDetailCurrentDateBackground = DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx015)
                , 4.0F, 4.0F, 0.0F, 0.0F);
        currentDateLayout.setBackground(cyqDetailCurrentDateBackground);
        findViewById(R.id.cyq_help_icon_parent).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share action is built from headLayout, so the tap does nothing when the
                // layout lacks it.
                if (headLayout != null) {
                    Date date = null;
                    try {
                        // tradeStamp is read as epoch milliseconds; an empty stamp, or any
                        // exception while parsing, leaves date null, and the share still goes
                        // ahead.
                        if (chartData != null && !TextUtils.isEmpty(chartData.tradeStamp)) {
                            long timestamp = NumberUtils.parseLong(chartData.tradeStamp);
                            date = new Date(timestamp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With no data object or no time zone, an empty zone id is passed.
                    String tz = chartData != null && chartData.timeZone != null ? chartData.timeZone.getID() : "";
                    JumpRouter.jump(getContext(), ActionCollection.buildShareAction(headLayout, date, tz));
                }
            }
        });
        // Both the head title and the help icon open the same FAQ page.
        findViewById(R.id.component_head_title).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openFaqPage(getContext());
            }
        });
        findViewById(R.id.cyq_help_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openFaqPage(getContext());
            }
        });
    }

    /**
     * The date strip and the head layout are alternatives for the top of the block; this hides the
     * first and shows the second.
     */
    public void showHeadLayout() {
        currentDateLayout.setVisibility(GONE);
        headLayout.setVisibility(VISIBLE);
    }

    public void setTradeDate(String dateText) {
        // Null or empty text clears both date views instead of leaving the old date.
        if (TextUtils.isEmpty(dateText)) {
            dateText = "";
        }
        tradeDateText.setText(dateText);
        // The right-hand title date view may be absent from the layout, so it is null-checked
        // while tradeDateText is not.
        if (rightTitleDateText != null) {
            rightTitleDateText.setText(dateText);
        }
    }

    public void setData(CYQChartData cyqChartData) {
        // Stored first so the share click sees exactly this object, including null.
        this.chartData = cyqChartData;
        if (cyqChartData != null) {
            long timestamp = NumberUtils.parseLong(cyqChartData.tradeStamp);
            // The date text changes only for a positive stamp; null data or a stamp that is not
            // positive keeps the previously shown date.
            if (timestamp > 0) {
                Date date = new Date(timestamp);
                String showDateText = DateUtils2.formatDate(date, cyqChartData.timeZone);
                setTradeDate(showDateText);
                Logger2.debug("cyq_CYQDetailComponentView", "cyqChartData.tradeStamp==>"
                        + cyqChartData.tradeStamp + "\tcyqChartData.timeZone==>" + cyqChartData.timeZone + "\tshowDateText==>" + showDateText);
            }
        }
        // With null data every row shows "--" except closing price, which is left blank; the
        // second argument to formatNumber is its fallback, "--" for prices and two spaces for each
        // end of a chip range.
        averageCostItem.setValue(cyqChartData == null ? "--" : NumberUtils.formatNumber(cyqChartData.avgCost, "--", 2));
        closingPriceItem.setValue(cyqChartData == null ? "" : NumberUtils.formatNumber(cyqChartData.close, "--", 2));
        profitRatioItem.setValue(cyqChartData == null ? "--" : NumberUtils.formatPercent(cyqChartData.closeProfitRatio, 2));
        circulationCapitalItem.setValue(cyqChartData == null ? "--" : NumberUtils.formatLargeNumber(cyqChartData.totalShares));
        // Chip ranges are shown as start, a hyphen, then end, each with two decimal places
        // requested.
        chip90PercentItem.setValue(cyqChartData == null ? "--" : NumberUtils.formatNumber(cyqChartData.chip90Start, "  ", 2) + "-" + NumberUtils.formatNumber(cyqChartData.chip90End, "  ", 2));
        chip70PercentItem.setValue(cyqChartData == null ? "--" : NumberUtils.formatNumber(cyqChartData.chip70Start, "  ", 2) + "-" + NumberUtils.formatNumber(cyqChartData.chip70End, "  ", 2));
        // The chart also receives null when there is no data.
        cyqChart.setChartData(cyqChartData);
        if (cyqChartData != null) {
            float closeProfitRatio = NumberUtils.parseFloat(cyqChartData.closeProfitRatio);
            // Ratios above 1 are clamped for the ring, so 1.25 becomes 1, and "1" is written back
            // into the data object for later readers; the profit ratio row was filled above from
            // the unclamped value.
            if (closeProfitRatio > 1) {
                closeProfitRatio = 1;
                cyqChartData.closeProfitRatio = "1";
            }
            closeProfitRatioChart.setPercentDataList(new CircularRingChart.RingData(closeProfitRatio, primaryColor));
            float chip90Ratio = NumberUtils.parseFloat(cyqChartData.chip90Ratio);
            float chip70Ratio = NumberUtils.parseFloat(cyqChartData.chip70Ratio);
            // Ring index 0 takes the chip 90 ratio and index 1 takes the chip 70 ratio, each in
            // its own theme colour; neither ratio is clamped.
            cyqRangeChart.setRingData(0, new CircularRingChart.RingData(chip90Ratio, chip90Color));
            cyqRangeChart.setRingData(1, new CircularRingChart.RingData(chip70Ratio, chip70Color));
        } else {
            // Null data clears both ring charts.
            closeProfitRatioChart.setPercentDataList(null);
            cyqRangeChart.setPercentDataList(null);
        }
    }

    private void showTipDialog(Context context, int title, int content) {
        // A null context makes tapping the icon do nothing.
        if (context == null) {
            return;
        }
        AlertDialogKt.showAlertDialog(context, context.getResources().getString(title), context.getResources().getString(content));
    }

    /**
     * Static so code outside this view can open the same FAQ web page; the empty string is the
     * title passed to the web view action.
     */
    public static void openFaqPage(Context context) {
        if (context == null) {
            return;
        }
        String faqUrl = HelpFaqUrl.FAQ_CYQ_INFO.toUrl();
        JumpRouter.jump(context, ActionCollection.buildWebViewAction(faqUrl, ""));
    }
}
