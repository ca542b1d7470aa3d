/*
 * Serializable data value holding meBlack as an Int and a followed flag.
 */
package com.talvidor.newsHome.model2

import java.io.Serializable

data class FollowerState(val meBlack: Int,
                         val isFollowed: Boolean) : Serializable
