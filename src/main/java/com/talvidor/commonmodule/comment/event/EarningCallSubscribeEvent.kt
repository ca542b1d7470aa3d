package com.talvidor.commonmodule.comment.event

/**
 * 业绩电话会议预约状态事件。
 *
 * @property id 关联 ID。
 * @property booked 是否已预约。
 */
data class EarningCallSubscribeEvent(val id: String, val booked: Boolean) {
    /**
     * Overrides the generated toString; equals still compares both id and booked.
     */
    override fun toString(): String = "EarningCallSubscribe(id=$id, booked=$booked)"
}
