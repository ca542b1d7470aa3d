/*
 * Wraps one tab-list call that takes no arguments; the constructor takes only a success callback.
 */
package com.talvidor.robot.advisor.request

import com.talvidor.core.framework.baseui.model.AppRequestModel

/**
 * Fetches the advisor hub's tab list.
 */
class AdvisorTabsRequest(
    private val success: (List<AdvisorTab>) -> Unit
) : AppRequestModel<RobotAdvisorInterface, List<AdvisorTab>>() {

    override fun sendNetworkRequest() {
        apiService.advisorTabs()
    }

    override fun loadSuccess(prompt: String?) {
        // A null response becomes an empty list.
        success(response.orEmpty())
    }
}
