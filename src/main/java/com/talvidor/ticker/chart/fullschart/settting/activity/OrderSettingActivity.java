/*
 * Settings screen with five switches that control which trade overlays appear on the chart, each
 * paired with a preview image shown only while its switch is on. loadData reads the five flags
 * from FeatureSettings, sets the switches and previews, and hides the buy/sell row by region and
 * an A/B flag. It then loads language-specific preview images. Each toggle writes one flag back,
 * updates its preview and posts ChartIndex(16) on the EventBus. The service is resolved once when
 * the activity is constructed and is shared by all methods.
 */
package com.talvidor.ticker.chart.fullschart.settting.activity;

import com.talvidor.core.utils.DeviceUtils;
import android.view.View;
import android.widget.ImageView;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.ticker.chart.setting.ChartIndex;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.fullschart.settting.view.SettingWithSwitchItem;

import org.greenrobot.eventbus.EventBus;

public class OrderSettingActivity extends BaseActivity implements SettingWithSwitchItem.OnSwitchChangedListener{

    private SettingWithSwitchItem tradeSwitch;
    private SettingWithSwitchItem tradeCostSwitch;
    private SettingWithSwitchItem tradeWaterSwitch;
    private SettingWithSwitchItem pendingOrderSwitch;
    private SettingWithSwitchItem buySellSwitch;

    private ImageView tradeImage;
    private ImageView tradeCostImage;
    private ImageView tradeWaterImage;
    private ImageView pendingOrderImage;
    private ImageView buySellImage;
    /**
     * Resolved at construction, before any lifecycle method, so it is ready in loadData and in
     * every switch callback.
     */
    private final FeatureSettings chartService = ServiceKt.getService(FeatureSettings.class);

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting_order;
    }

    @Override
    protected void initListeners() {
        tradeSwitch = findViewById(R.id.mTradeSwitchItem);
        tradeCostSwitch = findViewById(R.id.mTradeCostSwitchItem);
        tradeWaterSwitch = findViewById(R.id.mTradeWaterSwitchItem);
        pendingOrderSwitch = findViewById(R.id.mPendingOrderSwitchItem);
        buySellSwitch = findViewById(R.id.mBuySellSwitchItem);
        tradeCostImage = findViewById(R.id.image_trade_cost);
        tradeWaterImage = findViewById(R.id.image_trade_water);
        pendingOrderImage = findViewById(R.id.image_pending_order);
        tradeImage = findViewById(R.id.image_trade);
        buySellImage = findViewById(R.id.image_buysell);
        
    }

    @Override
    protected void initObservers() {
        tradeSwitch.setOnCheckedChangeListener(this);
        tradeCostSwitch.setOnCheckedChangeListener(this);
        tradeWaterSwitch.setOnCheckedChangeListener(this);
        pendingOrderSwitch.setOnCheckedChangeListener(this);
        buySellSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {
        setTitle(getString(R.string.GGXQ_Chart_Set_1055));
        // Flags are read into locals so the same value drives both the switch and its preview
        // below.
        boolean tradeShown = chartService.isSoundEnabled();
        boolean showCur = chartService.isTipShown();
        boolean waterLevelShown = chartService.isWaterLevelShown();
        boolean orderLineShown = chartService.isOrderLineShown();
        boolean buySellShown = chartService.isBuySellShown();
        // The buy/sell row is offered only outside the CN region and when the A/B key
        // chart_show_buy_sell_v2 is true, with true passed as the default.
        boolean showBuySell = !RegionManager.getInstance().isCnRegion() && ABTestManager.getInstance().getBooleanValue("chart_show_buy_sell_v2",true);

        tradeSwitch.setCheck(tradeShown);
        tradeCostSwitch.setCheck(showCur);
        tradeWaterSwitch.setCheck(waterLevelShown);
        pendingOrderSwitch.setCheck(orderLineShown);
        buySellSwitch.setCheck(buySellShown);
        // Hiding the row leaves the stored flag alone; buySellShown has already been applied to
        // the switch above.
        buySellSwitch.setVisibility(showBuySell ? View.VISIBLE : View.GONE);


        tradeImage.setVisibility(tradeShown ? View.VISIBLE : View.GONE);
        tradeCostImage.setVisibility(showCur ? View.VISIBLE : View.GONE);
        tradeWaterImage.setVisibility(waterLevelShown ? View.VISIBLE : View.GONE);
        pendingOrderImage.setVisibility(orderLineShown ? View.VISIBLE : View.GONE);
        // The preview needs both conditions, so a stored true in the CN region still keeps this
        // image hidden.
        buySellImage.setVisibility(showBuySell && buySellShown ? View.VISIBLE : View.GONE);

        // Runs after visibility is set and only chooses which drawable each preview shows.
        loadPreviewImages();
    }


    @Override
    public void onCheckedChanged(SettingWithSwitchItem item, boolean isChecked) {
        // Matches the sender by identity and stores the flag for that one switch. An item that
        // matches none of the branches still falls through to the event post below.
        if (tradeCostSwitch == item) {
            chartService.setMuted(isChecked);
            tradeCostImage.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        } else if (item == tradeWaterSwitch) {
            chartService.setWaterLevelShown(isChecked);
            tradeWaterImage.setVisibility(isChecked ?View.VISIBLE : View.GONE);
        } else if (item == pendingOrderSwitch) {
            chartService.setOrderLineShown(isChecked);
            pendingOrderImage.setVisibility(isChecked ?View.VISIBLE : View.GONE);
        } else if (item == tradeSwitch) {
            chartService.setJumpEnabled(isChecked);
            tradeImage.setVisibility(isChecked ?View.VISIBLE : View.GONE);
        } else if (item == buySellSwitch) {
            chartService.setBuySellShown(isChecked);
            buySellImage.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
        // Posted for every toggle, whichever switch fired.
        EventBus.getDefault().post(new ChartIndex(16));
    }

    /**
     * Chooses images by device language: zh and zh-hant get the Chinese set, and anything else
     * gets the _en set. The buy/sell preview is set directly as a resource rather than through
     * ImageLoader, and zh-hant gets its own variant of it.
     */
    private void loadPreviewImages() {
        // Exact string comparison, so any other language code takes the English branch.
        if ("zh".equals(DeviceUtils.getLanguage()) || "zh-hant".equals(DeviceUtils.getLanguage())) {
            ImageLoader.withActivity(this)
                    .load(R.drawable.chart_position_cost)
                    .applyDefaults().into(tradeCostImage);
            ImageLoader.withActivity(this)
                    .load(R.drawable.chart_position_water)
                    .applyDefaults().into(tradeWaterImage);
            ImageLoader.withActivity(this)
                    .load(R.drawable.chart_position_order)
                    .applyDefaults().into(pendingOrderImage);
            ImageLoader.withActivity(this)
                    .load(R.drawable.trade_cn)
                    .applyDefaults().into(tradeImage);
            if ("zh-hant".equals(DeviceUtils.getLanguage())) {
                buySellImage.setImageResource(R.drawable.chart_postion_buysell_td);
            } else {
                buySellImage.setImageResource(R.drawable.chart_postion_buysell_cn);
            }
        } else {
            ImageLoader.withActivity(this)
                    .load(R.drawable.chart_position_cost_en)
                    .applyDefaults().into(tradeCostImage);
            ImageLoader.withActivity(this)
                    .load(R.drawable.chart_position_water_en)
                    .applyDefaults().into(tradeWaterImage);
            ImageLoader.withActivity(this)
                    .load(R.drawable.chart_position_order_en)
                    .applyDefaults().into(pendingOrderImage);
            ImageLoader.withActivity(this)
                    .load(R.drawable.trade_en)
                    .applyDefaults().into(tradeImage);
            buySellImage.setImageResource(R.drawable.chart_position_buysell_en);
        }
    }

}
