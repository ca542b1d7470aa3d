/*
 * Resolves the color of each chart indicator line by looking up a fixed string key in the
 * ChartIndicatorPrefs singleton. Each getter makes one static call to getSecondary with its own
 * key and the same second argument, 1. getColorByKey runs the same lookup for a key chosen at run
 * time. No field holds a color, so every call goes back through getInstance() and returns whatever
 * the preferences hold at that moment. Calls can be made in any order and need no setup.
 */
package com.talvidor.commonmodule.ticker.chart.common.color;

/**
 * The class has no fields and only static methods, so nothing needs to be constructed or
 * initialized before any getter is called.
 */
public class ChartColors {
    /*============================
       线颜色
      ============================*/
    public static int getAvgUsColor() {
        // The key string is the only link between this getter and its stored color. Changing it
        // makes the getter read a different preference entry, so it must match the key used
        // wherever that color is saved.
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_avg_us", 1);
    }

    public static int getAvgPro1Color() {
        // The pro1, pro2 and pro3 getters differ only in the numeric suffix of the key, so they
        // resolve to three independent entries.
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_avg_pro1", 1);
    }

    public static int getAvgPro2Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_avg_pro2", 1);
    }

    public static int getAvgPro3Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_avg_pro3", 1);
    }

    public static int getAdxColor() {
        // Indicators drawn with one color, such as ADX and ATR, have a single key. Indicators with
        // several lines get one numbered key per line.
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_adx", 1);
    }

    public static int getAtrColor() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_atr", 1);
    }


    /**
     * Aroon uses two separate entries, aroon1 and aroon2. A caller that colors both lines must
     * call both getters.
     */
    public static int getAroon1Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_aroon1", 1);
    }

    public static int getAroon2Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_aroon2", 1);
    }

    /**
     * The boll getters read boll1, boll2 and boll3. The suffix is the only difference between the
     * three lookups.
     */
    public static int getBoll1Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_boll1", 1);
    }

    public static int getBoll2Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_boll2", 1);
    }

    public static int getBoll3Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_boll3", 1);
    }

    /**
     * dma1 and dma2 are separate entries, so changing one leaves the other color unchanged.
     */
    public static int getDma1Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_dma1", 1);
    }

    public static int getDma2Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_dma2", 1);
    }

    public static int getCcColor() {
        // Reads color_key_cc, which is a different key from color_key_cci used by the two getters
        // below.
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_cc", 1);
    }

    public static int getCciColor() {
        // Reads color_key_cci, the same entry that getCciColor2 reads.
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_cci", 1);
    }


    public static int getCciColor2() {
        // Passes the identical key and argument as getCciColor, so for the same preference state
        // both methods return the same value.
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_cci", 1);
    }

    /**
     * The DMI colors come from three numbered keys, dmi1 to dmi3, each looked up on its own.
     */
    public static int getDmi1Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_dmi1", 1);
    }

    public static int getDmi2Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_dmi2", 1);
    }

    public static int getDmi3Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_dmi3", 1);
    }

    /**
     * fsto1 and fsto2 follow the same numbered-key pattern, with one entry per line.
     */
    public static int getFsto1Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_fsto1", 1);
    }

    public static int getFsto2Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_fsto2", 1);
    }

    public static int getDpoColor() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_dpo", 1);
    }

    /**
     * kc1, kc2 and kc3 are three independent lookups. The same holds for kdj1 to kdj3 and dc1 to
     * dc3 below.
     */
    public static int getKc1Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_kc1", 1);
    }

    public static int getKc2Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_kc2", 1);
    }

    public static int getKc3Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_kc3", 1);
    }

    public static int getKdj1Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_kdj1", 1);
    }

    public static int getKdj2Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_kdj2", 1);
    }

    public static int getKdj3Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_kdj3", 1);
    }

    public static int getDc1Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_dc1", 1);
    }

    public static int getDc2Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_dc2", 1);
    }

    public static int getDc3Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_dc3", 1);
    }

    /**
     * The MACD colors come from three numbered keys, macd1 to macd3. No getter here reads a shared
     * MACD key.
     */
    public static int getMacd1Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_macd1", 1);
    }

    public static int getMacd2Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_macd2", 1);
    }

    public static int getMacd3Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_macd3", 1);
    }

    /**
     * The RSI colors come from rsi1, rsi2 and rsi3. Each is read separately on every call.
     */
    public static int getRsi1Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_rsi1", 1);
    }

    public static int getRsi2Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_rsi2", 1);
    }

    public static int getRsi3Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_rsi3", 1);
    }

    /**
     * percent_boll is a separate key from boll1 to boll3, so this color does not follow those
     * entries.
     */
    public static int getPercentBollColor() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_percent_boll", 1);
    }

    /**
     * TSI, ROC and KST each use two numbered keys, suffixed 1 and 2, one per line.
     */
    public static int getTsi1Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_tsi1", 1);
    }

    public static int getTsi2Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_tsi2", 1);
    }

    public static int getRoc1Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_roc1", 1);
    }

    public static int getRoc2Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_roc2", 1);
    }

    public static int getKst1Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_kst1", 1);
    }

    public static int getKst2Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_kst2", 1);
    }

    /**
     * OBV and MFI each have a single key and a single getter.
     */
    public static int getObvColor() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_obv", 1);
    }

    public static int getMfiColor() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_mfi", 1);
    }

    /**
     * The stochastic RSI keys end in the letters k and d rather than numbers. getStochRsiDColor
     * reads the d entry.
     */
    public static int getStochRsiKColor() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_stoch_rsi_k", 1);
    }

    public static int getStochRsiDColor() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_stoch_rsi_d", 1);
    }

    /**
     * ADL, Chaikin oscillator and net volume each read one key whose words are joined by
     * underscores.
     */
    public static int getAdlColor() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_adl", 1);
    }

    public static int getChaikinOscillatorColor() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_chaikin_oscillator", 1);
    }

    public static int getNetVolumeColor() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_net_volume", 1);
    }


    /**
     * The ic group spans five entries, ic1 to ic5, each returned by its own getter.
     */
    public static int getIc1Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_ic1", 1);
    }

    public static int getIc2Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_ic2", 1);
    }

    public static int getIc3Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_ic3", 1);
    }

    public static int getIc4Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_ic4", 1);
    }

    public static int getIc5Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_ic5", 1);
    }

    /**
     * The ma group spans six entries, ma1 to ma6. The ema getters below use their own ema1 to ema6
     * keys, so getMa1Color and getEma1Color never read the same entry.
     */
    public static int getMa1Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_ma1", 1);
    }

    public static int getMa2Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_ma2", 1);
    }

    public static int getMa3Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_ma3", 1);
    }

    public static int getMa4Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_ma4", 1);
    }

    public static int getMa5Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_ma5", 1);
    }

    public static int getMa6Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_ma6", 1);
    }

    /**
     * ema1 to ema6 mirror the ma numbering but are stored apart from it.
     */
    public static int getEma1Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_ema1", 1);
    }

    public static int getEma2Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_ema2", 1);
    }

    public static int getEma3Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_ema3", 1);
    }

    public static int getEma4Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_ema4", 1);
    }

    public static int getEma5Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_ema5", 1);
    }

    public static int getEma6Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_ema6", 1);
    }

    /**
     * vol1 to vol6 form a third six-entry group, independent of the ma and ema groups.
     */
    public static int getVol1Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_vol1", 1);
    }

    public static int getVol2Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_vol2", 1);
    }

    public static int getVol3Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_vol3", 1);
    }

    public static int getVol4Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_vol4", 1);
    }

    public static int getVol5Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_vol5", 1);
    }

    public static int getVol6Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_vol6", 1);
    }

    /**
     * smi1 and smi2 are two separate lookups.
     */
    public static int getSmi1Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_smi1", 1);
    }

    public static int getSmi2Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_smi2", 1);
    }

    /**
     * PPO has one key and one getter.
     */
    public static int getPpoColor() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_ppo", 1);
    }

    /**
     * vi1 and vi2 are two separate lookups.
     */
    public static int getVi1Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_vi1", 1);
    }

    public static int getVi2Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_vi2", 1);
    }

    /**
     * The super trend color comes from a single key, color_key_super_trend.
     */
    public static int getSuperTrendColor() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_super_trend", 1);
    }

    public static int getWwvColor() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_ket_wwv", 1);
    }


    public static int getMomentumWwvColor() {
        // This key, color_momentum_wwv, uses the color_ prefix without key. The lookup takes the
        // string exactly as written.
        return ChartIndicatorPrefs.getInstance().getSecondary("color_momentum_wwv", 1);
    }

    public static int getAlligatorJawColor() {
        // The three alligator keys, jaw, lips and teeth, use a color_alligator_ prefix instead of
        // color_key_. Each string is passed through unchanged.
        return ChartIndicatorPrefs.getInstance().getSecondary("color_alligator_jaw", 1);
    }

    public static int getAlligatorLipsColor() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_alligator_lips", 1);
    }

    public static int getAlligatorTeethColor() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_alligator_teeth", 1);
    }

    /**
     * BBW and EWO each read a single key.
     */
    public static int getBbwColor() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_bbw", 1);
    }

    public static int getEwoColor() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_ewo", 1);
    }

    public static int getSlowStochKColor() {
        // The slow_stoch keys are distinct from the stochastic keys below, so the slow and plain
        // stochastic K and D colors are stored apart.
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_slow_stoch_k", 1);
    }

    public static int getSlowStochDColor() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_slow_stoch_d", 1);
    }

    public static int getStochasticKColor() {
        // stochastic_k and stochastic_d are the plain stochastic entries, separate from both the
        // slow and the RSI variants.
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_stochastic_k", 1);
    }

    public static int getStochasticDColor() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_stochastic_d", 1);
    }

    public static int getEnvelopeBaseColor() {
        // The envelope colors come from three keys, suffixed base, up and low.
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_envelope_base", 1);
    }

    public static int getEnvelopeUpColor() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_envelope_up", 1);
    }

    public static int getEnvelopeLowColor() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_envelope_low", 1);
    }

    public static int getFibLevelBaseColor() {
        // The Fibonacci level colors span seven keys: a base, levels 1 to 3, and n1 to n3. For
        // example, fib_level_1 and fib_level_n1 are different entries.
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_fib_level_base", 1);
    }

    public static int getFibLevel1Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_fib_level_1", 1);
    }

    public static int getFibLevel2Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_fib_level_2", 1);
    }

    public static int getFibLevel3Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_fib_level_3", 1);
    }

    public static int getFibLevelN1Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_fib_level_n1", 1);
    }

    public static int getFibLevelN2Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_fib_level_n2", 1);
    }

    public static int getFibLevelN3Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_fib_level_n3", 1);
    }

    public static int getStdvColor() {
        // STDV and AO each have one key.
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_stdv", 1);
    }

    public static int getAoColor() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_ao", 1);
    }

    public static int getTtm1Color() {
        // The TTM keys end in an uppercase TTM and a number, from 1 to 6. They are read exactly as
        // spelled, uppercase included.
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_TTM_1", 1);
    }

    public static int getTtm2Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_TTM_2", 1);
    }

    public static int getTtm3Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_TTM_3", 1);
    }

    public static int getTtm4Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_TTM_4", 1);
    }

    public static int getTtm5Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_TTM_5", 1);
    }

    public static int getTtm6Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_TTM_6", 1);
    }

    public static int getRvolColor() {
        // rvol has its own key, apart from relative_rvol_1 and relative_rvol_2 below.
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_rvol", 1);
    }

    public static int getRelativeRvol1Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_relative_rvol_1", 1);
    }

    public static int getRelativeRvol2Color() {
        return ChartIndicatorPrefs.getInstance().getSecondary("color_key_relative_rvol_2", 1);
    }

    public static int getColorByKey(String key) {
        // Runs the same lookup for any key, without checking the key. For example,
        // getColorByKey("color_key_ma1") makes the same call as getMa1Color().
        return ChartIndicatorPrefs.getInstance().getSecondary(key, 1);
    }
}
