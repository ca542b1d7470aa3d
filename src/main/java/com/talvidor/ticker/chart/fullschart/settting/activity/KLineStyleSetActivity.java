/*
 * Lets the user choose between filled and hollow candlesticks, stored as the single boolean
 * isKLineHollow in FeatureSettings. initListeners needs the service fetched in initData: it binds
 * the two items, checks the one matching the stored value and shows the matching themed preview. A
 * click checks the chosen item and unchecks the other, saves the flag, swaps the preview and posts
 * ChartIndex code 3 on the default EventBus.
 */
package com.talvidor.ticker.chart.fullschart.settting.activity;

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
 * Description:k线样式
 */

public class KLineStyleSetActivity extends MvpActivity implements View.OnClickListener {

    private SettingWithCheckItem fillItem, strokeItem;

    private ImageView chartBgImage;

    private FeatureSettings settingsService;

    @Override
    protected void initData() {
        settingsService = ServiceRegistry.getInstance().getService(FeatureSettings.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_kline_style_setting;
    }

    @Override
    protected void initListeners() {
        setTitle(R.string.GGXQ_Chart_Set_1012);
        chartBgImage = (ImageView) findViewById(R.id.image_chart_heigt);
        fillItem = (SettingWithCheckItem) findViewById(R.id.klineStyleFill);
        strokeItem = (SettingWithCheckItem) findViewById(R.id.klineStyleStoke);

        fillItem.setTitle(R.string.GGXQ_Chart_Set_1014);
        strokeItem.setTitle(R.string.GGXQ_Chart_Set_1013);

        fillItem.setOnClickListener(this);
        strokeItem.setOnClickListener(this);

        // Only the matching item is set checked here; the other keeps whatever state the layout
        // gives it.
        if (settingsService.isKLineHollow()) {
            // false real solid, true hollow
            strokeItem.setCheck(true);
            chartBgImage.setImageDrawable(ThemeUtils.resolveThemeDrawable(this,com.talvidor.resource.R.attr.chart_setting_bg_stroke));
        } else {
            fillItem.setCheck(true);
            chartBgImage.setImageDrawable(ThemeUtils.resolveThemeDrawable(this,com.talvidor.resource.R.attr.chart_setting_bg_solid));
        }
    }

    @Override
    protected String getPageName() {
        return "StockChartsettingsCandlestyle";
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (fillItem == v) {
            // applyStyle takes 0 for fill and 1 for stroke and sets both items, so exactly one is
            // checked after a click on either item.
            applyStyle(0);
            // false real solid, true hollow
            settingsService.setKLineHollow(false);
            chartBgImage.setImageDrawable(ThemeUtils.resolveThemeDrawable(this,com.talvidor.resource.R.attr.chart_setting_bg_solid));

        } else if (strokeItem == v) {
            applyStyle(1);
            settingsService.setKLineHollow(true);
            chartBgImage.setImageDrawable(ThemeUtils.resolveThemeDrawable(this,com.talvidor.resource.R.attr.chart_setting_bg_stroke));
        }
        // Runs after every click, including one from a view that is neither item, so an event is
        // posted even when nothing changed.
        onSucceeded();
    }

    /**
     * Any style other than 0 or 1 unchecks both items.
     */
    private void applyStyle(int style) {
        fillItem.setCheck(style == 0);
        strokeItem.setCheck(1 == style);
    }

    private void onSucceeded() {
        EventBus.getDefault().post(new ChartIndex(3));
    }
}
