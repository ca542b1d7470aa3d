/*
 * Shows a bottom dialog of search results for picking an index or stock, with the current symbol
 * highlighted and a search icon that opens a search screen. newInstance stores a portfolioId in
 * the arguments, and initView reads it back and builds the ListView adapter over searchResults.
 * initView also wires item clicks to save the chosen entry to search history, notify
 * OnStockSelectListener and dismiss. updateData swaps the list and the selected symbol, and
 * SearchResultAdapter reads selectedSymbol from the enclosing dialog on each bind.
 */
package com.talvidor.library.broker.common.home.view.pop

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.talvidor.commonmodule.dialog.BaseBottomV7Dialog
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultTuple
import com.talvidor.commonmodule.search.SearchHistoryManager
import com.talvidor.commonmodule.views.adapter.BaseListAdapter
import com.talvidor.commonmodule.views.adapter.holder.ViewHolder
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.networkapi.logging.JsonUtils

/**
 * 指数或股票类型选择弹出窗口
 */
class IndexOrStockSelectPopWindow : BaseBottomV7Dialog() {

    interface OnStockSelectListener {
        fun onStockSelected(searchResult: SearchResultTuple)
    }

    /**
     * When no listener is set, a picked row is still saved to history and the dialog still
     * dismisses.
     */
    private var listener: OnStockSelectListener? = null
    private var adapter: SearchResultAdapter? = null
    private var listView: ListView? = null
    private var searchIcon: IconFontTextView? = null
    private var selectedSymbol: String? = null
    private var portfolioId:String? = null

    /**
     * It starts as an empty list so the adapter can be built before any updateData call;
     * updateData may later replace it, including with null.
     */
    private var searchResults: List<SearchResultTuple>? = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.pop_drop_menu_index_or_stock
    }

    override fun getStyleResId(): Int {
        return com.talvidor.commonmodule.R.style.TransInputDialogStyle2
    }

    fun setSelectedSymbol(symbol: String?) {
        selectedSymbol = symbol
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Before initView runs, adapter is still null, so only the fields change; initView then builds
     * the adapter from them.
     */
    fun updateData(searchResults: List<SearchResultTuple>?, selectedSymbol: String?) {
        this.searchResults = searchResults
        this.selectedSymbol = selectedSymbol
        adapter?.setData(searchResults)
        adapter?.notifyDataSetChanged()
    }

    override fun initView(v: View) {
        // Reads the value stored by newInstance; it is null when the dialog was built without it.
        portfolioId = arguments?.getString("portfolioId")

        listView = v.findViewById(R.id.listview)
        searchIcon = v.findViewById(R.id.ic_search)

        // 初始化
        adapter = SearchResultAdapter(requireContext(), searchResults, getItemLayoutId())
        listView!!.adapter = adapter
        // position indexes searchResults directly, which stays aligned with the rows because
        // updateData gives the same list to both.
        listView!!.setOnItemClickListener { _, _, position, _ ->
            SearchHistoryManager.saveOverlapTicker(portfolioId, JsonUtils.toJson(searchResults!![position]))
            listener?.onStockSelected(searchResults!![position])
            dismiss()
        }

        // 搜索
        searchIcon?.setOnClickListener {
            if (BaseApplication.instance.isNewSearchEnabled()) {
                // Both routes use request code 1003; isNewSearchEnabled picks which search URL is
                // opened.
                JumpRouter.jumpForResult(context, ActionCollection.getNewSearchUrl(portfolioId), 1003)
            } else {
                JumpRouter.jumpForResult(context, ActionCollection.getSearchUrl(portfolioId), 1003)
            }
            // The dialog closes 500 ms after the jump starts, posted on the icon view rather than
            // done at once.
            searchIcon?.postDelayed({
                dismiss()
            }, 500L)
        }
    }

    override fun getDialogHeight(): Int {
        // The height is fixed at 380dp converted to pixels.
        return DensityUtils.dpToPx(context, 380f)
    }

    fun setOnStockSelectListener(listener: OnStockSelectListener) {
        this.listener = listener
    }

    protected fun getItemLayoutId(): Int {
        return R.layout.item_index_or_stock_select_bottom_dialog
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return true
    }

    /**
     * A new drawable is built for each highlighted bind: cg006 at alpha 0.08 in black theme or
     * 0.04 otherwise, with the dd12 dimension as its corner radius.
     */
    private fun createItemBackground(): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, if (ThemeUtils.isBlackThemeActive()) 0.08f else 0.04f))
        drawable.cornerRadius = resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12).toFloat()
        return drawable
    }

    inner class SearchResultAdapter(context: Context?, datas: List<SearchResultTuple>?, itemLayoutId: Int) :
        BaseListAdapter<SearchResultTuple>(context, datas, itemLayoutId) {

        override fun convert(holder: ViewHolder, result: SearchResultTuple?, position: Int) {
            val layoutParent = holder.getView(R.id.layout_parent) as LinearLayout
            val stockName = holder.getView(R.id.stock_name) as TextView
            val stockNameSize = holder.getView(R.id.symbol_or_name_id) as TextView
            val tvOverlapSelected = holder.getView(R.id.overlap_selected_id) as IconFontTextView
            // !! throws if no PreferenceService is registered.
            val s = ServiceRegistry.getInstance().getService(PreferenceService::class.java)!!
            // When the preference name is "1", the name goes in stock_name and the exchange code
            // plus symbol in symbol_or_name_id; otherwise the two swap. With a null result the
            // Kotlin template shows "null  null".
            if ("1" == s.getName()) {
                stockName.text = result?.getValidName()
                stockNameSize.text = "${result?.disExchangeCode}  ${result?.disSymbol}"

            } else {
                stockNameSize.text = result?.getValidName()
                stockName.text = "${result?.disExchangeCode}  ${result?.disSymbol}"
            }

            // A row is highlighted on a disSymbol match only; both branches set visibility and
            // background, so recycled rows don't keep an old highlight.
            if (result != null && selectedSymbol != null && result.disSymbol == selectedSymbol) {
                tvOverlapSelected.visibility = View.VISIBLE
                layoutParent.background = createItemBackground()
            } else {
                tvOverlapSelected.visibility = View.GONE
                layoutParent.background = null
            }
        }
    }

    companion object {
        /**
         * portfolioId travels through the fragment arguments so that initView reads it from there.
         */
        fun newInstance(portfolioId: String?): IndexOrStockSelectPopWindow {
            val bundle = Bundle()
            bundle.putString("portfolioId", portfolioId)
            val window = IndexOrStockSelectPopWindow()
            window.arguments = bundle
            return window
        }
    }
}
