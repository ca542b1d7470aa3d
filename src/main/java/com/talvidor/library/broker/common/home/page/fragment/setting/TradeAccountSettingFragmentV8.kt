/*
 * Hosts the trade account settings list. Each resume verifies the trade token and, on success,
 * asks the view model to load settings, as pull-to-refresh also does. A failed token check closes
 * the host activity. Loaded item lists replace the adapter's contents wholesale through an
 * observer tied to the view lifecycle. A successful result for request code 1 redraws only the
 * menu row whose id is 9.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.setting.adapter.AccountSettingAdapter
import com.talvidor.library.broker.common.home.page.fragment.setting.viewmodel.AccountSettingViewModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivityTradeSettingLayoutV8Binding
import com.talvidor.library.trade.mananger.TradeTokenGuard

class TradeAccountSettingFragmentV8 : AppBaseFragment<ActivityTradeSettingLayoutV8Binding, AccountSettingViewModel>(), ActivityResultListener {

    override val swipeRefreshLayout by lazy { binding.swipeRefreshLayout }

    override fun isTitleBarVisible(): Boolean {
        return true
    }

    private val adapter by lazy {
        AccountSettingAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleBinding.appActionBar.appTitleTv.text = getText(R.string.GRZX_SY_61_1100)
        // The status bar, action bar and content root all take this one color resolved from the
        // current theme attribute.
        val zxColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx008)
        titleBinding.appStatusBar.setBackgroundColor(zxColor)
        titleBinding.appActionBar.setBackgroundColor(zxColor)
        contentBinding.root.setBackgroundColor(zxColor)

        binding.swipeRefreshLayout.setOnRefreshListener { ->
            viewModel.loadSettings()
        }
        binding.recyclerView.apply {
            DensityUtils.disableOverScroll(this)
            layoutManager = LinearLayoutManager(context)
            adapter = this@TradeAccountSettingFragmentV8.adapter
            // bottom spacer as footer
            this@TradeAccountSettingFragmentV8.adapter.setFooterView(View(this@TradeAccountSettingFragmentV8.context).also {
                it.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48.dpToPx())
            })
        }

        observeSettings()
    }

    private fun observeSettings() {
        viewModel.data.observe(viewLifecycleOwner) {
            // Clearing and notifying before addData drops every old row, so each load replaces the
            // list instead of appending to it.
            adapter.data.clear()
            adapter.notifyDataSetChanged()
            adapter.addData(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list is reloaded each time the screen returns to the
        // foreground, not only on first display.
        TradeTokenGuard.verifyToken(context, object : TradeTokenGuard.TokenCallback {
            override fun onSuccess() {
                viewModel.loadSettings()
            }

            override fun onFailure() {
                activity?.finish()
            }
        })
    }

    override fun onResult(requestCode: Int, resultCode: Int, attributes: Intent?) {
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) return

        // Request code 1 pairs with the adapter's notifyMenuItemChanged, which rebinds only the
        // row whose menuId is 9.
        if (requestCode == 1) {
            adapter.notifyMenuItemChanged()
        }
    }
}
