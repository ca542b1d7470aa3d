/*
 * Shows a card that lists ETF tickers parsed from a JSON string, with a title taken from the tab
 * module, and opens a web page when the whole card is tapped. The host must call setJsonData and
 * set tabModule before the view is created, because onViewCreated builds the list once from both.
 * setupRecyclerView attaches the adapter first, then registerBackStackListener parses the JSON and
 * fills it. The click handler reads tabModule at tap time, so a later change to it affects the
 * link but not the list or the title.
 */
package com.talvidor.etf.card.corner.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.WebUrlBuilder
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.framework.service.services.region.RegionService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.etf.card.corner.ItemETFCornerAdapter
import com.talvidor.etf.card.corner.model.ServerTickerViewData
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.ItemEtfCornerCardBinding
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.logging.Logger
import com.talvidor.resource.R as ResourceR
import com.talvidor.wealth.pojo.WealthHomePageTabModule
import com.talvidor.wealth.pojo.WealthHomePageTicker

class ItemETFCornerCardFragment: AppBaseFragment<ItemEtfCornerCardBinding, EmptyViewModel>() {


    /**
     * Lazy, so the adapter is first created in setupRecyclerView; it holds one
     * ServerTickerViewData row per parsed ticker.
     */
    private val cardAdapter: ItemETFCornerAdapter by lazy {
        ItemETFCornerAdapter(R.layout.item_item_etf_corner_card)
    }
    private var jsonData: String? = null

    var tabModule: WealthHomePageTabModule? = null

    fun setJsonData(value: String?) {
        this.jsonData = value
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        registerBackStackListener()
    }

    /**
     * Vertical list with a divider between rows, inset 16dp, with a height of 1 and the theme
     * colour zx006.
     */
    private fun setupRecyclerView() {
        binding.rvTickerList.apply {
            layoutManager = LinearLayoutManager(this@ItemETFCornerCardFragment.context)
            adapter = cardAdapter
            addItemDecoration(
                DividerItemDecoration.DividerBuilder(this@ItemETFCornerCardFragment.context)
                    .margin(16.dpToPx())
                    .height(1)
                    .color(ResourceR.attr.zx006.resolveColor())
                    .build()
            )
        }
    }

    override fun initViews() {
        super.initViews()
        // On tap, the URL comes from RegionService.formatMessage on the module code, with
        // navigation hidden, theme support on and imagePath added (an empty string when null).
        // Nothing opens if tabModule is null, if the service or the formatted message is missing,
        // or if the built URL is null or blank.
        binding.root.setOnClickNotDoubleListener {
            val tabModule = tabModule ?: return@setOnClickNotDoubleListener
            getService(RegionService::class.java)?.formatMessage(tabModule.moduleCode)?.let { originUrl ->
                WebUrlBuilder(originUrl)
                    .withHideNav(true)
                    .withSupportTheme(true)
                    .addParam("imagePath", tabModule.imagePath.orEmpty())
                    .build()?.takeIf { url ->
                        url.isNotBlank()
                    }
            }?.let { url ->
                Logger.d("ItemETFCornerCardFragment", "click jump $url")
                JumpRouter.jump(it, context, ActionCollection.buildWebAction(url, tabModule.title, false))
            }

        }
    }

    fun registerBackStackListener() {
        val tabModule= tabModule
        binding.tvCardTitle.text = tabModule?.subtitle.orEmpty()
        // The TypeToken keeps the List element type, so the JSON is read as WealthHomePageTicker
        // objects. If parsing gives null, the adapter still gets an empty list, which replaces any
        // earlier rows.
        val tickersType = object : TypeToken<List<WealthHomePageTicker>>() {}.type
        val tickers = JsonUtils.fromJson<List<WealthHomePageTicker>>(jsonData, tickersType)
        cardAdapter.setList(ArrayList<ServerTickerViewData>().apply {
            tickers?.forEach {
                add(ServerTickerViewData().also {
                    corner ->
                    corner.serverData = it
                })
            }
        })
    }

}
