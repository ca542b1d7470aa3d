/*
 * Declares the hooks an activity host exposes for loading, error, navigation, message and
 * lifecycle events.
 */
package com.talvidor.core.framework.baseui.activity;

public interface ActivityCallbacks {
    void showLoading();
    void hideLoading();
    void showError();

    void onSchemeNavigate(String path);

    void onMessage(String message);

    void onBeforeLoad();

    void onUnload();

    boolean isActivityAlive();
}
