/*
 * Shows a ticker chart with trade events, a list of those events and bull/bear count badges, with
 * a two-item indicator that switches the chart type. The constructor inflates the layout and wires
 * the list adapter and the chart's type-change listener to this view. Callers then use
 * layoutWithTicker or bindData to load the chart, and updateEventData to push event lists. Tapping
 * a list row selects that event on the chart, and each chart type change refills the list from the
 * chart's visible events. Snapshot counts set by bindData take precedence over counts computed
 * from the list.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.utils.Utils;
import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TCEventSnapshotData;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartToggleState;
import com.talvidor.commonmodule.ticker.chart.tcevent.adapter.TcEventAdapter;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.widget.RectangleIndicatorView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.uschart.data.UsChartEvent;
import com.talvidor.financechats.uschart.data.model.TcEvent;
import com.talvidor.financechats.uschart.data.model.TermInfo;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.ticker.icon.TickerIconLoader;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import kotlin.Pair;
import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

public class ChartAndTcEventView extends ConstraintLayout implements TcEventChartInfoLayout.ChartTypeChangedListener {
    private RectangleIndicatorView indicatorView;
    private TcEventChartInfoLayout chartInfoLayout;
    private TextAndIconView bullCountView,bearCountView;
    private RecyclerView recyclerView;
    private LinearLayout postDatePriceLayout, symbolLayout;
    private TextView postDateView,postPriceView;
    private TextView checkMoreView;
    private TextView symbolNameView;
    private TextView eventLabelView;
    private TcEventAdapter adapter;
    private RoundedImageView userAvatar;
    /**
     * The event whose row is highlighted, or null when none; onTradeItemClicked compares it by
     * reference to detect a second tap on the same row.
     */
    private TcEvent selectedItem;
    private View postLineView;
    private View chartContainer;

    public ChartAndTcEventView(Context context) {
        this(context, null);
    }

    public ChartAndTcEventView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartAndTcEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // bullishCount and bearishCount are still -1 here, so the badges show the passed zeros.
        updateCountTexts(0,0);
    }
  
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_chart_and_tc_event, this);
        indicatorView = findViewById(R.id.indicatorView);
        // The indicator items only have widths after layout, so making them equal waits until this
        // view has been laid out.
        ViewKt.doOnLayout(this, view -> alignIndicatorItems(view));

        indicatorView.setItemText(new Pair<>(getContext().getString(R.string.TC_Tech_Indicator_1001),
                getContext().getString(R.string.TC_Tech_Indicator_1002)));
        indicatorView.setOnItemSelectListener(integer -> onIndicatorSelected(integer));

        chartContainer = findViewById(R.id.cl_chart_container);

        chartInfoLayout = findViewById(R.id.view_tc_event_chart);
        bullCountView = findViewById(R.id.tv_bull_count);
        bearCountView = findViewById(R.id.tv_bear_count);

        recyclerView = findViewById(R.id.recyclerView);
        postDatePriceLayout = findViewById(R.id.postDatePriceLayout);
        postDateView = findViewById(R.id.tvPostDate);
        postPriceView = findViewById(R.id.tvPostPrice);

        symbolLayout = findViewById(R.id.view_symbol_layout);
        userAvatar = findViewById(R.id.user_avatar);
        symbolNameView = findViewById(R.id.tv_symbol_name);
        checkMoreView = findViewById(R.id.tv_event_check_more);
        eventLabelView = findViewById(R.id.tv_event_label);
        checkMoreView.setText(getContext().getString(R.string.Community_TC_Indicator_1005) + " >");
        postLineView = findViewById(R.id.postLine);

        int upColor = ColorUtils.getChangeColor(getContext(), 1);
        int downColor = ColorUtils.getChangeColor(getContext(), -1);
        // The badge background alpha grows with theme darkness: 0.16 on the black theme, 0.12 on
        // the dark theme and 0.08 otherwise.
        float bgAlpha = ThemeUtils.isBlackThemeActive() ? 0.16f : (ThemeUtils.isDarkThemeActive() ? 0.12f : 0.08f);
        bullCountView.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.applyAlphaRatio(bgAlpha, upColor), new float[]{6f}));
        bearCountView.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.applyAlphaRatio(bgAlpha, downColor), new float[]{6f}));

        bullCountView.applyIconStyle(com.talvidor.core.R.string.icon_color_scheme_up_v7, 14, upColor, false);
        bullCountView.setTextSizeAndColor(11, upColor);
        bullCountView.setBold(true);
        bearCountView.applyIconStyle(com.talvidor.core.R.string.icon_color_scheme_down_v7, 14, downColor, false);
        bearCountView.setTextSizeAndColor(11, downColor);
        bearCountView.setBold(true);

        // Hidden until bindData supplies a snapshot date and price.
        postDatePriceLayout.setVisibility(GONE);
        postLineView.setVisibility(GONE);
        
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TcEventAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position, item) -> onTradeItemClicked(view, position, item));
        // Chart type and title changes come back through onChartTypeChanged and onTitleChanged.
        chartInfoLayout.setChartTypeChangedListener(this);

        // In the AU region the description text is replaced with a region-specific string.
        if (BaseApplication.instance.isAuRegion()) {
            TalvidorTextView tvDesc = findViewById(R.id.tvDesc);
            tvDesc.setText(R.string.Au_Quotes_Tech_1001);
        }

    }

    /**
     * Widens the narrower of the two indicator items to the wider one's width so both tabs match;
     * for widths 80 and 120 the first item is set to 120. Equal widths or a missing item leave the
     * layout untouched. Returns null because the Kotlin callback expects a Unit result.
     */
    private Unit alignIndicatorItems(View view) {
        View view1 = indicatorView.findViewById(R.id.indicator_item_0);
        View view2 = indicatorView.findViewById(R.id.indicator_item_1);
        if (view1 != null && view2 != null) {
            int maxWidth = Math.max(view1.getWidth(), view2.getWidth());
            View narrowerView = null;
            if (view1.getWidth() < view2.getWidth()) {
                narrowerView = view1;
            } else if (view1.getWidth() > view2.getWidth()) {
                narrowerView = view2;
            }
            if (narrowerView != null) {
                ViewKt.updateLayoutParams(narrowerView, params -> setLayoutWidth(maxWidth, params));
            }
        }
        return null;
    }

    /**
     * Returns null because the Kotlin layout-params callback expects a Unit result.
     */
    private static Unit setLayoutWidth(int newWidth, ViewGroup.LayoutParams params) {
        params.width = newWidth;
        return null;
    }

    /**
     * Maps the indicator index to a chart mode: index 0 gives 301 and any other index gives 302.
     */
    private Unit onIndicatorSelected(Integer integer) {
        if (integer == 0) {
            applyIndicatorMode(301);
        } else {
            applyIndicatorMode(302);
        }
        return null;
    }

    /**
     * Toggles selection. A second tap on the selected row, while the chart still reports a
     * selected event, clears the selection in both places. Any other tap moves the highlight to
     * the tapped event and selects it on the chart by id. Every tap posts a ChartToggleState.
     */
    private void onTradeItemClicked(View view, int position, TcEvent item) {
        if (item == selectedItem && chartInfoLayout.isEventSelected()) {
            chartInfoLayout.clearSelectedEvent();
            item.setSelected(false);
            selectedItem = null;
        } else {
            if (selectedItem != null) {
                selectedItem.setSelected(false);
            }
            item.setSelected(true);
            selectedItem = item;
            chartInfoLayout.onTcEventClick(new UsChartEvent(item.getId(), false));
        }
        EventBus.getDefault().post(new ChartToggleState());
        // All rows are rebound so an earlier selected row loses its highlight.
        adapter.notifyDataSetChanged();
    }

    /**
     * Switches to a framed card layout. The chart container is pinned under the indicator with
     * 12dp side margins, an 8dp top margin, 12dp bottom padding and a rounded stroke background.
     * The bull and bear badges are placed in a row under the chart, to the right of the event
     * label. The chart loads the ticker only after these params are set.
     */
    public void layoutWithTicker(TickerData ticker, TcEventChartInfoLayout.TcEventViewsInitializer initializer) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftToLeft = 0;
        params.rightToRight = 0;
        params.topToBottom = R.id.indicatorView;
        params.setMargins(DisplayKt.dpToPx(12), DisplayKt.dpToPx(8), DisplayKt.dpToPx(12), 0);
        chartContainer.setPadding(0,0,0, DisplayKt.dpToPx(12));
        chartContainer.setBackgroundResource(R.drawable.shape_round8_stroke_gray);
        chartContainer.setLayoutParams(params);

        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.leftToRight = R.id.tv_event_label;
        params1.topToBottom = R.id.view_tc_event_chart;
        params1.leftMargin = (int) Utils.convertDpToPixel(8);
        params1.topMargin = (int) Utils.convertDpToPixel(12);
        bullCountView.setLayoutParams(params1);
        
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.bottomToBottom = R.id.tv_bull_count;
        params2.topToTop = R.id.tv_bull_count;
        params2.leftToRight = R.id.tv_bull_count;
        params2.topToBottom = R.id.view_tc_event_chart;
        params2.leftMargin = (int) Utils.convertDpToPixel(8);
        bearCountView.setLayoutParams(params2);

        chartInfoLayout.loadTicker(ticker, initializer);
    }

    private void applyIndicatorMode(int mode) {
        chartInfoLayout.setChartType(mode);
    }

    /**
     * Snapshot counts set by bindData; -1 means not yet bound, and updateCountTexts then falls
     * back to the counts it is given.
     */
    private int bullishCount = -1;
    private int bearishCount = -1;

    /**
     * Fills the header from the ticker, then the post date, price and counts from the snapshot,
     * and finally loads the chart. The ticker header is skipped when ticker or its key is null,
     * but the snapshot part always runs, so tcEventSnapshotData must not be null.
     */
    public void bindData(TickerData ticker, TCEventSnapshotData tcEventSnapshotData,
                         TcEventChartInfoLayout.TcEventViewsInitializer initializer) {
        if (ticker != null && ticker.tickerKey != null) {
            eventLabelView.setText(R.string.Community_TC_Indicator_1006);
            eventLabelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            eventLabelView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx002));
            symbolLayout.setVisibility(View.VISIBLE);
            // The "check more" link opens the full-screen info activity only in portrait; in
            // landscape it is hidden.
            if (!OrientationKt.isLandscape()) {
                checkMoreView.setVisibility(View.VISIBLE);
                checkMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TcEventChartInfoActivity.start(getContext(), ticker);
                    }
                });
            } else {
                checkMoreView.setVisibility(View.GONE);
            }
            symbolNameView.setText(ticker.tickerKey.getSymbol());
            // The ticker's local icon serves as both placeholder and error image while the remote
            // icon URL loads.
            if (QuotesFeatures.getInstance().isLogoEnabled()) {
                Drawable error = TickerIconLoader.loadIcon(getContext(), ticker.tickerKey.tickerId,
                        ticker.tickerKey.getSymbol());
                ImageLoader.withView(this)
                        .load(TickerIconLoader.getIconUrl(ticker.tickerKey.tickerId))
                        .placeholder(error)
                        .error(error)
                        .into(userAvatar);
            } else {
                userAvatar.setVisibility(View.GONE);
            }
            // Tapping either the avatar or the symbol name opens the ticker's detail page.
            userAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String action = ActionCollection.tickerDetailUrl(ticker);
                    JumpRouter.jump(v, getContext(), action);
                }
            });
            symbolNameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String action = ActionCollection.tickerDetailUrl(ticker);
                    JumpRouter.jump(v, getContext(), action);
                }
            });
        }
        postDatePriceLayout.setVisibility(View.VISIBLE);
        postLineView.setVisibility(View.VISIBLE);

        String regionTimeZone = tcEventSnapshotData.getTimeZone();
        if (TextUtils.isEmpty(regionTimeZone)) {
            // 没有时区信息时，默认用0时区
            regionTimeZone = "UTC";
        }
        // The timestamp is read as epoch milliseconds and formatted in the snapshot's region zone,
        // so the post date shows that region's wall-clock time. TimeZone.getTimeZone returns GMT
        // for an unrecognised ID.
        TimeZone regionTimeZoneObj = TimeZone.getTimeZone(regionTimeZone);
        Calendar regionCalendar = Calendar.getInstance(regionTimeZoneObj);
        regionCalendar.setTimeInMillis(tcEventSnapshotData.getTimestamp());
        Date regionTime = regionCalendar.getTime();
        String currZoneTime = DateUtils2.formatDateTime(regionTime, regionTimeZoneObj);
        LayoutParams params = new LayoutParams(0,LayoutParams.WRAP_CONTENT);
        params.leftToLeft = 0;
        params.rightToRight = 0;
        params.topToTop = 0;
        params.rightMargin = (int) Utils.convertDpToPixel(12);
        // With no bullish trades the bull badge is hidden and the layout is re-anchored. The bear
        // badge sits 12dp below the post date row, to the right of the label, with 8dp by 2dp
        // padding. The label is aligned to the bear badge's top and bottom, 12dp from the parent's
        // left.
        if (tcEventSnapshotData.getBullish() <= 0) {
            bullCountView.setVisibility(GONE);
            LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params1.topToBottom = R.id.postDatePriceLayout;
            params1.leftToRight = R.id.tv_event_label;
            params1.topMargin = (int) Utils.convertDpToPixel(12);
            params1.leftMargin = (int) Utils.convertDpToPixel(8);
            bearCountView.setPadding((int) Utils.convertDpToPixel(8),(int) Utils.convertDpToPixel(2),
                    (int) Utils.convertDpToPixel(8),(int) Utils.convertDpToPixel(2));
            bearCountView.setLayoutParams(params1);

            LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params2.leftMargin = (int) Utils.convertDpToPixel(12);
            params2.bottomToBottom = R.id.tv_bear_count;
            params2.leftToLeft = 0;
            params2.topToTop = R.id.tv_bear_count;
            params2.rightToLeft = R.id.tv_bear_count;
            eventLabelView.setLayoutParams(params2);
        }
        // This step hides the bear badge only when bullish is positive; when both counts are zero
        // or less, it is not hidden here.
        if (tcEventSnapshotData.getBearish() <= 0) {
            if (tcEventSnapshotData.getBullish() > 0)
                bearCountView.setVisibility(GONE);
        }
        postDateView.setText(currZoneTime);
        // The price line is the label string followed directly by the raw snapshot price, with no
        // number formatting.
        postPriceView.setText(getContext().getString(R.string.Community_TC_Indicator_1001) + tcEventSnapshotData.getPrice());
        // While these stored counts are 0 or more, every later updateCountTexts call shows them
        // instead of list-derived counts.
        bullishCount = tcEventSnapshotData.getBullish();
        bearishCount = tcEventSnapshotData.getBearish();
        updateCountTexts(bullishCount, bearishCount);

        // The chart is loaded with the snapshot timestamp, the same instant shown in the post date
        // row.
        chartInfoLayout.loadTickerWithTradeRange(ticker, tcEventSnapshotData.getTimestamp(), initializer);
    }

    /**
     * Sets the trade-period time zone on the chart, hands the chart's resulting time zone to the
     * adapter so rows format times the same way, then refills the list. Does nothing if the chart
     * or adapter is null.
     */
    public void updateEventData(TermInfo termInfo, List<TcEvent> eventList, String showCurTimeZone) {
        if (chartInfoLayout != null && adapter != null) {
            chartInfoLayout.setShowTcEventTradePeriod(showCurTimeZone);
            adapter.setTimeZone(chartInfoLayout.getTimeZone());
            setListData(eventList);
        }
    }

    /**
     * Counts events whose trade type is exactly "long" as bullish and "short" as bearish; null
     * events and other types are skipped. For [long, short, long, null] it gives 2 and 1, and an
     * empty list gives 0 and 0.
     */
    private void updateTradeCounts(List<TcEvent> list) {
        int bullCount = 0, bearCount = 0;
        if (ListUtils.isNotEmpty(list)) {
            for (TcEvent tcEvent : list) {
                if (tcEvent != null && TextUtils.equals(tcEvent.getTradeType(),
                        "long")) {
                    bullCount++;
                } else if (tcEvent != null && TextUtils.equals(tcEvent.getTradeType(),
                        "short")) {
                    bearCount++;
                }
            }
        }
        updateCountTexts(bullCount, bearCount);
    }

    /**
     * Recounts the badges, replaces the adapter items and hides the list when it has no events.
     */
    private void setListData(List<TcEvent> listData) {
        if (adapter != null && recyclerView != null) {
            updateTradeCounts(listData);
            adapter.replaceItems(listData);
            if (ListUtils.isNotEmpty(listData)) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds badge texts as the count, a space and the label; stored snapshot counts win when 0 or
     * more. After bindData with bullish 5, a list with 2 long events still shows 5. Text size 12
     * is applied only once snapshot counts are set.
     */
    private void updateCountTexts(int bull, int bear) {
        int bullTextVal = bullishCount > -1 ? bullishCount : bull;
        int bearTextVal = bearishCount > -1 ? bearishCount : bear;
        String bullText = bullTextVal + " " + getStringRes(R.string.Analysis_Tech_Wise_1012);
        String bearText = bearTextVal + " " + getStringRes(R.string.Analysis_Tech_Wise_1013);
        if (bullishCount > -1) {
            bullCountView.setTextSize(12);
            bearCountView.setTextSize(12);
        }
        bullCountView.setTextContent(bullText);
        bearCountView.setTextContent(bearText);
    }

    private String getStringRes(int res) {
        return getContext().getString(res);
    }

    public void setShowSupportResistanceLine(boolean show) {
        chartInfoLayout.setShowSupportResistanceLine(show);
    }

    public int getChartType() {
        return this.chartInfoLayout.getChartType();
    }

    /**
     * Each chart type change refills the list and badges from the events the chart now shows.
     */
    @Override
    public void onChartTypeChanged(int t) {
        setListData(chartInfoLayout.getVisibleEventList());
    }

    /**
     * Keeps the adapter's highlighted row in step with the chart's selected id.
     */
    @Override
    public void onTitleChanged(String id) {
        adapter.setSelectedId(id);
    }

    /**
     * Hides the chart and list as well as this view; showView reverses all three.
     */
    public void hideView() {
        chartInfoLayout.setVisibility(GONE);
        recyclerView.setVisibility(GONE);
        setVisibility(GONE);
    }

    public void showView() {
        chartInfoLayout.setVisibility(VISIBLE);
        recyclerView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public View getChartContainer() {
        return chartContainer;
    }

    /**
     * Reloads chart data; pauseChart and releaseChart forward pause and release to the chart the
     * same way.
     */
    public void resumeChart() {
        if (chartInfoLayout != null) {
            chartInfoLayout.loadData();
        }
    }

    public void pauseChart() {
        if (chartInfoLayout != null) {
            chartInfoLayout.pauseData();
        }
    }

    public void releaseChart() {
        if (chartInfoLayout != null) {
            chartInfoLayout.release();
        }
    }

}
