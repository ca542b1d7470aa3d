/*
 * Registers display text and line colors for chart indicators with IndicatorInfoProvider under
 * integer ids, once, when the lazily created singleton is first requested. Each IndicatorItem
 * pairs string resource ids for title, lines text and description with parallel arrays of line
 * names, preference keys and theme color attributes. The singleton passes itself as the provider
 * of every item and keeps only a weak reference to a Context supplied through setContext. Colors
 * are not stored: each getColors call looks every key up in ChartIndicatorPrefs, with the current
 * theme's color for the matching attribute as the fallback argument.
 */
package com.talvidor.commonmodule.ticker.chart.common.color;

import android.content.Context;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.indicator2.IndicatorBase;
import com.talvidor.financechats.indicator2.IndicatorInfoProvider;

import java.lang.ref.WeakReference;

/**
 * 注册图表指标的文案与颜色配置
 */
public class IndicatorSettings implements IndicatorBase.Provider {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object, including everything the constructor registered; being public, it can be read
     * directly but is null until getInstance has run once.
     */
    public volatile static IndicatorSettings instance = null;

    /**
     * The first check skips the lock once the instance exists; the second, inside the lock, stops
     * two threads that both saw null from each building an instance and registering every
     * indicator twice.
     */
    public static IndicatorSettings getInstance() {
        if (null == instance) {
            synchronized (IndicatorSettings.class) {
                if (null == instance) {
                    instance = new IndicatorSettings();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so the only way in is getInstance; registration runs inside the constructor, before
     * the new object is assigned to instance, so all indicators are registered by the time any
     * thread can see the singleton.
     */
    private IndicatorSettings() {
        registerIndicators();
    }

    /**
     * Weak, so the process-wide singleton does not keep an Activity or other Context alive; it is
     * null until setContext is called, and get() can return null once the Context has been
     * collected.
     */
    protected WeakReference<Context> contextRef;

    /**
     * Handed to the items through the Provider interface; returns null if setContext has not been
     * called yet.
     */
    @Override
    public WeakReference<Context> getContextRef() {
        return contextRef;
    }

    /**
     * Replaces the previous reference on every call and returns this for chaining, as in
     * getInstance().setContext(context).
     */
    public IndicatorSettings setContext(Context context) {
        this.contextRef = new WeakReference<>(context);
        return this;
    }

    /**
     * Registers one IndicatorItem per id; every id is a multiple of 1000 and they are listed out
     * of numeric order. The three arrays of each entry are parallel, so index i of names,
     * colorKeys and colorAttrs describe the same line. Names built with
     * BaseApplication.getFormattedString are looked up once here and kept as plain strings. Being
     * public, it can be called again, which registers fresh items under the same ids; the effect
     * of that depends on IndicatorInfoProvider.
     */
    public void registerIndicators() {
        // The only entry built with the single-line constructor, which wraps the name, key and
        // attribute into one-element arrays.
        IndicatorInfoProvider.register(23000, new IndicatorItem(this,
            R.string.Android_chart_setting_mfi_title,
            R.string.Android_chart_setting_mfi_str,
            R.string.Android_chart_setting_mfi_describe,
            "MFI",
            "color_key_mfi",
            com.talvidor.resource.R.attr.nc620));

        // Five lines, each with its own preference key and a distinct theme attribute, nc620
        // through nc624 in order.
        IndicatorInfoProvider.register(22000, new IndicatorItem(this,
            R.string.Android_chart_setting_ic_title,
            R.string.Android_chart_setting_ic_str,
            R.string.Android_chart_setting_ic_describe,
            new String[]{"Conversion Line", "Base Line", "Lagging Span", "Leading Span A", "Leading Span B"},
            new String[]{"color_key_ic1", "color_key_ic2", "color_key_ic3", "color_key_ic4", "color_key_ic5"},
            new int[]{com.talvidor.resource.R.attr.nc620, com.talvidor.resource.R.attr.nc621, com.talvidor.resource.R.attr.nc622, com.talvidor.resource.R.attr.nc623, com.talvidor.resource.R.attr.nc624}));

        IndicatorInfoProvider.register(35000, new IndicatorItem(this,
            R.string.GGXQ_Chart_ZB_1015_title,
            R.string.GGXQ_Chart_ZB_1015,
            R.string.GGXQ_Chart_ZB_1016,
            new String[]{"Percent B"},
            new String[]{"color_key_percent_boll"},
            new int[]{com.talvidor.resource.R.attr.nc620}));

        IndicatorInfoProvider.register(36000, new IndicatorItem(this,
            R.string.GGXQ_Chart_ZB_1017_title,
            R.string.GGXQ_Chart_ZB_1017,
            R.string.GGXQ_Chart_ZB_1018,
            new String[]{"TSI", "Signal"},
            new String[]{"color_key_tsi1", "color_key_tsi2"},
            new int[]{com.talvidor.resource.R.attr.nc620, com.talvidor.resource.R.attr.nc621}));

        // The same string resource serves as both title and lines text; the alligator, Fibonacci,
        // TTM squeeze and relative volume entries below do the same with their own resources.
        IndicatorInfoProvider.register(34000, new IndicatorItem(this,
            R.string.GGXQ_Chart_ZB_1012,
            R.string.GGXQ_Chart_ZB_1012,
            R.string.Stock_Chart_Indct_1050,
            new String[]{"Net Volume"},
            new String[]{"color_key_net_volume"},
            new int[]{com.talvidor.resource.R.attr.nc620}));

        IndicatorInfoProvider.register(33000, new IndicatorItem(this,
            R.string.Android_chart_setting_chaikin_oscillator_title,
            R.string.Android_chart_setting_chaikin_oscillator_str,
            R.string.Android_chart_setting_chaikin_oscillator_describe,
            new String[]{"Chaikin Oscillator"},
            new String[]{"color_key_chaikin_oscillator"},
            new int[]{com.talvidor.resource.R.attr.nc620}));

        IndicatorInfoProvider.register(32000, new IndicatorItem(this,
            R.string.GGXQ_Chart_ZB_1010_title,
            R.string.GGXQ_Chart_ZB_1010,
            R.string.GGXQ_Chart_ZB_1013,
            new String[]{"ADL"},
            new String[]{"color_key_adl"},
            new int[]{com.talvidor.resource.R.attr.nc620}));

        // Unlike most entries, the K and D lines fall back to nc628 and nc629 rather than starting
        // at nc620.
        IndicatorInfoProvider.register(31000, new IndicatorItem(this,
            R.string.Android_chart_setting_stoch_rsi_title,
            R.string.Android_chart_setting_stoch_rsi_str,
            R.string.Android_chart_setting_stoch_rsi_describe,
            new String[]{"K", "D"},
            new String[]{"color_key_stoch_rsi_k", "color_key_stoch_rsi_d"},
            new int[]{com.talvidor.resource.R.attr.nc628, com.talvidor.resource.R.attr.nc629}));

        IndicatorInfoProvider.register(30000, new IndicatorItem(this,
            R.string.Android_chart_setting_efi_title,
            R.string.Android_chart_setting_efi_str,
            R.string.Android_chart_setting_efi_describe,
            new String[]{"EFI"},
            new String[]{"color_key_efi"},
            new int[]{com.talvidor.resource.R.attr.nc620}));

        // From here to the end every line name is looked up through
        // BaseApplication.getFormattedString at registration time instead of being written as a
        // literal.
        IndicatorInfoProvider.register(37000, new IndicatorItem(this,
            R.string.Android_chart_setting_dc_title,
            R.string.Android_chart_setting_dc_str,
            R.string.Android_chart_setting_dc_describe,
            new String[]{BaseApplication.getFormattedString(R.string.Android_chart_indicator_middle), BaseApplication.getFormattedString(R.string.Android_chart_indicator_upper), BaseApplication.getFormattedString(R.string.Android_chart_indicator_lower)},
            new String[]{"color_key_dc1", "color_key_dc2", "color_key_dc3"},
            new int[]{com.talvidor.resource.R.attr.nc620, com.talvidor.resource.R.attr.nc621, com.talvidor.resource.R.attr.nc622}));

        IndicatorInfoProvider.register(38000, new IndicatorItem(this,
            R.string.Android_chart_smi_title_title,
            R.string.Android_chart_smi_title,
            R.string.Stock_Chart_Indct_1060,
            new String[]{BaseApplication.getFormattedString(R.string.Android_chart_smi_title_title), BaseApplication.getFormattedString(R.string.Android_chart_smi_sign)},
            new String[]{"color_key_smi1", "color_key_smi2"},
            new int[]{com.talvidor.resource.R.attr.nc620, com.talvidor.resource.R.attr.nc621}));

        IndicatorInfoProvider.register(39000, new IndicatorItem(this,
            R.string.Android_chart_ppo_title_title,
            R.string.Android_chart_ppo_title,
            R.string.Android_chart_ppo_describe,
            new String[]{BaseApplication.getFormattedString(R.string.Android_chart_ppo_title_title)},
            new String[]{"color_key_ppo"},
            new int[]{com.talvidor.resource.R.attr.nc620}));

        IndicatorInfoProvider.register(40000, new IndicatorItem(this,
            R.string.Android_chart_vi_title_title,
            R.string.Android_chart_vi_title,
            R.string.Chart_Explnt_Pct_1018,
            new String[]{BaseApplication.getFormattedString(R.string.Android_chart_vi_line_1), BaseApplication.getFormattedString(R.string.Android_chart_vi_line_2)},
            new String[]{"color_key_vi1", "color_key_vi2"},
            new int[]{com.talvidor.resource.R.attr.nc620, com.talvidor.resource.R.attr.nc621}));

        IndicatorInfoProvider.register(41000, new IndicatorItem(this,
            R.string.Android_chart_super_trend_title_title,
            R.string.Android_chart_super_trend_title,
            R.string.Android_chart_super_trend_describe,
            new String[]{BaseApplication.getFormattedString(R.string.Android_chart_super_trend_line)},
            new String[]{"color_key_super_trend"},
            new int[]{com.talvidor.resource.R.attr.nc620}));

        IndicatorInfoProvider.register(42000, new IndicatorItem(this,
            R.string.Android_chart_trix_line,
            R.string.Android_chart_trix_title,
            R.string.Stock_Chart_Indct_1066,
            new String[]{BaseApplication.getFormattedString(R.string.Android_chart_trix_line)},
            new String[]{"color_key_trix"},
            new int[]{com.talvidor.resource.R.attr.nc620}));

        // getPrimary is called with these exact key strings, here and in the next entry, so
        // changing one changes which stored preference is read for that line.
        IndicatorInfoProvider.register(43000, new IndicatorItem(this,
            R.string.Android_chart_wwv_line,
            R.string.Android_chart_wwv_title,
            R.string.Android_chart_wwv_describe,
            new String[]{BaseApplication.getFormattedString(R.string.Android_chart_wwv_line)},
            new String[]{"color_ket_wwv"},
            new int[]{com.talvidor.resource.R.attr.nc620}));

        IndicatorInfoProvider.register(44000, new IndicatorItem(this,
            R.string.Android_chart_momentum_line,
            R.string.Android_chart_momentum_title,
            R.string.Stock_Chart_Indct_1049,
            new String[]{BaseApplication.getFormattedString(R.string.Android_chart_momentum_line)},
            new String[]{"color_momentum_wwv"},
            new int[]{com.talvidor.resource.R.attr.nc620}));

        // Jaw, teeth and lips fall back to nc401, nc607 and nc603 instead of the nc62x run used
        // elsewhere.
        IndicatorInfoProvider.register(45000, new IndicatorItem(this,
            R.string.Android_chart_alligator_title,
            R.string.Android_chart_alligator_title,
            R.string.Android_chart_alligator_describe,
            new String[]{BaseApplication.getFormattedString(R.string.Android_chart_alligator_line1), BaseApplication.getFormattedString(R.string.Android_chart_alligator_line2), BaseApplication.getFormattedString(R.string.Android_chart_alligator_line3)},
            new String[]{"color_alligator_jaw", "color_alligator_teeth", "color_alligator_lips"},
            new int[]{com.talvidor.resource.R.attr.nc401, com.talvidor.resource.R.attr.nc607, com.talvidor.resource.R.attr.nc603}));

        IndicatorInfoProvider.register(46000, new IndicatorItem(this,
            R.string.Android_chart_bbw_line,
            R.string.Android_chart_bbw_title,
            R.string.Android_chart_bbw_describe,
            new String[]{BaseApplication.getFormattedString(R.string.Android_chart_bbw_line)},
            new String[]{"color_key_bbw"},
            new int[]{com.talvidor.resource.R.attr.nc620}));

        IndicatorInfoProvider.register(47000, new IndicatorItem(this,
            R.string.Android_chart_ewo_line,
            R.string.Android_chart_ewo_title,
            R.string.Stock_Chart_Indct_1039,
            new String[]{BaseApplication.getFormattedString(R.string.Android_chart_ewo_line)},
            new String[]{"color_key_ewo"},
            new int[]{com.talvidor.resource.R.attr.nc620}));

        IndicatorInfoProvider.register(48000, new IndicatorItem(this,
            R.string.Android_chart_slow_stoch_title_title,
            R.string.Android_chart_slow_stoch_title,
            R.string.Stock_Chart_Indct_1059,
            new String[]{BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1122), BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1123)},
            new String[]{"color_key_slow_stoch_k", "color_key_slow_stoch_d"},
            new int[]{com.talvidor.resource.R.attr.nc620, com.talvidor.resource.R.attr.nc621}));

        IndicatorInfoProvider.register(49000, new IndicatorItem(this,
            R.string.Android_chart_stochastic_title_title,
            R.string.Android_chart_stochastic_title,
            R.string.Android_chart_stochastic_describe,
            new String[]{BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1122), BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1123)},
            new String[]{"color_key_stochastic_k", "color_key_stochastic_d"},
            new int[]{com.talvidor.resource.R.attr.nc620, com.talvidor.resource.R.attr.nc621}));

        // Seven lines in the order base, 1, 2, 3, n1, n2, n3; the keys and the attributes nc620 to
        // nc626 follow that same order.
        IndicatorInfoProvider.register(50000, new IndicatorItem(this,
            R.string.Android_chart_fib_level_title,
            R.string.Android_chart_fib_level_title,
            R.string.Android_chart_fib_level_describe,
            new String[]{BaseApplication.getFormattedString(R.string.Android_chart_fib_level_line_base), BaseApplication.getFormattedString(R.string.Android_chart_fib_level_line_1), BaseApplication.getFormattedString(R.string.Android_chart_fib_level_line_2), BaseApplication.getFormattedString(R.string.Android_chart_fib_level_line_3), BaseApplication.getFormattedString(R.string.Android_chart_fib_level_line_n1), BaseApplication.getFormattedString(R.string.Android_chart_fib_level_line_n2), BaseApplication.getFormattedString(R.string.Android_chart_fib_level_line_n3)},
            new String[]{"color_key_fib_level_base", "color_key_fib_level_1", "color_key_fib_level_2", "color_key_fib_level_3", "color_key_fib_level_n1", "color_key_fib_level_n2", "color_key_fib_level_n3"},
            new int[]{com.talvidor.resource.R.attr.nc620, com.talvidor.resource.R.attr.nc621, com.talvidor.resource.R.attr.nc622, com.talvidor.resource.R.attr.nc623, com.talvidor.resource.R.attr.nc624, com.talvidor.resource.R.attr.nc625, com.talvidor.resource.R.attr.nc626}));

        // The middle line reuses the Fibonacci base-line string as its name, while its key and
        // color stay specific to this entry.
        IndicatorInfoProvider.register(51000, new IndicatorItem(this,
            R.string.Android_chart_envelope_title_title,
            R.string.Android_chart_envelope_title,
            R.string.Stock_Chart_Indct_1038,
            new String[]{BaseApplication.getFormattedString(R.string.Android_chart_fib_level_line_base), BaseApplication.getFormattedString(R.string.Android_chart_envelope_line_up), BaseApplication.getFormattedString(R.string.Android_chart_envelope_line_down)},
            new String[]{"color_key_envelope_base", "color_key_envelope_up", "color_key_envelope_low"},
            new int[]{com.talvidor.resource.R.attr.nc620, com.talvidor.resource.R.attr.nc621, com.talvidor.resource.R.attr.nc622}));

        IndicatorInfoProvider.register(52000, new IndicatorItem(this,
            R.string.Android_chart_stdv_line,
            R.string.Android_chart_stdv_title,
            R.string.Android_chart_stdv_describe,
            new String[]{BaseApplication.getFormattedString(R.string.Android_chart_stdv_line)},
            new String[]{"color_key_stdv"},
            new int[]{com.talvidor.resource.R.attr.nc620}));

        IndicatorInfoProvider.register(53000, new IndicatorItem(this,
            R.string.Android_chart_ao_line,
            R.string.Android_chart_ao_title,
            R.string.Stock_Chart_Indct_1024,
            new String[]{BaseApplication.getFormattedString(R.string.Android_chart_ao_line)},
            new String[]{"color_key_ao"},
            new int[]{com.talvidor.resource.R.attr.nc620}));

        // names holds one entry while colorKeys and colorAttrs hold six, so getNames returns one
        // element and getColors six; us_204 and us_202 each appear twice, so those slots share a
        // theme fallback but keep separate keys.
        IndicatorInfoProvider.register(55000, new IndicatorItem(this,
            R.string.Android_chart_ttm_squeeze_title,
            R.string.Android_chart_ttm_squeeze_title,
            R.string.Stock_Chart_Indct_1068,
            new String[]{BaseApplication.getFormattedString(R.string.Android_chart_ttm_squeeze_title)},
            new String[]{"color_key_TTM_1", "color_key_TTM_2", "color_key_TTM_3", "color_key_TTM_4", "color_key_TTM_5", "color_key_TTM_6"},
            new int[]{com.talvidor.resource.R.attr.us_204, com.talvidor.resource.R.attr.us_205, com.talvidor.resource.R.attr.us_202, com.talvidor.resource.R.attr.us_207, com.talvidor.resource.R.attr.us_204, com.talvidor.resource.R.attr.us_202}));

        // A single line whose fallback is the us_202 attribute rather than an nc62x one.
        IndicatorInfoProvider.register(56000, new IndicatorItem(this,
            R.string.GJ_TB_XD_1001_title,
            R.string.GJ_TB_XD_1001,
            R.string.Stock_Chart_Indct_1057,
            new String[]{BaseApplication.getFormattedString(R.string.GJ_TB_XD_1001)},
            new String[]{"color_key_rvol"},
            new int[]{com.talvidor.resource.R.attr.us_202}));

        // Both lines are named with the TTM squeeze title string and fall back to us_204 and
        // us_202 respectively.
        IndicatorInfoProvider.register(57000, new IndicatorItem(this,
            R.string.Android_chart_relative_rvol_title,
            R.string.Android_chart_relative_rvol_title,
            R.string.Android_chart_relative_rvol_des,
            new String[]{BaseApplication.getFormattedString(R.string.Android_chart_ttm_squeeze_title), BaseApplication.getFormattedString(R.string.Android_chart_ttm_squeeze_title)},
            new String[]{"color_key_relative_rvol_1", "color_key_relative_rvol_2"},
            new int[]{com.talvidor.resource.R.attr.us_204, com.talvidor.resource.R.attr.us_202}));
    }

    /**
     * One registered indicator: the three resource ids go to IndicatorBase, and this class adds
     * the per-line names, preference keys and theme attributes that getNames, getColorKeys and
     * getColors expose.
     */
    public static class IndicatorItem extends IndicatorBase {
        /**
         * Public and mutable, and the getters return these arrays themselves, so a caller that
         * writes into one changes the item for every later reader.
         */
        public String[] names;
        public String[] colorKeys;
        /**
         * Theme attribute ids, not colors; getColors reads one entry per key, so this array must
         * be non-null and at least as long as colorKeys whenever colorKeys is non-null.
         */
        public int[] colorAttrs;

        /**
         * Stores the arrays as given, without copying them or checking that their lengths match.
         */
        public IndicatorItem(Provider provider, int titleResId, int linesResId, int describeResId, String[] names, String[] colorKeys, int[] colorAttrs) {
            super(provider, titleResId, linesResId, describeResId);
            this.names = names;
            this.colorKeys = colorKeys;
            this.colorAttrs = colorAttrs;
        }

        /**
         * Single-line form; the resulting arrays always have length one, so the lengths are
         * consistent by construction.
         */
        public IndicatorItem(Provider provider, int titleResId, int linesResId, int describeResId, String name, String colorKey, int colorAttr) {
            super(provider, titleResId, linesResId, describeResId);
            this.names = new String[]{name};
            this.colorKeys = new String[]{colorKey};
            this.colorAttrs = new int[]{colorAttr};
        }

        @Override
        public String[] getNames() {
            return names;
        }

        @Override
        public String[] getColorKeys() {
            return colorKeys;
        }

        /**
         * Asks ChartIndicatorPrefs for the color stored under colorKey, passing the theme color of
         * attribute idColor as the fallback argument. That theme color comes from
         * BaseApplication's current context rather than from contextRef, and it is resolved on
         * every call rather than cached.
         */
        public int resolveColor(String colorKey, int idColor) {
            return ChartIndicatorPrefs.getInstance().getPrimary(colorKey, ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), idColor));
        }

        @Override
        public int[] getColors() {
            // Builds a new array on every call, one color per key; for TSI the keys color_key_tsi1
            // and color_key_tsi2 with attributes nc620 and nc621 give two colors from two
            // resolveColor calls. The loop is bounded by colorKeys, so a shorter colorAttrs throws
            // ArrayIndexOutOfBoundsException and a null one throws NullPointerException.
            if (null != colorKeys) {
                int[] colors = new int[colorKeys.length];
                for (int i = 0; i < colors.length; i++) {
                    colors[i] = resolveColor(colorKeys[i], colorAttrs[i]);
                }
                return colors;
            } else {
                // A null key array yields an empty array rather than null, so callers can loop
                // over the result without a null check.
                return new int[0];
            }
        }
    }
}
