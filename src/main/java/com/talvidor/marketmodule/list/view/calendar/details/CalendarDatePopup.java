/*
 * Shows a full-width popup anchored to the bottom of the screen with a month calendar and two
 * quick-range buttons, and reports the user's choice through DateSelectListener. The constructor
 * inflates the layout and applies the "after today" preset. It also starts an EventDateModel load
 * for one region. When the load finishes, onLoadFinish hands the event dates to EventDateManager
 * and redraws the visible month if the popup is showing. Tapping a day reports a single date, each
 * preset reports a range, and all three choices dismiss the popup; callers display it with
 * showAtBottom.
 */
package com.talvidor.marketmodule.list.view.calendar.details;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.IpoEventDateBean;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.EventDateManager;
import com.talvidor.commonmodule.views.date.OnCalendarClickListener;
import com.talvidor.commonmodule.views.date.month.MonthCalendarView;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.resources.WBBasePopupWindow;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.model.EventDateModel;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

public class CalendarDatePopup extends WBBasePopupWindow implements View.OnClickListener, OnCalendarClickListener, BaseModel.ModelListener {

    private Context context;
    private RelativeLayout topDateLayout;
    private TalvidorTextView dateSelectText;
    private TalvidorTextView thisMonthText;
    private TalvidorTextView afterDateText;
    private MonthCalendarView calendarView;
    private LinearLayout contentLayout;
    private View spaceView;
    /**
     * May be null; every callback checks it before reporting.
     */
    private DateSelectListener listener;
    private View contentView, anchorView;
    private EventDateModel model;

    public CalendarDatePopup(Context context, View anchorView, String regionId, DateSelectListener listener) {
        super(context);
        this.context = context;
        this.anchorView = anchorView;
        this.listener = listener;

        // String.valueOf on a null regionId yields the text "null", so the model always receives a
        // one-element region list.
        model = createEventModel(String.valueOf(regionId));
        // Registering before refresh() is called below ensures the load result reaches
        // onLoadFinish.
        model.register(this);

        contentView = LayoutInflater.from(context).inflate(R.layout.pop_market_calendar_layout, null);
        contentLayout = contentView.findViewById(R.id.ll_content_layout);
        topDateLayout = contentView.findViewById(R.id.rl_top_date);

        dateSelectText = contentView.findViewById(R.id.tv_date_Select);
        thisMonthText = contentView.findViewById(R.id.tv_this_month);
        afterDateText = contentView.findViewById(R.id.tv_after_data);

        calendarView = contentView.findViewById(R.id.mcvCalendar);
        spaceView = contentView.findViewById(R.id.space);

        thisMonthText.setOnClickListener(this);
        afterDateText.setOnClickListener(this);
        spaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 默认选择点亮
        selectAfterToday();
        // The default preset above runs before this listener is attached and, through
        // selectAfterToday, already calls dismiss and sends onDateRangeSelected(now, null) to the
        // listener while the popup is still being built.
        calendarView.setOnCalendarClickListener(this);
        DateTime now = new DateTime();
        // The header starts at today's date in the shared format; onCalendarPageChange overwrites
        // it as the user pages.
        dateSelectText.setText(now.toString(DateUtils2.getDateFormat()));
        setContentView(contentView);
        model.refresh();

        setOutsideTouchable(true);
        setFocusable(true);
        // 0x0000000 has zero alpha, so the popup background is fully transparent and only the
        // inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x0000000));
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        // The tap-to-dismiss area is opaque black with an alpha ratio of 0.7 in dark theme and 0.5
        // otherwise.
        spaceView.setBackgroundColor(ThemeUtils.applyAlphaRatio(ThemeUtils.isDarkThemeActive() ? 0.7f : 0.5f, 0xFF000000));
    }

    /**
     * Protected factory so a subclass can change the query; it asks for the single event type "1"
     * in the single given region.
     */
    protected EventDateModel createEventModel(String regionId) {
        List<String> eventTypes = new ArrayList<>();
        List<String> regionIds = new ArrayList<>();
        eventTypes.add("1");
        regionIds.add(regionId);
        return new EventDateModel(eventTypes, regionIds);
    }


    @Override
    public void onClick(View v) {
        if (v == afterDateText) {
            selectAfterToday();
        } else if (v == thisMonthText) {
            selectThisMonth();
        }
    }

    @Override
    public void onCalendarDateClick(int year, int month, int day) {
        // The calendar reports a zero-based month, so month 0 becomes DateTime month 1; the time
        // is set to midnight.
        DateTime selectDate = new DateTime(year, month + 1, day, 0, 0);
        // A single day replaces either preset, so both preset buttons drop back to the unselected
        // c303 stroke and text colour.
        afterDateText.setBackground(DrawableUtils.createStrokeDrawable(1, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c303), new float[]{4, 4, 4, 4}));
        thisMonthText.setBackground(DrawableUtils.createStrokeDrawable(1, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c303), new float[]{4, 4, 4, 4}));
        afterDateText.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c303));
        thisMonthText.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c303));
        dismiss();
        if (listener != null) {
            listener.onDateSelected(selectDate);
        }
    }

    @Override
    public void onCalendarPageChange(int year, int month, int day) {
        // Uses the same zero-based month conversion as a day click but only updates the header
        // text; nothing is reported and the popup stays open.
        DateTime selectDate = new DateTime(year, month + 1, day, 0, 0);
        dateSelectText.setText(selectDate.toString(DateUtils2.getDateFormat()));
    }


    /**
     * 本月
     */
    private void selectThisMonth() {
        afterDateText.setBackground(DrawableUtils.createStrokeDrawable(1, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c303), new float[]{4, 4, 4, 4}));
        // The chosen preset gets the c609 stroke and text, the other stays c303; selectAfterToday
        // mirrors this.
        thisMonthText.setBackground(DrawableUtils.createStrokeDrawable(1, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609), new float[]{4, 4, 4, 4}));
        afterDateText.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c303));
        thisMonthText.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609));

        calendarView.selectCurrentMonth();
        DateTime start = new DateTime();
        // withMaximumValue keeps the current time of day, e.g. at 14:00 on the 10th of a 30-day
        // month the range ends at 14:00 on the 30th.
        DateTime end = start.dayOfMonth().withMaximumValue();
        dismiss();
        if (listener != null) {
            listener.onDateRangeSelected(start, end);
        }
    }

    /**
     * 今天以后
     */
    private void selectAfterToday() {
        thisMonthText.setBackground(DrawableUtils.createStrokeDrawable(1, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c303), new float[]{4, 4, 4, 4}));
        afterDateText.setBackground(DrawableUtils.createStrokeDrawable(1, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609), new float[]{4, 4, 4, 4}));
        thisMonthText.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c303));
        afterDateText.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609));
        calendarView.selectFromToday();
        DateTime start = new DateTime();
        dismiss();
        if (listener != null) {
            // A null end date marks the range as open-ended from now.
            listener.onDateRangeSelected(start, null);
        }
    }

    public void showAtBottom() {
        // getWidth is overridden to return MATCH_PARENT, so this sets the popup to fill the parent
        // width rather than a measured width.
        setWidth(getWidth());
        // Height is screen height minus the status bar height (taken once via the activity and
        // once via the context) minus the anchor's height; the anchor must already be laid out or
        // its height counts as 0.
        setHeight(ScreenUtils.getScreenHeight(ContextUtils.getActivity(context))
                - ScreenUtils.getStatusBarHeight(ContextUtils.getActivity(context))
                - anchorView.getHeight()
                - ScreenUtils.getStatusBarHeight(context));
        // Position comes from the overridable getters: Gravity.BOTTOM with zero x and y offsets.
        showAtLocation(anchorView, getGravity(), getXOffset(), getYOffset());
    }

    /**
     * 事件日期加载完成后缓存这些日期，并刷新当前月视图
     */
    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // The isEmpty flag is not checked. A null or empty event list returns early and leaves the
        // earlier stored dates in place.
        EventDateModel eventDateModel = (EventDateModel) model;
        List<IpoEventDateBean> events = eventDateModel.getEvents();
        List<String> dateList = new ArrayList<>();
        if (events == null || events.isEmpty()) {
            return;
        }

        // Null beans are skipped; the remaining dates keep the response order, and duplicates are
        // passed on unchanged.
        for (IpoEventDateBean event1 : events) {
            if (event1 != null) {
                dateList.add(event1.getEventDate());
            }
        }
        // The dates are stored in the process-wide EventDateManager rather than in this popup.
        EventDateManager.getInstance().setEventDates(dateList);

        // Redraw only while visible, so the current month picks up the new dates.
        if (isShowing()) {
            calendarView.getCurrentMonthView().invalidate();
        }
    }

    public int getYOffset() {
        return 0;
    }

    public int getXOffset() {
        return 0;
    }

    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Overrides PopupWindow.getWidth to return the MATCH_PARENT constant (-1) instead of the
     * window's actual width.
     */
    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public interface DateSelectListener {
        void onDateSelected(DateTime dateTime);

        /**
         * lastDateTime is null when the "after today" preset is chosen.
         */
        void onDateRangeSelected(DateTime firstDateTime, DateTime lastDateTime);
    }

}
