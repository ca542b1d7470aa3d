/*
 * Keeps the app's remote key/value configuration in memory and feeds it from AppConfigModel.
 * refresh creates and registers the model on first use. Each onLoadFinish then replaces the map,
 * writes a fixed set of keys to AppSettings, and applies derived settings: trusted web hosts, IPO
 * exchanges, DNS stats and the user's region. Reads go through getConfig, which falls back to the
 * persisted copy of those keys when memory lacks them. The typed getters parse the stored JSON
 * string with fastjson and return null when the key is absent or parsing fails. Option-strategy
 * restrictions come from remote config when it is enabled, otherwise from a bundled asset.
 */
package com.talvidor.commonmodule.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.talvidor.commonmodule.networkinterface.fmstockapi.beans.AppConfigBean;
import com.talvidor.commonmodule.networkinterface.fmstockapi.beans.UserRegionInfo;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.statistics.CloudFrontStatsManager;
import com.talvidor.core.statistics.ConfigResponse;
import com.talvidor.core.statistics.DomainConfigList;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppConfigManager implements BaseModel.ModelListener {
    /**
     * Double-checked singleton; volatile makes the fully constructed instance visible to threads
     * that skip the lock.
     */
    private static volatile AppConfigManager instance;
    /**
     * Region returned by getRegionId when no region info exists in memory or on disk; it is
     * assigned from outside this class.
     */
    public static int defaultRegionId;
    /**
     * Latest configs from the server, plus values that getConfig pulls back from disk on demand.
     */
    private Map<String, String> configMap = new HashMap<>();
    /**
     * Keys whose values saveConfigs persists and getConfig may reload from disk; filled once by
     * the constructor.
     */
    private ArrayList<String> needCacheKeys = new ArrayList<>();
    private AppConfigModel appConfigModel;
    private UserRegionInfo userRegionInfo;

    /**
     * Parsed from the bundled asset in the constructor; stays null when the asset text is empty.
     */
    private StrategyConfig localStrategyConfig;

    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    private AppConfigManager() {
        // Every static String constant of ConfigKeys.ConfigKeyNames becomes a cached key;
        // Field.get ignores its argument for static fields, and non-String values are skipped.
        Class clazz = ConfigKeys.ConfigKeyNames.class;
        Field[] fields = clazz.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            Object value = null;
            for (Field field : fields) {
                try {
                    value = field.get(ConfigKeys.class);
                    if (value instanceof String) {
                        needCacheKeys.add((String) value);
                        Logger2.debug("config filed, name=" + field.getName() + ",   value=" + value);
                    }
                } catch (IllegalAccessException e) {
                    // An inaccessible field is logged and skipped, and the loop continues with the
                    // rest.
                    Logger2.debug("AppConfigManager", e);
                }
            }
        }
        //load local strategy config.
        if (null == localStrategyConfig) {
            String config = JsonUtils.readAssetsFile(BaseApplication.instance, "LocalOptionStrategyConfig.json");
            if (!TextUtils.isEmpty(config))
            {
                localStrategyConfig = JsonUtils.fromJson(config, StrategyConfig.class);
            }
        }
    }

    // Refresh regardless of caching time
    public void refreshForce() {
        if (appConfigModel == null) {
            appConfigModel = new AppConfigModel();
            appConfigModel.register(this);
        }
        appConfigModel.lastRefreshTime = 0L;
        appConfigModel.refresh();
    }

    public void refresh() {
        if (appConfigModel == null) {
            appConfigModel = new AppConfigModel();
            appConfigModel.register(this);
        }
        appConfigModel.refresh();
    }


    /**
     * Runs after each model load. The bean is read from the model whatever rspCode says, and a
     * null bean leaves all state as it was.
     */
    @Override
    public void onLoadFinish(BaseModel model, int rspCode, String reqDesc, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        AppConfigBean appInitConfig = appConfigModel.getAppConfigBean();
        Logger.log("AppConfigManager", "onLoadFinish appInitConfig:" + appInitConfig);
        if (appInitConfig != null) {
            if (appInitConfig.info != null) {
                // 发现Tab是否可见
                AppSettings.getInstance().putBoolean("explore_show_key", appInitConfig.info.discovery > 0);
                //cloudfront dns 上报
                loadDnsConfig();
            }
            if (appInitConfig.regions != null) {
                // 存储用户账户地址
                saveUserRegionInfo(appInitConfig.regions);
            }
            // saveConfigs must run before the two loaders below, because they read their keys
            // through getConfig from the map it fills.
            saveConfigs(appInitConfig.configs);
            loadTestLinks();
            loadIpoExchanges();
        }
    }

    private void loadIpoExchanges() {
        ConfigWrapper<com.talvidor.networkapi.webview.ExchangeList> exchangeResponse = getInstance().getConfigObject("ipo.support.exchanges", new TypeReference<ConfigWrapper<com.talvidor.networkapi.webview.ExchangeList>>() {
        });
        // The exchange list reaches ColorUtils only when the entry exists, parses, is enabled and
        // carries data; otherwise nothing is passed on.
        if (exchangeResponse != null && exchangeResponse.enable && exchangeResponse.data != null) {
            ColorUtils.setIpoExchanges(exchangeResponse.data.exchanges);
        }
    }

    protected void loadTestLinks() {
        ConfigWrapper<com.talvidor.networkapi.webview.LinkList> testLinkResponse = getInstance().getConfigObject("app.test.testlink", new TypeReference<ConfigWrapper<com.talvidor.networkapi.webview.LinkList>>() {
        });
        // A missing, disabled or unparsable entry falls through to the branch that passes null
        // instead of a host list.
        if (testLinkResponse != null && testLinkResponse.enable && testLinkResponse.data != null) {
            com.talvidor.networkapi.webview.WebViewTrustManager.getInstance().setTrustedHosts(testLinkResponse.data.linkList);
        } else {
            com.talvidor.networkapi.webview.WebViewTrustManager.getInstance().setTrustedHosts((List<String>) null);
        }
    }

    private void saveConfigs(Map<String, String> configs) {
        // A null or empty map returns early, so the previous in-memory configs and persisted
        // values stay in place.
        if (CollectionUtils.isEmpty(configs)) {
            Logger2.info("AppConfigManager", "configs is null");
            return;
        }
        // The map is replaced, not merged: keys absent from the new response disappear from
        // memory.
        configMap.clear();
        configMap.putAll(configs);

        if (!CollectionUtils.isEmpty(needCacheKeys)) {
            String key;
            String value;
            // Every cached key is written even if the new configs lack it. Example: cached keys
            // [a, b] with configs {a:"1"} store a="1" and b=null.
            for (int i = 0; i < needCacheKeys.size(); i++) {
                key = needCacheKeys.get(i);
                value = configMap.get(key);
                Logger2.info("AppConfigManager", "save config key:" + key + ", value:" + value);
                AppSettings.getInstance().putString(key, value);
            }
        } else {
            Logger2.info("AppConfigManager", "mNeedChangedKeyList is null");
        }
    }

    private boolean isNeedCache(String name) {

        // A null or empty name is never cached; otherwise this is a linear scan of needCacheKeys.
        if (CollectionUtils.isEmpty(name)) {
            return false;
        }
        if (!CollectionUtils.isEmpty(needCacheKeys)) {
            for (String key : needCacheKeys) {
                if (key.equals(name)) {
                    Logger2.debug("AppConfigManager", "NeedCache key:" + name);
                    return true;
                }
            }
        }
        return false;
    }

    public String getConfig(String key) {

        // A null or empty key returns null without touching memory or disk.
        if (CollectionUtils.isEmpty(key)) {
            return null;
        }

        String value = configMap.get(key);

        // Example: memory lacks cached key k and disk holds "x". Then "x" is returned and copied
        // into configMap, so the next call hits memory. Keys outside needCacheKeys never reach
        // disk.
        if (CollectionUtils.isEmpty(value)) {
            //借用需要缓存的
            if (isNeedCache(key)) {
                // An empty disk value is returned as is but not put into memory.
                value = AppSettings.getInstance().getString(key, "");
                Logger2.debug("AppConfigManager", "mem don't have, get from disk, key:" + key);
                if (!CollectionUtils.isEmpty(value)) {
                    configMap.put(key, value);
                }
            }
        }

        return value;
    }

    /**
     * Exceptions from getConfig or parsing are logged and turned into null, so callers cannot tell
     * a missing key from bad JSON.
     */
    public <T> T getConfigObject(String key, TypeReference<T> type) {
        try {
            String config = getConfig(key);
            if (!CollectionUtils.isEmpty(config)) {
                return JSON.parseObject(config, type);
            }
        } catch (Exception e) {
            Logger2.debug("AppConfigManager", e);
        }
        return null;
    }

    public boolean getBooleanConfig(String key, boolean defaultVal) {
        // Only the enable flag is used, and defaultVal applies only when the key is missing or
        // unparsable. Example: a stored {"enable":false} yields false even when defaultVal is
        // true.
        ConfigWrapper<ConfigWrapper> response = getConfigObjectByClass(key, ConfigWrapper.class);
        return response != null ? response.enable : defaultVal;
    }

    public <T> T getConfigObjectByClass(String key, Class<T> clazz) {
        try {
            String config = getConfig(key);
            if (!CollectionUtils.isEmpty(config)) {
                return JSON.parseObject(config, clazz);
            }
        } catch (Exception e) {
            Logger2.debug("AppConfigManager", e);
        }
        return null;
    }

    /**
     * 获取用户账户地址所在区域
     */
    public int getRegionId() {
        // In the background or on an emulator the region comes from UserRegionId, and the stored
        // region info is not consulted.
        if (BaseApplication.instance.isInBackground() || BaseApplication.instance.isEmulator()) {
            return UserRegionId.getInstance().getRegionId();
        }

        // The stored info is parsed from disk only while the in-memory copy is null; after that
        // memory wins until saveUserRegionInfo replaces it.
        if (userRegionInfo == null) {
            String data = AppSettings.getInstance().getStringValue("dev_total_region_info_key");
            if (!TextUtils.isEmpty(data)) {
                userRegionInfo = JsonUtils.fromJson(data, UserRegionInfo.class);
            }
        }
        // The field is read once into a local, so the null check and the call use the same
        // reference.
        UserRegionInfo regionInfo = userRegionInfo;
        return regionInfo == null ? defaultRegionId : regionInfo.getValidRegionId();
    }


    /**
     * 存储用户账户地址regionInfo
     */
    public void saveUserRegionInfo(UserRegionInfo info) {
        String regionInfoStr = JsonUtils.toJson(info);
        // If serialization yields an empty string, nothing is stored and the in-memory info is
        // kept.
        if (TextUtils.isEmpty(regionInfoStr)) {
            return;
        }
        // 存储用户账户信息
        AppSettings.getInstance().saveString("dev_total_region_info_key", regionInfoStr);
        // 更新内存中的数据
        userRegionInfo = info;
    }

    private void loadDnsConfig() {
        try {
            // When the entry is missing, getConfigObject returns null and the calls below throw.
            // The catch prints the trace; setEnabled may already have run if only the data part is
            // absent.
            ConfigResponse<DomainConfigList> configList = getInstance().getConfigObject("app.bi.dns.config", new TypeReference<ConfigResponse<DomainConfigList>>() {
            });
            CloudFrontStatsManager.getInstance().setEnabled(configList.isEnable());
            CloudFrontStatsManager.getInstance().initDomains(configList.getData().getDomaiList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getDisallowStrategyList(String tickerId) {
        ConfigWrapper<StrategyConfig> contractObj = getConfigObject("ticker.option.strategy.config", new TypeReference<ConfigWrapper<StrategyConfig>>() {
        });
        // Once the remote entry is enabled with a ticker list it decides alone: a ticker with no
        // match returns null, and the local asset is not checked.
        if (contractObj != null && contractObj.data != null && contractObj.data.tickerList != null && contractObj.enable) {
            for (StrategyTicker strategyTicker : contractObj.data.tickerList) {
                // Ids are compared ignoring case, and remote entries with an empty tickerId are
                // skipped.
                if (!TextUtils.isEmpty(strategyTicker.tickerId) && strategyTicker.tickerId.equalsIgnoreCase(tickerId)) {
                    return strategyTicker.disallowStrategyList;
                }
            }
            return null;
        }
        // Reached when the remote entry is missing, unparsable, disabled or lacks data or a ticker
        // list.
        return getLocalDisallowStrategyList(tickerId);
    }

    private List<String> getLocalDisallowStrategyList(String tickerId) {
        // Unlike the remote path, an empty tickerId argument returns null straight away.
        if (localStrategyConfig != null && !CollectionUtils.isEmpty(localStrategyConfig.tickerList)
            && !TextUtils.isEmpty(tickerId)) {
            for (StrategyTicker strategyTicker : localStrategyConfig.tickerList) {
                if (strategyTicker.tickerId != null && strategyTicker.tickerId.equalsIgnoreCase(tickerId)) {
                    return strategyTicker.disallowStrategyList;
                }
            }
        }
        return null;
    }

    /**
     * JSON shape shared by the remote config's data and the local asset file.
     */
    private static class StrategyConfig implements Serializable {
        public ArrayList<StrategyTicker> tickerList;
    }

    /**
     * One ticker's restrictions; symbol is parsed but not read by the lookups here.
     */
    private static class StrategyTicker implements Serializable {
        public String tickerId;
        public String symbol;
        public ArrayList<String> disallowStrategyList;
    }
}
