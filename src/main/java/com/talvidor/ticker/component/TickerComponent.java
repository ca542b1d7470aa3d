/*
 * Hooks the ticker module into the app framework. initServiceFatory adds the ticker service
 * factory. initJumpRouter publishes the string route table from TickerActivityMap and a second
 * table of fragment classes. doInit starts a background check of the native chart indicator
 * library and stamps the first-start time once, and the library check reports its outcome to
 * ChartTipHelper through setSoAvailable.
 */
package com.talvidor.ticker.component;

import android.content.Context;

import com.bestsimple.zzx.jnibestsimple.util.ChartIndicatorManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.component.ComponentBase;
import com.talvidor.core.framework.jump.JumpRouteRegistry;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.task.AsyncJob;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.common.service.TickerServiceFactory;
import com.talvidor.ticker.detail.tab.indices.relatedstocks.fragment.RelatedStocksFragment;
import com.talvidor.ticker.detail.tab.stock.reportv8.fragment.FinanceChartFragment;
import com.talvidor.ticker.detail.tab.stock.summary.fragment.CompanyAboutFragment;
import com.talvidor.ticker.detail.tab.stock.summary.fragment.CompanyIndustryListFragment;
import com.talvidor.ticker.detail.tab.stock.summary.fragment.CompanyKeyExecutivesFragment;
import com.talvidor.ticker.detailsub.activity.option.PhoneOptionChainFragment;
import com.talvidor.ticker.detailsub.warrant.TickerWarrantsFragment;

import java.util.HashMap;

public class TickerComponent extends ComponentBase {
    @Override
    protected void initServiceFatory() {
        Logger.info("TickerComponent : initServiceFatory");
        ServiceRegistry.getInstance().registerService(new TickerServiceFactory());
    }

    @Override
    public void initJumpRouter() {
        Logger.info("TickerComponent : initJumpRouter");
        JumpRouter.registerRoutes(TickerActivityMap.getRouteMap());

        // This second table maps keys to Class objects instead of name strings and goes to
        // JumpRouteRegistry. Two of its keys, the option and warrant ones, also appear in
        // TickerActivityMap with activity targets, so the two registries hold different classes
        // for those keys.
        HashMap<String, Object> legacyRoutes = new HashMap<>();
        legacyRoutes.put("ticker_option_activity", PhoneOptionChainFragment.class);
        legacyRoutes.put("ticker_warrant_activity", TickerWarrantsFragment.class);
        legacyRoutes.put("company_about_detail", CompanyAboutFragment.class);
        legacyRoutes.put("company_industry_list", CompanyIndustryListFragment.class);
        legacyRoutes.put("company_key_executives", CompanyKeyExecutivesFragment.class);
        legacyRoutes.put("index_related_stock_fragment", RelatedStocksFragment.class);
        legacyRoutes.put("finance_chart_fragment", FinanceChartFragment.class);
        JumpRouteRegistry.register(legacyRoutes);
    }

    @Override
    protected void appOpen() {

    }

    @Override
    protected void doInit() {
        Logger.info("TickerComponent : doInit");
        // The native library load and ChartUtils.init run on TaskExecutor instead of the calling
        // thread, so doInit returns before they finish and the library's availability may not be
        // recorded yet.
        TaskExecutor.execute(new AsyncJob() {
            @Override
            public void job() {
                checkSoInit(BaseApplication.instance);
            }
        });
        // The current time is written only while the stored value is still the default 0, so the
        // first value written is kept across later launches.
        if (AppSettings.getInstance().getLong("first_start_subscription", 0L) == 0) {
            AppSettings.getInstance().putLong("first_start_subscription", System.currentTimeMillis());
        }
    }

    private void initUserSettingConfig(){
        ChartTipHelper.getInstance();
    }

    private void checkSoInit(Context context) {
        // The library check runs before ChartUtils.init, and each handles its own failure, so a
        // failed library load does not stop ChartUtils.init from being attempted.
        checkLocaleSoFile(context);
        try {
            ChartUtils.init(context, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkLocaleSoFile(Context context) {
        checkTalvidorSoValid("chart_indicator");
    }

    // Loads the native indicator library and records whether it is usable.
    private void checkTalvidorSoValid(String soName){
        try {
            System.loadLibrary(soName);
            // The call into the loaded library checks that it actually works and not only that it
            // loads; availability is set true only when both calls succeed. Throwable is caught
            // because a missing or incompatible library raises UnsatisfiedLinkError, an Error that
            // a catch of Exception would miss; on failure availability is set false and the cause
            // goes to handleException.
            int result = ChartIndicatorManager.getInt(2, 3);
            ChartTipHelper.getInstance().setSoAvailable(true);
            Logger2.info("SoDownLoadHelper", "result" + result);
            Logger.debug("SoDownLoadHelper", "result" + result);
        } catch (Throwable e) {
            e.printStackTrace();
            ChartTipHelper.getInstance().setSoAvailable(false);
            BaseApplication.instance.handleException(new RuntimeException("checkTalvidorSoValid: " + e.getMessage()));
            Logger2.error("SoDownLoadHelper", "error:" + e.getMessage());
        }
    }
}
