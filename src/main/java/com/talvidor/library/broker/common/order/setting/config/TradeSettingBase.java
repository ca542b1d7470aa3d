/*
 * Maps numbered settings to "key_trade_sp_<code>" entries in TradeSpConfig and lets callers watch
 * codes for changes. Listeners sit in a static map shared by every subclass and are held weakly;
 * cleared references are dropped on the next notify for their code. setStringSetting and
 * setBooleanSetting notify the code's listeners after writing, while the protected put and remove
 * helpers write without notifying.
 */
package com.talvidor.library.broker.common.order.setting.config;

import android.util.SparseArray;

import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TradeSettingBase {

    private static SparseArray<List<WeakReference<SettingChangeListener>>> listenerMap = new SparseArray();

    public static void registerListener(int key, SettingChangeListener listener) {
        // Code -1 is never registered. The same listener added twice is called twice.
        if (key == -1) {
            return;
        }
        List<WeakReference<SettingChangeListener>> list = listenerMap.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listenerMap.put(key, list);
        }
        // Only a weak reference is kept, so the caller must hold its own strong reference or the
        // listener may be collected before it fires.
        list.add(new WeakReference<>(listener));
    }

    protected void notifySettingChanged(int key) {
        long start = System.currentTimeMillis();
        if (key != -1) {
            List<WeakReference<SettingChangeListener>> list = listenerMap.get(key);
            if (list != null) {
                // The iterator lets cleared references be removed during the walk. Timing is
                // logged on every call, even for -1 or a code with no listeners.
                Iterator<WeakReference<SettingChangeListener>> iterator = list.iterator();
                while (iterator.hasNext()) {
                    WeakReference<SettingChangeListener> listener = iterator.next();
                    SettingChangeListener target = listener.get();
                    if (target == null) {
                        iterator.remove();
                        continue;
                    }
                    target.onSettingChanged(key);
                }
            }
        }
        long end = System.currentTimeMillis();
        Logger.log("notifySettingConfigChange code:" + key + "  time:" + (end - start));
    }

    protected String getStringSetting(int code, String defaultValue) {
        String key = getSettingKey(code);
        TradeSpConfig config = TradeSpConfig.getInstance();
        return config.getString(key, defaultValue);
    }

    protected boolean getBooleanSetting(int code, boolean defaultValue) {
        String key = getSettingKey(code);
        TradeSpConfig config = TradeSpConfig.getInstance();
        return config.getBoolean(key, defaultValue);
    }

    public void setStringSetting(int code, String value) {
        String key = getSettingKey(code);
        TradeSpConfig config = TradeSpConfig.getInstance();
        config.putString(key, value);
        notifySettingChanged(code);
    }

    public void setBooleanSetting(int code, boolean value) {
        String key = getSettingKey(code);
        TradeSpConfig config = TradeSpConfig.getInstance();
        config.putBoolean(key, value);
        notifySettingChanged(code);
    }

    protected String getSettingKey(int key) {
        return "key_trade_sp_" + key;
    }

    protected void putString(String key, String value) {
        TradeSpConfig.getInstance().putString(key, value);
    }

    protected String getOrPutString(String key, String defValue) {
        TradeSpConfig config = TradeSpConfig.getInstance();
        // The default is written only when the key is absent and the default is non-empty, so the
        // first read of an unset key persists its default; with "" nothing is written.
        if (!config.contains(key) && !CollectionUtils.isEmpty(defValue)) {
            config.putString(key, defValue);
        }
        return config.getString(key, defValue);
    }

    protected List<String> getOrPutList(String key, List<String> defValue) {
        TradeSpConfig config = TradeSpConfig.getInstance();
        List<String> list = config.getStringList(key);
        // An empty stored list counts as missing. The default, or a new empty list when the
        // default is null, is stored, and that same object is returned.
        if (CollectionUtils.isEmpty(list)) {
            if (defValue == null) {
                defValue = new ArrayList<>();
            }
            config.putStringList(key, defValue);
            return defValue;
        }
        return list;
    }

    protected void putList(String key, List<String> list) {
        TradeSpConfig.getInstance().putStringList(key, list);
    }

    protected void removeKey(String key) {
        TradeSpConfig.getInstance().remove(key);
    }
}
