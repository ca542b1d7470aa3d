/*
 * A search box sits above a tabbed pager of invite fragments. The presenter is built from the
 * launching intent. Each text change passes the trimmed query to presenter.searchUser.
 * showSearchResults lazily builds the result list and swaps the default layout for it. searchModel
 * is the result-list adapter: it holds the uuid and targetType from the intent and sends item
 * clicks back to this activity. onLoadFinish forwards a successful single-user invite to every
 * fragment implementing InviteStateProvider.
 */
package com.talvidor.commonmodule.invite

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.globalsearch.manager.GlobalSearchManager
import com.talvidor.commonmodule.globalsearch.view.StatisticalEditText
import com.talvidor.commonmodule.invite.adapter.InviteRecommendAdapter
import com.talvidor.commonmodule.invite.listener.InviteStateProvider
import com.talvidor.commonmodule.invite.network.InviteSingleUserNetModel
import com.talvidor.commonmodule.invite.presenter.CommonInviteUserPresenter
import com.talvidor.commonmodule.invite.view.InviteContainer
import com.talvidor.commonmodule.search.SearchUtils
import com.talvidor.commonmodule.utils.padHintWithSpace
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.commonmodule.views.indicator.ViewPagerTitleAdapter
import com.talvidor.core.common.views.tablayout.CommonNavigator
import com.talvidor.core.framework.baseui.activity.MvpActivity
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.KeyboardUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.detail.view.lazyViewPager.LazyViewPager
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class CommonInviteUserActivity : MvpActivity<CommonInviteUserPresenter>(), View.OnClickListener, InviteContainer,
    BaseModel.ModelListener {
    private var searchInput: StatisticalEditText? = null
    private var cancelButton: TalvidorTextView? = null
    private var clearButton: View? = null
    private var searchResultRecycler: RecyclerView? = null
    private var searchGlobalLayout: ViewGroup? = null
    private var searchResultLayout: ViewGroup? = null
    private var tabIndicator: MagicIndicator? = null
    private var navigatorAdapter: ViewPagerTitleAdapter? = null
    private var viewPager: LazyViewPager? = null
    private var tabsAdapter: InviteFragmentAdapter? = null
    private var navigator: CommonNavigator? = null

    /**
     * The first resume focuses the search input. Every later resume hides the keyboard instead.
     */
    private var firstResume: Boolean = true

    /**
     * Despite its name, this is the adapter for the search results. It gets the activity in its
     * constructor and uses it as its item click listener.
     */
    private val searchModel = InviteRecommendAdapter(this).apply {
        setOnItemClickListener(this@CommonInviteUserActivity)
    }

    /**
     * The soft keyboard is hidden before finish, so it is not left open after the screen closes.
     */
    private fun onCancelClicked() {
        SearchUtils.hideSoftInput(this@CommonInviteUserActivity)
        finish()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_common_invite_user
    }

    override fun createPresenter(): CommonInviteUserPresenter {
        val presenter = CommonInviteUserPresenter()
        // The intent is read before the presenter is returned, so its state exists before any
        // searchUser call.
        presenter.readIntent(intent)
        return presenter
    }

    override fun initListeners() {
        hideActionBar()
        searchGlobalLayout = findViewById(R.id.ll_search_global_layout)
        searchResultLayout = findViewById(R.id.search_result_layout)
        searchInput = findViewById(R.id.search_input)
        searchInput?.apply {
            // The hint depends on targetType being 2 at the moment the views are set up.
            when (searchModel.targetType) {
                2 -> {
                    hint = getString(R.string.SQ_NRCJ_TP_018)
                }
                else -> {
                    hint = getString(R.string.SQ_XQY_WD_022)
                }
            }
        }
        searchInput?.let { it.padHintWithSpace() }
        // The size is recomputed through FontUtils with the size mode capped at 3. Any larger mode
        // is treated as 3.
        searchInput!!.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, FontUtils.computeSize(
                searchInput!!.textSize,
                FontUtils.DEFAULT_SCALE, FontUtils.DEFAULT_SCALE,
                Math.min(FontUtils.getSizeMode(), 3)
            )
        )
        clearButton = findViewById(R.id.clear)
        cancelButton = findViewById(R.id.tv_cancel)
        tabIndicator = findViewById(R.id.tab_search)
        viewPager = findViewById(R.id.vp_search)
        //点击cancel的监听
        cancelButton?.setOnClickListener { onCancelClicked() }
        // Focus is requested during setup, and again on the first onResume.
        requestFocus(searchInput)

        // init view inside fragments
        initFragmentAdapter()
    }

    private fun initFragmentAdapter() {
        // The activity's intent extras are handed to the tab adapter together with the fragment
        // manager.
        tabsAdapter = InviteFragmentAdapter(this, supportFragmentManager, intent.extras)
        viewPager?.adapter = tabsAdapter
        // A limit equal to the page count keeps every tab page alive once created. It falls back
        // to 0 if the adapter is null.
        viewPager?.offscreenPageLimit = tabsAdapter?.count ?: 0
        navigator = CommonNavigator(this)
        navigator?.setSmoothScroll(true)

        navigatorAdapter = ViewPagerTitleAdapter(viewPager)
        navigator?.adapter = navigatorAdapter
        tabIndicator?.navigator = navigator
        ViewPagerHelper.bind(tabIndicator, viewPager)
        // The tab indicator is already bound through ViewPagerHelper.bind. This listener also
        // passes each selected position to the navigator.
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}

            override fun onPageSelected(position: Int) {
                navigator?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(p0: Int) {}
        })

    }

    private val keyboardListener = object : GlobalSearchManager.SearchActionListener {
        override fun onKeyboardShow(keyboardHeight: Int) {

        }

        // Hiding the keyboard drops focus from the input; showing it does nothing.
        override fun onKeyboardHide(keyboardHeight: Int) {
            searchInput?.clearFocus()
        }
    }

    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // The search key only hides the keyboard and consumes the event, because searching already
        // happens in the text watcher. Other actions return false and keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            SearchUtils.hideSoftInput(this)
            return true
        }
        return false
    }

    override fun initObservers() {
        super.initObservers()
        clearButton?.setOnClickListener(this)
        GlobalSearchManager.setKeyboardListener(this, keyboardListener)
        searchInput?.setOnEditorActionListener(this::onEditorAction)
        searchInput?.addTextChangedListener(searchTextWatcher)
    }

    override fun initData() {
        // A non-numeric or missing target_type leaves targetType null, so the hint uses the non-2
        // branch if it is set after this.
        searchModel.uuid = intent?.getStringExtra("uuid")
        searchModel.targetType = intent?.getStringExtra("target_type")?.toIntOrNull()
    }


    override fun onResume() {
        super.onResume()
        if (firstResume) {
            requestFocus(searchInput)
            firstResume = false
        } else {
            // Later resumes hide the keyboard rather than reopening it.
            KeyboardUtils.hideKeyboard(searchInput)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
        // Removes the watcher added in initObservers, so typing callbacks stop calling the
        // presenter after destroy.
        searchInput?.removeTextChangedListener(this.searchTextWatcher)
    }

    override fun isTablet(): Boolean {
        return false
    }

    /**
     * Clear shows the keyboard and sends an empty query straight to the presenter. setText("")
     * then fires the watcher, which sends the empty query again and hides the clear button.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.clear) {
            SearchUtils.showSoftInput2(this, searchInput)
            presenter.searchUser("")
            searchInput?.setText("")
        }
    }

    /**
     * The two layouts are always opposite: true shows the results and hides the global layout,
     * false does the reverse.
     */
    fun setResultVisible(isVisible: Boolean) {
        searchGlobalLayout?.visibility = if (isVisible) View.GONE else View.VISIBLE
        searchResultLayout?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun showSearchResults(list: List<ListItem>?) {
        // The recycler, its adapter and its divider are set up only on the first call; later calls
        // reuse them.
        if (this.searchResultRecycler == null) {
            searchResultRecycler = findViewById(R.id.search_result_recycler_view)
            searchResultRecycler?.layoutManager = LinearLayoutManager(this)
            searchResultRecycler?.adapter = searchModel
            searchResultRecycler?.addItemDecoration(DividerItemDecoration.Builder(this)
                .size(1)
                .color(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx006))
                .margin(DensityUtils.dpToPx(this, 12f), 0)
                .showLastDivider()
                .build())
        }

        if (this.searchResultRecycler == null) {
            return
        }

        // Only a non-empty list switches to the results layout. A null or empty list leaves
        // visibility as it is but still clears the shown items below.
        if (list != null && list.isNotEmpty()) {
            this.searchGlobalLayout?.visibility = View.GONE
            this.searchResultLayout?.visibility = View.VISIBLE
        }

        searchModel.getItems()?.clear()
        if (list != null) {
            searchModel.getItems()?.addAll(list)
        }
        searchModel.notifyDataSetChanged()
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean,
    ) {
        // Only a successful single-user invite is passed on: every InviteStateProvider tab is told
        // the invite went through.
        if (model is InviteSingleUserNetModel && responseCode == 1) {
            // Every fragment currently in the support fragment manager is checked, not just the
            // selected tab.
            supportFragmentManager.fragments.forEach {
                if (it is InviteStateProvider) {
                    it.onInviteFinished()
                }
            }
        }
    }

    private val searchTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Trimming turns "  bob " into "bob". A whitespace-only input becomes empty, is still
            // sent to searchUser, and hides the clear button.
            val queryText = s.trim()
            presenter.searchUser(queryText.toString())
            clearButton?.visibility = if (TextUtils.isEmpty(queryText)) View.GONE else View.VISIBLE
        }

        override fun afterTextChanged(s: Editable) {
        }
    }
}
