/*
 * Routes the customer-service list path to the fixed feedback_history target. openPage passes that
 * same literal to openUrl instead of calling buildUrl, and it always returns true.
 */
package com.talvidor.commonmodule.route

import android.content.Context
import android.view.View

class FeedbackHistoryStrategy:BaseJumpHandler() {
    override fun getPath() = "/customerServiceList"

    override fun buildUrl(url: String?, title: String?, index: Int, paramDataStr: String?): String? {
        return "feedback_history"
    }

    override fun openPage(
        view: View?,
        context: Context?,
        url: String?,
        title: String?,
        index: Int,
        paramDataStr: String?,
        appendParam: Boolean,
        jumpExtra: String?
    ): Boolean {
        openUrl(view, context, "feedback_history",appendParam, jumpExtra)
        return true
    }
}
