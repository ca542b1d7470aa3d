/*
 * Maps the string keys and numeric IDs of chart events to EventType constants, each of which
 * carries string resource IDs for a title and a description. fromKey and fromEventId are static
 * lookups that scan allEvents in order and fall back to EventType.EVENT_EMPTY when nothing
 * matches. patternEvents and chartEvents are fixed subsets of the same constants, held as instance
 * fields, so they are reached through the lazily created shared instance from getInstance().
 * getMaPeriodResId separately turns a period key string into a string resource ID, with 0 meaning
 * no match.
 */
package com.talvidor.financechats.common;

import android.text.TextUtils;

import com.talvidor.financechats.R;

/**
 * Holds no mutable state of its own beyond the three arrays, which are built once when the class
 * or the instance is initialised; the static array needs no instance, while the two subsets do.
 */
public class EventRegistry {

    /**
     * Holds 79 entries: every EventType constant except EVENT_EMPTY, in declaration order. It is
     * the only thing fromKey and fromEventId search, so a new constant that is not added here can
     * never be found by either lookup. Because several constants share an eventId, the position of
     * an entry here also decides which of them fromEventId returns.
     */
    public static EventType[] allEvents = new EventType[]{
            EventType.Event_DOUBLE_BOTTOM,
            EventType.Event_DOUBLE_TOP,
            EventType.Event_TRIPLE_BOTTOM,
            EventType.Event_TRIPLE_TOP,
            EventType.Event_HEAD_BOTTOM,
            EventType.Event_HEAD_TOP,
            EventType.Event_TRIANGLE_UP,
            EventType.Event_TRIANGLE_DOWN,
            EventType.Event_CURVE_BOTTOM,
            EventType.Event_CURVE_TOP,
            EventType.Event_BREAK_UP,
            EventType.Event_BREAK_DOWN,
            EventType.Event_SYMMETRY_TRIANGLE_UP,
            EventType.Event_SYMMETRY_TRIANGLE_DOWN,
            EventType.Event_SPEAKER_BOTTOM,
            EventType.Event_SPEAKER_TOP,
            EventType.Event_WEDGE_UP,
            EventType.Event_WEDGE_DOWN,
            EventType.Event_FLAG_UP,
            EventType.Event_FLAG_DOWN,
            EventType.Event_DIAMOND_BOTTOM,
            EventType.Event_DIAMOND_TOP,
            EventType.Event_WEDGE_BOTTOM,
            EventType.Event_WEDGE_TOP,
            EventType.Event_DIAMOND_UP,
            EventType.Event_DIAMOND_DOWN,
            EventType.Event_TRIANGLE_WEDGE_UP,
            EventType.Event_TRIANGLE_WEDGE_DOWN,
            EventType.Event_WPR_TC_UP,
            EventType.Event_MOM_TC_UP,
            EventType.Event_MACD_TC_UP,
            EventType.Event_RSI_TC_UP,
            EventType.Event_BOLLINGER_BANDS_TC_UP,
            EventType.Event_FAST_STOCHASTIC_TC_UP,
            EventType.Event_SLOW_STOCHASTIC_TC_UP,
            EventType.Event_CCI_TC_UP,
            EventType.Event_SHORT_TERM_KST_TC_UP,
            EventType.Event_MIDDLE_TERM_KST_TC_UP,
            EventType.Event_LONG_TERM_KST_TC_UP,
            EventType.Event_1_MA_TC_UP,
            EventType.Event_2_MA_TC_UP,
            EventType.Event_3_MA_TC_UP,
            EventType.Event_CCI_TC_MID,
            EventType.Event_WPR_TC_DOWN,
            EventType.Event_MOM_TC_DOWN,
            EventType.Event_MACD_TC_DOWN,
            EventType.Event_RSI_TC_DOWN,
            EventType.Event_BOLLINGER_BANDS_TC_DOWN,
            EventType.Event_FAST_STOCHASTIC_TC_DOWN,
            EventType.Event_SLOW_STOCHASTIC_TC_DOWN,
            EventType.Event_CCI_TC_DOWN,
            EventType.Event_SHORT_TERM_KST_TC_DOWN,
            EventType.Event_MIDDLE_TERM_KST_TC_DOWN,
            EventType.Event_LONG_TERM_KST_TC_DOWN,
            EventType.Event_1_MA_TC_DOWN,
            EventType.Event_2_MA_TC_DOWN,
            EventType.Event_3_MA_TC_DOWN,
            EventType.Event_TWO_LINE_REVERSE_UP,
            EventType.Event_TWO_LINE_REVERSE_DOWN,
            EventType.Event_KEY_LINE_REVERSE_UP,
            EventType.Event_KEY_LINE_REVERSE_DOWN,
            EventType.Event_ISLAND_BOTTOM,
            EventType.Event_ISLAND_TOP,
            EventType.Event_EXHAUSTION_UP,
            EventType.Event_EXHAUSTION_DOWN,
            EventType.Event_HAMMER_LINE,
            EventType.Event_SHOOTING_STAR,
            EventType.Event_COVERED_UP,
            EventType.Event_COVERED_DOWN,
            EventType.Event_INVERTED_HAMMER_LINE,
            EventType.Event_HANGED_MAN,
            EventType.Event_CONTAIN_LINE_UP,
            EventType.Event_CONTAIN_LINE_DOWN,
            EventType.Event_TOMBSTONE_LINE_UP,
            EventType.Event_TOMBSTONE_LINE_DOWN,
            EventType.Event_COVER_LINE_UP,
            EventType.Event_COVER_LINE_DOWN,
            EventType.Event_GAP_UP,
            EventType.Event_GAP_DOWN,
    };

    /**
     * Holds 50 entries: the 28 with eventIds 1010 to 1280 followed by the 22 with eventIds 3010 to
     * 3220, in the same relative order as allEvents. It leaves out every constant whose
     * indicatorId is non-zero, so none of the 2010 to 2113 entries appear here, in either
     * direction.
     */
    public EventType[] patternEvents = new EventType[]{
            EventType.Event_DOUBLE_BOTTOM,
            EventType.Event_DOUBLE_TOP,
            EventType.Event_TRIPLE_BOTTOM,
            EventType.Event_TRIPLE_TOP,
            EventType.Event_HEAD_BOTTOM,
            EventType.Event_HEAD_TOP,
            EventType.Event_TRIANGLE_UP,
            EventType.Event_TRIANGLE_DOWN,
            EventType.Event_CURVE_BOTTOM,
            EventType.Event_CURVE_TOP,
            EventType.Event_BREAK_UP,
            EventType.Event_BREAK_DOWN,
            EventType.Event_SYMMETRY_TRIANGLE_UP,
            EventType.Event_SYMMETRY_TRIANGLE_DOWN,
            EventType.Event_SPEAKER_BOTTOM,
            EventType.Event_SPEAKER_TOP,
            EventType.Event_WEDGE_UP,
            EventType.Event_WEDGE_DOWN,
            EventType.Event_FLAG_UP,
            EventType.Event_FLAG_DOWN,
            EventType.Event_DIAMOND_BOTTOM,
            EventType.Event_DIAMOND_TOP,
            EventType.Event_WEDGE_BOTTOM,
            EventType.Event_WEDGE_TOP,
            EventType.Event_DIAMOND_UP,
            EventType.Event_DIAMOND_DOWN,
            EventType.Event_TRIANGLE_WEDGE_UP,
            EventType.Event_TRIANGLE_WEDGE_DOWN,
            EventType.Event_TWO_LINE_REVERSE_UP,
            EventType.Event_TWO_LINE_REVERSE_DOWN,
            EventType.Event_KEY_LINE_REVERSE_UP,
            EventType.Event_KEY_LINE_REVERSE_DOWN,
            EventType.Event_ISLAND_BOTTOM,
            EventType.Event_ISLAND_TOP,
            EventType.Event_EXHAUSTION_UP,
            EventType.Event_EXHAUSTION_DOWN,
            EventType.Event_HAMMER_LINE,
            EventType.Event_SHOOTING_STAR,
            EventType.Event_COVERED_UP,
            EventType.Event_COVERED_DOWN,
            EventType.Event_INVERTED_HAMMER_LINE,
            EventType.Event_HANGED_MAN,
            EventType.Event_CONTAIN_LINE_UP,
            EventType.Event_CONTAIN_LINE_DOWN,
            EventType.Event_TOMBSTONE_LINE_UP,
            EventType.Event_TOMBSTONE_LINE_DOWN,
            EventType.Event_COVER_LINE_UP,
            EventType.Event_COVER_LINE_DOWN,
            EventType.Event_GAP_UP,
            EventType.Event_GAP_DOWN,
    };

    /**
     * Holds 64 entries: the same 50 as patternEvents, with the 14 bullish indicator entries
     * (eventIds 2010 to 2113, from Event_WPR_TC_UP to Event_3_MA_TC_UP) placed between the 1280
     * and 3010 blocks. None of the _TC_DOWN constants and not Event_CCI_TC_MID are included.
     */
    public EventType[] chartEvents = new EventType[]{
            EventType.Event_DOUBLE_BOTTOM,
            EventType.Event_DOUBLE_TOP,
            EventType.Event_TRIPLE_BOTTOM,
            EventType.Event_TRIPLE_TOP,
            EventType.Event_HEAD_BOTTOM,
            EventType.Event_HEAD_TOP,
            EventType.Event_TRIANGLE_UP,
            EventType.Event_TRIANGLE_DOWN,
            EventType.Event_CURVE_BOTTOM,
            EventType.Event_CURVE_TOP,
            EventType.Event_BREAK_UP,
            EventType.Event_BREAK_DOWN,
            EventType.Event_SYMMETRY_TRIANGLE_UP,
            EventType.Event_SYMMETRY_TRIANGLE_DOWN,
            EventType.Event_SPEAKER_BOTTOM,
            EventType.Event_SPEAKER_TOP,
            EventType.Event_WEDGE_UP,
            EventType.Event_WEDGE_DOWN,
            EventType.Event_FLAG_UP,
            EventType.Event_FLAG_DOWN,
            EventType.Event_DIAMOND_BOTTOM,
            EventType.Event_DIAMOND_TOP,
            EventType.Event_WEDGE_BOTTOM,
            EventType.Event_WEDGE_TOP,
            EventType.Event_DIAMOND_UP,
            EventType.Event_DIAMOND_DOWN,
            EventType.Event_TRIANGLE_WEDGE_UP,
            EventType.Event_TRIANGLE_WEDGE_DOWN,
            EventType.Event_WPR_TC_UP,
            EventType.Event_MOM_TC_UP,
            EventType.Event_MACD_TC_UP,
            EventType.Event_RSI_TC_UP,
            EventType.Event_BOLLINGER_BANDS_TC_UP,
            EventType.Event_FAST_STOCHASTIC_TC_UP,
            EventType.Event_SLOW_STOCHASTIC_TC_UP,
            EventType.Event_CCI_TC_UP,
            EventType.Event_SHORT_TERM_KST_TC_UP,
            EventType.Event_MIDDLE_TERM_KST_TC_UP,
            EventType.Event_LONG_TERM_KST_TC_UP,
            EventType.Event_1_MA_TC_UP,
            EventType.Event_2_MA_TC_UP,
            EventType.Event_3_MA_TC_UP,
            EventType.Event_TWO_LINE_REVERSE_UP,
            EventType.Event_TWO_LINE_REVERSE_DOWN,
            EventType.Event_KEY_LINE_REVERSE_UP,
            EventType.Event_KEY_LINE_REVERSE_DOWN,
            EventType.Event_ISLAND_BOTTOM,
            EventType.Event_ISLAND_TOP,
            EventType.Event_EXHAUSTION_UP,
            EventType.Event_EXHAUSTION_DOWN,
            EventType.Event_HAMMER_LINE,
            EventType.Event_SHOOTING_STAR,
            EventType.Event_COVERED_UP,
            EventType.Event_COVERED_DOWN,
            EventType.Event_INVERTED_HAMMER_LINE,
            EventType.Event_HANGED_MAN,
            EventType.Event_CONTAIN_LINE_UP,
            EventType.Event_CONTAIN_LINE_DOWN,
            EventType.Event_TOMBSTONE_LINE_UP,
            EventType.Event_TOMBSTONE_LINE_DOWN,
            EventType.Event_COVER_LINE_UP,
            EventType.Event_COVER_LINE_DOWN,
            EventType.Event_GAP_UP,
            EventType.Event_GAP_DOWN,
    };

    /**
     * Marked volatile so that a thread reading a non-null value in the unsynchronized first check
     * of getInstance() also sees the fully constructed object, which double-checked locking relies
     * on under the Java memory model.
     */
    private static volatile EventRegistry instance = null;

    /**
     * Creates the instance on first call and returns the same object afterwards, using
     * double-checked locking so that only the first calls pay for the lock.
     */
    public static EventRegistry getInstance() {
        // Fast path: once the field is set, callers return without entering the synchronized
        // block.
        if (instance == null) {
            synchronized (EventRegistry.class) {
                // Checked again under the lock because two threads can both see null at the outer
                // check; without this second test each would construct its own registry and one
                // would overwrite the other.
                if (instance == null) {
                    instance = new EventRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the string resource ID for a moving-average period key, or 0 when the key is null,
     * empty or not one of the 14 listed values. A 0 result is not a usable Android resource ID, so
     * callers need to test for it before loading a string.
     */
    public int getMaPeriodResId(String key) {
        // Needed before the switch, because a switch on a null String throws NullPointerException;
        // null and "" both return 0 here.
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        // Matches with String.equals, so it is exact and case-sensitive with no trimming, unlike
        // fromKey: "50day200day" returns Moving_Average_Period_1009, but "50Day200Day" or "
        // 50day200day" fall through and return 0.
        switch (key) {
            // The first two keys are three periods joined without separators; the later combined
            // keys join two, and the single keys name one period in days or weeks.
            case "4day9day18day":
                return R.string.Moving_Average_Period_1013;
            case "4week9week18week":
                return R.string.Moving_Average_Period_1014;
            case "21day":
                return R.string.Moving_Average_Period_1001;
            case "50day":
                return R.string.Moving_Average_Period_1002;
            case "200day":
                return R.string.Moving_Average_Period_1003;
            case "21week":
                return R.string.Moving_Average_Period_1004;
            case "50week":
                return R.string.Moving_Average_Period_1005;
            case "200week":
                return R.string.Moving_Average_Period_1006;
            case "21day50day":
                return R.string.Moving_Average_Period_1007;
            case "21day200day":
                return R.string.Moving_Average_Period_1008;
            case "50day200day":
                return R.string.Moving_Average_Period_1009;
            case "21week50week":
                return R.string.Moving_Average_Period_1010;
            case "21week200week":
                return R.string.Moving_Average_Period_1011;
            case "50week200week":
                return R.string.Moving_Average_Period_1012;
        }
        // Reached for any non-empty key not listed above; it shares the 0 value used for empty
        // input, so the two cases cannot be told apart by the caller.
        return 0;
    }

    /**
     * Each constant bundles a lookup key, an eventId, an indicatorId, a title resource ID and a
     * description resource ID. Constants fall into three eventId blocks: 1010 to 1280, 2010 to
     * 2113, and 3010 to 3220.
     */
    public enum EventType {
        /**
         * Sentinel returned by both lookups when nothing matches; every field is empty or 0. It is
         * not in any of the three arrays, so neither lookup can ever match it directly.
         */
        EVENT_EMPTY("", 0, 0, 0, 0),
        Event_DOUBLE_BOTTOM("doubletop", 1010, 0, R.string.TC_Indicator_Classic_1011, R.string.TC_Implication_Classic_1007),
        Event_DOUBLE_TOP("doublebottom", 1020, 0, R.string.TC_Indicator_Classic_1010, R.string.TC_Implication_Classic_1006),
        Event_TRIPLE_BOTTOM("triplebottom", 1030, 0, R.string.TC_Indicator_Classic_1026, R.string.TC_Indicator_Classic_1053),
        Event_TRIPLE_TOP("tripletop", 1040, 0, R.string.TC_Indicator_Classic_1027, R.string.TC_Indicator_Classic_1054),
        Event_HEAD_BOTTOM("headshouldersbottom", 1050, 0, R.string.TC_Indicator_Classic_1015, R.string.TC_Indicator_Implicate_1011),
        Event_HEAD_TOP("headshoulderstop", 1060, 0, R.string.TC_Indicator_Classic_1016, R.string.TC_Indicator_Implicate_1012),
        Event_TRIANGLE_UP("ascendtriangle", 1070, 0, R.string.TC_Indicator_Classic_1001, R.string.TC_Indicator_Classic_1029),
        Event_TRIANGLE_DOWN("descendtriangle", 1080, 0, R.string.TC_Indicator_Classic_1007, R.string.TC_Implication_Classic_1003),
        Event_CURVE_BOTTOM("roundedbottom", 1090, 0, R.string.TC_Indicator_Classic_1021, R.string.TC_Indicator_Implicate_1017),
        Event_CURVE_TOP("roundedtop", 1100, 0, R.string.TC_Indicator_Classic_1022, R.string.TC_Indicator_Implicate_1018),
        Event_BREAK_UP("upsidebreakout", 1110, 0, R.string.TC_Indicator_Classic_1028, R.string.TC_Indicator_Classic_1055),
        Event_BREAK_DOWN("downsidebreakout", 1120, 0, R.string.TC_Indicator_Classic_1012, R.string.TC_Implication_Classic_1008),
        Event_SYMMETRY_TRIANGLE_UP("bullsymtriangle", 1130, 0, R.string.TC_Indicator_Classic_1024, R.string.TC_Indicator_Implicate_1020),
        Event_SYMMETRY_TRIANGLE_DOWN("bearsymtriangle", 1140, 0, R.string.TC_Indicator_Classic_1023, R.string.TC_Indicator_Implicate_1019),
        Event_SPEAKER_BOTTOM("megaphonebottom", 1150, 0, R.string.TC_Indicator_Classic_1017, R.string.TC_Indicator_Implicate_1013),
        Event_SPEAKER_TOP("megaphonetop", 1160, 0, R.string.TC_Indicator_Classic_1018, R.string.TC_Indicator_Implicate_1014),
        Event_WEDGE_UP("bullwedge", 1170, 0, R.string.TC_Indicator_Classic_1006, R.string.TC_Implication_Classic_1002),
        Event_WEDGE_DOWN("bearwedge", 1180, 0, R.string.TC_Indicator_Classic_1005, R.string.TC_Implication_Classic_1001),
        Event_FLAG_UP("bullflag", 1190, 0, R.string.TC_Indicator_Classic_1014, R.string.TC_Indicator_Implicate_1010),
        Event_FLAG_DOWN("bearflag", 1200, 0, R.string.TC_Indicator_Classic_1013, R.string.TC_Indicator_Implicate_1009),
        Event_DIAMOND_BOTTOM("diamondbottom", 1210, 0, R.string.TC_Indicator_Classic_1008, R.string.TC_Implication_Classic_1004),
        Event_DIAMOND_TOP("diamondtop", 1220, 0, R.string.TC_Indicator_Classic_1009, R.string.TC_Implication_Classic_1005),
        Event_WEDGE_BOTTOM("trianglebottom", 1230, 0, R.string.TC_Indicator_Classic_1002, R.string.TC_Indicator_Classic_1030),
        Event_WEDGE_TOP("triangletop", 1240, 0, R.string.TC_Indicator_Classic_1025, R.string.TC_Indicator_Implicate_1021),
        Event_DIAMOND_UP("bulldiamond", 1250, 0, R.string.TC_Indicator_Classic_1004, R.string.TC_Indicator_Classic_1032),
        Event_DIAMOND_DOWN("beardiamond", 1260, 0, R.string.TC_Indicator_Classic_1003, R.string.TC_Indicator_Classic_1031),
        Event_TRIANGLE_WEDGE_UP("bullpennant", 1270, 0, R.string.TC_Indicator_Classic_1020, R.string.TC_Indicator_Implicate_1016),
        Event_TRIANGLE_WEDGE_DOWN("bearpennant", 1280, 0, R.string.TC_Indicator_Classic_1019, R.string.TC_Indicator_Implicate_1015),

        Event_WPR_TC_UP("bullwilliams", 2010, 70000, R.string.TC_Indicator_Indicator_1011, R.string.TC_Implication_Items_1011),
        Event_MOM_TC_UP("bullmomentum", 2020, 44000, R.string.TC_Indicator_Indicator_1006, R.string.TC_Implication_Items_1006),
        Event_MACD_TC_UP("bullmacd", 2030, 6000, R.string.TC_Indicator_Indicator_1007, R.string.TC_Implication_Items_1007),
        Event_RSI_TC_UP("bullrsi", 2040, 9000, R.string.TC_Indicator_Indicator_1008, R.string.TC_Implication_Items_1008),
        Event_BOLLINGER_BANDS_TC_UP("bullbollinger", 2050, 3000, R.string.TC_Indicator_Indicator_1001, R.string.TC_Implication_Items_1001),
        Event_FAST_STOCHASTIC_TC_UP("bullfaststochastic", 2060, 10000, R.string.TC_Indicator_Indicator_1003, R.string.TC_Implication_Items_1003),
        Event_SLOW_STOCHASTIC_TC_UP("bullslowstochastic", 2070, 48000, R.string.TC_Indicator_Indicator_1010, R.string.TC_Implication_Items_1010),
        Event_CCI_TC_UP("bullcci", 2080, 18000, R.string.TC_Indicator_Indicator_1002, R.string.TC_Implication_Items_1002),
        Event_SHORT_TERM_KST_TC_UP("bullshortkst", 2090, 60010, R.string.TC_Indicator_Indicator_1009, R.string.TC_Implication_Items_1009),
        Event_MIDDLE_TERM_KST_TC_UP("bullintermediatekst", 2100, 60000, R.string.TC_Indicator_Indicator_1005, R.string.TC_Implication_Items_1005),
        Event_LONG_TERM_KST_TC_UP("bulllongkst", 2110, 60020, R.string.TC_Indicator_Indicator_1004, R.string.TC_Implication_Items_1004),

        /**
         * The three _MA_ entries share indicatorId 1000 and continue the eventIds past 2110 as
         * 2111, 2112 and 2113. Their desResId is 0, so they have no description string. Unlike the
         * other indicator pairs, their titleResId differs from the matching DOWN entry: 1061, 1063
         * and 1065 here versus 1060, 1062 and 1064 there.
         */
        Event_1_MA_TC_UP("bullsinglemovingaverage", 2111, 1000, R.string.TC_Indicator_Classic_1061, 0),
        Event_2_MA_TC_UP("bulldoublemovingaverage", 2112, 1000, R.string.TC_Indicator_Classic_1063, 0),
        Event_3_MA_TC_UP("bulltriplemovingaverage", 2113, 1000, R.string.TC_Indicator_Classic_1065, 0),

        /**
         * Shares eventId 2080, indicatorId 18000 and both resource IDs with the CCI up and down
         * entries. Its key has no bull or bear prefix, so fromKey("cci") finds it, but
         * fromEventId(2080) always stops at Event_CCI_TC_UP, which comes earlier in allEvents.
         */
        Event_CCI_TC_MID("cci", 2080, 18000, R.string.TC_Indicator_Indicator_1002, R.string.TC_Implication_Items_1002),

        Event_WPR_TC_DOWN("bearwilliams", 2010, 70000, R.string.TC_Indicator_Indicator_1011, R.string.TC_Implication_Items_1011),
        Event_MOM_TC_DOWN("bearmomentum", 2020, 44000, R.string.TC_Indicator_Indicator_1006, R.string.TC_Implication_Items_1006),
        Event_MACD_TC_DOWN("bearmacd", 2030, 6000, R.string.TC_Indicator_Indicator_1007, R.string.TC_Implication_Items_1007),
        Event_RSI_TC_DOWN("bearrsi", 2040, 9000, R.string.TC_Indicator_Indicator_1008, R.string.TC_Implication_Items_1008),
        Event_BOLLINGER_BANDS_TC_DOWN("bearbollinger", 2050, 3000, R.string.TC_Indicator_Indicator_1001, R.string.TC_Implication_Items_1001),
        Event_FAST_STOCHASTIC_TC_DOWN("bearfaststochastic", 2060, 10000, R.string.TC_Indicator_Indicator_1003, R.string.TC_Implication_Items_1003),
        Event_SLOW_STOCHASTIC_TC_DOWN("bearslowstochastic", 2070, 48000, R.string.TC_Indicator_Indicator_1010, R.string.TC_Implication_Items_1010),
        Event_CCI_TC_DOWN("bearcci", 2080, 18000, R.string.TC_Indicator_Indicator_1002, R.string.TC_Implication_Items_1002),
        Event_SHORT_TERM_KST_TC_DOWN("bearshortkst", 2090, 60010, R.string.TC_Indicator_Indicator_1009, R.string.TC_Implication_Items_1009),
        Event_MIDDLE_TERM_KST_TC_DOWN("bearintermediatekst", 2100, 60000, R.string.TC_Indicator_Indicator_1005, R.string.TC_Implication_Items_1005),
        Event_LONG_TERM_KST_TC_DOWN("bearlongkst", 2110, 60020, R.string.TC_Indicator_Indicator_1004, R.string.TC_Implication_Items_1004),

        Event_1_MA_TC_DOWN("bearsinglemovingaverage", 2111, 1000, R.string.TC_Indicator_Classic_1060, 0),
        Event_2_MA_TC_DOWN("beardoublemovingaverage", 2112, 1000, R.string.TC_Indicator_Classic_1062, 0),
        Event_3_MA_TC_DOWN("beartriplemovingaverage", 2113, 1000, R.string.TC_Indicator_Classic_1064, 0),

        Event_TWO_LINE_REVERSE_UP("bulltwobarreversal", 3010, 0, R.string.TC_Indicator_Candles_1022, R.string.TC_Oscillator_Name_1016),
        Event_TWO_LINE_REVERSE_DOWN("beartwobarreversal", 3020, 0, R.string.TC_Indicator_Candles_1021, R.string.TC_Oscillator_Name_1015),
        Event_KEY_LINE_REVERSE_UP("bullkeyreversal", 3030, 0, R.string.TC_Indicator_Candles_1017, R.string.TC_Oscillator_Name_1011),
        Event_KEY_LINE_REVERSE_DOWN("bearkeyreversal", 3040, 0, R.string.TC_Indicator_Candles_1016, R.string.TC_Oscillator_Name_1010),
        Event_ISLAND_BOTTOM("islandbottom", 3050, 0, R.string.TC_Indicator_Candles_1014, R.string.TC_Oscillator_Name_1008),
        Event_ISLAND_TOP("islandtop", 3060, 0, R.string.TC_Indicator_Candles_1015, R.string.TC_Oscillator_Name_1009),
        Event_EXHAUSTION_UP("bullexhaustion", 3070, 0, R.string.TC_Indicator_Candles_1004, R.string.TC_Indicator_Implicate_1004),
        Event_EXHAUSTION_DOWN("bearexhaustion", 3080, 0, R.string.TC_Indicator_Candles_1003, R.string.TC_Indicator_Implicate_1003),
        Event_HAMMER_LINE("hammer", 3090, 0, R.string.TC_Indicator_Candles_1009, R.string.TC_Oscillator_Name_1003),
        Event_SHOOTING_STAR("shootingstar", 3100, 0, R.string.TC_Indicator_Candles_1020, R.string.TC_Oscillator_Name_1014),
        Event_COVERED_UP("bullinsidebar", 3110, 0, R.string.TC_Indicator_Candles_1012, R.string.TC_Oscillator_Name_1006),
        Event_COVERED_DOWN("bearinsidebar", 3120, 0, R.string.TC_Indicator_Candles_1011, R.string.TC_Oscillator_Name_1005),
        Event_INVERTED_HAMMER_LINE("invertedhammer", 3130, 0, R.string.TC_Indicator_Candles_1013, R.string.TC_Oscillator_Name_1007),
        Event_HANGED_MAN("hangingman", 3140, 0, R.string.TC_Indicator_Candles_1010, R.string.TC_Oscillator_Name_1004),
        Event_CONTAIN_LINE_UP("bullengulfingline", 3150, 0, R.string.TC_Indicator_Candles_1002, R.string.TC_Indicator_Implicate_1002),
        Event_CONTAIN_LINE_DOWN("bearengulfingline", 3160, 0, R.string.TC_Indicator_Candles_1001, R.string.TC_Indicator_Implicate_1001),
        Event_TOMBSTONE_LINE_UP("bullgravestone", 3170, 0, R.string.TC_Indicator_Candles_1008, R.string.TC_Oscillator_Name_1002),
        Event_TOMBSTONE_LINE_DOWN("beargravestone", 3180, 0, R.string.TC_Indicator_Candles_1007, R.string.TC_Oscillator_Name_1001),
        Event_COVER_LINE_UP("bulloutsidebar", 3190, 0, R.string.TC_Indicator_Candles_1019, R.string.TC_Oscillator_Name_1013),
        Event_COVER_LINE_DOWN("bearoutsidebar", 3200, 0, R.string.TC_Indicator_Candles_1018, R.string.TC_Oscillator_Name_1012),
        Event_GAP_UP("gapup", 3210, 0, R.string.TC_Indicator_Candles_1006, R.string.TC_Indicator_Implicate_1006),
        Event_GAP_DOWN("gapdown", 3220, 0, R.string.TC_Indicator_Candles_1005, R.string.TC_Indicator_Implicate_1005),
        ;

        /**
         * Called once per constant during enum initialisation; all five values are final, so they
         * are fixed for the life of the process.
         */
        EventType(String key, int eventId, int indicatorId, int titleResId, int desResId) {
            this.key = key;
            this.eventId = eventId;
            this.indicatorId = indicatorId;
            this.titleResId = titleResId;
            this.desResId = desResId;
        }

        /**
         * Matched by fromKey ignoring case. The keys are all distinct, so the result of fromKey
         * does not depend on the order of allEvents.
         */
        public final String key;
        /**
         * Not unique: bull and bear indicator pairs, and Event_CCI_TC_MID, share values.
         * fromEventId therefore resolves a shared value to whichever entry comes first in
         * allEvents.
         */
        public final int eventId;
        /**
         * 0 for every entry in the 1010 to 1280 and 3010 to 3220 blocks and for EVENT_EMPTY.
         * Within the indicator block it is shared by both directions of a pair, and the three _MA_
         * entries share 1000.
         */
        public final int indicatorId;
        public final int titleResId;    // 标题
        public final int desResId;      // 含义

    }

    /**
     * Resolves a key by linear search over allEvents and returns the first constant whose key
     * equals the trimmed input, ignoring case. It returns EVENT_EMPTY instead of null, so callers
     * can read fields from the result without a null check.
     */
    public static EventType fromKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            for (EventType eventType : allEvents) {
                // The input is trimmed on every iteration, and the enum keys are compared as they
                // are. For example, " BullMACD " trims to "BullMACD", which equals "bullmacd"
                // ignoring case, so the call returns Event_MACD_TC_UP. A string of only spaces
                // passes the isEmpty test but trims to nothing and matches no key in allEvents.
                if (key.trim().equalsIgnoreCase(eventType.key)) {
                    return eventType;
                }
            }
        }
        // Reached for null, empty, blank or unknown keys.
        return EventType.EVENT_EMPTY;
    }

    /**
     * Resolves an eventId by linear search over allEvents and returns the first constant with that
     * id, or EVENT_EMPTY. For example, 2030 returns Event_MACD_TC_UP, never Event_MACD_TC_DOWN,
     * and 3220 returns Event_GAP_DOWN. No null guard is needed because the argument is a primitive
     * int.
     */
    public static EventType fromEventId(int eventId) {
        for (EventType eventType : allEvents) {
            if (eventType.eventId == eventId) {
                return eventType;
            }
        }
        // Reached for any id not present in allEvents, including 0; EVENT_EMPTY is returned
        // directly because its own id 0 is never in the array.
        return EventType.EVENT_EMPTY;
    }
}
