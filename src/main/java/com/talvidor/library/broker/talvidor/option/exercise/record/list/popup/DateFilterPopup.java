/*
 * Drop-down that picks a preset or custom date range and reports it to a DateRangeListener as
 * order type, range key, start millis and end millis. Presets get their start from
 * rangeStartMillis and an end of -1. Custom opens a TradeTimeRangePickerDialog, stores the picked
 * bounds with the order type, and pre-fills them next time if the order type is still the same.
 * updateSelection is meant to run before the popup is shown, so that orderType and the highlight
 * colours match the current filter.
 */
package com.talvidor.library.broker.talvidor.option.exercise.record.list.popup;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialog;
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialogLauncher;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.resources.WBBasePopupWindow;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 行权记录 - 日期筛选弹窗
 */
public class DateFilterPopup extends WBBasePopupWindow implements View.OnClickListener {

    /**
     * endTime is -1 for every preset and the picked end time for "customize".
     */
    public interface DateRangeListener {
        void onDateRangeSelected(String orderType, String dateChoice, long startTime, long endTime);
    }

    /**
     * Order type for the next report, set by updateSelection; "ORDER" until then.
     */
    private String orderType = "ORDER";
    /** 当前高亮的日期 key */
    private String rangeKey = "all";
    /** 已应用的订单类型 */
    private String appliedOrderType = "ORDER";
    /** 自定义开始时间 */
    private long customStartTime;
    /** 自定义结束时间 */
    private long customEndTime;

    private DateRangeListener listener;

    private TextView todayView;
    private TextView lastWeekView;
    private TextView lastMonthView;
    private TextView threeMonthView;
    private TextView allView;
    private TextView customizeView;

    private Context context;

    /**
     * Uses the full screen width, or 500 dp in landscape when isCnLegacy is true. Focusable with
     * outside touches enabled, so a tap outside closes the popup.
     */
    public DateFilterPopup(Context context) {
        super(context);
        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_exercise_filter_popwind_date, null);
        setContentView(contentView);
        bindViews(contentView);
        registerWithModel();

        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        int width = ScreenUtils.getScreenWidth(this.context);
        if (BaseApplication.instance.isCnLegacy() && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = DensityUtils.dpToPx(context, 500.0F);
        }
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setAnimationStyle(com.talvidor.resource.R.style.PopupAnimationTop2Bottom);
    }

    private void bindViews(View rootView) {
        todayView = rootView.findViewById(R.id.tvToDay);
        lastWeekView = rootView.findViewById(R.id.tvLastWeek);
        lastMonthView = rootView.findViewById(R.id.tvLastMonth);
        threeMonthView = rootView.findViewById(R.id.tvThreeMonth);
        allView = rootView.findViewById(R.id.tvAll);
        customizeView = rootView.findViewById(R.id.tvCustomize);
    }

    private void registerWithModel() {
        todayView.setOnClickListener(this);
        lastWeekView.setOnClickListener(this);
        lastMonthView.setOnClickListener(this);
        threeMonthView.setOnClickListener(this);
        allView.setOnClickListener(this);
        customizeView.setOnClickListener(this);
    }

    /**
     * An empty orderType falls back to "ORDER" and an empty dateChoice to "to_day", even though
     * rangeKey starts as "all". The matching option gets c609 and the rest c301; an unknown key
     * highlights none.
     */
    public void updateSelection(String orderType, String dateChoice) {
        if (!TextUtils.isEmpty(orderType)) {
            this.orderType = orderType;
        } else {
            this.orderType = "ORDER";
        }
        if (!TextUtils.isEmpty(dateChoice)) {
            this.rangeKey = dateChoice;
        } else {
            this.rangeKey = "to_day";
        }
        todayView.setTextColor(ThemeUtils.resolveThemeColor(context, TextUtils.equals(rangeKey, "to_day") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        lastWeekView.setTextColor(ThemeUtils.resolveThemeColor(context, TextUtils.equals(rangeKey, "last_week") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        lastMonthView.setTextColor(ThemeUtils.resolveThemeColor(context, TextUtils.equals(rangeKey, "last_month") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        threeMonthView.setTextColor(ThemeUtils.resolveThemeColor(context, TextUtils.equals(rangeKey, "three_month") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        allView.setTextColor(ThemeUtils.resolveThemeColor(context, TextUtils.equals(rangeKey, "all") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        customizeView.setTextColor(ThemeUtils.resolveThemeColor(context, TextUtils.equals(rangeKey, "customize") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
    }

    public void setListener(DateRangeListener listener) {
        this.listener = listener;
    }

    /**
     * Preset options report and close; the customize option opens the picker and leaves this popup
     * open.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvToDay) {
            selectRange("to_day");
        } else if (id == R.id.tvLastWeek) {
            selectRange("last_week");
        } else if (id == R.id.tvLastMonth) {
            selectRange("last_month");
        } else if (id == R.id.tvThreeMonth) {
            selectRange("three_month");
        } else if (id == R.id.tvAll) {
            selectRange("all");
        } else if (id == R.id.tvCustomize) {
            unregisterFromModel();
        }
    }

    private void unregisterFromModel() {
        // 自定义范围：打开时间范围选择弹窗。已选定则带入上次结果（订单类型变化时清空起止）
        Date initialStartTime = null;
        Date initialEndTime = null;
        // Custom bounds are reused only if they were applied under the same order type; 0 means no
        // bound is stored, as selectRange resets both to 0.
        if (TextUtils.equals(appliedOrderType, orderType)) {
            if (customStartTime != 0) {
                initialStartTime = new Date(customStartTime);
            }
            if (customEndTime != 0) {
                initialEndTime = new Date(customEndTime);
            }
        }
        TradeTimeRangePickerDialog tradeTimeRangePickerDialog = TradeTimeRangePickerDialogLauncher.newInstance(null, initialStartTime, initialEndTime);
        tradeTimeRangePickerDialog.setRangeCallback(new TradeTimeRangePickerDialog.DateRangeCallback() {
            @Override
            public void onDateRangeSelected(Date startTime, Date endTime) {
                // Stores order type and bounds before closing so a later reopen pre-fills them;
                // the listener gets the picker's times as returned, with no midnight truncation.
                appliedOrderType = orderType;
                customStartTime = startTime.getTime();
                customEndTime = endTime.getTime();
                dismiss();
                if (listener != null) {
                    listener.onDateRangeSelected(orderType, "customize", startTime.getTime(), endTime.getTime());
                }
            }

            @Override
            public void onDialogDismissed() {
                // 无需处理
            }
        });
        // If no FragmentActivity can be found from the context, the picker is not shown.
        FragmentActivity activity = ContextKt.findFragmentActivity(context);
        if (activity != null) {
            tradeTimeRangePickerDialog.show(activity.getSupportFragmentManager());
        }
    }

    /**
     * Clearing the custom bounds makes a later customize open empty; the listener is called before
     * the popup closes.
     */
    private void selectRange(String key) {
        rangeKey = key;
        appliedOrderType = orderType;
        customStartTime = 0;
        customEndTime = 0;
        if (listener != null) {
            listener.onDateRangeSelected(appliedOrderType, key, rangeStartMillis(key), -1);
        }
        dismiss();
    }

    /**
     * 根据日期 key 计算起始时间戳（毫秒）。
     */
    public static long rangeStartMillis(String rangeKey) {
        // Starts from local midnight today. rangeKey must not be null, since switching on a null
        // String throws.
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);

        switch (rangeKey) {
            case "to_day":
                return now.getTimeInMillis();
            case "last_week":
                // Moves to Sunday inside the current Calendar week, taken to start on Sunday, so
                // a Wednesday maps to three days earlier.
                now.setFirstDayOfWeek(Calendar.SUNDAY);
                now.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                return now.getTimeInMillis();
            case "last_month":
                // e.g. 15 March at 00:00 becomes 15 February at 00:00; 31 March moves to the last
                // day of February because Calendar clamps the day.
                now.add(Calendar.MONTH, -1);
                return now.getTimeInMillis();
            case "three_month":
                now.add(Calendar.MONTH, -3);
                return now.getTimeInMillis();
            // "all", "customize" and unknown keys give -1.
            default:
                return -1;
        }
    }
}
