/*
 * Wraps TabIndicatorAdapter so each tab view's click goes through LoginJumper.jumpWithAuth, and
 * the lambda passed to it reports the selection to the data source and the click listener. Tabs
 * whose title view is not a View get no listener.
 */
package com.talvidor.commonmodule.views.indicator

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.comment.LoginJumper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class ClickableIndicatorAdapter(source: IndicatorDataSource?) : TabIndicatorAdapter(source) {
    override fun getTitleView(context: Context?, i: Int): IPagerTitleView {
        val titleView = super.getTitleView(context, i)
        (titleView as? View)?.let { view ->
            view.setOnClickListener { v ->
                LoginJumper.jumpWithAuth(v.context, true, true) {
                    source?.onItemSelected(i)
                    // The view is the tab's own title view, captured before the click, and i is
                    // the tab's position.
                    clickListener?.onItemClick(view, i)
                }
            }
        }

        return titleView
    }
}
