/*
 * Loads a message conversation through four models: conversation pages, newest messages, fast
 * actions and settings. Each model's finish callback is routed to the matching
 * MessageConversationView method. attachView must run before loadConversation, since it sets the
 * polling period and registers three models; the settings model registers only in loadSettings.
 * Paging uses message ids: nextMessageId holds the last loaded item's id, lastMessageId the
 * first's, and a blank nextMessageId makes the next result count as a first page.
 */
package com.talvidor.accountmodule.message.conversation

import androidx.lifecycle.LifecycleOwner

import com.talvidor.accountmodule.message.model.MessageSettingModel
import com.talvidor.accountmodule.message.notice.RequestInterval
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.networkinterface.infoapi.viewmodel.FastActionDataModel
import com.talvidor.commonmodule.networkinterface.infoapi.viewmodel.MessageConversationDataModel
import com.talvidor.commonmodule.networkinterface.infoapi.viewmodel.MessageConversationItemData
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.networkapi.logging.JsonUtils

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class MessageConversationPresenter(mConversationType: String, isClearRedPoint: Boolean) :
    BasePresenter<MessageConversationView>(), BaseModel.ModelListener {
    var conversationType: String = mConversationType
    val conversationModel =
        MessageConversationDataModel(conversationType, isClearRedPoint)
    private val lastMessageModel =
        MessageConversationDataModel(conversationType, isClearRedPoint)
    private val fastActionModel =
        FastActionDataModel(conversationType)
    /**
     * Created on first access, which switchConversationType and the settingModel check in
     * onLoadFinish also trigger.
     */
    private val settingModel by lazy {
        MessageSettingModel(conversationType)
    }
    /**
     * Computed once from the constructor's type. switchConversationType does not recompute it.
     */
    val specialType = conversationType == "53"
            || conversationType == "102"
            || conversationType == "103"

    /**
     * Makes fast actions load only on this presenter's first loadConversation call.
     */
    private var firstLoad = true

    /**
     * Retargets all four models. Clearing nextMessageId makes onLoadFinish treat the next
     * conversation result as a first page.
     */
    fun switchConversationType(conversationType: String) {
        this.conversationType = conversationType
        conversationModel.type = conversationType
        conversationModel.nextMessageId = null
        lastMessageModel.type = conversationType
        fastActionModel.type = conversationType
        settingModel.type = conversationType
    }

    override fun attachView(view: MessageConversationView?) {
        super.attachView(view)
        // With no config, or no detailPeriod in it, refreshInterval stays null and
        // loadConversation loads just once.
        val config = JsonUtils.fromJson(
            ABTestManager.getInstance().getConfigExt("mesaage_period_time"),
            RequestInterval::class.java
        )
        // detailPeriod is in seconds, so a value of 5 gives a 5000 ms interval.
        refreshInterval = config?.detailPeriod?.let { it * 1000 }
        fastActionModel.register(this)
        conversationModel.register(this)
        lastMessageModel.register(this)
    }

    fun loadSettings() {
        settingModel.register(this)
        settingModel.load()
    }

    fun loadConversation() {
        if (firstLoad) {
            fastActionModel.load()
            firstLoad = false
        }

        // A positive interval starts polling conversationModel.load at once (delay 0) on the
        // Timer's own non-daemon thread. stopTimer runs first so repeated calls never leave two
        // timers running.
        refreshInterval?.takeIf { it > 0 }?.let { mInterval ->
            stopTimer()
            val timer = Timer("MessageHomePresenter", false)
            val delayTime = 0L
            val timerTask: TimerTask = object : TimerTask() {
                override fun run() {
                    conversationModel.load()
                }
            }
            timer.scheduleAtFixedRate(timerTask, delayTime, mInterval.toLong())
            refreshTimer = timer
        } ?: run {
            conversationModel.load()
        }
    }

    private var refreshTimer: Timer? = null
    // polling period in milliseconds
    private var refreshInterval: Int? = null

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        stopTimer()
        itemCache?.clear()
    }

    /**
     * Created by updateItemCache; until then getItem returns null.
     */
    private var itemCache: MutableMap<Int, ConversationState>? = null

    fun getItem(i: Int): ConversationState? {
        return itemCache?.get(i)
    }

    /**
     * Stores a copy of dataList, so later edits to the caller's list leave the cache as it was. An
     * existing entry is updated in place.
     */
    fun updateItemCache(i: Int, position: Int, dataList: MutableList<MessageConversationItemData>) {
        if (itemCache == null) {
            itemCache = mutableMapOf<Int, ConversationState>()
        }
        val item = getItem(i)
        if (item != null) {
            item.scrollPosition = position
            ArrayList<MessageConversationItemData>().let {
                it.addAll(dataList)
                item.dataList = it
            }
        } else {
            itemCache?.put(i, ConversationState(position, ArrayList<MessageConversationItemData>().apply {
                addAll(dataList)
            }))
        }
    }

    /**
     * Shows cached items as a page. For ids [30, 20, 10], nextMessageId becomes "10" and
     * lastMessageId "30". The view then gets errorCode 1, prompt "cache" and isFirstPage false.
     * Null or empty input does nothing.
     */
    fun setCachedData(dataList: MutableList<MessageConversationItemData>?) {
        if (dataList.isNullOrEmpty()) {
            return
        }
        conversationModel.dataList = dataList
        conversationModel.nextMessageId = dataList.getOrNull(dataList.lastIndex)?.id?.toString()
        lastMessageModel.lastMessageId = dataList.getOrNull(0)?.id?.toString()
        attachedView?.onConversationLoaded(conversationModel, 1, "cache", false)
    }

    fun refreshLastMessage() {
        // Loads with the lastMessageId taken from the first item of the latest first page or
        // cached list.
        lastMessageModel.load()
    }

    override fun onLoadFinish(
        model: BaseModel<*>,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // Picks the branch by which model finished. Every branch drops the result when no view is
        // attached.
        if (conversationModel == model) {
            val view = attachedView ?: return
            model as MessageConversationDataModel
            // A blank cursor means this result is a first page. Under a "cache" prompt the cursor
            // stays blank, so the next result also counts as a first page.
            if (model.nextMessageId.isNullOrBlank()) {
                if ("cache" != prompt) {
                    model.nextMessageId = model.dataList?.getOrNull(model.dataList!!.lastIndex)?.id?.toString()
                }
                lastMessageModel.lastMessageId = model.dataList?.getOrNull(0)?.id?.toString()
                view.onConversationLoaded(model, responseCode, prompt, true)
            } else {
                // A later page moves nextMessageId to its last item's id. An empty list leaves
                // both the cursor and the view untouched.
                val currentList = model.dataList
                if (!currentList.isNullOrEmpty()) {
                    model.nextMessageId = currentList?.getOrNull(currentList.lastIndex)?.id?.toString()
                    view.onMoreDataLoaded(model)
                }
            }
        } else if (lastMessageModel == model) {
            val view = attachedView ?: return
            view.onLastMessageLoaded(lastMessageModel)
        } else if (fastActionModel == model) {
            val view = attachedView ?: return
            view.onFastActionLoaded(model as FastActionDataModel)
        } else if (settingModel == model) {
            val view = attachedView ?: return
            // Called after every settings load, success or not; the view decides by responseCode.
            view.onSettingLoadError(responseCode, settingModel, prompt)
        }
    }

    /**
     * Does nothing when no timer runs. It is also called from onDestroy and before each new timer
     * starts.
     */
    fun stopTimer() {
        refreshTimer?.cancel()
        refreshTimer = null
    }
}
