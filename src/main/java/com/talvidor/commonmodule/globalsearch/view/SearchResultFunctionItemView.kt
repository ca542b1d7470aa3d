/*
 * Shows one function entry in the global search results and opens it when tapped. setData looks
 * the entry up by id through FunctionItemMapper, fills in the title and icon, and keeps the entry
 * in item. The click handler set up in the constructor reads item when tapped, so taps do nothing
 * until setData has found an entry.
 */
package com.talvidor.commonmodule.globalsearch.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.commonmodule.databinding.SearchFunctionItemBinding
import com.talvidor.commonmodule.globalsearch.function.FunctionItemMapper
import com.talvidor.commonmodule.globalsearch.function.SearchItem
import com.talvidor.commonmodule.search.SearchHistoryManager
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.AccountUtils

/**
 * 搜索结果功能页
 */
class SearchResultFunctionItemView : ConstraintLayout {

    /**
     * This is first accessed in the constructor, when the click listener is attached, so the
     * layout exists before setData runs.
     */
    private val binding by lazy { SearchFunctionItemBinding.inflate(LayoutInflater.from(context), this) }

    var item: SearchItem? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding.root.setOnClickNotDoubleListener { view ->
            item?.run {
                // 需要登录的就不做操作
                val unLoginLinked = !functionID.needLogin || AccountUtils.isLoggedIn()
                if (unLoginLinked) {
                    // The history entry is removed before the jump, using the id that setData
                    // looked up.
                    SearchHistoryManager.getInstance().removeHistoryItem(id)
                    dealJump(view, context)
                }
            }
        }
    }

    fun setData(id: String) {
        // An unknown id sets item to null. The previous title and icon stay on screen, but taps
        // then do nothing.
        item = FunctionItemMapper.findItemById(id)
        item?.run {
            binding.tvFunctionTitle.text = function.getFormattedString()
            binding.ivFunctionIcon.setBackgroundResource(functionType.getIconRes.invoke())
        }
    }

}
