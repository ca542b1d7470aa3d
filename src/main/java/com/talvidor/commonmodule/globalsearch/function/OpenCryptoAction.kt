/*
 * Click handler that navigates to the openCrypto route, appending the current broker id as the
 * brokerId query value; the view is unused.
 */
package com.talvidor.commonmodule.globalsearch.function

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.globalsearch.utils.getBrokerId
import com.talvidor.commonmodule.route.RouteRegistry

object OpenCryptoAction: (View, Context) -> Unit {
    override fun invoke(v: View, context: Context) {
        RouteRegistry.navigate(context, "tradeapp://tradeapp.example/openCrypto?brokerId=" + getBrokerId(), "")
    }
}
