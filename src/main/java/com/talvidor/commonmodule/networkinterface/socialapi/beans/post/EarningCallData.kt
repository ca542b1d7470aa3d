/*
 * Serializable data for an earnings-call live room: ticker, post, fiscal period, title, stream
 * URL, reservation state, start time and report id.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.post

import java.io.Serializable

class EarningCallData : Serializable {

    val id = ""

    var tickerId: String = ""

    var postId: String = ""

    /**
     * year, quarter, region and liveStartTime can be set only inside this class.
     */
    var year = 0 //证券属性周期:年份
        private set

    var quarter = 0 //证券属性周期　季度
        private set

    var region = 0
        private set

    val name = ""  //电话会议标题：例如  XXXX 2020 Q1 Earnings call

    var liveUrl = ""

    var reservedStatus: Int = 0   // 0:没预约 1：已经预约

    var liveStartTime: Long = 0
        private set


    var earningReleaseId: Long = 0  // 财报id


    /**
     * 判断两个直播间对象是否相同 id ,url 或者预约状态有变化则返回false.
     */
    fun isSimpleLive(anotherData: EarningCallData?): Boolean {
        // A null argument counts as different; otherwise only id, liveUrl and reservedStatus are
        // compared, and all other fields are ignored.
        return if (anotherData == null) {
            false
        } else {
            this.id == anotherData.id && this.liveUrl == anotherData.liveUrl && this.reservedStatus == anotherData.reservedStatus
        }
    }

}
