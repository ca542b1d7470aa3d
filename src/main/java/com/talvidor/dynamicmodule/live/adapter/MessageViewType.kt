package com.talvidor.dynamicmodule.live.adapter

/**
 * Row types of the live message list: the room header, the viewer's own and others' messages,
 * and the blank placeholder row. -1 is left for a missing row.
 */
object MessageViewType {
    fun headerType() = 0

    fun messageType() = 1

    fun otherMessageType() = 2

    fun placeholderType() = 3
}
