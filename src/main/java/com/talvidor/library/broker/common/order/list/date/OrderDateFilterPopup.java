/*
 * Lets the user pick which order type ("ORDER" or "FILLED") a date filter applies to, plus a date
 * range, and reports the type, a range key and start and end times to one listener. Preset range
 * taps go through selectRange, which turns the key into a start time with rangeToMillis and then
 * dismisses. The customize option instead opens a date-range picker dialog, and its callback
 * reports both picked times. Switching the order type only recolors the options, resets the range
 * to "all" and keeps the popup open. The state fields persist across showings and are shared by
 * the click handlers, the picker callback and updateSelection.
 */
package com.talvidor.library.broker.common.order.list.date;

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

public class OrderDateFilterPopup extends WBBasePopupWindow implements View.OnClickListener {

    private TextView createDateText;
    private TextView filledDateText;
    private TextView toDayText;
    private TextView lastWeekText;
    private TextView lastMonthText;
    private TextView threeMonthText;
    private TextView allText;
    private TextView customizeText;
    protected Context context;

    /**
     * orderType and dateRange hold the choice that updateSelection highlights.
     */
    private String orderType = "ORDER";
    private String dateRange = "all";
    /**
     * lastOrderType is the order type that was in force when a range was last reported. The two
     * custom values hold the last picked custom range, where 0 means none. They seed the picker
     * again only while orderType still equals lastOrderType.
     */
    private String lastOrderType = "ORDER";
    private long customStartMillis = 0;
    private long customEndMillis = 0;

    private OnDateRangeSelectedListener listener;

    public interface OnDateRangeSelectedListener {
        void onRangeSelected(String orderType, String range, long startMillis, long endMillis);
    }

    public OrderDateFilterPopup(Context context) {
        super(context);
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_order_filter_popwind_date, null);
        this.setContentView(view);
        this.bindViews(view);
        this.registerWithModel();

        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable());

        // Sizing matches the other filter popups: the full screen width, or 500 dp when isHwFlod
        // and landscape both hold.
        boolean isOrientationLanproirt = context.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean isHwFlod = BaseApplication.instance.isCnLegacy();
        int screenW = ScreenUtils.getScreenWidth(context);
        if (isHwFlod && isOrientationLanproirt) {
            screenW = DensityUtils.dpToPx(context, 500.0F);
        }
        this.setWidth(screenW);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(com.talvidor.resource.R.style.PopupAnimationTop2Bottom);
    }

    protected void bindViews(View view) {
        createDateText = view.findViewById(R.id.tvCreateDate);
        filledDateText = view.findViewById(R.id.tvFilledDate);
        toDayText = view.findViewById(R.id.tvToDay);
        lastWeekText = view.findViewById(R.id.tvLastWeek);
        lastMonthText = view.findViewById(R.id.tvLastMonth);
        threeMonthText = view.findViewById(R.id.tvThreeMonth);
        allText = view.findViewById(R.id.tvAll);
        customizeText = view.findViewById(R.id.tvCustomize);
    }

    protected void registerWithModel() {
        createDateText.setOnClickListener(this);
        filledDateText.setOnClickListener(this);
        toDayText.setOnClickListener(this);
        lastWeekText.setOnClickListener(this);
        lastMonthText.setOnClickListener(this);
        threeMonthText.setOnClickListener(this);
        allText.setOnClickListener(this);
        customizeText.setOnClickListener(this);
    }

    /**
     * A null or empty orderType falls back to "ORDER", and a null or empty dateRange falls back to
     * "to_day" rather than the field's initial "all". Both values are stored before the options
     * are recolored. One order-type option and at most one range option get c609. A key that has
     * no option here, such as "this_year", leaves every range option in c301.
     */
    public void updateSelection(String orderType, String dateRange) {
        if (!TextUtils.isEmpty(orderType)) {
            this.orderType = orderType;
        } else {
            this.orderType = "ORDER";
        }

        if (!TextUtils.isEmpty(dateRange)) {
            this.dateRange = dateRange;
        } else {
            this.dateRange = "to_day";
        }

        createDateText.setTextColor(ThemeUtils.resolveThemeColor(context,
                TextUtils.equals(this.orderType, "ORDER") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        filledDateText.setTextColor(ThemeUtils.resolveThemeColor(context,
                TextUtils.equals(this.orderType, "FILLED") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        toDayText.setTextColor(ThemeUtils.resolveThemeColor(context,
                TextUtils.equals(this.dateRange, "to_day") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        lastWeekText.setTextColor(ThemeUtils.resolveThemeColor(context,
                TextUtils.equals(this.dateRange, "last_week") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        lastMonthText.setTextColor(ThemeUtils.resolveThemeColor(context,
                TextUtils.equals(this.dateRange, "last_month") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        threeMonthText.setTextColor(ThemeUtils.resolveThemeColor(context,
                TextUtils.equals(this.dateRange, "three_month") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        allText.setTextColor(ThemeUtils.resolveThemeColor(context,
                TextUtils.equals(this.dateRange, "all") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        customizeText.setTextColor(ThemeUtils.resolveThemeColor(context,
                TextUtils.equals(this.dateRange, "customize") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
    }

    public void setListener(OnDateRangeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the order type that is already selected does nothing. Tapping the other one
        // switches to it, resets the range to "all" and recolors the options, but it neither
        // notifies the listener nor dismisses, so the user still has to pick a range.
        if (id == R.id.tvCreateDate) {
            if (TextUtils.equals(this.orderType, "ORDER")) return;
            this.orderType = "ORDER";
            this.dateRange = "all";
            updateSelection("ORDER", "all");
        } else if (id == R.id.tvFilledDate) {
            if (TextUtils.equals(this.orderType, "FILLED")) return;
            this.orderType = "FILLED";
            this.dateRange = "all";
            updateSelection("FILLED", "all");
        } else if (id == R.id.tvToDay) {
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
        // Earlier custom times seed the picker only if they were picked under the current order
        // type. After a type switch both start as null, and a stored 0 also stays null.
        Date initStartDate = null;
        Date initEndDate = null;
        if (TextUtils.equals(lastOrderType, orderType)) {
            if (customStartMillis != 0L) {
                initStartDate = new Date(customStartMillis);
            }
            if (customEndMillis != 0L) {
                initEndDate = new Date(customEndMillis);
            }
        }
        TradeTimeRangePickerDialog dialog = TradeTimeRangePickerDialogLauncher.newInstance(null, initStartDate,
                initEndDate);
        // On a pick, the callback stores the order type and both times for the next opening,
        // dismisses this popup and reports "customize" with the two times in milliseconds.
        dialog.setRangeCallback(new TradeTimeRangePickerDialog.DateRangeCallback() {
            @Override
            public void onDateRangeSelected(Date startDate, Date endDate) {
                lastOrderType = orderType;
                customStartMillis = startDate.getTime();
                customEndMillis = endDate.getTime();
                dismiss();
                if (listener != null) {
                    listener.onRangeSelected(orderType, "customize", startDate.getTime(), endDate.getTime());
                }
            }

            // Closing the picker without making a pick changes no state and leaves this popup
            // open.
            @Override
            public void onDialogDismissed() {
            }
        });
        // The picker is shown only when a FragmentActivity can be found from the context;
        // otherwise the customize tap has no visible effect.
        FragmentActivity fragmentActivity = ContextKt.findFragmentActivity(context);
        if (fragmentActivity != null) {
            dialog.show(fragmentActivity.getSupportFragmentManager());
        }
    }

    /**
     * Choosing a preset clears any custom range by setting both times back to 0, and records the
     * current order type as lastOrderType. The listener gets rangeToMillis(range) as the start and
     * -1 as the end. For example, "all" reports -1 for both, because rangeToMillis has no case for
     * it.
     */
    private void selectRange(String range) {
        this.dateRange = range;
        this.lastOrderType = this.orderType;
        this.customStartMillis = 0;
        this.customEndMillis = 0;
        if (listener != null) {
            listener.onRangeSelected(this.orderType, range, rangeToMillis(range), -1L);
        }
        dismiss();
    }

    // Start of the given range at local midnight, or -1 when the range has no start.
    public static long rangeToMillis(String range) {
        // Calendar.getInstance uses the default time zone, so midnight here is local midnight.
        // These four calls cut the current time down to 00:00:00.000 before each case moves the
        // date.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        switch (range) {
            case "to_day":
                return calendar.getTimeInMillis();
            case "last_week":
                // 1 is Calendar.SUNDAY, so this moves to the Sunday of the current calendar week.
                // Weeks are taken to start on Sunday, so that is today or the most recent Sunday.
                calendar.setFirstDayOfWeek(Calendar.SUNDAY);
                calendar.set(Calendar.DAY_OF_WEEK, 1);
                return calendar.getTimeInMillis();
            case "last_month":
                // For example, a call at 14:30 returns 00:00 on the same day of the month one
                // month earlier. If that day does not exist in the earlier month, Calendar.add
                // pins it to that month's last day.
                calendar.add(Calendar.MONTH, -1);
                return calendar.getTimeInMillis();
            case "three_month":
                calendar.add(Calendar.MONTH, -3);
                return calendar.getTimeInMillis();
            case "this_year":
                // Months are zero-based, so 0 is January; together with day 1 this gives 00:00 on
                // the first day of the current year.
                calendar.set(Calendar.MONTH, 0);
                calendar.set(Calendar.DATE, 1);
                return calendar.getTimeInMillis();
            // Any other key, including "all" and "customize", means there is no start bound.
            default:
                return -1L;
        }
    }
}
