package com.talvidor.commonmodule.feedback.model

import com.talvidor.commonmodule.feedback.network.model.ContentLimitInfo
import com.talvidor.core.ktx.data.store.appdata.appDataStore
import com.talvidor.core.ktx.prefs.put
import kotlinx.coroutines.runBlocking

fun initFeedBack(back: ((ContentLimitInfo?) -> Unit)) {
    // Stores fresh data, or reads the stored copy when the request gave none
    val innerBack: (ContentLimitInfo?) -> Unit = { info ->
        val result = if (info != null) {
            put("feed_back_init_key", info)
            info
        } else {
            runBlocking {
                try {
                    appDataStore("appConfig").get("feed_back_init_key", ContentLimitInfo::class.java, null) { }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }
        back(result)
    }
    FeedBackInitModel(innerBack, { _, _ ->
        innerBack(null)
    }).refresh()
}
