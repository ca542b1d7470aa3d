/*
 * Requests the menu data through the app request model and turns a successful response into three
 * values for onSuccess: whether market entries exist, rewards data and the activity list. Failures
 * are passed to onFailed through the base class. The cache file name goes through prefixKey.
 * RewardsData also handles a tap on the rewards entry: it opens the rewards link for logged-in
 * users and reports the click.
 */
package com.talvidor.commonmodule.menu

import android.view.View
import com.talvidor.commonmodule.globalsearch.function.GlobalSearchFunction
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.app.AppFintechApiInterface
import com.talvidor.commonmodule.networkinterface.infoapi.beans.ActivityBean
import com.talvidor.commonmodule.networkinterface.infoapi.beans.MenuResponse
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.operation.bean.SourceInfo
import com.talvidor.core.ktx.app.cache.prefixKey
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.AccountUtils
import com.talvidor.functionMap.FunctionMapCache
import com.talvidor.functionMap.addRecord

class MenuModel(onSuccess: (hasMarketReports: Boolean, rewardsData: RewardsData, activities: List<ActivityBean>?) -> Unit, onFailed: (code: Int, msg: String?) -> Unit) : AppRequestModel<AppFintechApiInterface, MenuResponse>(onFailed) {

    private val onSuccessCallback = onSuccess

    override fun loadSuccess(prompt: String?) {
        // Without a response, onSuccess is not called at all.
        val response = response ?: return
        // Uses the first user activity menu entry with type 1; when none exists, isShowRewards is
        // false and the URL and source are null.
        val rewards = response.userActivityMenu.find { it.type == 1 }
        val rewardsData = RewardsData(rewards != null, rewards?.linkUrl, rewards?.sourceInfo)
        // hasMarketReports is true only when market is neither null nor empty.
        response.market.isNullOrEmpty().let { onSuccessCallback(!it, rewardsData, response.activity) }
    }

    override fun sendNetworkRequest() {
        getApiService().menu
    }

    override fun getCacheFileName(): String {
        return prefixKey(KEY_CACHE_FILE)
    }

    data class RewardsData(
        val isShowRewards: Boolean,
        val rewardsUrl: String?,
        val rewardsSource: SourceInfo?,
        var pendingNum: Int = 0,
        var newPendingNum: Int = 0,
    ) {

        /**
         * Logged-out users get no navigation and no report; position is used only in the
         * restricted-user report.
         */
        fun onClick(v: View, position: Int) {
            if (!AccountUtils.isLoggedIn()) {
                return
            }

            JumpRouter.jump(v.context, ActionCollection.buildWebViewUrl(rewardsUrl, "", false))

            // Restricted users get a function-map record and a page report with the feature
            // location; other users get a route click report for rewardsSource.
            if (FunctionMapCache.getInstance().isRestrictedUser) {
                FunctionMapCache.getInstance().addRecord(GlobalSearchFunction.MyRewards.id)
                TalvidorReportManager.reportPageWithExtra(
                    "menu", "click",
                    ReportParams.from("feature_type", "MyRewards").addKeyMap("feature_location", "$position")
                )
            } else {
                TalvidorReportManager.reportRouteClick(rewardsSource)
            }
        }
    }

    private companion object {
        const val KEY_CACHE_FILE = "MenuModelCacheFile"
    }
}
