/*
 * Fetches the feedback content limits and hands them to a callback. A non-null result is saved
 * under "feed_back_init_key" in the "appConfig" store. A failure or a null result is answered from
 * that saved copy instead, which blocks the calling thread while it reads.
 */
package com.talvidor.commonmodule.feedback.model

import com.talvidor.commonmodule.feedback.network.model.ContentLimitInfo
import com.talvidor.core.ktx.datastore.PreferenceStoreRegistry
import com.talvidor.core.ktx.datastore.putStoreValue
import kotlinx.coroutines.runBlocking

object FeedBackInitHelper {

fun initFeedBack(back: ((ContentLimitInfo?) -> Unit)) {
    // Stores fresh data, or reads the stored copy when the request gave none
    val innerBack: (ContentLimitInfo?) -> Unit = { info ->
        val result = if (info != null) {
            putStoreValue("feed_back_init_key", info, "appConfig")
            info
        } else {
            runBlocking {
                try {
                    PreferenceStoreRegistry.getStore("appConfig").get("feed_back_init_key", ContentLimitInfo::class.java, null) { }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }
        back(result)
    }
    // Success and failure both go through innerBack. Failure passes null, which triggers the
    // stored-copy read, so the callback gets null if nothing is stored or the read throws.
    FeedBackInitModel(innerBack, { _, _ ->
        innerBack(null)
    }).refresh()
}
}
