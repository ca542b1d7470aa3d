/*
 * Holds the message center's state in two places: a request result (error text or fetched list) in
 * the inherited data holder, and a displayed list with an update code in listData. Fetching goes
 * through MessageListModel, whose callbacks write into data, and a Timer can re-run its refresh at
 * an interval read from A/B config. Lists passed to updateMessageList replace the displayed list.
 * Removing an entry or marking it read edits listData in place and re-posts it with a code saying
 * what changed. The instance registers with EventBus at construction and unregisters in onCleared,
 * so clear-message events posted elsewhere also remove entries.
 */
package com.talvidor.accountmodule.usercenter

import android.content.Context
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.message.model.MessageType
import com.talvidor.accountmodule.message.notice.RequestInterval
import com.talvidor.accountmodule.usercenter.model.MarkMsgReadModel
import com.talvidor.accountmodule.usercenter.model.MessageListModel
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.networkinterface.infoapi.beans.MessageListItemBean
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.utils.ToastHelper
import com.talvidor.networkapi.logging.JsonUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Timer
import java.util.TimerTask

class MessageViewModel : AppViewModel<MessageViewModel.MsgReqData>() {

    companion object

    /**
     * Seconds from the config's initialPeriod converted to milliseconds, for example 30 becomes
     * 30000; null when the parsed config or its initialPeriod is null, which leaves auto refresh
     * off.
     */
    private val refreshIntervalMs: Long?
    private var refreshTimer: Timer? = null
    private val messageListModel: MessageListModel
    var pendingRefresh: Boolean = false
    var paused: Boolean = false
    /**
     * The updateBy codes used below are 0 after an entry is removed, 1 after one entry is marked
     * read and 2 after a change to the whole list; updatePosition is the affected index, or null.
     */
    val listData = ObservableData(MsgListData(2, null, null))

    init {
        val requestInterval = JsonUtils.fromJson(
            ABTestManager.getInstance().getConfigExt("mesaage_period_time"),
            RequestInterval::class.java
        )
        refreshIntervalMs = requestInterval?.initialPeriod
            ?.let { it * 1000L }
        // On success the list is stored and the error cleared; on failure the prompt is stored and
        // the list cleared, and the code is ignored.
        messageListModel = MessageListModel(
            false,
            { list -> setMsgReqData(null, list) },
            { code, prompt -> setMsgReqData(prompt, null) }
        )

        EventBus.getDefault().register(this)
        // Seeded so setMsgReqData has an object to mutate; with a null value its writes would be
        // lost.
        data.value = MsgReqData(null, null)
    }

    /**
     * Mutates the current value and assigns the same instance back so observers are notified.
     */
    private fun setMsgReqData(err: String?, list: List<MessageListItemBean>?) {
        val value = data.value
        value?.apply {
            this.errorMsg = err
            this.msgList = list
        }
        data.value = value
    }

    /**
     * A null data argument keeps the current list, so only the update code and position change.
     */
    private fun updateListData(updateBy: Int, position: Int?, data: MutableList<MessageListItemBean>?) {
        listData.value?.apply {
            this.updateBy = updateBy
            this.updatePosition = position
            data?.let {
                this.msgList = it
            }
        }
        listData.value = listData.value
    }

    fun startAutoRefresh() {
        loadMessages()
        // Loads once right away. A timer runs only for a positive interval, with its first delay
        // and its period both equal to that interval. Any earlier timer is cancelled first so
        // repeated calls don't stack, and refresh runs on the timer's thread.
        refreshIntervalMs?.takeIf { it > 0 }?.let { intervalMs ->
            refreshTimer?.cancel()
            refreshTimer = Timer("MessageHomePresenter", false).apply {
                scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        messageListModel.refresh()
                    }
                }, intervalMs, intervalMs)
            }
        }
    }

    fun loadMessages() {
        messageListModel.load()
    }

    fun stopAutoRefresh() {
        refreshTimer?.cancel()
        refreshTimer = null
    }

    override fun onCleared() {
        super.onCleared()
        stopAutoRefresh()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives clear events posted on EventBus; a null event is ignored.
     */
    @Subscribe
    fun onMessageClear(msgType: MessageType?) {
        msgType?.apply {
            removeMessageByType(this.msgType)
        }
    }

    private fun removeMessageByType(msgType: Int) {
        findIndexOfType(msgType) { pos, msgList ->
            msgList.removeAt(pos)
            updateListData(0, pos, null)
        }
    }

    /**
     * Loading is shown after the request starts and is dismissed by either callback; on success
     * the first matching entry's unread count is set to zero.
     */
    fun markTypeRead(context: Context, msgType: Int) {
        val markMsgReadModel = MarkMsgReadModel(msgType, {
            findIndexOfType(msgType, MarkOneReadCallback(this))
            LoadingDialogManager.dismissLoading()
        }, MarkTypeFailureHandler)
        markMsgReadModel.load()
        LoadingDialogManager.showLoading(context, "")
    }

    /**
     * Acts only on the first entry with the given type, and does nothing if the list is null or no
     * entry matches.
     */
    private fun findIndexOfType(msgType: Int, function: (Int, MutableList<MessageListItemBean>) -> Unit) {
        val list = listData.value?.msgList ?: return
        list.indexOfFirst { it.messageType == msgType }.takeIf { pos ->
            pos >= 0
        }?.apply {
            function(this, list)
        }
    }

    fun updateMessageList(msgReqList: MutableList<MessageListItemBean>) {
        // While paused, incoming lists are dropped, not queued.
        if (paused) {
            return
        }
        updateListData(2, null, msgReqList)
    }

    fun confirmClearMessages(context: Context, msgType: Int, msgRoleName: String) {
        // Removal runs only from the callback passed to showClearMessageDialog.
        showClearMessageDialog(context, msgType, msgRoleName) {
            removeMessageByType(msgType)
        }
    }

    /**
     * Sends the request with type 0 only if some entry has unread messages; otherwise it only
     * shows a toast.
     */
    fun markAllRead(context: Context) {
        listData.value?.msgList?.firstOrNull { it.unReadCount > 0 }?.apply {
            val markMsgReadModel = MarkMsgReadModel(0, MarkAllDoneHandler(), MarkAllFailureHandler)
            markMsgReadModel.load()
            LoadingDialogManager.showLoading(context, "")
        } ?: ToastHelper.showToast(R.string.XX_XXY_Main_1023)
    }

    fun hasNoMessageType(msgList: List<MessageListItemBean>): Boolean {
        // True when no entry has messageType 33.
        return msgList.firstOrNull { it.messageType == 33 } == null
    }

    data class MsgReqData(var errorMsg: String?, var msgList: List<MessageListItemBean>?)

    data class MsgListData(var updateBy: Int, var updatePosition: Int?, var msgList: MutableList<MessageListItemBean>?)

    private object MarkTypeFailureHandler : ((Int, String) -> Unit) {
        override fun invoke(errorCode: Int, msg: String) {
            LoadingDialogManager.dismissLoading()
            ToastHelper.showToastOrNetworkError(msg)
        }
    }

    private class MarkOneReadCallback(private val viewModel: MessageViewModel) : (Int, MutableList<MessageListItemBean>) -> Unit {
        override fun invoke(pos: Int, msgList: MutableList<MessageListItemBean>) {
            msgList[pos].unReadCount = 0
            viewModel.updateListData(1, pos, null)
        }
    }

    private object MarkAllFailureHandler : ((Int, String) -> Unit) {
        override fun invoke(errorCode: Int, msg: String) {
            LoadingDialogManager.dismissLoading()
            ToastHelper.showToastOrNetworkError(msg)
        }
    }

    /**
     * Sets every unread count to zero, re-posts listData with code 2, then shows a toast and
     * dismisses loading.
     */
    private inner class MarkAllDoneHandler : () -> Unit {
        override fun invoke() {
            listData.value?.msgList?.forEach {
                if (it.unReadCount > 0) {
                    it.unReadCount = 0
                }
                updateListData(2, null, null)
            }
            ToastHelper.showToast(R.string.Menu_Pg_Chc_1060)
            LoadingDialogManager.dismissLoading()
        }
    }
}
