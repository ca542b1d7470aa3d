/*
 * Route handler for the back-to-first-page path that trims the activity stack instead of opening a
 * page. buildUrl yields an empty string, and openPage always reports true whether or not anything
 * was finished.
 */
package com.talvidor.commonmodule.route

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.webview.CommonWebviewActivity
import com.talvidor.core.framework.handler.ActivityTracker

class BackToFirstPageStrategy : BaseJumpHandler() {
    override fun getPath() = "/backToFirstPage"

    override fun buildUrl(url: String?, title: String?, index: Int, paramDataStr: String?): String? {
        return ""
    }

    override fun openPage(
        view: View?, context: Context?, url: String?, title: String?,
        index: Int, paramDataStr: String?, appendParam: Boolean, jumpExtra: String?
    ): Boolean {
        ActivityTracker.getActivities().let { activities ->
            val activitiesCount = activities.size
            // Position just past the last activity that is not a CommonWebviewActivity, counted in
            // the order ActivityTracker returns. For example, [A, B, W1, W2, W3] gives 1 + 1 = 2,
            // and a list made only of web views gives 0.
            val webviewCount =
                activities.indexOfLast { it !is CommonWebviewActivity } + 1 // 因为指数从0开始,所以需要+1
            // Needs at least one non-web activity and at least one entry beyond index
            // webviewCount. In the example, 2 < 4, so drop(3) finishes W2 and W3 and keeps W1.
            if (webviewCount > 0 && webviewCount < activitiesCount - 1) {
                // 有webview,并且不是最后一个
                activities.drop(webviewCount + 1).forEach { it.finish() }
            }
        }
        return true
    }
}
