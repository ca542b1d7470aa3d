package com.talvidor.library.broker.talvidor.option.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.library.trade.databinding.OptionOrderLegItemBinding
import com.talvidor.views.table.TableHeaderHost

/**
 * The legs of an option order, one OptionLegItemHolder row each: side and quantity (the order
 * quantity times the leg's ratio) and the leg's quote columns in the order of labels. With a
 * callback set, each row shows its edit icon, whose tap hands the leg's tickerId to the callback.
 * paperId is passed to the rows as their key, so rows of a paper account do not open pages.
 */
class OptionLegsAdapter(
    private val context: Context,
    private val labels: List<String>,
    legs: List<OptionLeg>?,
    private val paperId: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), TableHeaderHost {

    private val legs = ArrayList<OptionLeg>()
    private var quantity: String? = null
    private var callback: ((String) -> Unit)? = null
    private var showBottomLineSimple: Boolean? = null

    init {
        legs?.let { this.legs.addAll(it) }
    }

    fun setQuantity(quantity: String?) {
        this.quantity = quantity
        notifyDataSetChanged()
    }

    fun setCallback(callback: (String) -> Unit) {
        this.callback = callback
    }

    fun setShowBottomLineSimple(showBottomLineSimple: Boolean?) {
        this.showBottomLineSimple = showBottomLineSimple
    }

    fun setData(legs: List<OptionLeg>?) {
        this.legs.clear()
        legs?.let { this.legs.addAll(it) }
        notifyDataSetChanged()
    }

    fun setData(legs: List<OptionLeg>?, showBottomLineSimple: Boolean?) {
        this.showBottomLineSimple = showBottomLineSimple
        setData(legs)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OptionLegItemHolder(OptionOrderLegItemBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val legHolder = holder as? OptionLegItemHolder ?: return
        legHolder.onTickerIdClick = callback
        legHolder.bindLegLabels(showBottomLineSimple, labels, legs.getOrNull(position), quantity, paperId, callback != null)
    }

    override fun getItemCount(): Int = legs.size

    /**
     * The rows have no sticky header of their own, so horizontal scrolls are never taken.
     */
    override fun shouldInterceptScroll(scrollX: Int): Boolean = false
}
