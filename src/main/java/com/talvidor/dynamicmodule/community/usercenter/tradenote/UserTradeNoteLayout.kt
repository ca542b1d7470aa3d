package com.talvidor.dynamicmodule.community.usercenter.tradenote

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.dynamicmodule.community.tradenote.list.HotTradeNoteAdapter
import com.talvidor.dynamicmodule.community.tradenote.list.HotTradeNoteModel

/**
 * The trade notes of one user on the user page, as cards of the hot trade note list, loaded page
 * by page. The host's refresh layout drives it through onRefresh and onLoadmore.
 */
class UserTradeNoteLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), BaseModel.ModelListener {

    val scrollableView: RecyclerView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
    }
    private val adapter = HotTradeNoteAdapter()
    private val model = HotTradeNoteModel()
    private var loadMoreLayout: RefreshLayout? = null

    init {
        scrollableView.adapter = adapter
        addView(scrollableView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        model.register(this)
    }

    fun setUserInfo(userUuid: String?) {
        model.setUserUuid(userUuid)
        model.refresh()
    }

    fun onRefresh() {
        model.refresh()
    }

    fun onLoadmore(refreshLayout: RefreshLayout?) {
        loadMoreLayout = refreshLayout
        model.loadNextPage()
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        if (responseCode == 1) {
            // A first page replaces the cards; a later page is added below them.
            if (isFirstPage) {
                adapter.setItems(ArrayList(this.model.items))
            } else {
                adapter.addItems(this.model.items)
            }
            adapter.notifyDataSetChanged()
        }
        loadMoreLayout?.finishLoadmore(responseCode == 1)
        loadMoreLayout = null
    }
}
