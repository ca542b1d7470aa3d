/*
 * Sizes the right-hand pane of the tablet community layout to suit the orientation, once the view
 * is first laid out and again after each configuration change. The width is 347dp in landscape;
 * otherwise it is 347dp or half the shorter display side, whichever is smaller. Both paths wait
 * for a finished layout before changing the pane, and the request-state handling is left empty.
 */
package com.talvidor.mainTab.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.isConfigLandscape
import com.talvidor.core.ktx.resource.isTopActivityLandscape
import com.talvidor.pad.dynamicmodule.databinding.PadCommunityMainLayoutBinding

class PadCommunityTabFragment : AppBaseFragment<PadCommunityMainLayoutBinding, EmptyViewModel>() {


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The width is applied at once only when the view is laid out with no layout pending;
        // otherwise the listener waits for the next layout pass.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            updateRightLayoutWidth()
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first so that the width is set once for this pass rather than on
                    // every later layout.
                    v?.removeOnLayoutChangeListener(this)
                    updateRightLayoutWidth()
                }
            })
        }

        view.setTag(com.talvidor.core.R.id.tag_talvidor_fragment_controller_ignore, true)
    }



    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val view = view
        if (view != null) {
            if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
                // Uses the orientation from newConfig rather than from the top activity, which the
                // default argument would read.
                updateRightLayoutWidth(newConfig.isConfigLandscape())
            } else {
                view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v?.removeOnLayoutChangeListener(this)
                        updateRightLayoutWidth(newConfig.isConfigLandscape())
                    }
                })
            }
        }
    }

    private fun updateRightLayoutWidth(isLandscape: Boolean = isTopActivityLandscape()) {
        val width = if (isLandscape) {
            347.dpToPx()
        } else {
            // For a 1600 by 2560 px display at density 2, 347dp is 694px and half the shorter side
            // is 800px, so 694px is used. On a display 1200px wide, the half, 600px, is used.
            minOf(347.dpToPx(), minOf(BaseApplication.instance.resources.displayMetrics.widthPixels, BaseApplication.instance.resources.displayMetrics.heightPixels) / 2)
        }
        binding.rightLayout.updateLayoutParams { this.width = width }
    }

    // This container shows no page state
    override fun handleRequestState(state: PageRequestState) {
    }

}
