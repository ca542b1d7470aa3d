/*
 * Serializable holder for a single flag, false unless set otherwise.
 */
package com.talvidor.group.groupcontrol.models

import java.io.Serializable

data class CheckMsgRes(var hasPoint: Boolean = false) : Serializable
