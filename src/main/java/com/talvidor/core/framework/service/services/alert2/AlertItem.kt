/*
 * A serializable alert record whose identity is its alertId alone and whose natural order puts the
 * newest timestamp first.
 */
package com.talvidor.core.framework.service.services.alert2

import java.io.Serializable

data class AlertItem(
    var alertId: Long = 0L,
    var active: Boolean = false,
    var alertField: String = "",
    var alertValue: String = "",
    var alertType: String? = null,
    var timestamp: Long = 0L,
    var cycle: String? = null,
    var unit: String? = null,
    var valueStr: String? = null,
    var remark: String? = null, // 备注
) : Serializable, Comparable<AlertItem> {

    override fun compareTo(other: AlertItem): Int {
        // Compares other to this, reversing the order: timestamps 200 and 100 sort as 200 then
        // 100.
        return other.timestamp.compareTo(this.timestamp)
    }

    /**
     * Equality and hashCode ignore every field but alertId, so two items with the same id but
     * different values count as equal in sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        return other is AlertItem && other.alertId == this.alertId
    }

    override fun hashCode(): Int {
        return this.alertId.hashCode()
    }

    override fun toString(): String {
        return "AlertItem{" +
                "alertId=$alertId, active=$active, alertField='$alertField', alertValue='$alertValue', " +
                "alertType='$alertType', timestamp=$timestamp, cycle=$cycle, unit=$unit, valueStr='$valueStr'" +
                ", remark='${remark}'" +
                "}"
    }

}
