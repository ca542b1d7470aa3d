/*
 * Picks one of three mutually exclusive display modes (combine, separate or hide) and stores the
 * choice as an int through getGridColumns and setGridColumns in FeatureSettings: 2 is combine, 1
 * is separate and 0 is hide. applyMode is the single path for every change: it checks the matching
 * item, swaps the language-specific themed preview and writes the mode back. initListeners must
 * run before initObservers and loadData, which use the views it finds.
 */
package com.talvidor.ticker.chart.fullschart.settting.activity;

import com.talvidor.core.utils.DeviceUtils;
import android.view.View;
import android.widget.ImageView;

import com.talvidor.commonmodule.ticker.chart.setting.ChartIndex;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.fullschart.settting.view.SettingWithCheckItem;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:盘前盘后
 */

public class ExtendHourActivity extends MvpActivity implements View.OnClickListener {

    private SettingWithCheckItem combineItem, separateItem, hideItem;

    private ImageView chartHeightImage;

    private FeatureSettings settingsService;

    @Override
    protected void initData() {
        settingsService = ServiceRegistry.getInstance().getService(FeatureSettings.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chart_setting_extend_hour;
    }

    @Override
    protected void initObservers() {
        combineItem.setOnClickListener(this);
        separateItem.setOnClickListener(this);
        hideItem.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        setTitle(R.string.GGXQ_Chart_Set_1043);
        combineItem = (SettingWithCheckItem) findViewById(R.id.extend_hour_combine);
        separateItem = (SettingWithCheckItem) findViewById(R.id.extend_hour_separate);
        hideItem = (SettingWithCheckItem) findViewById(R.id.extend_hour_hide);
        chartHeightImage = (ImageView) findViewById(R.id.image_chart_heigt);
    }

    @Override
    protected void loadData() {
        // Writes the stored mode straight back through applyMode. A value other than 0, 1 or 2
        // leaves all three items unchecked, shows the hide preview and is saved unchanged.
        applyMode(settingsService.getGridColumns());
    }

    /**
     * For example, mode 1 checks only separateItem, shows the separate preview and stores 1.
     */
    private void applyMode(int mode) {
        combineItem.setCheck(2 == mode);
        separateItem.setCheck(1 == mode);
        hideItem.setCheck(mode == 0);
        updateModeImage(mode);
        settingsService.setGridColumns(mode);
    }

    @Override
    public void onClick(View v) {
        if (v == combineItem) {
            applyMode(2);
        } else if (v == separateItem) {
            applyMode(1);
        } else if (v == hideItem) {
            applyMode(0);
        }
        // Posted for every click this listener receives, even one from a view matching none of the
        // three items.
        EventBus.getDefault().post(new ChartIndex(10));
    }

    /**
     * Resolves theme attributes rather than fixed drawables, so the image follows the current
     * theme; the _cn or _en attribute is chosen by onSucceeded.
     */
    private void updateModeImage(int mode) {
        if (2 == mode) {
            chartHeightImage.setImageDrawable(ThemeUtils.resolveThemeDrawable(this, onSucceeded() ? com.talvidor.resource.R.attr.chart_setting_combine_cn : com.talvidor.resource.R.attr.chart_setting_combine_en));
        } else if (1 == mode) {
            chartHeightImage.setImageDrawable(ThemeUtils.resolveThemeDrawable(this, onSucceeded()?com.talvidor.resource.R.attr.chart_setting_separaly_cn:com.talvidor.resource.R.attr.chart_setting_separaly_en));
        } else {
            chartHeightImage.setImageDrawable(ThemeUtils.resolveThemeDrawable(this,onSucceeded()?com.talvidor.resource.R.attr.chart_setting_hide_cn:com.talvidor.resource.R.attr.chart_setting_hide_en));
        }
    }

    private boolean onSucceeded() {
       // True only for the exact language code "zh".
       if(DeviceUtils.getLanguage().equals("zh")){
           return true;
       }
       return false;
    }

    @Override
    protected String getPageName() {
        return "StockChartsettingsIncludingex";
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }
}
