/*
 * A FrameLayout whose binding inflates the corner card layout and attaches it as a child while the
 * view is being constructed.
 */
package com.talvidor.etf.card.corner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.talvidor.marketmodule.databinding.ItemEtfCornerCardBinding

class ItemETFCornerCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val binding = ItemEtfCornerCardBinding.inflate(LayoutInflater.from(context), this, true)

}
