/*
 * Hosts the step where the user searches and collects tickers into a basket, shown as a bottom
 * sheet over the search list, then moves on to the ticker list editor. State is shared through the
 * activity-scoped WefolioV8ViewModel: the selected items, canSubmitLiveData, and signals such as
 * clickableLiveData, basketChangedLiveData and reloadLiveData. On view creation, setupBaskets runs
 * before bindListeners, and its setSheetExpanded(false) call creates the sheet behavior the
 * listeners later read. The launch helper must set the host manager and container before the
 * fragment is added, because openTickerList relies on both.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentWarnIgnore
import androidx.lifecycle.observeSafeOrNull
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.observer.KeyboardObserver
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.KeyboardUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.wefolio.BaseWefolioFragment
import com.talvidor.dynamicmodule.community.wefolio.callback.WefolioCallback
import com.talvidor.dynamicmodule.community.wefolio.v2.helper.WeFolioAddTickerPagerController
import com.talvidor.dynamicmodule.community.wefolio.v2.fragment.WefolioBasketsFragment
import com.talvidor.dynamicmodule.community.wefolio.v2.track.PageTracker
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WefolioV8ViewModel
import com.talvidor.dynamicmodule.databinding.FragmentWefolioAddTickerBinding
import com.talvidor.networkapi.logging.Logger
import com.talvidor.wefolio.add.panel.AddTickerController
import com.talvidor.wefolio.addticker.AddTickerSearchController

class WeFolioAddTickerFragmentV2 : BaseWefolioFragment<FragmentWefolioAddTickerBinding, WefolioV8ViewModel>(), FragmentWarnIgnore {

    companion object {
        /**
         * Adds a new instance to containerId and pushes it on the back stack; nothing happens if
         * either the manager or the container is null. Both modes are set to 1 here, and
         * openTickerList reads entryMode 1 to choose the editor's folio and source types.
         */
        fun launch(
            fragmentManager: FragmentManager?,
            containerId: Int?,
            source: Int?,
            prePageData: WefolioTickerListData? = null,
            args: Bundle? = null,
            listener: WefolioCallback? = null,
        ) {
            fragmentManager ?: return
            containerId?.let {
                val fragment = WeFolioAddTickerFragmentV2().apply {
                    this.hostFragmentManager = fragmentManager
                    this.tabPosition = containerId
                    this.listener = listener
                    this.stackMode = 1
                    this.entryMode = 1
                }
                // The instance hash makes each launch's tag and back-stack name distinct, so
                // handleBackStack can match the top entry to this exact instance.
                val tag = "WeFolioAddTickerFragmentV2${fragment.hashCode()}"
                kotlin.runCatching {
                    fragmentManager.beginTransaction().let {
                        fragmentManager.findFragmentByTag(tag)
                        Logger.info("wefolio2_WefolioHelper", "jumpSingleStack add tag:$tag $fragment")
                        it.add(containerId, fragment, tag)
                        it.addToBackStack(tag)
                        // Allowing state loss lets the add go through even after the host has
                        // saved its state, and runCatching only prints any failure.
                        it.commitAllowingStateLoss()
                    }
                }.onFailure { it.printStackTrace() }
            }
        }
    }

    var stackMode: Int? = null
    /**
     * Read by openTickerList; launch sets it to 1.
     */
    var entryMode: Int? = null

    var listener: WefolioCallback? = null

    /**
     * Updated by the keyboard height observer; true only while the reported height is above 2dp.
     */
    var keyboardVisible = false
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    private val helper = AddTickerSearchController(this)

    private val basketsFragment by lazy { WefolioBasketsFragment() }

    /**
     * Keeps the mask, the background colors and the submit flag in step with the sheet; dragging,
     * collapsed and half-expanded states leave them as they are.
     */
    private val sheetCallback by lazy {
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_SETTLING,
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        // Settling counts as open, so the mask and opaque backgrounds appear as
                        // soon as the sheet starts to move.
                        binding.maskView.visibility = View.VISIBLE
                        binding.bottomButtonLayout.setBackgroundColor(resolveColor(com.talvidor.resource.R.attr.zx014))
                        binding.extraKeyboardView.setBackgroundColor(resolveColor(com.talvidor.resource.R.attr.zx014))
                        // The bottom buttons, the keyboard spacer and the navigation bar all take
                        // the same theme color, so the area under the open sheet reads as one
                        // surface.
                        activity?.window?.navigationBarColor = resolveColor(com.talvidor.resource.R.attr.zx014)
                        viewModel.canSubmitLiveData.postValue(true)
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        binding.maskView.visibility = View.GONE
                        binding.bottomButtonLayout.setBackgroundColor(Color.TRANSPARENT)
                        binding.extraKeyboardView.setBackgroundColor(Color.TRANSPARENT)
                        activity?.window?.navigationBarColor = Color.TRANSPARENT
                        viewModel.canSubmitLiveData.postValue(false)
                    }
                }
            }

        }
    }
    private val addTickerView by lazy {
        AddTickerController(this)
    }
    private val footerView by lazy { WeFolioAddTickerPagerController(this) }

    override fun getCustomViewModel(): WefolioV8ViewModel? {
        return getWefolioViewModel()
    }

    /**
     * The model is looked up on the host activity, so it is null once the fragment is detached,
     * and it is the same instance other fragments in that activity see.
     */
    fun getWefolioViewModel(): WefolioV8ViewModel? {
        return activity?.getViewModel(WefolioV8ViewModel::class.java)
    }

    /**
     * The sheet starts hidden, and the next button starts in its empty style.
     */
    fun setupBaskets() {
        childFragmentManager.beginTransaction().apply {
            replace(binding.basketsFragment.id, basketsFragment, "WefolioBasketsFragment")
            commit()
        }
        setSheetExpanded(false)
        helper.setupRecyclerView()
        binding.nextBtn.apply {
            applyEmptyStyle()
            setOnClickListener {
                proceedToNext()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading(true)
        setupBaskets()
        // Wealth-source flows build the footer pager controller; every other source uses the
        // add-ticker panel, so only one of the two lazies is ever created here.
        if (viewModel.isWealthSource()) {
            footerView.setupViews()
        } else {
            addTickerView.init()
        }
        bindListeners()
        // Runs once at creation so the badge and icon match any items already selected before the
        // first basket change arrives.
        updateBasketCount()
    }

    override fun onResume() {
        super.onResume()
        // If any report call throws, the rest of the block is skipped, the page title included,
        // and the error is only printed.
        kotlin.runCatching {
            viewModel.currentText = "Build_wefolio"
            viewModel.trackInfo?.reportPreTrack()
            PageTracker.trackExposure("Build_wefolio", "exp", null)
            TalvidorReportManager.reportPageEnter("Create_wefolio_step2", SuperBaseActivity.lastPageName, null)
            val title = getFormattedString(R.string.Basket_Security_Invest_1009)
            viewModel.pageTitleLiveData.postValue(title)
        }.onFailure {
            it.printStackTrace()
        }
    }

    override fun observePageState() {
        super.observePageState()
        kotlin.runCatching {
            // Treated as a one-shot request: on true it scrolls to the top, focuses search, then
            // posts false so the same value does not fire again.
            viewModel.clickableLiveData.observeSafeOrNull(viewLifecycleOwner) { _, clickable ->
                if (clickable == true) {
                    binding.outScrollableLayout.scrollTo(0, 0)
                    helper.requestSearchFocus(true)
                    viewModel.clickableLiveData.postValue(false)
                }
            }
        }.onFailure {
            // Observer setup failures are printed only on an emulator and otherwise ignored.
            if (BaseApplication.instance.isEmulator) {
                it.printStackTrace()
            }
        }
    }

    private fun bindListeners() {
        // Tapping the basket button toggles the sheet, after closing the keyboard if it is open.
        binding.basketsButtonLayout.setOnClickListener {
            viewModel.trackInfo?.reportPreTrack()
            PageTracker.trackClick("Build_wefolio", PageTracker.withContentParams("check_icon", null, PageTracker.withPreParams()))
            TalvidorReportManager.reportPageClick("Create_wefolio_step2", "click_basket", null)
            hideKeyboardThenCollapse()
        }

        binding.maskView.setOnClickListener {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
        // While the sheet is open, its peek height follows the baskets view whenever that view is
        // laid out again; once hidden, it goes back to -1, the library's automatic peek height.
        binding.basketsFragment.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            basketsFragment.view?.let { basketView ->
                bottomSheetBehavior?.let {
                    when(it.state) {
                        BottomSheetBehavior.STATE_EXPANDED,
                        BottomSheetBehavior.STATE_SETTLING -> {
                            it.peekHeight = basketView.height
                        }
                        BottomSheetBehavior.STATE_HIDDEN -> {
                            it.peekHeight = -1
                        }
                    }
                }
            }
        }
        kotlin.runCatching {
            keyboardObserver.keyboardHeight.observe(viewLifecycleOwner) { height ->
                val newHeight = height.coerceAtLeast(2.dpToPx())
                keyboardVisible = height > 2.dpToPx()
                binding.extraKeyboardView.updateLayoutParams {
                    this.height = newHeight
                }
            }
            viewModel.basketChangedLiveData.observe(viewLifecycleOwner) {
                updateBasketCount()
            }
            viewModel.reloadLiveData.observe(viewLifecycleOwner) {
                // The argument is not read; the sheet is hidden only when this fragment is on top
                // of the parent back stack, or when the stack is empty.
                handleBackStack(it)
            }
        }.onFailure {
            if (BaseApplication.instance.isEmulator) {
                it.printStackTrace()
            }
        }
    }

    /**
     * Created lazily on first use in bindListeners, through a factory that builds the observer
     * from the host activity.
     */
    private val keyboardObserver by lazy {
        getViewModel(KeyboardObserver::class.java, "") {
            KeyboardObserver(requireActivity())
        }
    }

    private fun handleBackStack(all: Boolean) {
        kotlin.runCatching {
            if (parentFragmentManager.backStackEntryCount > 0) {
                val tag = parentFragmentManager.getBackStackEntryAt(parentFragmentManager.backStackEntryCount - 1).name
                val exitTabFragment = parentFragmentManager.findFragmentByTag(tag)
                if (!(exitTabFragment === this)) {
                    return
                }
            }
            setSheetExpanded(false)
        }.onFailure {
            if (BaseApplication.instance.isEmulator) {
                it.printStackTrace()
            }
        }
    }

    /**
     * Reads the selection from the model, so it has to run again after each basket change to stay
     * current.
     */
    private fun updateBasketCount() {
        val basketSize = viewModel.getSelectedItems().size
        binding.basketsNum.text = basketSize.toString()
        // Each theme variant gets its own button background alpha (0.08, 0.12 or 0.16) and icon.
        choose(
            light = {
                binding.basketsButtonLayout.delegate.apply {
                    setBackgroundAlpha(0.08f)
                    updateBackground()
                }
                binding.basketsIcon.setImageResource(R.drawable.icon_baskets_light)
            },
            dark = {
                binding.basketsButtonLayout.delegate.apply {
                    setBackgroundAlpha(0.12f)
                    updateBackground()
                }
                binding.basketsIcon.setImageResource(R.drawable.icon_baskets_dark)

            },
            black = {
                binding.basketsButtonLayout.delegate.apply {
                    setBackgroundAlpha(0.16f)
                    updateBackground()
                }
                binding.basketsIcon.setImageResource(R.drawable.icon_baskets_dark)
            }
        )
        // An empty basket also hides the sheet, so it can never stay open with nothing in it; for
        // example, removing the last item gives count 0, a hidden badge and the icon at 0.4 alpha.
        if (basketSize == 0) {
            setSheetExpanded(false)
            binding.basketsNum.visibility = View.GONE
            binding.basketsIcon.alpha = 0.4f
        } else {
            binding.basketsNum.visibility = View.VISIBLE
            binding.basketsIcon.alpha = 1f
        }
    }

    private fun hideKeyboardThenCollapse() {
        // a hidden sheet is expanded, any other state is hidden
        val collapsed = (bottomSheetBehavior?.state.orElse(BottomSheetBehavior.STATE_HIDDEN)) == BottomSheetBehavior.STATE_HIDDEN
        // A spacer taller than 20dp means the keyboard is open; the toggle then waits 500 ms so
        // the sheet moves only after the keyboard has gone.
        if (binding.extraKeyboardView.height > 20.dpToPx()) {
            KeyboardUtils.hideKeyboard(binding.wefolioSearchEditText)
            binding.basketsButtonLayout.postDelayed({
                setSheetExpanded(collapsed)
            }, 500)
        } else {
            setSheetExpanded(collapsed)
        }
    }

    /**
     * The submit flag is posted here as well as in the callback, so it changes even when the
     * requested state equals the current one and no state change fires.
     */
    private fun setSheetExpanded(expand: Boolean) {
        viewModel.canSubmitLiveData.postValue(expand)
        // The behavior is bound to the baskets container on the first call only, so the callback
        // is registered once.
        if (bottomSheetBehavior == null) {
            bottomSheetBehavior = BottomSheetBehavior.from(binding.basketsFragment)
            bottomSheetBehavior?.addBottomSheetCallback(sheetCallback)
        }
        if (expand) {
            // The baskets body height is reset before each expand so the sheet opens at a fresh
            // size.
            basketsFragment.resetBodyHeight()
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    private fun openTickerList() {
        val basketSize = viewModel.getSelectedItems()
        // An empty selection stops here with a toast and opens nothing.
        if (basketSize.isNullOrEmpty()) {
            ToastHelper.showToast(R.string.Basket_Security_Invest_1099)
            return
        }
        val fragment = EditWeFolioTickerListFragmentV2()
        // Only fragments opened through launch, where entryMode is 1, pass folio type 1 and source
        // type 2 to the editor.
        if (entryMode == 1) {
            fragment.folioType = 1
            fragment.sourceType = 2
        }
        // Without a container or host manager set by launch, the editor is never opened.
        val containerId = tabPosition?: return
        val manager = hostFragmentManager?: return
        fragment.hostFragmentManager = manager
        fragment.tabPosition = containerId

        kotlin.runCatching {
            manager.beginTransaction().let { trans ->
                val tag = "EditWeFolioTickerListFragmentV2"
                val oldEditW = manager.findFragmentByTag(tag)
                // If an editor already exists, popping to its tag with flag 0 removes the entries
                // above it and leaves it on top, so no second copy is added; the transaction then
                // commits with nothing in it.
                if (oldEditW != null) {
                    manager.popBackStackImmediate(tag, 0)
                } else {
                    Logger.info("wefolio2_WefolioHelper", "jumpSingleStack add tag:$tag $fragment")
                    trans.add(containerId, fragment, tag)
                    trans.addToBackStack(tag)
                }
                trans.commitAllowingStateLoss()
            }
        }.onFailure { it.printStackTrace() }
    }

    private fun proceedToNext() {
        viewModel.trackInfo?.reportPreTrack()
        PageTracker.trackClick("Build_wefolio", PageTracker.withContentParams("next_btn", null, PageTracker.withPreParams()))
        // Null when the behavior does not exist yet, which the check below treats as closed.
        val basketsExpanded = bottomSheetBehavior?.let { it.state == BottomSheetBehavior.STATE_EXPANDED || it.state == BottomSheetBehavior.STATE_SETTLING }
        if (basketsExpanded == true) {
            // The sheet is hidden first and the list opens 500 ms later, which gives the sheet
            // time to close before the new fragment is shown.
            setSheetExpanded(false)
            // without a view the list opens right away
            view?.postDelayed({
                openTickerList()
            }, 500) ?: openTickerList()
        } else {
            openTickerList()
        }
    }

    /**
     * The loading layout is shown in either case; the flag only controls whether the scrollable
     * content is hidden.
     */
    fun showLoading(show: Boolean) {
        binding.outScrollableLayout.visibility = if (show) View.GONE else View.VISIBLE
        binding.myLoadingParentLayout.visibility = View.VISIBLE
        binding.myLoadingLayout.showLoading()
    }
    /**
     * Shows the content, then hides the loading parent and clears its loading views.
     */
    fun hideLoading() {
        binding.outScrollableLayout.visibility = View.VISIBLE
        binding.myLoadingParentLayout.visibility = View.GONE
        binding.myLoadingLayout.hideAll()
    }
}
