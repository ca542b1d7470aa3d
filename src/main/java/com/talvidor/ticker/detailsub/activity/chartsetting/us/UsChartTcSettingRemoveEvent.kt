/*
 * A serializable event carrying one mutable integer id, which its text form prints under a fixed
 * label.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.us

import java.io.Serializable

data class UsChartTcSettingRemoveEvent(public var eventId: Int) : Serializable {

    override fun toString(): String {
        return "USChartTcSettingRemoveEvent(eventId=$eventId)"
    }

}
