/*
 * Forwards a tapped span to the adapter's hintClickListener with the bound item, ignoring the view
 * and text.
 */
package com.talvidor.ticker.detailsub.activity.option.view

import android.view.View

class ItemDescriptionClickAction(private val adapter:OptionStrategyAdapter,private val itemData: StrategyItem) : Function2<View, CharSequence, Unit> {
    override fun invoke(view: View, text: CharSequence) {
        adapter.hintClickListener?.invoke(itemData)
    }
}
