/*
 * Static helpers that keep lock state in AppSettings. This state covers the gesture data and its
 * on/off flag, the finger lock flag, the biometric prompt, trade and gesture switches, and the
 * background time and frequency used by AppLockManager. Several getters derive their default from
 * other settings, so a switch that was never set follows the gesture or trade state. resetAllLocks
 * clears the gesture and finger lock and sets a flag that LockServiceImpl.checkForgetPassword
 * consumes once.
 */
package com.talvidor.accountmodule.userinfo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.biometric.BiometricManager;

import com.talvidor.accountmodule.userinfo.locks.view.cell.Point2;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class LockSettings {

    private static final String KEY_GESTURE_DATA = "key_gesture_data";
    public static final String KEY_OPEN_GESTURE = "key_open_gesture";
    private static final String KEY_FINGER_LOCK = "key_finger_lock";
    private static final String KEY_GESTURE_BIOMETRIC = "KEY_BIOMETRIC_GESTURE_PASSWORD";
    private static final String KEY_TRADE_BIOMETRIC = "KEY_BIOMETRIC_TRADE_PASSWORD";
    private static final String KEY_BIOMETRIC_PROMPT = "KEY_BIOMETRIC_PROMT";
    /**
     * Device models matched exactly against AppInfoService.getDeviceModel. A match turns face
     * unlock off.
     */
    private static List<String> blockedBiometricModels = new ArrayList<>();

    static {
        blockedBiometricModels.add("Samsung SM-S102DL");
    }

    /**
     * 获取手势数据
     */
    public static String getGestureData() {
        return AppSettings.getInstance().getString(KEY_GESTURE_DATA, "");
    }

    static long getFrequencyTime() {
        // Milliseconds from System.currentTimeMillis, saved when the app went to the background. 0
        // means none is recorded.
        return AppSettings.getInstance().getLong("key_frequency_time", 0);
    }

    static void saveFrequencyTime() {
        AppSettings.getInstance().putLong("key_frequency_time", System.currentTimeMillis());
    }

    static void clearFrequencyTime() {
        AppSettings.getInstance().putLong("key_frequency_time", 0);
    }

    public static long getNeedFrequency() {
        // Compared in AppLockManager with the elapsed milliseconds. 0 means the lock shows on
        // every return.
        return AppSettings.getInstance().getLong("key_need_frequency", 0);
    }

    public static void enableGesture() {
        AppSettings.getInstance().putBoolean(KEY_OPEN_GESTURE, true);
    }

    /**
     * 重置所有的锁
     */
    public static void resetAllLocks() {
        // Sets the flag that makes checkForgetPassword show the reset dialog once.
        AppSettings.getInstance().putBoolean("key_forget_password", true);
        clearGesture();
        disableFingerLock();
    }

    /**
     * 清除手势解锁
     */
    public static void clearGesture() {
        // Both the flag and the stored data are cleared, so isGestureOpen turns false either way.
        AppSettings.getInstance().putBoolean(KEY_OPEN_GESTURE, false);
        AppSettings.getInstance().putString(KEY_GESTURE_DATA, "");
    }

    public static boolean isGestureOpen() {
        // Needs both non-empty stored data and the open flag.
        return !TextUtils.isEmpty(getGestureData()) && AppSettings.getInstance().getBoolean(KEY_OPEN_GESTURE, false);
    }

    public static void enableFingerLock() {
        AppSettings.getInstance().putBoolean(KEY_FINGER_LOCK, true);
    }

    public static void disableFingerLock() {
        AppSettings.getInstance().putBoolean(KEY_FINGER_LOCK, false);
    }

    public static boolean isFingerLockOn() {
        // The finger lock counts as on only while the gesture lock is open.
        return isGestureOpen() && AppSettings.getInstance().getBoolean(KEY_FINGER_LOCK, false);
    }

    /**
     * 生物钥匙提示
     */
    public static void setBiometricPrompt(boolean isShow) {
        AppSettings.getInstance().putBoolean(KEY_BIOMETRIC_PROMPT, isShow);
    }

    public static boolean isBiometricPromptEnabled() {
        // When never set, it follows whether the gesture lock is open or trade biometrics are
        // enabled.
        return AppSettings.getInstance().getBoolean(KEY_BIOMETRIC_PROMPT, isGestureOpen() || isBiometricTradeEnabled());
    }

    /**
     * 交易解锁开关
     */
    public static void setBiometricTradePassword(boolean enable) {
        AppSettings.getInstance().putBoolean(KEY_TRADE_BIOMETRIC, enable);
        // Enabling also turns the prompt on. Disabling leaves the prompt setting unchanged.
        if (enable) {
            setBiometricPrompt(enable);
        }
    }

    public static boolean isBiometricTradeEnabled() {
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        // Default when never set: true only if the trade service exists and reports fingerprint
        // auth as enabled for trading.
        return AppSettings.getInstance().getBoolean(KEY_TRADE_BIOMETRIC, tradeService != null && tradeService.checkLoginState(BaseApplication.instance));
    }

    /**
     * 手势解锁开关
     */
    public static void setBiometricGesturePassword(boolean enable) {
        AppSettings.getInstance().putBoolean(KEY_GESTURE_BIOMETRIC, enable);
        // Like the trade switch, only enabling also changes the prompt.
        if (enable) {
            setBiometricPrompt(enable);
        }

    }

    public static boolean isBiometricGestureEnabled() {
        // When never set, it follows whether the gesture lock is open.
        return AppSettings.getInstance().getBoolean(KEY_GESTURE_BIOMETRIC, isGestureOpen());
    }

    /**
     * 面部识别功能
     */
    public static boolean canUseFaceUnlock(Context context) {
        AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
        // A missing service yields an empty model, which skips the blocklist check.
        String deviceModel = appInfoService == null ? "" : appInfoService.getDeviceModel();
        if (!TextUtils.isEmpty(deviceModel) && !CollectionUtils.isEmpty(blockedBiometricModels)) {
            if (blockedBiometricModels.contains(deviceModel)) {
                return false;
            }
        }

        boolean isAbTestPass = ABTestManager.getInstance().getBoolean("face_unlock_config", true);
        // All three must hold: biometrics can authenticate, the device runs API level 28 (Android
        // P) or higher, and the "face_unlock_config" flag, default true, is on.
        return BiometricManager.from(context).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && isAbTestPass;
    }

    /**
     * 序列化手势数据
     */
    public static String serializeGestureData(List<Point2> points) {
        // Appends x then y for each point, with no separators. Points (1,2) and (0,3) give "1203",
        // and an empty list gives "".
        StringBuilder data = new StringBuilder("");
        for (Point2 p : points) {
            data.append(p.getX());
            data.append(p.getY());
        }
        return data.toString();
    }

    /**
     * 保存手势数据
     */
    public static void saveGestureData(List<Point2> points) {
        String data = serializeGestureData(points);
        // Stored as the serialized string, the same form getGestureData returns.
        AppSettings.getInstance().putString(KEY_GESTURE_DATA, data);
    }
}
