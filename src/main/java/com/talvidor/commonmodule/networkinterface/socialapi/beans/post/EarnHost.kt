/*
 * Tells whether a string is a URL whose host is in earningLiveHost.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.post

import android.net.Uri
import com.talvidor.core.ktx.cast.orElse
class EarnHost {
    companion object {

        fun String?.checkIsEarnLiveUrl(): Boolean {
            return try {
                val host = if (this != null) Uri.parse(this).host else null
                // A null receiver gives a null host, which goes to orElse with the fallback
                // "none"; any exception returns false.
                val newhost = host.orElse("none")
                earningLiveHost.contains(newhost)
            } catch (e: Exception) {
                false
            }
        }
    }
}
