/*
 * Loads feed channel data for the tabs; each request method returns a new ObservableData that gets
 * one value when that request finishes. Hot labels from the user channel load go into the shared
 * selectedLabels. loadAllChannels uses the loaded and loading flags so that repeated calls send
 * nothing while a request is pending or after one has succeeded. reloadAllChannels clears loaded
 * and always sends a request. saveChannels runs two requests in order, a save and then a full
 * channel load, before it reports. The channel guide flag is kept in SubscribedFeedChannelCache.
 */
package com.talvidor.mainTab.viewmodel

import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SubSysFirstLabelResponse
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.UserSelectedLabelResponse
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.mainTab.model.FeedAllChannelModel
import com.talvidor.mainTab.model.FeedChannelType
import com.talvidor.mainTab.model.FeedSaveChannelModel
import com.talvidor.mainTab.model.FeedUserChannelModel
import com.talvidor.mainTab.model.SubscribedFeedChannelCache

/**
 * 列表推荐/订阅/关注频道模型
 */
class FeedChannelViewModel : AppViewModel<Int>() {
    var selectedLabels = ObservableData<List<UserSelectedLabelResponse>?>()
        private set

    private var loaded = false
    private var loading = false

    val pairLiveData by lazy { ObservableData<Pair<String, String>>() }

    /**
     * The Triple holds a success flag, whether the data was local, and the labels for the tab; a
     * failure posts (false, null, null). Tab types other than Subscribing, Follow and MyFeed post
     * nothing on success, so their observers get no value.
     */
    fun loadChannelsForTab(tabType: FeedChannelType): ObservableData<Triple<Boolean?, Boolean?, List<UserSelectedLabelResponse>?>> {
        val ret = ObservableData<Triple<Boolean?, Boolean?, List<UserSelectedLabelResponse>?>>()
        // Hot labels are exposed only when subData.firstSelected. Otherwise selectedLabels is
        // reset to null on every success.
        val model = FeedUserChannelModel({ isLocal, subData ->
            selectedLabels.value = if (subData.firstSelected) subData.hotLabels else null
            when (tabType) {
                FeedChannelType.Subscribing -> {
                    ret.postValue(Triple(true, isLocal, subData.subscribingLabels))
                }
                FeedChannelType.Follow -> {
                    ret.postValue(Triple(true, isLocal, subData.followLabels))
                }
                // MyFeed reports success with an empty list, not with labels from subData.
                FeedChannelType.MyFeed -> {
                    ret.postValue(Triple(true, isLocal, arrayListOf()))
                }
                else -> {

                }
            }
        }, { _, _ ->
            ret.postValue(Triple(false, null, null))
        })

        model.load()
        return ret
    }

    /**
     * Only a success callback is passed here, so ret gets a value only when the load succeeds.
     */
    fun loadSubSysLabels(): ObservableData<List<SubSysFirstLabelResponse>> {
        val ret = ObservableData<List<SubSysFirstLabelResponse>>()
        val model = FeedAllChannelModel(success = { model ->
            ret.postValue(model.subSysFirstLabel)
        })
        model.load()

        return ret
    }

    fun loadAllChannels() {
        // After one successful load, later calls do nothing until reloadAllChannels clears loaded;
        // loading blocks a second request while the first is pending.
        if (loaded) return
        if (loading) return
        loading = true
        val model = FeedAllChannelModel(true, {
            loaded = true
            loading = false
        }, { _, _ ->
            loading = false
        })
        model.load()
    }

    /**
     * Unlike loadAllChannels, this ignores both flags and always sends a request; loaded stays
     * false until that request succeeds.
     */
    fun reloadAllChannels() {
        loaded = false
        val model = FeedAllChannelModel(true, {
            loaded = true
            loading = false
        }, { _, _ ->
            loading = false
        })
        model.load()
    }

    /**
     * The Triple holds a success flag, the subscribing labels and an error message.
     */
    fun saveChannels(channels: List<String>): ObservableData<Triple<Boolean?, List<UserSelectedLabelResponse>?, String?>> {
        val ret = ObservableData<Triple<Boolean?, List<UserSelectedLabelResponse>?, String?>>()
        val failureCallback = { _: Int, msg: String ->
            ret.postValue(Triple(false, null, msg))
        }

        // The result is posted only after the save and the following full channel load both
        // succeed; the labels come from the save response. If either step fails, the shared
        // failureCallback posts (false, null, msg).
        val model = FeedSaveChannelModel(channels, { subData ->
            val loadAllModel = FeedAllChannelModel(true, {
                ret.postValue(Triple(true, subData.subscribingLabels, null))
            }, failureCallback)
            loadAllModel.load()
        }, failureCallback)
        model.load()
        return ret
    }

    fun isChannelGuideShown(): Boolean {
        // A null cache value counts as not shown.
        return SubscribedFeedChannelCache.hasShownHotDialog.orElse(false)
    }

    fun setChannelGuideShown(isShown: Boolean) {
        SubscribedFeedChannelCache.hasShownHotDialog = isShown
    }
}
