/*
 * Loads the screener configuration and keeps it only when the response has code 1 and at least one
 * rule, then builds display titles for the first rule's values in the account's language. The
 * presenter reads getConfig and getRuleValues after the load message and hands the config to the
 * stock model, so before a successful load getConfig returns null and the title list is empty.
 */
package com.talvidor.marketmodule.otc;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.marginstock.MarginStockConfig;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ValueItem;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MarketOTCStockConfigModel extends SinglePageModel<FastjsonQuoteGwInterface, MarginStockConfig> {
    private MarginStockConfig config;

    private List<String> ruleValues = new ArrayList<>();

    public MarginStockConfig getConfig() {
        return config;
    }

    public List<String> getRuleValues() {
        return ruleValues;
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, MarginStockConfig data) {
        this.handleConfigLoaded(code, msg, data);
    }

    protected void handleConfigLoaded(int code, String msg, MarginStockConfig data) {
        // Any other code, a null body or an empty rule list leaves the previous config and titles
        // as they were, but the UI is still told the same code.
        if (code == 1 && data != null && !CollectionUtils.isEmpty(data.rules)) {
            config = data;
            // save data version
            AppSettings.getInstance().putValue("market_margin_stock_list_rule_version", config.version);

            // get rule values
            ruleValues.clear();
            // Only the first rule becomes titles, and only when it is a list rule; otherwise
            // ruleValues stays empty after the clear.
            if (config != null && !CollectionUtils.isEmpty(config.rules) && config.rules.get(0).isList()) {
                Rule rule = config.rules.get(0);
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                // Titles follow the order of rule.values, so a popup index maps straight to the
                // same index in selectRuleOption.
                // An account language the config has no titles for falls back to "en".
                String lang = preferenceService.getAccountName();
                if (config.i18n != null && config.i18n.get(lang) == null) {
                    lang = "en";
                }
                // When neither the account language nor "en" has titles, no options are produced.
                // A value id with no title adds null, so positions stay aligned with rule.values.
                if (config.i18n != null && config.i18n.get(lang) != null) {
                    for (ValueItem value : rule.values) {
                        ruleValues.add(config.i18n.get(lang).get(value.id));
                    }
                }
            }
        }
        sendMessageToUI(code, msg, isDataEmpty());
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> params = new HashMap<>();
        // The derivative parameter is fixed; brokerId is added only when the trade service exists
        // and returns a code.
        params.put("derivative", "talvidorLeverage");
        TradeService service = ServiceRegistry.getInstance().getService(TradeService.class);

        if (service != null) {
            Integer id = service.getTradeCode(6);
            if (id != null) {
                params.put("brokerId", String.valueOf(id));
            }
        }

        mApiService.getOTCStockConfig(params);
    }
}
