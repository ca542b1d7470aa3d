/*
 * Lists news flash items: every row holder is built by createHolder and handed the adapter's
 * FragmentManager, and binding is left to the holder's bindData.
 */
package com.talvidor.pad.dynamicmodule.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.dynamicmodule.ui.newslistv2.viewModel.NewsFlashItem
import com.talvidor.pad.dynamicmodule.R

internal class PadTimeNewsAdapter(
    private val fragmentManager: FragmentManager
) : BaseQuickAdapter<NewsFlashItem, BaseViewHolder>(
    R.layout.item_pad_time_news_list, ArrayList()
) {
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createHolder(parent, viewType)
    }

    /**
     * The cast holds because onCreateDefViewHolder always returns a PadNewsFlashItemViewHolder
     * from createHolder, so both methods must keep producing the same holder type.
     */
    override fun convert(holder: BaseViewHolder, item: NewsFlashItem) {
        bindItem(holder as PadNewsFlashItemViewHolder, item)
    }


    /**
     * Inflates the row without attaching it to the parent; the RecyclerView attaches it.
     */
    protected fun createHolder(parent: ViewGroup, viewType: Int): PadNewsFlashItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pad_time_news_list, parent, false)
        return PadNewsFlashItemViewHolder(view, fragmentManager)
    }

    protected fun bindItem(holder: PadNewsFlashItemViewHolder, item: NewsFlashItem) {
        holder.bindData(item)
    }
}
