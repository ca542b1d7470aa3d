/*
 * Loads a ticker's icon from its URL into the ImageView, showing the drawable resource picked from
 * the ticker id and name both while loading and when the load fails.
 */
package com.talvidor.ticker.icon

import android.widget.ImageView
import com.talvidor.commonmodule.imageloader.ImageLoader

fun ImageView.loadTickerIcon(tickerId: String, showName: String) {
    val errorDrawableResId = TickerIconLoader.loadIcon(context, tickerId, showName)
    ImageLoader.withContext(context)
        .load(TickerIconLoader.getIconUrl(tickerId))
        .placeholder(errorDrawableResId)
        .error(errorDrawableResId)
        .into(this)
}
