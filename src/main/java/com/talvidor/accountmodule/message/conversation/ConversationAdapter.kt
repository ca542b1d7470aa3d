/*
 * Shows a conversation's messages in a RecyclerView, picks a row layout for each message, and
 * turns action-button taps into either navigation or a callback request. For a non-navigation
 * action, an outgoing message is appended at once and a MessageActionButtonCallbackModel is loaded
 * and kept in pendingCallbacks. onLoadFinish then appends the returned messages and updates the
 * outgoing row whose id equals the model's messageIdKey. The adapter is both its holders' action
 * listener and the models' load listener. messageType, avatarUrl and feedbackId are read when rows
 * are created or bound, so they should be set before the list fills.
 */
package com.talvidor.accountmodule.message.conversation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.accountmodule.R
import com.talvidor.commonmodule.networkinterface.infoapi.viewmodel.MessageActionButtonCallbackModel
import com.talvidor.commonmodule.networkinterface.infoapi.viewmodel.MessageConversationItemActionButtonData
import com.talvidor.commonmodule.networkinterface.infoapi.viewmodel.MessageConversationItemData
import com.talvidor.commonmodule.route.RouteRegistry
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.ktx.cast.orElse

class ConversationAdapter(
    private val context: Context,
    private val conversationType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), FastActionListener, BaseModel.ModelListener {
    /**
     * Read when holders are created and copied into each callback model, so a later change only
     * reaches holders and requests made afterwards.
     */
    var messageType: String? = null

    var avatarUrl: String? = null
    var feedbackId: String? = null
    /**
     * Holds models whose load has started but not finished; onLoadFinish removes each one.
     */
    private val pendingCallbacks = ArrayList<MessageActionButtonCallbackModel>()
    var dataListener: ConversationListener? = null
    /**
     * Public and mutable: a caller that changes it directly must send the matching notify call
     * itself.
     */
    val items = mutableListOf<MessageConversationItemData>()

    /**
     * Assigned on attach; onLoadFinish reads it to decide whether the list should scroll after new
     * messages arrive.
     */
    private lateinit var recyclerView: RecyclerView

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = createItemViewHolder(parent, viewType)
    fun createItemViewHolder(parent: ViewGroup, viewType: Int): TimestampViewHolder {
        // Width scaled by a fixed factor, e.g. a 750 px parent gives 518; it is passed to the
        // holder only when the isCnLegacy check below is true.
        val containWidth = (parent.width * 0.6906667f).toInt()
        // 2: own message, 3: feedback, 4: rating, anything else: incoming message
        val itemViewHolder: TimestampViewHolder = when (viewType) {
            2 -> {
                val layout = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_message_conversation_right_text, parent, false)
                SelfMessageViewHolder(layout, messageType?.isSpecialCode())
            }
            3 -> {
                val layout = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_message_conversation_feed_back, parent, false)
                CommentViewHolder(layout)
            }
            4 -> {
                val layout = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_message_conversation_rate, parent, false)
                ActionTextViewHolder(layout)
            }
            else -> {
                val layout = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_message_conversation_left, parent, false)
                LeftMessageViewHolder(layout, conversationType, messageType?.isSpecialCode())
            }
        }
        if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
            itemViewHolder.onPositionChanged(containWidth)
        }
        return itemViewHolder
    }



    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Throws ClassCastException for any other holder type, but every holder from
        // createItemViewHolder is a TimestampViewHolder.
        holder as TimestampViewHolder
        bindViewHolder(holder, position)
    }

    fun bindViewHolder(holder: TimestampViewHolder, position: Int) {
        if (position < 0 || position >= items.size) return

        // Each holder kind receives only the adapter-wide value it uses, before bind runs.
        if (holder is LeftMessageViewHolder) {
            holder.setAvatarUrl(avatarUrl)
        } else if (holder is SelfMessageViewHolder) {
            holder.avatarUrl = avatarUrl
        } else if (holder is CommentViewHolder) {
            holder.commentType = feedbackId
        }
        holder.bind(items[position], shouldShowTimestamp(position))
        holder.actionListener = this
    }

    override fun getItemCount(): Int {
        return items.size
    }


    // A timestamp is shown for the first message and after a gap of more than five minutes
    private fun shouldShowTimestamp(position: Int): Boolean {
        // Example: times 301000 ms apart show a timestamp, while exactly 300000 ms apart do not.
        return position == 0 || parseTimeMillis(items[position].createTime) - parseTimeMillis(items[position - 1].createTime) > (5 * 60 * 1000)
    }

    private fun parseTimeMillis(createTimeStr: String?): Long {
        if (createTimeStr.isNullOrEmpty()) return 0L
        // An all-digit string is taken as epoch millis and anything else goes to DateUtils2; null
        // or empty gives 0, so it counts as a large gap next to a real time.
        return createTimeStr.toLongOrNull() ?: DateUtils2.parseCalendar(createTimeStr).timeInMillis
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // An out-of-range position returns -1, which createItemViewHolder treats as an
            // incoming message.
            position < 0 || position >= items.size -> -1
            // from == 1 overrides the item's own viewType, and a null viewType falls back to 1,
            // the incoming layout.
            items[position].from == 1 -> 2
            else -> items[position].viewType ?: 1
        }
    }

    override fun onActionTick(vm: MessageConversationItemActionButtonData?, id: Long) {
        vm ?: return
        // Sends the callback under the caller's id without adding an outgoing message.
        requestCallback(vm.id.toString(), id)
    }

    override fun onActionClick(
        itemView: View,
        vm: MessageConversationItemActionButtonData?
    ) {
        vm ?: return
        when (vm.actionType) {
            1 -> {
                vm.uri?.takeIf { it.isNotEmpty() }?.let {
                    // A uri containing "/systemDetail", like an empty or null uri, makes the tap
                    // do nothing.
                    if (it.contains("/systemDetail")) return
                    RouteRegistry.navigate(itemView, context, vm.uri, "")
                }
            }
            else -> {
                // The same timestamp is used as the message id and the request key, so
                // onLoadFinish can find this row again.
                val requestId = System.currentTimeMillis()
                val message = MessageConversationItemData(
                    id = requestId,
                    from = 1,
                    callBackPre = vm.callBackPre,
                    vid = requestId.toString(),
                    bizType = 1,
                    actionButton = arrayListOf(vm)
                )
                // The row is appended before the request starts, so it already exists when the
                // result arrives.
                appendMessages(listOf(message), true)
                requestCallback(vm.id.toString(), requestId)
            }
        }
    }

    private fun requestCallback(
        id: String,
        requestIdKey: Long,
    ) {
        val modal = MessageActionButtonCallbackModel()
        modal.id = id
        modal.messageIdKey = requestIdKey
        modal.type = messageType
        // Registering before load means completion reaches onLoadFinish.
        modal.register(this)
        modal.load()
        pendingCallbacks.add(modal)
    }

    private fun appendMessages(messages: List<MessageConversationItemData>?, scrolled: Boolean) {
        if (messages == null) return
        items.addAll(messages)
        // The first new index is the old size, e.g. 5 items plus 2 gives a range starting at 5.
        notifyItemRangeInserted(items.size - messages.size, messages.size)
        dataListener?.onDataLoaded(items, scrolled)
    }

    fun unregisterCallbacks() {
        // Detaches listeners only; the list keeps its models.
        pendingCallbacks.forEach { it.unRegister(this) }
    }

    override fun onLoadFinish(
        modal: BaseModel<*>,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        if (modal is MessageActionButtonCallbackModel) {
            // Unregistering and removing the model keeps each result from being handled twice.
            modal.unRegister(this)
            pendingCallbacks.remove(modal)
            val vmList = modal.resultData.filterNotNull()
            // Scrolling is requested only when the list cannot move further down, so the view
            // follows new messages only when the user is already at the bottom.
            appendMessages(vmList, !recyclerView.canScrollVertically(1))

            items.filter { it.id == modal.messageIdKey }.forEach {
                // A responseCode of 1 sets viewStatus 0 and any other code sets 2; a key that
                // matches no message id changes nothing.
                it.viewStatus = if (responseCode == 1) 0 else 2
                notifyItemChanged(items.indexOf(it))
            }
        }
    }


}
