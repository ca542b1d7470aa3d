/*
 * Builds a popup list of broker accounts, optionally headed by an "add broker" row, and reports
 * clicks through OnBrokerSelectListener. The constructor copies the data, inserts a placeholder
 * whose brokerId is -1, works out which row to highlight and hands both to the SimpleListPopup
 * base. Clicks come back through onItemClick, which sends the placeholder to onAddBrokerClick and
 * real accounts to onBrokerSelected. Clicks that arrive before setOnBrokerSelectListener is called
 * are dropped, because the listener is called through a null-safe call.
 */
package com.talvidor.library.broker.common.home.view.pop

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.talvidor.commonmodule.overlay.SimpleListPopup
import com.talvidor.commonmodule.views.adapter.ItemClickListener
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.CollectionUtils

class BrokerSelectAdapter(
    context: Context?,
    data: List<AccountInfo>,
    showAddBroker: Boolean,
    private val selectedBroker: AccountInfo?,
    private val extraFlag: Boolean
) : SimpleListPopup<AccountInfo>(context), ItemClickListener<AccountInfo> {

    private var listener: OnBrokerSelectListener? = null

    init {
        // Copying into a new list leaves the caller's list untouched when the placeholder is
        // inserted at index 0.
        val datas = mutableListOf<AccountInfo>()
        datas.addAll(data)
        if (showAddBroker) {
            // placeholder entry for the "add broker" row
            datas.add(0, AccountInfo().apply { brokerId = -1 })
        }
        // -1 means no row is highlighted; it stays -1 when no entry's brokerId equals the selected
        // broker's.
        var selectPosition = -1
        // With the add row present and nothing selected, the add row at index 0 is highlighted.
        if (selectedBroker == null && showAddBroker) {
            selectPosition = 0
        } else {
            // return@run leaves forEachIndexed at the first match, so with duplicate ids the
            // earliest row wins; indexes include the placeholder, e.g. ids [-1, 5, 5] with
            // selected id 5 give position 1.
            run {
                datas.forEachIndexed { index, brokerInfo ->
                    if (brokerInfo.brokerId == selectedBroker?.brokerId) {
                        selectPosition = index
                        return@run
                    }
                }
            }
        }
        setItems(datas, selectPosition)
        setItemClickListener(this)
        // The width is fixed at 180dp converted to pixels, while getHeight makes the height wrap
        // its content.
        width = ScreenUtils.dpToPx(context, 180f)
    }

    fun onBrokerClick(view: View?, position: Int, item: AccountInfo?) {
        // The -1 sentinel set in init identifies the add row; a null item is ignored.
        if (item?.brokerId == -1) {
            listener?.onAddBrokerClick()
        } else if (item != null) {
            listener?.onBrokerSelected(item)
        }
    }

    fun setOnBrokerSelectListener(listener: OnBrokerSelectListener) {
        this.listener = listener
    }

    override fun onItemClick(view: View?, position: Int, item: AccountInfo?) {
        onBrokerClick(view, position, item)
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_talvidor_popup_select_broker_layout
    }

    override fun bindItem(holder: CommonViewHolder, index: Int, item: AccountInfo?) {
        // The highlight comes from comparing the holder's adapter position with the base class's
        // selectedPosition, which init seeded through setItems.
        val isSelected = holder.adapterPosition == selectedPosition
        item?.let {
            if (it.brokerId == -1) {
                holder.setTextResource(R.id.tvTitle, R.string.JY_ZHZB_ZH_2159)
                holder.setVisibility(R.id.tvSubTitle, View.GONE)
            } else {
                holder.setText(R.id.tvTitle, it.brokerName)
                val str = it.getAccountIdWithType(context)
                holder.setText(R.id.tvSubTitle, str)
                val view = holder.findView<View>(R.id.tvSubTitle)
                // The subtitle is hidden when the account id text is empty.
                view?.setVisibility(if (!CollectionUtils.isEmpty(str)) View.VISIBLE else View.GONE)
            }
        }
        holder.setTextColor(
            R.id.tvTitle,
            ThemeUtils.resolveThemeColor(
                context,
                if (isSelected) com.talvidor.resource.R.attr.cg006 else com.talvidor.resource.R.attr.zx001
            )
        )
        holder.setTextColor(
            R.id.tvSubTitle,
            ThemeUtils.resolveThemeColor(
                context,
                if (isSelected) com.talvidor.resource.R.attr.cg006 else com.talvidor.resource.R.attr.zx003
            )
        )
        // Only the selected row gets a rounded background with a 6f radius, using alpha 0.08 in
        // dark theme and 0.05 otherwise; other rows get null, which clears a background a recycled
        // view may still carry.
        val bg = if (isSelected) {
            DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColorAlphaRatio(
                    context,
                    com.talvidor.resource.R.attr.nc401,
                    if (ThemeUtils.isDarkThemeActive()) 0.08f else 0.05f
                ), 6.0f
            )
        } else {
            null
        }
        holder.itemView.background = bg
    }

    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    interface OnBrokerSelectListener {
        fun onAddBrokerClick()

        fun onBrokerSelected(item: AccountInfo)
    }
}
