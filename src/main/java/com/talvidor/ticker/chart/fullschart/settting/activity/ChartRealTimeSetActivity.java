/*
 * Lets the user turn two real-time quote features, BBO and total view, on or off. The exchange
 * code passed in the intent decides which switches are shown: BBO for US or HK exchanges, total
 * view for the CN region. loadData looks up FeatureSettings, closes the page if it is missing, and
 * loads both switches. Each toggle then saves its flag and posts its own ChartIndex code on the
 * default EventBus.
 */
package com.talvidor.ticker.chart.fullschart.settting.activity;

import android.view.View;

import com.talvidor.commonmodule.ticker.chart.setting.ChartIndex;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.fullschart.settting.view.SettingWithSwitchItem;

import org.greenrobot.eventbus.EventBus;

/**
 * 实时行情设置页
 */
public class ChartRealTimeSetActivity extends BaseActivity implements SettingWithSwitchItem.OnSwitchChangedListener {
    private SettingWithSwitchItem bboSwitch;
    private SettingWithSwitchItem totalViewSwitch;
    protected FeatureSettings settingsService;
    /**
     * Read from the intent extra "key_exchange_code" in initData and used by initListeners, so
     * initData has to run first.
     */
    private String exchangeCode;

    @Override
    protected void initData() {
       exchangeCode = getIntentExtra("key_exchange_code");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_real_time;
    }

    @Override
    protected void initListeners() {
        bboSwitch = (SettingWithSwitchItem) findViewById(R.id.mBBOSwitchItem);
        totalViewSwitch = (SettingWithSwitchItem) findViewById(R.id.mTotalViewSwitchItem);
        // A switch hidden here is still loaded in loadData and listened to in initObservers;
        // visibility only decides whether the user can reach it.
        bboSwitch.setVisibility(ColorUtils.isUsMarket(exchangeCode, 0)||ColorUtils.isHkExchange(
                exchangeCode)?View.VISIBLE:View.GONE);

        totalViewSwitch.setVisibility(ColorUtils.isCnRegion(ColorUtils.getRegionId(exchangeCode))?View.VISIBLE:View.GONE);

    }

    @Override
    protected void initObservers(){
        bboSwitch.setOnCheckedChangeListener(this);
        totalViewSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    protected void loadData() {
        setTitle(getString(R.string.GRZX_GJHQ_621_1001));
        // The service is looked up here rather than in initData, and a null result ends the page
        // before any switch is loaded.
        settingsService = ServiceRegistry.getInstance().getService(FeatureSettings.class);
        if (settingsService == null) {
            finish();
            return;
        }
        bboSwitch.setCheck(settingsService.isRealtimeBboEnabled());
        totalViewSwitch.setCheck(settingsService.isRealtimeTotalViewEnabled());
    }

    @Override
    public void onCheckedChanged(SettingWithSwitchItem item, boolean check) {
        // Each switch posts its own code: 18 for BBO and 19 for total view.
        if(bboSwitch == item){
            settingsService.setRealtimeBboEnabled(check);
            EventBus.getDefault().post(new ChartIndex(18));
        }else if(totalViewSwitch == item){
            settingsService.setRealtimeTotalViewEnabled(check);
            EventBus.getDefault().post(new ChartIndex(19));
        }
    }

}
