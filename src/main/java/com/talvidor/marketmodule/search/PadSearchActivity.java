/*
 * Runs a search screen where every edit of the input box is trimmed and handed to the presenter's
 * searchWithDelay. Results, history, empty and error states come back through the
 * SearchPresenter.SearchView callbacks below and are shown in the list adapter or the empty
 * layout. The intent extra source_id picks the hint, the page name and extra behaviour: a
 * portfolio id for portfolio sources, and a selection list that is returned on back press for
 * multi-select. A voice button fades in while the soft keyboard is open, asks for audio
 * permission, and puts the first recognized phrase into the input, which starts a search like
 * typed text.
 */
package com.talvidor.marketmodule.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Color;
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.talvidor.speech.FlavorSpeechRecognizer;
import com.talvidor.commonmodule.globalsearch.adapter.SearchResultAdapter;
import com.talvidor.commonmodule.globalsearch.common.SearchViewModel;
import com.talvidor.commonmodule.globalsearch.common.SearchViewModelAutoWatch;
import com.talvidor.commonmodule.globalsearch.view.StatisticalEditText;
import com.talvidor.commonmodule.navigation.ModuleConstants.MessageTypes;
import com.talvidor.commonmodule.search.SearchUtils;
import com.talvidor.commonmodule.speech.SpeechBottomDialog;
import com.talvidor.commonmodule.speech.SpeechError;
import com.talvidor.commonmodule.speech.SpeechListener;
import com.talvidor.commonmodule.speech.SpeechResult;
import com.talvidor.commonmodule.speech.SpeechView;
import com.talvidor.commonmodule.utils.PermissionUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.LMRecyclerView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.search.presenter.SearchPresenter;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PadSearchActivity extends MvpActivity<SearchPresenter> implements View.OnClickListener, SearchResultAdapter.LoadMoreListener,
        LMRecyclerView.LoadMoreListener, ActivityResultListener, SearchPresenter.SearchView {
    private CoordinatorLayout rootLayout;
    private TalvidorTextView cancelButton;
    private View clearButton;
    private StatisticalEditText searchInput;
    private LMRecyclerView resultList;
    private SearchResultAdapter searchAdapter;
    private TextView retryButton;
    private IconFontTextView emptyIcon;
    private View emptyLayout;
    private TextView emptyHintView;
    /**
     * Comes from the intent extra source_id. It decides the hint, the page name and whether back
     * press returns a selection, and the presenter reads it back through getSearchType().
     */
    private String sourceId;
    /**
     * Keeps "-1" unless the source is a portfolio or position-overlap search that supplies its own
     * portfolio_id.
     */
    private String portfolioId = "-1";
    /**
     * initData replaces this list with a new one, so it has to run before initListeners hands the
     * list to the adapter. Otherwise the adapter would keep the earlier empty list while back
     * press serializes the new one.
     */
    private List<TickerBase> selectedTickers = new ArrayList<>();

    @Override
    protected SearchPresenter createPresenter() {
        // Builds the presenter from whatever sourceId and portfolioId hold at the time of this
        // call.
        return onSucceeded();
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected String getPageName() {
        // An exact match on the alert type gives the alert page name. Every other source,
        // including portfolio and multi-select, reports as the ticker search page.
        return sourceId.equals(MessageTypes.MessageType.ALERT.getType()) ?
                "MenuAlertsSearchforalerts" : "MarketsTickersearch";
    }

    @Override
    protected void initData() {
        sourceId = getIntentExtra("source_id");
        if (MessageTypes.MessageType.PORTFOLIO.getType().equalsIgnoreCase(sourceId) ||
                MessageTypes.MessageType.POSITION_OVERLAP.getType().equalsIgnoreCase(sourceId)) {
            portfolioId = getIntentExtra("portfolio_id");
        } else if (MessageTypes.MessageType.MULTI_SELECT.getType().equalsIgnoreCase(sourceId)) {
            // The limit_size extra is parsed with 1 passed as the fallback value.
            limitSize = NumberUtils.toInt(getIntentExtra("limit_size"), 1);
            String selectedTickerList = getIntentExtra("selected_ticker_list");
            // The selection arrives as a JSON array of TickerBase. If it is empty, or it does not
            // parse to a list, the default empty list stays in place.
            if (!CollectionUtils.isEmpty(selectedTickerList)) {
                List<TickerBase> selectedList = JsonUtils.fromJson(selectedTickerList, new TypeToken<ArrayList<TickerBase>>() {
                }.getType());
                if (selectedList != null) {
                    selectedTickers = new ArrayList<>(selectedList);
                }
            }
        }

        addActivityResultListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is dispatched first, so views under the finger still get it. The focus check
        // that follows only adds side effects.
        final boolean isConsumed = superDispatchTouchEvent2(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // On ACTION_DOWN outside the focused edit text, the voice button hides at once. The
            // keyboard is hidden 100 ms later through a post on the focused view.
            if (isTouchOutsideEditText(v, ev)) {
                hideVoiceLayout();
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard(v.getWindowToken());
                    }
                }, 100);
            }
        }
        return isConsumed;
    }

    private LinearLayout voiceLayout;
    private AppCompatImageView voiceIcon;
    private SpeechBottomDialog speechDialog;
    private int limitSize;
    @Override
    public void onBackPressed() {
        // Only multi-select with at least one selected ticker returns a result. The list goes back
        // as JSON under the same selected_ticker_list key that initData reads. With no selection,
        // the default back handling runs and no data is returned.
        if (MessageTypes.MessageType.MULTI_SELECT.getType().equals(sourceId) && !CollectionUtils.isEmpty(selectedTickers)) {
            Intent intent = new Intent();
            intent.putExtra("selected_ticker_list", JsonUtils.toJson(selectedTickers));
            setResult(RESULT_OK, intent);
            finish();
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_pad;
    }

    @Override
    protected void initListeners() {
        rootLayout = findViewById(R.id.coordinatorLayout);
        voiceLayout = findViewById(R.id.ll_voice_layout);
        // Light themes get their own background, and the bottom margin is set to zero.
        if (ThemeUtils.isLightFamilyThemeActive()) {
            voiceLayout.setBackgroundResource(com.talvidor.commonmodule.R.drawable.icon_voice_bg_light);
            ViewGroup.MarginLayoutParams voiceLayoutPm = (ViewGroup.MarginLayoutParams) voiceLayout.getLayoutParams();
            voiceLayoutPm.bottomMargin = 0;
            voiceLayout.setLayoutParams(voiceLayoutPm);
        }
        // Sets the starting visibility. showVoiceLayout also checks isCnLegacy, so the global
        // layout listener can never bring the button back when this is GONE.
        voiceLayout.setVisibility(BaseApplication.instance.isCnLegacy() ? View.GONE : View.VISIBLE);
        voiceIcon = findViewById(R.id.iv_voice);
        if (ThemeUtils.isDarkThemeActive()) {
            voiceIcon.setImageResource(com.talvidor.commonmodule.R.drawable.icon_search_voice_dark);
        } else {
            voiceIcon.setImageResource(com.talvidor.commonmodule.R.drawable.icon_search_voice_light);
        }

        resultList = findViewById(R.id.search_list);
        searchAdapter = new SearchResultAdapter(resultList, null, -1, selectedTickers);
        searchAdapter.setOnItemClickListener(this);
        searchAdapter.setHasLoadMore(true);

        cancelButton = findViewById(R.id.tv_cancel);
        cancelButton.setBold(true);

        // The quit keyword report is sent only while presenter.isPortfolioAdded() is false. The
        // text is read before the screen finishes.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!presenter.isPortfolioAdded()) {
                    TalvidorReportManager.reportKeywordAction(searchInput.getText().toString(), TalvidorReportManager.KeywordAction.QUIT);
                }

                StatisticsManager.sendGoogleEvent("Search_No_Result", "Search_Return", "");
                SearchUtils.hideSoftInput(PadSearchActivity.this);
                finish();
            }
        });

        searchInput = findViewById(R.id.search_input);

        new SearchViewModelAutoWatch(this, searchInput);

        searchInput.setHintTextColor(ThemeUtils.resolveThemeColorAlphaRatio(this, com.talvidor.resource.R.attr.nc313,0.16f));
        FontUtils.applyFontSize(searchInput);
        if (MessageTypes.MessageType.PORTFOLIO.getType().equalsIgnoreCase(sourceId)) {
            searchInput.setHint(getString(R.string.Android_transaction_search_hint_for_portfolio));
        } else if (MessageTypes.MessageType.ALERT.getType().equalsIgnoreCase(sourceId)) {
            searchInput.setHint(getString(R.string.Android_transaction_search_hint_for_alert));
        }

        clearButton = findViewById(R.id.clear);

        emptyLayout = findViewById(R.id.search_empty_ll);
        emptyHintView = findViewById(R.id.search_empty_hint);
        retryButton = findViewById(R.id.state_retry);
        // Does the same reset as the text watcher: resultCount 0, load-more state 0 and a delayed
        // search for the trimmed text. It also hides the empty/error layout so the list can show
        // the new results.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultCount = 0;
                searchAdapter.setLoadMoreState(0);
                String keyword = searchInput.getText().toString().trim();
                presenter.searchWithDelay(keyword);
                clearButton.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        });
        retryButton.setBackground(DrawableUtils.createRoundDrawable(1,
                ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c609),
                new float[]{ThemeUtils.resolveThemeDimenPixelSize(this, com.talvidor.resource.R.attr.rectangle_bg_radius)}));
        emptyIcon = findViewById(R.id.search_state_hint_iv);

        requestFocus(searchInput);
    }

    @Override
    public void onDeleteSuccess() {
        presenter.loadHistoryList();
    }

    @Override
    protected void initObservers() {
        // Uses views found in initListeners, so that method must have run first.
        clearButton.setOnClickListener(this);
        voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.requestPermission(PadSearchActivity.this, FlavorSpeechRecognizer.RECORD_AUDIO_PERMISSIONS, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void granted() {
                        startVoiceInput();
                    }
                }, FlavorSpeechRecognizer.getUnsupportedMessage(), 101);
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard and consumes the action. Searching
                // already happens on every text change.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SearchUtils.hideSoftInput(PadSearchActivity.this);
                    return true;
                }
                return false;
            }
        });

        // Runs on every layout pass to detect the soft keyboard. The root view height minus the
        // visible frame height is the area covered by the keyboard. For example, a 2000 px root
        // with a visible frame from 0 to 1200 gives 800, which is over 500, so the voice button
        // shows. Any gap of 500 px or less hides it.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //r will be populated with the coordinates of your view that area still visible.
                Rect r = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(r);

                final int heightDiff = rootLayout.getRootView().getHeight() - (r.bottom - r.top);
                if (heightDiff > 500) {
                    showVoiceLayout();
                } else {
                    hideVoiceLayout();
                }
            }
        });
    }

    private SpeechListener speechCallback = new SpeechListener() {
        @Override
        public void onRecognized(SpeechResult speechResult, SpeechError speechError) {
        }

        @Override
        public void onSpeechStart() {
            // Called after startVoiceInput has assigned the dialog, since the listener is attached
            // only there.
            speechDialog.showListening();
        }

        @Override
        public void onResults(ArrayList<String> results) {
            if (speechDialog != null) {
                speechDialog.dismiss();
            }
            if (!CollectionUtils.isEmpty(results)) {
                // Only the first candidate is used. setText fires searchTextWatcher, so a search
                // starts just as with typed text, and the caret moves to the end.
                searchInput.setText(results.get(0));
                searchInput.setSelection(searchInput.getText().length());
            }
        }

        @Override
        public void onError(String errMsg) {
            if (speechDialog != null) {
                speechDialog.dismiss();
            }
            // An empty message closes the dialog without showing a toast.
            if (!TextUtils.isEmpty(errMsg)) {
                ToastHelper.showToast(errMsg);
            }
        }

        @Override
        public void onServiceUnavailable() {
            if (speechDialog != null) {
                speechDialog.dismiss();
            }
            DialogHelper.showSimpleDialog(PadSearchActivity.this, "", BaseApplication.getResString(R.string.Trade_Voice_Order_1070));
        }


        @Override
        public void onSpeechCancel() {

        }

        @Override
        public void onSpeechEnd() {

        }
    };

    /**
     * Each call hides the keyboard and makes a new bottom dialog that reports back through
     * speechCallback. The speechDialog field always points to the latest dialog.
     */
    private void startVoiceInput() {
        hideKeyboard(searchInput.getWindowToken());
        speechDialog = SpeechBottomDialog.newInstance(1);
        speechDialog.setSpeechListener(speechCallback);
        speechDialog.show(getSupportFragmentManager());
    }

    protected SearchPresenter onSucceeded() {
        return new SearchPresenter(sourceId, portfolioId);
    }

    @Override
    protected void loadData() {
        showContent();
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setRecyclerAdapter(searchAdapter);
        // The watcher is added here rather than in initListeners, so text set before this point
        // starts no search. The same object is removed in onDestroy.
        searchInput.addTextChangedListener(searchTextWatcher);
        resultList.setLoadMoreListener(this);
        presenter.loadHistoryList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clear) {
            StatisticsManager.sendGoogleEvent("Search_No_Result", "Search_Cancel", "");
            // The clear report is sent before the text is emptied so it still carries the keyword.
            // setText("") then fires the watcher, which queues another empty search and hides the
            // clear button.
            if (!this.presenter.isPortfolioAdded()) {
                TalvidorReportManager.reportKeywordAction(searchInput.getText().toString(), TalvidorReportManager.KeywordAction.CLEAR);
            }
            presenter.searchWithDelay("");
            searchInput.setText("");
        }
    }

    private final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence keywords, int startIndex, int before, int count) {
            // The text is trimmed, so a keyword of only spaces counts as empty. Then the clear
            // button hides and the presenter gets "".
            String keyword = keywords.toString().trim();
            // Setting resultCount to 0 marks a new query. The next showResults then scrolls to the
            // top and does not compare sizes against the old query.
            resultCount = 0;
            searchAdapter.setLoadMoreState(0);
            presenter.searchWithDelay(keyword);

            clearButton.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Holds the item count from the last non-null showResults, or 0 after a new keyword or a
     * retry. It is used to tell a page that added nothing from a page that grew the list.
     */
    private int resultCount = 0;

    @Override
    public void showResults(ArrayList<ListItem> items, SearchPresenter.SearchView.ResultType resultType) {
        if (items != null) {
            resultList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // Network and portfolio-updated results keep load-more enabled. A network list whose
            // size equals the previous count gets state 4, for example 20 items after 20. Any
            // other case gets state 3, for example 40 items after 20, or a portfolio update.
            if (resultType == SearchPresenter.SearchView.ResultType.NETWORK || resultType == SearchPresenter.SearchView.ResultType.PORTFOLIO_UPDATED) {
                searchAdapter.setHasLoadMore(true);
                if (resultCount == items.size()
                        && resultType == SearchPresenter.SearchView.ResultType.NETWORK) {
                    searchAdapter.setLoadMoreState(4);
                } else {
                    searchAdapter.setLoadMoreState(3);
                }
            }
            if (resultType == SearchPresenter.SearchView.ResultType.HISTORY_LIST) {
                searchAdapter.setHasLoadMore(false);
            }
            // The list scrolls to the top only for the first result of a query. A later page keeps
            // the user's position.
            if (resultCount == 0) {
                resultList.smoothScrollToPosition(0);
            }
            resultCount = items.size();
            searchAdapter.updateItems(items);
        } else {
            // A null list empties the adapter and its backing data, but resultCount keeps its last
            // value.
            searchAdapter.updateItems((List<ListItem>) null);
            searchAdapter.getData().clear();
        }
    }

    @Override
    public String onNoHardware() {
        return searchInput.getText().toString();
    }

    @Override
    public void onNotEnrolled() {
        // Hides the list and shows the empty layout with the no-data icon and the history hint
        // string, without the retry button.
        resultList.setVisibility(View.GONE);
        emptyIcon.setText(com.talvidor.core.R.string.icon_nodata);
        emptyHintView.setText(R.string.Search_History_Rcrd_1004);
        emptyLayout.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
    }

    @Override
    public void finishLoading() {
        searchAdapter.setHasLoadMore(false);
    }

    @Override
    public void showEmptyState(boolean showErrorView) {
        // true shows the network-error layout with a retry button. false keeps the list visible
        // and only sets load-more state 3.
        if (showErrorView) {
            resultList.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
            emptyIcon.setText(com.talvidor.core.R.string.icon_fail);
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

    @Override
    public void loadMore() {
        // Each load-more request from the list, registered in loadData, is forwarded to the
        // presenter's onCleared().
        presenter.onCleared();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestFocus(searchInput);
        // History is reloaded on every resume as well as in loadData and after a delete.
        presenter.loadHistoryList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Editable editable = searchInput.getText();
        if (editable != null) {
            // The final input text is passed to SearchViewModel.searchIfChanged before the
            // presenter unregisters.
            SearchViewModel.Companion.searchIfChanged(this, editable.toString());
        }
        presenter.unregisterHistory();
        presenter.unregisterPortfolio();
        if (searchInput != null) {
            searchInput.removeTextChangedListener(searchTextWatcher);
        }
        removeActivityResultListener(this);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Any result for request code 3 that returns RESULT_OK also closes this screen.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 is the request code that the voice button passes to requestPermission. The check is
        // run again with a listener: a grant starts voice input, and a denial or a "never ask
        // again" shows the denied message.
        if (requestCode == 101) {
            PermissionUtils.requestPermission(PadSearchActivity.this, FlavorSpeechRecognizer.RECORD_AUDIO_PERMISSIONS, new PermissionUtils.PermissionListener() {
                @Override
                public void onGranted() {
                    startVoiceInput();
                }

                @Override
                public void onDenied(String... deniedPermissions) {
                    SpeechView.showPermissionDenied(PadSearchActivity.this);
                }

                @Override
                public void onNeverAskAgain(String... deniedPermissions) {
                    SpeechView.showPermissionDenied(PadSearchActivity.this);
                }
            });
        }
    }

    /**
     * 动画
     */
    private ObjectAnimator voiceLayoutAnimator;
    /**
     * Acts only when the button is GONE. It cancels any running fade, makes the button visible,
     * and animates alpha from its current value to 1 over 200 ms.
     */
    private void showVoiceLayout() {
        if (BaseApplication.instance.isCnLegacy()) {
            hideVoiceLayout();
            return;
        }
        if (voiceLayout.getVisibility() == View.GONE) {
            if (voiceLayoutAnimator != null) {
                voiceLayoutAnimator.cancel();
            }
            voiceLayout.setVisibility(View.VISIBLE);
            PropertyValuesHolder animVavle = PropertyValuesHolder.ofFloat("alpha", voiceLayout.getAlpha(), 1.0f);
            voiceLayoutAnimator = ObjectAnimator.ofPropertyValuesHolder(voiceLayout, animVavle);
            voiceLayoutAnimator.setDuration(200);
            voiceLayoutAnimator.setInterpolator(new DecelerateInterpolator());
            voiceLayoutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            voiceLayoutAnimator.start();
        }
    }

    private void hideVoiceLayout() {
        // cancel() on a running fade-out calls its end listener, which sets the button to GONE at
        // once. The visibility check below then skips a second fade, so repeated layout passes do
        // not restart the animation.
        if (voiceLayoutAnimator != null) {
            voiceLayoutAnimator.cancel();
        }

        if (voiceLayout.getVisibility() == View.VISIBLE) {
            PropertyValuesHolder animVavle = PropertyValuesHolder.ofFloat("alpha", voiceLayout.getAlpha(), 0.0f);
            voiceLayoutAnimator = ObjectAnimator.ofPropertyValuesHolder(voiceLayout, animVavle);
            voiceLayoutAnimator.setDuration(200);
            voiceLayoutAnimator.setInterpolator(new DecelerateInterpolator());
            voiceLayoutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // GONE is set only when the fade ends, so the button stays VISIBLE until then.
                    voiceLayout.setVisibility(View.GONE);
                }
            });
            voiceLayoutAnimator.start();
        }
    }
}
