/*
 * Shows the user's messages as a swipeable list under an inflated title bar with clear, settings
 * and optional back buttons, switching between list, skeleton, empty, error and login-hint states.
 * MessageViewModel.data drives the list: its observer picks a state and hands non-empty lists back
 * through updateMessageList. UserCenterViewModel, taken from the parent fragment when there is
 * one, supplies login state and tab changes. Visibility callbacks start and stop the view model's
 * auto refresh and set its pendingRefresh flag. The title views are lateinit and assigned only in
 * setupViews, so anything reading them needs setupViews to have run first.
 */
package com.talvidor.accountmodule.usercenter

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.FragmentMessageBinding
import com.talvidor.accountmodule.usercenter.message.MessageListAdapter
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.commonmodule.views.decoration.SpaceItemDecoration
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.statistics.StatisticsManager
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.views.recyclerview.OverScrollLinearLayoutManager
import com.talvidor.views.recyclerview.SwipeItemLayout
import java.net.URLEncoder

/**
 * Open so subclasses can supply a different title layout through titleLayoutRes and reach the
 * inflated title through msgTitleContainer.
 */
open class MessageFragment : AppBaseVisibleFragment<FragmentMessageBinding, MessageViewModel>(),
    View.OnClickListener,
    ScrollableViews.Scrollable {

    /**
     * Lazy because requireContext needs the fragment attached; the adapter receives the same view
     * model the fragment observes.
     */
    private val messageAdapter by lazy {
        MessageListAdapter(requireContext(), viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    fun setupViews() {
        // recyclerView
        binding.messageListView.layoutManager = OverScrollLinearLayoutManager(binding.messageListView, RecyclerView.VERTICAL, false)
        binding.messageListView.adapter = messageAdapter
        // 设置item分割线
        binding.messageListView.addItemDecoration(SpaceItemDecoration(32.dpToPx()))
        val margin: Int = ThemeUtils.resolveThemeDimenPixelSize(binding.messageListView.context, com.talvidor.resource.R.attr.page_margin)
        val dividerColor: Int = ThemeUtils.resolveThemeColor(binding.messageListView.context, com.talvidor.resource.R.attr.zx006)
        // Every divider gets size 1 from getSpanSize, one is drawn after the last item too, and
        // both use the theme's page margin.
        val divider = DividerItemDecoration.DividerBuilder(binding.messageListView.context).color(dividerColor).showLastDivider().sizeProvider { position, _ ->
            getSpanSize(position)
        }.margin(margin, 0).build()
        binding.messageListView.addItemDecoration(divider)
        DensityUtils.setupRecyclerView(binding.messageListView)

        // The layout resource must be set before inflate, and a ViewStub can be inflated only
        // once, so setupViews cannot run twice on the same binding.
        binding.messageTitleViewStub.apply {
            layoutResource = titleLayoutRes
        }.inflate().apply {
            msgClearIv = findViewById(R.id.msgClearIv)
            msgSettingIv = findViewById(R.id.msgSettingIv)
            msgTitle = findViewById(R.id.messageTitleTv)

            msgClearIv.setOnClickListener(this@MessageFragment)
            msgSettingIv.setOnClickListener(this@MessageFragment)

            //app内的UserCenter与ActivityContainer的MessageActivity不同，需要特殊处理
            val containerActivity = activity
            // Only inside MessageActivity is the back button shown and msgBack assigned; elsewhere
            // msgBack stays uninitialized and the title gets 12dp start padding instead.
            if (containerActivity is MessageActivity) {
                msgBack = findViewById(R.id.appBackImg)
                msgBack.visibility = View.VISIBLE
                msgBack.setOnClickListener(this@MessageFragment)
                msgTitle.setPadding(0, 0, 0, 0)
            } else {
                msgTitle.setPadding(12.dpToPx(), 0, 0, 0)
            }
            // Exposes the inflated title root to subclasses.
            msgTitleContainer = this
        }
        binding.messageTitleSpace.layoutParams.apply {
            // Pushes the title below the system status bar.
            height = statusBarHeight()
        }
    }

    /**
     * Override point for the title layout inflated by setupViews.
     */
    protected open val titleLayoutRes get() = R.layout.layout_message_title

    private lateinit var userCenterViewModel: UserCenterViewModel

    private lateinit var msgTitle: View
    private lateinit var msgBack: View
    private lateinit var msgClearIv: View
    private lateinit var msgSettingIv: View

    protected lateinit var msgTitleContainer: View

    override fun initViewModel() {
        super.initViewModel()
        // Falls back to this fragment's own scope when not nested, so login state is shared with a
        // parent fragment only if one exists.
        val p = parentFragment ?: this
        userCenterViewModel = p.getViewModel(UserCenterViewModel::class.java)
    }

    override fun initViews() {
        super.initViews()
        // If the fragment has no context, the method returns here and the scroll listener below is
        // never added.
        binding.messageListView.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(context ?: return))
        binding.messageListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any scroll state change closes the adapter's open dialog.
                messageAdapter.dismissDialog()
            }
        })
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.data.observe(this) { state ->
            //优先判断错误信息（包括网路错误或者接口数据错误）
            if (state.errorMsg.isNullOrBlank()) {
                //msgList不为空表示接口获取到了数据
                state.msgList?.let {
                    if (it.isEmpty()) {
                        showEmptyState()
                    } else {
                        showMessageList()
                        // Passes a mutable copy of the list to the view model.
                        viewModel.updateMessageList(it.toMutableList())
                    }
                }
            } else {
                showErrorMessage(state.errorMsg)
            }
        }
        // Reads msgClearIv and msgSettingIv, which setupViews must already have assigned.
        userCenterViewModel.data.observe(this) { isLogin ->
            msgClearIv.visibility = if (isLogin) View.VISIBLE else View.GONE
            msgSettingIv.visibility = if (isLogin) View.VISIBLE else View.GONE
        }
        userCenterViewModel.selectedTab.observe(this) {
            // Switching user-center tabs closes any open adapter dialog.
            messageAdapter.dismissDialog()
        }
    }

    /**
     * Paired with onFragmentInvisible, which clears the pending flag and stops auto refresh.
     */
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // Set on every show, whether or not the user is logged in.
        viewModel.pendingRefresh = true
        // A null login value is treated as logged out.
        if (userCenterViewModel.data.value == true) {
            viewModel.startAutoRefresh()
            // The skeleton appears only before the first load, so showing the fragment again keeps
            // the list already on screen.
            if (viewModel.data.value?.msgList == null) {
                showLoadingSkeleton()
            }
        } else {
            binding.messageListView.visibility = View.GONE
            if (!BaseApplication.instance.isJpRegion){
                binding.messageLoadingLayout.applySmallStyle()
            }
            // With no context this returns early and the two statistics reports below are skipped.
            binding.messageLoadingLayout.showEmptyMessageLinkable(highlightLoginHint(context ?: return), true)
        }
        StatisticsManager.reportEvent("US_List")
        StatisticsManager.reportEventToFirebase("US_List", null)
    }

    override fun onClick(v: View) {
        // Branch order matters: clear and settings are matched first, so msgBack is only read for
        // other views, and only back clicks, registered when msgBack was assigned, reach it.
        when (v) {
            msgClearIv -> {
                viewModel.markAllRead(v.context)
            }
            msgSettingIv -> {
                // In this mode the reminder settings route is URL-encoded and opened through the
                // expandable_page route instead of directly.
                if (BaseApplication.instance.isCnLegacy) {
                    JumpRouter.jump(
                        v.context,
                        "expandable_page",
                        mapOf("key_target_url" to URLEncoder.encode("setting.reminder", "UTF-8"))
                    )
                } else {
                    JumpRouter.jump(v.context, "setting.reminder")
                }
            }
            msgBack -> {
                activity?.onBackPressed()
            }
        }
    }

    private fun showMessageList() {
        binding.messageListView.visibility = View.VISIBLE
        binding.messageLoadingLayout.hideAll()
    }

    private fun showLoadingSkeleton() {
        binding.messageListView.visibility = View.GONE
        binding.messageLoadingLayout.setShimmerImageResId(R.drawable.bg_message_home_skeleton)
        binding.messageLoadingLayout.showShimmer()
    }

    private fun showErrorMessage(errorMsg: String?) {
        // Falls back to the generic network error text when no message is given.
        val errorMsg = errorMsg.orElse(BaseApplication.getFormattedString(R.string.Android_network_error))
        // If items are already shown, only a toast appears and the list stays; otherwise a
        // full-page error with retry replaces it.
        if (messageAdapter.itemCount > 0) {
            ToastHelper.showToast(errorMsg)
        } else {
            binding.messageListView.visibility = View.GONE
            if (!BaseApplication.instance.isJpRegion){
                binding.messageLoadingLayout.applySmallStyle()
            }
            binding.messageLoadingLayout.showErrorMessage(errorMsg)
            // Retry shows the skeleton before starting the reload so the error view does not
            // linger.
            binding.messageLoadingLayout.setRetryClickListener {
                showLoadingSkeleton()
                viewModel.loadMessages()
            }
        }
    }

    private fun showEmptyState() {
        binding.messageListView.visibility = View.GONE
        if (!BaseApplication.instance.isJpRegion){
            binding.messageLoadingLayout.applySmallStyle()
        }
        binding.messageLoadingLayout.showEmptyMessage(
            context?.getString(R.string.GGXQ_SY_PK_221_1041) ?: return
        )
    }

    private fun getSpanSize(position: Int): Int {
        // Constant for every position, so all dividers share one size.
        return 1
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        // Undoes onFragmentVisible: clears the pending flag and stops the periodic refresh.
        viewModel.pendingRefresh = false
        viewModel.stopAutoRefresh()
    }

    override fun getScrollableView(): View? {
        // Returns null while the list is hidden, so only a visible list is offered as the scroll
        // target.
        return if (binding.messageListView.visibility == View.VISIBLE) {
            binding.messageListView
        } else {
            null
        }
    }

    override fun needsVisibleTracking(): Boolean {
        return false
    }
}
