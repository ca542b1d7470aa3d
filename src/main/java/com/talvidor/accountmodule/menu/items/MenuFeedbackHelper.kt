/*
 * Routes a feedback tap from a view. Whether the target is the feedback page, a login prompt or
 * the SET-101 URL depends on the region, any active trade session and the login state.
 */
package com.talvidor.accountmodule.menu.items

import android.view.View
import com.talvidor.accountmodule.login.LoginManager
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.utils.JumpUrlUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.ServiceRegistry

object MenuFeedbackHelper {

    /**
     * 打开反馈页面的方法
     * @param view View
     */
    @JvmStatic
    fun openFeedback(view: View) {
        openFeedbackPage(view)
    }

    /**
     * 打开反馈页面的方法.
     * @param addPage 为 false 时跳转参数为 "not_add_page"
     */
    @JvmStatic
    fun openFeedbackPage(view: View, addPage: Boolean = true) {
        // Both jump targets receive the same entity string, so addPage affects either destination.
        val entityStr = if (addPage) "" else "not_add_page"
        if (shouldShowFeedback()) {
            if (LoginManager.getInstance().isLoggedIn) {
                JumpRouter.jump(view, view.context, "feedback", entityStr)
            } else {
                // This branch starts account setup instead of jumping, so no page opens from this
                // call.
                LoginManager.getInstance().initAccount(view.context)
            }
        } else {
            JumpRouter.jump(view, view.context, JumpUrlUtils.getUrl("SET-101"), entityStr)
        }
    }

    /**
     * 是否跳转到反馈页面
     * @return true:跳转到反馈页面 false:跳转到 SET-101 页面
     */
    @JvmStatic
    fun shouldShowFeedback(): Boolean {
        return if (BaseApplication.instance.isCnRegion) {
            val tradeService = ServiceRegistry.getInstance().getService(TradeService::class.java)
            // A missing TradeService counts the same as an inactive trade session.
            tradeService == null || !tradeService.isTradeSessionActive
        } else {
            false
        }
    }
}
