/*
 * Lists answer items, each showing its author in a user view with a 28-size avatar and the
 * answer's text content, which is empty when missing.
 */
package com.talvidor.enterprise.adapter

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.framework.baseui.adapter.AppBaseTrackingAdapter
import com.talvidor.core.ktx.resource.inflateDetached
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemEnterpriseAnswerViewBinding
import com.talvidor.enterprise.model2.EnterprisePostDetailBean

class EnterpriseAnswerAdapter(private val items: MutableList<EnterprisePostDetailBean> = mutableListOf()
) : AppBaseTrackingAdapter<EnterprisePostDetailBean, BaseViewHolder>(items) {
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(parent.inflateDetached(R.layout.item_enterprise_answer_view))
    }

    override fun bindItem(holder: BaseViewHolder, item: EnterprisePostDetailBean, position: Int) {
        // The binding is cached on the item view so it is only bound once
        val itemView = holder.itemView
        // The binding is stored under the tag key Int.MIN_VALUE, so later binds of a recycled view
        // reuse it; the final cast assumes any ViewBinding already stored under that key is this
        // layout's binding.
        val binding = (itemView.getTag(Int.MIN_VALUE) as? ViewBinding
            ?: ItemEnterpriseAnswerViewBinding.bind(itemView).also { itemView.setTag(Int.MIN_VALUE, it) }) as ItemEnterpriseAnswerViewBinding
        binding.faqQuestionUserView.setAvatarSize(28)
        binding.faqQuestionUserView.setData(item)
        binding.tvAnswerContent.text = item.content?.content.orEmpty()
    }
}
