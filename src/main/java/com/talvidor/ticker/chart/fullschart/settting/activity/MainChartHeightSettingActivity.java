/*
 * Lets the user pick the main chart height from four seekbar stops and stores the choice in the
 * shared FeatureSettings service. On load, the stored code is read, converted to a seekbar
 * position, and shown with a matching theme icon. Each touch converts the position back, stores
 * it, and posts ChartIndex(2) on the EventBus. Stored codes and seekbar positions are not the same
 * numbers: positions 2 and 3 map to stored codes 3 and 2.
 */
package com.talvidor.ticker.chart.fullschart.settting.activity;

import android.widget.ImageView;

import com.talvidor.commonmodule.ticker.chart.setting.ChartIndex;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;
import com.talvidor.accountmodule.settings.view.CustomSeekbar;

import org.greenrobot.eventbus.EventBus;

public class MainChartHeightSettingActivity extends MvpActivity implements CustomSeekbar.ResponseOnTouch {

    private CustomSeekbar seekBar;
    private ImageView heightImage;
    private FeatureSettings chartService;

    @Override
    protected void initData() {
        // Looked up once here. loadData and onTouchResponse both use it, so this must run before
        // either of them.
        chartService = ServiceRegistry.getInstance().getService(FeatureSettings.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main_chart_settings;
    }

    @Override
    protected void initListeners() {
        setTitle(R.string.GGXQ_Chart_Set_1027);
        heightImage = findViewById(R.id.image_chart_heigt);
        seekBar = findViewById(R.id.seekBar);
        // Four stops, positions 0 to 3, ordered from smallest to tallest.
        seekBar.setCount(4);
    }

    @Override
    protected void initObservers() {
        seekBar.setResponseOnTouch(this);
    }

    @Override
    protected void loadData() {
        // This is a stored code, not a seekbar position; applyHeightSetting does the conversion.
        int potion = chartService.getEntryCount();
        applyHeightSetting(potion);
    }

    /**
     * Takes a seekbar position, not a stored code: 0 is small, 2 tall and 3 tallest. Anything
     * else, including 1 or an out-of-range value, falls to the mid icon.
     */
    private void updateHeightIcon(int potion) {
        if (potion == 3) {
            heightImage.setImageDrawable(ThemeUtils.resolveThemeDrawable(this, com.talvidor.resource.R.attr.chart_setting_tallest));
        } else if (potion == 2) {
            heightImage.setImageDrawable(ThemeUtils.resolveThemeDrawable(this, com.talvidor.resource.R.attr.chart_setting_tall));
        } else if (potion == 0) {
            heightImage.setImageDrawable(ThemeUtils.resolveThemeDrawable(this, com.talvidor.resource.R.attr.chart_setting_small));
        } else {
            heightImage.setImageDrawable(ThemeUtils.resolveThemeDrawable(this, com.talvidor.resource.R.attr.chart_setting_mid));
        }
    }


    /**
     * Converts a stored code to a seekbar position: 0 gives 0, 3 gives 2, 2 gives 3, and any other
     * value gives 1. For example, a stored 3 sets progress 2 and shows the tall icon.
     */
    private void applyHeightSetting(int potion) {
        if (potion == 2) { //highest
            seekBar.setProgress(3);
            updateHeightIcon(3);
        } else if (potion == 0) { //small height
            seekBar.setProgress(0);
            updateHeightIcon(0);
        } else if (potion == 3) { //high
            seekBar.setProgress(2);
            updateHeightIcon(2);
        } else { //mid height
            seekBar.setProgress(1);
            updateHeightIcon(1);
        }
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected String getPageName() {
        return "StockChartsettingsChartheight";
    }

    @Override
    public void onTouchResponse(int progress) {
        if (progress == 1) { //mid height
            chartService.setPageSize(1);
            updateHeightIcon(1);
        } else if (progress == 2) { //high
            chartService.setPageSize(3);
            updateHeightIcon(2);
        } else if (progress == 3) {
            chartService.setPageSize(2); //highest
            updateHeightIcon(3);
        } else  {  //small height
            chartService.setPageSize(0);
            updateHeightIcon(0);
        }

        // Notifies EventBus subscribers with index 2 once the new code has been stored.
        EventBus.getDefault().post(new ChartIndex(2));
    }
}
