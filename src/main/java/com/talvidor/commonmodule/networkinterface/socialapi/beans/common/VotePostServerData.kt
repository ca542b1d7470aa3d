package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.vote.VoteOption
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.vote.VotePostEditData
import java.io.Serializable

/**
 * A vote attached to a post. type 1 is single choice, anything else multiple choice. records holds
 * the orders of the options the user chose; voteCount counts votes, votePeople voters. The vote is
 * open until effectiveTimestamp (epoch milliseconds; effectiveTime is what the editor sends).
 */
data class VotePostServerData @JvmOverloads constructor(
    var uuid: String? = null,
    var subject: String? = null,
    var type: Int? = null,
    var options: List<VotePostOptionServerData?>? = null,
    var effectiveTime: Long? = null,
    var timezone: String? = null,
    var effectiveTimestamp: Long? = null,
    var records: MutableList<Int?>? = null,
    var voteCount: Int? = null,
    var votePeople: Int = 0,
    var inviteVoteUsers: List<VoteUserServerData?>? = null
) : Serializable {

    /**
     * The viewing user's id, stamped on each vote of a post before it is shown.
     */
    var userUUid: String? = null

    /**
     * How many of the invited users voted.
     */
    var inviteVotePeople: Int = 0

    val isSingleChoice: Boolean
        get() = type == 1

    /**
     * Open while the closing time lies ahead; a vote without one stays open.
     */
    val isTimeValid: Boolean
        get() {
            val end = effectiveTimestamp ?: effectiveTime ?: return true
            return end <= 0 || end > System.currentTimeMillis()
        }

    /**
     * The vote in the editor's form, to edit it again.
     */
    val votePostEditData: VotePostEditData
        get() = VotePostEditData(
            uuid, subject, type,
            options?.mapNotNull { it?.let { option -> VoteOption(option.order, option.title) } },
            effectiveTimestamp ?: effectiveTime, null, timezone
        )

    /**
     * The options ready to show: each gets the user's choice from records, its share of voteCount,
     * whether results may be seen (after voting or once closed) and whether the bars animate.
     */
    @JvmOverloads
    fun getShowOptions(showVoteAnimation: Boolean = false): List<VotePostOptionServerData>? {
        val list = options?.filterNotNull() ?: return null
        val timeValid = isTimeValid
        val voted = !records.isNullOrEmpty()
        val total = voteCount ?: 0
        list.forEach {
            it.isChecked = records?.contains(it.order) == true
            it.percentText = if (total > 0) (it.count * 100 / total).toString() else "0"
            it.isTimeValid = timeValid
            it.isUserCanVisibleVoteData = voted || !timeValid
            it.isShowVoteAnimation = showVoteAnimation
        }
        return list
    }
}
