/*
 * Acts as a full-screen container for the live player fragment. liveId, playerIndex and liveTitle
 * are public strings that start empty and are bound before super.onCreate. initView keeps the
 * screen on and places a LivePlayerFragmentLauncher fragment built from those three values into
 * player_container. Through FloatSuppressGate, the activity allows floating only while the shared
 * recording controller is streaming and liveId equals the logged-in username.
 */
package com.talvidor.dynamicmodule.live.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.talvidor.commonmodule.record.live.controller
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SimpleBaseActivity
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.utils.ActivityLauncher
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.live.fragment.LivePlayerFragmentLauncher
import com.talvidor.dynamicmodule.live.record.FloatSuppressGate

/**
 * 强制全屏播放器容器
 */
class LiveVideoPlayerActivity : SimpleBaseActivity(), FloatSuppressGate {

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityLauncher.bind(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutResId(): Int {
        return R.layout.live_video_player_container_layout
    }

    var liveId: String = ""
    var playerIndex: String = ""
    var liveTitle: String = ""

    override fun isSwipeBackEnabled(): Boolean = true

    override fun getDefaultOrientation(): Int {
        return if (!BaseApplication.instance.isCnLegacy()) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            super.getDefaultOrientation()
        }
    }

    /**
     * Returns false for every touch, so taps on this screen never trigger the base class keyboard
     * hiding.
     */
    override fun shouldHideKeyboard(view: View?, event: MotionEvent): Boolean {
        return false
    }

    override fun isFloatAllowed(): Boolean {
        // When no LoginService is registered, the username is null and cannot equal the non-null
        // liveId, so the result is false.
        if (controller.isStreaming()) {
            val loginService = ServiceRegistry.getInstance().getService(LoginService::class.java)
            if (liveId == loginService?.getUsername()) {
                return true
            }
        }
        return false
    }

    override fun isShowActionBar(): Boolean = false

    override fun getStatusBarStyle(): Int {
        return 0
    }

    override fun getPageName(): String? {
        return "CommunityLiveddetail"
    }

    override fun initView() {
        val titleWrapper = statusBar
        titleWrapper.visibility = View.GONE
        setImmersiveMode()
        // 注意：setFlags会清除原本的flag，所以用addFlag增加新flag
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // run returns the transaction produced by replace, and commitAllowingStateLoss is called
        // on it. That call does not throw if the activity state has already been saved, but the
        // change can then be lost on restore.
        supportFragmentManager.beginTransaction().run {
            replace(
                R.id.player_container, LivePlayerFragmentLauncher.newInstance(
                    liveId, playerIndex.toIntOrNull() ?: 0, liveTitle
                )
            )
        }.commitAllowingStateLoss()
    }
}
