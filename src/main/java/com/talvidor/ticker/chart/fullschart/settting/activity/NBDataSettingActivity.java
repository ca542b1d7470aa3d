/*
 * Shows one switch for the NB data feature, with a preview image for each state, and writes the
 * switch state to the FeatureSettings service. On load, the stored flag sets the switch and picks
 * which of two previews is visible. Each toggle swaps the previews, stores the new flag and posts
 * ChartIndex(17) on the EventBus.
 */
package com.talvidor.ticker.chart.fullschart.settting.activity;

import android.view.View;
import android.widget.ImageView;

import com.talvidor.commonmodule.ticker.chart.setting.ChartIndex;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.fullschart.settting.view.SettingWithSwitchItem;

import org.greenrobot.eventbus.EventBus;

public class NBDataSettingActivity extends BaseActivity implements SettingWithSwitchItem.OnSwitchChangedListener {

    private FeatureSettings chartService;

    private SettingWithSwitchItem nbDataSwitch;
    private ImageView nbImage;
    private ImageView nbboImage;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_nb_data_setting;
    }

    @Override
    protected void initListeners() {
        nbDataSwitch = findViewById(R.id.item_nb_data);
        nbboImage = findViewById(R.id.image_nbbo_data);
        nbImage = findViewById(R.id.image_nb_data);
    }

    @Override
    protected void initObservers() {
        nbDataSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {
        // The service is only fetched here, so onCheckedChanged depends on loadData having run
        // before the first toggle.
        chartService = ServiceRegistry.getInstance().getService(FeatureSettings.class);
        setTitle(getString(R.string.GGXQ_Chart_Set_1070));
        boolean nbDataEnabled = chartService.isJumpAllowed();
        nbDataSwitch.setCheck(nbDataEnabled);
        // The two previews are mutually exclusive: for either flag value, exactly one of them is
        // visible.
        nbboImage.setVisibility(nbDataEnabled ? View.GONE : View.VISIBLE);
        nbImage.setVisibility(nbDataEnabled ?View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckedChanged(SettingWithSwitchItem item, boolean isChecked) {
        // Identity check, so callbacks from any other item are ignored.
        if (item == nbDataSwitch) {
            nbboImage.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            nbImage.setVisibility(isChecked ?View.VISIBLE : View.GONE);
            chartService.setShowYield(isChecked);
            EventBus.getDefault().post(new ChartIndex(17));
        }
    }
}
