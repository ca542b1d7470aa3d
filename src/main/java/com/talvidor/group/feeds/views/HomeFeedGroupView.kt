/*
 * Reuses UserOwnerGroupsView on the home feed. At construction it recolours the bottom spacer from
 * a theme attribute. It also overrides click handling so every click opens the portfolio guide
 * page.
 */
package com.talvidor.group.feeds.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.dynamicmodule.community.usercenter.UserOwnerGroupsView
import com.talvidor.resource.R

class HomeFeedGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : UserOwnerGroupsView(context, attrs) {
    init {
        applyBottomSpaceColor()
    }

    /**
     * Ignores which view was clicked; every click opens the same guide URL, built with true.
     */
    override fun onClick(v: View?) {
        JumpRouter.jump(
            context,
            ActionCollection.portfolioGuideUrl(
                true
            )
        )
    }

    /**
     * Called once from init, so the spacer colour is set before the view is shown.
     */
    private fun applyBottomSpaceColor() {
        viewBinding.groupBottomSpace.setBackgroundColor(resolveColor(R.attr.zx008))
    }
}
