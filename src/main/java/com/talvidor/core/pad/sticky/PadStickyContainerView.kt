package com.talvidor.core.pad.sticky

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.talvidor.core.databinding.ViewPadStickyLayoutBinding
import com.talvidor.core.ktx.permission.findFragmentActivity

/**
 * The layer above a pad screen's content that shows one "sticky" page (a fragment) in its
 * container; [clear] removes it again.
 */
class PadStickyContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: ViewPadStickyLayoutBinding = ViewPadStickyLayoutBinding.inflate(LayoutInflater.from(context), this)

    private var current: Fragment? = null

    init {
        binding.padStickyFragmentContainer.id.takeIf { it == View.NO_ID }?.let {
            binding.padStickyFragmentContainer.id = View.generateViewId()
        }
    }

    /**
     * Shows [fragment] in the container in place of the page shown before.
     */
    fun attachFragment(fragment: Fragment) {
        val manager = context.findFragmentActivity()?.supportFragmentManager ?: return
        visibility = View.VISIBLE
        manager.beginTransaction()
            .replace(binding.padStickyFragmentContainer.id, fragment)
            .commitAllowingStateLoss()
        current = fragment
    }

    /**
     * Removes the shown page and hides the layer.
     */
    fun clear() {
        val manager = context.findFragmentActivity()?.supportFragmentManager
        current?.let { fragment ->
            if (manager != null && fragment.isAdded) {
                manager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
        }
        current = null
        visibility = View.GONE
    }
}
