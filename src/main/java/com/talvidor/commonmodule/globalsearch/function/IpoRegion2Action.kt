/*
 * Click handler that navigates to the IPO center route with regionId fixed at 2, ignoring the
 * view.
 */
package com.talvidor.commonmodule.globalsearch.function

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.route.RouteRegistry

object IpoRegion2Action: (View, Context) -> Unit {
    override fun invoke(v: View, context: Context) {
        RouteRegistry.navigate(context, "tradeapp://tradeapp.example/ipoCenter?regionId=2", "")
    }
}
