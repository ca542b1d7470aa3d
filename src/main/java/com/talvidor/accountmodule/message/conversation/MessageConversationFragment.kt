/*
 * Shows one message conversation as a list, loading it through MessageConversationPresenter and
 * receiving the results in the view callbacks. initParameter fills the fields from the arguments,
 * and createPresenter reads messageType and clearRedPoint, so the presenter only gets the argument
 * values if initParameter has already run. When the page becomes visible and the user is logged
 * in, a missing title or avatar triggers loadSettings. Its result in onSettingLoadError fills in
 * the info and loads the conversation; otherwise the conversation loads directly, and
 * pull-to-refresh and paging results arrive in onLastMessageLoaded and onMoreDataLoaded. For type
 * 900, three tabs share one adapter and swap messageType, and the presenter keeps each tab's list
 * and scroll position.
 */
package com.talvidor.accountmodule.message.conversation

import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.login.LoginManager
import com.talvidor.accountmodule.message.model.CommunityNoticeUnReadModel
import com.talvidor.accountmodule.message.model.MessageSettingModel
import com.talvidor.accountmodule.message.model.MessageType
import com.talvidor.accountmodule.usercenter.highlightLoginHint
import com.talvidor.commonmodule.framework.fragment.BaseTitleFragment
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.actapi.beans.MessageTypeInfoData
import com.talvidor.commonmodule.networkinterface.infoapi.viewmodel.FastActionDataModel
import com.talvidor.commonmodule.networkinterface.infoapi.viewmodel.MessageConversationDataModel
import com.talvidor.commonmodule.networkinterface.infoapi.viewmodel.MessageConversationItemData
import com.talvidor.commonmodule.trade.TradeCallback
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.ActionBar
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.baseui.views.loading.Skeleton
import com.talvidor.core.framework.baseui.views.loading.SkeletonScreen
import com.talvidor.core.framework.baseui.views.state.StateTextView
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.account.LoginListener
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.views.recyclerview.OverScrollLinearLayoutManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Keys of the string map that openConversationSettings passes to the settings route. initParameter
 * reads arguments under the same literal texts, so a value can travel from the arguments to the
 * settings page unchanged.
 */
private const val KEY_REMIND_FLAG = "key_remind_flag"

private const val KEY_EMAIL_FLAG = "key_email_flag"

private const val KEY_REJECT_FLAG = "key_reject_flag"

private const val KEY_TOP_FLAG = "key_top_flag"

private const val KEY_MESSAGE_TYPE = "key_message_type"

private const val KEY_CATALOG = "key_catalog"

private const val KEY_CONVERSATION_TITLE = "key_conversation_title"

/**
 * Serves as the presenter's view and as the ConversationListener that the adapter reports to.
 * Every presenter access casts the base presenter field to MessageConversationPresenter.
 */
public class MessageConversationFragment : BaseTitleFragment<MessageConversationPresenter>(), ConversationListener, MessageConversationView {
    companion object

    /**
     * Conversation type code from the arguments. initCommunityNotice replaces "900" with the
     * selected tab's code (904 comment, 64 followers, 905 likes) and copies it into the
     * presenter's conversationType. While it is empty, onUserVisible shows the empty state instead
     * of loading.
     */
    private var messageType: String = ""

    /**
     * Initial tab for the 900 layout: empty or "comment" selects comments, "followers" and
     * "likemore" select the other two. Any other value styles no tab and leaves messageType at
     * "900".
     */
    private var communityNoticeTabName: String = ""

    /**
     * True once both a title and a left avatar URL are known, either from the arguments or from
     * onSettingLoadError. It decides whether visibility and reload go straight to loadConversation
     * or load the settings first, and whether initView shows the menu icon.
     */
    private var hasInfo: Boolean = false

    private var loadingView: SkeletonScreen? = null

    private var commentView: StateTextView? = null

    private var followersView: StateTextView? = null

    private var likesView: StateTextView? = null

    /**
     * Currently highlighted tab. Click handlers compare against it to skip reselection and to
     * choose the cache slot of the tab being left.
     */
    private var selectedTabView: StateTextView? = null

    private var commentPointView: AppCompatImageView? = null

    private var followersPointView: AppCompatImageView? = null

    private var likesPointView: AppCompatImageView? = null

    /**
     * Resolved on first use, so it must not be read before the layout exists. onConversationLoaded
     * shows it whenever the adapter is missing or has no items.
     */
    private val emptyView: View by lazy { findViewById<View>(R.id.messageConversationEmptyLayout) }

    /**
     * Starts at 0, so on a pad the first change to portrait or landscape rebinds the adapter.
     */
    private var lastOrientation: Int = 0

    private lateinit var refreshLayout: WbSwipeRefreshLayout

    private lateinit var recyclerView: RecyclerView

    private var conversationTitle: String? = null

    /**
     * Stays null unless the arguments contain key_is_clear_red_point; createPresenter passes false
     * in place of null.
     */
    private var clearRedPoint: Boolean? = null

    private var leftAvatarUrl: String? = null

    /**
     * The current user's avatar, preferring a non-empty audit avatar over headUrl. It is handed to
     * every adapter as feedbackId.
     */
    private var userAvatarUrl: String? = null

    /**
     * remindFlag, emailFlag, rejectFlag and topFlag are strings, taken either from the arguments
     * or from the toString of the settings getters, and are forwarded unchanged to the settings
     * page.
     */
    private var remindFlag: String? = null

    private var emailFlag: String? = null

    private var rejectFlag: String? = null

    private var topFlag: String? = null

    /**
     * Zero when missing or not an integer. Value 1 sends the settings click through the trade
     * check, and the value is given to every new ConversationAdapter.
     */
    private var catalog: Int = 0

    /**
     * Lives as long as the fragment; its listener is pointed at the conversation adapter only in
     * onConversationLoaded.
     */
    private val fastActionAdapter: FastActionAdapter = FastActionAdapter()

    private lateinit var shadowView: View

    /**
     * Created by whichever of the three load callbacks runs first and then kept, including across
     * tab switches. Later loads replace or extend its items instead of building a new adapter.
     */
    private var adapter: ConversationAdapter? = null

    private val userService: LoginService? by lazy { getService(LoginService::class.java) }

    /**
     * Looked up when the fragment is constructed, unlike userService, which is resolved on first
     * use.
     */
    private val tradeManager: TradeService? = getService(TradeService::class.java)

    /**
     * Only logout does anything. On a pad the page stays and shows the empty state with a linkable
     * login hint; elsewhere the page is closed.
     */
    private val loginListener: LoginListener =
        object : LoginListener() {
            @Override
            override fun onLogin() {
            }

            @Override
            override fun onLogout() {
                var isPad: Boolean = (BaseApplication.instance?.isPad()).orElse(false)
                if (isPad) {
                    super@MessageConversationFragment.showEmpty()
                    var layout = this@MessageConversationFragment.loadingLayout
                    var highlightLoginHint =
                        highlightLoginHint(this@MessageConversationFragment.getContext() ?: return)
                    layout.showEmptyMessageLinkable(highlightLoginHint, true)
                } else {
                    this@MessageConversationFragment.finishPage()
                }
            }

            @Override
            override fun onCancel() {
            }

            @Override
            override fun onRegister() {
            }
        }

    @Override
    fun isSpecialPage(): Boolean = (presenter as MessageConversationPresenter).specialType

    @Override
    override fun getPageName(): String {
        var pageName: String
        var type: Int? = messageType.toIntOrNull()
        if (type != null && type == 102) {
            pageName = "Menu_message_CommunityQ&As"
        } else if (type != null && type == 103) {
            pageName = "Menu_message_CommunityExplorer"
        } else if ((presenter as MessageConversationPresenter).specialType &&
            !messageType.isSpecialCode()
        ) {
            pageName = "Menu_message_communityAssitant"
        } else if (messageType.isSpecialCode()) {
            pageName = "communityNotice_details"
        } else if (type != null && type == 906) {
            pageName = "messages_orderAssistant_details"
        } else {
            pageName = super.getPageName()
        }
        return pageName
    }

    @Override
    override fun initView() {
        var titleBar: ActionBar? = getActionBar()
        titleBar?.setTitle(conversationTitle)
        refreshLayout = findViewById(R.id.refresh)
        recyclerView = findViewById(R.id.recycler_view)
        var layoutManager: OverScrollLinearLayoutManager = OverScrollLinearLayoutManager(recyclerView)
        layoutManager.setMaxOverScroll(120)
        recyclerView.layoutManager = layoutManager
        // With no item animator, the bulk notifyDataSetChanged and the range inserts redraw
        // without animations.
        recyclerView.itemAnimator = null
        refreshLayout.setOnRefreshListener { refreshLayout ->
            var presenter: MessageConversationPresenter? =
                this@MessageConversationFragment.presenter as MessageConversationPresenter?
            if (presenter != null) {
                presenter.refreshLastMessage()
            }
        }
        var fastActionRv: RecyclerView = findViewById<RecyclerView>(R.id.fast_action_rv)
        fastActionRv.layoutManager = LinearLayoutManager(getContext())
        fastActionRv.adapter = fastActionAdapter
        fastActionRv.addItemDecoration(FastActionItemDecoration())
        shadowView = findViewById(R.id.fast_action_rv_shadow_view)
        emptyView.findViewById<TextView>(com.talvidor.core.R.id.empty_text).setText(R.string.XX_XXY_Main_1010)
        // When title and avatar are already known, the settings icon is shown at once; otherwise
        // onSettingLoadError sets it up after the settings load.
        if (hasInfo) {
            setupMenuIcon()
        }
        // Runs last so the tab views exist; it returns immediately unless the type is "900".
        initCommunityNotice()
    }

    /**
     * For type 900, shows three tabs that each swap messageType and the presenter's
     * conversationType. On a switch, updateItemCache saves the outgoing tab's items and first
     * visible position. The target tab's state from getItem is restored through setCachedData and
     * a scroll; if nothing is cached, the conversation is reloaded. Tabs other than the initial
     * one load their unread counts to show a dot.
     */
    private fun initCommunityNotice() {
        if (messageType != "900") {
            return
        }
        findViewById<View>(R.id.communityNoticeLayout)?.visibility = View.VISIBLE
        commentView = findViewById(R.id.communityNoticeComment)
        followersView = findViewById(R.id.communityNoticeFollowers)
        likesView = findViewById(R.id.communityNoticeLikes)
        commentPointView = findViewById(R.id.communityNoticeCommentPoint)
        followersPointView = findViewById(R.id.communityNoticeFollowersPoint)
        likesPointView = findViewById(R.id.communityNoticeLikesPoint)
        // Starting from comments gives selectTab a previous view to clear, and the unread checks
        // below skip whichever tab this ends as.
        selectedTabView = commentView
        if (communityNoticeTabName == "" || communityNoticeTabName == "comment") {
            messageType = "904"
            (presenter as MessageConversationPresenter).conversationType = messageType
            selectTab(0)
        } else if (communityNoticeTabName == "followers") {
            messageType = "64"
            (presenter as MessageConversationPresenter).conversationType = messageType
            selectTab(1)
        } else if (communityNoticeTabName == "likemore") {
            messageType = "905"
            (presenter as MessageConversationPresenter).conversationType = messageType
            selectTab(2)
        }
        // When comments are already selected, this handler skips the switch but still hides the
        // dot and calls selectTab(0), which sends another click report. The other two handlers
        // return early instead.
        commentView?.setOnClickListener {
            if (selectedTabView != commentView) {
                messageType = "904"
                (presenter as MessageConversationPresenter).conversationType = messageType
                var adapterCopy: MutableList<MessageConversationItemData>? = adapter?.items
                if (adapterCopy != null) {
                    // Cache the list and position of the tab being left (1 = followers, 2 = likes)
                    (presenter as MessageConversationPresenter).updateItemCache(
                        if (selectedTabView == followersView) 1 else 2,
                        (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition(),
                        adapterCopy,
                    )
                }
                // Slot 0 holds the comment tab's state, which exists only if that tab was left
                // earlier.
                var item: ConversationState? =
                    (presenter as MessageConversationPresenter).getItem(0)
                if (item != null) {
                    var list: List<MessageConversationItemData>? = item.dataList
                    var cachedData: List<MessageConversationItemData> = list ?: emptyList()
                    (presenter as MessageConversationPresenter).setCachedData(cachedData.toMutableList())
                    var manager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // Restores the saved first visible position; without one it targets the list
                    // size, one past the last item. For example, 30 cached items and no saved
                    // position scroll to 30.
                    var scrollPosition: Int =
                        (item.scrollPosition ?: item.dataList?.size.orElse(0))
                    manager.scrollToPositionWithOffset(scrollPosition, 0)
                }
                // Nothing is cached for this tab yet, so the presenter fetches it.
                if (item == null) {
                    reloadConversation()
                }
            }
            commentPointView?.visibility = View.GONE
            selectTab(0)
        }
        followersView?.setOnClickListener(
            Unit@{
                if (selectedTabView == followersView) {
                    return@Unit
                }
                messageType = "64"
                (presenter as MessageConversationPresenter).conversationType = messageType
                var adapterCopy: MutableList<MessageConversationItemData>? = adapter?.items
                if (adapterCopy != null) {
                    (presenter as MessageConversationPresenter).updateItemCache(
                        if (selectedTabView == commentView) 0 else 2,
                        (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition(),
                        adapterCopy,
                    )
                }
                var item: ConversationState? =
                    (presenter as MessageConversationPresenter).getItem(1)
                if (item != null) {
                    var list: List<MessageConversationItemData>? = item.dataList
                    var cachedData: List<MessageConversationItemData> = list ?: emptyList()
                    (presenter as MessageConversationPresenter).setCachedData(cachedData.toMutableList())
                    var manager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    var scrollPosition: Int =
                        (item.scrollPosition ?: item.dataList?.size.orElse(0))
                    manager.scrollToPositionWithOffset(scrollPosition, 0)
                }
                if (item == null) {
                    reloadConversation()
                }
                followersPointView?.visibility = View.GONE
                selectTab(1)
            },
        )
        likesView?.setOnClickListener(
            Unit@{
                if (selectedTabView == likesView) {
                    return@Unit
                }
                messageType = "905"
                (presenter as MessageConversationPresenter).conversationType = messageType
                var adapterCopy: MutableList<MessageConversationItemData>? = adapter?.items
                if (adapterCopy != null) {
                    (presenter as MessageConversationPresenter).updateItemCache(
                        if (selectedTabView != commentView) 1 else 0,
                        (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition(),
                        adapterCopy,
                    )
                }
                var item: ConversationState? =
                    (presenter as MessageConversationPresenter).getItem(2)
                if (item != null) {
                    var list: List<MessageConversationItemData>? = item.dataList
                    var cachedData: List<MessageConversationItemData> = list ?: emptyList()
                    (presenter as MessageConversationPresenter).setCachedData(cachedData.toMutableList())
                    var manager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    var scrollPosition: Int =
                        (item.scrollPosition ?: item.dataList?.size.orElse(0))
                    manager.scrollToPositionWithOffset(scrollPosition, 0)
                }
                if (item == null) {
                    reloadConversation()
                }
                likesPointView?.visibility = View.GONE
                selectTab(2)
            },
        )
        // Each unread load runs once, at init, for a tab that is not the initial one. Its callback
        // shows the dot for a count above 0 and hides it otherwise.
        if (selectedTabView != commentView) {
            CommunityNoticeUnReadModel("904", { count -> commentPointView?.visibility = if (count > 0) View.VISIBLE else View.GONE }).load()
        }
        if (selectedTabView != followersView) {
            CommunityNoticeUnReadModel("64", { count -> followersPointView?.visibility = if (count > 0) View.VISIBLE else View.GONE }).load()
        }
        if (selectedTabView != likesView) {
            CommunityNoticeUnReadModel("905", { count -> likesPointView?.visibility = if (count > 0) View.VISIBLE else View.GONE }).load()
        }
    }

    /**
     * Moves bold, selected state, text colours and background from the previous tab to the tab at
     * index (0 comment, 1 followers, 2 likes), then reports a top-tab click using the current page
     * name. Any other index does nothing. Because initCommunityNotice also calls it, the initial
     * tab sends a click report too.
     */
    private fun selectTab(index: Int) {
        when (index) {
            0 -> {
                selectedTabView?.setBold(false)
                selectedTabView?.setSelected(false)
                selectedTabView?.textDelegate?.applyTextColors()
                selectedTabView?.delegate?.updateBackground()
                commentView?.setBold(true)
                commentView?.setSelected(true)
                commentView?.textDelegate?.applyTextColors()
                commentView?.delegate?.updateBackground()
                selectedTabView = commentView
                var extraMap =
                    ReportParams.from("content_type", "top_tab")
                        .addKeyMap("contnet_value", "Comment&@")
                TalvidorReportManager.reportPageWithSource(getPageName(), BaseTitleFragment.REPORT_SOURCE, "click", extraMap)
            }

            1 -> {
                selectedTabView?.setBold(false)
                selectedTabView?.setSelected(false)
                selectedTabView?.textDelegate?.applyTextColors()
                selectedTabView?.delegate?.updateBackground()
                followersView?.setBold(true)
                followersView?.setSelected(true)
                followersView?.textDelegate?.applyTextColors()
                followersView?.delegate?.updateBackground()
                selectedTabView = followersView
                var extraMap =
                    ReportParams.from("content_type", "top_tab")
                        .addKeyMap("contnet_value", "Followers")
                TalvidorReportManager.reportPageWithSource(getPageName(), BaseTitleFragment.REPORT_SOURCE, "click", extraMap)
            }

            2 -> {
                selectedTabView?.setBold(false)
                selectedTabView?.setSelected(false)
                selectedTabView?.textDelegate?.applyTextColors()
                selectedTabView?.delegate?.updateBackground()
                likesView?.setBold(true)
                likesView?.setSelected(true)
                likesView?.textDelegate?.applyTextColors()
                likesView?.delegate?.updateBackground()
                selectedTabView = likesView
                var extraMap =
                    ReportParams.from("content_type", "top_tab")
                        .addKeyMap("contnet_value", "Likes&More")
                TalvidorReportManager.reportPageWithSource(getPageName(), BaseTitleFragment.REPORT_SOURCE, "click", extraMap)
            }
        }
    }

    @Override
    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        var isPad: Boolean =
            (BaseApplication.instance?.isPad()).orElse(false)
        if (isPad && newConfig.orientation != lastOrientation) {
            lastOrientation = newConfig.orientation
            recyclerView.adapter = null
            recyclerView.adapter = adapter
        }
    }

    /**
     * Created on the first settings click that needs the trade check, then reused for later ones.
     */
    private val tradeCallback: SettingTradeCallback by lazy { SettingTradeCallback() }

    /**
     * Bound to the trade service when the settings icon is tapped in a catalog-1 conversation;
     * success opens the settings only while armed.
     */
    private inner class SettingTradeCallback : TradeCallback {
        /**
         * The callback acts only after a settings click has armed it. A failure disarms it.
         */
        private var pending: Boolean = false

        fun setPending(value: Boolean) {
            pending = value
        }

        @Override
        override fun onSuccess() {
            // Opens the settings only after a click has set pending.
            if (pending) {
                openConversationSettings()
            }
        }

        @Override
        override fun onFailure() {
            pending = false
        }
    }

    /**
     * Builds the map for the settings route. A special code is sent as "900", otherwise the
     * presenter model's type; null flags go in as null values. It returns without navigating when
     * there is no action bar, because the jump uses it as the source view.
     */
    private fun openConversationSettings() {
        var map: java.util.HashMap<String, String?> = HashMap()
        map.put(KEY_MESSAGE_TYPE, if (messageType.isSpecialCode()) "900" else (presenter as MessageConversationPresenter).conversationModel.type)
        map.put(KEY_REMIND_FLAG, remindFlag)
        map.put(KEY_EMAIL_FLAG, emailFlag)
        map.put(KEY_REJECT_FLAG, rejectFlag)
        map.put(KEY_CATALOG, catalog.toString())
        map.put(KEY_TOP_FLAG, topFlag)
        map.put(KEY_CONVERSATION_TITLE, conversationTitle)
        var currentView: ActionBar = getActionBar() ?: return
        JumpRouter.jump(currentView, getContext(), ActionCollection.messageSettingRoute, map)
    }

    @Override
    override fun showLoading() {
        var screen: SkeletonScreen? = loadingView
        if (screen == null) {
            loadingView = Skeleton.bind(contentView).angle(0).duration(1200)
                .color(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx009))
                .load(R.layout.layout_message_conversation_loading).show()
        } else {
            loadingView!!.show()
        }
    }

    @Override
    override fun initParameter() {
        super.initParameter()
        var args: android.os.Bundle? = getArguments()
        if (args != null) {
            messageType = args.getString("key_message_type") ?: ""
            communityNoticeTabName = args.getString("key_community_notice_tab_name") ?: ""
            conversationTitle = args.getString("key_conversation_title")
            leftAvatarUrl = args.getString("key_conversation_left_avatar_url")
            var hasTitle: Boolean = (conversationTitle?.length ?: 0) > 0
            hasInfo = if (hasTitle && (leftAvatarUrl?.length ?: 0) > 0) true else false
            catalog = args.getString("key_catalog")?.toIntOrNull() ?: 0
            if (args.containsKey("key_is_clear_red_point")) {
                clearRedPoint = args.getString("key_is_clear_red_point")?.toBoolean()
            }
            remindFlag = args.getString("key_remind_flag")
            emailFlag = args.getString("key_email_flag")
            rejectFlag = args.getString("key_reject_flag")
            topFlag = args.getString("key_top_flag")
        }
        // Without a session, or with both the audit avatar and headUrl empty, userAvatarUrl stays
        // null.
        var user = userService?.getSession()
        if (user != null) {
            if (user.extInfo != null &&
                !TextUtils.isEmpty(user.extInfo.auditAvatar)
            ) {
                userAvatarUrl = user.extInfo.auditAvatar
            } else if (!TextUtils.isEmpty(user.headUrl)) {
                userAvatarUrl = user.headUrl
            }
        }
    }

    @Override
    override fun addListener() {
        super.addListener()
        LoginManager.getInstance().addLoginListener(loginListener)
        EventBus.getDefault().register(this)
    }

    @Override
    public override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        LoginManager.getInstance().removeLoginListener(loginListener)
    }

    @Override
    public override fun onUserVisible() {
        super.onUserVisible()
        if (LoginManager.getInstance().isLoggedIn() && messageType.length > 0) {
            if (!hasInfo) {
                // Calls the base showContent rather than the override, which only hides the
                // skeleton.
                super.showContent()
                showLoading()
                (presenter as MessageConversationPresenter).loadSettings()
            } else {
                reloadConversation()
            }
        } else {
            super.showEmpty()
            var layout = this@MessageConversationFragment.loadingLayout
            var highlightLoginHint =
                highlightLoginHint(this@MessageConversationFragment.getContext() ?: return)
            layout.showEmptyMessageLinkable(highlightLoginHint, true)
        }
        reportPageStart()
    }

    /**
     * When the page was last shown (System.nanoTime); 0 while no stay is open.
     */
    private var pageStartTime: Long = 0

    private fun reportPageStart() {
        pageStartTime = System.nanoTime()
    }

    /**
     * Reports the stay once; the start is cleared so a second hide reports nothing.
     */
    private fun reportPageEnd() {
        if (pageStartTime != 0L) {
            TalvidorReportManager.reportPageResidence(getPageName(), pageStartTime)
            pageStartTime = 0
        }
    }

    @Subscribe
    public fun onMessageClear(messageType: MessageType) {
        finishPage()
    }

    @Override
    public override fun onUserInvisible() {
        super.onUserInvisible()
        (presenter as MessageConversationPresenter).stopTimer()
        reportPageEnd()
    }

    @Override
    override fun createPresenter(): MessageConversationPresenter = MessageConversationPresenter(messageType, clearRedPoint ?: false)

    @Override
    override fun getLayoutId(): Int = R.layout.fragment_message_conversation

    @Override
    public override fun onConversationLoaded(model: MessageConversationDataModel, type: Int, message: String?, scrollToBottom: Boolean?) {
        if (type != 1) {
            showContent()
            if (message.isNullOrEmpty()) {
                showError()
            } else {
                loadingLayout.showErrorMessage(message)
            }
            return
        }
        if (model != null) {
            if (adapter == null) {
                adapter =
                    ConversationAdapter(requireContext(), catalog).apply {
                        this.messageType = this@MessageConversationFragment.messageType
                    }
                adapter?.dataListener = this
                fastActionAdapter.listener = adapter
                recyclerView.adapter = adapter
            }
            if (adapter != null) {
                adapter!!.avatarUrl = leftAvatarUrl
                adapter!!.feedbackId = userAvatarUrl
                var newList: List<MessageConversationItemData>? =
                    model.dataList
                if (newList != null) {
                    adapter!!.items.clear()
                    adapter!!.items.addAll(newList)
                }
                adapter!!.notifyDataSetChanged()
                // The listener is this fragment, whose onLoadingChanged does nothing.
                adapter!!.dataListener?.onLoadingChanged(adapter!!.items.isNotEmpty())
                if (scrollToBottom == true) {
                    var manager: LinearLayoutManager? = recyclerView.layoutManager as? LinearLayoutManager
                    // Puts the last item 32dp from the top; for example, 20 items scroll to
                    // position 19.
                    manager?.scrollToPositionWithOffset(adapter!!.items.size - 1, dpToPx(32))
                }
                showContent()
            }
        }
        // Error results return earlier, so the empty view only reflects successful loads.
        var emptyLayout: View = emptyView
        emptyLayout.visibility =
            if (adapter?.items.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    @Override
    public override fun showContent() {
        loadingView?.hide()
        loadingView = null
    }

    @Override
    override fun onReload() {
        super.showContent()
        showLoading()
        if (hasInfo) {
            (presenter as MessageConversationPresenter).loadConversation()
        } else {
            (presenter as MessageConversationPresenter).loadSettings()
        }
    }

    @Override
    public override fun onFastActionLoaded(fastActionDataModel: FastActionDataModel) {
        fastActionAdapter.actions = fastActionDataModel.fastActionDataList?.toMutableList()
        shadowView.visibility =
            if (fastActionDataModel.fastActionDataList.isNullOrEmpty()) View.GONE else View.VISIBLE
        var currentAdapter: ConversationAdapter? = adapter
        if (currentAdapter != null) {
            recyclerView.scrollToPosition(currentAdapter.itemCount - 1)
        }
    }

    @Override
    public override fun onSettingLoadError(
        code: Int,
        roleInfoModel: MessageSettingModel,
        message: String?,
    ) {
        if (code != 1) {
            showContent()
            if (!message.isNullOrEmpty()) {
                loadingLayout.showErrorMessage(message)
            } else {
                showError()
            }
            return
        }
        var typeInfoData: MessageTypeInfoData? =
            roleInfoModel.messageTypeInfo2
        if (typeInfoData != null) {
            leftAvatarUrl = typeInfoData.getRoleAvatar()
            setTitle(
                if (messageType.isSpecialCode()) {
                    getFormattedString(R.string.Community_Message_0001)
                } else {
                    typeInfoData.getRoleName()
                },
            )
            remindFlag = typeInfoData.getRemind().toString()
            emailFlag = typeInfoData.getEmail().toString()
            rejectFlag = typeInfoData.getReject().toString()
            topFlag = typeInfoData.getTop().toString()
            hasInfo = true
            // A missing catalog gives 0.
            catalog = typeInfoData.getCatalog()?.toInt() ?: 0
            reloadConversation()
            setupMenuIcon()
        }
    }

    /**
     * Turns the right-hand menu slot into a settings icon. Catalog 1 with an available trade
     * service arms and binds the callback first; every other case opens the settings at once.
     * Calling it again only resets the same properties and listener.
     */
    private fun setupMenuIcon() {
        var titleBar: ActionBar? = getActionBar()
        if (titleBar != null) {
            titleBar.getR2MenuIcon().setText(com.talvidor.core.R.string.icon_setting_menu)
            titleBar.getR2MenuIcon().setTextColor(ThemeUtils.resolveThemeColor(titleBar.getContext(), com.talvidor.resource.R.attr.zx001))
            titleBar.getR2MenuIcon().setTextSize(0, titleBar.getResources().getDimension(com.talvidor.resource.R.dimen.dd24))
            titleBar.getR2MenuIcon().setVisibility(View.VISIBLE)
            titleBar.getR2MenuIcon().setOnClickListener { v ->
                // Trade-related conversations need the trade check before opening the settings
                if (catalog == 1 && tradeManager != null && tradeManager.isTradeAvailable()) {
                    tradeCallback.setPending(true)
                    tradeManager.bindTradeCallback(titleBar.getContext() ?: return@setOnClickListener, false, false, tradeCallback)
                } else {
                    openConversationSettings()
                }
            }
        }
    }

    /**
     * Shows the skeleton only when no adapter exists yet. Later reloads keep the current list on
     * screen while the presenter fetches.
     */
    private fun reloadConversation() {
        super.showContent()
        if (adapter == null) {
            showLoading()
        }
        (presenter as MessageConversationPresenter).loadConversation()
    }

    @Override
    public override fun onLastMessageLoaded(model: MessageConversationDataModel) {
        refreshLayout.finishRefresh()
        if (model?.dataList?.isNotEmpty() == true) {
            var firstItemId: String? =
                model.dataList?.getOrNull(0)?.id?.toString()
            model.lastMessageId = firstItemId
        }
        if (model != null) {
            if (adapter == null) {
                adapter =
                    ConversationAdapter(requireContext(), catalog).apply {
                        this.messageType = this@MessageConversationFragment.messageType
                    }
                adapter?.dataListener = this
                recyclerView.adapter = adapter
            }
            adapter?.avatarUrl = leftAvatarUrl
            adapter?.feedbackId = userAvatarUrl
            var lastMessageDataList: List<MessageConversationItemData>? =
                model.dataList
            if (lastMessageDataList != null) {
                var items: MutableList<MessageConversationItemData>? =
                    adapter?.items
                items?.addAll(0, lastMessageDataList)
                adapter?.notifyItemRangeInserted(0, lastMessageDataList.size)
            }
        }
    }

    @Override
    public override fun onMoreDataLoaded(model: MessageConversationDataModel) {
        if (model != null) {
            if (adapter == null) {
                adapter =
                    ConversationAdapter(requireContext(), catalog).apply {
                        this.messageType = this@MessageConversationFragment.messageType
                    }
                adapter?.dataListener = this
                recyclerView.adapter = adapter
            }
            adapter?.avatarUrl = leftAvatarUrl
            adapter?.feedbackId = userAvatarUrl
            var moreDataList: List<MessageConversationItemData>? =
                model.dataList
            if (moreDataList != null) {
                var atBottom: Boolean = !recyclerView.canScrollVertically(1)
                adapter?.items?.addAll(moreDataList)
                adapter?.notifyItemRangeInserted(
                    (adapter?.items?.size ?: 0) - moreDataList.size,
                    moreDataList.size,
                )
                // The adapter was created above if needed, so it is not null here.
                onDataLoaded(adapter!!.items, atBottom)
            }
        }
    }

    @Override
    public override fun onDataLoaded(
        loadedData: MutableList<MessageConversationItemData>?,
        isLoadMore: Boolean,
    ) {
        if (loadedData != null) {
            if (loadedData.size > 0) {
                var id: Long? = loadedData.get(loadedData.size - 1).id
                if (id != null) {
                    (presenter as MessageConversationPresenter).conversationModel.nextMessageId = id.toString()
                }
            }
            var manager: LinearLayoutManager? = recyclerView.layoutManager as? LinearLayoutManager
            var findLastVisibleItemPosition: Int =
                manager?.findLastVisibleItemPosition() ?: loadedData.size
            if (isLoadMore) {
                if (loadedData.size - findLastVisibleItemPosition > 10) {
                    var size: Int = loadedData.size
                    recyclerView.scrollToPosition(size - 10)
                    recyclerView.postDelayed(
                        {
                            recyclerView.smoothScrollToPosition(loadedData.size - 1)
                        },
                        20L,
                    )
                } else {
                    var smoothSize: Int = loadedData.size
                    recyclerView.smoothScrollToPosition(smoothSize - 1)
                }
            }
        }
    }

    @Override
    public override fun onDestroyView() {
        super.onDestroyView()
        adapter?.unregisterCallbacks()
    }

    @Override
    public override fun onLoadingChanged(show: Boolean) {
    }

    @Override
    override fun getTitleBarType(): Int = 8
}
