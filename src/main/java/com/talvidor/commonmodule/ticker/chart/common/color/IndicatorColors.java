/*
 * Supplies the ARGB color ints used to draw chart indicator lines, each read under a fixed string
 * key with a default resolved from the current theme. initDefaultColors runs a one-time copy: it
 * moves each listed key from AppSettings into ChartIndicatorPrefs, then sets the shared
 * colorsLoaded flag and persists a "color_file_saved" marker so later runs skip the copy. Until
 * colorsLoaded is true, most getters read AppSettings; afterwards they read
 * ChartIndicatorPrefs.getPrimary, so initDefaultColors has to run first for reads to come from the
 * new store. The ColorGroup enum and the array helpers build numbered keys such as "color_key_pp1"
 * for indicators that carry several colors.
 */
package com.talvidor.commonmodule.ticker.chart.common.color;

import android.graphics.Color;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.utils.PivotPointUtils;
import com.talvidor.networkapi.logging.LogHelper;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.resource.R;

/**
 * Static-only holder. Its own state is the colorsLoaded flag; everything else is reached through
 * the ChartIndicatorPrefs and AppSettings singletons and BaseApplication.instance, so every getter
 * can be called without an instance, provided BaseApplication.instance and its current context are
 * available.
 */
public class IndicatorColors {

    /**
     * Copies each indicator color from AppSettings into ChartIndicatorPrefs, once for as long as
     * the persisted marker survives. A second call after a successful copy only sets colorsLoaded.
     * If any step throws, the method logs and returns before either colorsLoaded or the marker is
     * set. In that case getters keep reading AppSettings, keys already copied stay written, and
     * the next call repeats the whole copy from the first key.
     */
    public static void initDefaultColors() {
        // The marker is read with a default of false, so a store that has never held it runs the
        // copy. A true value means an earlier run got through every putInt, because the marker is
        // only written after the last copy step.
        if(ChartIndicatorPrefs.getInstance().getBoolean("color_file_saved", false)) {
            // The flag lives only in memory and starts false in each process. Without setting it
            // on this path, a later process would skip the copy but keep reading AppSettings
            // forever.
            colorsLoaded = true;
            return;
        }
        // Each statement below follows one pattern. It resolves a default from the current
        // context's theme, asks AppSettings for the key with that default, and putInts the result
        // into ChartIndicatorPrefs under the same key. The stored value is a plain int, so any
        // default taken from the theme is fixed to the theme active during this call.
        try {
            // The avg_us and avg_pro1 keys both default to the c509 theme attribute, the same
            // attribute their getters pass.
            ChartIndicatorPrefs.getInstance().putInt("color_key_avg_us",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_avg_us", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.c509)));
                            
            ChartIndicatorPrefs.getInstance().putInt("color_key_avg_pro1",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_avg_pro1", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.c509)));
            // avg_pro2 and avg_pro3 use fz012 rather than the nc6xx attributes that most keys
            // below use.
            ChartIndicatorPrefs.getInstance().putInt("color_key_avg_pro2",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_avg_pro2", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.fz012)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_avg_pro3",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_avg_pro3", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.fz012)));
                            
            // From here on, defaults mostly come from the nc620 to nc630 attributes. Each key's
            // attribute matches the one its getter passes; for example, adx takes nc620, atr
            // nc621, aroon1 nc622 and aroon2 nc623. Changing one side alone would give a key
            // different defaults before and after the copy.
            ChartIndicatorPrefs.getInstance().putInt("color_key_adx",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_adx", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_atr",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_atr", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_aroon1",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_aroon1", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_aroon2",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_aroon2", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623)));

            // The three boll keys take nc624, nc625 and nc628. nc626 and nc627 are not used
            // anywhere in this class.
            ChartIndicatorPrefs.getInstance().putInt("color_key_boll1",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_boll1", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc624)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_boll2",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_boll2", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc625)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_boll3",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_boll3", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc628)));

            // dma1 and dma2 take nc629 and nc630, the same pair kc2/kc3 and stoch_rsi_d/net_volume
            // use further down.
            ChartIndicatorPrefs.getInstance().putInt("color_key_dma1",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_dma1", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc629)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_dma2",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_dma2", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc630)));

            // cc and cci share the nc620 default. No color_key_wpr entry is copied, so getWprColor
            // reads ChartIndicatorPrefs alone, even before this method has run.
            ChartIndicatorPrefs.getInstance().putInt("color_key_cc",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_cc", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_cci",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_cci", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620)));

            // The three dmi keys run nc621, nc622, nc623 in order.
            ChartIndicatorPrefs.getInstance().putInt("color_key_dmi1",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_dmi1", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_dmi2",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_dmi2", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_dmi3",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_dmi3", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623)));

            // fsto1 takes nc620 and fsto2 skips ahead to nc624, so the pair does not follow the
            // consecutive pattern the multi-line groups use.
            ChartIndicatorPrefs.getInstance().putInt("color_key_fsto1",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_fsto1", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_fsto2",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_fsto2", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc624)));

            // dpo takes nc625.
            ChartIndicatorPrefs.getInstance().putInt("color_key_dpo",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_dpo", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc625)));
                            
            // The three kc keys take nc628, nc629 and nc630, the same attributes as boll3 and the
            // dma pair.
            ChartIndicatorPrefs.getInstance().putInt("color_key_kc1",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_kc1", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc628)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_kc2",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_kc2",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc629)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_kc3",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_kc3", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc630)));

            // The three kdj keys run nc620 to nc622.
            ChartIndicatorPrefs.getInstance().putInt("color_key_kdj1",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_kdj1", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_kdj2",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_kdj2", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_kdj3",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_kdj3", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622)));

            // dc1 is the only key whose default comes from a color resource, default_color_1, read
            // through Resources.getColor instead of a theme attribute lookup. The other two dc
            // keys go back to nc620 and nc621.
            ChartIndicatorPrefs.getInstance().putInt("color_key_dc1",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_dc1", 
                            BaseApplication.instance.getCurrentContext().getResources().getColor(R.color.default_color_1)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_dc2",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_dc2",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_dc3",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_dc3",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621)));

            // The macd keys are not in ascending attribute order: macd1 takes nc621, macd2 nc623
            // and macd3 nc622. getMacd1Color through getMacd3Color use the same mapping.
            ChartIndicatorPrefs.getInstance().putInt("color_key_macd1",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_macd1", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_macd2",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_macd2", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_macd3",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_macd3", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622)));

            // The three rsi keys run nc620 to nc622.
            ChartIndicatorPrefs.getInstance().putInt("color_key_rsi1",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_rsi1", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_rsi2",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_rsi2", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_rsi3",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_rsi3", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622)));

            // percent_boll uses nc620, independent of the boll1 to boll3 keys.
            ChartIndicatorPrefs.getInstance().putInt("color_key_percent_boll",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_percent_boll",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620)));

            // tsi1 and tsi2 take nc620 and nc621.
            ChartIndicatorPrefs.getInstance().putInt("color_key_tsi1",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_tsi1",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_tsi2",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_tsi2",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621)));

            // roc1 and roc2 take nc622 and nc623. The kst keys have no copy step; getKst1Color and
            // getKst2Color read ChartIndicatorPrefs only, with those same two attributes as
            // defaults.
            ChartIndicatorPrefs.getInstance().putInt("color_key_roc1",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_roc1",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_roc2",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_roc2",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623)));
            // obv takes nc624.
            ChartIndicatorPrefs.getInstance().putInt("color_key_obv",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_obv",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc624)));

            // mfi takes nc625. The two stoch_rsi keys take nc628 and nc629.
            ChartIndicatorPrefs.getInstance().putInt("color_key_mfi",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_mfi",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc625)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_stoch_rsi_k",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_stoch_rsi_k",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc628)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_stoch_rsi_d",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_stoch_rsi_d",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc629)));

            // adl takes nc628.
            ChartIndicatorPrefs.getInstance().putInt("color_key_adl",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_adl",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc628)));

            // chaikin_oscillator takes nc629.
            ChartIndicatorPrefs.getInstance().putInt("color_key_chaikin_oscillator",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_chaikin_oscillator",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc629)));

            // net_volume takes nc630. This is the last key in the nc628 to nc630 cluster.
            ChartIndicatorPrefs.getInstance().putInt("color_key_net_volume",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_net_volume",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc630)));


            // The five ic keys run nc620 to nc624.
            ChartIndicatorPrefs.getInstance().putInt("color_key_ic1",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ic1", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_ic2",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ic2", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_ic3",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ic3", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_ic4",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ic4",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_ic5",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ic5",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc624)));

            // The six ma keys run nc620 to nc625, the same sequence getDefaultColorForIndex
            // returns for indices 1 to 6.
            ChartIndicatorPrefs.getInstance().putInt("color_key_ma1",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ma1", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_ma2",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ma2", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_ma3",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ma3", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_ma4",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ma4", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_ma5",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ma5", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc624)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_ma6",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ma6", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc625)));

            // The six ema keys repeat the nc620 to nc625 sequence of the ma keys.
            ChartIndicatorPrefs.getInstance().putInt("color_key_ema1",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ema1", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_ema2",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ema2", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_ema3",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ema3", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_ema4",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ema4", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_ema5",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ema5", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc624)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_ema6",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ema6", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc625)));

            // The six vol keys also follow nc620 to nc625 here.
            ChartIndicatorPrefs.getInstance().putInt("color_key_vol1",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_vol1",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_vol2",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_vol2", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_vol3",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_vol3", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_vol4",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_vol4", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_vol5",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_vol5", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc624)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_vol6",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_vol6", 
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc625)));

            // smi1 and smi2 take nc620 and nc621.
            ChartIndicatorPrefs.getInstance().putInt("color_key_smi1",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_smi1",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_smi2",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_smi2",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621)));
            // ppo shares nc620 with smi1.
            ChartIndicatorPrefs.getInstance().putInt("color_key_ppo",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ppo",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620)));
            // vi1 and vi2 take nc620 and nc621.
            ChartIndicatorPrefs.getInstance().putInt("color_key_vi1",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_vi1",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_vi2",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_vi2",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621)));
            // super_trend takes nc622.
            ChartIndicatorPrefs.getInstance().putInt("color_key_super_trend",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_super_trend",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622)));
            // The key is spelled color_ket_wwv, and getKetWwvColor reads the same spelling. Both
            // must change together, or the copied value and the read key will no longer match.
            ChartIndicatorPrefs.getInstance().putInt("color_ket_wwv",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_ket_wwv",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623)));
            // The momentum key has no color_key_ prefix: it is color_momentum_wwv.
            ChartIndicatorPrefs.getInstance().putInt("color_momentum_wwv",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_momentum_wwv",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc624)));
            // The three alligator keys use nc401, nc603 and nc607, outside the nc62x range, and
            // also drop the color_key_ prefix.
            ChartIndicatorPrefs.getInstance().putInt("color_alligator_jaw",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_alligator_jaw",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc401)));
            ChartIndicatorPrefs.getInstance().putInt("color_alligator_lips",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_alligator_lips",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc603)));
            ChartIndicatorPrefs.getInstance().putInt("color_alligator_teeth",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_alligator_teeth",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc607)));
            // bbw and ewo both take nc620.
            ChartIndicatorPrefs.getInstance().putInt("color_key_bbw",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_bbw",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_ewo",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ewo",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620)));
            // The slow_stoch and stochastic pairs both follow the K = nc620, D = nc621 pattern.
            ChartIndicatorPrefs.getInstance().putInt("color_key_slow_stoch_k",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_slow_stoch_k",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_slow_stoch_d",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_slow_stoch_d",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_stochastic_k",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_stochastic_k",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_stochastic_d",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_stochastic_d",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621)));
            // envelope_base takes nc620. envelope_up and envelope_low both take nc621, so the two
            // bands share a default.
            ChartIndicatorPrefs.getInstance().putInt("color_key_envelope_base",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_envelope_base",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_envelope_up",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_envelope_up",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_envelope_low",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_envelope_low",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621)));
            // fib_level_base takes nc620. Every other fib level below, 1 to 3 and n1 to n3,
            // defaults to nc621.
            ChartIndicatorPrefs.getInstance().putInt("color_key_fib_level_base",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_fib_level_base",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_fib_level_1",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_fib_level_1",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_fib_level_2",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_fib_level_2",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_fib_level_3",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_fib_level_3",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_fib_level_n1",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_fib_level_n1",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_fib_level_n2",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_fib_level_n2",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_fib_level_n3",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_fib_level_n3",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621)));
            // stdv and ao are the last copy steps. The TTM, rvol, relative_rvol and vp keys read
            // further down are never copied.
            ChartIndicatorPrefs.getInstance().putInt("color_key_stdv",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_stdv",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620)));
            ChartIndicatorPrefs.getInstance().putInt("color_key_ao",
                    com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ao",
                            ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621)));
        } catch (Exception e) {
            // Any exception thrown while resolving the context or theme, or by either store, ends
            // up here. e.getMessage() may be null, and string concatenation prints that as "null".
            Logger.d("CHART", "chart_log checkData false:" + e.getMessage());
            // Returning here skips both the flag and the marker. The class stays in AppSettings
            // mode for this process, and the copy remains pending for the next call.
            return;
        }
        // The in-memory flag is set before the marker is persisted. Getters in this process switch
        // to ChartIndicatorPrefs from this point.
        colorsLoaded = true;
        Logger.d("CHART", "chart_log checkData true");
        // The marker is written last, so it only becomes true once every putInt above has
        // completed without throwing.
        ChartIndicatorPrefs.getInstance().putBoolean("color_file_saved", true);
    }

    /**
     * Shared switch read by every branching getter: false selects AppSettings and true selects
     * ChartIndicatorPrefs. It starts false in each process, is only set to true by
     * initDefaultColors, and is never reset in this class.
     */
    private static boolean colorsLoaded = false;

    /**
     * Resolves the c509 default once into a local and passes it to whichever store is consulted.
     * This is the same default initDefaultColors used when copying this key.
     */
    public static int getAvgUsColor() {
        int defaultColor = ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.c509);
        // Until initDefaultColors has succeeded or found the marker in this process, the value
        // comes from AppSettings with the theme default.
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_avg_us", defaultColor);
        }
        // After loading, the same key is read from ChartIndicatorPrefs.getPrimary with the same
        // default, so the two paths differ only in which store answers.
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_avg_us", defaultColor);
    }

    /**
     * Uses c509 like getAvgUsColor, so both lines share a default and differ only when their
     * stored values differ.
     */
    public static int getAvgPro1Color() {
        int defaultColor = ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.c509);
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_avg_pro1", defaultColor);
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_avg_pro1", defaultColor);
    }

    /**
     * Defaults to fz012. The theme lookup is written inline in each branch, but only the branch
     * taken evaluates it.
     */
    public static int getAvgPro2Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_avg_pro2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.fz012));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_avg_pro2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.fz012));
    }

    /**
     * Same fz012 default and key pattern as getAvgPro2Color, with key color_key_avg_pro3.
     */
    public static int getAvgPro3Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_avg_pro3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.fz012));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_avg_pro3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.fz012));
    }

    /**
     * Defaults to nc620 on both paths, matching the copy step for color_key_adx.
     */
    public static int getAdxColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_adx", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_adx", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
    }

    /**
     * Defaults to nc621, matching the value seeded for color_key_atr.
     */
    public static int getAtrColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_atr", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_atr", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
    }

    /**
     * First of the two aroon colors, defaulting to nc622.
     */
    public static int getAroon1Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_aroon1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_aroon1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622));
    }

    /**
     * Second aroon color, defaulting to nc623, one attribute past aroon1.
     */
    public static int getAroon2Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_aroon2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_aroon2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623));
    }

    /**
     * boll colors default to nc624, nc625 and nc628 for slots 1 to 3; this getter is slot 1.
     */
    public static int getBoll1Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_boll1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc624));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_boll1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc624));
    }

    /**
     * Slot 2 of the boll colors, defaulting to nc625.
     */
    public static int getBoll2Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_boll2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc625));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_boll2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc625));
    }

    /**
     * Slot 3 of the boll colors, defaulting to nc628. It skips the unused nc626 and nc627.
     */
    public static int getBoll3Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_boll3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc628));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_boll3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc628));
    }

    /**
     * Defaults to nc629, the same attribute as kc2 and stoch_rsi_d.
     */
    public static int getDma1Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_dma1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc629));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_dma1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc629));
    }

    /**
     * Defaults to nc630, the highest nc6xx attribute this class uses.
     */
    public static int getDma2Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_dma2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc630));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_dma2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc630));
    }

    /**
     * Shares nc620 and the two-store pattern with getCciColor; only the key differs.
     */
    public static int getCcColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_cc", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_cc", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
    }

    /**
     * Reads color_key_cci with nc620, the same default as color_key_cc.
     */
    public static int getCciColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_cci", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_cci", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
    }

    /**
     * Has no colorsLoaded branch. It reads ChartIndicatorPrefs even before initDefaultColors runs,
     * and its key is not among those copied from AppSettings, so it never sees a value held only
     * in AppSettings.
     */
    public static int getWprColor(){
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_wpr", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
    }
    /**
     * The three dmi getters run nc621 to nc623; this one is slot 1.
     */
    public static int getDmi1Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_dmi1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_dmi1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
    }

    /**
     * Slot 2 of the dmi colors, defaulting to nc622.
     */
    public static int getDmi2Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_dmi2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_dmi2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622));
    }

    /**
     * Slot 3 of the dmi colors, defaulting to nc623.
     */
    public static int getDmi3Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_dmi3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_dmi3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623));
    }

    /**
     * fsto slot 1, defaulting to nc620.
     */
    public static int getFsto1Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_fsto1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_fsto1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
    }

    /**
     * fsto slot 2, defaulting to nc624 rather than nc621.
     */
    public static int getFsto2Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_fsto2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc624));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_fsto2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc624));
    }

    /**
     * Defaults to nc625 on both paths.
     */
    public static int getDpoColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_dpo", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc625));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_dpo", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc625));
    }

    /**
     * kc slot 1, defaulting to nc628.
     */
    public static int getKc1Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_kc1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc628));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_kc1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc628));
    }

    /**
     * kc slot 2, defaulting to nc629.
     */
    public static int getKc2Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_kc2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc629));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_kc2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc629));
    }

    /**
     * kc slot 3, defaulting to nc630.
     */
    public static int getKc3Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_kc3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc630));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_kc3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc630));
    }

    /**
     * kdj slot 1, defaulting to nc620.
     */
    public static int getKdj1Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_kdj1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_kdj1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
    }

    /**
     * kdj slot 2, defaulting to nc621.
     */
    public static int getKdj2Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_kdj2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_kdj2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
    }

    /**
     * kdj slot 3, defaulting to nc622.
     */
    public static int getKdj3Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_kdj3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_kdj3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622));
    }

    /**
     * The default is read from the default_color_1 resource with Resources.getColor instead of a
     * theme attribute lookup. It is the only getter here that does so.
     */
    public static int getDc1Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_dc1", BaseApplication.instance.getCurrentContext().getResources().getColor(R.color.default_color_1));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_dc1", BaseApplication.instance.getCurrentContext().getResources().getColor(R.color.default_color_1));
    }

    /**
     * dc slot 2, defaulting to the nc620 theme attribute.
     */
    public static int getDc2Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_dc2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_dc2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
    }

    /**
     * dc slot 3, defaulting to nc621.
     */
    public static int getDc3Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_dc3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_dc3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
    }

    /**
     * macd slot 1, defaulting to nc621.
     */
    public static int getMacd1Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_macd1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_macd1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
    }

    /**
     * macd slot 2, defaulting to nc623, which is higher than slot 3's attribute.
     */
    public static int getMacd2Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_macd2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_macd2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623));
    }

    /**
     * macd slot 3, defaulting to nc622.
     */
    public static int getMacd3Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_macd3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_macd3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622));
    }

    /**
     * rsi slot 1, defaulting to nc620.
     */
    public static int getRsi1Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_rsi1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_rsi1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
    }

    /**
     * rsi slot 2, defaulting to nc621.
     */
    public static int getRsi2Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_rsi2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_rsi2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
    }

    /**
     * rsi slot 3, defaulting to nc622.
     */
    public static int getRsi3Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_rsi3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_rsi3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622));
    }

    /**
     * Reads color_key_percent_boll with nc620. It does not share a key with the boll getters.
     */
    public static int getPercentBollColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_percent_boll", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_percent_boll", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
    }

    /**
     * tsi slot 1, defaulting to nc620.
     */
    public static int getTsi1Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_tsi1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_tsi1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
    }

    /**
     * tsi slot 2, defaulting to nc621.
     */
    public static int getTsi2Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_tsi2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_tsi2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
    }

    /**
     * roc slot 1, defaulting to nc622.
     */
    public static int getRoc1Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_roc1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_roc1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622));
    }

    /**
     * roc slot 2, defaulting to nc623.
     */
    public static int getRoc2Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_roc2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_roc2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623));
    }

    /**
     * Reads ChartIndicatorPrefs only, with no colorsLoaded branch. color_key_kst1 has no copy
     * step, so AppSettings is never consulted for it.
     */
    public static int getKst1Color() {
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_kst1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622));
    }

    /**
     * Same single-store read as getKst1Color, for color_key_kst2 with nc623.
     */
    public static int getKst2Color() {
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_kst2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623));
    }

    /**
     * Defaults to nc624.
     */
    public static int getObvColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_obv", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc624));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_obv", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc624));
    }

    /**
     * Defaults to nc625.
     */
    public static int getMfiColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_mfi", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc625));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_mfi", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc625));
    }

    /**
     * K line of the stoch_rsi pair, defaulting to nc628.
     */
    public static int getStochRsiKColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_stoch_rsi_k", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc628));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_stoch_rsi_k", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc628));
    }

    /**
     * D line of the stoch_rsi pair, defaulting to nc629.
     */
    public static int getStochRsiDColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_stoch_rsi_d", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc629));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_stoch_rsi_d", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc629));
    }

    /**
     * Defaults to nc628, the same attribute as the stoch_rsi K line.
     */
    public static int getAdlColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_adl", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc628));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_adl", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc628));
    }

    /**
     * Defaults to nc629.
     */
    public static int getChaikinOscillatorColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_chaikin_oscillator", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc629));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_chaikin_oscillator", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc629));
    }

    /**
     * Defaults to nc630.
     */
    public static int getNetVolumeColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_net_volume", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc630));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_net_volume", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc630));
    }

    /**
     * The five ic getters run nc620 to nc624; this one is slot 1.
     */
    public static int getIc1Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ic1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_ic1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
    }

    /**
     * ic slot 2, defaulting to nc621.
     */
    public static int getIc2Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ic2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_ic2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
    }

    /**
     * ic slot 3, defaulting to nc622.
     */
    public static int getIc3Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ic3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_ic3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622));
    }

    /**
     * ic slot 4, defaulting to nc623.
     */
    public static int getIc4Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ic4", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_ic4", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623));
    }

    /**
     * ic slot 5, defaulting to nc624.
     */
    public static int getIc5Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ic5", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc624));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_ic5", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc624));
    }

    /**
     * ma slot 1. The six ma defaults, nc620 to nc625, match getDefaultColorForIndex for indices 1
     * to 6.
     */
    public static int getMa1Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ma1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_ma1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
    }

    /**
     * ma slot 2, defaulting to nc621.
     */
    public static int getMa2Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ma2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_ma2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
    }

    /**
     * ma slot 3, defaulting to nc622.
     */
    public static int getMa3Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ma3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_ma3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622));
    }

    /**
     * ma slot 4, defaulting to nc623.
     */
    public static int getMa4Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ma4", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_ma4", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623));
    }

    /**
     * ma slot 5, defaulting to nc624.
     */
    public static int getMa5Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ma5", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc624));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_ma5", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc624));
    }

    /**
     * ma slot 6, defaulting to nc625, the highest slot getDefaultColorForIndex maps.
     */
    public static int getMa6Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ma6", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc625));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_ma6", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc625));
    }

    /**
     * ema slot 1, same nc620 default as ma slot 1.
     */
    public static int getEma1Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ema1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_ema1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
    }

    /**
     * ema slot 2, defaulting to nc621.
     */
    public static int getEma2Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ema2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_ema2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
    }

    /**
     * ema slot 3, defaulting to nc622.
     */
    public static int getEma3Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ema3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_ema3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622));
    }

    /**
     * ema slot 4, defaulting to nc623.
     */
    public static int getEma4Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ema4", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_ema4", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623));
    }

    /**
     * ema slot 5, defaulting to nc624.
     */
    public static int getEma5Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ema5", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc624));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_ema5", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc624));
    }

    /**
     * ema slot 6, defaulting to nc625.
     */
    public static int getEma6Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ema6", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc625));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_ema6", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc625));
    }

    /**
     * First of the six vol getters. Its AppSettings default is nc620, matching the copy step for
     * color_key_vol1.
     */
    public static int getVol1Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_vol1",
                    ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_vol1", Color.RED);
    }

    /**
     * vol slot 2, defaulting to nc621 on both paths.
     */
    public static int getVol2Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_vol2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_vol2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
    }

    /**
     * vol slot 3, defaulting to nc622.
     */
    public static int getVol3Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_vol3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_vol3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622));
    }

    /**
     * vol slot 4, defaulting to nc623.
     */
    public static int getVol4Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_vol4", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_vol4", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623));
    }

    /**
     * vol slot 5, defaulting to nc624.
     */
    public static int getVol5Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_vol5", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc624));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_vol5", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc624));
    }

    /**
     * vol slot 6, defaulting to nc625.
     */
    public static int getVol6Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_vol6", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc625));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_vol6", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc625));
    }

    /**
     * Reads any key, choosing the default by position through getDefaultColorForIndex. For
     * example, itemIndex 3 gives nc622, while itemIndex 0 or 7 gives opaque black. getColorGroup
     * calls it with 1-based slot numbers.
     */
    public static int getColorByKey(String key, int itemIndex) {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt(key, getDefaultColorForIndex(itemIndex));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary(key, getDefaultColorForIndex(itemIndex));
    }

    /**
     * Same store choice as getColorByKey, but the caller passes the default int directly, so this
     * method does no theme lookup of its own.
     */
    public static int getColorByKeyValue(String key, int initVal) {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt(key, initVal);
        }
        return ChartIndicatorPrefs.getInstance().getPrimary(key, initVal);
    }

    /**
     * Maps positions 1 to 6 to nc620 through nc625. Any other index, including 0 and negatives,
     * keeps the initial -0x1000000, which as an ARGB int is 0xFF000000, fully opaque black.
     */
    private static int getDefaultColorForIndex(int index) {
        int res = -0x1000000;
        switch (index) {
            case 6:
                res = ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc625);
                break;
            case 5:
                res = ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc624);
                break;
            case 4:
                res = ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623);
                break;
            case 3:
                res = ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622);
                break;
            case 2:
                res = ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621);
                break;
            case 1:
                res = ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620);
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * Builds one color per group slot, using caller-given defaults. The number of varargs must
     * equal colorCount; for SAR that is exactly two ints. Otherwise it logs the group's key
     * pattern and returns null, so callers must check for null. A null array passed explicitly
     * takes the same path.
     */
    public static int[] getColorGroupWithDefaults(ColorGroup colorGroup, int... defaultColor) {
        if (defaultColor == null || defaultColor.length != colorGroup.colorCount) {
            LogHelper.logError("ColorUtil", "getSpecialColorArrByKey err:" + colorGroup.saveKeyName);
            return null;
        }
        int[] colorArr = new int[colorGroup.colorCount];
        // The loop runs from 1 because keys are numbered from 1. Slot i reads key
        // buildKeyName(pattern, i) with defaultColor[i-1] and stores the result in colorArr[i-1].
        // For PIVOT_POINT, i = 5 reads color_key_pp5 into colorArr[4].
        for (int i = 1; i <= colorGroup.colorCount; i++) {
            colorArr[i - 1] = getColorByKeyValue(buildKeyName(colorGroup.saveKeyName, i), defaultColor[i - 1]);
        }
        return colorArr;
    }

    /**
     * Uses the same numbering, but defaults come from position: PIVOT_POINT slots 1 to 5 default
     * to nc620 through nc624, and SAR slots 1 and 2 to nc620 and nc621. It never returns null. A
     * group with a colorCount above 6 would get black defaults for its extra slots.
     */
    public static int[] getColorGroup(ColorGroup colorGroup) {
        int[] colorArr = new int[colorGroup.colorCount];
        for (int i = 1; i <= colorGroup.colorCount; i++) {
            colorArr[i - 1] = getColorByKey(buildKeyName(colorGroup.saveKeyName, i), i);
        }
        return colorArr;
    }

    /**
     * Substitutes itemIndex into the pattern's %s; for example, ("color_key_sar%s", 2) gives
     * "color_key_sar2". A pattern with no specifier comes back unchanged, because String.format
     * ignores extra arguments. A specifier that cannot take an Integer throws an
     * IllegalFormatException.
     */
    public static String buildKeyName(String keyName, int itemIndex) {
        return String.format(keyName, Integer.valueOf(itemIndex));
    }

    /**
     * smi slot 1, defaulting to nc620.
     */
    public static int getSmi1Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_smi1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_smi1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
    }

    /**
     * smi slot 2, defaulting to nc621.
     */
    public static int getSmi2Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_smi2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_smi2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
    }

    /**
     * Defaults to nc620.
     */
    public static int getPpoColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ppo", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_ppo", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
    }

    /**
     * vi slot 1, defaulting to nc620.
     */
    public static int getVi1Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_vi1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_vi1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
    }

    /**
     * vi slot 2, defaulting to nc621.
     */
    public static int getVi2Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_vi2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_vi2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
    }

    /**
     * Defaults to nc622.
     */
    public static int getSuperTrendColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_super_trend", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_super_trend", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc622));
    }

    /**
     * Reads the key spelled color_ket_wwv, the same spelling initDefaultColors copies. Renaming it
     * here alone would split the read from the copied value.
     */
    public static int getKetWwvColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_ket_wwv", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_ket_wwv", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc623));
    }

    /**
     * Key color_momentum_wwv has no color_key_ prefix; it defaults to nc624.
     */
    public static int getMomentumWwvColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_momentum_wwv", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc624));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_momentum_wwv", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc624));
    }

    /**
     * Defaults to nc401, outside the nc62x range; the key has no color_key_ prefix.
     */
    public static int getAlligatorJawColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_alligator_jaw", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc401));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_alligator_jaw", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc401));
    }

    /**
     * Defaults to nc603.
     */
    public static int getAlligatorLipsColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_alligator_lips", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc603));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_alligator_lips", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc603));
    }

    /**
     * Defaults to nc607.
     */
    public static int getAlligatorTeethColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_alligator_teeth", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc607));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_alligator_teeth", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc607));
    }
    /**
     * Defaults to nc620.
     */
    public static int getBbwColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_bbw", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_bbw", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
    }
    /**
     * Defaults to nc620, the same as getBbwColor.
     */
    public static int getEwoColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ewo", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_ewo", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
    }
    /**
     * K line of the slow_stoch pair, defaulting to nc620.
     */
    public static int getSlowStochKColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_slow_stoch_k", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_slow_stoch_k", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
    }
    /**
     * D line of the slow_stoch pair, defaulting to nc621.
     */
    public static int getSlowStochDColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_slow_stoch_d", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_slow_stoch_d", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
    }
    /**
     * K line of the stochastic pair, with the same nc620 default as the slow_stoch K line.
     */
    public static int getStochasticKColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_stochastic_k", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_stochastic_k", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
    }
    /**
     * D line of the stochastic pair, defaulting to nc621.
     */
    public static int getStochasticDColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_stochastic_d", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_stochastic_d", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
    }

    /**
     * Middle envelope line, defaulting to nc620.
     */
    public static int getEnvelopeBaseColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_envelope_base", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_envelope_base", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
    }

    /**
     * Upper band, defaulting to nc621, the same default as the lower band.
     */
    public static int getEnvelopeUpColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_envelope_up", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_envelope_up", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
    }
    /**
     * Lower band. It shares nc621 with the upper band, so the two bands only differ once distinct
     * values are stored.
     */
    public static int getEnvelopeLowColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_envelope_low", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_envelope_low", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
    }
    /**
     * Base fib level, the only fib key defaulting to nc620.
     */
    public static int getFibLevelBaseColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_fib_level_base", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_fib_level_base", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
    }
    /**
     * fib level 1, defaulting to nc621 like every non-base level.
     */
    public static int getFibLevel1Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_fib_level_1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_fib_level_1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
    }
    /**
     * fib level 2, defaulting to nc621.
     */
    public static int getFibLevel2Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_fib_level_2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_fib_level_2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
    }
    /**
     * fib level 3, defaulting to nc621.
     */
    public static int getFibLevel3Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_fib_level_3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_fib_level_3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
    }

    /**
     * Negative-side level n1, defaulting to nc621.
     */
    public static int getFibLevelN1Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_fib_level_n1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_fib_level_n1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
    }

    /**
     * Level n2, defaulting to nc621.
     */
    public static int getFibLevelN2Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_fib_level_n2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_fib_level_n2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
    }

    /**
     * Level n3, defaulting to nc621.
     */
    public static int getFibLevelN3Color() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_fib_level_n3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_fib_level_n3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
    }
    /**
     * Defaults to nc620.
     */
    public static int getStdvColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_stdv", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_stdv", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc620));
    }

    /**
     * Defaults to nc621. This is the last key initDefaultColors copies.
     */
    public static int getAoColor() {
        if(!colorsLoaded) {
            return com.talvidor.networkapi.logging.AppSettings.getInstance().getInt("color_key_ao", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
        }
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_ao", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc621));
    }

    /**
     * The six TTM getters read ChartIndicatorPrefs only, with no colorsLoaded branch, and default
     * to us_2xx attributes. This one uses us_207, and its key is written as color_key_TTM_1 in
     * uppercase.
     */
    public static int getTtm1Color() {
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_TTM_1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.us_207));
    }
    /**
     * Defaults to us_202, the same attribute as TTM slot 5.
     */
    public static int getTtm2Color() {
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_TTM_2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.us_202));
    }
    /**
     * Defaults to us_204, the same attribute as TTM slot 6.
     */
    public static int getTtm3Color() {
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_TTM_3", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.us_204));
    }
    /**
     * Defaults to us_205.
     */
    public static int getTtm4Color() {
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_TTM_4", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.us_205));
    }
    /**
     * Repeats slot 2's us_202 default under key color_key_TTM_5.
     */
    public static int getTtm5Color() {
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_TTM_5", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.us_202));
    }
    /**
     * Repeats slot 3's us_204 default under key color_key_TTM_6.
     */
    public static int getTtm6Color() {
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_TTM_6", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.us_204));
    }
    /**
     * Single-store read with a us_202 default. color_key_rvol is never copied from AppSettings.
     */
    public static int getRvolColor() {
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_rvol", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.us_202));
    }

    /**
     * Single-store read with us_202, the same default as getRvolColor.
     */
    public static int getRelativeRvol1Color() {
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_relative_rvol_1", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.us_202));
    }

    /**
     * Single-store read with us_204.
     */
    public static int getRelativeRvol2Color() {
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_relative_rvol_2", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.us_204));
    }

    /**
     * Single-store read of color_key_vp with a us_202 default.
     */
    public static int getVpColor() {
        return ChartIndicatorPrefs.getInstance().getPrimary("color_key_vp", ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.us_202));
    }

    /******
     * Multi color key
     ******/
    public enum ColorGroup {
        /**
         * 枢轴点
         */
        PIVOT_POINT("color_key_pp%s", 5) {
            // Delegates the name to PivotPointUtils.getItemName and passes itemIndex through
            // unchanged, so the caller's numbering must match what that utility accepts.
            @Override
            public String getConfigItemName(int itemIndex) {
                return PivotPointUtils.getItemName(itemIndex);
            }
        },

        /**
         * Two-color group whose keys become color_key_sar1 and color_key_sar2 through
         * buildKeyName.
         */
        SAR("color_key_sar%s", 2) {
            // Only indices 0 and 1 have names; any other index gives the empty string. These
            // indices start at 0, while getColorGroup and getColorGroupWithDefaults number keys
            // from 1.
            @Override
            public String getConfigItemName(int itemIndex) {
                if (itemIndex == 0) {
                    // Index 0 resolves the Stock_Chart_Indct_1111 string from the commonmodule
                    // resources at call time.
                    return BaseApplication.getFormattedString(com.talvidor.commonmodule.R.string.Stock_Chart_Indct_1111);
                }
                if (itemIndex == 1) {
                    // Index 1 resolves Chart_Explnt_Pct_1008 in the same way.
                    return BaseApplication.getFormattedString(com.talvidor.commonmodule.R.string.Chart_Explnt_Pct_1008);
                }
                return "";
            }
        };



        /**
         * Number of numbered keys in the group. Both array helpers size their result from it, and
         * getColorGroupWithDefaults requires exactly this many defaults.
         */
        public final int colorCount;
        /**
         * Format pattern with a single %s that buildKeyName fills with the 1-based slot number.
         */
        public final String saveKeyName;

        /**
         * Each constant fixes its pattern and count here; PIVOT_POINT uses five slots and SAR two.
         */
        ColorGroup(String saveKeyName, int colorCount) {
            this.saveKeyName = saveKeyName;
            this.colorCount = colorCount;
        }

        /**
         * Every constant overrides this in its own body, so a new constant must supply one before
         * it compiles.
         */
        public abstract String getConfigItemName(int itemIndex);
    }
}
