/*
 * Classifies integer chart period codes into overlapping sets and maps codes to short text keys.
 * Each predicate is either a linear scan over one of the static arrays or a direct comparison
 * chain, so the arrays matter only as membership sets and the order inside them is irrelevant. The
 * codes fall into 101 to 104, the 200 group, the 301 group and the 311 group, with group300 being
 * the last two together. Unknown codes fail every check and get an empty string from the label
 * methods, except isUngrouped, which returns true for them.
 */
package com.talvidor.financechats.common;

/**
 * 图表周期类型工具类
 *
 * 提供各种周期分组的判断方法以及周期类型到文本标识的转换
 */
public class PeriodTypeUtils {

    /**
     * Membership set read by isUngrouped and isGroup600.
     */
    private static final int[] group600 = {601, 602, 603, 604};
    /**
     * Holds 101 and 102 only, so isPeriodBasic rejects 103 and 104 even though other predicates
     * group them with 101.
     */
    private static final int[] group100 = {101, 102};
    private static final int[] group200 = {201, 202, 203, 204, 205, 206, 207};
    /**
     * Exactly the 11 codes of group311 plus the 5 of group301; changing either smaller array
     * without this one makes isMinuteSpecial disagree with isIntradayPeriod and isGroup301.
     */
    private static final int[] group300 = {311, 318, 319, 312, 320, 321, 313, 314, 315, 316, 317, 301, 302, 303,
        305, 304};
    /**
     * Includes 318 to 321 as well as 311 to 317, so every predicate built on isIntradayPeriod
     * accepts all of them.
     */
    private static final int[] group311 = {311, 318, 319, 312, 320, 321, 313, 314, 315, 316, 317};
    private static final int[] group301 = {301, 302, 303, 305, 304};
    private static final int[] group400 = {401, 402, 403, 404, 405, 406};

    /**
     * 判断是否为未分组类型周期
     *
     * @param period 周期类型码
     * @return 如果不是200、301或600分组类型返回true，否则返回false
     */
    public static boolean isUngrouped(int period) {
        // Three separate scans, and any hit returns false; codes outside the 200, 301 and 600
        // groups, including 101 to 104, the minute codes and unknown values such as 0, fall
        // through to true. For example 311 gives true and 302 gives false.
        for (int i : group200) {
            if (i == period) {
                return false;
            }
        }

        for (int i : group301) {
            if (i == period) {
                return false;
            }
        }

        for (int i : group600) {
            if (i == period) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否为基础周期（100分组）
     *
     * @param period 周期类型码
     * @return 如果属于100分组类型返回true，否则返回false
     */
    public static boolean isPeriodBasic(int period) {
        // Example: 101 returns true, 103 returns false.
        for (int i : group100) {
            if (i == period) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为600分组类型
     *
     * @param period 周期类型码
     * @return 如果属于600分组类型返回true，否则返回false
     */
    public static boolean isGroup600(int period) {
        for (int i : group600) {
            if (i == period) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为isTypeOne或isTypeTwo类型的周期
     *
     * @param period 周期类型码
     * @return 如果是101/102/103/104返回true，否则返回false
     */
    public static boolean isTypeOneOrTwo(int period) {
        // Accepts 101, 102, 103 and 104, the same set as isTypeOneToFour and isTimeSharing.
        return isTypeOne(period) || isTypeTwo(period);
    }

    /**
     * 判断是否为300分组类型
     *
     * @param period 周期类型码
     * @return 如果属于300分组类型返回true，否则返回false
     */
    public static boolean isMinuteSpecial(int period) {
        // Scans the combined array, so codes such as 301, 302 and 303 count here along with the
        // 311 group.
        for (int i : group300) {
            if (i == period) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断是否为日内周期
     *
     * @param period 周期类型码
     * @return 如果属于311分组类型返回true，否则返回false
     *
     * @apiNote 日内周期包括1、2、3、5、10、15、30、60、120、240分钟等
     */
    public static boolean isIntradayPeriod(int period) {
        for (int i : group311) {
            if (i == period) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断是否为特殊周期
     *
     * @param period 周期类型码
     * @return 如果是isTypeOne类型、301或102返回true，否则返回false
     */
    public static boolean isSpecialPeriod(int period) {
        // Covers 101, 103, 104, 301 and 102, that is the four codes 101 to 104 plus 301.
        return isTypeOne(period) || period == 301 || period == 102;
    }

    /**
     * 判断是否为200分组类型
     *
     * @param period 周期类型码
     * @return 如果属于200分组类型返回true，否则返回false
     */
    public static boolean isGroup200(int period) {
        for (int i : group200) {
            if (i == period) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断是否为301分组类型
     *
     * @param period 周期类型码
     * @return 如果属于301分组类型返回true，否则返回false
     */
    public static boolean isGroup301(int period) {
        for (int i : group301) {
            if (i == period) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断是否为长期周期
     *
     * @param period 周期类型码
     * @return 如果是月/年周期或周/半年周期则为true
     */
    public static boolean isLongPeriod(int period) {
        // True for 201 to 206, 301 and 302; 207 and 303 to 305 are not included.
        return isMonthOrYearPeriod(period) || isWeekOrHalfYear(period);
    }

    /**
     * 判断是否为小周期
     *
     * @param period 周期类型码
     * @return 如果是103或104则为true，否则为false
     */
    public static boolean isSmallPeriod(int period) {
        // Subset of isTypeOne with 101 left out.
        return period == 103 || period == 104;
    }

    /**
     * 判断是否为101/103/104类型
     *
     * @param period 周期类型码
     * @return 如果是101/103/104类型返回true，否则返回false
     */
    public static boolean isTypeOne(int period) {
        return period == 101 || period == 104 || period == 103;
    }

    /**
     * 判断是否为102类型
     *
     * @param period 周期类型码
     * @return 如果是102类型返回true，否则返回false
     */
    public static boolean isTypeTwo(int period) {
        return period == 102;
    }

    /**
     * 判断是否为扩展周期
     *
     * @param period 周期类型码
     * @return 如果是201/202/203/204则为true，否则为false
     */
    public static boolean isExtendedPeriod(int period) {
        return period == 201 || period == 202 || period == 203 || period == 204;
    }

    /**
     * 判断是否为月/年周期
     *
     * @param period 周期类型码
     * @return 如果是301、201、202、203、204或205则返回true，否则返回false
     */
    public static boolean isMonthOrYearPeriod(int period) {
        // The set is 301 and 201 to 205; 303 and 304 are not included.
        return period == 301 || period == 201 || period == 202 || period == 203 || period == 204 || period == 205;
    }

    /**
     * 判断是否为周或半年周期
     *
     * @param period 周期类型码
     * @return 如果是302或206则返回true，否则返回false
     */
    public static boolean isWeekOrHalfYear(int period) {
        return period == 302 || period == 206;
    }

    /**
     * 获取周期类型对应的文本标签
     * @param period 周期类型码
     * @return 周期类型的文本标识符，未知类型返回空字符串
     */
    public static String getPeriodLabel(int period) {
        // Nested switches each handle one code range; a code unmatched in one falls into the next
        // switch through default until the innermost returns an empty string. Example: 202 misses
        // the first switch, then returns m3 in the second.
        switch (period) {
            case 101:
            case 103:
            case 104:
                return "m1";
            case 102:
                return "m5";
            default:
                switch (period) {
                    case 201:
                        // Same key as 101, so this label alone does not tell 201 apart from 101,
                        // 103 or 104.
                        return "m1";
                    case 202:
                        return "m3";
                    case 203:
                        return "m6";
                    case 204:
                        return "y0";
                    case 205:
                        return "y1";
                    case 206:
                        return "y5";
                    case 207:
                        return "all";
                    default:
                        switch (period) {
                            case 301:
                                return "d";
                            case 302:
                                return "w";
                            case 303:
                                return "m";
                            case 304:
                                return "y1";
                            case 305:
                                return "mth3";
                            default:
                                // Only 311 to 317 are mapped; 318 to 321, though they belong to
                                // group311, reach the default and get an empty string.
                                switch (period) {
                                    case 311:
                                        return "m1";
                                    case 312:
                                        return "m5";
                                    case 313:
                                        return "m15";
                                    case 314:
                                        return "m30";
                                    case 315:
                                        return "m60";
                                    case 316:
                                        return "m120";
                                    case 317:
                                        return "m240";
                                    default:
                                        return "";
                                }
                        }
                }
        }
    }

    /**
     * 获取周期类型的短标签
     * @param period 周期类型码
     * @return 周期类型的短文本标识符，未知类型返回空字符串
     */
    public static String getPeriodShortLabel(int period) {
        // Same nesting as getPeriodLabel, but several keys differ for the same code: 201 gives m
        // here and m1 there, 301 gives d1 here and d there.
        switch (period) {
            case 101:
            case 103:
            case 104:
                return "m1";
            case 102:
                return "m5";
            default:
                switch(period) {
                    case 201:
                        return "m";
                    case 202:
                        return "mth3";
                    case 203:
                        return "mth6";
                    case 204:
                    // 204, 205 and 207 all map to y1, as does 304 further down, so the short key
                    // cannot be mapped back to one code.
                    case 205:
                        return "y1";
                    case 206:
                        return "y5";
                    case 207:
                        return "y1";
                    default:
                        switch(period) {
                            case 301:
                                return "d1";
                            case 302:
                                return "w1";
                            case 303:
                                return "mth1";
                            case 304:
                                return "y1";
                            case 305:
                                return "mth3";
                            default:
                                switch(period) {
                                    // 310 is accepted here although it is in none of the group
                                    // arrays; 318, 319 and 320 get keys, while 321 still reaches
                                    // the empty default.
                                    case 310:
                                    case 311:
                                        return "m1";
                                    case 312:
                                        return "m5";
                                    case 313:
                                        return "m15";
                                    case 314:
                                        return "m30";
                                    case 315:
                                        return "m60";
                                    case 316:
                                        return "m120";
                                    case 317:
                                        return "m240";
                                    case 318:
                                        return "m2";
                                    case 319:
                                        return "m3";
                                    case 320:
                                        return "m10";
                                    default:
                                        return "";
                                }
                        }
                }
        }
    }

    /**
     * 判断是否为101-104类型
     *
     * @param period 周期类型码
     * @return 如果是101/102/103/104类型则为true
     */
    public static boolean isTypeOneToFour(int period) {
        // Same result as isTypeOneOrTwo and isTimeSharing for every input.
        return period == 101 || period == 102 || period == 103 || period == 104;
    }


    /**
     * Time-share (intraday line) periods: one day (101, 103, 104) and five days (102).
     */
    public static boolean isTimeSharing(int period) {
        return isTypeOne(period) || isTypeTwo(period);
    }

    /**
     * Day K-line (301).
     */
    public static boolean isDayPeriod(int period) {
        return period == 301;
    }

    /**
     * Week K-line (302).
     */
    public static boolean isWeekPeriod(int period) {
        return period == 302;
    }

    /**
     * Month K-line (303).
     */
    public static boolean isMonthPeriod(int period) {
        return period == 303;
    }

    /**
     * One-day time-share: the whole day (101), pre-market (103) or after-hours (104).
     */
    public static boolean isIntraday(int period) {
        return isTypeOne(period);
    }

    /**
     * Five-day time-share (102).
     */
    public static boolean isMultiDayIntraday(int period) {
        return isTypeTwo(period);
    }

    /**
     * Periods whose last bar moves with every quote push: the time-share and the minute K-lines.
     */
    public static boolean isRealTimePeriod(int period) {
        // True for 101 to 104 and the eleven group311 codes, so 318 to 321 count as well.
        return isTimeSharing(period) || isIntradayPeriod(period);
    }

    /**
     * Periods the user's buy and sell marks are placed on, those whose bar span the trade markers
     * know: the one- and five-day time-share (101, 102), the 1-month, 3-month and 1-year ranges
     * (201, 202, 205), day and week K-lines (301, 302) and the minute K-lines.
     */
    public static boolean isBuySellPeriod(int period) {
        // group311 joins through isIntradayPeriod, so every minute code qualifies; 103, 104, 203,
        // 204, 206, 207 and 303 to 305 do not.
        return period == 101 || period == 102 || period == 201 || period == 202 || period == 205
                || period == 301 || period == 302 || isIntradayPeriod(period);
    }

    /**
     * Periods whose bars come whole with one load, so there is no older page to fetch: the
     * time-share (101 to 104) and the range lines (200 group).
     */
    public static boolean isSupportedCombo(int period) {
        // True for 101 to 104 and 201 to 207.
        return isTypeOneToFour(period) || isGroup200(period);
    }

    /**
     * Periods that technical events are given for: day and week K-lines.
     */
    public static boolean isTcEventPeriod(int period) {
        // Only 301 and 302.
        return isDayPeriod(period) || isWeekPeriod(period);
    }
}
