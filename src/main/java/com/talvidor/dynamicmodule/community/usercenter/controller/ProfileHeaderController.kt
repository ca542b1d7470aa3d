/*
 * Drives the look of a profile header's tab bar as the page scrolls. bindListeners must run first:
 * it hooks the groups view and the scrollable layout's scroll events, and both call
 * updateHeaderState. Until the groups view reports and sets pendingUpdate, that method returns at
 * once. After that, the gradient behind the tabs and the divider are restyled or cross-faded based
 * on the tab container's distance from the scrollable layout's top.
 */
package com.talvidor.dynamicmodule.community.usercenter.controller

import android.graphics.Color
import android.view.View
import com.talvidor.commonmodule.views.scollable.ScrollableLayout
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.usercenter.UserOwnerGroupsView
import com.talvidor.dynamicmodule.databinding.ActivityUserDetailsLayoutBinding
import com.talvidor.financechats.sdk.AnchorLocator
import com.talvidor.networkapi.logging.Logger
import kotlin.math.abs

class ProfileHeaderController(activity: View) {
    // Header state is only updated once the groups view has reported in
    private var pendingUpdate: Boolean = false
    fun setPendingUpdate(value: Boolean) {
        pendingUpdate = value
    }
    /**
     * Bound lazily from mainBodyView under the given view, so that view must already contain it
     * when the binding is first used.
     */
    val binding by lazy {
        ActivityUserDetailsLayoutBinding.bind(activity.findViewById(R.id.mainBodyView))
    }


    fun bindListeners() {
        binding.userGroupLayout.userGroupViewListener = (object:
            UserOwnerGroupsView.UserGroupViewListener {
            override fun onGroupsUpdated() {
                // Set before updating, so this call is not discarded by the pendingUpdate check.
                setPendingUpdate(true)
                updateHeaderState()
            }
        })
        binding.scrollableLayout.setExtraFloatOffset((-12).dpToPx())
        binding.scrollableLayout.setOnScrollListenerV2(object : ScrollableLayout.OnScrollListenerV2 {
            override fun onScroll(currentY: Int, maxY: Int) {
                updateHeaderState()
            }

            override fun onScroll(scrollY: Int, canScrollVerticallyFlag: Int, oldScrollY: Int, oldCanScrollVerticallyFlag: Int) {
                updateHeaderState()
            }
        })

        // Of the three blocks, the first hides the gradient layout; each of the other two sets a
        // fixed colour pair with direction 1 and reapplies the background. choose decides which
        // block runs.
        binding.magicIndicatorGradientLayout.let {
            choose(
                {
                    it.visibility = View.GONE
                },{
                    it.delegate.startColor = Color.parseColor("#FF1E233D")
                    it.delegate.endColor = Color.parseColor("#FF131A2F")
                    it.delegate.direction = 1
                    it.delegate.applyBackground()
                },{
                    it.delegate.startColor = Color.parseColor("#FF181818")
                    it.delegate.endColor = Color.parseColor("#FF000000")
                    it.delegate.direction = 1
                    it.delegate.applyBackground()
                })
        }
    }

    private fun updateHeaderState() {
        if (!pendingUpdate) return
        // Without a visible groups row, the tab bar shows the fully opaque gradient with 12dp top
        // corners and no divider, whatever the scroll position.
        if (binding.userGroupLayout.visibility != View.VISIBLE) {
            binding.magicIndicatorGradientLayout.visibility = View.VISIBLE
            binding.magicIndicatorGradientLayout.alpha = 1f
            binding.magicIndicatorGradientLayout.delegate.topLeftRadius = 12.dpToFloat()
            binding.magicIndicatorGradientLayout.delegate.topRightRadius = 12.dpToFloat()
            binding.magicIndicatorGradientLayout.delegate.applyBackground()
            binding.magicIndicatorDivider.visibility = View.GONE
        } else {
            // Fade the divider in as the tab bar reaches the top of the scrollable layout
            val tabContainLocationData =AnchorLocator(binding.tabContainer).apply { refresh() }.getGlobalVisibleRect()
            val scrollableLayoutRectData =AnchorLocator(binding.scrollableLayout).apply { refresh() }.getGlobalVisibleRect()
            // Pixel distance between the tops of the tab container and the scrollable layout, both
            // in global screen coordinates.
            val deltaY =
                abs(tabContainLocationData.top - scrollableLayoutRectData.top)
            binding.magicIndicatorGradientLayout.visibility = View.VISIBLE
            // Subtracts 2px, then scales by 12dp, capping at 1. Example with 12dp = 36px: deltaY
            // 20 gives 0.5, so the divider and gradient are each half visible; deltaY 38 or more
            // leaves only the divider showing.
            val alpha = ((deltaY - 2f) / 12.dpToFloat()).coerceAtMost(1f)
            binding.magicIndicatorDivider.alpha = alpha
            binding.magicIndicatorGradientLayout.alpha = 1 - alpha
            Logger.debug("qwe", "\tdeltaY==>$deltaY\ttabContainLocationData==>$tabContainLocationData\tscrollableLayoutRectData==>$scrollableLayoutRectData\talpha==>$alpha")
        }
    }
}
