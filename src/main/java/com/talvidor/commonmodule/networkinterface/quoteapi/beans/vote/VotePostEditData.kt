/*
 * Holds an editable vote post whose fields all default to null, so the @JvmOverloads constructor
 * can be called from Java with any leading subset of arguments. getVotePostServerData converts it
 * into the server request shape, copying each option's order and title.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.vote

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.VotePostOptionServerData
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.VotePostServerData
import java.io.Serializable

data class VotePostEditData @JvmOverloads constructor(var uuid: String? = null,
                            var subject: String? = null,
                            var type: Int? = null,
                            var options: List<VoteOption>? = null,
                            var effectiveTime: Long? = null,
                            var desc: String? = null,
                            var timezone: String? = null) : Serializable {
    fun getVotePostServerData(): VotePostServerData {
        val votePostOptionServerDataList = ArrayList<VotePostOptionServerData>()
        // A null or empty options list still produces an empty, non-null option list, and null
        // entries inside it are skipped.
        if (options != null && !options.isNullOrEmpty()) {
            options?.forEach {
                it?.let { item -> votePostOptionServerDataList.add(VotePostOptionServerData(item.order, item.title)) }
            }
        }
        return VotePostServerData(uuid = uuid, subject = subject, type = type, options = votePostOptionServerDataList, effectiveTime = effectiveTime,timezone = timezone)
    }
}
