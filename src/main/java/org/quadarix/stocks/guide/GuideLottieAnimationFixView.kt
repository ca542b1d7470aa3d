/*
 * Subclass of LottieAnimationFixView that adds no behaviour and exposes the two constructors that
 * XML inflation needs.
 */
package org.quadarix.stocks.guide

import android.content.Context
import android.util.AttributeSet
import com.talvidor.core.common.views.LottieAnimationFixView

class GuideLottieAnimationFixView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LottieAnimationFixView(context, attrs) {
}
