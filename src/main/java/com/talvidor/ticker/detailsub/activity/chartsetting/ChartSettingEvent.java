package com.talvidor.ticker.detailsub.activity.chartsetting;

/**
 * Posted when a chart setting was changed: type names the setting, indicatorId the indicator
 * whose settings changed (0 when the change is not about one indicator).
 */
public class ChartSettingEvent {
    public final int type;
    public final int indicatorId;

    public ChartSettingEvent(int type) {
        this(type, 0);
    }

    public ChartSettingEvent(int type, int indicatorId) {
        this.type = type;
        this.indicatorId = indicatorId;
    }
}
