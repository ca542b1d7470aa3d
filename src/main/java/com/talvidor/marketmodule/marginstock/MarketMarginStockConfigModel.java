/*
 * Loads the screener configuration for the margin stock page and derives display names for its
 * first rule's values. sendNetworkRequest sends the query parameters, the response arrives in
 * onDataLoadFinish, and handleConfigResult stores it and notifies the presenter, which then reads
 * getConfig and getRuleNames.
 */
package com.talvidor.marketmodule.marginstock;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.marginstock.MarginStockConfig;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ValueItem;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MarketMarginStockConfigModel extends SinglePageModel {
    private MarginStockConfig config;
    private List<String> ruleNames = new ArrayList<>();
    /**
     * May be null, in which case the request leaves out the brokerId parameter.
     */
    private Integer brokerId;

    @Override
    protected void onDataLoadFinish(int errorCode, String errorMessage, Object res) {
        handleConfigResult(errorCode, errorMessage, (MarginStockConfig) res);

    }

    public MarketMarginStockConfigModel(Integer brokerId) {
        this.brokerId = brokerId;
    }

    protected void handleConfigResult(int errorCode, String errorMessage, MarginStockConfig config) {
        // Only code 1 with a non-null config and at least one rule is kept; otherwise the earlier
        // config and names stay and only the result is forwarded.
        if (errorCode == 1 && config != null && !CollectionUtils.isEmpty(config.rules)) {
            this.config = config;
            // Saves the config version under a fixed key on each accepted load.
            AppSettings.getInstance().setValue("market_margin_stock_list_rule_version", this.config.version);
            ruleNames.clear();
            // Names are built only when the first rule is a list, in the same order as
            // rule.values, so position i lines up with value i in the stock model's selectRule.
            if (this.config != null && !CollectionUtils.isEmpty(this.config.rules) && this.config.rules.get(0).isList()) {
                Rule rule = this.config.rules.get(0);
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                String lang = preferenceService.getAccountName();
                if (this.config.i18n != null && this.config.i18n.get(lang) == null) {
                    // Falls back to the "en" table when i18n has no entry for the account value;
                    // with i18n null every name is null.
                    lang = "en";
                }
                for (ValueItem item : rule.values) {
                    // A value id missing from the table adds a null name, which keeps positions
                    // aligned with rule.values.
                    ruleNames.add(this.config.i18n != null && this.config.i18n.get(lang) != null
                            ? this.config.i18n.get(lang).get(item.id) : null);
                }
            }

        }
        sendMessageToUI(errorCode, errorMessage, isDataEmpty());
    }

    public MarginStockConfig getConfig() {
        return this.config;
    }

    public List<String> getRuleNames() {
        return this.ruleNames;
    }

    @Override
    protected void sendNetworkRequest() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("derivative", "talvidorLeverage");
        if (brokerId != null) {
            map.put("brokerId", String.valueOf(brokerId));
        }
        ((FastjsonQuoteGwInterface) mApiService).getMarginStockConfig(map);
    }
}
