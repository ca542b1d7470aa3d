package com.talvidor.accountmodule.message.ui

import androidx.lifecycle.MutableLiveData
import com.talvidor.accountmodule.login.LoginManager
import com.talvidor.accountmodule.network.AccountSessionApi
import com.talvidor.commonmodule.networkinterface.actapi.ActFintechApiInterface
import com.talvidor.commonmodule.networkinterface.actapi.beans.RewardsResponse
import com.talvidor.commonmodule.networkinterface.userapi.beans.BaseEntity
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.networkapi.http.ApiServiceFactory
import com.talvidor.networkapi.http.NetworkCallback
import retrofit2.Call

/**
 * The message centre's unread count (the red point on the menu tab) and the rewards draws left,
 * fetched from the server when a push arrives or a page asks, and cleared when messages are read.
 */
object MessageRedPointManager {

    /**
     * Unread messages of the logged-in user; 0 when logged out.
     */
    val unreadCount = MutableLiveData<Int>()

    /**
     * The latest answer about the rewards draws the user has left.
     */
    val rewardsChance = MutableLiveData<RewardsResponse?>()

    @JvmStatic
    fun fetchUnreadCount() {
        if (!LoginManager.getInstance().isLoggedIn) {
            unreadCount.postValue(0)
            return
        }
        AccountSessionApi.getUnreadMessageCount(object : NetworkCallback<Int>() {
            override fun onSuccess(call: Call<Int>?, data: Int?) {
                unreadCount.postValue(data ?: 0)
            }
        })
    }

    /**
     * Marks the messages of a type as read on the server, then fetches the unread count again.
     */
    @JvmStatic
    fun markMessageRead(type: String) {
        if (!LoginManager.getInstance().isLoggedIn) return
        AccountSessionApi.markMessageRead(type, object : NetworkCallback<BaseEntity>() {
            override fun onSuccess(call: Call<BaseEntity>?, data: BaseEntity?) {
                fetchUnreadCount()
            }
        })
    }

    /**
     * Reports that a message (a push or an alert notification) was opened.
     */
    @JvmStatic
    fun reportMessageClick(type: Int, title: String?, messageId: Long, batchId: String?, actType: Int) {
        TalvidorReportManager.reportMessageEvent(messageId, title, type, System.currentTimeMillis(), actType, "push", batchId)
    }

    @JvmStatic
    fun fetchRewardsChanceNum() {
        if (!LoginManager.getInstance().isLoggedIn) return
        ApiServiceFactory.getInstance().create(ActFintechApiInterface::class.java).queryChanceNum()
            .enqueue(object : NetworkCallback<RewardsResponse>() {
                override fun onSuccess(call: Call<RewardsResponse>?, data: RewardsResponse?) {
                    rewardsChance.postValue(data)
                }
            })
    }
}
