/*
 * A bar with a range-type label and a date-range label for choosing a reporting period. Tapping
 * the type area opens a popup of preset types; a preset goes through selectDateType, which works
 * out start and end as yyyy-MM-dd strings in EST5EDT, updates both labels and tells the
 * OnDateSelectedListener, while the custom type opens a range picker whose callback formats its
 * dates in the device zone instead. dateTypeIndex, dateTypeTitle and the startDate and endDate
 * strings are shared by the popup, picker callbacks, getters and setShareData, which turns the bar
 * into a fixed read-only display. The custom type is taken to be the last entry of the type
 * arrays, and the two SimpleDateFormat fields have their zone reset before each format.
 */
package com.talvidor.library.broker.talvidor.profit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialog;
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialogLauncher;
import com.talvidor.commonmodule.overlay.SimpleListPopup;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.views.adapter.ItemClickListener;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.library.trade.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateSelectLayout extends LinearLayout implements View.OnClickListener {
    private OnDateSelectedListener dateSelectedListener;
    private String[] dateTypeNames;
    private TextView typeText;
    private TextView dateRangeText;
    private DateType[] dateTypes;
    /**
     * Index into both dateTypeNames and dateTypes; it starts at 1, the month preset in the default
     * list.
     */
    private int dateTypeIndex;
    private String dateTypeTitle;
    /**
     * Dates handed to the range picker as its preselection; the start begins as now and the end
     * stays null until a range is picked or setShareData parses one.
     */
    private Date customStartDate;
    private Date customEndDate;
    /**
     * yyyy-MM-dd strings that the listener and getters see; startDate is empty for the all-time
     * type.
     */
    private String startDate;
    private String endDate;
    private View selectIcon,selectArea,rightDateIcon;
    private LinearLayout rightDateArea;

    /**
     * Shown in the start position of the share text when no start date can be parsed.
     */
    private String shareLabel = "";

    public void setOnDateSelectedListener(OnDateSelectedListener dateSelectedListener) {
        this.dateSelectedListener = dateSelectedListener;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getDateTypeTitle() {
        return dateTypeTitle;
    }

    /**
     * Returns the index into the type arrays, not a DateType value.
     */
    public int getDateType() {
        return dateTypeIndex;
    }

    public DateSelectLayout(Context context) {
        this(context, null);
    }

    public DateSelectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dateTypeIndex = 1;
        customStartDate = new Date();
        initView(context, attrs);
    }

    /**
     * Both styleable flags default to true. The initial range matches the month preset, one month
     * back plus one day through today, so on 15 March it shows 16 February to 15 March.
     */
    private void initView(Context context, AttributeSet attrs) {
        // Loads the type arrays first, because the labels set below index into dateTypeNames.
        initDateTypes();
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.DateSelectLayout);
        boolean showDateSelect = ta.getBoolean(R.styleable.DateSelectLayout_show_date_select,true);
        boolean showRightDateSelect = ta.getBoolean(R.styleable.DateSelectLayout_show_right_date_select,true);
        ta.recycle();


        View view = View.inflate(context, getLayoutId(), this);

        typeText = (TextView)view.findViewById(R.id.tv_date_type);
        dateRangeText = (TextView)view.findViewById(R.id.tv_date_show);
        selectIcon = view.findViewById(R.id.iv_date_select);
        rightDateArea = view.findViewById(R.id.ll_date_show);
        rightDateIcon = view.findViewById(R.id.iv_date_show);
        selectArea = view.findViewById(R.id.ll_date_Select);


        selectIcon.setVisibility(showDateSelect?VISIBLE:GONE);
        // A null listener leaves the type area inert, with its arrow hidden.
        selectArea.setOnClickListener(showDateSelect?this:null);
        typeText.setText(dateTypeNames[dateTypeIndex]);
        dateTypeTitle = dateTypeNames[dateTypeIndex];
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        calendar.add(Calendar.DATE, 1);
        startDate = formatEstApiDate(calendar.getTime());
        endDate = formatEstApiDate(new Date());

        dateRangeText.setText(formatEstDisplayDate(calendar.getTime()) + " - "
                + formatEstDisplayDate(new Date()) + "(" + getEstOrEdtStr() + ")");

        setShowRightDateSelect(showRightDateSelect);
    }

    /**
     * Draws the selected type's range again, from today, without telling the listener.
     */
    public void init() {
        selectDateType(dateTypeIndex, false);
    }

    public void setShowRightDateSelect(boolean show){
        rightDateArea.setOnClickListener(show?this:null);
        rightDateIcon.setVisibility(show?VISIBLE:View.GONE);
    }


    /**
     * Needs the date_types array to hold at least eight entries in this order, since the types are
     * assigned by fixed index; names and types then share each index.
     */
    private void initDateTypes() {
        dateTypeNames = getResources().getStringArray(R.array.date_types);
        dateTypes = new DateType[dateTypeNames.length];
        dateTypes[0] = DateType.WEEK;
        dateTypes[1] = DateType.MONTH;
        dateTypes[2] = DateType.THREE_MONTH;
        dateTypes[3] = DateType.SIX_MONTH;
        dateTypes[4] = DateType.THIS_YEAR;
        dateTypes[5] = DateType.ONE_YEAR;
        dateTypes[6] = DateType.ALL;
        dateTypes[7] = DateType.CUSTOMIZE;
    }

    /**
     * Replaces both arrays without redrawing; they must be the same length with the custom type
     * last, and the current dateTypeIndex must still fit them. For a preset index, calling init()
     * afterwards redraws the labels.
     */
    public void setDateTypes(String[] dateTypeNames, DateType[] dateTypes) {
        this.dateTypeNames = dateTypeNames;
        this.dateTypes = dateTypes;
    }

    @Override
    public void onClick(View v) {
        // Only the date area carries this id; every other click comes from the type area and opens
        // the popup.
        if (v.getId() == R.id.ll_date_show) {
            // The date area reacts only while the last, custom, type is active.
            if (dateTypeIndex == dateTypeNames.length - 1) {
                showCustomDatePicker();
            }
        } else {
            SimpleListPopup mPopupMenu = new SimpleListPopup(getContext()).setItems(Arrays.asList(dateTypeNames), dateTypeIndex)
                    .setItemClickListener(new ItemClickListener<String>() {

                        @Override
                        public void onItemClick(View view, int position, String item) {
                            onTypeItemSelected(view, position, item);
                        }

                        // Title and label change at once, but for the custom type dateTypeIndex
                        // stays put until the picker reports a range, so a dismissed picker can
                        // restore the old preset.
                        private void onTypeItemSelected(View view, int pos, String s) {
                            dateTypeTitle = dateTypeNames[pos];
                            typeText.setText(dateTypeNames[pos]);
                            if (dateTypes[pos] == DateType.CUSTOMIZE) {
                                showCustomDatePicker();
                            } else {
                                dateTypeIndex = pos;
                                selectDateType(pos, true);
                            }
                        }
                    });
            mPopupMenu.setWidth(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd112));
            mPopupMenu.showAsDropDown(typeText, 0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
        }
    }

    /**
     * The parameter shadows the field until it is stored near the end. Returns at once for the
     * custom type, so labels and dates stay as they were. The end is always today in EST5EDT.
     */
    private void selectDateType(int dateTypeIndex, boolean callback) {
        DateType type = dateTypes[dateTypeIndex];
        if (type == DateType.CUSTOMIZE) {
            return;
        }
        String startDateStr = "";
        String endDateStr = "";
        Calendar calendar = Calendar.getInstance();
        endDate = formatEstApiDate(new Date());
        endDateStr = formatEstDisplayDate(new Date());
        switch (type) {
            case WEEK:
                // DAY_OF_WEEK counts Sunday as 1, so on a Wednesday (4) the calendar steps back 3
                // days to Sunday.
                int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
                calendar.add(Calendar.DAY_OF_YEAR, -weekDay + 1);
                startDate = formatEstApiDate(calendar.getTime());
                startDateStr = formatEstDisplayDate(calendar.getTime());
                break;
            case MONTH:
                // A month back plus a day; Calendar clamps the day, so on 31 March this gives 28
                // February and then 1 March in a non-leap year.
                calendar.add(Calendar.MONTH, -1);
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                startDate = formatEstApiDate(calendar.getTime());
                startDateStr = formatEstDisplayDate(calendar.getTime());
                break;
            case THREE_MONTH:
                calendar.add(Calendar.MONTH, -3);
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                startDate = formatEstApiDate(calendar.getTime());
                startDateStr = formatEstDisplayDate(calendar.getTime());
                break;
            case SIX_MONTH:
                calendar.add(Calendar.MONTH, -6);
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                startDate = formatEstApiDate(calendar.getTime());
                startDateStr = formatEstDisplayDate(calendar.getTime());
                break;
            case THIS_YEAR:
                // The year is counted in EST5EDT, the zone used for formatting.
                calendar = Calendar.getInstance(TimeZone.getTimeZone("EST5EDT"));
                int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                // Example: on day 10 the calendar steps back 9 days, so the start is day 1 of the year.
                calendar.add(Calendar.DAY_OF_YEAR, -dayOfYear + 1);
                startDate = formatEstApiDate(calendar.getTime());
                startDateStr = formatEstDisplayDate(calendar.getTime());
                break;
            case ONE_YEAR:
                calendar.add(Calendar.YEAR, -1);
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                startDate = formatEstApiDate(calendar.getTime());
                startDateStr = formatEstDisplayDate(calendar.getTime());
                break;
            case ALL:
                // An empty startDate stands for no lower bound; the display text comes from
                // formatEstDisplayDate(null), which subclasses can override.
                startDate = "";
                startDateStr = formatEstDisplayDate(null);
                break;
            case CUSTOMIZE:
                break;
        }
        this.dateTypeIndex = dateTypeIndex;
        this.dateTypeTitle = dateTypeNames[dateTypeIndex];
        typeText.setText(dateTypeNames[dateTypeIndex]);
        dateRangeText.setText(startDateStr + " - " + endDateStr + "(" + getEstOrEdtStr() + ")");

        // With callback false the labels and fields still change, but the listener is not told.
        if (dateSelectedListener != null && callback) {
            dateSelectedListener.onDateSelected(type, startDate, endDate, dateTypeTitle, dateTypeIndex);
        }
    }

    private void showCustomDatePicker() {
        // Opens with the last custom range preselected; when no FragmentActivity can be found from
        // the context, no dialog appears.
        TradeTimeRangePickerDialog dialog = TradeTimeRangePickerDialogLauncher.newInstance(null, customStartDate == null ? null : customStartDate, customEndDate == null ? null : customEndDate);
        dialog.setRangeCallback(new TradeTimeRangePickerDialog.DateRangeCallback() {
            @Override
            public void onDateRangeSelected(Date startDate, Date endDate) {
                // Marks the custom type active; the listener gets whatever dateTypeTitle holds,
                // which the popup set to the custom name when it opened the picker.
                dateTypeIndex = dateTypeNames.length - 1;
                customStartDate = startDate;
                customEndDate = endDate;
                // Unlike the presets, custom dates are formatted in the device's default zone.
                dateRangeText.setText(formatDisplayDate(startDate) + " - "
                        + formatDisplayDate(endDate) + "(" + getEstOrEdtStr() + ")");
                // startDate and endDate are updated whether or not a listener is set.
                DateSelectLayout.this.startDate = formatApiDate(startDate);
                DateSelectLayout.this.endDate = formatApiDate(endDate);
                if (dateSelectedListener != null) {
                    dateSelectedListener.onDateSelected(DateType.CUSTOMIZE, DateSelectLayout.this.startDate, DateSelectLayout.this.endDate, dateTypeTitle, dateTypeNames.length - 1);
                }
            }

            @Override
            public void onDialogDismissed() {
                selectDateType(dateTypeIndex, false);
            }
        });
        FragmentActivity fragmentActivity = ContextKt.findFragmentActivity(getContext());
        if(fragmentActivity != null){
            dialog.show(fragmentActivity.getSupportFragmentManager());
        }
    }

    /**
     * Changes only the label; dateTypeTitle and getDateTypeTitle are left as they were.
     */
    public void setTypeText(String text) {
        typeText.setText(text);
    }

    /**
     * Puts the bar into a read-only share mode: the type popup is disabled, the index moves to the
     * last entry and the range text comes from getShareShowDate. endTime must be yyyy-MM-dd; if it
     * fails to parse, customEndDate keeps its old value and the picker start then copies that.
     */
    public void setShareData(String shareLabel, String startTime, String endTime, String dateTypeTitle) {
        this.shareLabel = shareLabel;
        this.startDate = startTime;
        this.endDate = endTime;
        this.dateTypeTitle = dateTypeTitle;
        if (this.dateTypeNames != null && this.dateTypeNames.length > 1) {
            dateTypeIndex = this.dateTypeNames.length - 1;
        }
        try {
            // Parsing uses whatever zone the shared apiDateFormat was last given by a format call.
            Date date = apiDateFormat.parse(endDate);
            customEndDate = date;
        } catch (Exception e) {
            e.printStackTrace();
        }
        customStartDate = customEndDate;
        selectIcon.setVisibility(GONE);
        selectArea.setOnClickListener(null);
        dateRangeText.setText(getShareShowDate());
        typeText.setText(dateTypeTitle);
    }

    /**
     * Called from the constructor, so an override must not read fields of its own class, which are
     * not yet assigned.
     */
    protected int getLayoutId() {
        return R.layout.layout_date_select;
    }

    /**
     * Shared by the format helpers, which set its zone on every call; the pattern comes from
     * DateUtils2.
     */
    protected SimpleDateFormat displayDateFormat = new SimpleDateFormat(DateUtils2.getDisplayDatePattern(), Locale.US);
    private SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * startTime and endTime are yyyy-MM-dd; startTime is empty for the all-time type, and
     * dateTypeIndex is the position in the type arrays.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(DateType type, String startTime, String endTime, String title, int dateTypeIndex);
    }

    /**
     * Declared order differs from the default list, where ALL comes before CUSTOMIZE, so an
     * ordinal is not the array index.
     */
    public enum DateType {
        WEEK,
        MONTH,
        THREE_MONTH,
        SIX_MONTH,
        THIS_YEAR,
        ONE_YEAR,
        CUSTOMIZE,
        ALL
    }

    /**
     * Parses the stored strings back into dates; a missing end becomes now, and a missing or
     * unparsable start puts shareLabel in its place, giving text like "label - end(suffix)".
     */
    public String getShareShowDate() {
        Date startDate = null;
        Date endDate = null;
        if (!CollectionUtils.isEmpty(this.startDate)) {
            try {
                startDate = apiDateFormat.parse(this.startDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!CollectionUtils.isEmpty(this.endDate)) {
            try {
                endDate = apiDateFormat.parse(this.endDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (endDate == null) endDate = new Date();
        if (startDate == null) {
            return shareLabel + " - "
                    + displayDateFormat.format(endDate) + "(" + getEstOrEdtStr() + ")";
        }

        return displayDateFormat.format(startDate) + " - "
                + displayDateFormat.format(endDate) + "(" + getEstOrEdtStr() + ")";
    }

    /**
     * Device default zone; null gives an empty string.
     */
    private String formatDisplayDate(Date date) {
        if (date == null) {
            return "";
        }
        displayDateFormat.setTimeZone(TimeZone.getDefault());
        return displayDateFormat.format(date);
    }

    private String formatApiDate(Date date) {
        if (date == null) {
            return "";
        }
        apiDateFormat.setTimeZone(TimeZone.getDefault());
        return apiDateFormat.format(date);
    }

    /**
     * No null check: every caller passes a date.
     */
    private String formatEstApiDate(Date date) {
        apiDateFormat.setTimeZone(TimeZone.getTimeZone("EST5EDT"));
        return apiDateFormat.format(date);
    }

    /**
     * This version gives an empty string for null, which the all-time preset uses as its start
     * text.
     */
    protected String formatEstDisplayDate(Date date) {
        if(date==null) return "";
        displayDateFormat.setTimeZone(TimeZone.getTimeZone("EST5EDT"));
        return displayDateFormat.format(date);
    }


    /**
     * The returned suffix is the string resource read at the end; each range text shows it in
     * parentheses.
     */
    private String getEstOrEdtStr() {
        long now_time = System.currentTimeMillis();

        String timeZoneID = "America/New_York";
        Calendar nyCal = Calendar.getInstance();
        nyCal.setTimeZone(TimeZone.getTimeZone(timeZoneID));
        nyCal.setTimeInMillis(now_time);
        int usHour = nyCal.get(Calendar.HOUR_OF_DAY);

        String timeZoneID2 = "Asia/Shanghai";
        Calendar cnCal = Calendar.getInstance();
        cnCal.setTimeZone(TimeZone.getTimeZone(timeZoneID2));
        cnCal.setTimeInMillis(now_time);
        int cnHour = cnCal.get(Calendar.HOUR_OF_DAY);

        String dst = getResources().getString(R.string.JY_ZHZB_ZH_1211);

        return dst;
    }

}
