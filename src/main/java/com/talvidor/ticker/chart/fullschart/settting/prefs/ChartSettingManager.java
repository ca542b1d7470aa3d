/*
 * Turns integer chart setting types into display titles and navigation targets, and reads boolean
 * style flags through the inherited loadFlag. Callers get the shared instance from getInstance and
 * pass the same type number to getSettingTitle for a row label and to jumpToSetting to open that
 * setting's page. The numbers fall in bands (1–16, 21–23, 31–34, 41–44, 61–63, 71–74, 81–94) that
 * getSettingTitle checks one band at a time through nested switches. Both methods treat an
 * unlisted type as having no title or no destination.
 */
package com.talvidor.ticker.chart.fullschart.settting.prefs;

import android.content.Context;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.ticker.R;

import java.util.Map;

public class ChartSettingManager extends ChartStyleSettings {
    /**
     * Volatile so that a thread seeing a non-null reference also sees a fully constructed object,
     * which the double-checked locking below relies on.
     */
    private static volatile ChartSettingManager instance;

    public static ChartSettingManager getInstance() {
        // The first unsynchronized check skips locking once the instance exists; the second check,
        // under the class lock, stops two threads that both saw null from each building an
        // instance.
        if (instance == null) {
            synchronized (ChartSettingManager.class) {
                if (instance == null) {
                    instance = new ChartSettingManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only type 4 defaults to true; every other type defaults to false when no flag has been
     * stored yet.
     */
    private boolean isFollowFullChart(int type) {
        return type == 4;
    }

    /**
     * Delegates to loadFlag, which stores the default on first read; for example, type 4 with no
     * saved value writes and returns true, and type 5 writes and returns false.
     */
    public boolean applyChartStyle(int type) {
        return loadFlag(type, isFollowFullChart(type));
    }

    public String getSettingTitle(int type, Context context) {
        // Assigned only in cases that break out; cases that return directly never reach the
        // getString call.
        int descRes;
        // Types 1 to 16 are matched here; anything else drops into the nested default switches,
        // each of which covers the next band.
        switch (type) {
            case 1:
                descRes = R.string.GGXQ_Chart_Set_1024;
                break;
            case 2:
                descRes = R.string.GGXQ_Chart_Set_1025;
                break;
            case 3:
                descRes = R.string.GGXQ_Chart_Set_1027;
                break;
            case 4:
                descRes = R.string.GGXQ_Chart_Set_1033;
                break;
            case 5:
                descRes = R.string.GGXQ_Chart_Set_1038;
                break;
            case 6:
                descRes = R.string.GGXQ_Chart_Set_1008;
                break;
            case 7:
                descRes = R.string.GGXQ_Chart_Set_1039;
                break;
            case 8:
                descRes = R.string.GGXQ_Chart_Set_1001;
                break;
            case 9:
                descRes = R.string.GGXQ_Chart_Set_1051;
                break;
            case 10:
                descRes = R.string.GGXQ_Chart_Set_1043;
                break;
            case 11:
                descRes = R.string.GGXQ_Chart_ZB_1001;
                break;
            case 12:
                // Type 12 returns a fixed literal instead of a resource, so its title does not
                // change with the resource locale.
                return "\u5e38\u7528\u526f\u56fe\u6307\u6807";
            case 13:
                descRes = R.string.GGXQ_Chart_Set_1052;
                break;
            case 14:
                descRes = R.string.GGXQ_Chart_Set_1055;
                break;
            case 15:
                descRes = R.string.GGXQ_Chart_Set_1070;
                break;
            case 16:
                descRes = R.string.GGXQ_Chart_Set_1084;
                break;
            default:
                // Example: type 22 misses every case above, lands in this switch and resolves to
                // Set_1003.
                switch (type) {
                    case 21:
                        descRes = R.string.GGXQ_Chart_Set_1002;
                        break;
                    case 22:
                        descRes = R.string.GGXQ_Chart_Set_1003;
                        break;
                    case 23:
                        descRes = R.string.GGXQ_Chart_Set_1004;
                        break;
                    default:
                        switch (type) {
                            case 31:
                                descRes = R.string.GGXQ_Chart_Set_1040;
                                break;
                            case 32:
                                descRes = R.string.GGXQ_Chart_Set_1041;
                                break;
                            case 33:
                                // Like type 12, type 33 returns a fixed literal that bypasses
                                // resources.
                                return "\u6210\u672c\u7ebf";
                            case 34:
                                descRes = R.string.GGXQ_Chart_Set_1042;
                                break;
                            default:
                                switch (type) {
                                    case 41:
                                        descRes = R.string.GGXQ_Chart_Set_1034;
                                        break;
                                    case 42:
                                        descRes = R.string.GGXQ_Chart_Set_1035;
                                        break;
                                    case 43:
                                        descRes = R.string.GGXQ_Chart_Set_1036;
                                        break;
                                    case 44:
                                        descRes = R.string.GGXQ_Chart_Set_1037;
                                        break;
                                    default:
                                        switch (type) {
                                            case 61:
                                                // Types 61 to 63 use the same three labels the
                                                // fragment's coordinate style row shows for 601, 602
                                                // and any other value.
                                                descRes = R.string.GGXQ_Chart_Set_1009;
                                                break;
                                            case 62:
                                                descRes = R.string.GGXQ_Chart_Set_1010;
                                                break;
                                            case 63:
                                                descRes = R.string.GGXQ_Chart_Set_1011;
                                                break;
                                            default:
                                                switch (type) {
                                                    case 71:
                                                        // Types 71 to 73 share labels with the fragment's
                                                        // before-config row for the values 2, 1 and any
                                                        // other value.
                                                        descRes = R.string.GGXQ_Chart_Set_1045;
                                                        break;
                                                    case 72:
                                                        descRes = R.string.GGXQ_Chart_Set_1046;
                                                        break;
                                                    case 73:
                                                        descRes = R.string.GGXQ_Chart_Set_1047;
                                                        break;
                                                    case 74:
                                                        // Type 74 uses the same resource as type 16, so both
                                                        // show the same title.
                                                        descRes = R.string.GGXQ_Chart_Set_1084;
                                                        break;
                                                    default:
                                                        switch (type) {
                                                            case 81:
                                                                descRes = R.string.GGXQ_Chart_Set_1079;
                                                                break;
                                                            case 82:
                                                                descRes = R.string.GGXQ_Chart_Set_1080;
                                                                break;
                                                            case 83:
                                                                descRes = R.string.GGXQ_Chart_Set_1086;
                                                                break;
                                                            case 84:
                                                                descRes = R.string.JY_DP_210716_1001;
                                                                break;
                                                            case 85:
                                                                descRes = R.string.Chart_Setting_Indctor_1009;
                                                                break;
                                                            case 86:
                                                                descRes = R.string.Chart_Second_Candle_1008;
                                                                break;
                                                            case 87:
                                                                descRes = R.string.Chart_Second_Candle_1068;
                                                                break;
                                                            case 88:
                                                                descRes = R.string.Chart_Second_Candle_1069;
                                                                break;
                                                            case 89:
                                                                descRes = R.string.Chart_Second_Candle_1070;
                                                                break;
                                                            case 90:
                                                                descRes = R.string.Chart_Second_Candle_1071;
                                                                break;
                                                            case 91:
                                                                descRes = R.string.Switch_Land_Scape_1005;
                                                                break;
                                                            case 92:
                                                                descRes = R.string.App_Updates_Adjust_0000;
                                                                break;
                                                            case 93:
                                                                // Types 93 and 94 reuse the two labels the fragment
                                                                // shows for the restoration row.
                                                                descRes = R.string.App_Updates_Adjust_0001;
                                                                break;
                                                            case 94:
                                                                descRes = R.string.App_Updates_Adjust_0002;
                                                                break;
                                                            default:
                                                                // Any type outside the listed bands, for example 0,
                                                                // 17 or 50, yields an empty title without touching
                                                                // context.
                                                                return "";
                                                        }
                                                }
                                        }
                                }
                        }
                }
        }
        // context must be non-null here; only the literal and default branches skip this call.
        return context.getString(descRes);
    }

    /**
     * Opens the setting page for a type through JumpRouter as a side effect; the returned string
     * is the value jumpUrl starts with, whatever the type.
     */
    public String jumpToSetting(int type, Context context, String tickerId, String exchangeCode, boolean isCrypto) {
        String jumpUrl = "";
        // This if chain peels off the five types 10, 11, 85, 86 and 92, each sent to its own
        // route; all other types go on to the switch.
        if (type != 10) {
            if (type != 11) {
                if (type != 85) {
                    if (type != 86) {
                        if (type != 92) {
                            // Types 3 to 8 open fixed named routes.
                            switch (type) {
                                case 3:
                                    JumpRouter.jump(context, "setting_main_chart");
                                    break;
                                case 4:
                                    JumpRouter.jump(context, "setting_subchart_count");
                                    break;
                                case 5:
                                    JumpRouter.jump(context, "setting_k_line_style");
                                    break;
                                case 6:
                                    JumpRouter.jump(context, "setting_ycoord_style");
                                    break;
                                case 7:
                                    JumpRouter.jump(context, "setting_chart_assistant_line");
                                    break;
                                case 8:
                                    JumpRouter.jump(context, "setting_chart_company_event");
                                    break;
                                default:
                                    // Types 13 and 16 build their routes from tickerId and
                                    // exchangeCode; any type handled nowhere, for example 1, 2 or
                                    // 9, opens nothing.
                                    switch (type) {
                                        case 13:
                                            JumpRouter.jump(context, ActionCollection.symbolSettingUrl(tickerId));
                                            break;
                                        case 14:
                                            JumpRouter.jump(context, "setting_order");
                                            break;
                                        case 15:
                                            JumpRouter.jump(context, "setting_nb_data");
                                            break;
                                        case 16:
                                            JumpRouter.jump(context, ActionCollection.exchangeSettingUrl(exchangeCode));
                                            break;
                                    }
                            }
                        } else {
                            JumpRouter.jump(context, "setting_user_restoration");
                        }
                    } else {
                        JumpRouter.jump(context, "setting_second_refresh");
                    }
                } else {
                    JumpRouter.jump(context, ActionCollection.indicatorStyleUrl());
                }
            } else {
                // isCrypto is used only here, for type 11, as input to the flag settings URL.
                JumpRouter.jump(context, ActionCollection.flagSettingUrl(isCrypto));
            }
        } else {
            // The extend-hour route is built with no extra parameters.
            JumpRouter.jump(context, ActionCollection.settingUrl("setting_extend_hour", (Map) null));
        }
        return jumpUrl;
    }
}
