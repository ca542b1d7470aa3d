/*
 * Hosts a child-fragment container for the wefolio screens and drives them through a
 * WefolioV8ViewModel obtained from the activity, which the fragment arguments seed with a local
 * and a server copy of the folio. In onViewCreated the action bar is set up, the child screen
 * picked by fragmentType is launched, and LiveData observers show or hide a full-size overlay
 * whose click calls resetChanged. Back presses also call resetChanged instead of leaving while
 * loading or submittable. A back-stack listener calls onResume on the child that becomes topmost
 * after a pop.
 */
package com.talvidor.dynamicmodule.community.wefolio

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.observeSafeOrNull
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.EditWefolioPostData
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.dynamicmodule.community.wefolio.v2.EditWeFolioTickerListFragmentV2
import com.talvidor.dynamicmodule.community.wefolio.v2.WeFolioAddTickerFragmentV2
import com.talvidor.dynamicmodule.community.wefolio.v2.track.PageTracker
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WefolioV8ViewModel
import com.talvidor.dynamicmodule.databinding.FragmentWefolioContainerBinding
import com.talvidor.financechats.sdk.AnchorLocator

class WefolioContainerFragment : AppBaseFragment<FragmentWefolioContainerBinding, WefolioV8ViewModel>() {

    /**
     * Arguments only seed the view model when present: without them neither folio is set here, and
     * with no activity the result is null.
     */
    override fun getCustomViewModel(): WefolioV8ViewModel? {
        return activity?.getViewModel(WefolioV8ViewModel::class.java)?.apply {
            this@WefolioContainerFragment.arguments?.let { args ->
                localFolio = args.getSerializable("current_wefolio_data") as WefolioTickerListData?
                if (localFolio == null) {
                    // A missing serialized folio becomes an empty one with isShare 1, while the
                    // server copy gets isShare 0 when "isShare" is absent or not numeric.
                    localFolio = WefolioTickerListData()
                    localFolio?.isShare = 1
                }
                serverFolio = createServerFolio()
            }
        }
    }

    /**
     * These public fields and fragmentType are read once in onViewCreated, so they must be set
     * before the view is created to have any effect.
     */
    var tickerListData: WefolioTickerListData? = null
    var folioName: String? = null
    var folioId: String? = null
    /**
     * Last seen child back-stack size, compared against the new size to tell a pop from a push.
     */
    private var backStackCount = 0
    private var overlay: AnchorLocator? = null
    var fragmentType: String = "1"

    /**
     * Built lazily from context on first use by an observer, filling its parent; tapping it
     * discards pending changes through resetChanged.
     */
    private val overlayView by lazy {
        View(context).apply {
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(resolveColor(com.talvidor.resource.R.attr.zx011))
            setOnClickListener { viewModel.resetChanged() }
        }
    }

    private fun createServerFolio(): WefolioTickerListData {
        return WefolioTickerListData().apply {
            wefolioId = arguments?.getString("wefolioId")
            folioName = arguments?.getString("wefolioName")
            folioIdea = arguments?.getString("wefolioSummary")
            val shareText = arguments?.getString("isShare")
            // toIntOrNull turns missing or non-numeric text into null, so "abc" or an absent key
            // ends up as 0.
            isDown = arguments?.getString("isDown")?.toIntOrNull().orElse(0)
            isShare = shareText?.toIntOrNull() ?: 0
        }
    }

    companion object WefolioFragmentRouter {
        fun openFragment(
            type: String,
            tickerListData: WefolioTickerListData?,
            fragmentManager: FragmentManager,
            containerId: Int,
            arguments: Bundle?
        ) {
            // "2" and any unlisted type launch nothing; for "3", tickerListData must be null or an
            // EditWefolioPostData, otherwise the cast throws.
            when (type) {
                "1" -> WeFolioAddTickerFragmentV2.launch(
                    fragmentManager, containerId,
                    0, null, arguments
                )

                "2" -> {}
                "3" -> EditWeFolioTickerListFragmentV2.launch(
                    tickerListData as EditWefolioPostData?,
                    false, fragmentManager, containerId, 0, null, arguments
                )
            }
        }
    }

    override fun handleBackPress() {
        // While loading or with submittable changes, back only resets the changes and stays on
        // this screen.
        if (viewModel.loadingLiveData.value == true || viewModel.canSubmitLiveData.value == true) {
            viewModel.resetChanged()
        } else {
            super.handleBackPress()
        }
    }

    override fun isTitleBarVisible() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // overlayTask runs later on the UI thread, not during view creation.
        appActionBar.post(overlayTask)
        appActionBar.addRightIcon(com.talvidor.core.R.string.icon_sousou) {
            flashMenuIcon()
        }

        appActionBar.appMenuIcon.visibility = View.GONE
        viewModel.parseRouteData(folioId)
        appActionBar.appBackImg.setOnClickListener {
            onBackClicked(it)
        }
        WefolioFragmentRouter.openFragment(fragmentType, tickerListData, childFragmentManager, binding.fragmentContainer.id, arguments)
        // A throw while registering stops the remaining registrations and is only printed.
        kotlin.runCatching {
            viewModel.pageTitleLiveData.observeSafeOrNull(viewLifecycleOwner) {
                appActionBar.appTitleTv.text = it
            }
            viewModel.limitLiveData.observeSafeOrNull(viewLifecycleOwner) {
                // A limit of 5 hides the overlay; null or any other value, such as 3, shows it,
                // and hasChanged follows its visibility.
                val show = it == null || it != 5
                val index = contentBinding.root.indexOfChild(overlayView)
                overlayView.visibility = if (show) View.VISIBLE else View.GONE
                viewModel.hasChanged = overlayView.visibility == View.VISIBLE
                if (index < 0 && overlayView.visibility == View.VISIBLE) {
                    (overlayView.parent as? ViewGroup)?.removeView(overlayView)
                    // The overlay is added only when absent, detached from any other parent first
                    // so addView does not reject it, and inserted at index 1 above the first
                    // child.
                    contentBinding.root.addView(overlayView, 1)
                }
            }
            // This observer and the limit observer both set overlay visibility and hasChanged, so
            // the last one to fire decides.
            viewModel.canSubmitLiveData.observeSafeOrNull(viewLifecycleOwner) {
                val index = contentBinding.root.indexOfChild(overlayView)
                overlayView.visibility = if (it == true) View.VISIBLE else View.GONE
                viewModel.hasChanged = overlayView.visibility == View.VISIBLE
                if (index < 0 && overlayView.visibility == View.VISIBLE) {
                    (overlayView.parent as? ViewGroup)?.removeView(overlayView)
                    contentBinding.root.addView(overlayView, 1)
                }
            }
            // After a pop, the fragment now on top of the back stack is resumed again
            childFragmentManager.addOnBackStackChangedListener {
                val newCount = childFragmentManager.backStackEntryCount
                // Only a pop that leaves entries counts: 3 to 2 resumes the new top, 1 to 0
                // resumes nothing, and pushes just update the count.
                if (backStackCount > newCount && newCount > 0) {
                    val backStackEntry =
                        childFragmentManager.getBackStackEntryAt(childFragmentManager.backStackEntryCount - 1)
                    val entryFragment =
                        childFragmentManager.findFragmentByTag(backStackEntry.name)
                    // The entry's name is tried as a fragment tag first, then its id through
                    // findFragmentById.
                    entryFragment?.onResume() ?: kotlin.run {
                        childFragmentManager.findFragmentById(backStackEntry.id)?.onResume()
                    }
                }
                backStackCount = newCount
            }
        }.onFailure {
            it.printStackTrace()
        }

        // A wealth source with no selected tab shows the empty state.
        if (viewModel.isWealthSource() && viewModel.selectedTabId.isNullOrBlank()) {
            showEmpty()
        }
    }

    override fun isBackCallbackEnabled() = true

    private fun onBackClicked(v: View) {
        // Reports the tracking info and a back_icon click under the current text, then hands off
        // to the activity's back handling.
        viewModel.trackInfo?.reportPreTrack()
        val title = viewModel.currentText
        PageTracker.trackClick(
            title, PageTracker.withContentParams(
                "back_icon",
                null, PageTracker.withPreParams()
            )
        )
        context?.findActivity()?.onBackPressed()
    }

    override fun hasBackStack() = true

    override fun initViews() {
        super.initViews()
        kotlin.runCatching {
            viewModel.checkedLiveData.observeSafeOrNull(viewLifecycleOwner) {
                // A null or false value hides the menu icon.
                appActionBar.appMenuIcon.visibility = it?.let {
                    if (it) View.VISIBLE else View.GONE
                } ?: View.GONE
            }
        }.onFailure {
            // Observer registration failures are printed only on an emulator.
            if (BaseApplication.instance.isEmulator()) {
                it.printStackTrace()
            }
        }
    }


    private val overlayTask: Runnable = Runnable {
        // One AnchorLocator is kept for the action bar, created when none exists yet, and
        // refreshed on each run.
        overlay = overlay.orElse(AnchorLocator(appActionBar))
        overlay?.refresh()
    }

    private fun flashMenuIcon() {
        // The menu icon is hidden 100 ms later, and postValue lets the clickable flag be set from
        // any thread.
        appActionBar.appMenuIcon.postDelayed({
            appActionBar.appMenuIcon.visibility = View.GONE
        }, 100)
        viewModel.clickableLiveData.postValue(true)
    }
}
