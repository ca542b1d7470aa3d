package com.talvidor.commonmodule.views.date.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.date.OnCalendarClickListener;
import com.talvidor.commonmodule.views.date.month.MonthCalendarView;
import com.talvidor.core.utils.DensityUtils;

/**
 * A month calendar above a schedule list. In month mode the whole month shows, in week mode only
 * the row of the selected day. As the list scrolls, the scroll listener gets how far the top of
 * the list still shows (1 at the top, 0 once scrolled by 48dp or more), and pull-to-refresh is
 * enabled only while the list is at its top.
 */
public class ScheduleLayout extends LinearLayout {

    private MonthCalendarView monthCalendarView;
    private RecyclerView schedulerRecyclerView;
    private OnRefreshEnabledListener onRefreshEnabledListener;
    private OnScrollListener onScrollListener;

    public ScheduleLayout(Context context) {
        this(context, null);
    }

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        monthCalendarView = new MonthCalendarView(context);
        addView(monthCalendarView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        schedulerRecyclerView = new RecyclerView(context);
        addView(schedulerRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        final int slideDistance = DensityUtils.dpToPx(context, 48);
        schedulerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (onScrollListener != null) {
                    int offset = recyclerView.computeVerticalScrollOffset();
                    onScrollListener.updateTopMargin(1.0F - Math.min(1.0F, (float) offset / slideDistance));
                }
                if (onRefreshEnabledListener != null) {
                    onRefreshEnabledListener.setRefreshEnabled(!recyclerView.canScrollVertically(-1));
                }
            }
        });
    }

    public RecyclerView getSchedulerRecyclerView() {
        return schedulerRecyclerView;
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        monthCalendarView.setOnCalendarClickListener(listener);
    }

    public void setOnRefreshEnabled(OnRefreshEnabledListener listener) {
        this.onRefreshEnabledListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /**
     * Rebinds the list and redraws the calendar's event marks.
     */
    public void refreshSchedule() {
        if (schedulerRecyclerView.getAdapter() != null) {
            schedulerRecyclerView.getAdapter().notifyDataSetChanged();
        }
        monthCalendarView.refreshMonthViews();
    }

    /**
     * 0-based month of the selected day.
     */
    public int getSelectMonth() {
        return monthCalendarView.getSelectMonth();
    }

    public int getCurrentSelectYear() {
        return monthCalendarView.getSelectYear();
    }

    public void switchToMonthMode() {
        monthCalendarView.setWeekMode(false);
    }

    public void switchToWeekMode() {
        monthCalendarView.setWeekMode(true);
    }

    public interface OnRefreshEnabledListener {
        void setRefreshEnabled(boolean enabled);
    }

    public interface OnScrollListener {
        void updateTopMargin(float progress);
    }
}
