/*
 * Groups per-user counters, from followerTotal to groupUnReadPosts, as Serializable ints that each
 * default to zero when absent.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.live

import java.io.Serializable

data class CountVo(var followerTotal: Int = 0,
                   var followingTotal: Int = 0,
                   var postTotal: Int = 0,
                   var folioTotal: Int = 0,
                   var  pointNum: Int = 0,
                   var groupNum: Int = 0,
                   var groupUnReadPosts: Int = 0
):Serializable
