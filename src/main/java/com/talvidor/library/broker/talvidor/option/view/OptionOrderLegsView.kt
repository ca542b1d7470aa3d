/*
 * A RecyclerView of option legs that share one label order. The adapter is created on the first
 * setData or setDataWithCallback call, and later calls update it. paperId is handed over only when
 * the adapter is created, so it must be set before the first data call. A quantity set earlier is
 * applied when the adapter is created, and later ones are forwarded immediately.
 */
package com.talvidor.library.broker.talvidor.option.view

import android.content.Context
import android.util.AttributeSet
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.core.utils.DensityUtils
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.utils.TradeCustomRecyclerView
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.utils.TradeLayoutV2Manager

class OptionOrderLegsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TradeCustomRecyclerView(context, attrs, defStyleAttr) {
    private var adapter: OptionLegsAdapter? = null
    /**
     * The ArrayList constructor copies OptionFieldLabels.labelOrder, so this view's column list is
     * its own list.
     */
    private val legLabels = ArrayList(OptionFieldLabels.labelOrder)
    var paperId : String? = null
    private val layoutManager2 = TradeLayoutV2Manager<OptionLegsAdapter>(context)
    var mQuantity: String? = null
        set(value) {
            field = value
            adapter?.setQuantity(value)
        }

    init {
        setLayoutManager(layoutManager2)
        DensityUtils.setupRecyclerView(this)
    }

    fun setData(optionLegs: List<OptionLeg>?) {
        // On the first call the adapter is still null, so this line does nothing and the adapter
        // created below receives the legs.
        adapter?.setData(optionLegs)
        if (adapter == null) {
            val legsAdapter = OptionLegsAdapter(context, legLabels, optionLegs, paperId)
            legsAdapter.setQuantity(mQuantity)
            adapter = legsAdapter
            setAdapter(legsAdapter)
        }
    }

    /**
     * A null callback leaves any earlier callback on an existing adapter in place; the bottom-line
     * flag is applied through a setter on creation and through setData afterwards.
     */
    fun setDataWithCallback(optionLegs: List<OptionLeg>?, showBottomLineSimple: Boolean?, callback : ((String) -> Unit)?) {
        if (adapter == null) {
            val legsAdapter = OptionLegsAdapter(context, legLabels, optionLegs, paperId)
            legsAdapter.setQuantity(mQuantity)
            callback?.let {
                legsAdapter.setCallback(callback)
            }
            legsAdapter.setShowBottomLineSimple(showBottomLineSimple)
            adapter = legsAdapter
            setAdapter(legsAdapter)
        } else {
            if (adapter != null) {
                callback?.let {
                    adapter!!.setCallback(callback)
                }
                adapter!!.setData(optionLegs, showBottomLineSimple)
            }
        }
    }
}
