/*
 * Shows one user's wefolios in two switchable tabs, their own and the ones they follow, using one
 * RecyclerView and one shared adapter. Each tab has its own paging net model, and both report to
 * onLoadFinish, which tells them apart by identity and copies the adapter's rows into a per-tab
 * cache so that switching tabs can skip a fetch. currentTab decides which model refresh, load-more
 * and hasMoreData act on. TickerListEvent messages from EventBus edit, remove or reload rows by
 * wefolioId; the fragment registers for them in initView and unregisters in onDestroyView.
 */
package com.talvidor.dynamicmodule.community.wefolio

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.TypeReference
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.talvidor.commonmodule.comment.LoginTreatyCallback
import com.talvidor.commonmodule.comment.TreatyAuthManager
import com.talvidor.commonmodule.config.AppConfigManager
import com.talvidor.commonmodule.config.ConfigWrapper
import com.talvidor.commonmodule.event.TickerListEvent
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.commonmodule.widget.shadow.SubmitButton
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.usercenter.BaseUserHomePageChildFragment
import com.talvidor.dynamicmodule.community.wefolio.adapter.WefolioAdapter
import com.talvidor.dynamicmodule.community.wefolio.data.WefolioConfigData
import com.talvidor.dynamicmodule.community.wefolio.netmodel.UserFollowWeFolioListNetModel
import com.talvidor.dynamicmodule.community.wefolio.netmodel.UserWeFolioListNetModel
import com.talvidor.dynamicmodule.community.wefolio.viewdata.UserWefolioItemViewData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the ModelListener for both net models, so every page result from either model arrives in
 * onLoadFinish.
 */
class UserWefolioFragment : BaseUserHomePageChildFragment<BasePresenter<*>>(), BaseModel.ModelListener {
    /**
     * Filled from the "key_comment_uuid_id" argument in initArguments. It is always the owner uuid
     * for the own-list model, and it becomes the user or follow uuid only when it is not the
     * current account.
     */
    private var commentId: String? = null
    private var myWefolioButton: TalvidorTextView? = null
    private var followWefolioButton: TalvidorTextView? = null
    private var tipsLayout: LinearLayout? = null
    private var tipsTextView: TalvidorTextView? = null
    private var createButton:SubmitButton? = null
    /**
     * Copies of the adapter rows taken after each load, one per tab. A null or empty cache makes
     * the next tab click fetch again, and that includes a tab whose last load returned no rows.
     */
    private var wefolioList: MutableList<ListItem>? = null
    private var followWefolioList: MutableList<ListItem>? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Created lazily on the first first-page result, and only while a context exists. Until then
     * updateList changes no rows.
     */
    private var adapter: WefolioAdapter? = null
    private var currentTab = 1  // 1: 我的组合, 2: 关注组合

    /**
     * Registers the fragment at construction, so results can arrive as soon as initView calls
     * load.
     */
    private val myWefolioModel = UserWeFolioListNetModel().apply {
        queryHistoryGains = true
        register(this@UserWefolioFragment)
    }

    private val followWefolioModel = UserFollowWeFolioListNetModel().apply {
        register(this@UserWefolioFragment)
    }

    override fun createPresenter(): BasePresenter<*>? = null

    /**
     * Any currentTab other than 1 styles the follow button as selected.
     */
    private fun updateTabStyles() {
        val selectedButton = if (currentTab == 1) myWefolioButton else followWefolioButton
        val unselectedButton = if (currentTab == 1) followWefolioButton else myWefolioButton

        // 设置选中按钮样式
        selectedButton?.apply {
            background = createSelectedBackground()
            setTextColor(ThemeUtils.resolveThemeColor(this@UserWefolioFragment.context, com.talvidor.resource.R.attr.cg006))
            setBold(true)
        }

        // 设置未选中按钮样式
        unselectedButton?.apply {
            background = createUnselectedBackground()
            setTextColor(ThemeUtils.resolveThemeColor(this@UserWefolioFragment.context, com.talvidor.resource.R.attr.zx001))
            setBold(false)
        }
    }

    /**
     * Fills with cg006 at 16% alpha when PreferenceService.getCount() is 2, otherwise at 8%. If
     * the service is missing, no fill color is set and only the corner radius applies.
     */
    private fun createSelectedBackground(): Drawable {
        return GradientDrawable().apply {
            ServiceRegistry.getInstance().getService(PreferenceService::class.java)?.let { prefService ->
                when {
                    prefService.getCount() == 2 -> setColor(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, 0.16f))
                    else -> setColor(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, 0.08f))
                }
            }
            cornerRadius = DensityUtils.dpToPx(8f).toFloat()
        }
    }

    private fun createUnselectedBackground(): Drawable {
        return GradientDrawable().apply {
            setColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007))
            cornerRadius = DensityUtils.dpToPx(8f).toFloat()
        }
    }

    /**
     * Loading is shown first, the views are wired, and then the own list starts with load() rather
     * than refresh(); the tab styles need the buttons found before updateTabStyles runs.
     */
    override fun initView() {
        super.initView()
        showLoading()
        // takeIf yields null unless the host is UserWefolioActivity, so only that host gets the
        // 5dp top margin, and the other margins are kept.
        findViewById<View>(R.id.indicatorLayout)?.apply {
            (takeIf { activity is UserWefolioActivity }?.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                params.setMargins(params.leftMargin,
                    5.dpToPx(),
                    params.rightMargin,
                    params.bottomMargin)
            }
        }
        // A click reports the event, then runs the launch only after the login and treaty checks
        // in checkLoginThen pass.
        createButton = findViewById<SubmitButton>(R.id.createBtn)
            .apply {
                visibility = View.VISIBLE
                applyEmptyStyle()
                setOnClickNotDoubleListener {
                    TalvidorReportManager.reportPageCustom("CommunityMyCombination", "create_wefolio", null, 2090)
                    checkLoginThen(true) {
                        WefolioContainerActivityLauncher.startActivity(context, "1", null)
                    }
                }
            }
        myWefolioButton = findViewById(R.id.btn_my_wefolio)
        followWefolioButton = findViewById(R.id.btn_my_follow_wefolio)

        tipsLayout = findViewById(R.id.tipsView)
        tipsTextView=findViewById(R.id.tipsView2)

        // Cancelling the follow model stops a late follow result from replacing the shared adapter
        // rows while the own tab is showing.
        myWefolioButton?.setOnClickListener {
            currentTab = 1
            createButton?.visibility= View.VISIBLE
            updateTabStyles()

            followWefolioModel.cancel()

            // With no cached rows the uuids are set again and the list is fetched from its first
            // page. Otherwise the cache is shown with no network call.
            if((wefolioList?:emptyList()).isEmpty()) {
                if(!AccountUtils.isCurrentAccount(commentId)) {
                    myWefolioModel.userUuid = commentId
                }
                myWefolioModel.ownerUuid = commentId
                showLoading()
                myWefolioModel.refresh()
            } else {
                updateList(wefolioList)
                tipsLayout?.visibility=if((wefolioList ?: emptyList()).isNullOrEmpty()) View.VISIBLE else View.GONE
            }

        }

        // The follow tab hides the tips and the create button. Its model only gets a uuid when
        // viewing another account; it never gets an owner uuid.
        followWefolioButton?.setOnClickListener {
            currentTab = 2
            tipsLayout?.visibility=View.GONE
            createButton?.visibility=View.GONE
            updateTabStyles()

            myWefolioModel.cancel()

            // Same cache rule as the own tab: an empty or null cache refetches, and a non-empty
            // one is shown directly.
            if((followWefolioList?:mutableListOf()).isEmpty()) {
                if(!AccountUtils.isCurrentAccount(commentId)) {
                    followWefolioModel.uuid = commentId
                }
                showLoading()
                followWefolioModel.refresh()
            } else {
                updateList(followWefolioList)
            }
        }

        updateTabStyles()

        recyclerView = findViewById(R.id.user_wefolio_recycler_view)
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(this@UserWefolioFragment.context, RecyclerView.VERTICAL, false)
            addItemDecoration(
                DividerItemDecoration.DividerBuilder(this@UserWefolioFragment.context)
                    .setHeight(DensityUtils.dpToPx(6f))
                    .setColor(ThemeUtils.resolveThemeColor(this@UserWefolioFragment.context, com.talvidor.resource.R.attr.zx008))
                    .build()
            )
            adapter = this@UserWefolioFragment.adapter
        }

        // For the current account only ownerUuid is set. For another account userUuid is set too,
        // with the same value.
        if(!AccountUtils.isCurrentAccount(commentId)) {
            myWefolioModel.userUuid = commentId
        }
        myWefolioModel.ownerUuid = commentId
        myWefolioModel.load()

        // The isRegistered check keeps a second initView from registering this subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun showContent() {
        super.showContent()
        recyclerView?.visibility = View.VISIBLE
        tipsLayout?.visibility = View.GONE
    }

    /**
     * The tips panel appears only on tab 1, so the follow tab shows just the base empty state.
     */
    override fun showEmpty() {
        super.showEmpty()
        recyclerView?.visibility = View.GONE
        tipsLayout?.visibility=if(currentTab==1) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.tipsView1)?.apply {
                (0 until childCount).forEach {
                    (getChildAt(it) as? TextView)?.apply {
                        // The contains check stops a second showEmpty from adding a second dot.
                        // For example, "Text" becomes "·Text" once and then stays that way.
                        if (!text.toString().contains("·")) {
                            text = "·$text"
                        }
                    }
                }
            }

        // Falls back to 20 when the "app.wefolio" config, its data or maxNum is missing, and the
        // value is put into the limit tip string.
        val maxNum = AppConfigManager.getInstance().getConfigObject("app.wefolio", object : TypeReference<ConfigWrapper<WefolioConfigData>>() {})?.data?.maxNum?:20
        tipsTextView?.apply {
            text= this@UserWefolioFragment.context?.getString(R.string.Basket_Security_Invest_1082, maxNum.toString())?:""
        }
    }

    override fun showErrorMessage(m: String?) {
        super.showErrorMessage(m)
        recyclerView?.visibility = View.GONE
        tipsLayout?.visibility = View.GONE
    }

    /**
     * Refreshes only the model of the tab on screen; the other tab's cache is left as it is.
     */
    override fun onRefresh(layout: RefreshLayout?) {
        super.onRefresh(layout)
        if (currentTab == 2) {
            followWefolioModel.refresh()
        } else{
            myWefolioModel.refresh()
        }
    }

    override fun onLoadMore(layout: RefreshLayout?) {
        // The layout is stored so that onLoadFinish can end the load-more animation once the page
        // arrives.
        refreshLayout = layout
        if (currentTab == 2) {
            followWefolioModel.loadNextPage()
        } else {
            myWefolioModel.loadNextPage()
        }
    }

    override fun hasMoreData(): Boolean {
        return if (currentTab == 2)
            followWefolioModel.hasNextPage()
        else
            myWefolioModel.hasNextPage()
    }

    override fun initArguments() {
        super.initArguments()
        commentId = arguments?.getString("key_comment_uuid_id")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_wefolio
    }

    /**
     * Results are sent by model identity, not by currentTab. A first page replaces the shared rows
     * and a later page appends to them, and either way the matching tab cache is taken again from
     * the adapter.
     */
    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        if (myWefolioModel == model) {
            if (isFirstPage) {
                if (adapter == null) {
                    adapter = context?.let { WefolioAdapter(it) }
                    recyclerView?.adapter = adapter
                }

                updateList(myWefolioModel.items)

                // The copy is made after updateList so the cache matches what is on screen. If the
                // adapter is null the cache becomes null, and the next click on this tab
                // refetches.
                wefolioList=adapter?.dataList?.toMutableList()

                refreshLayout?.finishRefresh()
            } else {
                // An empty later page only closes the load-more animation and leaves the rows and
                // cache unchanged.
                if (myWefolioModel.items.isNullOrEmpty()) {
                    refreshLayout?.finishLoadmore()
                } else {
                    // Items are appended to the adapter's own list, so the cache copy that follows
                    // includes every page loaded so far.
                    adapter?.dataList?.addAll(myWefolioModel.items)

                    adapter?.notifyDataSetChanged()
                    wefolioList = adapter?.dataList?.toMutableList()

                    refreshLayout?.finishLoadmore()
                }

            }
        }else if(followWefolioModel == model) {
            if (isFirstPage) {
                if (adapter == null) {
                    adapter = context?.let { WefolioAdapter(it) }
                    recyclerView?.adapter = adapter
                }

                // The order differs from the own-list branch: the refresh animation closes before
                // the rows are replaced.
                refreshLayout?.finishRefresh()

                updateList(followWefolioModel.items)
                followWefolioList = adapter?.dataList?.toMutableList()

            } else {
                if (followWefolioModel.items.isNullOrEmpty()) {
                    refreshLayout?.finishLoadmore()
                } else {
                    adapter?.dataList?.addAll(followWefolioModel.items)

                    followWefolioList = adapter?.dataList?.toMutableList()

                    adapter?.notifyDataSetChanged()

                    refreshLayout?.finishLoadmore()
                }

            }
        }
    }

    /**
     * Clears and refills the shared adapter, then picks the empty or content state from its count.
     * For example, 0 rows calls showEmpty, 3 rows calls showContent, and a null adapter gives a
     * null count, which is not 0, so showContent runs.
     */
    private fun updateList(list: List<ListItem>?) {
        adapter?.dataList?.clear()
        list?.let { adapter?.dataList?.addAll(it) }
        adapter?.notifyDataSetChanged()

        if (adapter?.itemCount == 0) {
            showEmpty()
        } else {
            showContent()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Looks up the event's wefolioId in the rows on screen. list holds the matching rows and index
     * holds the position of the last match. For example, with rows [A, B, C] and an event for B,
     * list is [B] and index is 1.
     */
    @Subscribe
    fun onEvent(event: TickerListEvent) {
        event.tickerList?.let { data ->
            var index = -1
            var list  = adapter?.dataList?.let{ originalList->
                    originalList.filterIndexed { curIndex, it->
                        val isSame = ((it is UserWefolioItemViewData) && (it.wefolioId == event.tickerList?.wefolioId))
                        if (isSame) {
                            index = curIndex
                        }
                        isSame
                    }
                }

            // Type 1 copies the name, idea and share flag; type 2 copies isDown; type 4 copies
            // only isShare. Each of these redraws the single row at index.
            when (event.eventType) {
                1 -> {
                    if (list?.isNotEmpty() == true && index >= 0) {
                        (list[0] as UserWefolioItemViewData).apply {
                            this.folioName = data.folioName
                            this.folioIdea = data.folioIdea
                            this.isShare = data.isShare
                        }

                        adapter?.notifyItemChanged(index)
                    }
                }

                2 -> {
                    if (list?.isNotEmpty() == true && index >= 0) {
                        (list[0] as UserWefolioItemViewData).apply {
                            this.isDown = data.isDown
                        }

                        adapter?.notifyItemChanged(index)
                    }
                }

                // Removes the row on screen at index and then drops every row with the same
                // wefolioId from both tab caches, so a later tab switch does not bring it back.
                3 -> {
                    if (index >= 0) {
                        adapter?.dataList?.let {
                            it.removeAt(index)
                            adapter?.notifyItemRemoved(index)
                        }

                        // Both tab caches drop the item by wefolioId.
                        wefolioList?.removeAll { it is UserWefolioItemViewData && it.wefolioId == data.wefolioId }
                        followWefolioList?.removeAll { it is UserWefolioItemViewData && it.wefolioId == data.wefolioId }
                    }

                    // Only the own-tab cache is checked, whatever tab is showing, and the tips
                    // appear once that cache is null or empty.
                    if (wefolioList.isNullOrEmpty()) {
                        tipsLayout?.visibility = View.VISIBLE
                    }
                }

                4 -> {
                    if (list?.isNotEmpty() == true && index >= 0) {
                        (list[0] as UserWefolioItemViewData).apply {
                            this.isShare = data.isShare
                        }

                        adapter?.notifyItemChanged(index)
                    }
                }

                // On the follow tab, clearing the own cache makes the next own-tab click refetch.
                // On the own tab the list is refreshed at once.
                7 -> {
                    if (currentTab == 2) {
                        wefolioList = null
                    } else {
                        myWefolioModel.refresh()
                    }
                }
            }
        }
    }

    override fun getScrollableView(): View? = recyclerView

    /**
     * Runs the action when the treaty is agreed or when login completes. On login it first removes
     * itself from LoginService, so later logins do not run the action again.
     */
    class LoginCheckCallback(private val runnable: Runnable) : LoginTreatyCallback() {
        override fun onTreatyAgreed(s: String?) {
            runnable.run()
        }

        override fun onLogin() {
            ServiceRegistry.getInstance().getService(LoginService::class.java)?.removeLoginListener(this)
            runnable.run()
        }
    }

    /**
     * When logged in, treaty=true runs the action only after the treaty check, and treaty=false
     * runs it at once. When logged out, refreshAccount is called and the action runs once the user
     * logs in. Without a LoginService, nothing happens.
     */
    private fun checkLoginThen(treaty: Boolean, runnable: Runnable) {
        // A new callback is made on each call. In the logged-out path it is added as a login
        // listener before refreshAccount, so a login that completes during refreshAccount still
        // reaches it.
        val callback = LoginCheckCallback(runnable)
        ServiceRegistry.getInstance().getService(LoginService::class.java)?.let { service ->
            if (service.isLoggedIn) {
                if (treaty) {
                    TreatyAuthManager.getInstance().checkUserAuthAndAgreeTreaty(context, null, callback)
                } else {
                    runnable.run()
                }
            } else {
                service.addLoginListener(callback)
                service.refreshAccount()
            }
        }
    }

    companion object {}

    /**
     * The adapter's select mode is true while the page is hidden and false once it is visible
     * again.
     */
    override fun onUserInvisible() {
        super.onUserInvisible()
        adapter?.setSelectMode(true)
    }

    override fun onUserVisible() {
        super.onUserVisible()
        adapter?.setSelectMode(false)
    }

    fun isNeedReportPage() = true
    override fun getPageName() = "CommunityMyWefolio"
}
