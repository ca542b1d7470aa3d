/*
 * Supplies RecyclerView rows for a list of posts: each row's view is inflated by
 * CommunityUiService for the given view type, with needFollowButton passed through, and wrapped in
 * PostViewHolder. Its bind hands each PostItemViewModel to the view through the ItemView
 * interface.
 */
package com.talvidor.commonmodule.fragment.simplepostlist

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.core.framework.baseui.interfaces.ItemView
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.core.framework.service.services.session.CommunityUiService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R

class PostListAdapter(private val needFollowButton: Boolean) :
        SelectableItemAdapter<PostItemViewModel>() {

    class PostViewHolder(itemView: View) : BaseItemViewHolder<PostItemViewModel>(itemView) {
        init {
            itemView.setBackgroundColor(ThemeUtils.resolveThemeColor(itemContext, R.attr.nc102))
        }

        override fun bind(data: PostItemViewModel) {
            try {
                (itemView as ItemView<PostItemViewModel>).setData(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<PostItemViewModel> {
        val itemView: View? = service?.inflatePanel(parent, viewType, false, needFollowButton)
        // When the service is missing or inflates nothing, an empty View is used so a holder is
        // always returned.
        val view = itemView ?: View(parent.context)
        return PostViewHolder(view)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(viewGroup, viewType)
    }

    /**
     * Looked up on the first row creation and reused after that.
     */
    private val service: CommunityUiService? by lazy { getService(CommunityUiService::class.java) }
}
