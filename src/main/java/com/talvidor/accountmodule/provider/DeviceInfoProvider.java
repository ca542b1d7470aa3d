/*
 * A singleton AppInfoService that supplies device and install facts: MCC and MNC codes, the app
 * language, a persistent client id, version codes, the Android id and a phone-or-tablet decision.
 * Most values are worked out on first use and cached in fields. MCC values try a numeric developer
 * setting first, then the telephony operator string, then the resource configuration, and report
 * "-1" when none of these gives a value. Creating the singleton calls getClientId, which writes
 * the install and upgrade version-code keys in AppSettings. isNewInstall, isUpgraded and the
 * version-code getters then read those keys.
 */
package com.talvidor.accountmodule.provider;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.statistics.StatisticsTypes.ReportChannel;
import com.talvidor.core.statistics.webullreport.ReportEvent;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.NumberStringUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceInfoProvider implements AppInfoService {
    /**
     * Created eagerly when the class is loaded, so BaseApplication.instance must already exist the
     * first time this class is used.
     */
    private static final DeviceInfoProvider instance = new DeviceInfoProvider();

    private String simMcc;
    private String networkMcc;
    private TelephonyManager telephonyManager;
    private String clientId;
    private String simMnc;
    private String networkMnc;
    /**
     * Package-private cache. It stays null until getAndroidId reads a value or falls back to the
     * client id.
     */
    String androidId;

    public static DeviceInfoProvider getInstance() {
        return instance;
    }

    private DeviceInfoProvider() {
        telephonyManager = (TelephonyManager) BaseApplication.instance.getSystemService(Context.TELEPHONY_SERVICE);
        // Called for its side effect: the install and upgrade keys are written before any instance
        // method can read them.
        getClientId();
    }

    @Override
    public String getSimMcc() {
        if (StringUtils.isEmpty(simMcc)) {
            // A numeric developer setting takes priority and is cached.
            String mcc = AppSettings.getInstance().getString("dev_mcc_pref_key");
            if (NumberStringUtils.isNumeric(mcc)) {
                simMcc = mcc;
                return mcc;
            }
            String simOperator = telephonyManager.getSimOperator();

            // The operator string is MCC followed by MNC. Only the five-character form is split,
            // for example "31026" gives MCC "310". Any other length goes to the configuration
            // fallback.
            if (!TextUtils.isEmpty(simOperator) && simOperator.length() == 5) {
                simMcc = simOperator.substring(0, 3);
            } else { // 当移动网络卡没有时，无法判断的Mcc
                try {
                    Configuration configuration = BaseApplication.instance.getResources().getConfiguration();
                    // configuration.mcc is 0 when unknown. Its one-character string is rejected,
                    // so simMcc stays empty and "-1" is returned.
                    if (String.valueOf(configuration.mcc).length() == 3)
                        simMcc = String.valueOf(configuration.mcc);
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
            }
        }

        // A failed lookup is not cached, so every call repeats the lookup until one succeeds.
        return StringUtils.isEmpty(simMcc) ? "-1" : simMcc;
    }

    @Override
    public String getNetworkMcc() {
        if (StringUtils.isEmpty(networkMcc)) {
            String mcc = AppSettings.getInstance().getString("dev_network_mcc_pref_key");
            if (NumberStringUtils.isNumeric(mcc)) {
                networkMcc = mcc;
                return mcc;
            }

            String networkOperator = telephonyManager.getNetworkOperator();

            if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() == 5) {
                networkMcc = networkOperator.substring(0, 3);
            } else { // 当移动网络卡没有时，无法判断的Mcc
                // Same order as getSimMcc, but this configuration fallback is not wrapped in a
                // try/catch.
                Configuration configuration = BaseApplication.instance.getResources().getConfiguration();
                if (String.valueOf(configuration.mcc).length() == 3)
                    networkMcc = String.valueOf(configuration.mcc);
            }
        }


        return StringUtils.isEmpty(networkMcc) ? "-1" : networkMcc;
    }

    @Override
    public String getNetworkMnc() {
        if (StringUtils.isEmpty(networkMnc)) {
            String networkOperator = telephonyManager.getNetworkOperator();

            if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() == 5) {
                networkMnc = networkOperator.substring(3);
            } else { // 当移动网络卡没有时，无法判断的Mnc
                Configuration configuration = BaseApplication.instance.getResources().getConfiguration();
                // Pads the configuration MNC to two digits, for example 5 gives "05" and an
                // unknown 0 gives "00". The result is never empty, so this path never leads to
                // "-1".
                networkMnc = String.format(configuration.locale, "%1$02d", configuration.mnc);
            }
        }

        return StringUtils.isEmpty(networkMnc) ? "-1" : networkMnc;
    }

    @Override
    public String getSimMnc() {
        if (StringUtils.isEmpty(simMnc)) {
            String simOperator = telephonyManager.getSimOperator();

            if (!TextUtils.isEmpty(simOperator) && simOperator.length() == 5) {
                simMnc = simOperator.substring(3);
            } else { // 当移动网络卡没有时，无法判断的Mnc
                Configuration configuration = BaseApplication.instance.getResources().getConfiguration();
                // Same two-digit fallback as getNetworkMnc, used when the SIM operator string is
                // not five characters.
                simMnc = String.format(configuration.locale, "%1$02d", configuration.mnc);
            }
        }

        return StringUtils.isEmpty(simMnc) ? "-1" : simMnc;
    }

    @Override
    public String getLanguage() {
        // These region checks decide the language before the device locale is looked at.
        if (BaseApplication.instance.isJpRegion()) return "ja";
        if (BaseApplication.instance.isAuRegion()) return "en";
        if (BaseApplication.instance.isZaRegion()) return "en";

        Locale locale = null;
        // On API 24 and above, the first entry of the user's locale list is used. An empty list
        // leaves locale null, and the result is "en".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = LocaleList.getDefault();
            if (!localeList.isEmpty()) {
                locale = localeList.get(0);
            }
        } else {
            locale = Locale.getDefault();
        }

        if (locale != null)
            Logger.debug("setting", locale.getCountry() + ":" + locale.getLanguage());

        String result = "en";
        // A Chinese-language locale gives "zh" only when its country matches China. Any other
        // country gives "zh-hant", for example zh_TW. Every other language gives "en".
        if (locale != null && Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage())) {
            if (Locale.CHINA.getCountry().equals(locale.getCountry())) {
                result = "zh";
            } else {
                result = "zh-hant";
            }
        }
        return result;
    }

    @Override
    public String getClientId() {
        // An empty stored id means a fresh install. The old code is set to 0 and the current
        // version code is recorded, then a new id is created.
        if (StringUtils.isEmpty(clientId)) {
            clientId = ClientIdStore.loadClientId();
            if (TextUtils.isEmpty(clientId)) {
                // 安装
                AppSettings.getInstance().putInt("old_version_code", 0);
                AppSettings.getInstance().putInt("new_install_version_code", Integer.valueOf(BaseApplication.apiClient.getVersionCode()));

                // 生成clientId
                clientId = ClientIdStore.getOrCreateClientId();

                reportClientIdReset();
            } else {
                // 升级
                int oldCode = AppSettings.getInstance().getInt("new_install_version_code", -1);
                if (oldCode != -1) {
                    AppSettings.getInstance().putInt("old_version_code", oldCode);
                }

                AppSettings.getInstance().putInt("new_install_version_code", -1);
            }
        }

        return clientId;
    }

    private void reportClientIdReset() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        // Only runs when a new client id had to be generated while a user was logged in.
        // Keep-login is set before the exception and event are reported.
        if (loginService == null || !loginService.isLoggedIn()) {
            return;
        }

        LoginManager.getInstance().setKeepLogin(true);

        // 打个log
        BaseApplication.instance.handleException(new RuntimeException("resetClientIdLogged, clientId:" + clientId));

        // 上报事件
        ReportEvent event = new ReportEvent(ReportChannel.error.name(), "resetClientIdLogged");
        event.addParm("clientId", clientId);
        event.report();
    }

    @Override
    public int getOldVersionCode() {
        // Reads the same key as getPreviousVersionCode, but a missing value reads as 0 here
        // instead of -1.
        return AppSettings.getInstance().getInt("old_version_code", 0);
    }

    @Override
    public String getOsVersion() {
        final String release = Build.VERSION.RELEASE;
        return "Android SDK: " + Build.VERSION.SDK_INT + " (" + release + ")";
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public String getDeviceUuid() {
        return DeviceUtils.getDeviceType();
    }

    @Override
    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public boolean isNewInstall() {
        int versionCode = AppSettings.getInstance().getInt("new_install_version_code", -1);
        // True only in the process where getClientId took the install branch, because the next
        // start resets this key to -1.
        return versionCode == Integer.valueOf(BaseApplication.apiClient.getVersionCode());
    }

    @Override
    public boolean isUpgraded() {
        // -1 means nothing recorded and 0 a fresh install; otherwise this is upgraded whenever the
        // stored code differs from the current one.
        int versionCode = AppSettings.getInstance().getInt("old_version_code", -1);
        if (versionCode == -1 || versionCode == 0) return false;
        // Example: installed at 100 and now running 101. After the second start the key holds 100,
        // and 100 differs from 101, so this returns true.
        return versionCode != Integer.valueOf(BaseApplication.apiClient.getVersionCode());
    }

    @Override
    public int getPreviousVersionCode() {
        return AppSettings.getInstance().getInt("old_version_code", -1);
    }

    @Override
    public String getAndroidId() {
        if (!CollectionUtils.isEmpty(androidId)) {
            return androidId;
        }

        boolean isFirstShow = AppSettings.getInstance().getBoolean("app_first_show_privacy", false);
        // In the CN region, until the privacy flag is set, the client id is returned. The system
        // id is not read and nothing is cached.
        if (BaseApplication.instance.isCnRegion() && !isFirstShow) {
            return getClientId();
        }

        try {
            androidId = Settings.Secure.getString(BaseApplication.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (BaseApplication.instance.isEmulator()) {
                // On an emulator, a suffix that depends on the region is added to the system id.
                androidId = androidId + (BaseApplication.instance.isCnRegion() ? "trade" : "stocks");
            }
        } catch (Exception e) {
            Logger2.error("requestheaderinfo", e);
        }

        // An empty or failed read falls back to the client id, which is then cached as the Android
        // id.
        if (CollectionUtils.isEmpty(androidId)) {
            androidId = getClientId();
        }
        return androidId;
    }

    /**
     * Whether the user lets the app post notifications (the system setting).
     */
    @Override
    public boolean isNotifyEnabled() {
        return NotificationManagerCompat.from(BaseApplication.instance).areNotificationsEnabled();
    }

    @Override
    public String getApiVersion() {
        return AppSettings.getInstance().getString("dev_api_version_pref_key", "");
    }

    @Override
    public String getDevTrace() {
        return AppSettings.getInstance().getString("dev_trace_pref_key");
    }

    @Override
    public String getOrderLooperTime() {
        return AppSettings.getInstance().getString("dev_order_looper_time_pref_key");
    }

    Boolean isPad;

    @Override
    public boolean isPad() {
        // Decided once per process. A developer setting of exactly "Pad" or "Phone" takes
        // priority; any other value uses the screen-size test.
        if (isPad == null) {
            String config = AppSettings.getInstance().getString("dev_device_model");
            if (!TextUtils.isEmpty(config) && ("Pad".equals(config) || "Phone".equals(config))) {
                // 硬编码强行区分 Pad，Phone 标志位
                isPad = "Pad".equals(config);
            } else {
                // 默认通过屏幕大小对比判断是否是 Pad
                isPad = isTabletByScreenSize();
            }
        }
        return isPad;
    }

    private boolean isTabletByScreenSize() {
        boolean tablet = false;
        // The AB flag defaults to true, and then the screen is measured unless the device is on
        // the phone whitelist. When the flag is false, every device counts as a phone.
        boolean abClose = ABTestManager.getInstance().getBoolean("app.phone.device.list", true);
        if(abClose && !isInPhoneWhitelist()){
            WindowManager windowManager = (WindowManager) BaseApplication.instance.getSystemService(
                    Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            // Gives the diagonal in inches from the physical width and height. For example,
            // 1600x2560 px at 320 dpi on both axes gives 5 and 8 inches, a diagonal of about 9.43,
            // which is a tablet.
            double v = ((double) metrics.widthPixels / (double) metrics.xdpi);
            double v1 = (double) metrics.heightPixels / (double) metrics.ydpi;
            double size= Math.sqrt(Math.pow(v,2)+Math.pow(v1,2));
            tablet = size >= 7.5;
            // Screen parameters are reported only for tablets, and only while isUpdateLog is not
            // set.
            if (tablet && !AppSettings.getInstance().getBoolean("isUpdateLog", false)) {
                TalvidorReportManager.setScreenParam(metrics.widthPixels, metrics.heightPixels, metrics.xdpi, metrics.ydpi, size);
            }
        }

        return tablet;
    }


    // 设备型号命中手机白名单时返回 true
    public boolean isInPhoneWhitelist() {
        List<String> deviceList = new ArrayList<>();
        //读取ab中配置的白名单
        if (ABTestManager.getInstance().isFeatureOn("app.phone.device.list")) {
            String list = ABTestManager.getInstance().getConfigExt("app.phone.device.list");
            if (!TextUtils.isEmpty(list)) {
                // Expects a JSON object whose whitelist field is an array of strings, matching
                // DeviceWhitelist.
                DeviceWhitelist whitelist = JsonUtils.getGson().fromJson(list, DeviceWhitelist.class);
                if (whitelist != null && !CollectionUtils.isEmpty(whitelist.whitelist)) {
                    deviceList.clear();
                    deviceList.addAll(whitelist.whitelist);
                }
            }
        }
        //内置白名单，始终追加
        deviceList.addAll(getDefaultPhoneWhitelist());
        String mDeviceInfo = getDeviceUuid();
        // With no device string to compare against, no entry can match.
        if (CollectionUtils.isEmpty(mDeviceInfo)) {
            return false;
        }
        if (CollectionUtils.isEmpty(deviceList)) {
            return false;
        }
        for (String s : deviceList) {
            if (CollectionUtils.isEmpty(s)) {
                continue;
            }
            // Compares ignoring case and checks whether the entry appears anywhere in the value
            // from getDeviceUuid. For example, an entry "abc" matches a device string "XABCY".
            if (mDeviceInfo.toLowerCase().contains(s.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private List<String> getDefaultPhoneWhitelist() {
        List<String> whitelist = new ArrayList<>();
        whitelist.add("pixel");

        whitelist.add("Motorola moto g");
        whitelist.add("TCL 5032W");
        whitelist.add("TCL 5007W");
        whitelist.add("HUAWEI EVR-AL00");
        whitelist.add("Samsung SM-F9160");
        whitelist.add("Samsung SM-F916U1");
        whitelist.add("Samsung SM-F9");
        whitelist.add("OnePlus ONEPLUS");
        whitelist.add("OnePlus BE");
        // The words are separated by non-breaking spaces, so this entry only matches device
        // strings that contain the same characters.
        whitelist.add("Motorola\u00a0one\u00a05G");
        whitelist.add("Nubia NX");
        whitelist.add("Microsoft Surface Duo");
        whitelist.add("AGM_H5_PRO");
        whitelist.add("TCL Alcatel_5004R");
        return whitelist;
    }

    /**
     * The Gson target for the AB whitelist configuration. Only the whitelist field is read.
     */
    public static class DeviceWhitelist implements Serializable {
        public List<String> whitelist;
    }
}
