/*
 * Packs a load URL and a height ratio into a Bundle for HostWebViewDialog, and reads them back
 * onto the dialog. newInstance and getBundleFrom write the arguments, and bind applies them
 * through setUrl and setHeightRatio. bind therefore only has an effect once arguments are set.
 */
package com.talvidor.commonmodule.multiwebview.command;

import android.os.Bundle;

/**
 * 绑定和生成 {@link HostWebViewDialog} 的 Arguments
 */
public final class HostWebViewDialogLauncher {

    public static final String LOAD_URL_INTENT_KEY = "com.talvidor.commonmodule.multiwebview.command.loadUrlIntentKey";
    public static final String H_RADIO_INTENT_KEY  = "com.talvidor.commonmodule.multiwebview.command.hRadioIntentKey";

    /**
     * Does nothing when there are no arguments; each value is applied only if its key exists.
     */
    public static void bind(HostWebViewDialog dialog) {
        Bundle arguments = dialog.getArguments();
        if (arguments == null) {
            return;
        }

        if (arguments.containsKey(LOAD_URL_INTENT_KEY)) {
            String loadUrlIntentValue = arguments.getString(LOAD_URL_INTENT_KEY);
            // A URL key mapped to null leaves the dialog's URL untouched.
            if (loadUrlIntentValue != null) {
                dialog.setUrl(loadUrlIntentValue);
            }
        }

        if (arguments.containsKey(H_RADIO_INTENT_KEY)) {
            float hRadioIntentValue = arguments.getFloat(H_RADIO_INTENT_KEY);
            float value = hRadioIntentValue;
            dialog.setHeightRatio(value);
        }
    }

    /**
     * 创建 {@link HostWebViewDialog} 的新实例并设置 Arguments
     * @return 一个新的实例
     */
    public static HostWebViewDialog newInstance(String loadUrlIntentValue, float hRadioIntentValue) {
        HostWebViewDialog dialog = new HostWebViewDialog();
        // Arguments are set here, but bind is what applies them to the dialog.
        dialog.setArguments(getBundleFrom(loadUrlIntentValue, hRadioIntentValue));
        return dialog;
    }

    /**
     * 返回一个填充了 {@link HostWebViewDialog#setUrl(String)} 和
     * {@link HostWebViewDialog#setHeightRatio(float)} 对应参数的Bundle
     * @return Bundle with bundled arguments
     */
    public static Bundle getBundleFrom(String loadUrlIntentValue, float hRadioIntentValue) {
        Bundle args = new Bundle();

        // A null URL is left out, so bind will not call setUrl. The ratio is always stored, so
        // bind always applies it for bundles built here, even 0.
        if (loadUrlIntentValue != null) {
            args.putString(LOAD_URL_INTENT_KEY, loadUrlIntentValue);
        }

        args.putFloat(H_RADIO_INTENT_KEY, hRadioIntentValue);
        return args;
    }
}
