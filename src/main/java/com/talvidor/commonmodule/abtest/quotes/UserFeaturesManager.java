/*
 * Caches per-user feature switches. The constructor collects keys from FeatureKeys.Constants and
 * registers the instance as a login listener. refresh loads QuotesFeaturesModel only while logged
 * in. onLoadFinish writes each known feature as JSON to AppSettings under a key prefixed by the
 * current user, and getFeature reads memory first, then disk. Login and registration trigger a
 * refresh; logout cancels a pending load.
 */
package com.talvidor.commonmodule.abtest.quotes;

import android.text.TextUtils;

import com.talvidor.commonmodule.config.ConfigKeys;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens both for login changes and for its own model's load results.
 */
class UserFeaturesManager extends LoginListener implements BaseModel.ModelListener {
    private static volatile UserFeaturesManager sInstance;
    private QuotesFeaturesModel featuresModel;
    /**
     * Keys from FeatureKeys.Constants; only these are stored and read back.
     */
    private ArrayList<String> cacheKeys = new ArrayList<String>();
    /**
     * Keyed by the user-prefixed disk key, so entries cached for one account are not served to
     * another.
     */
    private Map<String, String> memoryCache = new HashMap<>();
    private LoginService loginService;

    private UserFeaturesManager() {
        Field[] fields = FeatureKeys.Constants.class.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                try {
                    Object value = field.get(ConfigKeys.class);
                    if (value instanceof String) {
                        String key = (String) value;
                        cacheKeys.add(key);
                        Logger2.error("quotes feature feild, name=" + field.getName() + ",   value=" + key);
                    }
                } catch (IllegalAccessException e) {
                    Logger2.error("UserFeaturesManager", e);
                }
            }
        }
        // The LoginService must be registered before the first getInstance call, since it is used
        // at once to add this listener and later by refresh and diskKey.
        loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        loginService.addLoginListener(this);
    }

    public static UserFeaturesManager getInstance() {
        if (sInstance == null) {
            synchronized (UserFeaturesManager.class) {
                if (sInstance == null) {
                    sInstance = new UserFeaturesManager();
                }
            }
        }
        return sInstance;
    }

    public void refresh() {
        // Nothing loads while logged out.
        if (loginService.isLoggedIn()) {
            if (featuresModel == null) {
                featuresModel = new QuotesFeaturesModel();
                featuresModel.register(this);
            }
            // Stops any load still running before the new request starts.
            featuresModel.cancel();
            featuresModel.refresh();
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int errorCode, String errorMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // errorCode is not checked; a load that leaves features null keeps the stored values.
        List<UserFeature> configs = featuresModel.getFeatures();
        Logger.info("UserFeaturesManager", "onLoadFinish abtest config:" + configs);
        if (configs != null) {
            saveFeatures(configs);
        }
    }

    private void saveFeatures(List<UserFeature> configs) {
        if (CollectionUtils.isEmpty(configs)) {
            Logger2.debug("UserFeaturesManager","configs is null");
            return;
        }
        // Clears memory so later reads pick up the newly written disk JSON.
        memoryCache.clear();
        for (UserFeature item : configs) {
            String key = item.feature;
            Logger2.debug("UserFeaturesManager","save config key:" + key + ", value:" + item.toString());
            if (cacheKeys.contains(key)) {
                // The disk key uses the user who is logged in at save time.
                AppSettings.getInstance().setString(diskKey(key), JsonUtils.toJson(item));
            }
        }
    }

    private boolean needsDiskCache(String str) {
        if (CollectionUtils.isEmpty(str)) { return false; }
        if (!CollectionUtils.isEmpty(this.cacheKeys)) {
            for (String key : this.cacheKeys) {
                if (key.equals(str)) {
                    Logger2.error("UserFeaturesManager","NeedCache key:" + str);
                    return true;
                }
            }
        }
        return false;
    }


    public String getFeature(String key) {
        if (CollectionUtils.isEmpty(key)) { return null; }
        // The memory lookup uses the same user-prefixed key as disk.
        String value = this.memoryCache.get(diskKey(key));
        if (CollectionUtils.isEmpty(value) && needsDiskCache(key)) {
            value = AppSettings.getInstance().getString(diskKey(key), "");
            Logger2.error("UserFeaturesManager", "mem don't have, get from disk, key:" + key);
            if (!CollectionUtils.isEmpty(value)) {
                this.memoryCache.put(diskKey(key), value);
            }
        }
        return value;
    }

    /**
     * User u1 and key LOGO give u1:LOGO, and logged out gives NoLogin:LOGO, so one user never
     * reads another's stored features.
     */
    private String diskKey(String str) {
        if (!loginService.isLoggedIn()) {
            return "NoLogin:" + str;
        }
        return loginService.getUsername() + ":" + str;
    }

    public boolean getFeatureEnabled(String key, boolean defaultValue) {
        try {
            String value = getFeature(key);
            if (!TextUtils.isEmpty(value)) {
                UserFeature config = JsonUtils.fromJson(value, UserFeature.class);
                // A null parse result throws on this line and is caught, which gives defaultValue.
                return config.enabled;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    @Override
    public void onLogin() {
        refresh();
    }

    @Override
    public void onLogout() {
        // Logout only stops a pending load; stored features and memory entries stay.
        if (featuresModel != null) {
            featuresModel.cancel();
        }
    }

    @Override
    public void onRegister() {
        refresh();
    }

    @Override
    public void onCancel() {
    }
}
