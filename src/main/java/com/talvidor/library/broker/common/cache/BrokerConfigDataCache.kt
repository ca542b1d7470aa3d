/*
 * Serializable snapshot of one broker's config map and the time in ms it was fetched.
 */
package com.talvidor.library.broker.common.cache

import java.io.Serializable

data class BrokerConfigDataCache(val lastUpdateTime: Long,val configList:Map<String,String>?):Serializable
