package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable

/**
 * One choice of a vote: its order (the id that is submitted), text and vote count. The transient
 * fields are set by VotePostServerData.getShowOptions for showing the row.
 */
data class VotePostOptionServerData @JvmOverloads constructor(
    var order: Int? = null,
    var title: String? = null,
    var count: Int = 0
) : Serializable {
    /** The user's own choice. */
    var isChecked: Boolean = false

    /** This option's share of all votes, in whole percent. */
    @Transient
    var percentText: String? = null

    /** Results are shown once the user has voted or the vote is over. */
    @Transient
    var isUserCanVisibleVoteData: Boolean = false

    @Transient
    var isTimeValid: Boolean = true

    @Transient
    var isShowVoteAnimation: Boolean = false
}
