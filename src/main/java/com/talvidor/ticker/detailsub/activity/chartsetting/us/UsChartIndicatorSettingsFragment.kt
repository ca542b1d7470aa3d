/*
 * Builds and manages a chart-indicator settings screen made of two expandable lists. The top list
 * shows the indicators the user has enabled, in a main section and a sub section. The second list
 * is a catalogue of indicator categories, and each row in it has an on/off state. onResume reloads
 * the user's main and sub id lists from ChartConfigManager, and refreshIndicatorLists rebuilds
 * both adapters' models from them. A toggle arrives through onItemChanged, which updates both
 * lists in place through updateSelection and then stores the new id list through
 * saveUserIndicators; onPause then posts one ChartLayoutFlag event if anything changed.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.us

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.ticker.chart.common.model.ExpandableIndicatorViewModel
import com.talvidor.commonmodule.ticker.chart.common.model.ExpandableIndicatorViewModel.ChildViewModel
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager
import com.talvidor.commonmodule.ticker.chart.common.color.IndicatorSettings
import com.talvidor.core.common.views.WrapContentLinearLayoutManager
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.view.setPaddingHorizontal
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.FragmentIndicatorSettingsLayoutBinding
import org.greenrobot.eventbus.EventBus

/**
 * Serves as the SortItemCallback for both adapters (registered in initViews), so taps and toggles
 * from either list reach onItemSelected and onItemChanged here.
 */
class UsChartIndicatorSettingsFragment :
    AppBaseFragment<FragmentIndicatorSettingsLayoutBinding, IndicatorViewModel>(),
    SortItemCallback {
    /**
     * Assign this before either adapter is first accessed, because each lazy adapter reads the
     * value once when it is created. It also decides which stored lists onResume loads and which
     * catalogue rows and groups are built.
     */
    var crypto = false
    /**
     * Set by every accepted toggle and cleared in onPause, so several toggles made while the
     * screen is visible produce a single ChartLayoutFlag post.
     */
    private var isIndicatorChanged = false

    /**
     * Chooses 24dp instead of 16dp horizontal padding for both lists; it is set in onViewCreated
     * and kept current by onConfigurationChanged.
     */
    private var landscape = false
    /**
     * The user's enabled main and sub indicator ids. saveUserIndicators replaces these lists
     * rather than changing them in place; their order sets the order of the top list's sections
     * and the insert index for new sub rows in updateSelection.
     */
    private var mainIndicatorIds: List<Int> = ArrayList()
    private var subIndicatorIds: List<Int> = ArrayList()

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume, so changes stored in ChartConfigManager while this screen was
        // hidden show up in the rebuilt lists.
        mainIndicatorIds = ChartConfigManager.getInstance().getUserMainIndicatorArray(crypto)
        subIndicatorIds = ChartConfigManager.getInstance().getUserSubIndicatorArray(crypto)
        refreshIndicatorLists()
    }

    override fun onPause() {
        super.onPause()
        if (isIndicatorChanged) {
            // Posted only when at least one toggle was accepted since the last pause.
            EventBus.getDefault().post(ChartLayoutFlag())
            // Cleared after posting, so a later pause with no new toggles posts nothing.
            isIndicatorChanged = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the padding its first value here; onConfigurationChanged updates it when the
        // fragment survives a rotation.
        landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        appActionBar.appTitleTv.text = getFormattedString(R.string.GGXQ_Chart_311_1010)
        appActionBar.appMenuIcon.apply {
            text = getFormattedString(com.talvidor.core.R.string.icon_sousou)
            visibility = View.VISIBLE
            setOnClickListener {
                // Opens the add-indicator activity with the current crypto flag; whatever it
                // stores is picked up by the reload in onResume.
                USChartKSettingAddActivity.start(context, crypto, false)
            }
        }

        contentBinding.root.background = ThemeUtils.resolveThemeDrawable(requireContext(), com.talvidor.resource.R.attr.zx008)

        // Both lists share the same layout manager type, rounded background and
        // orientation-dependent padding. With the item animator set to null, the
        // notifyChildChanged and notifyDataSetChanged calls update rows without change animations.
        binding.expendTopRecyclerView.apply {
            layoutManager = WrapContentLinearLayoutManager(this@UsChartIndicatorSettingsFragment.context, RecyclerView.VERTICAL, false)
            itemAnimator = null
            background = DrawableUtils.createRoundDrawable(com.talvidor.resource.R.attr.zx009.resolveColor(), 12f)
            setPaddingHorizontal(if (landscape) 24.dpToPx() else 16.dpToPx())
            // First access here creates topAdapter with the crypto value that is current at this
            // moment.
            adapter = topAdapter
        }

        binding.expendGroupRecyclerView.apply {
            layoutManager = WrapContentLinearLayoutManager(this@UsChartIndicatorSettingsFragment.context, RecyclerView.VERTICAL, false)
            itemAnimator = null
            setPaddingHorizontal(if (landscape) 24.dpToPx() else 16.dpToPx())
            background = DrawableUtils.createRoundDrawable(com.talvidor.resource.R.attr.zx009.resolveColor(), 12f)
            adapter = groupAdapter
        }
    }

    /**
     * Padding is the only thing that depends on orientation, so it is the only thing reapplied to
     * the two lists.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        binding.expendGroupRecyclerView.setPaddingHorizontal(if (landscape) 24.dpToPx() else 16.dpToPx())
        binding.expendTopRecyclerView.setPaddingHorizontal(if (landscape) 24.dpToPx() else 16.dpToPx())
    }

    override fun initViews() {
        super.initViews()
        // Both adapters report to this fragment; if groupAdapter has not been accessed yet, this
        // call creates it.
        groupAdapter.setListener(this)
        topAdapter.setListener(this)
    }

    /**
     * Each header is a single instance kept for the life of the fragment, so updateSelection can
     * raise or lower its count without a rebuild. Its indicator id of -1 is how updateSelection
     * tells header rows from indicator rows.
     */
    private val mainHeader by lazy {
        ChildViewModel(getFormattedString(R.string.GGXQ_Chart_ZB_1002), 11, -1, false)
    }

    private val subHeader by lazy {
        ChildViewModel(getFormattedString(R.string.GGXQ_Chart_311_2042), 11, -1, false)
    }

    /**
     * Because the adapters are lazy, each one uses the crypto value that holds when it is first
     * accessed, not the value when the fragment was constructed.
     */
    private val groupAdapter by lazy { ChartSettingAdapter(crypto, 1) }
    private val topAdapter by lazy { ChartSettingAdapter(crypto, 0) }
    /**
     * topGroups holds the one expandable group of enabled indicators; groupList holds a summary
     * row followed by the category groups. refreshIndicatorLists clears and refills both.
     */
    private val topGroups: MutableList<ExpandableIndicatorViewModel> = ArrayList()
    private val groupList: MutableList<ExpandableIndicatorViewModel> = ArrayList()

    /**
     * Rebuilds both adapters' models from mainIndicatorIds and subIndicatorIds. The top group's
     * children come out as [main header, main rows in stored order, sub header, sub rows in stored
     * order]. For example, main ids [1000, 3000] and sub [6000] give header(count 2), two rows,
     * header(count 1), one row, and a group count of 3. The catalogue then gets one group per
     * category, each titled with its row count, and a leading summary row.
     */
    private fun refreshIndicatorLists() {
        IndicatorSettings.getInstance().setContext(context)
        topGroups.clear()
        val childViewModels = ArrayList<ChildViewModel>()
        val subs = ArrayList<ChildViewModel>()
        for (id in subIndicatorIds) {
            val res = ChartConfigManager.getInstance().getTitleRes(id)
            // An id with no title resource still gets a row, with an empty label.
            subs.add(ChildViewModel(res?.run { getString(this) } ?: "", 14, id, true))
        }
        val subCount = subs.size
        // The count is taken before the header is inserted, so it counts only indicator rows.
        subHeader.count = subCount
        subs.add(0, subHeader)
        if (subs.isNotEmpty()) childViewModels.addAll(subs)

        val mains = ArrayList<ChildViewModel>()
        for (id in mainIndicatorIds) {
            val res = ChartConfigManager.getInstance().getTitleRes(id)
            mains.add(ChildViewModel(res?.run { getString(this) } ?: "", 14, id, true))
        }
        val count = mains.size
        mainHeader.count = count
        mains.add(0, mainHeader)
        // Main rows go in at index 0, ahead of the sub rows already added, so the main section
        // always comes first.
        if (mains.isNotEmpty()) childViewModels.addAll(0, mains)

        topGroups.add(
            ExpandableIndicatorViewModel(getFormattedString(R.string.GGXQ_Chart_311_1022), 10, childViewModels)
                .setCount(count + subCount)
        )
        topAdapter.setViewModels(topGroups)

        groupList.clear()

        // Running total of rows in the category groups actually added; it is shown on the summary
        // row that is inserted at index 0 at the end.
        var indicatorNum = 0

        val averageIndicatorChildren = ArrayList<ChildViewModel>()
        // A catalogue row starts selected when its id is found in the stored list it is checked
        // against. This group and the channel group check mainIndicatorIds; most later groups
        // check subIndicatorIds. The list checked must match the list where saveUserIndicators
        // stores that id, as decided by ChartConfigManager.isMainIndicator.
        val movingAverage = ChildViewModel(
            getString(R.string.Android_chart_setting_ma_str),
            1000,
            containsIndicator(mainIndicatorIds, 1000)
        )

        val emaIndicator = ChildViewModel(
            getString(R.string.Android_chart_setting_ema_str),
            2000,
            containsIndicator(mainIndicatorIds, 2000)
        )
        val usAvgIndicator = ChildViewModel(
            getString(R.string.Android_chart_setting_us_avg_str),
            800,
            containsIndicator(mainIndicatorIds, 800)
        )

        val gjTb1003Indicator = ChildViewModel(
            getString(R.string.GJ_TB_XD_1003),
            890,
            containsIndicator(mainIndicatorIds, 890)
        )

        // Built here but added only to the channel group, and only when crypto is false.
        val volumeProfile = ChildViewModel(
            getString(R.string.App_Update_VolumeProfile_0003),
            80000,
            containsIndicator(mainIndicatorIds, 80000)
        )
        // Rows appear in the order of these add calls, not the order in which the models are
        // declared.
        averageIndicatorChildren.add(emaIndicator)
        averageIndicatorChildren.add(movingAverage)
        // Crypto leaves out two rows here, so the title count follows what was actually added: "
        // (4)" normally and " (2)" for crypto.
        if (!crypto) {
            averageIndicatorChildren.add(usAvgIndicator)
            averageIndicatorChildren.add(gjTb1003Indicator)
        }
        indicatorNum += averageIndicatorChildren.size

        // The count in the category title is fixed when the list is built; toggling selections
        // does not change it.
        groupList.add(
            ExpandableIndicatorViewModel(
                getString(R.string.GGXQ_Chart_311_1024) + " (" + averageIndicatorChildren.size + ")",
                13,
                averageIndicatorChildren
            )
        )

        val channelIndicatorChildren = ArrayList<ChildViewModel>()
        val bollIndicator = ChildViewModel(
            getString(R.string.Android_chart_setting_boll_str),
            3000,
            containsIndicator(mainIndicatorIds, 3000)
        )
        val kcIndicator = ChildViewModel(
            getString(R.string.Android_chart_setting_kc_str),
            13000,
            containsIndicator(mainIndicatorIds, 13000)
        )
        val icIndicator = ChildViewModel(
            getString(R.string.Android_chart_setting_ic_str),
            22000,
            containsIndicator(mainIndicatorIds, 22000)
        )
        val dcIndicator = ChildViewModel(
            getString(R.string.Android_chart_setting_dc_str),
            37000,
            containsIndicator(mainIndicatorIds, 37000)
        )
        val envelopeIndicator = ChildViewModel(
            getString(R.string.Android_chart_envelope_title),
            51000,
            containsIndicator(mainIndicatorIds, 51000)
        )

        val fibonacciLevelIndicator = ChildViewModel(
            getString(R.string.Android_chart_fib_level_title),
            50000,
            containsIndicator(mainIndicatorIds, 50000)
        )

        channelIndicatorChildren.add(bollIndicator)
        channelIndicatorChildren.add(dcIndicator)
        channelIndicatorChildren.add(envelopeIndicator)
        channelIndicatorChildren.add(fibonacciLevelIndicator)
        channelIndicatorChildren.add(icIndicator)
        channelIndicatorChildren.add(kcIndicator)

        // The row with id 80000 is added only when crypto is false.
        if (!crypto)
            channelIndicatorChildren.add(volumeProfile)
        indicatorNum += channelIndicatorChildren.size

        groupList.add(
            ExpandableIndicatorViewModel(
                getString(R.string.GGXQ_Chart_311_1025) + " (" + channelIndicatorChildren.size + ")",
                13,
                channelIndicatorChildren
            )
        )

        val momentumIndicatorChildren = ArrayList<ChildViewModel>()
        val macdIndicator = ChildViewModel(
            getString(R.string.Android_chart_setting_macd_str),
            6000,
            containsIndicator(subIndicatorIds, 6000)
        )
        val dmaIndicator = ChildViewModel(
            getString(R.string.Android_chart_setting_dma_str),
            8000,
            containsIndicator(subIndicatorIds, 8000)
        )
        val adxIndicator = ChildViewModel(
            getString(R.string.Android_chart_setting_adx_str),
            16000,
            containsIndicator(subIndicatorIds, 16000)
        )
        val dmiIndicator = ChildViewModel(
            getString(R.string.Android_chart_setting_dmi_str),
            25000,
            containsIndicator(subIndicatorIds, 25000)
        )
        val dpoIndicator = ChildViewModel(
            getString(R.string.Android_chart_setting_dpo_str),
            20000,
            containsIndicator(subIndicatorIds, 20000)
        )
        val atrIndicator = ChildViewModel(
            getString(R.string.Android_chart_setting_atr_str),
            17000,
            containsIndicator(subIndicatorIds, 17000)
        )

        val smiIndicator = ChildViewModel(
            getString(R.string.Android_chart_smi_title),
            38000,
            containsIndicator(subIndicatorIds, 38000)
        )

        val ppo = ChildViewModel(
            getString(R.string.Android_chart_ppo_title),
            39000,
            containsIndicator(subIndicatorIds, 39000)
        )

        val vi = ChildViewModel(
            getString(R.string.Android_chart_vi_title),
            40000,
            containsIndicator(subIndicatorIds, 40000)
        )
        val trix = ChildViewModel(
            getString(R.string.Android_chart_trix_title),
            42000,
            containsIndicator(subIndicatorIds, 42000)
        )
        val momentum = ChildViewModel(
            getString(R.string.Android_chart_momentum_title),
            44000,
            containsIndicator(subIndicatorIds, 44000)
        )
        val ewo = ChildViewModel(
            getString(R.string.Android_chart_ewo_title),
            47000,
            containsIndicator(subIndicatorIds, 47000)
        )
        val ttmSqueeze = ChildViewModel(
            getString(R.string.Android_chart_ttm_squeeze_title),
            55000,
            containsIndicator(subIndicatorIds, 55000)
        )
        val ao = ChildViewModel(
            getString(R.string.Android_chart_ao_title),
            53000,
            containsIndicator(subIndicatorIds, 53000)
        )

        // This row sits in the momentum group, but its selection is checked against
        // mainIndicatorIds and not subIndicatorIds.
        val superTrend = ChildViewModel(
            getString(R.string.Android_chart_super_trend_title),
            41000,
            containsIndicator(mainIndicatorIds, 41000)
        )
        momentumIndicatorChildren.add(adxIndicator)
        momentumIndicatorChildren.add(ao)
        momentumIndicatorChildren.add(atrIndicator)
        momentumIndicatorChildren.add(dmaIndicator)
        momentumIndicatorChildren.add(dmiIndicator)
        momentumIndicatorChildren.add(dpoIndicator)
        momentumIndicatorChildren.add(ewo)
        momentumIndicatorChildren.add(macdIndicator)
        momentumIndicatorChildren.add(ttmSqueeze)
        // Crypto drops this one row, so the momentum title reads one lower, for example " (14)"
        // instead of " (15)".
        if (!crypto)
            momentumIndicatorChildren.add(momentum)
        momentumIndicatorChildren.add(ppo)
        momentumIndicatorChildren.add(smiIndicator)
        momentumIndicatorChildren.add(superTrend)
        momentumIndicatorChildren.add(trix)
        momentumIndicatorChildren.add(vi)
        indicatorNum += momentumIndicatorChildren.size

        groupList.add(
            ExpandableIndicatorViewModel(
                getString(R.string.GGXQ_Chart_311_1026) + " (" + momentumIndicatorChildren.size + ")",
                13,
                momentumIndicatorChildren
            )
        )

        val oscillatorIndicatorChildren = ArrayList<ChildViewModel>()
        val rsiIndicator = ChildViewModel(
            getString(R.string.Android_chart_setting_rsi_str),
            9000,
            containsIndicator(subIndicatorIds, 9000)
        )
        val cciIndicator = ChildViewModel(
            getString(R.string.Android_chart_setting_cci_str),
            18000,
            containsIndicator(subIndicatorIds, 18000)
        )
        val wprIndicator = ChildViewModel(
            getString(com.talvidor.commonmodule.R.string.chart_setting_wpr),
            70000,
            containsIndicator(subIndicatorIds, 70000)
        )

        val mfiIndicator = ChildViewModel(
            getString(R.string.Android_chart_setting_mfi_str),
            23000,
            containsIndicator(subIndicatorIds, 23000)
        )

        val kdjIndicator = ChildViewModel(
            getString(R.string.Android_chart_setting_kdj_str),
            7000,
            containsIndicator(subIndicatorIds, 7000)
        )

        val rocIndicator = ChildViewModel(
            getString(R.string.Android_chart_setting_roc_str),
            12000,
            containsIndicator(subIndicatorIds, 12000)
        )

        val kst = ChildViewModel(
            getString(com.talvidor.commonmodule.R.string.chart_setting_kst),
            60000,
            containsIndicator(subIndicatorIds, 60000)
        )

        val ccIndicator = ChildViewModel(
            getString(R.string.Android_chart_setting_cc_str),
            19000,
            containsIndicator(subIndicatorIds, 19000)
        )

        val uosIndicator = ChildViewModel(
            getString(R.string.Android_chart_setting_uos_str),
            21000,
            containsIndicator(subIndicatorIds, 21000)
        )

        val aroonIndicator = ChildViewModel(
            getString(R.string.Android_chart_setting_aroon_str),
            15000,
            containsIndicator(subIndicatorIds, 15000)
        )

        val fstoIndicator = ChildViewModel(
            getString(R.string.Android_chart_setting_fsto_str),
            10000,
            containsIndicator(subIndicatorIds, 10000)
        )

        val zb1017Indicator = ChildViewModel(
            getString(R.string.GGXQ_Chart_ZB_1017),
            36000,
            containsIndicator(subIndicatorIds, 36000)
        )

        val slowStoch = ChildViewModel(
            getString(R.string.Android_chart_slow_stoch_title),
            48000,
            containsIndicator(subIndicatorIds, 48000)
        )

        val stochastic = ChildViewModel(
            getString(R.string.Android_chart_stochastic_title),
            49000,
            containsIndicator(subIndicatorIds, 49000)
        )

        val stochRsi = ChildViewModel(
            getString(R.string.Android_chart_setting_stoch_rsi_str),
            31000,
            containsIndicator(subIndicatorIds, 31000)
        )

        oscillatorIndicatorChildren.add(aroonIndicator)
        oscillatorIndicatorChildren.add(ccIndicator)
        oscillatorIndicatorChildren.add(cciIndicator)
        oscillatorIndicatorChildren.add(fstoIndicator)
        oscillatorIndicatorChildren.add(kdjIndicator)
        // Crypto drops this one row from the oscillator group.
        if (!crypto)
            oscillatorIndicatorChildren.add(mfiIndicator)
        oscillatorIndicatorChildren.add(rocIndicator)
        oscillatorIndicatorChildren.add(rsiIndicator)
        oscillatorIndicatorChildren.add(slowStoch)
        oscillatorIndicatorChildren.add(stochastic)
        oscillatorIndicatorChildren.add(stochRsi)
        oscillatorIndicatorChildren.add(zb1017Indicator)
        oscillatorIndicatorChildren.add(uosIndicator)
        oscillatorIndicatorChildren.add(kst)
        oscillatorIndicatorChildren.add(wprIndicator)
        indicatorNum += oscillatorIndicatorChildren.size
        groupList.add(
            ExpandableIndicatorViewModel(
                getString(R.string.GGXQ_Chart_311_1027) + " (" + oscillatorIndicatorChildren.size + ")",
                13,
                oscillatorIndicatorChildren
            )
        )

        val volumeIndicatorChildren = ArrayList<ChildViewModel>()
        val chaikinOscillator = ChildViewModel(
            getString(R.string.Android_chart_setting_chaikin_oscillator_str),
            33000,
            containsIndicator(subIndicatorIds, 33000)
        )

        val zb1011Indicator = ChildViewModel(
            getString(R.string.GGXQ_Chart_ZB_1011),
            29000,
            containsIndicator(subIndicatorIds, 29000)
        )

        val zb1010Indicator = ChildViewModel(
            getString(R.string.GGXQ_Chart_ZB_1010),
            32000,
            containsIndicator(subIndicatorIds, 32000)
        )

        val zb1012Indicator = ChildViewModel(
            getString(R.string.GGXQ_Chart_ZB_1012),
            34000,
            containsIndicator(subIndicatorIds, 34000)
        )
        val vol = ChildViewModel(
            getString(R.string.Android_chart_setting_vol_str),
            5000,
            containsIndicator(subIndicatorIds, 5000)
        )

        val efi = ChildViewModel(
            getString(R.string.Android_chart_setting_efi_str),
            30000,
            containsIndicator(subIndicatorIds, 30000)
        )

        val wwv = ChildViewModel(
            getString(R.string.Android_chart_wwv_title),
            43000,
            containsIndicator(subIndicatorIds, 43000)
        )

        val gjTb1001Indicator = ChildViewModel(
            getString(R.string.GJ_TB_XD_1001),
            56000,
            containsIndicator(subIndicatorIds, 56000)
        )

        volumeIndicatorChildren.add(zb1010Indicator)
        volumeIndicatorChildren.add(chaikinOscillator)
        volumeIndicatorChildren.add(efi)
        volumeIndicatorChildren.add(zb1012Indicator)
        volumeIndicatorChildren.add(zb1011Indicator)
        volumeIndicatorChildren.add(vol)
        volumeIndicatorChildren.add(wwv)
        if (!crypto) {
            volumeIndicatorChildren.add(gjTb1001Indicator)
        }
        // For crypto the whole volume group is left out of groupList and out of indicatorNum.
        if (!crypto) {
            indicatorNum += volumeIndicatorChildren.size
            groupList.add(
                ExpandableIndicatorViewModel(
                    getString(R.string.GGXQ_Chart_311_1028) + " (" + volumeIndicatorChildren.size + ")",
                    13,
                    volumeIndicatorChildren
                )
            )
        }

        val outScopeIndicatorChildren = ArrayList<ChildViewModel>()
        // This group mixes the two kinds: these two rows and the alligator and tdSequential rows
        // check mainIndicatorIds, and the others check subIndicatorIds.
        val pivotPointIndicator = ChildViewModel(
            getString(R.string.Android_chart_setting_pivotpoint_str),
            27000,
            containsIndicator(mainIndicatorIds, 27000)
        )

        val sarIndicator = ChildViewModel(
            getString(R.string.Android_chart_setting_sar_str),
            26000,
            containsIndicator(mainIndicatorIds, 26000)
        )

        val haIndicator = ChildViewModel(
            getString(R.string.Android_chart_setting_ha_str),
            24000,
            containsIndicator(subIndicatorIds, 24000)
        )

        val zb1015Indicator = ChildViewModel(
            getString(R.string.GGXQ_Chart_ZB_1015),
            35000,
            containsIndicator(subIndicatorIds, 35000)
        )

        val alligator = ChildViewModel(
            getString(R.string.Android_chart_alligator_title),
            45000,
            containsIndicator(mainIndicatorIds, 45000)
        )

        val bbw = ChildViewModel(
            getString(R.string.Android_chart_bbw_title),
            46000,
            containsIndicator(subIndicatorIds, 46000)
        )

        val stdv = ChildViewModel(
            getString(R.string.Android_chart_stdv_title),
            52000,
            containsIndicator(subIndicatorIds, 52000)
        )

        val tdSequential = ChildViewModel(
            getString(R.string.Android_chart_setting_td_sequential),
            54000,
            containsIndicator(mainIndicatorIds, 54000)
        )

        outScopeIndicatorChildren.add(alligator)
        outScopeIndicatorChildren.add(bbw)
        outScopeIndicatorChildren.add(haIndicator)
        outScopeIndicatorChildren.add(zb1015Indicator)
        outScopeIndicatorChildren.add(pivotPointIndicator)
        outScopeIndicatorChildren.add(sarIndicator)
        outScopeIndicatorChildren.add(stdv)
        outScopeIndicatorChildren.add(tdSequential)
        indicatorNum += outScopeIndicatorChildren.size
        groupList.add(
            ExpandableIndicatorViewModel(
                getString(R.string.GGXQ_Chart_311_1029) + " (" + outScopeIndicatorChildren.size + ")",
                13,
                outScopeIndicatorChildren
            )
        )

        // Added last so it can carry the final indicatorNum, and placed at index 0 so it sits
        // above every category group.
        groupList.add(
            0,
            ExpandableIndicatorViewModel(getFormattedString(R.string.Chart_Setting_Indctor_1001), 12).setCount(indicatorNum)
        )
        groupAdapter.setViewModels(groupList)
    }

    /**
     * Linear scan that returns on the first match. A null list, or a list without the id, gives
     * false.
     */
    private fun containsIndicator(indicators: List<Int>?, indicator: Int): Boolean {
        indicators?.run {
            for (i in this) {
                if (i == indicator) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Opens the detail route for the indicator's numeric type as a string; for example 6000
     * becomes "6000".
     */
    override fun onItemSelected(indicatorType: Int) {
        JumpRouter.jump(context, ActionCollection.tickerDetailUrl(indicatorType.toString()))
    }

    /**
     * Handles a toggle from either list; a null item does nothing. An item that is currently
     * selected is being turned off. That is refused with a toast when ChartConfigManager reports
     * one or fewer indicators of its kind, so at least one main and one sub indicator stay
     * enabled. An accepted toggle updates both lists, stores the new id list and sets
     * isIndicatorChanged.
     */
    override fun onItemChanged(
        indicatorType: Int,
        parent: ExpandableIndicatorViewModel?,
        item: ChildViewModel?,
        groupPosition: Int,
        position: Int,
        mode: Int
    ) {
        item?.run {
            // Captured before updateSelection flips isSelect; all later steps use this value, not
            // the flipped field.
            var isClose = isSelect
            if (isClose) {
                if (ChartConfigManager.isMainIndicator(indicatorType)) {
                    // The guard uses ChartConfigManager's count rather than mainIndicatorIds. For
                    // example, with one main indicator left, turning it off shows the toast and
                    // nothing else changes.
                    if (ChartConfigManager.getInstance().mainIndicatorCount <= 1) {
                        val msg = getFormattedString(R.string.Android_keep_at_last_one)
                        ToastHelper.showToast(msg)
                        return
                    } else
                        Unit
                } else {
                    if (ChartConfigManager.getInstance().subIndicatorCount <= 1) {
                        val msg = getFormattedString(R.string.GGXQ_Chart_ZB_1008)
                        ToastHelper.showToast(msg)
                        return
                    } else
                        Unit
                }
            }
            // Updates the UI first. A new sub row's position is worked out from
            // mainIndicatorIds.size, which saving a sub id does not change.
            updateSelection(item, isClose, indicatorType, groupPosition, position, mode)
            // Reported only when the row with id 80000 is being turned on, never when it is turned
            // off.
            if (indicatorType == 80000 && !isClose) {
                TalvidorReportManager.reportPageCustom("Stock_chart_indicators_list", null, null, 2020)
            }
            saveUserIndicators(indicatorType, isClose)
            isIndicatorChanged = true
            // Only a sub indicator being turned off posts its type here; main indicators and
            // turn-ons post nothing.
            if (isClose && !ChartConfigManager.isMainIndicator(indicatorType)) {
                EventBus.getDefault().post(IntValueHolder(indicatorType))
            }
        }
    }

    /**
     * Shows a toggle in both adapters without rebuilding them. In mode 0 the catalogue row is
     * found by scanning every group for the first non-header child with the same indicatorType;
     * any other mode uses the given groupPosition and position. The top list then either loses its
     * first row of that type, or gains a new row at the head of the matching section. Each time
     * the section header count and the group count move by one.
     */
    private fun updateSelection(
        item: ChildViewModel,
        isClose: Boolean,
        indicatorType: Int,
        groupPosition: Int,
        position: Int,
        mode: Int,
    ) {
        // Top-list rows and catalogue rows are separate objects built in refreshIndicatorLists, so
        // flipping item alone does not update the matching row in the other list.
        item.isSelect = !isClose
        if (mode == 0) {
            var groupPos = 0
            var i = 0
            var j = 0
            var find = false
            while (i < groupAdapter.getViewModels().size) {
                j = 0

                while (j < groupAdapter.getViewModels()[i].childViewModels.size) {
                    val child = groupAdapter.getViewModels()[i].childViewModels[j]
                    if (child.indicatorType != -1) { // not header
                        find = indicatorType == child.indicatorType
                        if (find) {
                            child.isSelect = !isClose
                            break
                        }
                    }
                    j++
                }
                // i and j keep their values after the loops and address the matched row; for
                // example, a match at group 2, child 5 refreshes (2, 5).
                if (find) {
                    groupPos = i
                    break
                }
                i++
            }
            groupAdapter.notifyChildChanged(groupPos, j)
        } else {
            item.isSelect = !isClose
            groupAdapter.notifyChildChanged(groupPosition, position)
        }

        // The labelled break stops after the first matching row, so a single toggle removes at
        // most one row from the top list.
        if (!item.isSelect) { // remove top indicator
            topLoop@ for (next in topGroups) {
                if (next.childViewModels.isNotEmpty()) {
                    val iterator = next.childViewModels.iterator()
                    while (iterator.hasNext()) {
                        val selectItem = iterator.next()
                        if (selectItem.indicatorType != -1 && indicatorType == selectItem.indicatorType) {
                            if (ChartConfigManager.isMainIndicator(item.indicatorType)) {
                                mainHeader.count--
                                next.count--
                            } else {
                                subHeader.count--
                                next.count--
                            }
                            iterator.remove()
                            break@topLoop
                        }
                    }
                }
            }
            // When the top group is expanded, the enclosing scroll view is scrolled up by one dd56
            // height to offset the removed row; the add branch scrolls the same amount down.
            if (topAdapter.isExpanded(0)) {
                binding.indicatorScrollView.scrollBy(0, -resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd56))
            }
        } else { // add top indicator
            // A type with no title resource gets an empty label, as in refreshIndicatorLists.
            val indicator =
                ChartConfigManager.getInstance().getTitleRes(indicatorType)?.run { getString(this) } ?: ""
            val child = ChildViewModel(
                indicator,
                indicatorType,
                true
            )
            // Nothing is inserted if topGroups has not been filled yet, but the header count is
            // still not touched in that case because the whole block is skipped.
            if (topGroups.size > 0) {
                if (topGroups[0].childViewModels != null)
                    if (ChartConfigManager.isMainIndicator(indicatorType)) {
                        mainHeader.count++
                        topGroups[0].childViewModels.add(1, child)
                        topGroups[0].count++
                    } else {
                        subHeader.count++
                        // skip the main header, the main indicators and the sub header
                        val mainIndicatorsCount: Int = mainIndicatorIds.size + 2
                        topGroups[0].childViewModels.add(mainIndicatorsCount, child)
                        topGroups[0].count++
                    }
            }
            if (topAdapter.isExpanded(0)) binding.indicatorScrollView.scrollBy(0, resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd56))
        }

        // Refreshes the whole top list, because both its rows and its header counts may have
        // changed.
        topAdapter.notifyDataSetChanged()
    }

    /**
     * Stores the new id list for the kind of indicator toggled and replaces the in-memory copy.
     * Turning off drops every occurrence of the id; turning on puts it at the front unless it is
     * already present. For example, sub ids [6000, 9000] become [9000] after closing 6000, and
     * [7000, 6000, 9000] after opening 7000.
     */
    private fun saveUserIndicators(indicatorType: Int, isClose: Boolean) {
        val isMainIndicator: Boolean = ChartConfigManager.isMainIndicator(indicatorType)
        val currentUseIndicators =
            if (isMainIndicator) mainIndicatorIds else subIndicatorIds
        val newIndicators: MutableList<Int> = ArrayList()
        for (type in currentUseIndicators) {
            if (isClose && type == indicatorType) {
                continue
            }
            newIndicators.add(type)
        }
        if (!isClose && !newIndicators.contains(indicatorType)) {
            newIndicators.add(0, indicatorType)
        }
        // The list is saved under the kind of indicator that ChartConfigManager.isMainIndicator
        // reports, which must agree with the list that refreshIndicatorLists checks for that id.
        ChartConfigManager.getInstance().saveIndicators(isMainIndicator, newIndicators)
        if (isMainIndicator) {
            // Replaced with the new list, so the next toggle and the sub-row insert index in
            // updateSelection use the saved order.
            mainIndicatorIds = newIndicators
        } else {
            subIndicatorIds = newIndicators
        }
    }
}
