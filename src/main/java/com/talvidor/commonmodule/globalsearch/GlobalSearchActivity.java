/*
 * Runs the search screen. Every edit of the input passes the trimmed keyword to the presenter's
 * search. The presenter answers through showItems, which fills the single result list, and
 * showTypes, which rebuilds the tab pager; setHistoryVisible then swaps which container is shown.
 * Launch extras set the source id and portfolio id, and these choose the layout, hints, page name
 * and reporting calls. A wealth source also parses a recommendation bean that backs
 * getVisitTickers and the hint. initView reads the sourceId that initData sets, and loadData
 * attaches the text and focus listeners only after initView has found every view. Keyboard
 * visibility is inferred from the visible window frame and drives the fade of the voice button and
 * the function list.
 */
package com.talvidor.commonmodule.globalsearch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewKt;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.globalsearch.adapter.SearchPagerAdapter;
import com.talvidor.commonmodule.globalsearch.adapter.SearchResultAdapter;
import com.talvidor.commonmodule.globalsearch.common.SearchTabUtils;
import com.talvidor.commonmodule.globalsearch.common.SearchViewModelAutoWatch;
import com.talvidor.commonmodule.globalsearch.frag.SearchTabFragment;
import com.talvidor.commonmodule.globalsearch.function.SearchItem;
import com.talvidor.commonmodule.globalsearch.function.SearchItemsKt;
import com.talvidor.commonmodule.globalsearch.presenter.GlobalSearchPresenter;
import com.talvidor.commonmodule.globalsearch.manager.GlobalSearchManager;
import com.talvidor.commonmodule.globalsearch.view.FunctionListLayout;
import com.talvidor.commonmodule.globalsearch.view.StatisticalEditText;
import com.talvidor.commonmodule.globalsearch.wealth.SearchTracker;
import com.talvidor.commonmodule.globalsearch.wealth.model2.WealthRecommentBean;
import com.talvidor.commonmodule.navigation.ModuleConstants;
import com.talvidor.commonmodule.search.SearchUtils;
import com.talvidor.commonmodule.support.ShowcaseHelper;
import com.talvidor.commonmodule.speech.SpeechBottomDialog;
import com.talvidor.commonmodule.speech.SpeechError;
import com.talvidor.commonmodule.speech.SpeechListener;
import com.talvidor.commonmodule.speech.SpeechResult;
import com.talvidor.commonmodule.speech.SpeechView;
import com.talvidor.commonmodule.utils.PermissionUtils;
import com.talvidor.commonmodule.views.LMRecyclerView;
import com.talvidor.commonmodule.views.decoration.SpaceItemDecoration;
import com.talvidor.commonmodule.views.indicator.TabIndicatorAdapter;
import com.talvidor.core.common.views.tablayout.CommonNavigator;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.services.region.RegionService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.ui.view.ViewExtKt2;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.ticker.detail.view.lazyViewPager.LazyViewPager;
import com.talvidor.speech.FlavorSpeechRecognizer;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * Search screen. The presenter supplies the results. The screen switches between a single list
 * (history and recommendations) and the tabbed result pager; setHistoryVisible keeps exactly one
 * of the two visible.
 */
public class GlobalSearchActivity extends MvpActivity implements View.OnClickListener,
        SearchTabFragment.TabChangeListener, GlobalSearchPresenter.SearchView, LMRecyclerView.LoadMoreListener,
        ActivityResultListener {
    /**
     * setHistoryVisible shows this container when passed true and hides it when passed false,
     * always opposite to searchList.
     */
    private LinearLayout searchGlobalLayout;
    private MagicIndicator tabIndicator;
    private TabIndicatorAdapter tabIndicatorAdapter;
    /**
     * Single result list that showItems fills through resultAdapter; reaching its end calls
     * loadMore.
     */
    private LMRecyclerView searchList;
    /**
     * Its offscreen page limit is kept equal to the tab count, so tab fragments are not dropped
     * while switching tabs.
     */
    private LazyViewPager viewPager;
    private TalvidorTextView cancelView;
    private FragmentManager fragmentManager;
    private StatisticalEditText searchInput;
    private SearchPagerAdapter pagerAdapter;
    private CommonNavigator navigator;
    private View globalSearchIcon;

    /**
     * Read from the "source_id" extra; compared against message types to pick layout, hints, page
     * name and reporting, passed to the presenter and returned by getSearchType.
     */
    private String sourceId;
    /**
     * Stays "-1" unless the source is portfolio or position overlap; getTickerId returns it to the
     * presenter.
     */
    private String portfolioId = "-1";
    /**
     * Empty until a wealth source's parsed bean replaces it; getVisitTickers hands this list to
     * the presenter.
     */
    private ArrayList<TickerQuote> recommendList = new ArrayList<>();
    /**
     * Set only for a wealth source; hasWealthRecommend guards every read of its list by index.
     */
    private WealthRecommentBean wealthRecommend;
    private LinearLayout voiceLayout;
    private AppCompatImageView voiceIcon;
    /**
     * A new dialog is created on each startVoice, so this is null until voice input is first used;
     * the listener callbacks null-check it before dismissing.
     */
    private SpeechBottomDialog speechDialog;
    private CoordinatorLayout coordinatorLayout;
    // 输入框是否为空
    private boolean keywordEmpty;
    /**
     * Holds the fade that is currently running on voiceLayout; both reveal and hide cancel it
     * first, so only one fade runs at a time.
     */
    private ObjectAnimator visibilityAnimator;
    private FunctionListLayout functionListLayout;


    /**
     * Each terminal callback dismisses the dialog first; only onResults writes to the input.
     */
    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onSpeechStart() {
            speechDialog.showListening();
        }

        @Override
        public void onSpeechEnd() {

        }

        @Override
        public void onSpeechCancel() {

        }

        @Override
        public void onServiceUnavailable() {
            if (speechDialog != null) {
                speechDialog.dismiss();
            }
            // Shows the service-unavailable message with an empty title.
            DialogHelper.showSimpleDialog(GlobalSearchActivity.this, "",
                    BaseApplication.getResString(R.string.Trade_Voice_Order_1070));
        }

        @Override
        public void onError(String speechError) {
            if (speechDialog != null) {
                speechDialog.dismiss();
            }
            if (!TextUtils.isEmpty(speechError)) {
                ToastHelper.showToast(speechError);
            }
        }

        @Override
        public void onResults(ArrayList<String> candidates) {
            if (speechDialog != null) {
                speechDialog.dismiss();
            }
            // An empty candidate list leaves the input as it was. Otherwise the first candidate
            // becomes the text, which fires the text watcher and starts a search, and the cursor
            // moves to the end.
            if (!CollectionUtils.isEmpty(candidates)) {
                searchInput.setText(candidates.get(0));
                searchInput.setSelection(searchInput.getText().length());
            }

        }

        @Override
        public void onRecognized(SpeechResult speechResult, SpeechError speechError) {

        }
    };


    /**
     * Registered in initListeners; when the keyboard hides, the input loses focus, and
     * focusListener then hides the clear button.
     */
    private GlobalSearchManager.SearchActionListener keyboardListener = new GlobalSearchManager.SearchActionListener() {
        @Override
        public void onKeyboardShow(int keyboardHeight) {
        }

        @Override
        public void onKeyboardHide(int keyboardHeight) {
            if (searchInput != null) {
                searchInput.clearFocus();
            }
        }
    };

    /**
     * The clear button shows only while the input has focus and holds non-blank text; losing focus
     * always hides it.
     */
    private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && searchInput.getText() != null && !TextUtils
                    .isEmpty(searchInput.getText().toString())) {
                clearView.setVisibility(View.VISIBLE);
            } else {
                clearView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Attached in loadData. Every edit, including setText from voice, the IME action, the clear
     * button or setKeyword, restarts the search from a clean state.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trimming makes whitespace-only input count as empty, so "   " shows the voice button
            // and hides the function list just like "".
            String keyword = s.toString().trim();
            // keywordEmpty lets showTypes drop tab updates that arrive after the input was
            // cleared.
            keywordEmpty = CollectionUtils.isEmptyText(keyword);
            // 重置计数
            resultCount = 0;
            // Zeroing resultCount makes the next showItems scroll to the top; the adapter's
            // load-more state is reset to 0 for the new keyword.
            resultAdapter.setLoadMoreState(0);
            ((GlobalSearchPresenter) presenter).search(keyword);
            // Hidden only when the input is focused and the trimmed keyword is empty; any other
            // combination shows the clear button.
            clearView.setVisibility(
                    searchInput.hasFocus() && TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
            // On empty input the voice button returns except in the JP region. On text, the
            // function list is rebuilt for the keyword and the voice button turns INVISIBLE, so it
            // keeps its layout space.
            if (TextUtils.isEmpty(keyword)) {
                if (!BaseApplication.instance.isJpRegion()) {
                    voiceLayout.setVisibility(View.VISIBLE);
                }
                functionListLayout.setVisibility(View.GONE);
            } else {
                showFunctionList(keyword);
                voiceLayout.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Created in initView with an empty list and load-more enabled; showItems switches load-more
     * per update type.
     */
    private SearchResultAdapter resultAdapter;
    /**
     * Size of the last list passed to showItems, zeroed on each keyword change. showItems compares
     * against it to see whether a network update added no rows.
     */
    private int resultCount = 0;
    // 搜索结果是否已展示
    private boolean resultsShown = false;
    /**
     * Lets onResume give plain focus on the first resume and select the existing text on later
     * ones.
     */
    private boolean firstResume = true;

    /**
     * Swipe-back is always off for this screen.
     */
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Immersive style applies only when the screen was opened from the social source.
     */
    protected boolean isImmersiveStyle() {
        return ModuleConstants.MessageTypes.MessageType.SOCIAL.getType().equals(sourceId);
    }

    /**
     * The page report is sent only when the region config check returns true. The keyboard is
     * hidden before super.onPause.
     */
    @Override
    protected void onPause() {
        boolean checkAgreeTerms = TreatyAuthManager.getInstance().getRegionConfigSync();
        if (checkAgreeTerms) {
            TalvidorReportManager.reportPageWithExtra("Search", getPageName(), null);
        }
        SearchUtils.hideSoftInputView(this, searchInput);
        super.onPause();
    }

    @Override
    protected MvpPresenter createPresenter() {
        return createSearchPresenter();
    }

    protected int getTitleStyle() {
        return 0;
    }

    /**
     * A non-empty "custom_source_page" extra wins. Any exception while reading it is printed and
     * ignored, and the name then comes from sourceId.
     */
    @Override
    protected String getPageName() {
        try {
            String temp = getIntent().getStringExtra("custom_source_page");
            if (!TextUtils.isEmpty(temp)) {
                return temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String pageName;
        // Example: sourceId equal to the alert type gives "MenuAlertsSearchforalerts". A null or
        // unknown sourceId falls through to "MarketsTickersearch", because equals(null) is false.
        if (ModuleConstants.MessageTypes.MessageType.ALERT.getType().equals(sourceId)) {
            pageName = "MenuAlertsSearchforalerts";
        } else if (ModuleConstants.MessageTypes.MessageType.SOCIAL.getType().equals(sourceId)) {
            pageName = "Community_search_detail";
        } else if (ModuleConstants.MessageTypes.MessageType.WEALTH.getType().equals(sourceId)) {
            pageName = "Search_start";
        } else {
            pageName = "MarketsTickersearch";
        }

        return pageName;
    }

    /**
     * Reads the launch extras that initView, createSearchPresenter and reporting depend on, then
     * registers for activity results.
     */
    @Override
    protected void initData() {
        sourceId = getIntentExtra("source_id");
        // equalsIgnoreCase on a constant is null-safe, so a missing source_id leaves portfolioId
        // at "-1".
        if (ModuleConstants.MessageTypes.MessageType.PORTFOLIO.getType().equalsIgnoreCase(sourceId)
                || ModuleConstants.MessageTypes.MessageType.POSITION_OVERLAP.getType().equalsIgnoreCase(sourceId)) {
            portfolioId = getIntentExtra("portfolio_id");
        }

        if (isWealthSource()) {
            String recommendString = getIntentExtra("recomment_fund_list");
            // A parse that yields null keeps recommendList as the empty default list.
            wealthRecommend = JsonUtils.fromJson(recommendString, WealthRecommentBean.class);
            if (wealthRecommend != null) {
                recommendList = wealthRecommend.getList();
            }

            // This local recommendList is a report string and shadows the field; the field was
            // already assigned above.
            String reportKey = "";
            String recommendList = "";
            String preBusinessType = "";
            if (wealthRecommend != null) {
                reportKey = wealthRecommend.getReportKey();
                recommendList = wealthRecommend.getReportRecommentList();
                preBusinessType = wealthRecommend.getPreBusinessType();
            }
            // 搜索页曝光
            if (!TextUtils.isEmpty(recommendList)) {
                SearchTracker.INSTANCE.reportExposure("exp", "Search_start", SearchTracker.INSTANCE.buildEventData(
                        preBusinessType,
                        reportKey,
                        recommendList
                ));
            }
        }

        // Paired with the removal in onDestroy; onResult is delivered through this registration.
        addActivityResultListener((ActivityResultListener) this);
    }

    /**
     * Sets only source_id. Callers that need portfolio_id or custom_source_page must build their
     * own intent.
     */
    public static void launch(Activity activity, String sourceId) {
        Intent intent = new Intent(activity, GlobalSearchActivity.class);
        intent.putExtra("source_id", sourceId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticsManager.reportEvent("US_Search");
        StatisticsManager.reportEventToFirebase("US_Search", null);
    }

    /**
     * The event is dispatched first, so the touched view still gets it. On ACTION_DOWN outside the
     * focused edit text and outside a visible function list, the voice entry fades out and the
     * keyboard is hidden 100 ms later through the focused view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = superDispatchTouchEvent2(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = this.getCurrentFocus();
            if (isTouchOutsideEditText(v, ev) && !isTouchInFunctionList(ev)) {  // 点击输入框以外且不在功能列表内时，隐藏键盘
                hideVoiceEntry();
                v.postDelayed(() -> hideKeyboardFor(v), 100);
            }
        }
        return ret;
    }

    /**
     * Hides the keyboard using the given view's window token.
     */
    private void hideKeyboardFor(View view) {
        IBinder token = view.getWindowToken();
        hideKeyboard(token);
    }

    /**
     * The wealth source uses its own layout; initView and loadData null-check views that only one
     * layout may contain, such as tvWealthDesc.
     */
    @Override
    protected int getLayoutResId() {
        if (isWealthSource()) {
            return R.layout.activity_search_global_wealth;
        }
        return R.layout.activity_search_global;
    }

    @Override
    protected void initView() {
        // The custom action bar is hidden in every build except the CN legacy one.
        if (!BaseApplication.instance.isCnLegacy()) {
            getCustomActionBar().setVisibility(View.GONE);
        }
        tabIndicator = (MagicIndicator) findViewById(R.id.tab_search);
        viewPager = (LazyViewPager) findViewById(R.id.vp_search);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        voiceLayout = findViewById(R.id.ll_voice_layout);
        searchGlobalLayout = findViewById(R.id.ll_search_global_layout);
        voiceIcon = findViewById(R.id.iv_voice);
        functionListLayout = findViewById(R.id.functionListLayout);
        // On light themes the voice button gets the light background with no bottom margin and the
        // dark icon; other themes get the light icon.
        if (ThemeUtils.isLightFamilyThemeActive()) {
            voiceLayout.setBackgroundResource(R.drawable.icon_voice_bg_light);
            ViewGroup.MarginLayoutParams voiceLayoutParams = (ViewGroup.MarginLayoutParams)
                    voiceLayout.getLayoutParams();
            voiceLayoutParams.bottomMargin = 0;
            voiceLayout.setLayoutParams(voiceLayoutParams);
        }

        if (ThemeUtils.isLightFamilyThemeActive()) {
            voiceIcon.setImageResource(R.drawable.icon_search_voice_dark);
        } else {
            voiceIcon.setImageResource(R.drawable.icon_search_voice_light);
        }

        searchList = (LMRecyclerView) findViewById(R.id.search_list);
        resultAdapter = new SearchResultAdapter(searchList, null, -1, new ArrayList<>());
        resultAdapter.setHasLoadMore(true);

        cancelView = (TalvidorTextView) findViewById(R.id.tv_cancel);
        cancelView.setBold(true);
        // Cancel reports the quit, hides the keyboard and finishes.
        cancelView.setOnClickListener(this::onCancelClick);
        searchInput = (StatisticalEditText) findViewById(R.id.search_input);
        globalSearchIcon = findViewById(R.id.globalSearchIcon);
        if (BaseApplication.instance.isAuOrZaRegion()) {
            searchInput.setHint("" + " " + getString(R.string.Search_History_Rcrd_1005));
        } else {
            searchInput.setHint("" + " " + getString(R.string.Quote_Sub_Buz_1204));
        }
        FontUtils.applyFontSize(searchInput);
        // Source-specific hints replace the regional hint set just above; a wealth hint is the
        // recommended name at the bean's index, used only when hasWealthRecommend passes.
        if (ModuleConstants.MessageTypes.MessageType.PORTFOLIO.getType().equalsIgnoreCase(sourceId)) {
            searchInput.setHint(getString(R.string.Android_transaction_search_hint_for_portfolio));
        } else if (ModuleConstants.MessageTypes.MessageType.ALERT.getType().equalsIgnoreCase(sourceId)) {
            searchInput.setHint(getString(R.string.Android_transaction_search_hint_for_alert));
        } else if (isWealthSource()) {
            View descTv = findViewById(R.id.tvWealthDesc);
            RegionService svc = ServiceKt.getService(RegionService.class);
            // The wealth description is shown only outside restricted regions; otherwise it keeps
            // its layout visibility. loadData reads this visibility, so this must run first.
            if (descTv != null && svc != null && !svc.isRestrictedRegion()) {
                descTv.setVisibility(View.VISIBLE);
            }
            if (hasWealthRecommend()) {
                String search = wealthRecommend.getList().get(wealthRecommend.getIndex()).getName();
                searchInput.setHint(search);
            }
            ViewExtKt2.setTopMargin(searchList, DisplayKt.dpToPx(4));
        }
        new SearchViewModelAutoWatch(this, searchInput);
        // Assigned before loadData attaches focusListener and textWatcher, which both touch it, so
        // they never see it as null.
        clearView = findViewById(R.id.clear);
        requestFocus(searchInput);
        initSearchTabs();

        // The showcase key makes the JP search guide appear once, and only when both the JP region
        // and the Japan theme are active.
        if (BaseApplication.instance.isJpRegion() && ThemeUtils.isJapanThemeActive()) {
            LinearLayout layout = findViewById(R.id.ll_edtext);
            ShowcaseHelper.showOnceWithPadding(this, layout, R.layout.showcase_jp_left_top_layout
                    , R.string.Quote_Sub_Buz_1202, "JP_SEARCH_SHOWCASE", DisplayKt.dpToPx(12));
        }
    }

    /**
     * A non-wealth source reports QUIT for the current text unless the presenter says a portfolio
     * was added. A wealth source reports a cancel click with the current tab's report key and the
     * trimmed keyword. Both then send the no-result return event, hide the keyboard and finish.
     */
    private void onCancelClick(View v) {
        if (!isWealthSource()) {
            if (!((GlobalSearchPresenter) presenter).isPortfolioAdded()) {
                TalvidorReportManager.reportKeywordAction(searchInput.getText().toString(),
                        TalvidorReportManager.KeywordAction.QUIT);
            }
        } else {
            String resultType = SearchTabUtils.reportKey(pagerAdapter.getCurrentType());
            String keyword = searchInput != null ? searchInput.getText().toString().trim() : "";
            SearchTracker.INSTANCE.reportClick("click", "Search_result", SearchTracker.INSTANCE.buildDetailEvent(
                    "wealth_management",
                    "cancel_icon",
                    resultType,
                    keyword
            ));
        }

        StatisticsManager
                .sendGoogleEvent("Search_No_Result", "Search_Return", "");
        SearchUtils.hideSoftInput(this);
        this.finish();
    }

    /**
     * Builds the pager adapter from sourceId and portfolioId. The adapter gets this activity as
     * its tab-change listener, and the magic indicator is bound to the pager through the
     * navigator.
     */
    private void initSearchTabs() {
        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new SearchPagerAdapter(this, fragmentManager, sourceId, portfolioId, this);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the tab count keeps every tab fragment alive. showTypes resets it
        // whenever the tab set changes.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        navigator = new CommonNavigator(this);
        navigator.setSmoothScroll(true);
        tabIndicatorAdapter = new TabIndicatorAdapter(viewPager);
        tabIndicatorAdapter.setAdjustTextSize(TalvidorTextView.TAB_TEXT_SIZE);
        tabIndicatorAdapter.setStartMargin(
                getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd12));
        navigator.setAdapter(tabIndicatorAdapter);
        tabIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(tabIndicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The navigator is told of the page first, so the indicator follows swipes as well
                // as taps.
                navigator.onPageSelected(position);
                // The label is the report key of the adapter's current type; the keyword param is
                // attached only when the trimmed text is non-empty.
                String label = SearchTabUtils.reportKey(pagerAdapter.getCurrentType());
                String keyword = "";
                ReportParams params = null;
                if (searchInput != null) {
                    keyword = searchInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        params = ReportParams.from("keyWord", keyword);
                    }
                }
                // A wealth source sends a result-label click with label and keyword; every other
                // source sends a page click under getPageName.
                if (ModuleConstants.MessageTypes.MessageType.WEALTH.getType().equalsIgnoreCase(sourceId)) {
                    SearchTracker.INSTANCE.reportClick("click", "Search_result", SearchTracker.INSTANCE.buildDetailEvent(
                            "wealth_management",
                            "result_label",
                            label,
                            keyword
                    ));
                } else {
                    TalvidorReportManager.reportPageClick(getPageName(), label, params);
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        GlobalSearchManager.setKeyboardListener(this, keyboardListener);
        clearView.setOnClickListener(this);
        // 语音输入
        voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionUtils.requestPermissions(GlobalSearchActivity.this, FlavorSpeechRecognizer.RECORD_AUDIO_PERMISSIONS,
                        new PermissionUtils.PermissionCallback() {
                            @Override
                            public void granted() {
                                GlobalSearchActivity.this.startVoice();
                            }
                        }, FlavorSpeechRecognizer.getUnsupportedMessage(),
                        101);
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. For a wealth source with empty input,
                // the recommended name is filled in, which fires the watcher and searches it; the
                // keyboard is then hidden.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 输入框为空且有推荐内容时，以推荐名称填充输入框
                    if (isWealthSource() && hasWealthRecommend() && searchInput.getText() != null &&
                            TextUtils.isEmpty(searchInput.getText().toString())) {
                        String search = wealthRecommend.getList().get(wealthRecommend.getIndex()).getName();
                        searchInput.setText(search);
                    }
                    SearchUtils.hideSoftInput(GlobalSearchActivity.this);
                    return true;
                }
                return false;
            }
        });

        // 监听键盘隐藏或显示
        coordinatorLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.
                OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                coordinatorLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = coordinatorLayout.getRootView().getHeight();
                int heightDifference = screenHeight - (r.bottom - r.top);
                if (heightDifference > 500) {
                    revealVoiceEntry();
                } else {
                    hideVoiceEntry();
                }
            }
        });
    }

    /**
     * The keyboard is hidden before the dialog opens. A fresh dialog gets the shared
     * speechListener.
     */
    private void startVoice() {
        IBinder token = searchInput.getWindowToken();
        hideKeyboard(token);
        speechDialog = SpeechBottomDialog.newInstance(1);
        speechDialog.setSpeechListener(speechListener);
        speechDialog.show(getSupportFragmentManager());
    }

    /**
     * Overridable factory that createPresenter delegates to; it passes the sourceId and
     * portfolioId read from the extras.
     */
    protected GlobalSearchPresenter createSearchPresenter() {
        return new GlobalSearchPresenter(sourceId, portfolioId);
    }

    @Override
    protected void loadData() {
        hideLoading();
        // The list gets a larger gap above results, dd40, unless a wealth source shows the
        // description that initView made visible; then it gets dd01.
        searchList.setLayoutManager(new LinearLayoutManager(this));
        // 财富版当搜索结果上方没有出现描述，间隙较大
        int spaceSize = com.talvidor.resource.R.dimen.dd40;
        View descTv = findViewById(R.id.tvWealthDesc);
        if (isWealthSource() && descTv != null && ViewKt.isVisible(descTv)) {
            spaceSize = com.talvidor.resource.R.dimen.dd01;
        }
        searchList.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(spaceSize)));
        searchList.setRecyclerAdapter(resultAdapter);
        // The watcher and focus listener are attached only now, so nothing done during view setup
        // starts a search; refreshItems then loads the first content.
        this.searchInput.addTextChangedListener(textWatcher);
        this.searchInput.setOnFocusChangeListener(focusListener);
        searchList.setLoadMoreListener(this);
        ((GlobalSearchPresenter) presenter).refreshItems();
    }

    /**
     * The function list stays hidden when the keyword matches no items, and always in the AU and
     * ZA regions.
     */
    private void showFunctionList(String keyword) {
        List<SearchItem> items = SearchItemsKt.searchItems(keyword);
        if (items.isEmpty() || BaseApplication.instance.isAuRegion() || BaseApplication.instance.isZaRegion()) {
            functionListLayout.setVisibility(View.GONE);
            return;
        }
        functionListLayout.setData(items);
        functionListLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the clear button is routed here. CLEAR is reported unless the presenter says it
        // needs a reload.
        if (v.getId() == R.id.clear) {
            // No Result页面统计
            StatisticsManager.sendGoogleEvent("Search_No_Result", "Search_Cancel", "");
            if (!((GlobalSearchPresenter) presenter).isNeedReload()) {
                TalvidorReportManager.reportKeywordAction(searchInput.getText().toString(),
                        TalvidorReportManager.KeywordAction.CLEAR);
            }
            // The empty search is issued directly. setText("") then fires the watcher, which
            // searches "" again and resets the counters.
            SearchUtils.showSoftInput2(this, searchInput);
            ((GlobalSearchPresenter) presenter).search("");
            searchInput.setText("");
        }
    }

    private View clearView;


    /**
     * NETWORK and PORTFOLIO_UPDATED re-enable load-more. A NETWORK update with the same size as
     * before sets state 4, and any other such update sets 3; for example, 20 rows followed by 20
     * gives 4, while 20 followed by 40 gives 3. HISTORY_LIST turns load-more off.
     */
    @Override
    public void showItems(ArrayList<ListItem> queryResults, GlobalSearchPresenter.SearchView.UpdateType reason) {
        if (queryResults != null) {
            searchList.setVisibility(View.VISIBLE);
            if (reason == GlobalSearchPresenter.SearchView.UpdateType.NETWORK
                    || reason == GlobalSearchPresenter.SearchView.UpdateType.PORTFOLIO_UPDATED) {
                // 重置加载更多状态
                resultAdapter.setHasLoadMore(true);
                if (resultCount == queryResults.size() && reason == GlobalSearchPresenter.SearchView.UpdateType.NETWORK) {
                    resultAdapter.setLoadMoreState(4);
                } else {
                    resultAdapter.setLoadMoreState(3);
                }
            }
            if (reason == GlobalSearchPresenter.SearchView.UpdateType.HISTORY_LIST) {
                resultAdapter.setHasLoadMore(false);
            }

            // Scrolls to the top only for the first list after a keyword change, then records the
            // new size.
            if (resultCount == 0) {
                searchList.smoothScrollToPosition(0);
            }
            resultCount = queryResults.size();
            resultAdapter.updateItems(queryResults);
        } else {
            // A null result empties the adapter; resultCount keeps its last value.
            resultAdapter.updateItems((List<ListItem>) null);
            resultAdapter.getData().clear();
        }
    }

    /**
     * Returns the raw, untrimmed text, unlike the trimmed keyword the watcher sends.
     */
    @Override
    public String getSearchKeyword() {
        return searchInput.getText().toString();
    }

    @Override
    public String getSearchType() {
        return sourceId;
    }

    @Override
    public String getTickerId() {
        return portfolioId;
    }

    /**
     * Drops updates that are empty or that arrive after the input was cleared. Otherwise it
     * rebuilds the tabs and keeps the user's tab when its type is still present.
     */
    @Override
    public void showTypes(List<Integer> currentTypes, String filter) {
        if (CollectionUtils.isEmpty(currentTypes) || keywordEmpty) {
            return;
        }
        // 指定选中的tab对应搜索结果列表
        int lastSelectedIndex = 0;
        // The index is found before setTabs replaces the tabs. Example: current type 5 and new
        // types [2, 5, 7] give index 1; a missing type or a current type of -1 gives 0.
        if (pagerAdapter.getCurrentType() > -1) {
            for (int i = 0, size = currentTypes.size(); i < size; i++) {
                if (pagerAdapter.getCurrentType() == currentTypes.get(i)) {
                    lastSelectedIndex = i;
                    break;
                }
            }
        }
        // 指定懒加载tab页缓存数
        viewPager.setOffscreenPageLimit(currentTypes.size());
        pagerAdapter.setTabs(currentTypes, filter);
        tabIndicatorAdapter.notifyDataSetChanged();
        // Switches to that tab without animation, then shows the pager container.
        viewPager.setCurrentItem(lastSelectedIndex, false);

        setHistoryVisible(true);
    }

    @Override
    public void setHistoryVisible(boolean visible) {
        // resultsShown is updated even when the views are not yet found, so onResume still sees
        // the latest request.
        resultsShown = visible;
        if (searchGlobalLayout != null && searchList != null) {
            // Hiding the pager first returns it to the first tab, when it has any.
            if (!visible && viewPager != null && pagerAdapter.getCount() != 0) {
                viewPager.setCurrentItem(0);
            }
            searchGlobalLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            searchList.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public ArrayList<TickerQuote> getVisitTickers() {
        return recommendList;
    }

    /**
     * Setting text fires the watcher, so this starts a search for the keyword.
     */
    public void setKeyword(String keyword) {
        if (searchInput != null) {
            searchInput.setText(keyword);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (searchInput != null) {
            Editable keywordText = searchInput.getText();
            // Later resumes select all existing text, so new typing replaces the keyword.
            if (firstResume) {
                firstResume = false;
                requestFocus(searchInput);
            } else if (keywordText != null && keywordText.length() > 0) {
                requestFocus(searchInput);
                searchInput.setSelection(0, keywordText.length());
            }
        }

        // 仅在搜索结果不可见时，去网络请求数据
        if (!resultsShown) {
            ((GlobalSearchPresenter) presenter).refreshItems();
        }
    }

    /**
     * The text watcher and the activity-result listener added at setup are removed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter stops listening to history and portfolio changes when the activity is destroyed.
        if (presenter != null) {
            ((GlobalSearchPresenter) presenter).unregisterHistoryListener();
            ((GlobalSearchPresenter) presenter).unregisterPortfolioListener();
        }
        if (searchInput != null && textWatcher != null) {
            searchInput.removeTextChangedListener(textWatcher);
        }
        removeActivityResultListener((ActivityResultListener) this);
    }

    /**
     * The presenter's refreshItems also serves load-more; paging is left to it.
     */
    @Override
    public void loadMore() {
        ((GlobalSearchPresenter) presenter).refreshItems();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }


    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Closes the screen only for request code 3 with RESULT_OK.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            finish();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Denied and never-ask-again both show the same permission message; a grant starts voice
        // input.
        if (requestCode == 101) {
            PermissionUtils.checkPermissionResult(this, FlavorSpeechRecognizer.RECORD_AUDIO_PERMISSIONS, new PermissionUtils.PermissionListener() {
                @Override
                public void onGranted() {
                    GlobalSearchActivity.this.startVoice();
                }

                @Override
                public void onDenied(String... permission) {
                    SpeechView.showPermissionDenied(GlobalSearchActivity.this);
                }

                @Override
                public void onNeverAskAgain(String... permission) {
                    SpeechView.showPermissionDenied(GlobalSearchActivity.this);
                }
            });
        }
    }

    /**
     * 显示语音按钮入口
     */
    private void revealVoiceEntry() {
        // Reveals only when the input is empty and the voice button is not already visible, never
        // in the JP region. The fade runs from the current alpha, so a half-finished hide resumes
        // smoothly. With text, the function list is shown instead if hidden.
        if (searchInput == null || searchInput.getText() == null || TextUtils.isEmpty(searchInput.getText().toString())) {
            if (voiceLayout.getVisibility() != View.VISIBLE && !BaseApplication.instance.isJpRegion()) {
                // Animator.cancel also calls onAnimationEnd, so a running hide sets its views to
                // GONE here, before VISIBLE is applied.
                if (visibilityAnimator != null) {
                    visibilityAnimator.cancel();
                }
                voiceLayout.setVisibility(View.VISIBLE);
                PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofFloat("alpha",
                        voiceLayout.getAlpha(), 1f);
                visibilityAnimator = ObjectAnimator.ofPropertyValuesHolder(voiceLayout, valuesHolder);
                visibilityAnimator.setDuration(200);
                visibilityAnimator.setInterpolator(new DecelerateInterpolator());
                visibilityAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
                visibilityAnimator.start();
            }
        } else {
            if (functionListLayout.getVisibility() != View.VISIBLE) {
                showFunctionList(searchInput.getText().toString());
            }
        }
    }

    /**
     * Cancels any running fade first. Only voiceLayout's alpha is animated; both views are set to
     * GONE only when the 200 ms fade ends or is cancelled.
     */
    private void hideVoiceEntry() {
        if (visibilityAnimator != null) {
            visibilityAnimator.cancel();
        }
        if (voiceLayout.getVisibility() == View.VISIBLE || functionListLayout.getVisibility() == View.VISIBLE) {
            PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofFloat("alpha", voiceLayout.
                    getAlpha(), 0.F);
            visibilityAnimator = ObjectAnimator.ofPropertyValuesHolder(voiceLayout, valuesHolder);
            visibilityAnimator.setDuration(200);
            visibilityAnimator.setInterpolator(new DecelerateInterpolator());
            visibilityAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    voiceLayout.setVisibility(View.GONE);
                    functionListLayout.setVisibility(View.GONE);
                }
            });
            visibilityAnimator.start();
        }
    }


    /**
     * Called by tab fragments; a type not among the current tabs gives -1 and is ignored.
     */
    @Override
    public void onTabChanged(int type) {
        if (viewPager == null) {
            return;
        }
        int index = pagerAdapter.indexOfType(type);
        if (index != -1) {
            viewPager.setCurrentItem(index);
        }
    }


    /**
     * Compares the touch coordinates against the layout's window bounds with strict inequalities,
     * so a touch exactly on an edge counts as outside; a hidden list never matches.
     */
    public boolean isTouchInFunctionList(MotionEvent event) {
        if (functionListLayout.getVisibility() == View.VISIBLE) {
            int[] location = new int[]{0, 0};
            functionListLayout.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + functionListLayout.getHeight();
            int right = left + functionListLayout.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: index 2 with a list of size 2 fails, so the list is never read past its end.
     */
    private boolean hasWealthRecommend() {
        return wealthRecommend != null
                && wealthRecommend.getIndex() >= 0
                && wealthRecommend.getList() != null
                && wealthRecommend.getList().size() > wealthRecommend.getIndex();
    }


    /**
     * Case-insensitive, and a null sourceId gives false.
     */
    private boolean isWealthSource() {
        return ModuleConstants.MessageTypes.MessageType.WEALTH.getType().equalsIgnoreCase(sourceId);
    }

    // 刷新列表数据
    public void refreshResults() {
        // Public refresh; it does nothing when there is no presenter.
        if (presenter != null) {
            ((GlobalSearchPresenter) presenter).refreshItems();
        }
    }

}
