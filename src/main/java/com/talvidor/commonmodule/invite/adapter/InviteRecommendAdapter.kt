/*
 * Lists recommended users with an invite button on each row, and each tap sends one network
 * invite. A tap marks the row invited at once and rebinds it, then starts an
 * InviteSingleUserNetModel with this adapter registered as its listener. onLoadFinish rolls the
 * flag back when the response code is not 1, shows the prompt as an error, and forwards every
 * result to the listener given to setOnItemClickListener. setAllInvited and isAllInvited work on
 * the same invited flags in the row models, so a failed invite makes isAllInvited false again.
 */
package com.talvidor.commonmodule.invite.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.globalsearch.view.BaseSearchAdapter
import com.talvidor.commonmodule.invite.InviteUserActionListener
import com.talvidor.commonmodule.invite.network.InviteSingleUserNetModel
import com.talvidor.commonmodule.invite.viewholder.InviteUserViewHolder
import com.talvidor.commonmodule.invite.viewmodel.InviteRecommendUserViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.beans.invite.InviteUserItemServerData
import com.talvidor.commonmodule.utils.showJsonErrorMessage
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.model.ListItem

class InviteRecommendAdapter(
    context: Context,
    var uuid: String? = null,
    var targetType: Int? = null
) : BaseSearchAdapter<ListItem>(context), BaseModel.ModelListener {
    private var listener: InviteUserActionListener? = null
    /**
     * Receives every load result after this adapter's own handling, whether the invite succeeded
     * or not.
     */
    private var loadListener: BaseModel.ModelListener? = null
    fun setOnItemClickListener(listener: BaseModel.ModelListener?) {
        loadListener = listener
    }

    /**
     * Rows without server data are skipped. A full refresh is used because any row's button state
     * may change.
     */
    fun setAllInvited(state: Boolean) {
        for (item in items) {
            if (item is InviteRecommendUserViewModel) {
                item.userDataServerData?.invited = state
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Rows that are not user models, or that have no server data, count as invited, so an empty
     * list returns true.
     */
    fun isAllInvited(): Boolean {
        for (item in items) {
            if (item is InviteRecommendUserViewModel) {
                item.userDataServerData?.let {
                    if (!it.invited) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Each call creates a new model. onLoadFinish finds the user again by userUuid, not by
     * position, so the result still applies if rows have moved.
     */
    private fun inviteUser(position: Int, itemServerData: InviteUserItemServerData) {
        val loader = InviteSingleUserNetModel()
        loader.userUuid = itemServerData.userUuid
        loader.targetUuid = uuid
        loader.targetType = targetType
        loader.register(this)
        loader.load()
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // Any code other than 1 undoes the invite. For example, a code of 0 for user A sets A back
        // to not invited, so its button can be tapped again.
        if (responseCode != 1) {
            if (model is InviteSingleUserNetModel) {
                updateInvitedState(false, model.userUuid)
            }
            prompt?.let {
                it.showJsonErrorMessage()
            }
        }
        loadListener?.onLoadFinish(model, responseCode, prompt, isEmpty, isFirstPage, hasNextPage)
    }

    // Updates every matching user; only the last matching row is refreshed.
    private fun updateInvitedState(invited: Boolean, userUuid: String?) {
        var position = -1
        items.forEachIndexed { index, item ->
            if (item is InviteRecommendUserViewModel) {
                val data = item.userDataServerData
                if (data != null && data.userUuid == userUuid) {
                    data.invited = invited
                    position = index
                }
            }
        }
        if (position >= 0) {
            notifyItemChanged(position)
        }
    }

    override fun createContentViewHolder(viewGroup: ViewGroup?, viewType: Int): TypedViewHolder? {
        // Only view type 119 gets the invite row and its click handler. Any other type, or a null
        // parent, falls back to the default layout.
        return if (viewGroup != null && 119 == viewType) {
            val itemView = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_invite_recommend_user, viewGroup, false)
            val viewHolder = InviteUserViewHolder(itemView)
            val btnInvite = itemView.findViewById<View>(R.id.btn_invite)
            btnInvite.setOnClickListener {
                // The position is read at click time because the holder is reused, and the row it
                // shows can change after it was created.
                val position = viewHolder.bindingAdapterPosition
                if (position >= 0 && position < items.size && items[position] is InviteRecommendUserViewModel) {
                    val dataWrapper = items[position] as InviteRecommendUserViewModel
                    dataWrapper.userDataServerData?.let {
                        // The flag is set before the request starts, so this check drops repeat
                        // taps while a request is in flight.
                        if (!it.invited) {
                            it.invited = true
                            val item = items[position]
                            // Rebinding here shows the invited state before the network answers.
                            viewHolder.bind(item, position)
                            inviteUser(position, it)
                            this.listener?.onInviteUser(position, it)
                        }
                    }
                }
            }
            viewHolder
        } else SimpleViewHolder.create(
            context, R.layout.item_common_default, viewGroup
        )
    }

    override fun onBindItemView(viewHolder: TypedViewHolder?, index: Int) {
        if (viewHolder is InviteUserViewHolder) {
            val item = getItems()[index]
            viewHolder.bind(item, index)
        }
    }

    override fun getContentViewType(position: Int): Int {
        // The last row becomes type 1 once at least 20 real items are loaded.
        return if (isLoadMoreEnabled && !items.isNullOrEmpty()
            && items.size >= 20
            && position + 1 == itemCount
        ) {
            1
        } else {
            // Apart from that trailing row, each row's own model decides its type, so only models
            // that report 119 get the invite layout.
            getItems()[position].viewType
        }
    }
}
