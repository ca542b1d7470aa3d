/*
 * Runs a ticker search screen in which typed or spoken text goes to the presenter via
 * searchWithDelay, and the presenter calls back into showResults, showEmptyState, onNotEnrolled
 * and finishLoading to drive the list and the empty/error panel. The resultCount field is shared
 * by the text watcher, the retry button and showResults. Those paths reset it to 0 on each new
 * query, and responses store the size of the list they receive, which sets the load-more state and
 * whether the list scrolls to the top. In multi-select mode the selectedTickers list is shared
 * with the adapter and sent back as JSON when the user leaves with Back or Cancel. A global layout
 * listener estimates the soft keyboard height to fade a voice-search button in and out, and that
 * button leads through a permission request to a speech dialog whose first result is written into
 * the input.
 */
package com.talvidor.marketmodule.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Rect;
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.talvidor.commonmodule.globalsearch.adapter.SearchResultAdapter;
import com.talvidor.commonmodule.globalsearch.common.SearchViewModelAutoWatch;
import com.talvidor.commonmodule.globalsearch.view.StatisticalEditText;
import com.talvidor.commonmodule.globalsearch.view.list.SearchSelectListener;
import com.talvidor.commonmodule.navigation.ModuleConstants.MessageTypes;
import com.talvidor.commonmodule.search.SearchResultListItemViewModel;
import com.talvidor.commonmodule.search.SearchUtils;
import com.talvidor.commonmodule.speech.SpeechBottomDialog;
import com.talvidor.commonmodule.speech.SpeechError;
import com.talvidor.commonmodule.speech.SpeechListener;
import com.talvidor.commonmodule.speech.SpeechResult;
import com.talvidor.commonmodule.speech.SpeechView;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.PermissionUtils;
import com.talvidor.commonmodule.views.LMRecyclerView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.search.presenter.SearchPresenter;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.speech.FlavorSpeechRecognizer;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's SearchView and as the listener for list clicks, symbol selection,
 * load-more and activity results, so most presenter output arrives through the overridden methods
 * below.
 */
public class SearchActivity extends MvpActivity<SearchPresenter> implements View.OnClickListener, SearchResultAdapter.LoadMoreListener, SearchSelectListener, LMRecyclerView.LoadMoreListener, ActivityResultListener, SearchPresenter.SearchView {
    private TalvidorTextView cancelView;
    private StatisticalEditText searchInput;

    private View clearView;
    private View emptyLayout;
    private TextView emptyHintView;
    private String sourceId;
    private SearchResultAdapter searchAdapter;
    private LMRecyclerView searchList;

    private TextView retryView;
    private IconFontTextView stateHintIcon;

    /**
     * Stays "-1" unless the source is a portfolio or position-overlap search, in which case
     * initData replaces it with the intent extra, and the value is handed to the presenter.
     */
    private String portfolioId = "-1";
    private LinearLayout voiceLayout;
    private AppCompatImageView voiceIcon;
    private SpeechBottomDialog speechDialog;
    private ObjectAnimator voiceAnimator;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Set only in multi-select mode from the "limit_size" extra, with 1 passed as the default to
     * the parse.
     */
    private int limitSize;
    /**
     * The adapter receives the list this field holds when it is built in initListeners, so a later
     * reassignment of the field would not reach the adapter, while Back and Cancel serialize
     * whatever list the field holds.
     */
    private List<TickerBase> selectedTickers = new ArrayList<>();

    @Override
    protected SearchPresenter createPresenter() {
        // Builds the presenter from the current sourceId and portfolioId values, which are copied
        // into it at this moment.
        return onSucceeded();
    }

    @Override
    protected String getPageName() {
        // Calling equals on sourceId requires it to be non-null when the page name is asked for.
        if (sourceId.equals(MessageTypes.MessageType.ALERT.getType())) {
            return "MenuAlertsSearchforalerts";
        } else {
            return "MarketsTickersearch";
        }
    }

    @Override
    protected void initData() {
        // sourceId selects the mode for the whole screen, including the hint text, the page name,
        // the result returned on exit and the presenter's search type.
        this.sourceId = getIntentExtra("source_id");
        // Calling equalsIgnoreCase on the constant keeps this check working even when the
        // "source_id" extra is absent.
        if (MessageTypes.MessageType.PORTFOLIO.getType().equalsIgnoreCase(sourceId) ||
                MessageTypes.MessageType.POSITION_OVERLAP.getType().equalsIgnoreCase(sourceId)) {
            this.portfolioId = getIntentExtra("portfolio_id");
        } else if (MessageTypes.MessageType.MULTI_SELECT.getType().equalsIgnoreCase(sourceId)) {
            this.limitSize = NumberUtils.parseInt(getIntentExtra("limit_size"), 1);
            String selectedTickerList = getIntentExtra("selected_ticker_list");
            if (!CollectionUtils.isEmpty(selectedTickerList)) {
                // The selected tickers arrive as a JSON array string and are parsed into
                // TickerQuote objects, then copied into a new ArrayList so the field holds an
                // ArrayList instance.
                List<TickerQuote> selectedTickerBaseList = (List<TickerQuote>) JsonUtils.fromJson(selectedTickerList, new TypeToken<ArrayList<TickerQuote>>() {
                }.getType());
                if (!CollectionUtils.isEmpty(selectedTickerBaseList)) {
                    this.selectedTickers = new ArrayList<>(selectedTickerBaseList);
                }
            }
        }
        // Registers for onResult callbacks, and onDestroy removes the same listener.
        addActivityResultListener((ActivityResultListener) this);
    }

    @Override
    public void onBackPressed() {
        // In multi-select mode with at least one selected ticker, Back finishes with
        // Activity.RESULT_OK (-1) and the selections as JSON. With no selections, or in any other
        // mode, the default Back handling runs and no list is returned.
        if (MessageTypes.MessageType.MULTI_SELECT.getType().equals(sourceId) && !CollectionUtils.isEmpty(selectedTickers)) {
            Intent intent = new Intent();
            intent.putExtra("selected_ticker_list", JsonUtils.toJson(selectedTickers));
            setResult(-1, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is dispatched first so the touched view still gets it, and only afterwards is
        // the voice button hidden and the keyboard closed.
        boolean result = superDispatchTouchEvent2(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            final View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideVoiceLayout();
                // The keyboard is closed 100 ms later through a posted runnable, which lets the
                // current touch finish before the window loses the input method.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard(v.getWindowToken());
                    }
                }, 100);
            }
        }
        return result;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initListeners() {
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        voiceLayout = findViewById(R.id.ll_voice_layout);
        // In the light theme the voice container gets its light background and a bottom margin of
        // 0.
        if (ThemeUtils.isLightThemeActive()) {
            voiceLayout.setBackgroundResource(com.talvidor.commonmodule.R.drawable.icon_voice_bg_light);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) voiceLayout.getLayoutParams();
            marginLayoutParams.bottomMargin = 0;
            voiceLayout.setLayoutParams(marginLayoutParams);
        }
        // The voice container starts hidden for these two region checks, and showVoiceLayout
        // repeats the same check so the keyboard listener cannot reveal it later.
        voiceLayout.setVisibility(BaseApplication.instance.isCnLegacy() || BaseApplication.instance.isJpRegion() ? View.GONE : View.VISIBLE);
        voiceIcon = findViewById(R.id.iv_voice);
        if (ThemeUtils.isDarkThemeActive()) {
            voiceIcon.setImageResource(com.talvidor.commonmodule.R.drawable.icon_search_voice_dark);
        } else {
            voiceIcon.setImageResource(com.talvidor.commonmodule.R.drawable.icon_search_voice_light);
        }
        searchList = findViewById(R.id.search_list);
        // The adapter shares the selectedTickers list, so the selection state it shows and the
        // list returned on exit are one object.
        searchAdapter = new SearchResultAdapter(searchList, null, -1, selectedTickers);
        searchAdapter.setOnItemClickListener(this);
        searchAdapter.setOnSymbolChooseListener((SearchSelectListener) this);
        searchAdapter.setHasLoadMore(true);
        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setBold(true);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword QUIT report is skipped when the presenter's isAdd returns true.
                if (!presenter.isAdd()) {
                    TalvidorReportManager.reportKeywordAction(searchInput.getText().toString(),
                            TalvidorReportManager.KeywordAction.QUIT);
                }
                StatisticsManager.sendGoogleEvent("Search_No_Result", "Search_Return", "");
                SearchUtils.hideSoftInput(SearchActivity.this);
                // This matches the Back handling, but Cancel always finishes, and the result is
                // set only when there are multi-select picks to return.
                if (MessageTypes.MessageType.MULTI_SELECT.getType().equals(sourceId)
                        && !CollectionUtils.isEmpty(selectedTickers)) {
                    Intent intent = new Intent();
                    intent.putExtra("selected_ticker_list", JsonUtils.toJson(selectedTickers));
                    setResult(-1, intent);
                }
                finish();
            }
        });
        searchInput = findViewById(R.id.search_input);
        new SearchViewModelAutoWatch(SearchActivity.this, searchInput);
        // The hint color is the theme color nc313 at 16% alpha.
        searchInput.setHintTextColor(ThemeUtils.resolveThemeColorAlphaRatio(this, com.talvidor.resource.R.attr.nc313, 0.16f));
        FontUtils.applyFontSize(searchInput);
        // Only the portfolio and alert sources get a custom hint, and every other source keeps the
        // hint from the layout.
        if (MessageTypes.MessageType.PORTFOLIO.getType().equalsIgnoreCase((sourceId))) {
            searchInput.setHint(getString(R.string.Android_transaction_search_hint_for_portfolio));
        } else if (MessageTypes.MessageType.ALERT.getType().equalsIgnoreCase((sourceId))) {
            searchInput.setHint(getString(R.string.Android_transaction_search_hint_for_alert));
        }
        clearView = findViewById(R.id.clear);
        emptyLayout = findViewById(R.id.search_empty_ll);
        emptyHintView = findViewById(R.id.search_empty_hint);
        retryView = findViewById(R.id.state_retry);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry mirrors the text watcher: resultCount goes back to 0 and the load-more
                // state to 0 before the trimmed query is searched again, so the next response
                // counts as a first page and scrolls to the top.
                resultCount = 0;
                searchAdapter.setLoadMoreState(0);
                String query = searchInput.getText().toString().trim();
                presenter.searchWithDelay(query);
                clearView.setVisibility(TextUtils.isEmpty(query) ? View.GONE : View.VISIBLE);
                // The error panel is hidden at once, and showResults or showEmptyState decide what
                // appears next.
                emptyLayout.setVisibility(View.GONE);
            }
        });
        retryView.setBackground(DrawableUtils.createRoundDrawable(1,
                ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c609),
                new float[]
                        {
                                ThemeUtils.resolveThemeDimenPixelSize(this, com.talvidor.resource.R.attr.rectangle_bg_radius)
                        }));
        stateHintIcon = findViewById(R.id.search_state_hint_iv);
        requestFocus(searchInput);
    }

    @Override
    public void onDeleteSuccess() {
        // After a delete succeeds the presenter shows its pending results, which come back through
        // showResults.
        presenter.showPendingResults();
    }

    @Override
    protected void initObservers() {
        clearView.setOnClickListener(this);
        voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 101 must match the check in onRequestPermissionsResult, which
                // starts voice search once the permission is granted there.
                PermissionUtils.requestPermissions(SearchActivity.this, FlavorSpeechRecognizer.RECORD_AUDIO_PERMISSIONS, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void granted() {
                        startVoiceSearch();
                    }
                }, FlavorSpeechRecognizer.getUnsupportedMessage(), 101);
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_SEARCH only closes the keyboard and returns true to consume the
                // action, because searching already happens as the text changes.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SearchUtils.hideSoftInput(SearchActivity.this);
                    return true;
                }
                return false;
            }
        });
        // This runs on every layout pass of the window and estimates the keyboard height from the
        // visible display frame.
        coordinatorLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                coordinatorLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = coordinatorLayout.getRootView().getHeight();
                // For example, with a root height of 2400 px and a visible frame from 0 to 1500,
                // keypadHeight is 900. That is above 500, so the voice button is shown. With a
                // visible frame from 0 to 2300 the value is 100, so the button is hidden.
                int keypadHeight = screenHeight - (r.bottom - r.top);
                if (keypadHeight > 500) {
                    showVoiceLayout();
                } else {
                    hideVoiceLayout();
                }
            }
        });
    }

    private void startVoiceSearch() {
        // The keyboard is hidden before the dialog opens, and showing the dialog then hides the
        // voice button through the layout listener.
        hideKeyboard(searchInput.getWindowToken());
        speechDialog = SpeechBottomDialog.newInstance(1);
        // The dialog reports back through speechListener, whose onResults writes the text into
        // searchInput.
        speechDialog.setSpeechListener(speechListener);
        speechDialog.show(getSupportFragmentManager());
    }

    protected SearchPresenter onSucceeded() {
        // The values are captured when this is called, so changes made to sourceId or portfolioId
        // afterwards do not reach the presenter.
        return new SearchPresenter(sourceId, portfolioId);
    }


    @Override
    protected void loadData() {
        updateStatusBarMode();
        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchList.setRecyclerAdapter(searchAdapter);
        // The watcher is attached here, so only text changes after loadData start searches.
        searchInput.addTextChangedListener(searchTextWatcher);
        searchList.setLoadMoreListener(this);
        // History is loaded here and again in every onResume.
        presenter.loadHistoryList();
    }

    @Override
    public void onClick(View v) {
        // Clearing sends an empty search directly, and setText("") then fires the text watcher,
        // which resets resultCount and searches the empty query a second time.
        if (v.getId() == R.id.clear) {
            StatisticsManager.sendGoogleEvent("Search_No_Result", "Search_Cancel", "");
            if (!presenter.isPortfolioAdded()) {
                TalvidorReportManager.reportKeywordAction(searchInput.getText().toString(),
                        TalvidorReportManager.KeywordAction.CLEAR);
            }
            presenter.searchWithDelay("");
            searchInput.setText("");
        }
    }

    @Override
    public void showResults(ArrayList<ListItem> results, SearchPresenter.SearchView.ResultType type) {
        if (results != null) {
            searchList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // Load-more is re-enabled for network and portfolio-updated results. For network
            // results, the new list is compared with the previous size: with resultCount 20 and a
            // 20-item response the state is 4, while a 40-item response gives 3. Portfolio updates
            // always give 3.
            if (type == SearchPresenter.SearchView.ResultType.NETWORK || type == SearchPresenter.SearchView.ResultType.PORTFOLIO_UPDATED) {
                searchAdapter.setHasLoadMore(true);
                // No new items from the network means there is nothing more to load
                if (resultCount == results.size() && type == SearchPresenter.SearchView.ResultType.NETWORK) {
                    searchAdapter.setLoadMoreState(4);
                } else {
                    searchAdapter.setLoadMoreState(3);
                }
            }
            // The history list never offers load-more.
            if (type == SearchPresenter.SearchView.ResultType.HISTORY_LIST) {
                searchAdapter.setHasLoadMore(false);
            }
            // The list scrolls to the top only for the first response after a query change, when
            // resultCount is 0, so pages appended by load-more keep the scroll position.
            if (resultCount == 0) {
                searchList.smoothScrollToPosition(0);
            }
            // resultCount is stored before the adapter update and becomes the baseline for the
            // next comparison.
            resultCount = results.size();
            searchAdapter.updateItems(results);
        } else {
            // A null result list empties the adapter and then clears its data list as well.
            searchAdapter.updateItems((List) null);
            searchAdapter.getData().clear();
        }
    }

    @Override
    public String onNoHardware() {
        // Returns the raw input text without trimming.
        return searchInput.getText().toString();
    }

    @Override
    public void onNotEnrolled() {
        // Shows the no-data icon and history message with the retry button hidden, because there
        // is nothing to retry.
        searchList.setVisibility(View.GONE);
        stateHintIcon.setText(com.talvidor.core.R.string.icon_nodata);
        emptyHintView.setText(R.string.Search_History_Rcrd_1004);
        emptyLayout.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
    }

    @Override
    public void finishLoading() {
        searchAdapter.setHasLoadMore(false);
    }

    @Override
    public void showEmptyState(boolean firstLoadFailed) {
        // A failure on the first load replaces the list with the error panel and a visible retry
        // button. Later failures only set the adapter's load-more state to 3 and keep the items
        // already shown.
        if (firstLoadFailed) {
            searchList.setVisibility(View.GONE);
            retryView.setVisibility(View.VISIBLE);
            stateHintIcon.setText(com.talvidor.core.R.string.icon_fail);
            emptyHintView.setText(R.string.Android_network_error);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            searchAdapter.setLoadMoreState(3);
        }
    }

    @Override
    public String getSearchType() {
        return sourceId;
    }

    @Override
    public String getPortfolioId() {
        return portfolioId;
    }

    private int resultCount = 0;

    private final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit trims the text, resets resultCount and the load-more state, and sends the
            // query through searchWithDelay. The clear button is visible only while the trimmed
            // query is non-empty, so input of spaces alone hides it.
            String query = s.toString().trim();
            resultCount = 0;
            searchAdapter.setLoadMoreState(0);
            presenter.searchWithDelay(query);
            clearView.setVisibility(TextUtils.isEmpty(query) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void loadMore() {
        // The list's load-more request is handed to the presenter through onCleared.
        presenter.onCleared();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus returns to the input each time the screen resumes, and history is reloaded.
        requestFocus(searchInput);
        presenter.loadHistoryList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both presenter registrations are released, and the watcher is removed only if
        // initListeners assigned the input.
        presenter.unregisterHistory();
        presenter.unregisterPortfolio();
        if (searchInput != null) {
            searchInput.removeTextChangedListener(searchTextWatcher);
        }
        removeActivityResultListener((ActivityResultListener) this);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // An OK result for request code 3 finishes this screen as well.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 101, the audio request made from the voice button, is handled here.
        // Full grant starts voice search, and both denial paths show the same denied message.
        if (requestCode == 101) {
            PermissionUtils.onPermissionsResult(this, FlavorSpeechRecognizer.RECORD_AUDIO_PERMISSIONS, new PermissionUtils.MultiPermissionCallback() {
                @Override
                public void onAllGranted() {
                    startVoiceSearch();
                }

                @Override
                public void onDenied(String... permissions) {
                    SpeechView.showPermissionDenied(SearchActivity.this);
                }

                @Override
                public void onDeniedForever(String... permissions) {
                    SpeechView.showPermissionDenied(SearchActivity.this);
                }
            });
        }
    }

    /**
     * Every speech outcome except start closes the dialog if one exists before reporting, and the
     * end, cancel and recognized callbacks do nothing.
     */
    private SpeechListener speechListener = new SpeechListener() {

        @Override
        public void onSpeechStart() {
            // No null check is made here, so a dialog must exist when speech starts.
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
            // The dialog has an empty title and only the formatted message.
            DialogHelper.showSimpleDialog(SearchActivity.this, "",
                    BaseApplication.getFormattedString(R.string.Trade_Voice_Order_1070));
        }

        @Override
        public void onError(String errMsg) {
            if (speechDialog != null) {
                speechDialog.dismiss();
            }
            // An empty error message closes the dialog without showing a toast.
            if (!TextUtils.isEmpty(errMsg)) {
                ToastHelper.showToast(errMsg);
            }
        }

        @Override
        public void onResults(ArrayList<String> keywords) {
            if (speechDialog != null) {
                speechDialog.dismiss();
            }
            if (!CollectionUtils.isEmpty(keywords)) {
                // Only the first keyword is used, and setting it fires the text watcher, which
                // starts the search.
                searchInput.setText(keywords.get(0));
                // The cursor moves to the end of the inserted text.
                searchInput.setSelection(searchInput.getText().length());
            }
        }

        @Override
        public void onRecognized(SpeechResult speechResult, SpeechError speechError) {
        }
    };

    private void showVoiceLayout() {
        // In these regions a request to show turns into a hide.
        if (BaseApplication.instance.isCnLegacy() || BaseApplication.instance.isJpRegion()) {
            hideVoiceLayout();
            return;
        }
        // A fade-in starts only from GONE, so repeated layout callbacks while the button is
        // visible do nothing.
        if (voiceLayout.getVisibility() == View.GONE) {
            if (voiceAnimator != null) {
                voiceAnimator.cancel();
            }
            voiceLayout.setVisibility(View.VISIBLE);
            // The fade starts from the current alpha, so a half-finished fade-out continues
            // smoothly to 1 over 200 ms.
            PropertyValuesHolder alphaAnimation = PropertyValuesHolder.ofFloat(View.ALPHA, voiceLayout.getAlpha(), 1);
            voiceAnimator = ObjectAnimator.ofPropertyValuesHolder(voiceLayout, alphaAnimation);
            voiceAnimator.setDuration(200);
            voiceAnimator.setInterpolator(new DecelerateInterpolator());
            voiceAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            voiceAnimator.start();
        }
    }

    private void hideVoiceLayout() {
        // Cancelling an Android animator also runs its onAnimationEnd. A running fade-out
        // therefore sets the layout GONE here, the visibility check then fails and no second fade
        // starts. A cancelled fade-in leaves the layout visible, so the fade-out below begins from
        // its current alpha.
        if (voiceAnimator != null) {
            voiceAnimator.cancel();
        }
        if (voiceLayout.getVisibility() == View.VISIBLE) {
            PropertyValuesHolder alphaAnimation = PropertyValuesHolder.ofFloat(View.ALPHA, voiceLayout.getAlpha(), 0);
            voiceAnimator = ObjectAnimator.ofPropertyValuesHolder(voiceLayout, alphaAnimation);
            voiceAnimator.setDuration(200);
            voiceAnimator.setInterpolator(new DecelerateInterpolator());
            voiceAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Visibility becomes GONE only when the fade-out ends, which is what lets
                    // showVoiceLayout's GONE check start the next fade-in.
                    voiceLayout.setVisibility(View.GONE);
                }
            });
            voiceAnimator.start();
        }
    }

    @Override
    public void onSelected(SearchResultListItemViewModel item) {
        Intent intent = new Intent();
        // A null item, an empty display symbol or a tickerId of 0 ends the screen with result code
        // 2 and no extras. Otherwise it returns code 1 with the symbol and the ticker id from
        // item.tickerKey.
        if (item == null || TextUtils.isEmpty(item.disSymbol) || item.tickerId == 0) {
            setResult(2, intent);
        } else {
            intent.putExtra("symbol", item.disSymbol);
            intent.putExtra("tickerId", item.tickerKey.tickerId);
            setResult(1, intent);
        }
        finish();
    }
}
