/*
 * Shows a bottom dialog with one of two panels, chosen by showType: 0 binds a TC event (date,
 * name, trade direction, price, volume, durations, target price) and 1 binds support and
 * resistance line values. The static show helpers keep one live instance in sInstance: while it is
 * valid, a new request rebinds that instance in place, and otherwise a new fragment is created
 * with its data in the arguments bundle. For a new fragment, setupChildView must locate the views
 * before initViews reads the arguments and calls updateVisibility. The ChartEventListener receives
 * onIntervalChanged with the outgoing showType whenever the panel type switches or the dialog is
 * dismissed.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.core.view.ViewKt;
import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.ticker.chart.common.ChartEventListener;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartDialogHelper;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventDetailActivity;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventIconView;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.CustomTypefaceSpan;
import com.talvidor.core.framework.baseui.views.FontLoader;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.ktx.ui.span.ColorClickableSpan;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.uschart.data.model.SupportResistance;
import com.talvidor.financechats.uschart.data.model.TargetPriceMarkUp;
import com.talvidor.financechats.uschart.data.model.TcEvent;

import java.util.Date;
import java.util.TimeZone;

/**
 * Dialog fragment whose fields hold both panels' views and the current data, so either panel can
 * be rebound at any time.
 */
public class TcEventDetailDialogFragment extends OutsideTouchedDialogFragment {

    private View detailLayout;
    private TextView dateView;
    private TextView timeLabelView;
    private TextView eventNameView;
    private TcEventIconView iconView;
    private TextView orientationView;
    private TextView closePriceView;
    private TextView volumeView;
    private TextView patternDurationView;
    private TextView targetPriceView;
    private TextView trendDurationView;
    private View trendDurationLabel;
    private TextView detailView;

    private View supportLayout;
    private TextView supportDateView;
    private TextView supportLineView;
    private TextView resistanceLineView;
    private View addAlertView;
    private TcEvent tcEvent;
    private SupportResistance supportData;
    private ChartEventListener listener;
    private TimeZone timeZone;

    private Group targetPriceGroup;
    private Group trendDurationGroup;

    /**
     * Selects the panel: 0 for the TC event detail, 1 for support and resistance; other values
     * leave both panels as they are.
     */
    private int showType = 0;
    /**
     * Scene passed by the caller; only 1 shows the add-alert button on the support panel.
     */
    private int showScene = -1;

    /**
     * Single live dialog shared by the static show, dismiss and resetWindowPadding helpers.
     */
    private static TcEventDetailDialogFragment sInstance;

    /**
     * Static, so a value set by showTcEventFullWidth carries over to later dialogs opened through
     * the other show helpers, since only that method assigns it.
     */
    private static boolean fullWidth = false;

    @Override
    protected int getLayoutId() {
        return R.layout.view_mini_chart_tc_event_detail;
    }

    @Override
    protected int getThemeStyle() {
        return R.style.BottonNoFloatStyle;
    }

    /**
     * Runs before initViews, so every view the bind methods use must be found here.
     */
    @Override
    protected void setupChildView(View root) {
        addAlertView = root.findViewById(R.id.icAddAlert);
        // Hidden by default; bindSupportResistanceData shows it only for scene 1.
        addAlertView.setVisibility(View.GONE);

        detailLayout = root.findViewById(R.id.cl_tc_event_detail);

        dateView = root.findViewById(R.id.tv_tc_date);
        timeLabelView = root.findViewById(R.id.tv_tc_time_label);
        eventNameView = root.findViewById(R.id.tv_tc_event_name);

        iconView = root.findViewById(R.id.tcEventIconView);

        orientationView = root.findViewById(R.id.tv_tc_event_orientation);
        closePriceView = root.findViewById(R.id.tv_close_price);
        volumeView = root.findViewById(R.id.tv_volume);
        patternDurationView = root.findViewById(R.id.tv_pattern_duration);
        targetPriceView = root.findViewById(R.id.tv_target_price);
        trendDurationView = root.findViewById(R.id.tv_inbound_trend_duration);
        trendDurationLabel = root.findViewById(R.id.tv_inbound_trend_duration_label);
        targetPriceGroup = root.findViewById(R.id.group_target_price);
        trendDurationGroup = root.findViewById(R.id.group_inbound_trend_duration);
        detailView = root.findViewById(R.id.tv_tc_detail);

        // After the first layout, pins the detail text's height constraint to its measured height,
        // so later rebinding keeps the panel at that size; the lambda returns null because the
        // Kotlin callback expects Unit.
        ViewKt.doOnLayout(detailLayout, view -> {
            ConstraintSet set = new ConstraintSet();
            set.clone((ConstraintLayout) detailLayout);
            set.constrainHeight(R.id.tv_tc_detail, detailView.getMeasuredHeight());
            set.applyTo((ConstraintLayout) detailLayout);
            return null;
        });

        supportLayout = root.findViewById(R.id.cl_support_detail);
        supportDateView = root.findViewById(R.id.tv_support_date);
        View supportIcon = root.findViewById(R.id.view_support_icon);
        supportLineView = root.findViewById(R.id.tv_support_line_value);
        View resistanceIcon = root.findViewById(R.id.view_resistance_icon);
        resistanceLineView = root.findViewById(R.id.tv_resistance_line_value);
        root.findViewById(R.id.ic_support_question).setOnClickListener(this::onSupportQuestionClick);

        // The resistance icon takes the color for sign true and the support icon the color for
        // sign false.
        int colorSup = ColorUtils.getColorBySign(getContext(), true);
        int colorRes = ColorUtils.getColorBySign(getContext(), false);
        resistanceIcon.setBackground(DrawableUtils.createColorDrawable(colorSup));
        supportIcon.setBackground(DrawableUtils.createColorDrawable(colorRes));
    }


    private void onSupportQuestionClick(View v) {
        // Skips the jump when the fragment has no context, such as after it has been detached.
        if (getContext() != null) {
            // Substitutes "Support_and_Resistance" into the FAQ URL template and opens it as a web
            // action.
            JumpRouter.jump(getContext(), ActionCollection.buildWebAction(String.format(HelpFaqUrl.TC_DETAIL_FAQ.toUrl(), "Support_and_Resistance"), ""));
        }
    }

    @Override
    protected void initViews() {
        // Defaults match the field initializers, so a missing key leaves showType at 0 (event
        // panel) and showScene at -1.
        if (getArguments() != null) {
            tcEvent = (TcEvent) getArguments().getSerializable("key_tc_event");
            supportData = (SupportResistance) getArguments().getSerializable("key_support");
            timeZone = (TimeZone) getArguments().getSerializable("key_time_zone");
            showType = getArguments().getInt("key_show_type", 0);
            showScene = getArguments().getInt("key_show_scene", -1);
        }

        updateVisibility();
    }

    /**
     * Shows one panel and hides the other, then binds only the visible panel's data.
     */
    private void updateVisibility() {
        if (showType == 0) {
            detailLayout.setVisibility(View.VISIBLE);
            supportLayout.setVisibility(View.GONE);
            bindTcEventData();
        } else if (showType == 1) {
            detailLayout.setVisibility(View.GONE);
            supportLayout.setVisibility(View.VISIBLE);
            bindSupportResistanceData();
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindTcEventData() {
        // Without an event the panel keeps whatever it showed before.
        if (tcEvent == null) return;
        // The event's begin time in milliseconds is formatted in the supplied time zone.
        dateView.setText(DateUtils2.formatDate(new Date(tcEvent.getBeginDate()), DateUtils2.getDateFormat(), timeZone));
        timeLabelView.setText(getPricePeriodText(getContext(), tcEvent.getPricePeriod()));

        // Appends a space and an icon-font glyph to the localized name; the typeface and click
        // spans both run from that glyph's position to the end, so only the glyph is drawn in the
        // icon font and only it is tappable.
        String eventName = tcEvent.getLocalName(getContext()) + " " + getString(com.talvidor.core.R.string.icon_info_line_little);
        Typeface iconTypeface = FontLoader.loadTypeface("iconfont.ttf", getContext());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(eventName);
        spannableStringBuilder.setSpan(new CustomTypefaceSpan("", iconTypeface), eventName.indexOf(getString(com.talvidor.core.R.string.icon_info_line_little)), eventName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ColorClickableSpan(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx003), false, v -> {
            // Tapping the glyph first notifies the listener through onRefresh, then opens the
            // detail page for the event type id.
            if (listener != null) {
                listener.onRefresh();
            }
            TcEventDetailActivity.launch(getContext(), tcEvent.getTcEventType().eventId);
            return null;
        }), eventName.indexOf(getString(com.talvidor.core.R.string.icon_info_line_little)), eventName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        eventNameView.setText(spannableStringBuilder);
        // LinkMovementMethod is required for the ClickableSpan to receive taps, and the
        // transparent highlight suppresses the pressed-state background.
        eventNameView.setMovementMethod(LinkMovementMethod.getInstance());
        eventNameView.setHighlightColor(Color.TRANSPARENT);

        iconView.setTradeType(tcEvent.getTradeType());
        bindTradeTypeText(getContext(), orientationView, tcEvent);

        // Unit label for both durations: the day label by default, the week label when the price
        // period is "week"; for example a duration of 12 on a weekly event reads "12 " plus the
        // week label.
        String interval = getString(R.string.Chat_Setting_Btn_1004);
        if (TextUtils.equals(tcEvent.getPricePeriod(), "week")) {
            interval = getString(R.string.Chat_Setting_Btn_1005);
        }

        //收盘的标记股价
        closePriceView.setText(NumberUtils.formatPrice(tcEvent.getClose()));

        //当日交易量
        volumeView.setText(NumberUtils.formatVolume(tcEvent.getVolume(), "--", 1));

        //形态的时长——该事件横跨的时间长度
        patternDurationView.setText(tcEvent.getDuration() > 0 ? tcEvent.getDuration() + " " + interval : "--");

        //标记点的标记目标价格
        if (tcEvent.getMarkUpGroup() != null && tcEvent.getMarkUpGroup().getTargetPriceMarkUp() != null) {
            TargetPriceMarkUp targetPrice = tcEvent.getMarkUpGroup().getTargetPriceMarkUp();
            // The range is shown only when both bounds are positive; the bounds are joined with a
            // hyphen without price formatting.
            if (targetPrice.getLower() > 0 && targetPrice.getUpper() > 0) {
                targetPriceGroup.setVisibility(View.VISIBLE);
                targetPriceView.setText(targetPrice.getLower() + "-" + targetPrice.getUpper());
            } else {
                targetPriceGroup.setVisibility(View.GONE);
            }
        } else {
            targetPriceGroup.setVisibility(View.GONE);
        }

        if (tcEvent.getTrendDuration() > 0) {
            //出现趋势的时长——该事件的往后走势的时长
            trendDurationGroup.setVisibility(View.VISIBLE);
            trendDurationView.setText(tcEvent.getTrendDuration() + " " + interval);
            // Must run after the target-price group's visibility is set above, because the label's
            // horizontal anchor depends on it.
            updateTrendDurationLayout();
        } else {
            trendDurationGroup.setVisibility(View.GONE);
        }
        // In the AU region the detail text is replaced and given at least 11 lines; elsewhere the
        // layout's text is kept.
        if (BaseApplication.instance.isAuRegion()) {
            detailView.setMinLines(11);
            detailView.setText(R.string.Au_Quotes_Tech_1001);
        }
    }

    /**
     * Anchors the trend-duration label under the volume column when the target price is visible,
     * and to the parent's left edge (id 0, the ConstraintSet parent id) when it is hidden, so the
     * label fills the empty slot.
     */
    private void updateTrendDurationLayout() {
        ConstraintSet set = new ConstraintSet();
        ConstraintLayout layout = (ConstraintLayout) trendDurationLabel.getParent();
        set.clone(layout);
        if (targetPriceGroup.getVisibility() == View.VISIBLE) {
            set.connect(trendDurationLabel.getId(), ConstraintSet.LEFT, volumeView.getId(), ConstraintSet.LEFT);
        } else {
            set.connect(trendDurationLabel.getId(), ConstraintSet.LEFT, 0, ConstraintSet.LEFT);
        }
        set.applyTo(layout);
    }

    @Nullable
    public static String getPricePeriodText(@Nullable Context ctx, String pricePeriod) {
        if (ctx == null) return "";
        if (TextUtils.equals("day", pricePeriod)) {
            return ctx.getString(R.string.TC_Tech_Indicator_1001);
        } else if (TextUtils.equals("week", pricePeriod)) {
            return ctx.getString(R.string.TC_Tech_Indicator_1002);
        }
        return "";
    }

    /**
     * Static, so other screens can reuse it; it does nothing if the context, view or event is
     * null.
     */
    public static void bindTradeTypeText(@Nullable Context ctx, @Nullable TextView view, TcEvent event) {
        if (ctx == null || view == null || event == null) return;
        // Text comes from trade type ("short", "long", "undefined") combined with the trading
        // horizon ("short", "intermediate", "long"); an unmatched pair leaves the text empty.
        String value = "";
        if (TextUtils.equals(event.getTradeType(), "short")) {
            if (TextUtils.equals(event.getTradingHorizon(), "short")) {
                value = ctx.getString(R.string.Alert_TC_List_1006);
            } else if (TextUtils.equals(event.getTradingHorizon(), "intermediate")) {
                value = ctx.getString(R.string.Alert_TC_List_1008);
            } else if (TextUtils.equals(event.getTradingHorizon(), "long")) {
                value = ctx.getString(R.string.Alert_TC_List_1010);
            }
        } else if (TextUtils.equals(event.getTradeType(), "long")) {
            if (TextUtils.equals(event.getTradingHorizon(), "short")) {
                value = ctx.getString(R.string.Alert_TC_List_1005);
            } else if (TextUtils.equals(event.getTradingHorizon(), "intermediate")) {
                value = ctx.getString(R.string.Alert_TC_List_1007);
            } else if (TextUtils.equals(event.getTradingHorizon(), "long")) {
                value = ctx.getString(R.string.Alert_TC_List_1009);
            }
        } else if (TextUtils.equals(event.getTradeType(), "undefined")) {
            value = ctx.getString(R.string.Alert_TC_List_1011);
        }
        view.setText(value);
        // Short trades use the sign-false color, long trades the sign-true color, and every other
        // type uses the theme's zx003 color.
        view.setTextColor(TextUtils.equals(event.getTradeType(), "short")
                ? ColorUtils.getColorBySign(ctx, false)
                : TextUtils.equals(event.getTradeType(), "long")
                        ? ColorUtils.getColorBySign(ctx, true)
                        : ThemeUtils.resolveThemeColor(ctx, com.talvidor.resource.R.attr.zx003));
    }

    @SuppressLint("SetTextI18n")
    private void bindSupportResistanceData() {
        if (supportData == null) return;
        // Shows the current time formatted as a date, not a date taken from the support data.
        supportDateView.setText(DateUtils2.formatDate(new Date(), DateUtils2.getDateFormat()));

        // A missing side keeps whatever text its view already had.
        if (supportData.getSupport() != null) {
            supportLineView.setText(NumberUtils.formatPrice(supportData.getSupport().getCurUseLength()));
        }
        if (supportData.getResistance() != null) {
            resistanceLineView.setText(NumberUtils.formatPrice(supportData.getResistance().getCurUseLength()));
        }
        // The alert button appears only for scene 1, and debouncing prevents repeated listener
        // calls from quick taps.
        if (showScene == 1) {
            addAlertView.setVisibility(View.VISIBLE);
            addAlertView.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    // Passes the resistance value first and the support value second, both as
                    // strings; a missing side is passed as null.
                    if (listener != null && supportData != null)
                        listener.onSymbolChanged(supportData.getResistance() == null ? null : String.valueOf(supportData.getResistance().getCurUseLength()),
                                supportData.getSupport() == null ? null : String.valueOf(supportData.getSupport().getCurUseLength()));
                }
            });
        } else {
            addAlertView.setVisibility(View.GONE);
        }
    }

    /**
     * Passes a null event, which makes show take the support and resistance path.
     */
    public static void showSupportResistance(Context activity, int showScene, SupportResistance data, ChartEventListener eventListener) {
        show(activity, showScene, null, null, data, eventListener);
    }

    /**
     * Uses scene -1 and does not reset fullWidth, so it keeps whatever the last full-width call
     * set.
     */
    public static void showTcEvent(Context activity, TcEvent data, TimeZone timeZone, ChartEventListener eventListener) {
        show(activity, -1, data, timeZone, null, eventListener);
    }

    public static void showTcEventFullWidth(Context activity, TcEvent data, TimeZone timeZone, ChartEventListener eventListener, boolean full) {
        TcEventDetailDialogFragment.fullWidth = full;
        show(activity, -1, data, timeZone, null, eventListener);
    }

    /**
     * Chooses the panel by whether eventData is non-null, so a call with both data arguments null
     * takes the support path.
     */
    private static void show(Context activity, int showScene, TcEvent eventData, TimeZone timeZone, SupportResistance supportData, ChartEventListener eventListener) {
        // Reuses the visible dialog: when the panel type changes, the current listener first gets
        // onIntervalChanged with the outgoing type; for example, an event request while support is
        // showing reports 1 before the event is bound.
        if (sInstance != null && !sInstance.isInvalid()) {
            if (eventData != null) {
                if (sInstance.showType != 0 && sInstance.listener != null) {
                    sInstance.listener.onIntervalChanged(sInstance.showType);
                }
                sInstance.updateTcEvent(eventData, timeZone);
            } else {
                if (sInstance.showType != 1 && sInstance.listener != null) {
                    sInstance.listener.onIntervalChanged(sInstance.showType);
                }
                sInstance.updateSupportResistance(supportData, showScene);
            }
            // The new listener replaces the old one only after the old one has been notified of
            // the switch.
            sInstance.setListener(eventListener);
        } else {
            sInstance = new TcEventDetailDialogFragment();
            Bundle b = new Bundle();
            // Only the data for the chosen panel is stored; the type is stored as a boxed integer,
            // which initViews reads back with getInt.
            if (eventData != null) {
                b.putSerializable("key_tc_event", eventData);
                b.putSerializable("key_time_zone", timeZone);
                b.putSerializable("key_show_type", 0);
            } else {
                b.putSerializable("key_support", supportData);
                b.putSerializable("key_show_type", 1);
            }
            b.putInt("key_show_scene", showScene);
            sInstance.setArguments(b);
            sInstance.setListener(eventListener);
            // Casts the context to FragmentActivity; any exception from the cast or from showing
            // is caught and printed rather than thrown to the caller.
            try {
                sInstance.show(((FragmentActivity) activity).getSupportFragmentManager());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Whether a TC event detail is currently showing.
     */
    public static boolean resetWindowPadding() {
        // True only for a live instance that is on the event panel.
        return sInstance != null && !sInstance.isInvalid()
                && sInstance.showType == 0;
    }

    /**
     * Clearing sInstance makes the next show call create a new dialog; dismissing triggers
     * onDismiss, which reports the current showType.
     */
    public static void dismissInstance() {
        if (sInstance != null && !sInstance.isInvalid()) {
            sInstance.dismiss();
            sInstance = null;
        }
    }

    private void updateTcEvent(TcEvent eventData, TimeZone timeZone) {
        if (eventData == null) return;

        // Re-showing the event already displayed is a no-op, and in that case the new time zone is
        // ignored as well.
        if (tcEvent != null && TextUtils.equals(tcEvent.getId(), eventData.getId()) && showType == 0) {
            return;
        }

        tcEvent = eventData;
        this.timeZone = timeZone;
        showType = 0;
        updateVisibility();
    }

    /**
     * Always rebinds, even when the data is unchanged.
     */
    private void updateSupportResistance(SupportResistance data, int showScene) {
        supportData = data;
        showType = 1;
        this.showScene = showScene;
        updateVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resizes only when the app is ready and fullWidth is set: the window gets a transparent
        // background, is anchored bottom-end, takes its width from ChartDialogHelper and wraps its
        // height.
        if (OrientationKt.isAppReady() && fullWidth) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM | Gravity.END;
            lp.width = ChartDialogHelper.getDialogWidth();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    @Override
    protected int getBottomPadding() {
        // Bottom padding of 20dp, converted to pixels.
        return (int) ChartUtils.dpToPx(20);
    }

    public void setListener(ChartEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onIntervalChanged(showType);
        }
    }

}
