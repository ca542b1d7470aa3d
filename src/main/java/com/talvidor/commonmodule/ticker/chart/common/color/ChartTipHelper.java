package com.talvidor.commonmodule.ticker.chart.common.color;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.talvidor.financechats.common.IndicatorSetting;
import com.talvidor.financechats.config.IndicatorConfigManager;
import com.talvidor.financechats.indicator.IndicatorConfig;
import com.talvidor.financechats.indicator2.BaseIndicator;
import com.talvidor.financechats.indicator2.IndicatorInfoProvider;
import com.talvidor.financechats.util.IndicatorHelper;
import com.talvidor.networkapi.logging.AppSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart tips and the chart's extra switches.
 * <ul>
 * <li>The one-off explanation dialogs shown over a chart ({@link #showTip(Context, boolean, String,
 * String, String, boolean)}: title, message, and a key under which "already shown" is kept).</li>
 * <li>Company-event flags (splits, dividends ...; bits as read by PaintingLineStore) and the
 * indicator-tip switches, kept in AppSettings.</li>
 * <li>Whether the native chart library is loaded ({@link #setLibraryLoaded}, {@link #isReady}).</li>
 * <li>Static helpers about one indicator: its name, default parameters and configuration, and
 * saving the user's parameters (as JSON under "chart_indicator_setting_&lt;type&gt;").</li>
 * </ul>
 */
public class ChartTipHelper {

    private static final String KEY_FLAGS = "chart_tip_flags";
    private static final String KEY_TIP_ENABLED = "chart_tip_enabled";
    private static final String KEY_TIP_PERIOD = "chart_tip_period";
    private static final String KEY_TIP_STATE = "chart_tip_state";
    private static final String KEY_COLOR = "chart_tip_color";
    private static final String KEY_SHOWN = "chart_tip_shown_";
    private static final String KEY_SETTING = "chart_indicator_setting_";
    /** Split and dividend events on by default. */
    private static final int DEFAULT_FLAGS = 0x3;

    private static volatile ChartTipHelper instance;

    /** The chart's native part is ready (set by the ticker page once it has loaded it). */
    public boolean isReady;
    private boolean libraryLoaded = true;
    private boolean soAvailable = true;
    private final List<Object> observers = new ArrayList<>();

    public static ChartTipHelper getInstance() {
        if (instance == null) {
            synchronized (ChartTipHelper.class) {
                if (instance == null) {
                    instance = new ChartTipHelper();
                }
            }
        }
        return instance;
    }

    // ---------------------------------------------------------------- state

    public boolean isLibraryLoaded() {
        return libraryLoaded;
    }

    public void setLibraryLoaded(boolean loaded) {
        libraryLoaded = loaded;
    }

    public void setSoAvailable(boolean available) {
        soAvailable = available;
    }

    public boolean isSoAvailable() {
        return soAvailable;
    }

    /** Tips over the chart are on (the default). */
    public boolean isTipEnabled() {
        return AppSettings.getInstance().getBoolean(KEY_TIP_ENABLED, true);
    }

    public void setTipEnabled(boolean enabled) {
        AppSettings.getInstance().putBoolean(KEY_TIP_ENABLED, enabled);
    }

    public boolean isEnabled() {
        return isTipEnabled();
    }

    public boolean isIndicatorEnabled() {
        return isTipEnabled();
    }

    public boolean isShowIndicator() {
        return isTipEnabled();
    }

    /** Large tip text (tablets). */
    public boolean isLargeTipSize() {
        return false;
    }

    // ---------------------------------------------------------------- flags

    /** Company-event flags. */
    public int getFlags() {
        return AppSettings.getInstance().getInt(KEY_FLAGS, DEFAULT_FLAGS);
    }

    public int getCompanyEventMask() {
        return getFlags();
    }

    public void saveFlags(int flags, Context context) {
        AppSettings.getInstance().putInt(KEY_FLAGS, flags);
    }

    public void applyFlags(int flags, Context context) {
        saveFlags(flags, context);
    }

    /** Colour used for the tip's third line. */
    public void applyColor(int color, Context context) {
        AppSettings.getInstance().putInt(KEY_COLOR, color);
    }

    public int getColor() {
        return AppSettings.getInstance().getInt(KEY_COLOR, 0);
    }

    public void notifyColorChanged(int color, Context context) {
        applyColor(color, context);
    }

    /** Period of the tips' statistics (0: default). */
    public void updateTipPeriod(int periodId, Context context) {
        AppSettings.getInstance().putInt(KEY_TIP_PERIOD, periodId);
    }

    public int getTipPeriod() {
        return AppSettings.getInstance().getInt(KEY_TIP_PERIOD, 0);
    }

    public void updateTipState(int state, Context context) {
        AppSettings.getInstance().putInt(KEY_TIP_STATE, state);
    }

    /** A screen that shows chart tips; kept so that it can be told about changes. */
    public void register(int type, Object observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void bind(Object observer) {
        register(0, observer);
    }

    public void unregister(Object observer) {
        observers.remove(observer);
    }

    /** Forgets the screens of a context. */
    public void reset(Context context) {
        observers.remove(context);
    }

    // ---------------------------------------------------------------- tips

    /**
     * Shows an explanation dialog over the chart.
     *
     * @param once    when true the dialog is shown only the first time for {@code key}
     * @param title   dialog title
     * @param message dialog text
     * @param key     key under which "already shown" is remembered
     * @param isCrypto crypto tickers keep their own "already shown" state
     */
    public void showTip(Context context, boolean once, String title, String message, String key, boolean isCrypto) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        String shownKey = KEY_SHOWN + key + (isCrypto ? "_crypto" : "");
        if (once && AppSettings.getInstance().getBoolean(shownKey, false)) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AppSettings.getInstance().putBoolean(shownKey, true);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void show(Context context, boolean once, String title, String message, String key, boolean isCrypto) {
        showTip(context, once, title, message, key, isCrypto);
    }

    public void showTips(Context context, boolean once, String title, String message, String key, boolean isCrypto) {
        showTip(context, once, title, message, key, isCrypto);
    }

    /** Notes the period (range code) whose tips are shown. */
    public void showTip(String rangeCode, Context context) {
        AppSettings.getInstance().putString(KEY_TIP_PERIOD + "_range", rangeCode == null ? "" : rangeCode);
    }

    public void showTip(int period, Context context) {
        updateTipPeriod(period, context);
    }

    // ---------------------------------------------------------------- one indicator

    /** Short name of an indicator ("MA", "RSI" ...); its code when the chart library has none. */
    public static String getIndicatorName(int indicatorType) {
        if (indicatorType == ChartConfigManager.VOLUME) {
            return "VOL";
        }
        BaseIndicator indicator = IndicatorInfoProvider.find(indicatorType);
        if (indicator != null && !TextUtils.isEmpty(indicator.getAbbreviation())) {
            return indicator.getAbbreviation();
        }
        return String.valueOf(indicatorType);
    }

    public static String getTip(int indicatorType) {
        return getIndicatorName(indicatorType);
    }

    /** Whether the setting page of the indicator can add lines (multi-line indicators). */
    public static boolean canAddItem(int indicatorType) {
        return ChartConfigManager.isMultiLineIndicator(indicatorType);
    }

    /**
     * The setting of an indicator (its line ids and parameters): the saved one, else its
     * defaults.
     */
    public static IndicatorSetting getIndicatorConfig(int indicatorType) {
        for (IndicatorSetting setting : getSavedSettings(indicatorType)) {
            if (setting.key == indicatorType) {
                return setting;
            }
        }
        List<Integer>[] defaults = getDefaultValues(indicatorType);
        return new IndicatorSetting(indicatorType, defaults[0], defaults[1]);
    }

    public static IndicatorConfig getDefaultConfig(int indicatorType) {
        return IndicatorConfigManager.getInstance().getConfig(indicatorType);
    }

    /** [0] the indicator's line ids, [1] its default parameters. */
    @SuppressWarnings("unchecked")
    public static List<Integer>[] getDefaultValues(int indicatorType) {
        List<Integer> groups = IndicatorConfigManager.getInstance().getConfigs(indicatorType);
        List<Integer> params = IndicatorHelper.getDefaultPeriods(indicatorType);
        return new List[]{groups == null ? new ArrayList<Integer>() : new ArrayList<>(groups),
                params == null ? new ArrayList<Integer>() : new ArrayList<>(params)};
    }

    /** Saves the user's parameters of an indicator; entries other than IndicatorSetting are skipped. */
    public static void saveIndicatorSettings(List<?> settings, int indicatorType) {
        JSONArray array = new JSONArray();
        if (settings != null) {
            for (Object o : settings) {
                if (o instanceof IndicatorSetting) {
                    IndicatorSetting s = (IndicatorSetting) o;
                    try {
                        JSONObject item = new JSONObject();
                        item.put("key", s.key);
                        JSONArray value = new JSONArray();
                        if (s.value != null) {
                            for (List<Integer> part : s.value) {
                                value.put(part == null ? new JSONArray() : new JSONArray(part));
                            }
                        }
                        item.put("value", value);
                        array.put(item);
                    } catch (JSONException ignored) {
                        // an entry that can't be written is skipped
                    }
                }
            }
        }
        AppSettings.getInstance().putString(KEY_SETTING + indicatorType, array.toString());
    }

    public static void saveSettings(List<?> settings, int indicatorType) {
        saveIndicatorSettings(settings, indicatorType);
    }

    /** The saved parameters of an indicator, empty when never saved. */
    public static List<IndicatorSetting> getSavedSettings(int indicatorType) {
        List<IndicatorSetting> list = new ArrayList<>();
        String json = AppSettings.getInstance().getString(KEY_SETTING + indicatorType, null);
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                JSONArray value = item.optJSONArray("value");
                List<Integer> groups = toList(value == null ? null : value.optJSONArray(0));
                List<Integer> params = toList(value == null ? null : value.optJSONArray(1));
                list.add(new IndicatorSetting(item.optInt("key"), groups, params));
            }
        } catch (JSONException ignored) {
            list.clear();
        }
        return list;
    }

    private static List<Integer> toList(JSONArray array) {
        List<Integer> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optInt(i));
            }
        }
        return list;
    }
}
