package com.talvidor.commonmodule.comment.event

import java.io.Serializable

/**
 * 是否需要重新启动的标志。
 *
 * @property needRestart 是否需要重新启动。
 */
class RestartRequest(val needRestart: Boolean = false) : Serializable
