/*
 * Renders one category header row in the rule builder: setData fills the title from the item
 * label, adds 14dp of top padding and shows the expand icon only when more rules exist. Tapping
 * that icon passes the item's group id to categoryLayoutClick.
 */
package com.talvidor.marketmodule.screener.common.builder.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talvidor.core.framework.baseui.interfaces.ActionListener
import com.talvidor.core.framework.baseui.interfaces.ItemView
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.marketmodule.databinding.ViewScreenerRuleCategoryLayoutBinding
import com.talvidor.marketmodule.screener.stocks.builder.item.CategoryItem

class ScreenerBuilderCategoryLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), ItemView<CategoryItem> {
    var screenerType: Int = 0

    init {
        // 2: option screener
        screenerType = 2
        orientation = VERTICAL
    }

    val mViewBind by lazy {
        // The binding inflates into this layout on first access, which is the first setData call.
        ViewScreenerRuleCategoryLayoutBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Receives the group id of the bound item when its expand icon is tapped; while null, taps do
     * nothing.
     */
    var categoryLayoutClick: ((String) -> Unit)? = null

    override fun setData(item: CategoryItem?) {
        mViewBind.tvRegionCategoryTitle.text = item?.mLabel.orElse("")
        mViewBind.tvRegionCategoryTitle.setPadding(
            mViewBind.tvRegionCategoryTitle.paddingLeft, 14.dpToPx(),
            mViewBind.tvRegionCategoryTitle.paddingRight,
            mViewBind.tvRegionCategoryTitle.paddingBottom
        )
        // A null item or a null hasMore counts as false, so the icon is GONE.
        mViewBind.iconCategoryExpand.setVisibility(if (item?.hasMore.orElse(false)) View.VISIBLE else View.GONE)
        // The listener is replaced on every bind and holds the item passed then, so a reused view
        // reports its current group.
        mViewBind.iconCategoryExpand.setOnClickListener {
            item?.let {
                categoryLayoutClick?.invoke(it.mGroupId)
            }
        }
    }

    override fun setStyle(resId: Int) {
    }

    override fun setActionListener(listener: ActionListener?) {
    }
}
