/*
 * Lists FAQ items by handing each one, with the adapter's enterprise uuid, the shared tags and the
 * expanded flag, to the EnterpriseFaqLayout root view, which does the drawing.
 */
package com.talvidor.enterprise.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.framework.baseui.adapter.AppBaseTrackingAdapter
import com.talvidor.core.ktx.resource.inflateDetached
import com.talvidor.dynamicmodule.R
import com.talvidor.enterprise.model2.EnterprisePostDetailBean
import com.talvidor.enterprise.views.EnterpriseFaqLayout

class EnterpriseFaqAdapter(private val uuid: String = "", val items: MutableList<EnterprisePostDetailBean> = mutableListOf()
) : AppBaseTrackingAdapter<EnterprisePostDetailBean, BaseViewHolder>(items) {
    var tags: List<String> = mutableListOf()

    var expanded: Boolean = true
        set(value) {
            // Every row is rebound only on a real change; tags has no such hook, so new tags show
            // only after the next rebind.
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(parent.inflateDetached(R.layout.item_enterprise_faq_view))
    }

    override fun bindItem(holder: BaseViewHolder, item: EnterprisePostDetailBean, position: Int) {
        (holder.itemView as? EnterpriseFaqLayout)?.bindData(uuid, item, tags, expanded)
    }
}
