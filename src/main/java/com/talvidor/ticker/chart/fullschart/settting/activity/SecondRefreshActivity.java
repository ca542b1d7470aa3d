/*
 * Lets the user pick one of four refresh values (1, 5, 10, 20) for the second-level chart and
 * stores it in FeatureSettings. The stored value is applied when the views are set up. Each click
 * routes through updateSelection, which checks one item, stores the value and posts
 * ChartIndex(21).
 */
package com.talvidor.ticker.chart.fullschart.settting.activity;

import android.view.View;

import com.talvidor.commonmodule.ticker.chart.setting.ChartIndex;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.fullschart.settting.view.SettingWithCheckItem;

import org.greenrobot.eventbus.EventBus;

public class SecondRefreshActivity extends MvpActivity implements View.OnClickListener {

    /**
     * Values written to setSecondRefreshTimes. Each item's check state comes from comparing
     * against these.
     */
    private static int INTERVAL_1 = 1;
    private static int INTERVAL_5 = 5;
    private static int INTERVAL_10 = 10;
    private static int INTERVAL_20 = 20;

    private SettingWithCheckItem line1Item;
    private SettingWithCheckItem line5Item;
    private SettingWithCheckItem line10Item;
    private SettingWithCheckItem line20Item;

    private FeatureSettings chartService;

    @Override
    protected void initData() {
        chartService = ServiceRegistry.getInstance().getService(FeatureSettings.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting_second_refresh;
    }

    @Override
    protected void initListeners() {
        setTitle(getString(R.string.Chart_Second_Candle_1067));

        line1Item = findViewById(R.id.y_1_line);
        line5Item = findViewById(R.id.y_5_line);
        line10Item = findViewById(R.id.y_10_line);
        line20Item = findViewById(R.id.y_20_line);

        line1Item.setOnClickListener(this);
        line5Item.setOnClickListener(this);
        line10Item.setOnClickListener(this);
        line20Item.setOnClickListener(this);


        // Runs the full selection path on open, so the stored value is written back and
        // ChartIndex(21) is posted before any click. chartService must already be set by initData.
        updateSelection(chartService.getSecondRefreshTimes());
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }


    @Override
    public void onClick(View v) {
        // Clicks on views other than the four items change nothing.
        if(line1Item == v) {
            updateSelection(INTERVAL_1);
        } else  if (line5Item == v) {
            updateSelection(INTERVAL_5);
        } else if (line10Item == v) {
            updateSelection(INTERVAL_10);
        } else if (line20Item == v) {
            updateSelection(INTERVAL_20);
        }
    }

    /**
     * Exactly one item is checked when the value is 1, 5, 10 or 20; for example, 10 checks only
     * line10Item. Any other value leaves all four unchecked, yet it is still stored and announced.
     */
    private void updateSelection(int currentSelected) {
        line1Item.setCheck(INTERVAL_1 == currentSelected);
        line5Item.setCheck(INTERVAL_5 == currentSelected);
        line10Item.setCheck(INTERVAL_10 == currentSelected);
        line20Item.setCheck(INTERVAL_20 == currentSelected);
        chartService.setSecondRefreshTimes(currentSelected);
        EventBus.getDefault().post(new ChartIndex(21));
    }

}
