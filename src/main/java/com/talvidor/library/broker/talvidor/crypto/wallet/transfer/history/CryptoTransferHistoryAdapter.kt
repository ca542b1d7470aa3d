/*
 * Adapts a list of crypto transfer records to a two-part table: a fixed left column showing the
 * ticker icon, name and symbol, and a set of right-hand cells that scroll horizontally. The header
 * items passed to setHeaderItems decide how many right-hand cells the header row and each scroll
 * row get. getColumnWidth gives header and body cells the same widths so they line up, so header
 * items need to be set before the table creates its views. Records come in through replaceItems or
 * appendItems, each of which refreshes the whole table, and every bind method reads the shared
 * items list by position and skips positions past its end.
 */
package com.talvidor.library.broker.talvidor.crypto.wallet.transfer.history

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.broker.wallet.crypto.us.model.CoinoutRecordStatus
import com.talvidor.broker.wallet.crypto.us.model.TransferDirection
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.resource.R as ResourceR
import com.talvidor.ticker.icon.TickerIconLoader
import com.talvidor.views.table.adapter.TableAdapter

class CryptoTransferHistoryAdapter(context: Context) :
    TableAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder>(context) {

    /**
     * Describes one right-hand column header; a non-zero labelResId is shown as a string resource,
     * otherwise label is used.
     */
    class HeaderItem(val labelResId: Int) {
        /**
         * The setter is private and nothing inside HeaderItem assigns it, so this stays null.
         */
        var label: String? = null
            private set
    }

    private val tag = "OrderListAdapter"

    /**
     * Width of the fixed left column, also the per-column width on the legacy layout and a term in
     * getAvailableWidth.
     */
    private val columnWidthDp = 120

    /**
     * Live backing list read by every bind method by position; getItems hands out this same
     * instance, so changes made through it are not followed by a refresh.
     */
    private val items = ArrayList<CryptoTransferHistoryItem>()
    private var headerItems = ArrayList<HeaderItem>()
    /**
     * Holds the last scroll header row so the next createScrollHeaderView can empty it before
     * building a new one.
     */
    private var headerContainer: LinearLayout? = null
    private val context = context
    private var tickerService: PreferenceService? = null
    override fun hasHeader() = false

    init {
        // Looked up once at construction; its isReady flag later decides which text goes on top in
        // the fixed column.
        tickerService = ServiceRegistry.getInstance().getService(PreferenceService::class.java)
    }

    fun getItems(): ArrayList<CryptoTransferHistoryItem> {
        return items
    }

    /**
     * Only stores the list and triggers no refresh; its size is read when header and scroll rows
     * are created, so later changes reach only views built afterwards.
     */
    fun setHeaderItems(headerItems: ArrayList<HeaderItem>) {
        this.headerItems = headerItems
    }

    override fun onHeaderBound(header: View) {
        header.setBackgroundColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.c103))
    }

    override fun createFixedHeaderView(context: Context): View {
        // Uses the same columnWidthDp width as the fixed item rows so the left header lines up
        // with them.
        val fixedContainer = createRowLayout(this.context, columnWidthDp)
        val spHeaderView = LayoutInflater.from(this.context).inflate(
            R.layout.view_order_list_header_left_name, fixedContainer, false
        )
        spHeaderView.findViewById<TalvidorTextView>(R.id.rule_title).setText(R.string.IRA_Stock_Transfer_1014)
        fixedContainer.addView(spHeaderView)
        return fixedContainer
    }

    /**
     * Creates a horizontal, vertically centered row; [widthDp] is a width in dp or WRAP_CONTENT.
     */
    fun createRowLayout(parent: Context, widthDp: Int): LinearLayout {
        val rowView = LinearLayout(parent)
        rowView.orientation = LinearLayout.HORIZONTAL
        rowView.gravity = Gravity.CENTER_VERTICAL
        // WRAP_CONTENT is a negative constant, so it is passed through as a sentinel instead of
        // being converted from dp; the conversion itself always uses the application context, not
        // parent.
        rowView.layoutParams = if (widthDp != ViewGroup.LayoutParams.WRAP_CONTENT) {
            ViewGroup.LayoutParams(
                ScreenUtils.dpToPx(BaseApplication.instance, widthDp),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return rowView
    }

    override fun createScrollHeaderView(context: Context): View {
        headerContainer?.removeAllViews()
        val scrollContainer = createRowLayout(
            BaseApplication.instance,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        headerContainer = scrollContainer
        // One header cell per header item, each sized by getColumnWidth for its index.
        for (i in 0 until headerItems.size) {
            val headerItem = headerItems[i]
            bindHeaderCell(scrollContainer, headerItem, i)
        }

        return scrollContainer
    }

    override fun createFixedViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val layout = createRowLayout(context, columnWidthDp)
        layout.addView(
            LayoutInflater.from(this.context)
                .inflate(R.layout.item_crypto_transfer_item_left_name, layout, false)
        )

        return SimpleViewHolder(layout)
    }

    override fun createScrollViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val layout = createRowLayout(context, ViewGroup.LayoutParams.WRAP_CONTENT)
        // These FrameLayout params replace the plain ones set by createRowLayout so the row can be
        // vertically centered in its parent.
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.gravity = Gravity.CENTER_VERTICAL
        layout.layoutParams = lp

        // Builds one cell per header item with the same width as the matching header cell, so the
        // body columns align with the header.
        repeat(headerItems.size) {
            val itemView = LayoutInflater.from(this.context).inflate(
                R.layout.order_list_right_scroll_item,
                layout,
                false
            )
            itemView.layoutParams = ViewGroup.LayoutParams(
                getColumnWidth(it),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layout.addView(itemView)
        }
        return SimpleViewHolder(layout)
    }


    private fun getColumnWidth(column: Int): Int {
        // On the legacy layout every column is a flat columnWidthDp wide.
        return if (BaseApplication.instance.isCnLegacy()) {
            ScreenUtils.dpToPx(
                BaseApplication.instance,
                columnWidthDp
            )
        } else {
            // The first column is widened by 30dp and the others narrowed by 10dp; with an
            // available width of 336px at density 3 the first column is 426px and each other
            // column 306px.
            if (column == 0) getAvailableWidth() + 30.dpToPx() else getAvailableWidth() - 10.dpToPx()
        }
    }

    override fun bindDividerView(holder: View, index: Int) {
        if (index >= items.size) return
        holder.setBackgroundColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.c103))
        val item = items[index]
        // The cast requires the divider to sit in a LinearLayout; the left margin insets it by the
        // theme page margin.
        val lp = (holder.layoutParams as LinearLayout.LayoutParams).apply {
            leftMargin = ThemeUtils.resolveThemeDimenPixelSize(context, ResourceR.attr.page_margin)
        }
        holder.layoutParams = lp
    }

    override fun bindFixedItemView(holder: RecyclerView.ViewHolder, position: Int) {
        if (position >= items.size) return
        val item = items[position]
        val fixedView = holder.itemView
        val right_top = fixedView.findViewById<TalvidorTextView>(R.id.tv_ticker_symbol)
        val left_bottom = fixedView.findViewById<TalvidorTextView>(R.id.tv_ticker_name)
        val ivTickerIcon = fixedView.findViewById<RoundedImageView>(R.id.tickerIcon)
        // When the service is ready the top line shows the name and the bottom line the symbol;
        // otherwise the two are swapped.
        if (tickerService?.isReady == true) {
            right_top.text = item.tickerName
            left_bottom.text = item.tickerDisSymbol
        } else {
            right_top.text = item.tickerDisSymbol
            left_bottom.text = item.tickerName
        }
        ivTickerIcon.setBorderColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.zx006))
        // The locally built icon is used both while the remote icon loads and if it fails; the URL
        // comes from tickerBase, so a null tickerBase passes a null id.
        var placeHolder = TickerIconLoader.loadIcon(context, item.tickerId, item.tickerName)
        ImageLoader.withContext(context).loadUrl(
            TickerIconLoader.getIconUrl(
                item.tickerBase?.tickerId
            )
        ).placeholderDrawable(placeHolder).errorDrawable(placeHolder).into(ivTickerIcon)

    }

    override fun bindScrollItemView(holder: RecyclerView.ViewHolder, position: Int) {
        val scrollContainer = holder.itemView as LinearLayout
        if (items.size > position) {
            val item: CryptoTransferHistoryItem = items[position] ?: return

            // Only the first two cells are filled, so the row must have been built with at least
            // two header items: cell 0 holds direction and time, cell 1 holds quantity and status.
            val rootSort = scrollContainer.getChildAt(0).findViewById<LinearLayout>(R.id.root_sort_ll)
            rootSort.gravity = Gravity.START or Gravity.CENTER
            val firstValue = scrollContainer.getChildAt(0).findViewById<TalvidorTextView>(R.id.first_value_id)
            val sencondValue = scrollContainer.getChildAt(0).findViewById<TalvidorTextView>(R.id.sencond_value_id)
            val firstTrade = scrollContainer.getChildAt(1).findViewById<TalvidorTextView>(R.id.first_value_id)
            val sencondTrade = scrollContainer.getChildAt(1).findViewById<TalvidorTextView>(R.id.sencond_value_id)

            firstValue.gravity = Gravity.START or Gravity.CENTER
            sencondValue.gravity = Gravity.START or Gravity.CENTER

            (sencondValue.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.START or Gravity.CENTER


            val transferDirection = TransferDirection.fromValue(item.transferSide)
            // An unrecognised transferSide yields no direction, leaving the text null.
            firstValue.text = transferDirection?.let { getFormattedString(it.desc) }
            // Incoming transfers take the positive-sign color; every other side value, including
            // null, takes the negative one.
            firstValue.setTextColor(
                if (TransferDirection.In.value == item.transferSide) ColorUtils.getColorBySign(
                    context, true
                ) else ColorUtils.getColorBySign(context, false)
            )

            sencondValue.text = NumberUtils.getDisplayText(item.showTimeText)

            firstTrade.text = NumberUtils.getDisplayText(item.quality)
            val status = CoinoutRecordStatus.fromValue(item.status)
            // An unrecognised status leaves the text null.
            sencondTrade.text = status?.let { getFormattedString(it.desc) }
        }
    }

    /**
     * A null list just clears the table.
     */
    fun replaceItems(items: ArrayList<CryptoTransferHistoryItem>?) {
        this.items.clear()
        if (items != null) this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun appendItems(newItems: ArrayList<CryptoTransferHistoryItem>?) {
        if (newItems != null) this.items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Reports 0 whenever CollectionUtils treats the list as empty.
        return if (CollectionUtils.isEmpty(items)) 0 else items.size
    }

    /*
    init header item views
     */
    private fun bindHeaderCell(scrollContainer: LinearLayout, headerItem: HeaderItem, pos: Int) {
        val header = LayoutInflater.from(context)
            .inflate(R.layout.view_order_list_header_right_name, scrollContainer, false)

        header.layoutParams = ViewGroup.LayoutParams(
            getColumnWidth(pos),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Only the first column is left-aligned, at the container, title layout and text level;
        // other columns keep the layout's own alignment.
        if (pos == 0) {
            val containerLl = header.findViewById<LinearLayout>(R.id.stock_name_container)
            containerLl.gravity = Gravity.START or Gravity.CENTER
            val layoutParams = header.findViewById<TextView>(R.id.rule_title).layoutParams
            if (layoutParams is LinearLayout.LayoutParams) {
                layoutParams.gravity = Gravity.START or Gravity.CENTER
            }

            val title: TextView = header.findViewById(R.id.rule_title)
            title.gravity = Gravity.START or Gravity.CENTER
        }
        if (headerItem.labelResId != 0) {
            header.findViewById<TextView>(R.id.rule_title).text =
                context.resources.getString(headerItem.labelResId)
        } else {
            header.findViewById<TextView>(R.id.rule_title).text = headerItem.label
        }
        // Tagging the cell with its header item lets code holding the view get back to the column
        // it describes.
        header.tag = headerItem
        scrollContainer.addView(header)
    }

    /**
     * Outside the legacy layout, returns half of what remains after the page margin and the fixed
     * column; on a 1080px screen with a 48px margin and 120dp = 360px, that is (1080 − 48 − 360) /
     * 2 = 336px.
     */
    fun getAvailableWidth(): Int {
        return if (BaseApplication.instance.isCnLegacy()) {
            ScreenUtils.dpToPx(
                BaseApplication.instance,
                columnWidthDp
            )
        } else {
            (ScreenUtils.getScreenWidth(BaseApplication.instance.getTopActivity() ?: BaseApplication.instance)
                    - ThemeUtils.resolveThemeDimenPixelSize(BaseApplication.instance, ResourceR.attr.page_margin)
                    - ScreenUtils.dpToPx(BaseApplication.instance, columnWidthDp)) / 2
        }
    }
}
