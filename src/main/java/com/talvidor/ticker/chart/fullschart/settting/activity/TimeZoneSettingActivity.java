/*
 * Shows the list of time zones from TimeZoneUtils in a RecyclerView for the region id passed in
 * the intent. loadData records that region id through TimeZoneUtils before attaching a
 * TimezoneAdapter. The adapter calls back onReset so the list can scroll to the current position.
 */
package com.talvidor.ticker.chart.fullschart.settting.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.timezone.TimeZoneUtils;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.fullschart.settting.timezone.TimezoneAdapter;

public class TimeZoneSettingActivity extends BaseActivity implements View.OnClickListener, TimezoneAdapter.OnResetListener {

    private RecyclerView timeZoneList;
    private String regionId;
    private TimezoneAdapter adapter;

    @Override
    protected void initData() {
        // Read from the intent extra key_time_region_id; it is passed to the adapter and saved in
        // loadData.
        regionId = getIntentExtra("key_time_region_id");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting_time_zone;
    }

    @Override
    protected void initListeners() {
        timeZoneList = findViewById(R.id.rv_timezone_list);
    }

    @Override
    protected void initObservers() {

    }

    @Override
    protected void loadData() {
        setTitle(getString(R.string.GGXQ_Chart_Set_1052));
        timeZoneList.setLayoutManager(new LinearLayoutManager(this));
        timeZoneList.setHasFixedSize(true);

        adapter = new TimezoneAdapter(this, TimeZoneUtils.getTimezones(), regionId);
        adapter.setListener(this);
        // Saved before the adapter is attached to the list.
        TimeZoneUtils.saveRegionId(regionId);
        timeZoneList.setAdapter(adapter);
    }

    @Override
    protected String getPageName() {
        return "StockChartsettingsTimezone";
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onReset() {
        int position = TimeZoneUtils.getCurrentPosition();
        // Scrolls only when the current position is greater than 7; positions 0 to 7 leave the
        // list where it is.
        if (timeZoneList.getLayoutManager() instanceof LinearLayoutManager && position > 7) {
            timeZoneList.smoothScrollToPosition(position);
        }
    }
}
