/*
 * Builds the user-center menu page: a header with avatar, name and broker account, a shortcut
 * list, a social counter and a horizontal promotion list that is inflated from a view stub only
 * when activities first arrive. onViewCreated sets up the header. The observers registered in
 * observePageState then render MenuViewModel data. A UserCenterViewModel is shared with the parent
 * fragment when one exists; its data value (true meaning logged in) picks the header content and
 * triggers refreshes. Its selectedTab value fades the header. Becoming visible refreshes the data,
 * starts the rewards animation and may query the user type; becoming invisible stops the
 * animation.
 */
package com.talvidor.accountmodule.usercenter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.AccountLayoutMenuPromotionContentBinding
import com.talvidor.accountmodule.databinding.FragmentMenuBinding
import com.talvidor.accountmodule.usercenter.message.MenuAdapter
import com.talvidor.accountmodule.usercenter.message.PromotionAdapter
import com.talvidor.accountmodule.wallet.model.WalletVisibleModel
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.comment.ideas.service.IdeasViewService
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.route.RouteRegistry
import com.talvidor.commonmodule.utils.TalvidorJumpParseUtil
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.commonmodule.views.decoration.GridSpacingDecoration
import com.talvidor.commonmodule.webview.url.WebUrl
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.functionMap.FunctionMapCache
import com.talvidor.views.recyclerview.OverScrollLinearLayoutManager

open class MenuFragment : AppBaseVisibleFragment<FragmentMenuBinding, MenuViewModel>() {

    /**
     * Open so subclasses can change the header. Besides loading wallet data and configuring
     * shortcuts, it pushes the user info block below the status bar by an extra 52dp.
     */
    open fun setupHeader() {
        // 设置钱包数据
        WalletVisibleModel.getInstance().load()
        setupShortcutList()
        binding.userInfoContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = statusBarHeight() + 52.dpToPx()
        }
        binding.menuCardShadowView.setDrawLineEnable(false)
        // The card shadow is shown only under a light-family theme.
        binding.menuCardShadowView.isVisible = ThemeUtils.isLightFamilyThemeActive()
    }

    /**
     * 设置快捷操作列表
     */
    private fun setupShortcutList() {
        // Restricted users get a four-column vertical grid whose height wraps its content, with
        // zero spacing. Everyone else gets the layout manager from createShortcutLayoutManager,
        // which subclasses may override. Both branches share the same adapter.
        if (FunctionMapCache.getInstance().isRestrictedUser) {
            binding.shortcutList.updateLayoutParams {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            val layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
            binding.shortcutList.layoutManager = layoutManager
            binding.shortcutList.addItemDecoration(
                GridSpacingDecoration(
                    0.dpToPx(),
                    0.dpToPx(),
                    0
                )
            )
            binding.shortcutList.adapter = shortcutAdapter
        } else {
            binding.shortcutList.layoutManager = createShortcutLayoutManager()
            binding.shortcutList.adapter = shortcutAdapter
        }
    }


    /**
     * Zero means not measured yet; it is computed on the first selectedTab emission and reused
     * after that.
     */
    private var scrollRange = 0
    protected open val shortcutAdapter = MenuAdapter()
    /**
     * Becomes true once initPromotionList has run, so the stub is inflated and configured only
     * once.
     */
    private var promotionListReady = false
    private lateinit var userCenterViewModel:UserCenterViewModel
    private val promotionAdapter = PromotionAdapter()
    /**
     * Reading promotionStubBinding inflates the ViewStub on first access. The lazy wrapper keeps
     * that inflation to a single call, since a stub cannot be inflated twice.
     */
    private val promotionStubLazy = lazy {
        AccountLayoutMenuPromotionContentBinding.bind(binding.promotionViewStub.inflate())
    }
    private val promotionStubBinding: AccountLayoutMenuPromotionContentBinding get() = promotionStubLazy.value

    override fun initViewModel() {
        super.initViewModel()
        // Inside a parent fragment the view model is scoped to the parent, so both fragments see
        // the same login state and tab offset.
        userCenterViewModel =
            (parentFragment ?: this).getViewModel(
                UserCenterViewModel::class.java
            )
    }

    override fun initViews() {
        super.initViews()
        binding.userInfoContainer.setOnClickListener {
            handleUserInfoClick(it)
        }
        // Once the group messages are opened, later social-info emissions have their group unread
        // count zeroed.
        binding.socialCounterView.onGroupMsgClick = {
            groupUnreadVisible = false
        }
    }

    override val isLayoutEnabled: Boolean get() {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHeader()
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.data.observe(this) {
            // Rewards are hidden unless rewards data exists, isShowRewards is true and
            // newPendingNum is above zero. With no rewards data, hideRewards is true. With
            // isShowRewards true and newPendingNum 3, it is false, and the list scrolls back to
            // its first item.
            val hideRewards =
                it.rewardsData?.let{ rewardsData ->
                    !(rewardsData.isShowRewards && rewardsData.newPendingNum > 0)
                } ?: true
            shortcutAdapter.updateShortcuts(it.menuShortcuts, it.rewardsData, hideRewards)
            if (!hideRewards) {
                binding.shortcutList.scrollToPosition(0)
            }
            val promotionVisible = it.activities.isNullOrEmpty().not()
            // After inflation only visibility is toggled. Before it, an empty or null activity
            // list leaves the stub uninflated, and the adapter still receives the list.
            if (promotionListReady) {
                promotionStubBinding.promotionContent.isVisible = promotionVisible
            } else if (promotionVisible) {
                initPromotionList()
            }
            promotionAdapter.setList(it.activities)
        }

        viewModel.socialInfoLiveData.observe(this) {
            // groupUnreadVisible starts as null, so the count is changed only after the group
            // message click.
            if (groupUnreadVisible == false) {
                it.second?.countVo?.groupUnReadPosts = 0
            }
            // The first element of the pair controls visibility, and the second carries the
            // counter data.
            binding.socialCounterView.isVisible = it.first
            binding.socialCounterView.setData(it.second)
        }

        viewModel.userInfoLiveData.observe(this) {
            handleRequestState(it)
        }

        // On a login-state change the menu data is refreshed with true and the header is redrawn
        // from the last user info, so it does not wait for a new emission.
        userCenterViewModel.data.observe(this) {
            viewModel.refresh(true)
            viewModel.userInfoLiveData.value?.let {
                handleRequestState(it)
            }
        }

        userCenterViewModel.selectedTab.observe(this) {
            val userInfoContainer = binding.userInfoContainer
            if (scrollRange == 0) {
                // Example: a container height of 300px, a status bar of 72px and 44dp = 132px at
                // 3x density give a range of 504; an emitted value of 252 then sets the alpha to
                // 0.5.
                scrollRange = userInfoContainer.height + statusBarHeight() + 44.dpToPx()
            }
            userInfoContainer.alpha = 1f - (it / scrollRange.toFloat())
        }
    }

    /**
     * The header content depends only on whether the shared login state is true, not on which user
     * info fields are filled. The avatar is loaded at 48dp square. When logged in, a
     * region-specific placeholder is shown on load error or timeout; when logged out, a themed
     * default avatar is shown instead.
     */
    private fun handleRequestState(it: MenuViewModel.UserInfoData) {
        val imgSize = 48.dpToPx()
        if (userCenterViewModel.data.value == true) {
            binding.userNameTv.text = it.userName
            val placeholder =
                if (BaseApplication.instance.isJpRegion()) com.talvidor.resource.R.drawable.ic_person_login_jp else com.talvidor.resource.R.drawable.ic_person_login
            ImageLoader
                .withFragment(this)
                .load(it.avatarUrl)
                .error(placeholder)
                .timeout(placeholder)
                .override(imgSize, imgSize)
                .into(binding.userAvatarIv)
        } else {
            binding.userNameTv.setText(R.string.GRZX_SY_61_1010)
            ImageLoader
                .withFragment(this)
                .load(ThemeUtils.resolveThemeDrawable(binding.userAvatarIv.context, if (BaseApplication.instance.isJpRegion()) com.talvidor.resource.R.attr.ic_person_new_jp else com.talvidor.resource.R.attr.ic_person_new))
                .override(imgSize, imgSize)
                .into(binding.userAvatarIv)
        }
        // Both the broker account text and its visibility come from this one if-expression; a null
        // or blank account ID hides the view without changing its text.
        binding.brokerAccountTv.isVisible =
            if (it.tradeAccountId.isNullOrBlank().not()) {
                binding.brokerAccountTv.text = it.tradeAccountId
                true
            } else false
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // false is passed here, whereas a login-state change passes true.
        viewModel.refresh(false)
        shortcutAdapter.startRewardsAnimation()
        promptUserType()
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        shortcutAdapter.stopRewardsAnimation()
    }

    private fun handleUserInfoClick(it: View) {
        // Without a LoginService the click does nothing.
        val loginService = getService(LoginService::class.java) ?: return
        if (loginService.isLoggedIn) {
            // A logged-in user with a visible social counter, or with user type "50", opens the
            // profile URL built from the session details; other logged-in users open the plain
            // user-info route.
            if (binding.socialCounterView.isVisible || "50" == loginService.session.getuType()) {
                JumpRouter.jump(
                    it, it.context, ActionCollection.userInfoUrl(
                        loginService.username,
                        loginService.session.nickname,
                        loginService.session.headUrl,
                        loginService.session.getuType() ?: ""
                    )
                )
            } else {
                JumpRouter.jump(it, it.context, ActionCollection.userInfoRoute())
            }
        } else {
            // A logged-out user gets refreshAccount instead of a page jump.
            loginService.refreshAccount()
        }
    }

    /**
     * Null until the group messages are clicked, then false.
     */
    private var groupUnreadVisible : Boolean? = null

    /**
     * Configures the inflated promotion list as a horizontal over-scroll list with 6dp dividers of
     * color 0. The title opens the activity center: through RouteRegistry when the A/B flag is
     * enabled, otherwise through JumpRouter with the converted URL. Both paths pass
     * "not_add_page".
     */
    private fun initPromotionList() {
        promotionListReady = true
        promotionStubBinding.promotionListView.layoutManager =
            OverScrollLinearLayoutManager(
                promotionStubBinding.promotionListView,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        promotionStubBinding.promotionListView.addItemDecoration(
            DividerDecoration.DividerBuilder(binding.root.context)
                .setSize(6.dpToPx())
                .setColor(0)
                .build()
        )
        promotionStubBinding.promotionListView.adapter = promotionAdapter

        promotionStubBinding.promotionTitleTv.setOnClickListener {
            if (ABTestManager.getInstance().isJumpModifyEnabled) {
                RouteRegistry.navigate(
                    it,
                    it.context,
                    WebUrl.ACTIVITY_CENTER.toUrl(),
                    "",
                    -1,
                    "",
                    false,
                    "not_add_page"
                )
            } else {
                JumpRouter.jump(
                    it,
                    it.context,
                    TalvidorJumpParseUtil.convertTalvidorUrl(WebUrl.ACTIVITY_CENTER.toUrl(), ""),
                    "not_add_page"
                )
            }
        }
    }

    /**
     * Creates the horizontal layout manager for the shortcut list.
     */
    protected open fun createShortcutLayoutManager(): RecyclerView.LayoutManager {
        return OverScrollLinearLayoutManager(
            binding.shortcutList,
            LinearLayoutManager.HORIZONTAL,
            false
        )
    }


    private fun promptUserType() {
        val loginService = getService(LoginService::class.java) ?: return
        // The user type is queried only when a logged-in session has none yet. The result is
        // stored in the session and passed to setPhone. The query is tied to the view lifecycle,
        // and the callback returns null.
        if (loginService.isLoggedIn && loginService.session != null && loginService.session.getuType() == null) {
            val ideasViewService = getService(IdeasViewService::class.java) ?: return
            val uuid = loginService.session.uuid
            ideasViewService.queryUserType(uuid, viewLifecycleOwner) { type ->
                loginService.session.setuType(type)
                loginService.setPhone(type)
                null
            }
        }
    }
}
