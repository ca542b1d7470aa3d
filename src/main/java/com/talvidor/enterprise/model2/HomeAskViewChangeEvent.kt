package com.talvidor.enterprise.model2

import java.io.Serializable

/**
 * describe：问答停留View隐藏与否
 */
data class HomeAskViewChangeEvent(val isShow:Boolean = false): Serializable
