/*
 * Side panel that lists technical chart events and shows one of them in detail, switching between
 * a list pane and a detail pane inside one layout. The host binds a time zone and a
 * TcEventDetailCallback through bindConfig, then feeds events with setEvents or
 * setEventsWithSelection. Those calls regroup the events by price horizon and refresh the list for
 * the selected type. Taps on list items, the back button, the type menu and the close icons only
 * report to the callback. This view opens or leaves the detail pane only when showEventDetail or
 * hideDetail is called.
 */
package com.talvidor.ticker.chart.fullschart.mvpview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.ticker.chart.common.dialog.TcEventDetailDialogFragment;
import com.talvidor.commonmodule.ticker.chart.tcevent.util.TcEventFilter;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventDetailActivity;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventIconView;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventTypeMenu;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TextAndIconView;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.CustomTypefaceSpan;
import com.talvidor.core.framework.baseui.views.FontLoader;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.core.ktx.ui.span.ColorClickableSpan;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.uschart.data.model.TcEvent;
import com.talvidor.financechats.uschart.data.model.TargetPriceMarkUp;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.fullschart.adapter.TcEventAdapter;
import com.talvidor.ticker.chart.fullschart.settting.prefs.ChartSettingManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TcEventDetailView extends ConstraintLayout implements View.OnClickListener {
    private View listContainer;
    private TextView eventTypeView;
    private View bottomButtons;
    private RecyclerView eventList;
    private TcEventAdapter eventAdapter;
    private View detailContainer;
    private NestedScrollView detailScroll;
    private TextView dateText;
    private TextView timeLabelText;
    private TextView nameText;
    private TcEventIconView iconView;
    private TextView orientationText;

    private TextView closePriceLabel;
    private TextView closePriceText;

    private TextView volumeLabel;
    private TextView volumeText;

    private TextView targetPriceLabel;
    private TextView targetPriceText;

    private TextView patternDurationLabel;
    private TextView patternDurationText;

    private TextView trendDurationLabel;

    private TextView trendDurationText;

    private TextView descText;

    private TextAndIconView backButton;

    private TcEventDetailCallback listener;

    private List<TcEvent> events;
    /**
     * Events split by price horizon; entry i holds the events for menu type i + 1, and showPicker
     * reads entries 0 to 2.
     */
    private List<List<TcEvent>> groupedEvents;
    private TcEvent selectedEvent;
    private TcEventTypeMenu eventPicker;
    private LoadingLayoutV2 loadingLayout;
    private TickerData dateFormatter;
    private TimeZone timeZone;
    /**
     * 0 means all events filtered by curPeriod; 1 and above select groupedEvents at index - 1.
     */
    private int selectedTypeIndex = 0;
    /**
     * Price horizon used for filtering and grouping; it keeps its last non-empty value when a
     * period maps to no horizon.
     */
    private String curPeriod = "day";

    public TcEventDetailView(Context context) {
        this(context, null);
    }

    public TcEventDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TcEventDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The layout is inflated into this view before binding, because both bind methods look up
     * children by id.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tc_event_detail, this);
        bindViews();
        bindDetailViews();
    }

    private void bindViews() {
        listContainer = findViewById(R.id.cl_tc_event_list);
        eventTypeView = findViewById(R.id.tv_event_type);
        eventTypeView.setOnClickListener(this);
        findViewById(R.id.iv_select_type).setOnClickListener(this);
        bottomButtons = findViewById(R.id.rl_btn);
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.tv_setting).setOnClickListener(this);
        eventList = findViewById(R.id.rv_event_list);
        eventList.setLayoutManager(new LinearLayoutManager(getContext()));
        eventAdapter = new TcEventAdapter(getContext());
        eventList.setAdapter(eventAdapter);
        // A tapped item is only reported; the detail pane opens only when the host calls
        // showEventDetail.
        eventAdapter.setOnItemClickListener((view, position, item) -> {
            if (listener != null) {
                listener.onEventSelected(item);
            }
        });
        loadingLayout = findViewById(R.id.loadLayout);
    }

    private void bindDetailViews() {
        detailContainer = findViewById(R.id.cl_tc_event_detail);
        detailScroll = findViewById(R.id.descScrollView);
        dateText = findViewById(R.id.tv_date);
        timeLabelText = findViewById(R.id.tv_time_label);
        nameText = findViewById(R.id.tv_name);
        iconView = findViewById(R.id.tcEventIconView);
        orientationText = findViewById(R.id.tv_orientation);

        closePriceLabel = findViewById(R.id.tv_close_price);
        volumeLabel = findViewById(R.id.tv_volume);
        targetPriceLabel = findViewById(R.id.tv_target_price);
        patternDurationLabel = findViewById(R.id.tv_pattern_duration);
        trendDurationLabel = findViewById(R.id.tv_trend_duration);

        closePriceText = findViewById(R.id.tvClosePriceValue);
        volumeText = findViewById(R.id.tvVolumeValue);
        targetPriceText = findViewById(R.id.tvTargetPriceValue);
        patternDurationText = findViewById(R.id.tvPatternDurValue);
        trendDurationText = findViewById(R.id.tvTrendDurValue);

        descText = findViewById(R.id.tv_desc);
        backButton = findViewById(R.id.tcDetailBack);
        int attr = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx002);
        backButton.applyStyle(R.string.Chat_Setting_Btn_1001, 14, attr,
                com.talvidor.core.R.string.icon_back, 14, attr, false);
        backButton.setOnClickListener(this);

        findViewById(R.id.ivDescClose).setOnClickListener(this);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * The time zone also goes to the adapter, so list rows and the detail date use the same zone.
     */
    public void bindConfig(TickerData tickerData, TimeZone timeZone, TcEventDetailCallback listener) {
        dateFormatter = tickerData;
        this.timeZone = timeZone;
        if (eventAdapter != null) {
            eventAdapter.setTimeZone(timeZone);
        }
        this.listener = listener;
    }

    /**
     * Ignores null and the event already shown (same id), so repeated calls do not refill or reset
     * the pane. Otherwise it fills the detail, makes the panel visible and swaps to the detail
     * pane.
     */
    public void showEventDetail(TcEvent event) {
        if (event == null) {
            return;
        }
        if (selectedEvent != null && TextUtils.equals(selectedEvent.getId(), event.getId())) {
            return;
        }
        selectedEvent = event;
        fillDetail();
        setVisibility(VISIBLE);
        detailContainer.setVisibility(VISIBLE);
        listContainer.setVisibility(GONE);
        // The bottom area that is now shown is forced to the dd44 height.
        setBottomBtnHeight(backButton);
    }

    /**
     * Returns to the list while keeping the panel visible. Clearing selectedEvent lets the same
     * event be shown again, and resetting the scroll makes the next event start at the top.
     */
    public void hideDetail() {
        setVisibility(VISIBLE);
        detailContainer.setVisibility(GONE);
        listContainer.setVisibility(VISIBLE);
        selectedEvent = null;
        detailScroll.scrollTo(0, 0);
        setBottomBtnHeight(bottomButtons);
    }

    public void setEvents(List<TcEvent> events, int period, String eventId) {
        setEventsWithSelection(events, period, eventId, false);
    }

    public void setEventsWithSelection(List<TcEvent> events, int period, String eventId, boolean needSelectFirst) {
        this.events = events;
        // Week and half-year periods map to the week horizon, month and year periods to day, and
        // any other period to an empty string, which keeps the current horizon.
        setCurPricePeriod(PeriodTypeUtils.isWeekOrHalfYear(period) ? "week"
                : PeriodTypeUtils.isMonthOrYearPeriod(period) ? "day" : "");
        // The type index is derived from the event id, so the list and the menu follow the event
        // type the host picked.
        selectedTypeIndex = TcEventTypeMenu.typeIndex(eventId);
        refreshList();
        if (eventPicker != null) {
            eventPicker.setSelectedPosition(selectedTypeIndex);
        }
        // Leave the detail page when the shown event is no longer in the list
        if (needSelectFirst && selectedEvent != null && ListUtils.isNotEmpty(events)) {
            boolean contain = false;
            for (TcEvent event : events) {
                if (TextUtils.equals(event.getId(), selectedEvent.getId())) {
                    contain = true;
                    break;
                }
            }
            // Only in this case is the pane left. When needSelectFirst is false or the new list is
            // empty, the detail stays open even if its event is gone.
            if (!contain) {
                hideDetail();
            }
        }
    }

    private void setCurPricePeriod(String pricePeriod) {
        // Groups are recomputed from the current events on every call. showPicker also builds them
        // when they are empty.
        if (TextUtils.isEmpty(pricePeriod) || TextUtils.equals(pricePeriod, curPeriod)) {
            groupedEvents = TcEventFilter.splitByHorizon(events, curPeriod, 0);
            return;
        }
        // A new non-empty horizon replaces curPeriod before grouping, e.g. moving from a week
        // period to a month period sets it back to day.
        curPeriod = pricePeriod;
        groupedEvents = TcEventFilter.splitByHorizon(events, pricePeriod, 0);
    }

    /**
     * Picks the rows for the selected type: index 0 filters all events by curPeriod, and index 2
     * takes groupedEvents.get(1). With no groups an empty list is shown.
     */
    private void refreshList() {
        List<TcEvent> current;
        if (selectedTypeIndex == 0) {
            current = TcEventFilter.filterByPeriod(events, curPeriod, 0);
        } else if (ListUtils.hasElements(groupedEvents)) {
            current = groupedEvents.get(selectedTypeIndex - 1);
        } else {
            current = new ArrayList<>();
        }
        // The type's title is a format string filled with the row count, e.g. 3 rows give a title
        // carrying 3.
        String title = String.format(getStringRes(TcEventTypeMenu.titleResId(selectedTypeIndex)), current.size());
        eventTypeView.setText(title);
        updateList(current);
    }

    /**
     * The adapter always receives the list, even when it is empty, so stale rows are cleared
     * before the empty state is shown.
     */
    private void updateList(List<TcEvent> current) {
        eventAdapter.replaceItems(current);
        if (ListUtils.isEmpty(current)) {
            eventList.setVisibility(GONE);
            loadingLayout.showEmptyWithIcon(getStringRes(R.string.Pattern_Stock_Style_1004), com.talvidor.resource.R.attr.icon_no_data_v6, true);
        } else {
            loadingLayout.setVisibility(GONE);
            eventList.setVisibility(VISIBLE);
        }
    }
    
    /**
     * Hides the whole panel and resets it to the list pane, so the next show starts from the list.
     * Unlike hideDetail, it leaves the detail scroll position as it is.
     */
    public void hide() {
        setVisibility(GONE);
        detailContainer.setVisibility(GONE);
        listContainer.setVisibility(VISIBLE);
        selectedEvent = null;
    }

    /**
     * Fills every detail field from selectedEvent. Optional rows are hidden rather than left
     * holding old text, because the same views are reused for each event.
     */
    private void fillDetail() {
        if (selectedEvent == null) {
            return;
        }
        // The begin date is formatted in the bound time zone, the same one the adapter uses.
        dateText.setText(DateUtils2.formatDate(new Date(selectedEvent.getBeginDate()), DateUtils2.getDefaultPattern(), timeZone));
        timeLabelText.setText(TcEventDetailDialogFragment.getPricePeriodText(getContext(), selectedEvent.getPricePeriod()));
        String iconfont = getStringRes(com.talvidor.core.R.string.icon_info_line_little);
        // The info icon glyph is appended after the name. From the glyph's position to the end,
        // the text gets the icon font and a clickable span that opens TcEventDetailActivity for
        // the event's type id.
        String text = selectedEvent.getLocalName(getContext()) + " " + iconfont;
        Typeface typeface = FontLoader.loadTypeface("iconfont.ttf", getContext());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.setSpan(new CustomTypefaceSpan("", typeface), text.indexOf(iconfont), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int color = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx003);
        spannableStringBuilder.setSpan(new ColorClickableSpan(color, false, (view) -> {
            TcEventDetailActivity.launch(getContext(), selectedEvent.getTcEventType().eventId);
            return null;
        }), text.indexOf(iconfont), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        nameText.setText(spannableStringBuilder);
        // LinkMovementMethod is needed for the clickable span to receive taps, and the transparent
        // highlight hides the press colour.
        nameText.setMovementMethod(new LinkMovementMethod());
        nameText.setHighlightColor(Color.TRANSPARENT);
        iconView.setTradeType(selectedEvent.getTradeType());
        TcEventDetailDialogFragment.bindTradeTypeText(getContext(), orientationText, selectedEvent);

        // Each label is a format string filled with an empty string.
        closePriceLabel.setText(String.format(getStringRes(R.string.TC_Tech_Indicator_1013), ""));
        closePriceText.setText(String.valueOf(selectedEvent.getClose()));

        volumeLabel.setText(String.format(getStringRes(R.string.TC_Tech_Indicator_1014), ""));
        volumeText.setText(NumberUtils.formatNumber(selectedEvent.getVolume(), "--", 1));

        // Durations use the default unit, or the week unit when the event's price period is week,
        // e.g. duration 5 shows as "5" followed by that unit.
        String duraUnit = getStringRes(R.string.Chat_Setting_Btn_1004);
        if (TextUtils.equals(selectedEvent.getPricePeriod(), "week")) {
            duraUnit = getStringRes(R.string.Chat_Setting_Btn_1005);
        }

        if (selectedEvent.getDuration() > 0) {
            patternDurationLabel.setVisibility(VISIBLE);
            patternDurationText.setVisibility(VISIBLE);
            String duration = selectedEvent.getDuration() + " " + duraUnit;
            patternDurationLabel.setText(String.format(getStringRes(R.string.TC_Tech_Indicator_1015), ""));
            patternDurationText.setText(duration);
        } else {
            patternDurationLabel.setVisibility(GONE);
            patternDurationText.setVisibility(GONE);
        }

        // The target row needs both bounds above zero; e.g. lower 10.5 and upper 12.0 show as
        // "10.5 - 12.0".
        if (selectedEvent.getMarkUpGroup() != null && selectedEvent.getMarkUpGroup().getTargetPriceMarkUp() != null &&
                selectedEvent.getMarkUpGroup().getTargetPriceMarkUp().getLower() > 0 && selectedEvent.getMarkUpGroup().getTargetPriceMarkUp().getUpper() > 0) {
            TargetPriceMarkUp targetPriceMarkUp = selectedEvent.getMarkUpGroup().getTargetPriceMarkUp();
            targetPriceLabel.setVisibility(VISIBLE);
            targetPriceText.setVisibility(VISIBLE);
            String target = targetPriceMarkUp.getLower() + " - " + targetPriceMarkUp.getUpper();
            targetPriceLabel.setText(String.format(getStringRes(R.string.TC_Tech_Indicator_1016), ""));
            targetPriceText.setText(target);
        } else {
            targetPriceLabel.setVisibility(GONE);
            targetPriceText.setVisibility(GONE);
        }
        if (selectedEvent.getTrendDuration() > 0) {
            trendDurationLabel.setVisibility(VISIBLE);
            trendDurationText.setVisibility(VISIBLE);
            String trend = selectedEvent.getTrendDuration() + " " + duraUnit;
            trendDurationLabel.setText(String.format(getStringRes(R.string.TC_Tech_Indicator_1017), ""));
            trendDurationText.setText(trend);
        } else {
            trendDurationLabel.setVisibility(GONE);
            trendDurationText.setVisibility(GONE);
        }
        // In the AU region the description is replaced by the Au_Quotes_Tech_1001 string;
        // elsewhere the text from the layout stays.
        if (BaseApplication.instance.isAuRegion()) {
            descText.setText(com.talvidor.commonmodule.R.string.Au_Quotes_Tech_1001);
        }
    }

    private String getStringRes(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Forces the given bottom area to the dd44 height. When the view has no layout params yet, new
     * match-parent params are created and applied.
     */
    private void setBottomBtnHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int itemHeight = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd44);
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        }
        if (params.height != itemHeight) {
            params.height = itemHeight;
            view.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Back only reports a null selection to the callback and does not switch panes here.
        if (v.getId() == R.id.tcDetailBack) {
            if (listener != null) {
                listener.onEventSelected(null);
            }
        } else if (v.getId() == R.id.tv_event_type || v.getId() == R.id.iv_select_type) {
            showPicker(eventTypeView);
        } else if (v.getId() == R.id.tv_setting) {
            ChartSettingManager.getInstance().jumpToSetting(85, getContext(), "", "", false);
        } else if (v.getId() == R.id.ivClose || v.getId() == R.id.ivDescClose) {
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    /**
     * Groups are built here if still empty so the counts can be read. updateCounts reads entries
     * 0, 1 and 2, so the grouping must yield at least three lists.
     */
    protected void showPicker(View view) {
        if (view == null) return;
        if (ListUtils.isEmpty(groupedEvents)) {
            groupedEvents = TcEventFilter.splitByHorizon(events, curPeriod, 0);
        }
        // The menu is created once and reused, and its drop listener is registered only at
        // creation.
        if (eventPicker == null) {
            eventPicker = new TcEventTypeMenu(view);
            eventPicker.setSelectedPosition(0);
            eventPicker.setDropListener((index, title) -> {
                // The menu reports positions starting at 1
                int typeIndex = index - 1;
                // Picking the current type again does nothing. Otherwise the new type is stored
                // and reported by name, but the rows themselves are not refreshed here.
                if (selectedTypeIndex == typeIndex) return;
                selectedTypeIndex = typeIndex;
                eventPicker.setSelectedPosition(typeIndex);
                eventTypeView.setText(title);
                if (listener != null) {
                    listener.onTypeSelected(TcEventTypeMenu.typeName(typeIndex));
                }
            });
        }
        eventPicker.updateCounts(groupedEvents.get(0).size(), groupedEvents.get(1).size(), groupedEvents.get(2).size());
        eventPicker.initView();
    }

    /**
     * Host callbacks: a picked type name, a picked event or null when back is tapped, and a close
     * request.
     */
    public interface TcEventDetailCallback {
        void onTypeSelected(String tcEventType);
        void onEventSelected(TcEvent event);
        void onClose();
    }
}
