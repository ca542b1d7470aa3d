package com.talvidor.commonmodule.comment.event

/**
 * 重新绑定事件。
 *
 * @property isRebind 是否重新绑定。
 */
class RebindEvent(val isRebind: Boolean)
