/*
 * Shows an ordered set of labelled values as a two-column grid inside the given parent.
 * setKeyNames turns the key/name map into ChildItem objects, pairs the visible ones into rows with
 * buildRows, and adds one RecyclerView to the parent on its first call. The value, color and name
 * setters change ChildItem fields in place and refresh the affected row, while show and hide
 * rebuild all rows. Because items is lateinit, setKeyNames must run before show or hide.
 * ItemViewHolder reads the row data and the shared textSize on each bind.
 */
package com.talvidor.library.trade.order.common.views.desc.v7

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.views.CustomTypefaceSpan
import com.talvidor.core.framework.baseui.views.FontLoader
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.ui.view.enableLinkMovement
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.order.common.OrderFields
import com.talvidor.library.trade.order.common.views.desc.DescRenderer
import com.talvidor.networkapi.logging.CollectionUtils

/**
 * Several DescRenderer methods are left empty here, so calls to setOrder, setHelpClickListener,
 * setRiseButton and setDescText have no effect.
 */
class KeyValueDescView(private val parent: ViewGroup) : DescRenderer {
    /**
     * All fields are var so setters can edit the object in place. Rows and items hold the same
     * instances, so these edits survive a rebuild in buildRows.
     */
    data class ChildItem(
        var key: String,
        var name: CharSequence,
        var value: CharSequence,
        var valueColor: Int,
        var clickListener: View.OnClickListener?,
        var helpIcon:SpannableString? = null,
    ) :
        ListItem() {
        /**
         * Uses -1 as valueColor and no listener, so bind falls back to the theme color and turns
         * on link movement.
         */
        constructor(key: String, name: CharSequence, value: String) : this(key, name, value, -1, null)
    }

    /**
     * One grid row. right is null when the last visible item has no partner.
     */
    data class WrapChildItem(var left: ChildItem, var right: ChildItem?) : ListItem()

    private val context = parent.context
    /**
     * Keys left out of the rows. show and hide check contains first, so no key is stored twice.
     */
    private val hiddenKeys = mutableListOf<String>()
    /**
     * Assigned only in setKeyNames. Calling buildRows before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var items: List<ChildItem>
    private val recyclerView = RecyclerView(context)
    /**
     * Size in dp that bind applies to all six text views of a row.
     */
    private var textSize = 11
    private val adapter = object : SelectableItemAdapter<WrapChildItem>() {
        override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<WrapChildItem> {
            return ItemViewHolder(parent, this@KeyValueDescView, R.layout.item_desc_child_layout_v7)
        }
    }

    override fun setKeyNames(keyNameMap: LinkedHashMap<String, CharSequence>) {
        // An empty map is rejected by throwing, even though the message speaks of null.
        if (CollectionUtils.isEmpty(keyNameMap)) {
            throw NullPointerException("key name list params can not be null")
        }
        // LinkedHashMap iterates in insertion order, and that order sets each key's place in the
        // grid.
        items = keyNameMap.map {
            ChildItem(
                it.key,
                it.value,
                ""
            )
        }
        // Rows are built through hiddenKeys, so keys hidden before a repeated setKeyNames call
        // stay hidden.
        adapter.items = buildRows()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        DensityUtils.disableOverScroll(recyclerView)
        // On later calls the RecyclerView is already a child, so only the data is refreshed and no
        // second view is added.
        if (parent.indexOfChild(recyclerView) == -1) {
            parent.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    override fun setOrder(fieldsObjV2: OrderFields) {}

    override fun setTextSize(size: Int) {
        this.textSize = size
        // A full refresh is needed because every row that is already bound must pick up the new
        // size.
        adapter.notifyDataSetChanged()
    }

    override fun setHelpClickListener(keyName: String?, listener: View.OnClickListener?) {
    }

    override fun setHelpButton(key: String?, text: String?, listener: View.OnClickListener?) {
        // A null text leaves the icon null, which removes any earlier icon from that key.
        var mIcon:SpannableString?= null
        if (text != null) {
            mIcon = SpannableString(text)
            val iconfont = FontLoader.loadTypeface("iconfont.ttf",context)
            mIcon.setSpan(CustomTypefaceSpan("",iconfont), 0, mIcon.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // The adapter is not notified here, so the icon and listener show up on the row's next
        // bind. A non-null listener also stops bind from enabling link movement.
        adapter.items.forEach {
            if (it.left.key == key) {
                it.left.helpIcon = mIcon
                it.left.clickListener = listener
            } else if (it.right?.key == key) {
                it.right?.helpIcon = mIcon
                it.right?.clickListener = listener
            }
        }
    }

    override fun setRiseButton(keyName: String?, riseText: String?, listener: View.OnClickListener?) {
    }

    override fun setDescText(code: String, text: CharSequence?) {
    }

    // Pairs the visible items into rows: even positions on the left, odd positions on the right
    private fun buildRows(): List<WrapChildItem> {
        // Example: visible keys A,B,C,D,E give even positions A,C,E and odd positions B,D, so the
        // rows are (A,B), (C,D), (E,null).
        val leftItems = items.filter { !hiddenKeys.contains(it.key) }
        val leftLeftItems = leftItems.filterIndexed { i, _ -> i % 2 == 0 }
        val rightLeftItems = leftItems.filterIndexed { i, _ -> i % 2 != 0 }
        // The odd list is never longer than the even list, so only the last row can lack a right
        // item.
        return leftLeftItems.mapIndexed { i, item ->
            WrapChildItem(item, if (i < rightLeftItems.size) rightLeftItems[i] else null)
        }
    }

    /**
     * Only keys that are currently in a row are searched. An update aimed at a hidden key is not
     * stored.
     */
    override fun setValue(tag: String, value: CharSequence) {
        adapter.items.forEachIndexed { index, item ->
            if (item.left.key == tag) {
                item.left.value = value
                adapter.notifyItemChanged(index)
            } else if (item.right?.key == tag) {
                item.right?.value = value
                adapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * Same search as setValue. -1 makes bind use the theme color again.
     */
    override fun setValueColor(tag: String, valueColor: Int) {
        adapter.items.forEachIndexed { index, item ->
            if (item.left.key == tag) {
                item.left.valueColor = valueColor
                adapter.notifyItemChanged(index)
            } else if (item.right?.key == tag) {
                item.right?.valueColor = valueColor
                adapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * Same search as setValue, but it replaces the shown label.
     */
    override fun setKeyName(tag: String, title: CharSequence) {
        adapter.items.forEachIndexed { index, item ->
            if (item.left.key == tag) {
                item.left.name = title
                adapter.notifyItemChanged(index)
            } else if (item.right?.key == tag) {
                item.right?.name = title
                adapter.notifyItemChanged(index)
            }
        }
    }

    override fun show(key: String) {
        // Unknown or visible keys change nothing, which avoids a needless full rebind.
        if (hiddenKeys.contains(key)) {
            hiddenKeys.remove(key)
            adapter.items = buildRows()
            adapter.notifyDataSetChanged()
        }
    }

    override fun hide(key: String) {
        // Any key is added, even one not in items. Only the rebuild decides whether a row
        // disappears.
        if (!hiddenKeys.contains(key)) {
            hiddenKeys.add(key)
            adapter.items = buildRows()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Holds the outer view only to read its current textSize during bind.
     */
    private class ItemViewHolder(
        parent: ViewGroup,
        private val outer: KeyValueDescView,
        layoutRes: Int
    ) : BaseItemViewHolder<WrapChildItem>(parent, layoutRes) {
        override fun bind(data: WrapChildItem) {
            // 左侧
            val tvLeftKey = findView<TextView>(R.id.tvLeftKey)
            // Link movement is enabled only when the item has no click listener.
            if (data.left.clickListener == null) {
                tvLeftKey.enableLinkMovement()
            }
            tvLeftKey.text = data.left.name
            val tvLeftValue = findView<TextView>(R.id.tvLeftValue)
            if (data.left.clickListener == null) {
                tvLeftValue.enableLinkMovement()
            }
            // The help icon, if any, follows the value after one space, in the same TextView.
            val ifLeft = SpannableStringBuilder(data.left.value)
            data.left.helpIcon?.let {
                ifLeft.append(" ")
                ifLeft.append(it)
            }
            tvLeftValue.text = ifLeft
            // Without a space after the colon when DeviceUtils.isChinese() is true, and with ": "
            // otherwise.
            val isNamePrior = DeviceUtils.isChinese()
            setText(R.id.tvLeftColon, if (isNamePrior) ":" else ": ")

            // -1 means no color was given. Opaque white is also -1 as an ARGB int, so it falls
            // back to the theme color too.
            if (data.left.valueColor != -1) {
                tvLeftValue.setTextColor(data.left.valueColor)
            } else {
                tvLeftValue.setTextColor(ThemeUtils.resolveThemeColor(itemContext, com.talvidor.resource.R.attr.zx002))
            }
            // Setting a null listener clears one left over from an earlier bind of this recycled
            // holder.
            findView<View>(R.id.leftLayout).setOnClickListener(data.left.clickListener)

            // 右侧
            findView<View>(R.id.rightLayout).visibility = View.GONE
            // rightLayout was set to GONE just before this, so a holder recycled from a full row
            // shows no old right cell when right is null.
            data.right?.let {
                findView<View>(R.id.rightLayout).visibility = View.VISIBLE
                findView<TextView>(R.id.tvRightKey).text = it.name
                val tvRightValue = findView<TextView>(R.id.tvRightValue)
                val ifRight = SpannableStringBuilder(it.value)
                // Here the inner it is the help icon and hides the outer it for the right item.
                it.helpIcon?.let {
                    ifRight.append(" ")
                    ifRight.append(it)
                }
                tvRightValue.text = ifRight
                setText(R.id.tvRightColon, if (DeviceUtils.isChinese()) ":" else ": ")

                if (it.valueColor != -1) {
                    tvRightValue.setTextColor(it.valueColor)
                } else {
                    tvRightValue.setTextColor(ThemeUtils.resolveThemeColor(itemContext, com.talvidor.resource.R.attr.zx002))
                }
                findView<View>(R.id.rightLayout).setOnClickListener(it.clickListener)
            }

            // The right-side views are resized even when rightLayout is GONE, so they already have
            // the right size if the holder is reused for a full row.
            val tvViews = listOf(
                findView<TalvidorTextView>(R.id.tvLeftKey),
                findView<TalvidorTextView>(R.id.tvLeftColon),
                findView<TalvidorTextView>(R.id.tvLeftValue),

                findView<TalvidorTextView>(R.id.tvRightKey),
                findView<TalvidorTextView>(R.id.tvRightColon),
                findView<TalvidorTextView>(R.id.tvRightValue),
            )
            tvViews.forEach {
                // COMPLEX_UNIT_DIP makes the size scale with screen density, for example 11 gives
                // 22 px at density 2.
                it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, outer.textSize.toFloat())
            }
        }
    }
}
