/*
 * Renders one technical event as a detail panel: bind stores the TcEvent, shows the view and
 * rebuilds every field from it. The event name is followed by an icon-font glyph that is restyled
 * and made clickable, and taps on it reach an optional DescClickListener. Key figures go into a
 * two-column grid through TcEventDescAdapter, which gets a fresh list on every bind. The price
 * period and trade type texts come from static helpers of TcEventDetailDialogFragment.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.view.pad;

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
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.common.dialog.TcEventDetailDialogFragment;
import com.talvidor.commonmodule.ticker.chart.tcevent.adapter.TcEventDescAdapter;
import com.talvidor.commonmodule.ticker.chart.tcevent.bean.TcEventDescItem;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventIconView;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.CustomTypefaceSpan;
import com.talvidor.core.framework.baseui.views.FontLoader;
import com.talvidor.core.ktx.ui.span.ColorClickableSpan;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.uschart.data.model.TargetPriceMarkUp;
import com.talvidor.financechats.uschart.data.model.TcEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import kotlin.Unit;

public class PadAnalysisTcDetailView extends ConstraintLayout {

    private TextView dateView;
    private TextView timeLabelView;
    private TextView eventNameView;
    private TcEventIconView iconView;
    private TextView orientationView;
    private TextView detailView;
    private TcEventDescAdapter adapter;
    private TcEvent event;
    private DescClickListener listener;

    public PadAnalysisTcDetailView(Context context) {
        this(context, null);
    }

    public PadAnalysisTcDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PadAnalysisTcDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_analysis_tc_detail_pad, this);
        dateView = findViewById(R.id.tv_tc_date);
        timeLabelView = findViewById(R.id.tv_tc_time_label);
        eventNameView = findViewById(R.id.tv_tc_event_name);
        iconView = findViewById(R.id.tcEventIconView);
        orientationView = findViewById(R.id.tv_tc_event_orientation);
        detailView = findViewById(R.id.tv_tc_detail);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Two spans per row, so the at most five description items fill a grid of at most three
        // rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new TcEventDescAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }



    public void bind(TcEvent event) {
        this.event = event;
        setVisibility(VISIBLE);
        refreshContent();
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void refreshContent() {
        if (event == null) return;
        // The begin date is formatted in the event's own time zone, or UTC as a fallback, so the
        // day shown follows that zone and not the device's.
        dateView.setText(DateUtils2.formatDateInZone(new Date(event.getBeginDate()), DateUtils2.getDefaultDatePattern(), getTimeZone()));
        timeLabelView.setText(TcEventDetailDialogFragment.getPricePeriodText(getContext(), event.getPricePeriod()));
        String icon = getStringOrEmpty(com.talvidor.core.R.string.icon_info_line_little);
        String eventName = event.getLocalName(getContext()) + " " + icon;
        Typeface typeface = FontLoader.loadTypeface("iconfont.ttf", getContext());

        SpannableStringBuilder builder = new SpannableStringBuilder(eventName);
        // The span starts where the icon text is found and runs to the end of the string, so only
        // the appended glyph uses the icon font and the localized name keeps its normal typeface.
        builder.setSpan(
                new CustomTypefaceSpan("", typeface),
                eventName.indexOf(icon),
                eventName.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        int zx003 = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx003);
        // The same range is made clickable and tinted with the theme colour zx003, so the glyph
        // looks and acts like a link.
        ColorClickableSpan clickSpan = new ColorClickableSpan(zx003, false, this::onDescIconClick);
        builder.setSpan(
                clickSpan,
                eventName.indexOf(icon),
                eventName.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        eventNameView.setText(builder);
        // LinkMovementMethod is needed for taps on the ClickableSpan to be dispatched, and the
        // transparent highlight keeps the tapped range from being painted while pressed.
        eventNameView.setMovementMethod(new LinkMovementMethod());
        eventNameView.setHighlightColor(Color.TRANSPARENT);

        iconView.setTradeType(event.getTradeType());
        iconView.setRectRound(2.0F);
        TcEventDetailDialogFragment.bindTradeTypeText(getContext(), orientationView, event);

        // Durations use a unit label that defaults to one string and switches to another only when
        // the period is exactly "week". For example, a duration of 3 on a weekly event becomes "3
        // " followed by the weekly label.
        String priceUnit = getStringOrEmpty(R.string.Chat_Setting_Btn_1004);
        if (TextUtils.equals(event.getPricePeriod(), "week")) {
            priceUnit = getStringOrEmpty(R.string.Chat_Setting_Btn_1005);
        }
        List<TcEventDescItem> items = new ArrayList<>(5);
        items.add(new TcEventDescItem(getStringOrEmpty(R.string.TC_Tech_Indicator_1008),
                NumberUtils.formatPrice(Float.valueOf(event.getClose()))));
        items.add(new TcEventDescItem(getStringOrEmpty(R.string.TC_Tech_Indicator_1009),
                NumberUtils.formatVolume(Float.valueOf(event.getVolume()), "--", 1)));
        // The holding time row always appears and shows "--" when the duration is zero or
        // negative. The target price and trend rows below are left out entirely when their values
        // are not positive.
        String holdingTimeText = "--";
        if (event.getDuration() > 0) {
            holdingTimeText = event.getDuration() + " " + priceUnit;
        }
        items.add(new TcEventDescItem(getStringOrEmpty(R.string.TC_Tech_Indicator_1010), holdingTimeText));

        if (event.getMarkUpGroup() != null && event.getMarkUpGroup().getTargetPriceMarkUp() != null) {
            TargetPriceMarkUp targetPrice = event.getMarkUpGroup().getTargetPriceMarkUp();
            // Both bounds must be positive for the range row to appear; it is printed as the lower
            // bound, a hyphen, then the upper bound.
            if (targetPrice.getLower() > 0 && targetPrice.getUpper() > 0) {
                String targetPriceText = targetPrice.getLower() + "-" + targetPrice.getUpper();
                items.add(new TcEventDescItem(getStringOrEmpty(R.string.TC_Tech_Indicator_1011), targetPriceText));
            }
        }
        if (event.getTrendDuration() > 0) {
            String durationText = event.getTrendDuration() + " " + priceUnit;
            items.add(new TcEventDescItem(getStringOrEmpty(R.string.TC_Tech_Indicator_1012), durationText));
        }
        adapter.replaceItems(items);
        // Only the AU region replaces the detail text; elsewhere the text from the layout stays.
        if (BaseApplication.instance.isAuRegion()) {
            detailView.setText(R.string.Au_Quotes_Tech_1001);
        }
    }

    /**
     * Bridges the Kotlin click callback of ColorClickableSpan to the Java listener, and does
     * nothing when no listener is set.
     */
    private Unit onDescIconClick(View view) {
        if (listener != null) {
            listener.onDescClick();
        }
        return null;
    }


    private TimeZone getTimeZone() {
        // An event with no zone string, or no event at all, uses UTC; an unrecognised zone ID
        // makes TimeZone.getTimeZone return GMT.
        String zone = (event != null && !TextUtils.isEmpty(event.getTimeZone())) ? event.getTimeZone() : "UTC";
        return TimeZone.getTimeZone(zone);
    }

    private String getStringOrEmpty(int resId) {
        // A zero resource ID gives an empty string and skips the lookup.
        return resId == 0 ? "" : getContext().getString(resId);
    }

    public void setOnDescClickListener(DescClickListener listener) {
        this.listener = listener;
    }

    public interface DescClickListener {
        /**
         * The default is empty, so implementers may leave it out.
         */
        default void onDescClick() {
        }
    }

}
