/*
 * Builds the screen where the user arranges the columns of the position list: the recycler view
 * hands column order and visibility to PositionSettingAdapter, and the activity adds a show/hide
 * choice for ticker logos and, for option-trading accounts, an option-priority switch. The logo
 * and option choices are written to PositionColumnSetting as soon as they change and raise the
 * modified flag. Column order and visibility are held in the adapter until finish(), which saves
 * them and then sends one change notification if anything differs.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.PositionSettingManagerActivityBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo

class PositionSettingActivity : TradeBaseActivityV2<PositionSettingManagerActivityBinding, EmptyViewModel>() {

    /**
     * Set only by the logo and option-priority handlers; finish() reads it together with the
     * adapter's own change flag.
     */
    private var modified = false
    var accountInfo: AccountInfo = AccountInfo()

    /**
     * The lazy block reads accountInfo when the adapter is first used, which is the recycler setup
     * in onCreate, so any later change to accountInfo does not reach the adapter.
     */
    val adapter: PositionSettingAdapter by lazy {
        PositionSettingAdapter(this, accountInfo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setTitle(R.string.JY_ZHZB_ZH_2177)
        val backgroundColor = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx008)
        titleBarBinding.appStatusBar.setBackgroundColor(backgroundColor)
        titleBarBinding.appActionBar.setBackgroundColor(backgroundColor)
        rootBinding.root.setBackgroundColor(backgroundColor)

        setupTickerLogoListeners()

        binding.recyclerView.apply {
            DensityUtils.setupRecyclerView(this)
            layoutManager = LinearLayoutManager(this@PositionSettingActivity)
            adapter = this@PositionSettingActivity.adapter
        }

        // When the logo feature is off, both the logo title and its layout are hidden, and the
        // stored show-logo value is neither shown nor changed here.
        if (QuotesFeatures.getInstance().isLogoEnabled) {
            updateLogoBackgrounds(PositionColumnSetting.getInstance().isShowTickerLogo())
            binding.ivTickerLogo.background = DrawableUtils.createColorDrawable(
                ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.fz012)
            ) as Drawable
        } else {
            binding.tickerLogoSettingTitle.visibility = View.GONE
            binding.tickerLogoSettingLayout.visibility = View.GONE
        }

        // Runs whether or not the logo section is visible.
        updateLogoTitles()

        // Option priority setting, only shown for accounts with option trading
        if (accountInfo.isOpenOptionTrade) {
            binding.optionPriorityLabel.visibility = View.VISIBLE
            binding.optionPriorityLayout.visibility = View.VISIBLE
            // The stored value is applied before the change listener below is attached, so loading
            // the screen does not set modified.
            binding.switchButton.setCheckedNoEvent(PositionColumnSetting.getInstance().isOptionPriority())
            binding.optionPriorityLayout.setOnClickListener {
                // A tap anywhere on the row only toggles the switch; saving the value and marking
                // the change happen in the checked-change listener.
                binding.switchButton.setCheckedImmediately(!binding.switchButton.isChecked)
            }
            binding.switchButton.setOnCheckedChangeListener { _, isChecked ->
                PositionColumnSetting.getInstance().setOptionPriority(isChecked)
                modified = true
            }
        } else {
            binding.optionPriorityLabel.visibility = View.GONE
            binding.optionPriorityLayout.visibility = View.GONE
        }
    }

    private fun setupTickerLogoListeners() {
        binding.llShowTickerLogo.setOnClickListener {
            PositionColumnSetting.getInstance().setShowTickerLogo(true)
            updateLogoBackgrounds(true)
            modified = true
        }
        binding.llHideTickerLogo.setOnClickListener {
            PositionColumnSetting.getInstance().setShowTickerLogo(false)
            updateLogoBackgrounds(false)
            modified = true
        }
    }

    /**
     * The adapter saves first, and only then is the change notification sent, so listeners read
     * the new column order and visibility. saveSelection writes nothing unless the list changed,
     * and the notification goes out only if the list or a logo/option choice changed.
     */
    override fun finish() {
        val isOrderChanged = adapter.saveSelection()
        if ((isOrderChanged || modified)) {
            PositionColumnSetting.getInstance().notifyColumnsChanged()
        }
        super.finish()
    }

    /**
     * The two string resources swap between title and subtitle depending on whether the preference
     * service is ready. If no service is found, the texts keep whatever the layout sets.
     */
    private fun updateLogoTitles() {
        val preferenceService = getService(PreferenceService::class.java)
        if (preferenceService != null) {
            if (preferenceService.isReady) {
                binding.tvShowLogoTitle.setText(R.string.ZX_Set_1131_1003)
                binding.tvHideLogoTitle.setText(R.string.ZX_Set_1131_1003)
                binding.tvShowLogoSubTitle.setText(R.string.ZX_Set_1131_1004)
                binding.tvHideLogoSubTitle.setText(R.string.ZX_Set_1131_1004)
            } else {
                binding.tvShowLogoTitle.setText(R.string.ZX_Set_1131_1004)
                binding.tvHideLogoTitle.setText(R.string.ZX_Set_1131_1004)
                binding.tvShowLogoSubTitle.setText(R.string.ZX_Set_1131_1003)
                binding.tvHideLogoSubTitle.setText(R.string.ZX_Set_1131_1003)
            }
        }
    }

    /**
     * Exactly one of the two logo options is drawn as selected. The chosen option gets the cg006
     * stroke and the other gets zx005, and both use the same 1f width and 8f array, so only the
     * colour shows which one is chosen.
     */
    private fun updateLogoBackgrounds(showTickerLogo: Boolean) {
        if (showTickerLogo) {
            binding.llShowTickerLogo.background = DrawableUtils.createStrokeDrawable(
                1f,
                ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.cg006),
                floatArrayOf(8f)
            ) as Drawable
            binding.llHideTickerLogo.background = DrawableUtils.createStrokeDrawable(
                1f,
                ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx005),
                floatArrayOf(8f)
            ) as Drawable
        } else {
            binding.llHideTickerLogo.background = DrawableUtils.createStrokeDrawable(
                1f,
                ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.cg006),
                floatArrayOf(8f)
            ) as Drawable
            binding.llShowTickerLogo.background = DrawableUtils.createStrokeDrawable(
                1f,
                ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx005),
                floatArrayOf(8f)
            ) as Drawable
        }
    }
}
