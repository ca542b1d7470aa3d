/*
 * Holds the stock screener configuration (groups of rules with their values, operations and
 * translations) as a lazily created singleton, and turns saved selections into display text. When
 * the singleton is created, it loads the last saved configuration from preferences, or else the
 * bundled asset JSON. It then requests a fresh copy, sending the local version and an optional
 * broker code, and login events and returning to the foreground repeat that request. A successful
 * result replaces screenerConf, is written back to preferences and is announced to weakly held
 * ConfListeners. The lookup and formatting methods all read the current screenerConf, and the
 * query and save calls each build a one-off request model, refresh it, and report through the
 * callbacks they are given.
 */
package com.talvidor.marketmodule.screener.stocksv2;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Group;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ItemBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.RangeValueItem;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ScreenerConf;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.SearchResult;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ValueItem;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.lifecycle.ForegroundManager;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.ktx.click.ClickDebounceKt;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.screener.common.ScreenerRuleCallback;
import com.talvidor.marketmodule.screener.stocks.builder.model.StocksScreenerCountQueryModel;
import com.talvidor.marketmodule.screener.stocks.builder.model.StocksScreenerIntervalQueryModel;
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition;
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerValueHelper;
import com.talvidor.marketmodule.screener.stocksv2.builder.model.StockScreenerAddOrUpdateModel;
import com.talvidor.marketmodule.screener.stocksv2.home.model.StockScreenerDeleteModel;
import com.talvidor.marketmodule.screener.stocksv2.home.model.StockScreenerRenameModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.PreferenceStore;
import com.talvidor.networkapi.logging.StreamUtils;
import com.talvidor.networkapi.http.MediaTypes.ParamHashMap;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The instance is created only through getInstance, and every method below works on the single
 * screenerConf that the constructor and onConfLoaded assign.
 */
public class StockScreenerConfManager extends SinglePageModel<FastjsonQuoteGwInterface, ScreenerConf> implements ForegroundManager.ForegroundListener, ScreenerRuleCallback {
    private LoginService accountService;
    private static StockScreenerConfManager instance;
    /**
     * This stays null when neither preferences nor assets give a configuration, and it stays null
     * until a load succeeds; most lookups below check for that and return empty or null.
     */
    protected ScreenerConf screenerConf;
    /**
     * Weak references mean registering here does not keep a listener alive. Cleared entries stay
     * in the list and are skipped when onConfLoaded notifies.
     */
    ArrayList<WeakReference<ConfListener>> listeners = new ArrayList<>();

    /**
     * Rule ids in this static set are matched exactly by isHiddenRule; the set is shared by every
     * instance and subclass.
     */
    private static Set<String> hiddenRuleIds = new HashSet<>();

    static {
        hiddenRuleIds.add("options.screener.rule.tobep");
    }

    public boolean isHiddenRule(String ruleId) {
        return hiddenRuleIds.contains(ruleId);
    }

    @Override
    protected void onDataLoadFinish(int status, String message, ScreenerConf data) {
        // Forwards every load result, successful or not, to onConfLoaded, which decides whether to
        // keep it.
        onConfLoaded(status, message, data);
    }

    /**
     * Because this constructor calls the overridable getPreferenceKey and getAssetFileName, a
     * subclass override runs before that subclass's own fields are initialised.
     */
    protected StockScreenerConfManager() {
        // A preference copy saved by onConfLoaded takes priority over the asset file, so the last
        // downloaded configuration is used offline.
        ScreenerConfPreference preferenceStore = new ScreenerConfPreference();
        String conf = preferenceStore.getString(getPreferenceKey());
        if (!TextUtils.isEmpty(conf)) {
            Log.i("ScreenerConfManager", "Read preference saved stock screener data");
            screenerConf = new Gson().fromJson(conf, ScreenerConf.class);
        } else {
            // Fall back to the configuration bundled in the assets.
            try {
                // Any failure here, such as a missing asset or unreadable JSON, is swallowed,
                // leaving screenerConf null rather than failing construction.
                InputStream input = BaseApplication.instance.getAssets().open(getAssetFileName());
                String json = StreamUtils.readToString(input);
                if (!TextUtils.isEmpty(json)) {
                    Log.i("ScreenerConfManager", "Read apk predefined stock screener data");
                    screenerConf = new Gson().fromJson(json, ScreenerConf.class);
                }
            } catch (Exception e) {
                // ignore
            }
        }
        accountService = ServiceRegistry.getInstance().getService(LoginService.class);
        // Field initialisers run before the constructor body, so loginListener is already assigned
        // when this check runs.
        if(loginListener != null) {
            accountService.addLoginListener(loginListener);
        }
        // The first network refresh starts here, using whatever version was just loaded as the
        // local version.
        refresh();
        ForegroundManager.getInstance().addListener(this);
    }

    /**
     * Login, logout and register each trigger a reload; the throttle in sendNetworkRequest drops a
     * reload that comes within one second of the previous one.
     */
    private LoginListener loginListener =
            new LoginListener() {
                @Override
                public void onLogin() {
                    refresh();
                }

                @Override
                public void onLogout() {
                    refresh();
                }

                @Override
                public void onRegister() {
                    refresh();
                }

                @Override
                public void onCancel() {

                }
            };

    /**
     * Synchronised so that two threads calling this first cannot build two managers, each
     * registering its own listeners.
     */
    public static synchronized StockScreenerConfManager getInstance() {
        if (instance == null) {
            instance = new StockScreenerConfManager();
        }
        return instance;
    }

    protected String getPreferenceKey() {
        return "stock_screener_preference_key_v2";
    }

    /**
     * The value sent as the "version" parameter. It is "0" when no configuration is loaded, when
     * the loaded one has no version, or when running on an emulator; otherwise it is the stored
     * version as text.
     */
    protected String getLocalVersion() {
        if(screenerConf == null || screenerConf.version == null || BaseApplication.instance.isEmulator()) return "0";
        return String.valueOf(screenerConf.version);
    }

    protected String getAssetFileName() {
        return "stock_screener_conf.json";
    }

    public ScreenerConf getScreenerConf() {
        return screenerConf;
    }

    /**
     * A null listener is ignored. The same listener added twice gets two entries and is notified
     * twice.
     */
    public void addListener(ConfListener listener) {
        if(listener != null) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    @Override
    public void onForeground() {
        // Each return to the foreground asks for the configuration again, subject to the
        // one-second throttle.
        refresh();
    }

    @Override
    public void onBackground() {
    }

    public interface ConfListener {
        void onConfUpdated();
    }

    /**
     * The preference file that, together with getPreferenceKey, holds the JSON written by
     * onConfLoaded and read back by the constructor.
     */
    public static class ScreenerConfPreference extends PreferenceStore {
        @Override
        public String getPreferenceName() {
            return "module_market_stock_screener_config_v2";
        }
    }

    public void queryRangeValues(
            Rule rule,
            Map<String, ? extends ScreenerCondition> queryParams,
            Function1<? super List<? extends RangeValueItem>, Unit> onSuccess,
            Function2<? super Integer, ? super String, Unit> onError
    ) {
        // Each call builds a fresh model, so concurrent queries do not share state; results and
        // errors come only through the two callbacks.
        StocksScreenerIntervalQueryModel model = new StocksScreenerIntervalQueryModel(rule, queryParams, onSuccess, onError);
        model.refresh();
    }

    public void queryCount(
            Map<String, String> queryParams,
            Function1<? super SearchResult, Unit> onSuccess,
            Function2<? super Integer, ? super String, Unit> onError
    ) {
        // Like queryRangeValues, this uses a one-off model whose refresh sends the request and
        // reports through onSuccess or onError.
        StocksScreenerCountQueryModel model = new StocksScreenerCountQueryModel(queryParams, onSuccess, onError);
        model.refresh();
    }

    public void saveScreener(
            String screenerId,
            String name,
            String strategy,
            Function1<? super StockScreenerListBean, Unit> onSuccess,
            Function2<? super Integer, ? super String, Unit> onError
    ) {
        StockScreenerListBean bean = new StockScreenerListBean();
        bean.name = name;
        bean.strategyStr = strategy;
        // An empty or null screenerId leaves id unset on the bean, while a non-empty one is copied
        // so the model receives it.
        if (!CollectionUtils.isEmptyString(screenerId)) {
            bean.id = screenerId;
        }
        StockScreenerAddOrUpdateModel model = new StockScreenerAddOrUpdateModel(bean, onSuccess, onError);
        model.refresh();
    }

    @Override
    public void showRuleSelector(
            StockScreenerListBean bean,
            String newName,
            Function1<? super String, Unit> onSuccess,
            Function2<? super Integer, ? super String, Unit> onError
    ) {
        // Despite the method name, this builds a StockScreenerRenameModel from the bean and
        // newName and starts it; nothing is shown to the user here.
        StockScreenerRenameModel model = new StockScreenerRenameModel(bean, newName, onSuccess, onError);
        model.refresh();
    }

    @Override
    public void showRuleSelectorByKey(
            String strategyKey,
            Function1<? super String, Unit> onSuccess,
            Function2<? super Integer, ? super String, Unit> onError
    ) {
        // Despite the method name, this starts a StockScreenerDeleteModel for the given
        // strategyKey and reports through the callbacks.
        StockScreenerDeleteModel model = new StockScreenerDeleteModel(strategyKey, onSuccess, onError);
        model.refresh();
    }

    /**
     * Matches on each item's value field, not its id, and returns the first match or null.
     */
    public ValueItem findCondition(Rule rule, String conditionValue) {
        for (ValueItem item : rule.conditions) {
            if (TextUtils.equals(item.value, conditionValue)) return item;
        }
        return null;
    }

    public ValueItem findOperation(Rule rule, String operationValue) {
        for (ValueItem item : rule.operations) {
            if (TextUtils.equals(item.value, operationValue)) return item;
        }
        return null;
    }

    /**
     * When a condition is found, its id is used as the translation key, so a found condition
     * without a translation yields ""; when none is found, the raw conditionValue is returned
     * unchanged.
     */
    public String conditionLabel(Rule rule, String conditionValue) {
        ValueItem item = findCondition(rule, conditionValue);
        if (item != null) {
            return translateValue(item.id);
        }
        return conditionValue;
    }

    /**
     * Same rule as conditionLabel, but searching rule.operations.
     */
    public String operationLabel(Rule rule, String operationValue) {
        ValueItem item = findOperation(rule, operationValue);
        if (item != null) {
            return translateValue(item.id);
        }
        return operationValue;
    }

    public LinkedHashMap<String, ScreenerCondition> parseValueMap(String valueMapStr) {
        // Unreadable or null JSON gives a null map here, which is replaced by an empty one before
        // filtering.
        LinkedHashMap<String, ScreenerCondition> map = JsonUtils.fromJson(valueMapStr, new TypeToken<LinkedHashMap<String, ScreenerCondition>>() {
        }.getType());
        if (map == null) map = new LinkedHashMap<>();
        map = filterByRules(map);
        return map;
    }

    /**
     * The result keeps only keys that are rule ids in the current configuration, ordered by group
     * and rule order rather than input order. If a rule id appears in two groups, its entry keeps
     * its first position. With no configuration, no groups or no conditions, it returns an empty
     * map.
     */
    public LinkedHashMap<String, ScreenerCondition> filterByRules(Map<String, ? extends ScreenerCondition> conditions) {
        LinkedHashMap<String, ScreenerCondition> map = new LinkedHashMap<>();
        if (screenerConf == null) return map;
        if (CollectionUtils.isEmptyCollection(screenerConf.groups)) return map;
        if (CollectionUtils.isEmptyMap(conditions)) return map;
        for (Group g : screenerConf.groups) {
            if (CollectionUtils.isEmptyCollection(g.rules)) continue;
            for (Rule r : g.rules) {
                if (!conditions.containsKey(r.id)) continue;
                map.put(r.id, conditions.get(r.id));
            }
        }
        return map;
    }

    @Override
    public String translateValue(String value) {
        // Returns "" rather than the key itself when there is no configuration, no i18n table, no
        // table for the chosen language, or no entry for the value.
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        String ret = "";
        if (screenerConf == null || screenerConf.i18n == null) return ret;
        // Uses the string from getAccountName as the i18n key when it equals, ignoring case, one
        // of the three codes listed; any other value selects the "en" table.
        String currentLanguage = "zh".equalsIgnoreCase(preferenceService.getAccountName())
                || "zh-hant".equalsIgnoreCase(preferenceService.getAccountName()) ||
                "ja".equalsIgnoreCase(preferenceService.getAccountName())
                ? preferenceService.getAccountName() : "en";
        Map<String, String> translatedValues = screenerConf.i18n.get(currentLanguage);
        if (translatedValues != null) {
            String translatedValue = translatedValues.get(value);
            if (translatedValue != null) ret = translatedValue;
        }
        return ret;
    }

    public String getDescription(String ruleId) {
        // For example, rule id "r1" gives the key "r1.descr", which then follows translateValue's
        // empty-string fallback.
        String descriptionKey = String.format("%s.descr", ruleId);
        return translateValue(descriptionKey);
    }

    /**
     * The value is a JSON array of strings. Each entry resolves to a ValueItem whose prettyId, or
     * else id, is translated, and entries are joined with ",". For example, ["a","b"] gives "A,B"
     * when both have translations. An entry without a translation adds nothing but its comma, and
     * unreadable or empty JSON gives "".
     */
    public String formatListValue(Rule rule, String value, Map<String, ? extends ScreenerCondition> queryParams) {
        List<String> list = JsonUtils.fromJson(value, new TypeToken<List<String>>() {
        }.getType());
        if (!CollectionUtils.isEmptyCollection(list)) {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (String item : list) {
                if (!first) {
                    sb.append(",");
                }
                ValueItem valueItem = findValueItem(rule, item, queryParams);
                if (valueItem != null) {
                    sb.append(translateValue(!CollectionUtils.isEmptyString(valueItem.prettyId) ? valueItem.prettyId : valueItem.id));
                } else {
                    sb.append(translateValue(item));
                }
                first = false;
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * For a linked rule, the choices come from linkValues keyed by the listValue of the parent
     * condition named by linkFrom. For example, if linkFrom is "region" and that condition's
     * listValue is "X", the result is linkValues.get("X"). A missing parent or key gives an empty
     * list, and an unlinked rule gives rule.values.
     */
    public List<ValueItem> resolveValues(Rule rule, Map<String, ? extends ScreenerCondition> valueMap) {
        List<ValueItem> list = rule.values;
        if (!TextUtils.isEmpty(rule.linkFrom) &&
                !CollectionUtils.isEmptyMap(rule.linkValues)) {
            ScreenerCondition parentValue = valueMap.get(rule.linkFrom);
            list = parentValue == null ? null : rule.linkValues.get(parentValue.listValue);
        }
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * An empty queryParams map returns null even for an unlinked rule, because the check happens
     * before resolveValues. Items are matched by exact id.
     */
    public ValueItem findValueItem(Rule rule, String id, Map<String, ? extends ScreenerCondition> queryParams) {
        if (rule != null && !CollectionUtils.isEmptyString(id) && !CollectionUtils.isEmptyMap(queryParams)) {
            List<ValueItem> list = resolveValues(rule, queryParams);
            if (!CollectionUtils.isEmptyCollection(list)) {
                for (ValueItem item : list) {
                    if (item.id.equals(id)) return item;
                }
            }
        }

        return null;
    }

    /**
     * Works like resolveValues but on items and linkItems. An empty list from either source is
     * also replaced by a new empty list.
     */
    public List<ItemBean> resolveItems(Rule rule, Map<String, ? extends ScreenerCondition> valueMap) {
        List<ItemBean> list = rule.items;
        if (!TextUtils.isEmpty(rule.linkFrom) &&
                !CollectionUtils.isEmptyMap(rule.linkItems)) {
            ScreenerCondition parentValue = valueMap.get(rule.linkFrom);
            list = parentValue == null ? new ArrayList<>() : rule.linkItems.get(parentValue.listValue);
        }
        return CollectionUtils.isEmptyCollection(list) ? new ArrayList<>() : list;
    }

    /**
     * Example: "gte=10&lte=20" gives "10~20", "gte=10" gives ">=10", and "lte=20" gives "<=20",
     * each bound passed through formatQueryValue.
     */
    public String formatRange(String rangeValue, Rule rule) {
        String gteValue = getGteValue(rangeValue);
        String lteValue = getLteValue(rangeValue);
        if (!CollectionUtils.isEmptyString(gteValue) && !CollectionUtils.isEmptyString(lteValue)) {
            return formatQueryValue(gteValue, rule) + "~" + formatQueryValue(lteValue, rule);
        } else if (!CollectionUtils.isEmptyString(gteValue)) {
            return ">=" + formatQueryValue(gteValue, rule);
        } else if (!CollectionUtils.isEmptyString(lteValue)) {
            return "<=" + formatQueryValue(lteValue, rule);
        } else {
            return "";
        }
    }

    /**
     * mapValue is a JSON object of string lists. When the term or bull/bear key is missing, that
     * count falls back to the size of the matching rule.itemsMap list, so an absent selection
     * counts every option. The bull/bear count is passed first to the format string.
     */
    public String formatTermSummary(String mapValue, Rule rule) {
        String result = "";
        HashMap<String, ArrayList<String>> map = JsonUtils.fromJson(mapValue, new TypeToken<HashMap<String, ArrayList<String>>>() {
        }.getType());
        if (map == null) return result;
        // For example, {"...term":["a","b"]} with no bull/bear key and an itemsMap bull/bear list
        // of three gives the counts 3 and 2.
        ArrayList<String> term = map.get("wlas.screener.value.term");
        int termCount = 0;
        if (term == null) {
            if (rule.itemsMap != null && rule.itemsMap.containsKey("wlas.screener.value.term")) {
                List<ValueItem> list = rule.itemsMap.get("wlas.screener.value.term");
                termCount = CollectionUtils.isEmptyCollection(list) ? 0 : list.size();
            }
        } else {
            termCount = term.size();
        }

        ArrayList<String> bullBear = map.get("wlas.screener.value.bullbear");
        int bullBearCount = 0;
        if (bullBear == null) {
            if (rule.itemsMap != null && rule.itemsMap.containsKey("wlas.screener.value.bullbear")) {
                List<ValueItem> list = rule.itemsMap.get("wlas.screener.value.bullbear");
                bullBearCount = CollectionUtils.isEmptyCollection(list) ? 0 : list.size();
            }
        } else {
            bullBearCount = bullBear.size();
        }

        return BaseApplication.getFormattedString(R.string.Screener_Customize_Pwin_1009, bullBearCount, termCount);
    }

    public String formatCustomRule(ScreenerCondition screenerCondition, Rule rule) {
        if (screenerCondition == null) return "";
        // Only conditions of type "predefine" show their translated id; any other type shows the
        // same fixed resource string.
        if (TextUtils.equals(screenerCondition.type, "predefine")) return translateValue(screenerCondition.id);
        return BaseApplication.getFormattedString(R.string.Screener_Customize_Pwin_1002);
    }

    /**
     * Matches rule ids ignoring case. It returns null when there is no i18n table, even if the
     * groups exist.
     */
    public Rule findRuleById(String ruleId) {
        if (screenerConf == null || ruleId == null || screenerConf.groups == null) return null;
        if (screenerConf.groups.size() <= 0) return null;
        if (screenerConf.i18n == null) return null;

        for (Group g : screenerConf.groups) {
            if (g.rules == null || g.rules.size() <= 0) continue;
            for (Rule r : g.rules) {
                if (ruleId.equalsIgnoreCase(r.id)) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Unlike findRuleById, this matches the group id exactly, with case, and it also requires the
     * i18n table.
     */
    public Group findGroupById(String groupId) {
        if (screenerConf == null || groupId == null || screenerConf == null || screenerConf.groups == null)
            return null;
        if (screenerConf.groups.size() <= 0) return null;
        if (screenerConf.i18n == null) return null;

        for (Group g : screenerConf.groups) {
            if (groupId.equals(g.id)) {
                return g;
            }
        }
        return null;
    }

    protected void onConfLoaded(int status, String msg, ScreenerConf data) {
        // Only a status of 1 with a versioned result replaces the current configuration. Any other
        // result leaves the previous in-memory and saved copies in place.
        if (status == 1 && data != null && data.version != null) {
            screenerConf = data;
            ScreenerConfPreference preferenceStore = new ScreenerConfPreference();
            // Saving before notifying means a listener that reads preferences or the getter sees
            // the same new data.
            preferenceStore.putString(getPreferenceKey(), JsonUtils.toJson(data));
            for (WeakReference<ConfListener> listener : listeners) {
                if (listener != null && listener.get() != null) {
                    listener.get().onConfUpdated();
                }
            }
        }
        // The UI is told about any result that carries a version, even a non-1 status that was not
        // applied above; a null or unversioned result sends nothing.
        if (data != null && data.version != null) sendMessageToUI(status, msg, false);
    }

    @Override
    protected void sendNetworkRequest() {
        // A call within 1000 ms of the last one under the same key returns without a request,
        // which collapses the bursts from the constructor, login and foreground events.
        if (ClickDebounceKt.isThrottled(1000L, "getStockScreenerConf")) {
            return;
        }
        Logger.log("xxxxxxx", Log.getStackTraceString(new Exception()));
        startTime = System.currentTimeMillis();
        Map<String, String> params = new ParamHashMap<>();
        // The request always carries the version from getLocalVersion, and carries brokerId only
        // when TradeService exists and returns a non-null code.
        params.put("version", getLocalVersion());
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null) {
            Integer tradeCode = tradeService.getTradeCode(6);
            if (tradeCode != null) {
                params.put("brokerId", tradeCode + "");
            }
        }
        mApiService.getStockScreenerConf(params);
    }

    /**
     * Builds text such as "Name: value,  Name2" in configuration order, omitting ": value" when
     * the value text is empty, then trims the final three-character separator. With no
     * configuration or no groups it returns "", and unreadable or null JSON makes this fall into
     * the catch, which returns mapValue unchanged.
     */
    public String formatSelectionSummary(String mapValue) {
        String result = "";
        try {
            Gson gson = new Gson();
            HashMap<String, ScreenerCondition> map = gson.fromJson(mapValue, new TypeToken<HashMap<String, ScreenerCondition>>() {
            }.getType());
            if (screenerConf == null || screenerConf.groups == null) return result;
            if (screenerConf.groups.size() <= 0) return result;
            if (screenerConf.i18n == null) return result;
            for (Group g : screenerConf.groups) {
                if (g.rules == null || g.rules.size() <= 0) continue;
                for (Rule r : g.rules) {
                    if (map.get(r.id) != null) {
                        ScreenerCondition screenerCondition = map.get(r.id);
                        String name = translateValue(r.id);
                        result += name;
                        String value = formatRuleValue(r, screenerCondition, map);
                        if (!CollectionUtils.isEmptyString(value)) {
                            result += ": " + value;
                        }
                        result += ",  ";
                    }
                }
            }

            if (!TextUtils.isEmpty(result) && result.endsWith(",  ")) {
                result = result.substring(0, result.length() - 3);
            }

            return result;
        } catch (Exception e) {
            return mapValue;
        }
    }

    /**
     * Branches are tried in the order list, multiple, range, map, custom, each only when its field
     * is set and gives non-empty text. A set listValue with a translation stops the chain even
     * when rule.isList() is false, and then the result is "".
     */
    public String formatRuleValue(Rule rule, ScreenerCondition condition, Map<String, ScreenerCondition> queryParams) {
        String ret = "";
        if (!TextUtils.isEmpty(condition.listValue) && !CollectionUtils.isEmptyString(translateValue(condition.listValue))) {
            // For a list rule, the matching item's prettyId is translated when present; otherwise
            // the raw listValue is translated.
            if (rule.isList()) {
                ValueItem valueItem = findValueItem(rule, condition.listValue, queryParams);
                if (valueItem != null) {
                    ret = translateValue(!CollectionUtils.isEmptyString(valueItem.prettyId) ? valueItem.prettyId : condition.listValue);
                } else {
                    ret = translateValue(condition.listValue);
                }
            }
        } else if (!TextUtils.isEmpty(condition.multipleValue)) {
            String listValue = formatListValue(rule, condition.multipleValue, queryParams);
            if (!CollectionUtils.isEmptyString(listValue)) {
                ret = listValue;
            }
        } else if (!TextUtils.isEmpty(condition.rangeValue) && !CollectionUtils.isEmptyString(formatRange(condition.rangeValue, rule))) {
            ret = formatRange(condition.rangeValue, rule);
        } else if (!TextUtils.isEmpty(condition.mapValue) && !CollectionUtils.isEmptyString(formatTermSummary(condition.mapValue, rule))) {
            ret = formatTermSummary(condition.mapValue, rule);
        } else if (!TextUtils.isEmpty(condition.customRuleValue) && !CollectionUtils.isEmptyString(formatCustomRule(condition, rule))) {
            ret = formatCustomRule(condition, rule);
        }
        return ret;
    }

    /**
     * Counts every top-level key in the JSON, whether or not the configuration knows the rule.
     * Empty or null JSON makes Gson return null, and the resulting exception is caught, giving 0.
     */
    public int countRules(String queryParams) {
        try {
            Gson gson = new Gson();
            HashMap<String, ScreenerCondition> map = gson.fromJson(queryParams, new TypeToken<HashMap<String, ScreenerCondition>>() {
            }.getType());
            return map.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * True only when the region condition's listValue is exactly that one string; a missing
     * condition or unreadable JSON gives false.
     */
    public boolean isSecuritiesRegion(String queryParams) {
        try {
            Gson gson = new Gson();
            HashMap<String, ScreenerCondition> map = gson.fromJson(queryParams, new TypeToken<HashMap<String, ScreenerCondition>>() {
            }.getType());
            ScreenerCondition condition = map.get("wlas.screener.rule.region");
            if (condition != null && "securities.region.name.2".equals(condition.listValue)) {
                return true;
            }
        } catch (Exception ignore) {
        }

        return false;
    }

    /**
     * Defaults to true whenever it cannot decide: no region condition, no region rule, an empty
     * value list, or a parse failure. Otherwise it is true only if the condition's listValue
     * equals the id of some region value.
     */
    public boolean isRegionSupported(String queryParams) {
        try {
            Gson gson = new Gson();
            HashMap<String, ScreenerCondition> map = gson.fromJson(queryParams, new TypeToken<HashMap<String, ScreenerCondition>>() {
            }.getType());
            ScreenerCondition condition = map.get("wlas.screener.rule.region");
            Rule regionRule = findRuleById("wlas.screener.rule.region");
            if (condition == null || regionRule == null || CollectionUtils.isEmptyCollection(regionRule.values)) {
                return true;
            }

            boolean equal = false;

            for (ValueItem valueItem : regionRule.values) {
                if (TextUtils.equals(condition.listValue, valueItem.id)) {
                    equal = true;
                }
            }

            return equal;
        } catch (Exception ignore) {
        }

        return true;
    }

    /**
     * Returns null when the JSON decodes to null. Unreadable JSON is not caught here, so the Gson
     * exception reaches the caller.
     */
    public String normalizeSelectionJson(String queryParams) {
        Gson gson = new Gson();
        HashMap<String, ScreenerCondition> map = gson.fromJson(queryParams, new TypeToken<HashMap<String, ScreenerCondition>>() {
        }.getType());

        if (map != null) {
            return JsonUtils.toJson(translateValues(map));
        }

        return null;
    }

    @Override
    public Map<String, String> translateValues(Map<String, ? extends ScreenerCondition> screenerConditionMap) {
        Map<String, String> map = new HashMap<>();
        for (String key : screenerConditionMap.keySet()) {
            ScreenerCondition screenerCondition = screenerConditionMap.get(key);
            if (!CollectionUtils.isEmptyString(screenerCondition.rangeValue)) {
                map.put(key, screenerCondition.rangeValue);
            } else if (!CollectionUtils.isEmptyString(screenerCondition.multipleValue)) {
                map.put(key, screenerCondition.multipleValue);
            } else if (!CollectionUtils.isEmptyString(screenerCondition.listValue)) {
                map.put(key, screenerCondition.listValue);
            } else if (!CollectionUtils.isEmptyString(screenerCondition.mapValue)) {
                map.put(key, screenerCondition.mapValue);
            } else if (!CollectionUtils.isEmptyString(screenerCondition.customRuleValue)) {
                map.put(key, screenerCondition.customRuleValue);
            }
        }
        return map;
    }

    public String formatValue(String value, Rule rule, boolean forEdit) {
        String ret = "";
        if ("percent".equalsIgnoreCase(rule.valueType)) {
            if (forEdit) {
                // For percent input in edit mode, the second argument is precise minus 2, so
                // precise 4 gives 2 and precise 2 or less gives 0.
                if (rule.precise > 2)
                    ret = NumberUtils.formatPercent(value, rule.precise - 2);
                else
                    ret = NumberUtils.formatPercent(value, 0);
            } else {
                ret = NumberUtils.formatPercentDisplay(value);
            }
        } else if ("string".equalsIgnoreCase(rule.valueType)) {
            ret = NumberUtils.formatText(value);
        } else if ("bigNumber".equalsIgnoreCase(rule.valueType)) {
            ret = NumberUtils.formatBigNumber(value);
        } else if ("integer".equalsIgnoreCase(rule.valueType)) {
            ret = NumberUtils.formatInteger(value);
        } else if ("decimal".equalsIgnoreCase(rule.valueType) && value != null)
            ret = NumberUtils.formatDecimal(value, "");
        else ret = NumberUtils.formatText(value);
        return ret;
    }

    /**
     * Uses the same type dispatch and precise arithmetic as formatValue, but calls the raw
     * formatters for percent, integer and decimal; string and bigNumber are formatted exactly as
     * formatValue does.
     */
    public String parseValue(String value, Rule rule, boolean forEdit) {
        String ret = "";
        if ("percent".equalsIgnoreCase(rule.valueType)) {
            if (forEdit) {
                if (rule.precise > 2)
                    ret = NumberUtils.formatRawPercent(value, rule.precise - 2);
                else
                    ret = NumberUtils.formatRawPercent(value, 0);
            } else {
                ret = NumberUtils.formatRawPercentDefault(value);
            }
        } else if ("string".equalsIgnoreCase(rule.valueType)) {
            ret = NumberUtils.formatText(value);
        } else if ("bigNumber".equalsIgnoreCase(rule.valueType)) {
            ret = NumberUtils.formatBigNumber(value);
        } else if ("integer".equalsIgnoreCase(rule.valueType)) {
            ret = NumberUtils.formatRawInteger(value);
        } else if ("decimal".equalsIgnoreCase(rule.valueType) && value != null)
            ret = NumberUtils.formatRawDecimal(value, "");
        else ret = NumberUtils.formatText(value);
        return ret;
    }

    /**
     * Used by formatRange for each bound. Unlike formatValue, percent here always uses the
     * edit-style precision, and string and unknown types return the value unchanged.
     */
    public String formatQueryValue(String value, Rule rule) {
        String ret = "";
        if ("percent".equalsIgnoreCase(rule.valueType)) {
            if (rule.precise > 2)
                ret = NumberUtils.formatPercent(value, rule.precise - 2);
            else
                ret = NumberUtils.formatPercent(value, 0);
        } else if ("string".equalsIgnoreCase(rule.valueType)) {
            ret = value;
        } else if ("bigNumber".equalsIgnoreCase(rule.valueType)) {
            // With a unit suffix, a numeric value is converted by toDisplayValue, formatted as an
            // integer and given the suffix, while a non-numeric value passes through untouched;
            // without a suffix, formatBigNumber is used.
            String unitSuffix = ScreenerValueHelper.getUnitSuffix(rule);
            if (CollectionUtils.isEmptyString(unitSuffix)) {
                ret = NumberUtils.formatBigNumber(value);
            } else {
                if (NumberUtils.isNotNumber(value)) {
                    ret = value;
                } else {
                    ret = NumberUtils.formatInteger(ScreenerValueHelper.toDisplayValue(value, rule)) + unitSuffix;
                }
            }
        } else if ("integer".equalsIgnoreCase(rule.valueType)) {
            ret = NumberUtils.formatInteger(value);
        }
        else if ("decimal".equalsIgnoreCase(rule.valueType) && value != null)
            ret = NumberUtils.formatDecimal(value, "");
        else ret = value;
        return ret;
    }

    /**
     * Takes the part after "gte=" among '&'-separated pairs. Example: "gte=10&lte=20" gives "10",
     * and "lte=20" alone gives "".
     */
    public String getGteValue(String value) {
        if (CollectionUtils.isEmptyString(value)) return "";
        String[] args = value.split("&");
        if (CollectionUtils.isEmptyArray(args)) return "";
        // This quick whole-string check returns "" before splitting into pairs when "gte" does not
        // occur anywhere.
        if (!value.contains("gte")) return "";
        for (String arg : args) {
            if (arg.contains("gte=")) {
                return arg.replace("gte=", "");
            }
        }
        return "";
    }

    /**
     * Mirror of getGteValue. Example: "gte=10&lte=20" gives "20".
     */
    public String getLteValue(String value) {
        if (CollectionUtils.isEmptyString(value)) return "";
        String[] args = value.split("&");
        if (CollectionUtils.isEmptyArray(args)) return "";
        // Mirrors the early return in getGteValue, but for "lte".
        if (!value.contains("lte")) return "";
        for (String arg : args) {
            if (arg.contains("lte=")) {
                return arg.replace("lte=", "");
            }
        }
        return "";
    }

    @Override
    public void applyTextStyle(TextView tv, int value, int totalCount) {
        // A negative count hides the view, zero shows one fixed message, and more than 200 shows
        // another.
        if (value < 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            if (value <= 0) {
                tv.setText(R.string.Screener_Edit_1037);
            } else if (value > 200) {
                tv.setText(R.string.Screener_Edit_1036);
            } else {
                String valueStr = NumberUtils.formatInteger(value);
                if (totalCount > 0) {
                    String totalCountStr = NumberUtils.formatInteger(totalCount);
                    // The count and the total are coloured separately: the count by its first
                    // occurrence in the formatted text and the total by its last. For example,
                    // with count 5 and total 5, the two spans land on different "5"s.
                    String mCountTipsStr = tv.getContext().getString(R.string.Screener_Edit_1034, valueStr, totalCountStr);
                    // The text gets a trailing zero-width space, while the span offsets are
                    // measured on the string without it, so they still fall inside the text.
                    SpannableString spannableString = new SpannableString(mCountTipsStr + '\u200b');
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(ThemeUtils.resolveThemeColor(tv.getContext(), com.talvidor.resource.R.attr.nc401));
                    spannableString.setSpan(colorSpan, mCountTipsStr.indexOf(valueStr), mCountTipsStr.indexOf(valueStr) + valueStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(tv.getContext(), com.talvidor.resource.R.attr.nc401)), mCountTipsStr.lastIndexOf(totalCountStr), mCountTipsStr.lastIndexOf(totalCountStr) + totalCountStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv.setText(spannableString);
                } else {
                    // Without a positive total, only the count is coloured, inside the
                    // one-argument message.
                    String mCountTipsStr = tv.getContext().getString(R.string.Screener_Edit_1035, valueStr);
                    SpannableString spannableString = new SpannableString(mCountTipsStr + '\u200b');
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(ThemeUtils.resolveThemeColor(tv.getContext(), com.talvidor.resource.R.attr.nc401));
                    spannableString.setSpan(colorSpan, mCountTipsStr.indexOf(valueStr), mCountTipsStr.indexOf(valueStr) + valueStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv.setText(spannableString);
                }
            }
        }
    }
}
