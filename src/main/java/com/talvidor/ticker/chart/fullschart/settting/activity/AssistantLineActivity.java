/*
 * Shows three switches for chart guide lines (the current price line, the previous-close line and
 * a third switch read from isKInfoLineShown), each paired with a preview image. initData fetches
 * FeatureSettings from ServiceRegistry. initListeners needs that service already set: it binds the
 * views, picks the preview images by device language and loads each switch from the stored
 * settings. Every switch change writes a setting, toggles the matching preview and posts a
 * ChartIndex event with code 8 on the default EventBus.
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
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.fullschart.settting.view.SettingWithSwitchItem;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:辅助线
 */

public class AssistantLineActivity extends MvpActivity implements SettingWithSwitchItem.OnSwitchChangedListener {

    /**
     * The three switches are compared by reference in onCheckedChanged to tell which one fired.
     */
    private SettingWithSwitchItem currentLineItem, yesterdayLineItem, kInfoLineItem;
    /**
     * Each preview image is VISIBLE exactly when its paired switch is on and GONE otherwise, so a
     * hidden preview takes no layout space.
     */
    private ImageView kInfoImage, currentLineImage, yesterdayLineImage;

    private FeatureSettings settingsService;

    @Override
    protected void initData() {
        settingsService = ServiceRegistry.getInstance().getService(FeatureSettings.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chart_assistant_line;
    }

    @Override
    protected void initListeners() {
        setTitle(R.string.GGXQ_Chart_Set_1039);
        currentLineItem = (SettingWithSwitchItem) findViewById(R.id.assistant_current_line);
        yesterdayLineItem = (SettingWithSwitchItem) findViewById(R.id.assistant_yesterday_line);
        kInfoLineItem = (SettingWithSwitchItem) findViewById(R.id.assistant_kinfo_line);
        kInfoImage = (ImageView) findViewById(R.id.image_k_info);
        currentLineImage = (ImageView) findViewById(R.id.image_current_line);
        yesterdayLineImage = (ImageView) findViewById(R.id.image_yestaday_line);

        // This must run after the image views are found above, since it sets drawables on them;
        // the language only picks the drawable, not its visibility.
        onSucceeded();

        currentLineItem.setOnCheckedChangeListener(this);
        yesterdayLineItem.setOnCheckedChangeListener(this);
        kInfoLineItem.setOnCheckedChangeListener(this);

        // The initial state comes from the stored settings and each preview mirrors it; for
        // example, isPreCloseLineShown() false leaves the yesterday switch off and its image GONE.
        currentLineItem.setCheck(settingsService.isCurrentPriceLineShown());
        currentLineImage.setVisibility(settingsService.isCurrentPriceLineShown() ? View.VISIBLE :View.GONE);
        yesterdayLineItem.setCheck(settingsService.isPreCloseLineShown());
        yesterdayLineImage.setVisibility(settingsService.isPreCloseLineShown() ? View.VISIBLE :View.GONE);
        kInfoLineItem.setCheck(settingsService.isKInfoLineShown());
        kInfoImage.setVisibility(settingsService.isKInfoLineShown() ? View.VISIBLE :View.GONE);

    }

    private void onSucceeded() {
        // Only the exact language code "zh" selects the _zn previews; every other language falls
        // back to _en.
        if (DeviceUtils.getLanguage().equals("zh")) {
            currentLineImage.setImageDrawable(getResources().getDrawable(com.talvidor.resource.R.drawable.chart_setting_current_line_zn));
            yesterdayLineImage.setImageDrawable(getResources().getDrawable(com.talvidor.resource.R.drawable.chart_setting_yestaday_line_zn));
        } else {
            currentLineImage.setImageDrawable(getResources().getDrawable(com.talvidor.resource.R.drawable.chart_setting_current_line_en));
            yesterdayLineImage.setImageDrawable(getResources().getDrawable(com.talvidor.resource.R.drawable.chart_setting_yestaday_line_en));
        }
    }

    @Override
    public void onCheckedChanged(SettingWithSwitchItem item, boolean check) {
        if (item == currentLineItem) {
            settingsService.setCurrentPriceLineShown(check);
            currentLineImage.setVisibility(check ? View.VISIBLE :View.GONE);
        } else if (item == yesterdayLineItem) {
            settingsService.setPreCloseLineShown(check);
            yesterdayLineImage.setVisibility(check ? View.VISIBLE :View.GONE);
        } else if (item == kInfoLineItem) {
            settingsService.setAlertEnabled(check);
            kInfoImage.setVisibility(check ? View.VISIBLE :View.GONE);
        }
        // This is posted after whichever branch ran, and also when the item matches none of the
        // three switches.
        EventBus.getDefault().post(new ChartIndex(8));
    }

    @Override
    protected String getPageName() {
        return "StockChartsettingsLineassist";
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }
}
