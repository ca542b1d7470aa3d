package com.talvidor.commonmodule.comment.event

import java.io.Serializable

/**
 * 拖拽标签变更事件。
 *
 * @property dragId 拖拽标识。
 * @property tag 新标签。
 */
data class DragTagChangeEvent(val dragId: Int,val tag:Long) : Serializable {
    /**
     * Replaces the generated toString; equals and hashCode still compare dragId and tag.
     */
    override fun toString(): String = "TraftChangeEvent(dragId=$dragId, tag=$tag)"
}
