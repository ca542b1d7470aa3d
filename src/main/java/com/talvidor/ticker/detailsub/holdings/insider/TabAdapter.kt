/*
 * Shows a strip of tabs for MarketCommonTabBean items and reports taps. setSelectedId stores the
 * chosen id and rebinds every item. bindItem sets each bean's checked flag from that id, then uses
 * it to set text weight, text colour and a rounded background. Taps go to the registered
 * TabClickListener.
 */
package com.talvidor.ticker.detailsub.holdings.insider

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R

class TabAdapter(context: Context) : BaseRecyclerAdapter<MarketCommonTabBean>(context) {

    private var listener: TabClickListener? = null
    private var checkedId: String? = null

    fun setSelectedId(selectedId: String?) {
        this.checkedId = selectedId
        notifyDataSetChanged()
    }

    fun setTabClickListener(tabClickListener: TabClickListener?) {
        this.listener = tabClickListener
    }

    override fun bindItem(holder: CommonViewHolder, position: Int, item: MarketCommonTabBean?) {
        item ?: return
        // With no selected id (null or empty), each bean keeps the checked value it already
        // carries; otherwise the beans themselves are changed, so the flag stays in the data list.
        if (!TextUtils.isEmpty(this.checkedId)) {
            item.checked = TextUtils.equals(item.id, this.checkedId)
        }
        (holder.findView(R.id.tv_tab_name) as TalvidorTextView).apply {
            text = item.name
            setBold(item.checked)
            // Backgrounds are built fresh on every bind, and the selected one looks up the
            // preference service each time.
            holder.itemView.background = if (item.checked) selectedBackground() else normalBackground()
            setTextColor(
                ThemeUtils.resolveThemeColor(
                    this@TabAdapter.context,
                    if (item.checked) com.talvidor.resource.R.attr.cg006 else com.talvidor.resource.R.attr.zx002
                )
            )
        }
        holder.rootView.setOnClickListener {
            // The tab id argument is always an empty string; listeners must take the id from item.
            listener?.onTabClick("", item)
        }
    }

    override fun getItemLayout(position: Int): Int = R.layout.item_holdings_tab_layout

    private fun selectedBackground(): Drawable {
        val gradientDrawable = GradientDrawable()
        // The fill alpha is 0.16 when the preference service's count is 2 and 0.08 otherwise; if
        // no service is registered, no colour is set and only the corner radius applies.
        val preferenceService = ServiceRegistry.getInstance().getService(PreferenceService::class.java)
        if (preferenceService != null) {
            if (preferenceService.getCount() == 2) {
                gradientDrawable.setColor(
                    ThemeUtils.resolveThemeColorAlphaRatio(this.context, com.talvidor.resource.R.attr.cg006, 0.16f)
                )
            } else {
                gradientDrawable.setColor(
                    ThemeUtils.resolveThemeColorAlphaRatio(this.context, com.talvidor.resource.R.attr.cg006, 0.08f)
                )
            }
        }
        gradientDrawable.cornerRadius = this.context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08).toFloat()
        return gradientDrawable
    }

    private fun normalBackground(): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.zx007))
        gradientDrawable.cornerRadius = this.context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08).toFloat()
        return gradientDrawable
    }
}
