/*
 * Pad version of the calendar screen. Tapping a title opens the event list or the longer event
 * list as a new fragment in the host that this view belongs to, and the tapped title data is
 * passed under the "titleData" argument key. After the parent builds its views, the calendar
 * surfaces get a theme background colour.
 */
package com.talvidor.pad.dynamicmodule.ui.fragment;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.fragment.CommunityActivity;
import com.talvidor.core.utils.fragment.FragmentHostUtils;
import com.talvidor.dynamicmodule.ui.newsList.ui.fragment.CalendarFragment;
import com.talvidor.dynamicmodule.ui.newsList.ui.settings.CalendarTitleData;
import com.talvidor.resource.R;

public class PadCalendarFragment<T extends com.talvidor.core.framework.baseui.presenter.MvpPresenter> extends CalendarFragment<T> {
    @Override
    protected void showEventMoreList(CalendarTitleData titleData) {
        // The host is found from this fragment's view. If no host is found, the method returns and
        // nothing opens.
        CommunityActivity activity = FragmentHostUtils.findHost(getView());
        if (activity == null) return;
        Fragment fragmentTarget = new CalendarEventMoreListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("titleData", titleData);
        fragmentTarget.setArguments(bundle);
        FragmentHostUtils.showFragment(activity, fragmentTarget, "");
    }

    @Override
    protected void showEventList(CalendarTitleData titleData) {
        CommunityActivity activity = FragmentHostUtils.findHost(getView());
        if (activity == null) return;
        Fragment fragmentTarget = new CalendarEventListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("titleData", titleData);
        fragmentTarget.setArguments(bundle);
        FragmentHostUtils.showFragment(activity, fragmentTarget, "");
    }

    @Override
    protected void initView() {
        // The parent has to build its views first, because contentLayout and calendarLayout are
        // used right after this call.
        super.initView();
        int bgColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.nc102);
        findView(com.talvidor.dynamicmodule.R.id.rl_calendar_contaner).setBackgroundColor(bgColor);
        this.contentLayout.setBackgroundColor(bgColor);
        ViewGroup.LayoutParams layoutParams = this.calendarLayout.getLayoutParams();
        // WRAP_CONTENT sizes the calendar by its content, whatever height the parent layout gave
        // it.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.calendarLayout.setLayoutParams(layoutParams);
    }
}
