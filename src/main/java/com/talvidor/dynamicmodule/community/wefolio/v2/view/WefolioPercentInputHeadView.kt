/*
 * A header row of four preset percentage buttons, 10, 20, 30 and 50. Each reports its choice to
 * the optional callback as a string key and a fraction; for example, tapping tvPercent30 calls
 * onPercentSelected("30", 0.3f). With no callback set, a tap does nothing.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.talvidor.dynamicmodule.databinding.ViewWefolioPercentInputHeadBinding

class WefolioPercentInputHeadView : FrameLayout {

    val viewBinding: ViewWefolioPercentInputHeadBinding
    /**
     * Read when a click happens, so it can be set or replaced after construction.
     */
    var callback: PercentSelectListener? = null

    companion object {
        /**
         * The handlers live in the companion and receive the view as thisRef, because a companion
         * has no instance of its own.
         */
        private fun onPercent10Click(thisRef: WefolioPercentInputHeadView, view: View) {
            thisRef.callback?.onPercentSelected("10", 0.1f)
        }

        private fun onPercent20Click(thisRef: WefolioPercentInputHeadView, view: View) {
            thisRef.callback?.onPercentSelected("20", 0.2f)
        }

        private fun onPercent30Click(thisRef: WefolioPercentInputHeadView, view: View) {
            thisRef.callback?.onPercentSelected("30", 0.3f)
        }

        private fun onPercent50Click(thisRef: WefolioPercentInputHeadView, view: View) {
            thisRef.callback?.onPercentSelected("50", 0.5f)
        }
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        // Inflated with attachToParent set to true, so the layout's views become children of this
        // FrameLayout.
        viewBinding = ViewWefolioPercentInputHeadBinding.inflate(
            /* inflater = */ LayoutInflater.from(context),
            /* parent = */this,
            /* attachToParent = */ true
        )
        viewBinding.tvPercent10.setOnClickListener { view -> onPercent10Click(this, view) }
        viewBinding.tvPercent20.setOnClickListener { view -> onPercent20Click(this, view) }
        viewBinding.tvPercent30.setOnClickListener { view -> onPercent30Click(this, view) }
        viewBinding.tvPercent50.setOnClickListener { view -> onPercent50Click(this, view) }
    }

    constructor(context: Context) : this(context, null)
}
