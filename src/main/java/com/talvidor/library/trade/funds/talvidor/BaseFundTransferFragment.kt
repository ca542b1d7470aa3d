/*
 * Base fragment for fund transfer screens that sets up the shared action bar once the view is
 * created. It adds an optional help icon that logs a click and opens a help page, aligns the title
 * to the start, and sets a fixed margin on the right menu icon. Subclasses can change the icon's
 * visibility, its target or the whole setup, and use the protected helpers to gate actions behind
 * trade login and send page reports.
 */
package com.talvidor.library.trade.funds.talvidor

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.viewbinding.ViewBinding
import com.talvidor.commonmodule.utils.JumpUrlUtils
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.framework.ktx.ensureTradeLogin

/**
 * 转账页
 */
open class BaseFundTransferFragment<VB : ViewBinding, VM : AppViewModel<*>> : AppBaseVisibleFragment<VB, VM>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Overriding setupTitleBar without calling super drops the help icon and the title
        // alignment.
        setupTitleBar()
    }

    open fun setupTitleBar() {
        if (isFaqIconVisible()) {
            actionBar.addRightIcon(com.talvidor.core.R.string.icon_bangzhu_24) {
                reportClickTab("faq")
                // Nothing opens if the fragment is no longer attached to an activity.
                activity?.let { JumpRouter.jump(it, faqUrl) }
            }
        }
        // 让标题左对齐
        actionBar.appTitleTv.gravity = Gravity.START
        // The rules apply only when the params are RelativeLayout params; any other type is left
        // unchanged.
        actionBar.appTitleTv.updateLayoutParams {
            (this as? RelativeLayout.LayoutParams)?.let { lp ->
                lp.addRule(RelativeLayout.END_OF, R.id.appBackImg)
                // With the back image shown, the title sits right after it with no gap; when
                // hidden, the theme's page margin keeps it off the edge.
                lp.marginStart = if (actionBar.appBackImg.isVisible) {
                    0.dpToPx()
                } else {
                    ThemeUtils.resolveThemeDimenPixelSize(context, com.talvidor.resource.R.attr.page_margin)
                }
            }
        }

        // 调整右侧菜单图标的边距
        actionBar.appMenuIcon2.updateLayoutParams {
            (this as? RelativeLayout.LayoutParams)?.let { lp ->
                lp.marginEnd = 13.dpToPx()
            }
        }
    }

    open val faqUrl: String
        get() = JumpUrlUtils.getUrl("RJ-101")

    protected fun runAfterTradeCheck(onSuccess: () -> Unit) {
        ensureTradeLogin(onSuccess)
    }

    /**
     * pageName defaults to this page's name, read each time the method is called.
     */
    protected fun sendEventReport(eventName: String? = "", reportParams: ReportParams? = null, pageName: String? = getPageName(), type: Int = 2020) {
        TalvidorReportManager.reportPageCustom(pageName, eventName, reportParams, type)
    }

    protected fun reportClickTab(extInfo: String) {
        sendEventReport("click", ReportParams.from("click_tab", extInfo))
    }

    /**
     * Read only once, in setupTitleBar, so changing the result afterwards does not add or remove
     * the icon.
     */
    open fun isFaqIconVisible() = true
}
