/*
 * Keeps per-user feature flags. It collects the keys to request from the FeatureKeys constants by
 * reflection and picks a region loader to fetch them while logged in. Each returned flag is
 * written as JSON to AppSettings under "username:feature", and listeners are notified when the
 * stored JSON changes. Reads go through an in-memory map that fills lazily from disk. Login and
 * register trigger refresh, and logout calls cancel on the loader.
 */
package com.talvidor.commonmodule.abtest.user;

import android.text.TextUtils;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.config.ConfigKeys;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.utils.CallbackList;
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

class UserFeaturesRepository extends LoginListener implements BaseModel.ModelListener {
    /**
     * Volatile so that the double-checked getInstance never hands out a partly built instance.
     */
    private static volatile UserFeaturesRepository instance;
    /**
     * Created on the first refresh while logged in and reused afterwards. The region is therefore
     * fixed at that first choice.
     */
    private BaseUserFeaturesModel<?> userFeaturesModel;
    /**
     * Holds flag JSON keyed by diskKey, so entries of different users never collide.
     */
    private Map<String, String> memoryCache = new HashMap<>();
    private ArrayList<String> featureNames = new ArrayList<>();

    private CallbackList<FeatureChangeListener> listeners = new CallbackList<>();
    private LoginService loginService;

    private UserFeaturesRepository() {
        // every String constant declared in FeatureKeys is a feature to request and cache
        Field[] declaredFields = FeatureKeyHolder.FeatureKeys.class.getDeclaredFields();
        if (declaredFields != null && declaredFields.length > 0) {
            for (Field declaredField : declaredFields) {
                try {
                    // Field.get on a static field ignores its argument, so this returns the
                    // FeatureKeys constant itself. An exception on one field skips only that
                    // field.
                    Object objValue = declaredField.get(ConfigKeys.class);
                    if (objValue instanceof String) {
                        featureNames.add((String) objValue);
                        Logger2.error("user feadture feild, name=" + declaredField.getName() + "," + "   value=" + objValue);
                    }
                } catch (IllegalAccessException e) {
                    Logger2.error("UserFeaturesManager", e);
                }
            }
        }
        // Registering here means login events reach this singleton from the first getInstance
        // onward.
        loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        loginService.addLoginListener(this);
    }

    public static UserFeaturesRepository getInstance() {
        if (instance == null) {
            synchronized (UserFeaturesRepository.class) {
                if (instance == null) {
                    instance = new UserFeaturesRepository();
                }
            }
        }

        return instance;
    }

    public void refresh() {
        // While logged out, nothing happens and the stored flags stay as they are.
        if (loginService.isLoggedIn()) {
            if (this.userFeaturesModel == null) {
                this.userFeaturesModel = createModel(featureNames);
                // Registered once, at creation, so onLoadFinish is not added twice.
                this.userFeaturesModel.register(this);
            }
            // The model is cancelled first, then a new load starts.
            this.userFeaturesModel.cancel();
            this.userFeaturesModel.refresh();
        }
    }

    protected BaseUserFeaturesModel<?> createModel(ArrayList<String> featureNames) {
        // The order of checks decides the loader. For example, SG with the migration flag off
        // falls through to GlobalUserFeaturesModel, and JP wins even before AU/ZA.
        if (BaseApplication.instance.isJpRegion()) {
            return new JPUserFeaturesModel(featureNames);
        } else if (BaseApplication.instance.isAuOrZaRegion()) {
            return new AUUserFeaturesModel(featureNames);
        } else if (RegionManager.getInstance().isSgRegion() && ABTestManager.getInstance().isSgGlobalApiMigrateEnabled()) {
            return new SgUserFeaturesModel(featureNames);
        } else {
            return new GlobalUserFeaturesModel(featureNames);
        }
    }


    @Override
    public void onLoadFinish(BaseModel baseModel, int resultCode, String msg, boolean isEmpty,
                             boolean isFirstPage, boolean hasNextPage) {
        // Reads the list from the kept model rather than from the baseModel argument.
        List<? extends UserFeatureBean> configs = this.userFeaturesModel.getFeatures();
        Logger.info("UserFeaturesManager", "onLoadFinish abtest config:" + configs);
        if (configs != null) {
            this.saveConfigs(configs);
        }
    }

    private void saveConfigs(List<? extends UserFeatureBean> configs) {
        // An empty or null list leaves both caches untouched.
        if (CollectionUtils.isEmpty(configs)) {
            Logger2.warn("UserFeaturesManager", "configs is null");
            return;
        }
        // Memory is cleared but not refilled here, so the next getValue for each key reads the new
        // disk value.
        memoryCache.clear();
        for (UserFeatureBean configBean : configs) {
            String key = configBean.feature;
            Logger2.warn("UserFeaturesManager", "save config key:" + key + ", value:" + configBean.toString());
            // Keys the server returns that are not in featureNames are ignored. Keys missing from
            // the response keep their old disk value.
            if (featureNames.contains(key)) {
                String oldCache = AppSettings.getInstance().getString(this.diskKey(key), "");
                String newCache = JsonUtils.toJson(configBean);
                AppSettings.getInstance().setString(this.diskKey(key), newCache);
                // Listeners are notified only when the JSON text changes. For example, the first
                // save has old value "" against new JSON and notifies, while the same enabled
                // value saved again does not.
                if (!TextUtils.equals(oldCache, newCache)) {
                    Logger2.error("UserFeaturesManager", " key:" + key + " notifyFeatureChanged ");
                    this.notifyFeatureChanged(key);
                }
            }
        }

    }


    private static void notifyListener(String key, FeatureChangeListener listener) {
        listener.onFeatureChanged(key);
    }

    private void notifyFeatureChanged(final String key) {
        listeners.forEach(listener -> notifyListener(key, listener));
    }

    public void addListener(FeatureChangeListener listener) {
        this.listeners.add(listener);
    }

    private boolean needsDiskCache(String key) {
        // Linear scan over featureNames, and only keys declared in FeatureKeys may be read from
        // disk.
        if (CollectionUtils.isEmpty(key)) return false;
        if (!CollectionUtils.isEmpty(featureNames)) {
            for (String name : featureNames) {
                if (name.equals(key)) {
                    Logger2.error("UserFeaturesManager", "NeedCache key:" + key);
                    return true;
                }
            }
        }

        return false;
    }


    public String getValue(String key) {
        if (CollectionUtils.isEmpty(key)) return null;
        // The memory lookup uses the user-scoped key, just as saveConfigs writes to disk.
        String result = memoryCache.get(diskKey(key));
        // A declared key with no stored value reads disk again on every call, since empty results
        // are not cached. An undeclared key returns the null from the map.
        if (CollectionUtils.isEmpty(result) && needsDiskCache(key)) {
            result = AppSettings.getInstance().getString(diskKey(key), "");
            Logger2.error("UserFeaturesManager", "mem don't have, get from disk, key:" + key);
            if (!CollectionUtils.isEmpty(result)) {
                memoryCache.put(diskKey(key), result);
            }
        }
        return result;
    }

    private String diskKey(String userFeatureName) {
        // The key depends on the login state at the time of the call. User "u1" gives
        // "u1:HK_WM_TAB", and a logged-out read gives "NoLogin:HK_WM_TAB".
        return !loginService.isLoggedIn() ? "NoLogin" + ":" + userFeatureName : loginService.getUsername() + ":" + userFeatureName;
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        try {
            // Any exception, including a null bean from the parse, falls through to defValue.
            String json = getValue(key);
            if (!TextUtils.isEmpty(json)) {
                UserFeatureBean userFeatureBean = JsonUtils.fromJson(json, UserFeatureBean.class);
                return userFeatureBean.enabled;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    @Override
    public void onLogin() {
        this.refresh();
    }

    @Override
    public void onRegister() {
        this.refresh();
    }

    @Override
    public void onLogout() {
        // Memory entries for the old user stay but no longer match once diskKey changes.
        if (this.userFeaturesModel != null) {
            this.userFeaturesModel.cancel();
        }
    }

    @Override
    public void onCancel() {
    }

}
