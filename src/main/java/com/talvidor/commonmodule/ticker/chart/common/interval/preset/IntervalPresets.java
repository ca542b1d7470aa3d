/*
 * Supplies fixed, ordered lists of IntervalType constants for interval pickers, grouped into
 * seconds, minutes, hours and years, plus whole preset lists chosen by two flags. Each call builds
 * a new array, so a caller may reorder or change its copy without affecting later calls. In
 * presetIntervals the crypto flag puts the four second intervals in front, and the dynamic flag
 * drops Daily through Quarter but keeps Yearly.
 */
package com.talvidor.commonmodule.ticker.chart.common.interval.preset;

import com.talvidor.commonmodule.ticker.chart.common.interval.preset.ChartInterval.IntervalType;

public class IntervalPresets {

    public static IntervalType[] secondIntervals() {
        return new IntervalType[]{
                IntervalType.Second,
                IntervalType.Second5,
                IntervalType.Second15,
                IntervalType.Second30
        };
    }

    public static IntervalType[] minuteIntervals() {
        return new IntervalType[]{
                IntervalType.Minute,
                IntervalType.Minute2,
                IntervalType.Minute3,
                IntervalType.Minute5,
                IntervalType.Minute10,
                IntervalType.Minute15,
                IntervalType.Minute20,
                IntervalType.Minute30
        };
    }

    /**
     * A caller must not assume three entries: for crypto the array holds Minute60 alone.
     */
    public static IntervalType[] hourIntervals(boolean isCrypto) {
        if (isCrypto) {
            return new IntervalType[]{
                    IntervalType.Minute60,
            };
        } else {
            return new IntervalType[]{
                    IntervalType.Minute60,
                    IntervalType.Minute120,
                    IntervalType.Minute240
            };
        }
    }

    /**
     * Holds Yearly alone, the same single entry that the dynamic presets keep from the
     * daily-and-longer group.
     */
    public static IntervalType[] yearlyIntervals() {
        return new IntervalType[]{
                IntervalType.Yearly
        };
    }


    /**
     * There are four possible lists: crypto and dynamic gives 16 entries, crypto alone gives 20,
     * dynamic alone gives 12, and neither gives 16. The 20-entry crypto list runs in
     * ChartIntervalUtil's index order, so position 12 is Minute60 and intervalIndexToName(12) is
     * "oneHour". The 16-entry non-crypto list follows the offset order, where position 8 is
     * Minute60 and intervalIndexToNameOffset(8) is "oneHour".
     */
    public static IntervalType[] presetIntervals(boolean isCrypto, boolean isDynamic) {
        if (isCrypto) {
            // The dynamic lists agree with those orders only up to Minute240. Yearly follows
            // directly after it, at position 15 here and 11 in the non-crypto dynamic list, where
            // the name order has oneDay instead.
            if (isDynamic) {
                return new IntervalType[]{
                        //秒级
                        IntervalType.Second,
                        IntervalType.Second5,
                        IntervalType.Second15,
                        IntervalType.Second30,
                        //分钟
                        IntervalType.Minute,
                        IntervalType.Minute2,
                        IntervalType.Minute3,
                        IntervalType.Minute5,
                        IntervalType.Minute10,
                        IntervalType.Minute15,
                        IntervalType.Minute20,
                        IntervalType.Minute30,
                        //小时
                        IntervalType.Minute60,
                        IntervalType.Minute120,
                        IntervalType.Minute240,
                        //年
                        IntervalType.Yearly,

                };
            } else {

                // Crypto without the dynamic flag is the only list that contains all 20 named
                // intervals.
                return new IntervalType[]{
                        //秒级
                        IntervalType.Second,
                        IntervalType.Second5,
                        IntervalType.Second15,
                        IntervalType.Second30,

                        //分钟
                        IntervalType.Minute,
                        IntervalType.Minute2,
                        IntervalType.Minute3,
                        IntervalType.Minute5,
                        IntervalType.Minute10,
                        IntervalType.Minute15,
                        IntervalType.Minute20,
                        IntervalType.Minute30,
                        //小时
                        IntervalType.Minute60,
                        IntervalType.Minute120,
                        IntervalType.Minute240,
                        //天、周、月、季、年
                        IntervalType.Daily,
                        IntervalType.Weekly,
                        IntervalType.Monthly,
                        IntervalType.Quarter,
                        IntervalType.Yearly,

                };
            }
        } else {
            // Without the crypto flag no second intervals appear, so these lists start at Minute,
            // which is index 0 in the offset order.
            if (isDynamic) {
                return new IntervalType[]{
                        //分钟
                        IntervalType.Minute,
                        IntervalType.Minute2,
                        IntervalType.Minute3,
                        IntervalType.Minute5,
                        IntervalType.Minute10,
                        IntervalType.Minute15,
                        IntervalType.Minute20,
                        IntervalType.Minute30,
                        //小时
                        IntervalType.Minute60,
                        IntervalType.Minute120,
                        IntervalType.Minute240,
                        //年
                        IntervalType.Yearly,

                };
            } else {
                return new IntervalType[]{
                        //分钟
                        IntervalType.Minute,
                        IntervalType.Minute2,
                        IntervalType.Minute3,
                        IntervalType.Minute5,
                        IntervalType.Minute10,
                        IntervalType.Minute15,
                        IntervalType.Minute20,
                        IntervalType.Minute30,
                        //小时
                        IntervalType.Minute60,
                        IntervalType.Minute120,
                        IntervalType.Minute240,
                        //天、周、月、季、年
                        IntervalType.Daily,
                        IntervalType.Weekly,
                        IntervalType.Monthly,
                        IntervalType.Quarter,
                        IntervalType.Yearly,

                };
            }
        }
    }


}
