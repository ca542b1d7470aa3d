/*
 * Runs an invite screen with a search box on top, a tabbed pager of invite lists below, and a
 * result list that takes the place of the tabs when a search returns items. Each text change is
 * trimmed and passed to mPresenter.searchUser. Results come back through updateSearchResults,
 * which sets up the result list on its first call and replaces the list's items on every call.
 * Invite state (target type, uuid, all-invited, refresh) and model-load callbacks are handled by a
 * separate InvitePresenter, which initData binds to this fragment. mPresenter is built from the
 * fragment arguments in newPresenter.
 */
package com.talvidor.commonmodule.invite

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.FragmentCommonInviteUserBinding
import com.talvidor.commonmodule.framework.fragment.BaseViewBindingFragment
import com.talvidor.commonmodule.globalsearch.manager.GlobalSearchManager
import com.talvidor.commonmodule.globalsearch.view.StatisticalEditText
import com.talvidor.commonmodule.invite.adapter.InviteRecommendAdapter
import com.talvidor.commonmodule.invite.presenter2.InviteCallback
import com.talvidor.commonmodule.invite.presenter2.InvitePresenter
import com.talvidor.commonmodule.invite.presenter.CommonInviteUserPresenterV2
import com.talvidor.commonmodule.invite.view.InviteContainer
import com.talvidor.commonmodule.search.SearchUtils
import com.talvidor.commonmodule.utils.padHintWithSpace
import com.talvidor.commonmodule.views.LMRecyclerView
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.commonmodule.views.indicator.ViewPagerTitleAdapter
import com.talvidor.core.common.views.tablayout.CommonNavigator
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.KeyboardUtils
import com.talvidor.ticker.detail.view.lazyViewPager.LazyViewPager
import kotlin.math.min
import net.lucode.hackware.magicindicator.ViewPagerHelper

public class CommonInviteUserFragment : BaseViewBindingFragment<FragmentCommonInviteUserBinding, CommonInviteUserPresenterV2>(),
  View.OnClickListener, InviteCallback, InviteContainer, BaseModel.ModelListener {
  /**
   * Built on first access. If the fragment has no context at that moment, the adapter is null, and
   * lazy keeps that null for good. The fragment itself is registered as the item click listener.
   */
  private val searchModel: InviteRecommendAdapter? by lazy {
    val adapter: InviteRecommendAdapter? = this.getContext()?.let { InviteRecommendAdapter(it) }
    adapter?.setOnItemClickListener(this@CommonInviteUserFragment)
    adapter
  }
  private var mPagerAdapter: InviteFragmentAdapter? = null
  private var mNavigator: CommonNavigator? = null
  private var tabAdapter: ViewPagerTitleAdapter? = null
  private val presenter: InvitePresenter = InvitePresenter()
  /**
   * Every edit starts a search with the trimmed text. The clear button is shown (0) only when the
   * trimmed text is non-empty; otherwise it is gone (8). For example, typing "  " searches with ""
   * and hides the clear button.
   */
  private val searchTextWatcher: TextWatcher = object : TextWatcher {
    public override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    public override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
      val searchKey: CharSequence = s.trim()
      mPresenter.searchUser(searchKey.toString())
      viewBinding.clear.visibility =
        if (TextUtils.isEmpty(searchKey)) 8 else 0
    }

    public override fun afterTextChanged(s: Editable) {
    }
  }
  // Focus is requested only on the first resume
  private var hasShowKeyboard: Boolean = true
  /**
   * When the keyboard hides, the search field also loses focus.
   */
  private val searchActionListener: GlobalSearchManager.SearchActionListener = object : GlobalSearchManager.SearchActionListener {
    public override fun onKeyboardHide(type: Int) {
      viewBinding.searchInput.clearFocus()
    }

    public override fun onKeyboardShow(type: Int) {
    }
  }


  public override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentCommonInviteUserBinding {
    return FragmentCommonInviteUserBinding.inflate(inflater, parent, attachToParent)
  }

  protected override fun initData() {
    super.initData()
    // Goes through the bindFragment override below, which hands this fragment to the
    // InvitePresenter that supplies targetType and uuid.
    this.bindFragment((this as Fragment))
  }

  protected override fun initView() {
    this.hideActionBar()
    val searchInput: StatisticalEditText = viewBinding.searchInput
    // A targetType of 2 selects the alternate hint. Null or any other value uses the default hint.
    val searchType: Int? = this.targetType
    searchInput.setHint(
      if (searchType != null && searchType.toInt() == 2) this.getString(R.string.SQ_NRCJ_TP_018) else this.getString(
        R.string.SQ_XQY_WD_022
      )
    )
    viewBinding.searchInput.padHintWithSpace()
    // Unit 0 means pixels, so the current pixel size is rescaled. The size mode is capped at 3, so
    // any larger mode scales the same as 3.
    viewBinding.searchInput.setTextSize(
      0, FontUtils.computeSize(
        viewBinding.searchInput.getTextSize(), FontUtils.DEFAULT_SCALE, FontUtils.DEFAULT_SCALE, min(
          FontUtils.getSizeMode(), 3
        )
      )
    )
    // The soft keyboard is hidden before the page finishes, so it does not stay open over the
    // previous screen.
    viewBinding.tvCancel
      .setOnClickListener {
        SearchUtils.hideSoftInput(this.getActivity())
        this.finishPage()
      }
  }

  protected override fun initListeners() {
    super.initListeners()
    viewBinding.clear.setOnClickListener(this)
    GlobalSearchManager.setKeyboardListener(viewBinding.root, this.searchActionListener)
    // Returning true consumes the search action, so its only effect is hiding the keyboard. Any
    // other action returns false and gets the default handling.
    viewBinding.searchInput
      .setOnEditorActionListener { _, actionId, _ ->
        // 3 is EditorInfo.IME_ACTION_SEARCH
        if (actionId == 3) {
          SearchUtils.hideSoftInput(this.getActivity())
          true
        } else {
          false
        }
      }
    // The same watcher instance is removed in onDestroyView, so it must stay a single stored
    // field.
    viewBinding.searchInput.addTextChangedListener(this.searchTextWatcher)
  }

  protected override fun setupViews() {
    super.setupViews()
    val context: Context? = this.getContext()
    // Without a context the pager adapter stays null, and the offscreen limit below becomes 0.
    var pagerAdapter: InviteFragmentAdapter? = null
    if (context != null) {
      val fragmentManager: FragmentManager = this.getChildFragmentManager()
      val args: Bundle? = this.getArguments()
      pagerAdapter = InviteFragmentAdapter(context, fragmentManager, args)
    }

    this.mPagerAdapter = pagerAdapter
    viewBinding.vpSearch.adapter = this.mPagerAdapter
    val vpSearch: LazyViewPager = viewBinding.vpSearch
    val currentAdapter: InviteFragmentAdapter? = this.mPagerAdapter
    // The offscreen limit is set to the page count so every tab stays loaded. For example, three
    // tabs give a limit of 3.
    vpSearch.setOffscreenPageLimit(currentAdapter?.getCount() ?: 0)
    val navigatorContext: Context? = this.getContext()
    this.mNavigator = CommonNavigator(navigatorContext)
    this.mNavigator?.let { navigator ->
      navigator.setSmoothScroll(true)
      val titleAdapter = ViewPagerTitleAdapter(viewBinding.vpSearch)
      this.tabAdapter = titleAdapter
      navigator.setAdapter(titleAdapter)
    }
    viewBinding.tabSearch.setNavigator(this.mNavigator)
    // ViewPagerHelper links the tab indicator to the pager. The listener below also passes each
    // page selection directly to the navigator.
    ViewPagerHelper.bind(viewBinding.tabSearch, viewBinding.vpSearch)
    viewBinding.vpSearch
      .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        public override fun onPageScrolled(current: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        public override fun onPageSelected(position: Int) {
          val navigator: CommonNavigator? = mNavigator
          navigator?.onPageSelected(position)
        }

        public override fun onPageScrollStateChanged(state: Int) {
        }
      })
  }

  protected override fun newPresenter(): CommonInviteUserPresenterV2 {
    val invitePresenter: CommonInviteUserPresenterV2 = CommonInviteUserPresenterV2()
    // mPresenter is configured from the same argument bundle that the pager adapter receives.
    invitePresenter.readBundle(this.getArguments())
    return invitePresenter
  }

  public override fun onUserVisible() {
    super.onUserVisible()
    // Only the first visible call requests focus. Every later call hides the keyboard instead.
    if (this.hasShowKeyboard) {
      viewBinding.searchInput.requestFocus()
      this.hasShowKeyboard = false
    } else {
      KeyboardUtils.hideKeyboard(viewBinding.searchInput as View)
    }
  }

  /**
   * show = true hides the recommendation tabs (8) and shows the result layout (0); false does the
   * reverse.
   */
  fun showSearchResult(show: Boolean) {
    viewBinding.recommendTabLayout.visibility = if (show) 8 else 0
    viewBinding.searchResultLayout.visibility = if (show) 0 else 8
  }

  fun updateSearchResults(searchResults: List<ListItem>?) {
    // This runs only while the list has no adapter, which is the first call. uuid and targetType
    // are copied onto the adapter at that point, so later changes to them do not reach it. The
    // divider is 12 dp with a theme-resolved color.
    if ((viewBinding.searchResultRecyclerView.adapter == null)) {
      val recyclerView: LMRecyclerView = viewBinding.searchResultRecyclerView
      recyclerView.setLayoutManager(LinearLayoutManager(this.getContext()))
      val keywordAdapter: InviteRecommendAdapter? = this.searchModel
      keywordAdapter?.uuid = this.uuid
      val typeAdapter: InviteRecommendAdapter? = this.searchModel
      typeAdapter?.targetType = this.targetType
      recyclerView.setAdapter(this.searchModel)
      recyclerView.addItemDecoration(
        DividerDecoration.DividerBuilder(this.getContext()).setOrientation(android.widget.LinearLayout.VERTICAL)
          .setColor(com.talvidor.resource.R.attr.zx006.resolveColor()).setSize(DensityUtils.dpToPx(this.getContext(), 12f), 0)
          .create()
      )
    }

    // Non-empty results switch the view to the result layout. Null or empty results leave the
    // current visibility as it is, so hiding the results is left to showSearchResult.
    if (!searchResults.isNullOrEmpty()) {
      viewBinding.recommendTabLayout.visibility = 8
      viewBinding.searchResultLayout.visibility = 0
    }

    // The old items are replaced as a whole. For example, five old items and a null list leave an
    // empty list.
    val adapter: InviteRecommendAdapter? = this.searchModel
    if (adapter != null) {
      adapter.getItems()?.clear()
      if (searchResults != null) {
        adapter.getItems()?.addAll(searchResults)
      }

      adapter.notifyDataSetChanged()
    }
  }

  /**
   * The InvitePresenter is released, then mPresenter is detached, then the text watcher is
   * removed.
   */
  public override fun onDestroyView() {
    super.onDestroyView()
    this.releasePresenter()
    this.mPresenter?.detachView()
    viewBinding.searchInput.removeTextChangedListener(this.searchTextWatcher)
  }

  /**
   * The keyboard is shown and an empty search is sent. setText("") then fires the watcher as well,
   * because the field held text while the clear button was visible, so searchUser("") runs a
   * second time.
   */
  public override fun onClick(v: View?) {
    if (v != null && v.id == R.id.clear) {
      SearchUtils.showSoftInput2(this.getActivity(), viewBinding.searchInput as View)
      mPresenter.searchUser("")
      viewBinding.searchInput.setText("")
    }
  }

  /**
   * Arguments are passed by position, so prompt becomes errorMsg and hasNextPage becomes pageEnd
   * in onModelLoaded.
   */
  public override fun onLoadFinish(model: BaseModel<*>?, responseCode: Int, prompt: String?, isEmpty: Boolean, isFirstPage: Boolean, hasNextPage: Boolean) {
    this.onModelLoaded(model, responseCode, prompt, isEmpty, isFirstPage, hasNextPage)
  }

  /**
   * Only the InvitePresenter is released here. mPresenter is detached separately in onDestroyView.
   */
  public override fun releasePresenter() {
    this.presenter.releasePresenter()
  }

  /**
   * Invite state comes from InvitePresenter, not from mPresenter.
   */
  public override fun onAllInvited(): Boolean {
    return this.presenter.onAllInvited()
  }

  public override fun isNeedRefresh(): Boolean {
    return this.presenter.isNeedRefresh()
  }

  public override fun bindFragment(fragment: Fragment?) {
    this.presenter.bindFragment(fragment)
  }

  public override fun onModelLoaded(
    model: BaseModel<*>?,
    statusCode: Int,
    errorMsg: String?,
    pageEmpty: Boolean,
    pageFirst: Boolean,
    pageEnd: Boolean
  ) {
    // Load results go to the InvitePresenter, not to mPresenter.
    this.presenter.onModelLoaded(model, statusCode, errorMsg, pageEmpty, pageFirst, pageEnd)
  }

  /**
   * Read from the InvitePresenter on every access, with no value cached in the fragment.
   */
  public override val targetType: Int?
    get() = this.presenter.targetType

  public override val uuid: String?
    get() = this.presenter.uuid
}
