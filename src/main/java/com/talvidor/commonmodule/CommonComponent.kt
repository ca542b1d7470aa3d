package com.talvidor.commonmodule

import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.feedback.model.FeedBackUrlHelper
import com.talvidor.core.framework.component.ComponentBase
import com.talvidor.networkapi.logging.Logger2

class CommonComponent : ComponentBase() {

    override fun doInit() {

    }

    override fun appOpen() {
        try {
            ABTestManager.getInstance().registerLoginListener()
        } catch (e: Exception) {
            Logger2.log("CommonComponent", e)
        }
        FeedBackUrlHelper.buildUrl(true)
    }

    override fun initServiceFatory() {
    }

    override fun initJumpRouter() {
    }
}
