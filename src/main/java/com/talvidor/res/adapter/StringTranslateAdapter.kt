/*
 * Shows a list of translatable strings with one editable holder per item, and tells the owner
 * whether any item holds a changed translation. After each holder edit, the adapter rescans all
 * items and passes the combined result to inputChanged. A hint view fills the list when it has no
 * data.
 */
package com.talvidor.res.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.dynamicmodule.R

/**
 * Layout id is 0 because holders are built directly in onCreateDefViewHolder() from the parent context.
 */
internal class StringTranslateAdapter(
    list: MutableList<StringTranslateItem>,
    private val focusChange: (v: View, hasFocus: Boolean) -> Unit,
    val inputChanged: (checkHasInput: Boolean) -> Unit,
) : BaseQuickAdapter<StringTranslateItem, StringTransLateHolder>(0, list) {

    /**
     * Built lazily so the adapter's context is read only when the view is first needed, which is
     * in onAttachedToRecyclerView.
     */
    private val emptyView: TalvidorTextView by lazy {
        TalvidorTextView(context).apply {
            textSize = 12f
            setTextColor(com.talvidor.resource.R.attr.zx002.resolveColor())
            setPadding(12.dpToPx(), 12.dpToPx(), 12.dpToPx(), 0)
            setText(R.string.Translate_Script_Feature_1002)
            layoutParams = ViewGroup.LayoutParams(-1, -1)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // Attach the hint text view only once
        if (!hasEmptyView()) {
            setEmptyView(emptyView)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): StringTransLateHolder {
        return StringTransLateHolder(parent.context, focusChange) {
            // Rescans every item, not just the edited one. With two items where only one differs
            // from its original, this passes true, and an empty list passes false.
            inputChanged(data.any { it.checkChanged() })
        }
    }

    override fun convert(holder: StringTransLateHolder, item: StringTranslateItem) {
        holder.bind(item)
    }

}
