/*
 * Lets the user edit screener rules, then save them as a named strategy or open the matching
 * results. setRulesJson, strategyId and screenerType feed the view model's constructor in
 * obtainViewModel, so they need to be set before the view model is first obtained. After the view
 * is created, refresh() starts loading, and observePageState copies slices of stateData into the
 * list, the button states and the result-count text. It also turns listData events into toasts,
 * the loading dialog and finishing the activity. Both buttons and the back-press save path go
 * through showActionDialog, which wraps the action in a subscription prompt chosen by
 * screenerType.
 */
package com.talvidor.marketmodule.screener.common.builder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.MessageWrapper
import com.talvidor.core.framework.model.TextMessage
import com.talvidor.core.framework.model.ViewModelSingletonA
import com.talvidor.core.framework.model.ViewModelSingletonB
import com.talvidor.core.ktx.ui.permission.registerActivityResultAnywhere
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.collection.anyEntryMatches
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.marketmodule.databinding.FragmentScreenerBuilderLayoutBinding
import com.talvidor.marketmodule.screener.common.home.group.RuleGroupEditDialogFragmentLauncher
import com.talvidor.marketmodule.screener.common.result.ScreenerResultActivityLauncher
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition
import com.talvidor.marketmodule.utils.observeDistinct
import com.talvidor.marketmodule.utils.observeEach
import com.talvidor.marketmodule.utils.observeMapped
import com.talvidor.networkapi.logging.JsonUtils

class ScreenerBuildFragment : AppBaseFragment<FragmentScreenerBuilderLayoutBinding, OptionScreenerBuilderViewModel>() {

    /**
     * Rules parsed from the initial JSON. Every ruleMap emission from the view model is compared
     * against this map to set canSubmit. Only setRulesJson can replace it.
     */
    var ruleMap = HashMap<String, ScreenerCondition>()
        private set
    /**
     * The raw JSON is kept even when empty, and it is the value the view model receives at
     * construction.
     */
    private var rulesJson = ""
    var strategyId = ""
    var strategyName = ""
    var source = "source_normal"
    /**
     * The value 2 selects the option-screener branches: the report event name, the title, the
     * subscription prompt and the result-count dimming. Any other value takes the stock branches.
     */
    var screenerType = 2
    var readOnly = false
    /**
     * Recomputed on every ruleMap emission. In read-only mode, a click on the result count asks
     * for a name instead of opening results when this is true.
     */
    var canSubmit = false


    /**
     * Built on first access with the screenerType current at that moment. When a group edit dialog
     * closes, the groups are reloaded.
     */
    private val adapter by lazy {
        ScreenerBuilderAdapter(screenerType).apply {
            setCategoryClickListener {
                val dialog = RuleGroupEditDialogFragmentLauncher.newInstance(screenerType, it)
                dialog.setDismissListener {
                    viewModel.loadGroups()
                }
                dialog.showByClassName(childFragmentManager)
            }
        }
    }

    /**
     * An empty string leaves the previous ruleMap in place. JSON that fails to parse is swallowed
     * by runCatching, and the map falls back to an empty one through orElse. In both cases the raw
     * string is still stored.
     */
    fun setRulesJson(rulesJson: String) {
        if (rulesJson.isNullOrEmpty().not()) {
            this.ruleMap = rulesJson.runCatching {
                gsonFor(true).fromJson<HashMap<String, ScreenerCondition>>(rulesJson, object : TypeToken<HashMap<String, ScreenerCondition>>() {}.type)
            }.getOrNull().orElse(HashMap())
        }
        this.rulesJson = rulesJson
    }

    fun getRulesJson(): String {
        return this.rulesJson
    }

    override fun initViews() {
        super.initViews()
        binding.totalResultNumberId.setOnClickListener {
            // Logged-out taps do nothing at all.
            if (!AccountUtils.isLoggedIn()) return@setOnClickListener
            showActionDialog {
                // Read-only with changed rules leads to the save/name prompt. Every other case
                // opens the result page.
                if (readOnly && canSubmit) {
                    viewModel.showAddNameOrChangeName(childFragmentManager, strategyName)
                } else {
                    launchResultPage()
                }
            }
        }
        binding.saveScreenBtn.setOnClickListener {
            // The report event is sent before the login check, so logged-out taps are still
            // recorded.
            if (screenerType == 2) {
                TalvidorReportManager.reportPageWithExtra("Markets_option_screeners_strategy", "save", null)
            } else {
                TalvidorReportManager.reportPageWithExtra("Markets_stock_screeners_strategy", "save", null)
            }
            if (!AccountUtils.isLoggedIn()) return@setOnClickListener
            showActionDialog {
                viewModel.showAddNameOrChangeName(childFragmentManager, strategyName)
            }
        }
    }

    override fun getPageName(): String = "Markets_stock_screeners_technicalFlitter"

    override fun getCustomViewModel(): OptionScreenerBuilderViewModel = obtainViewModel()

    private fun obtainViewModel() = getViewModel<OptionScreenerBuilderViewModel> {
        OptionScreenerBuilderViewModel(screenerType, strategyId, rulesJson)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        loadInitialData()
        TalvidorReportManager.reportPageView("Markets_stock_screeners_technicalFlitter", SuperBaseActivity.lastPageName, null)
    }

    private fun setupViews() {
        //初始化ui
        titleBinding.root.setBackgroundColor(com.talvidor.resource.R.attr.zx008.resolveColor())
        binding.totalResultNumberId.setBold(false)
        // Secondary look (light fill) for the result count, primary look for save.
        binding.totalResultNumberId.resetStyle()
        binding.saveScreenBtn.applyEmptyStyle()
        // Save stays inert until a non-empty ruleMap arrives in observePageState.
        binding.saveScreenBtn.isClickable = false

        // The strategy name becomes the title only when both the id and the name are present.
        // Otherwise the title falls back to the stock or option default.
        if (strategyId.isNotEmpty() && strategyName.isNotEmpty()) {
            titleBinding.appActionBar.appTitleTv.text = strategyName
        } else if (screenerType == 2) {
            titleBinding.appActionBar.appTitleTv.setText(com.talvidor.marketmodule.R.string.Screener_Condition_Set_1023)
        } else {
            titleBinding.appActionBar.appTitleTv.setText(com.talvidor.marketmodule.R.string.Screener_Condition_Set_1024)
        }

        // Items of view type 1 take all three spans, and other items take one. For example, the
        // types 1,0,0,0,0 lay out as a full row, a row of three cells, then a row with a single
        // cell.
        val layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false).apply {
            spanSizeLookup = object :
                GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (adapter.getItemViewType(position)) {
                        1 -> 3
                        else -> 1
                    }
                }
            }
        }
        //设置布局管理器
        binding.screenerList.layoutManager = layoutManager

        // The divider is transparent, so it only adds spacing: 9dp for type-1 items and 6dp for
        // all others.
        binding.screenerList.addItemDecoration(
            DividerItemDecoration.DividerBuilder(context)
                .colorResId(com.talvidor.resource.R.color.transparent)
                .sizeProvider { index, parent ->
                    when (adapter.getItemViewType(index)) {
                        1 -> 9.dpToPx()
                        else -> 6.dpToPx()
                    }
                }
                .build()
        )

        binding.screenerList.adapter = adapter
        if (readOnly) {
            // Read-only: the result count becomes the main button. applyEmptyStyle also follows
            // highlight mode (flat fill, no shadow).
            binding.totalResultNumberId.applyEmptyStyle()
            binding.totalResultNumberId.setBold(true)
            binding.totalResultNumberId.isClickable = false
            binding.saveScreenBtn.visibility = View.GONE
        }
    }

    private fun loadInitialData() {
        viewModel.refresh()
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.stateData.observeMapped(
            this,
            ScreenerBuilderStore::items,
        ) {
            adapter.setList(it)
        }

        // Runs on each change to the view model's rule map.
        viewModel.stateData.observeMapped(
            this,
            ScreenerBuilderStore::ruleMap,
        ) {
            binding.saveScreenBtn.isClickable = it.isNotEmpty()
            // Uses the inequality predicate to flag entries that differ between the initial rules
            // and the current ones.
            canSubmit = ruleMap.anyEntryMatches(it) { oldValue, newValue ->
                oldValue != newValue
            }
            // In read-only mode the result count becomes clickable only once canSubmit is true,
            // undoing the false that setupViews set.
            if (readOnly) {
                binding.totalResultNumberId.isClickable = canSubmit
            } else {
                binding.totalResultNumberId.isClickable = true
            }
            // This block runs after the general assignment above and overrides it. For option
            // screens the count is clickable only when rules exist, and it is drawn at 40% alpha
            // while the map is empty.
            if (screenerType == 2 && (!readOnly)) {
                binding.totalResultNumberId.isClickable = it.isNotEmpty()
                if (it.isEmpty()) {
                    binding.totalResultNumberId.setTextColor(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, 0.4f))
                } else {
                    binding.totalResultNumberId.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006))
                }
            }
        }

        viewModel.stateData.observeDistinct(
            this,
            ScreenerBuilderStore::version,
        ) { count ->
            if (count >= 0) {
                // A negative count skips this block, so the previous text stays on screen.
                // Unit 0 is COMPLEX_UNIT_PX: the title goes back to the 15dp default size.
                binding.totalResultNumberId.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 15.dpToPx())
                // Read-only screens use a different string. The count is formatted with
                // NumberUtils and placed into the localized template.
                binding.totalResultNumberId.text = String.format(getFormattedString(if (readOnly) com.talvidor.marketmodule.R.string.Screener_Customize_Pwin_1005 else com.talvidor.marketmodule.R.string.Screener_Customize_Pwin_1004), NumberUtils.formatNumber(count))
            }
        }

        viewModel.listData.observeEach(this) {
            // A MessageWrapper shows the loading dialog and a ViewModelSingletonB hides it. A
            // ViewModelSingletonA closes the screen, and in read-only mode it first opens the
            // results.
            when (it) {
                is TextMessage -> {
                    ToastHelper.showToast(it.message)
                }

                is MessageWrapper -> {
                    LoadingDialogManager.showLoading(activity, "")
                }

                is ViewModelSingletonB -> {
                    LoadingDialogManager.dismissLoading()
                }

                is ViewModelSingletonA -> {
                    if (readOnly) {
                        launchResultPage()
                        activity?.finish()
                    } else {
                        activity ?.finish()
                    }
                }
            }
        }
    }

    private fun launchResultPage() {
        // With no selection the method returns without any feedback.
        val selectedMap = viewModel.selectedMap ?: return
        if (readOnly) {
            val intent = ScreenerResultActivityLauncher.getIntentFrom(context,strategyId,JsonUtils.toJson(selectedMap),strategyName,source,readOnly, screenerType)
            // Assigning the flags replaces them all with CLEAR_TOP.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        } else {
            activity ?.let {
                // The launcher is registered at click time through the activity. A RESULT_OK from
                // the result screen finishes this screen as well.
                val intentLauncher = it.registerActivityResultAnywhere(
                    contract = ActivityResultContracts.StartActivityForResult()
                ) { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        activity?.finish()
                    }
                }
                // The safe call skips the launch when registration returned null.
                intentLauncher?.launch(
                    ScreenerResultActivityLauncher.getIntentFrom(context,strategyId,JsonUtils.toJson(selectedMap),strategyName,source,readOnly, screenerType)
                )
            }
        }

    }

    override fun handleBackPress() {
        // Read-only screens have nothing to lose, so they leave at once without the prompt.
        if (readOnly) {
            super.handleBackPress()
            return
        }
        activity ?.let {
            val msgTitle = getFormattedString(com.talvidor.marketmodule.R.string.Screener_Condition_Set_1001)
            val positive = getFormattedString(com.talvidor.marketmodule.R.string.GGXQ_Alert_List_1036)
            val negative = getFormattedString(com.talvidor.marketmodule.R.string.GGXQ_Alert_List_1037)

            // The labels are crossed: the ok slot shows the negative text and leaves, while the
            // cancel slot shows the positive text and opens the save prompt. When the user is
            // logged out, the cancel path does nothing further.
            it.showAlertDialogWithDefaults (
                title = "",
                message = msgTitle,
                okTxt = negative,
                cancelTxt = positive,
                okBack = {
                    super.handleBackPress()
                },
                cancelBack = {
                    if (AccountUtils.isLoggedIn()) {
                        showActionDialog {
                            viewModel.showAddNameOrChangeName(childFragmentManager, strategyName)
                        }
                    }
                }
            )
        }
    }

    override fun isBackCallbackEnabled() = true

    override fun hasBackStack() = true



    /**
     * With no attached activity the action never runs. For stock screens, the first argument is
     * true when the region is HK.
     */
    private fun showActionDialog(action: () -> Unit) {
        if (screenerType == 2) {
            activity ?.let {
                it.showOptionSubscription(action)
            }
        } else {
            activity ?.let {
                it.showHkSubscription(!viewModel.isNotHkRegion(), action)
            }
        }
    }
}
