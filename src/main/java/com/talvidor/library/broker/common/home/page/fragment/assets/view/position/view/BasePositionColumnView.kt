/*
 * Shows one position column as a vertical title block inflated from a binding layout. setColumnKey
 * gives the title, subtitle and icon views the ids from the key's ColumnViewModel, so the parent
 * layout can later find them with findViewById by those ids and fill in values.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting.PositionColumnSetting
import com.talvidor.library.trade.databinding.ItemAssetsPositionColumnLayoutBinding

class BasePositionColumnView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Inflated into this view on first access, so the child views exist only after setColumnKey or
     * hideSubLayout is first called.
     */
    private val bindingLazy = lazy {
        ItemAssetsPositionColumnLayoutBinding.inflate(LayoutInflater.from(context), this)
    }

    private val viewBinding:ItemAssetsPositionColumnLayoutBinding
        get() = bindingLazy.value

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
    }


    /**
     * 绑定key，如果需要自定义展示，直接实现各自的子列View
     */
    fun setColumnKey(key:String) {
        val model = PositionColumnSetting.getInstance().getColumnModel(key)
        // An unknown key leaves the layout's own ids, so a parent lookup by a column id will not
        // find this view.
        if(model!=null) {
            viewBinding.tvTitle.id = model.titleId
            // The subtitle and icon keep their layout ids when the model has none.
            if(model.subTitleId!=null){
                viewBinding.tvSubtTitle.id = model.subTitleId
            }
            if(model.iconId!=null){
                viewBinding.tvIcon.id = model.iconId
            }
            // 时间收益占比只显示一行：
            if(key == "DAY_RATIO"){
                hideSubLayout()
            }
        }
    }

    fun hideSubLayout(){
        viewBinding.subLayout.visibility = View.GONE
    }

}
