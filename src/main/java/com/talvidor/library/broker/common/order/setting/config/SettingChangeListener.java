/*
 * A callback that receives the numbered setting code whose value changed.
 */
package com.talvidor.library.broker.common.order.setting.config;

public interface SettingChangeListener {
    public void onSettingChanged(int key);
}
