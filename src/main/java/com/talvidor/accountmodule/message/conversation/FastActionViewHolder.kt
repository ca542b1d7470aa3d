/*
 * One fast action button row. bind stores the action and writes its content into the root text
 * view. A click forwards that stored action to the listener.
 */
package com.talvidor.accountmodule.message.conversation

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.talvidor.commonmodule.networkinterface.infoapi.viewmodel.MessageConversationItemActionButtonData
import com.talvidor.core.framework.baseui.views.TalvidorTextView

class FastActionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var action: MessageConversationItemActionButtonData? = null
    /**
     * Clicks are wired only when the root view is a TalvidorTextView. Otherwise bind and clicks do
     * nothing visible.
     */
    private val contentView: TalvidorTextView? = (itemView as? TalvidorTextView?)?.also {
        it.setOnClickListener(this)
    }

    /**
     * Set by FastActionAdapter on each bind. While it is null, clicks are ignored.
     */
    var listener: FastActionListener? = null

    fun bind(action: MessageConversationItemActionButtonData?) {
        this.action = action
        contentView?.text = action?.content
        // Tag carries the action so code holding only the view can read it back.
        contentView?.tag = action
    }

    override fun onClick(v: View) {
        listener?.onActionClick(v, action)
    }
}
