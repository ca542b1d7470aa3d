/*
 * Renders up to two shortcut buttons from the first group of a menu list and opens each entry's
 * jump URL when it is tapped. When the view is inflated from XML it adds the binding layout as a
 * child and routes both buttons' clicks to one handler. setData stores the group that the click
 * handler later reads by index, and both methods are synchronized on the view instance.
 */
package com.talvidor.marketmodule.list.view.fund.kingkong

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talvidor.core.framework.baseui.interfaces.ActionListener
import com.talvidor.core.framework.baseui.interfaces.ItemView
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.marketmodule.databinding.ViewMarketFundKingKongBinding
import com.talvidor.marketmodule.list.view.menu.MarketMenuListData

class ItemKingKongView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), View.OnClickListener, ItemView<MarketMenuListData> {
    private var viewBinding: ViewMarketFundKingKongBinding? = null

    var mData: List<MarketMenuListData.MarketMenuItemData>? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The binding is inflated without a parent and then attached with addView, so every
        // viewBinding access is null-safe and does nothing until this has run.
        viewBinding = ViewMarketFundKingKongBinding.inflate(LayoutInflater.from(context))
        addView(viewBinding?.root)
        viewBinding?.llMarketFundKingKongBtn1?.setOnClickListener(this)
        viewBinding?.llMarketFundKingKongBtn2?.setOnClickListener(this)
    }

    override fun setActionListener(actionListener: ActionListener?) {
    }

    override fun setStyle(i: Int) {
    }

    @Synchronized
    override fun setData(data: MarketMenuListData?) {
        // Only the first group of the menu is shown; a null or empty menu leaves the buttons and
        // mData unchanged.
        if (data?.menuList != null && data.menuList.size > 0) {
            val menu1 = data.menuList[0]
            if (menu1 != null && menu1.size > 0) {
                viewBinding?.llMarketFundKingKongBtn1?.visibility = VISIBLE
                viewBinding?.tvMarketFundKingKongTx1?.text = menu1[0].name
            }
            // Button 2 depends on the group size: a one-item group hides it, and a two-item group
            // shows both names. Button 1 is only ever made visible here, never hidden.
            if (menu1.size > 1) {
                viewBinding?.llMarketFundKingKongBtn2?.visibility = VISIBLE
                viewBinding?.tvMarketFundKingKongTx2?.text = menu1[1].name
            } else {
                viewBinding?.llMarketFundKingKongBtn2?.visibility = GONE
            }
            // The click handler reads this list by index, so it must be the same group whose names
            // were just shown.
            mData = menu1
        }
    }


    @Synchronized
    override fun onClick(v: View?) {
        // The size checks keep taps in range: with a one-item group, tapping button 2 does
        // nothing.
        if (mData == null) return
        if (v == viewBinding?.llMarketFundKingKongBtn1) {
            if (mData!!.size > 0) {
                JumpRouter.jump(context, mData!![0].jumpUrl)
            }
        } else if (v == viewBinding?.llMarketFundKingKongBtn2) {
            if (mData!!.size > 1) {
                JumpRouter.jump(context, mData!![1].jumpUrl)
            }
        }
    }
}
