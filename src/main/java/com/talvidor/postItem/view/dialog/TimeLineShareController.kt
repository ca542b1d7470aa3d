/*
 * Decides when to fetch the timeline marker and shows it as a share dialog. loadTimeLine checks
 * login, region and a per-user next-load timestamp before starting the model load. Because the
 * controller registers itself on its own model, onLoadFinish reads the cached response, pushes the
 * next-load time forward and shows a dialog on the current top activity. The stored timestamp,
 * keyed by user uuid, is shared between loadTimeLine and onLoadFinish.
 */
package com.talvidor.postItem.view.dialog

import android.util.Log
import androidx.fragment.app.FixBaseDialogFragment
import com.talvidor.commonmodule.comment.CommentConfig
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.networkinterface.socialapi.beans.market.MarketVo
import com.talvidor.commonmodule.timeline.dialog.TimeLineMultiShareDialog
import com.talvidor.commonmodule.timeline.dialog.TimeLineSingleShareDialog
import com.talvidor.commonmodule.utils.DialogManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.BaseActivity
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.model.BaseModel.ModelListener
import com.talvidor.core.utils.AccountUtils
import com.talvidor.networkapi.logging.AppSettings

class TimeLineShareController : ModelListener {
    private val timeLineModel = TimeLineMessageModel()

    /**
     * The holder object is initialized on first access, so the controller and its model
     * registration are created once, when getInstance is first called.
     */
    private object InstanceHolder {
        val controller = TimeLineShareController()
    }

    companion object {
        fun getInstance(): TimeLineShareController = InstanceHolder.controller
    }

    init {
        timeLineModel.register(this)
    }

    fun loadTimeLine() {
        if (AccountUtils.checkLoggedIn(false) && CommentConfig.getInstance().isRegionOpen()) {
            val currentTimeMillis = System.currentTimeMillis()
            // The default of 0 means a user with no stored time always loads. The stored value is
            // an absolute deadline, not an interval.
            if (currentTimeMillis > AppSettings.getInstance()
                    .getLong("KEY_LOAD_TIME${AccountUtils.getUserInfo()?.uuid}", 0L)
            ) {
                timeLineModel.load()
            }
        }
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // The callback's own arguments are ignored; only the model's cached response matters, and
        // a null response does nothing.
        timeLineModel.getMarkerResponse()?.also {
            // For example, a latest response at time T sets the deadline to T + 43,200,000 ms (12
            // hours); otherwise it is T + 1,800,000 ms (30 minutes).
            val time = if (it.latest) {
                12 * 60 * 60 * 1000L
            } else {
                30 * 60 * 1000L
            }
            // When marker loading is disabled no deadline is written and no dialog is shown, so
            // every later loadTimeLine call loads again.
            if (CommentSettingsManager.instance.isLoadMarkerEnabled()) {
                AppSettings.getInstance()
                    .putLong("KEY_LOAD_TIME${AccountUtils.getUserInfo()?.uuid}", System.currentTimeMillis() + time)
                showShareDialog(it.markerVO)
            }
        }
    }

    private fun showShareDialog(vo: MarketVo?) {
        // Any missing marker, timeline list, avatar or nickname stops here without a dialog; only
        // the user uuid falls back to an empty string.
        vo ?: return
        val timelineList = vo.timelineList ?: return
        val avatarUrl = vo.userVO?.avatarUrl ?: return
        val nickName = vo.userVO?.nickName ?: return
        val dialog =
            if (timelineList.size > 1) {
                TimeLineMultiShareDialog.newInstance(
                    timelineList,
                    avatarUrl,
                    nickName,
                    vo.userVO?.userUuid ?: "",
                    false
                )
            } else {
                TimeLineSingleShareDialog.newInstance(
                    timelineList,
                    avatarUrl,
                    nickName,
                    vo.userVO?.userUuid ?: "",
                    false
                )
            }
        val activity = BaseApplication.instance.topActivity
        // A failed cast to FixBaseDialogFragment or a failure while showing is caught and logged,
        // not rethrown.
        try {
            if (activity is BaseActivity) {
                DialogManager.getInstance(activity)
                    .showFragment(dialog as FixBaseDialogFragment, 3, null, activity.supportFragmentManager, "TimeLineDialog")
            } else {
                Log.i("dadada", "activity 为null: ")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Log.i("dadada", e.message.toString())
        }
    }
}
