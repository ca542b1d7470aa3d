/*
 * RecyclerView adapter for vote option rows: setData replaces the server options, the translated
 * options and a mode flag, then redraws every row. Each holder gets its server option, the flag,
 * and a translated option matched by position or by order. Holder clicks come back through this
 * adapter and go on to one external listener.
 */
package com.talvidor.postItem.view.post.child.vote

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostTranslationBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.VotePostOptionServerData
import com.talvidor.dynamicmodule.R

class VoteOptionAdapter : RecyclerView.Adapter<VoteOptionViewHolder>(), VoteOptionListener {
    private val dataList: ArrayList<VotePostOptionServerData> = ArrayList()
    private var listener: VoteOptionListener? = null
    /**
     * Passed to each holder as the flag that chooses the translated title over the server title.
     */
    private var isSelectedMode: Boolean = false
    private val optionList: ArrayList<PostTranslationBean.VoteOption> = ArrayList()

    fun setListener(listener: VoteOptionListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoteOptionViewHolder {
        val tempView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_feed_vote_post_option, parent, false)
        return VoteOptionViewHolder(tempView).apply {
            setListener(this@VoteOptionAdapter)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: VoteOptionViewHolder, position: Int) {
        if (dataList.size > position && position >= 0) {
            val data = dataList[position]
            holder.bind(data, isSelectedMode, findOption(position, data))
        } else {
            // Out-of-range positions bind null; the holder then only resets its checked look and
            // name anchoring, and keeps its text.
            holder.bind(null, false, null)
        }

    }

    // Prefers the translated option at the same position, otherwise looks it up by order
    private fun findOption(position: Int, data: VotePostOptionServerData): PostTranslationBean.VoteOption? {
        val option = optionList.getOrNull(position)
        if (option?.order == data.order) {
            return option
        }
        // When no order matches, this gives null, so the holder falls back to the server title.
        return optionList.find {
            it.order == data.order
        }
    }

    fun setData(
        tempDataList: List<VotePostOptionServerData>?,
        isSelected: Boolean,
        options: List<PostTranslationBean.VoteOption>?
    ) {
        // Both lists are cleared first, so a null or empty argument leaves that list empty rather
        // than stale.
        dataList.clear()
        if (!tempDataList.isNullOrEmpty()) {
            dataList.addAll(tempDataList)
        }
        optionList.clear()
        this.isSelectedMode = isSelected
        if (!options.isNullOrEmpty()) {
            optionList.addAll(options)
        }
        notifyDataSetChanged()
    }

    override fun onOptionClick(position: Int) {
        // Dropped when no listener is set.
        listener?.onOptionClick(position)
    }
}
