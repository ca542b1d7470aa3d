/*
 * Dialog for choosing a start time and an end time, using two DatePicker views in time mode. A
 * two-tab MagicIndicator header shows one picker at a time. The start time defaults to the hour
 * and minute at construction and the end time to 23:59. Both pickers are built from these fields
 * in onCreate or reset, so setters take effect only through those calls. Sure dismisses the dialog
 * and passes the listener the hour and minute read back from each picker's selected date.
 */
package com.talvidor.commonmodule.datepick;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.tablayout.CommonNavigator;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.Calendar;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TimeRangePickDialog extends Dialog {
    private DatePicker fromPicker;
    private DatePicker toPicker;
    private boolean is24Hour = false;
    /**
     * Read from two separate Calendar calls when the dialog object is created, not when it is
     * shown.
     */
    private int startHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    private int startMinute = Calendar.getInstance().get(Calendar.MINUTE);
    private int endHour = 23;
    private int endMinute = 59;

    public TimeRangePickDialog(Context context) {
        super(context, R.style.dialog_style);
    }

    /**
     * Chooses the CN_TIME wheel mode when true and EN_TIME when false.
     */
    public TimeRangePickDialog set24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
        return this;
    }

    public TimeRangePickDialog setStartHour(int startHour) {
        this.startHour = startHour;
        return this;
    }

    public TimeRangePickDialog setStartMinute(int startMinute) {
        this.startMinute = startMinute;
        return this;
    }

    public TimeRangePickDialog setEndHour(int endHour) {
        this.endHour = endHour;
        return this;
    }

    public TimeRangePickDialog setEndMinute(int endMinute) {
        this.endMinute = endMinute;
        return this;
    }

    private OnTimeRangeResultListener resultListener;
    public interface OnTimeRangeResultListener {
        void onResult(int startHour, int startMinute, int endHour, int endMinute);
    }

    public TimeRangePickDialog setResultListener(OnTimeRangeResultListener listener) {
        resultListener = listener;
        return this;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cbk_dialog_range_pick_time);
        adjustWindow();
        initViews();
    }

    /**
     * A null picker, as before onCreate, is skipped. Only the hour and minute are set, so the date
     * part stays today. The mode is set before the start date and wheel setup so the wheels are
     * built in that mode.
     */
    private void initPicker(DatePicker picker, int startHour, int startMinute) {
        if (picker == null) return;
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, startHour);
        instance.set(Calendar.MINUTE, startMinute);
        picker.dateMode = is24Hour ? com.talvidor.commonmodule.datepick.type.DatePickType.CN_TIME : com.talvidor.commonmodule.datepick.type.DatePickType.EN_TIME;
        picker.setStartDate(instance.getTime());
        picker.setupWheels();
    }

    private void adjustWindow() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Makes the window 40dp narrower than the screen.
        attributes.width = DateUtils2.getScreenWidth(getContext()) - ScreenUtils.dpToPx(getContext(),40.0F);
        getWindow().setAttributes(attributes);
    }

    private TextView cancelView;
    private TextView sureView;
    private MagicIndicator tabIndicator;

    private void initViews() {
        View container = findViewById(R.id.dialog_container_layout);
        container.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(),com.talvidor.resource.R.attr.c626),new float[]{20}));
        tabIndicator = (MagicIndicator) findViewById(R.id.tabLayout);
        sureView = (TextView) findViewById(R.id.sure);
        cancelView = (TextView) findViewById(R.id.cancel);

        // The tab click listeners read fromPicker and toPicker when clicked, so they can be
        // created before those fields are assigned.
        initTabs();
        fromPicker = (DatePicker) findViewById(R.id.fromDatePick);
        toPicker = (DatePicker) findViewById(R.id.toDatePick);

        initPicker(fromPicker, startHour, startMinute);
        initPicker(toPicker, endHour, endMinute);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (resultListener != null) {
                    // Hours are read as HOUR_OF_DAY, so the results span 0 through 23 in either
                    // wheel mode.
                    Calendar fromTime = Calendar.getInstance();
                    fromTime.setTime(fromPicker.getSelectDate());
                    Calendar toTime = Calendar.getInstance();
                    toTime.setTime(toPicker.getSelectDate());
                    Logger2.log("fromTime",fromTime.toString());
                    Logger2.log("toTime",toTime.toString());
                    resultListener.onResult(
                            fromTime.get(Calendar.HOUR_OF_DAY),
                            fromTime.get(Calendar.MINUTE),
                            toTime.get(Calendar.HOUR_OF_DAY),
                            toTime.get(Calendar.MINUTE)
                    );
                }
            }
        });
    }

    /**
     * Before onCreate every view is null and this call changes nothing. Afterwards it rebuilds
     * both pickers from the stored times and returns to the "from" tab.
     */
    public TimeRangePickDialog reset() {
        initPicker(fromPicker, startHour, startMinute);
        initPicker(toPicker, endHour, endMinute);

        if (tabIndicator != null) {
            // Selecting and then scrolling with offset 0 moves the indicator to the first tab
            // without a ViewPager.
            tabIndicator.onPageSelected(0);
            tabIndicator.onPageScrolled(0,0.0F,0);
        }
        if (fromPicker != null) {
            fromPicker.setVisibility(View.VISIBLE);
        }
        if (toPicker != null) {
            toPicker.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Builds two tabs: position 0 shows the "from" picker and position 1 the "to" picker.
     */
    private void initTabs() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(context.getString(position == 0 ? R.string.Android_time_picker_title_from : R.string.Android_time_picker_title_to));
                titleView.setNormalColor(ThemeUtils.resolveThemeColor(context,com.talvidor.resource.R.attr.c302));
                titleView.setSelectedColor(ThemeUtils.resolveThemeColor(context,com.talvidor.resource.R.attr.c609));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.td04));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The indicator is moved by hand, then the picker for the clicked tab is
                        // shown and the other is hidden.
                        tabIndicator.onPageSelected(position);
                        tabIndicator.onPageScrolled(position,0.0F,0);
                        fromPicker.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                        toPicker.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setYOffset(ScreenUtils.dpToPx(context,0.0F));
                indicator.setLineWidth(UIUtil.dip2px(context,16.0));
                indicator.setColors(ThemeUtils.resolveThemeColor(context,com.talvidor.resource.R.attr.c609));
                return indicator;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
    }
}
