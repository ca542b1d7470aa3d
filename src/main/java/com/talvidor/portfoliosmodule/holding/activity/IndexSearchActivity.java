/*
 * Shows a list of search results that a PositionOverlapModel loads, and offers a button that opens
 * a separate search screen for the same portfolio. initObservers depends on the views that
 * initListeners binds, and loadData depends on portfolioId and limitSize from initData. loadData
 * shows the loading state, then hands the model's list to the adapter once onLoadFinish reports
 * success. The activity finishes with RESULT_OK in two cases: the user selects an adapter item, or
 * the search screen returns RESULT_OK for request code 100. showLoading, hideLoading and showError
 * switch visibility between the list and the LoadingLayout, and the error view's retry reloads the
 * same model.
 */
package com.talvidor.portfoliosmodule.holding.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultTuple;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.adapter.SearchResultAdapter;
import com.talvidor.portfoliosmodule.holding.model.PositionOverlapModel;

import java.util.ArrayList;

public class IndexSearchActivity extends BaseActivity implements View.OnClickListener, ActivityResultListener, BaseModel.ModelListener,
        SearchResultAdapter.SearchResultSelectListener {
    private ImageView backButton;
    private IconFontTextView searchButton;
    private RecyclerView resultList;
    private SearchResultAdapter adapter;
    private PositionOverlapModel overlapModel;
    private LoadingLayout loadingLayout21;
    private String portfolioId; // portfolio id
    /**
     * Passed to the adapter along with portfolioId; neither value is read anywhere else in this
     * activity.
     */
    private boolean limitSize;  // whether the number of positions is limited


    @Override
    protected void initData() {
        portfolioId = getIntentExtra("portfolio_id");
        // True only when the extra is exactly "1". A missing extra or any other value leaves it
        // false.
        limitSize = "1".equals(getIntentExtra("limit_size"));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_index_search;
    }

    @Override
    protected void initListeners() {
        backButton = findViewById(R.id.iv_search_back);
        searchButton = findViewById(R.id.iv_search);
        resultList = findViewById(R.id.rv_search_list);
        loadingLayout21 = findViewById(R.id.loading_layout);
    }

    @Override
    protected void initObservers() {
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Registers this activity so onResult receives the search screen's reply. onDestroy
        // unregisters it, so the two calls must stay paired.
        addActivityResultListener(this);
        hideActionBar();
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setHasFixedSize(true);
        // The adapter is built with values from initData, so initData must have run before this
        // point.
        adapter = new SearchResultAdapter(this, portfolioId, limitSize);
        adapter.setOnItemSelectListener(this);
        resultList.setAdapter(adapter);
        // The list stays hidden until onLoadFinish reports code 1; on any other code it stays
        // hidden behind the error view.
        showLoading();
        overlapModel = new PositionOverlapModel();
        overlapModel.register(this);
        overlapModel.load();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_search_back) {
            finish();
        } else if (viewId == R.id.iv_search) {
            // Both branches use request code 100, which onResult checks; only the URL builder
            // differs between them.
            if (BaseApplication.instance.isCnLegacy()) {
                JumpRouter.jumpForResult(this, ActionCollection.buildLegacySearchUrl(portfolioId), 100);
            } else {
                JumpRouter.jumpForResult(this, ActionCollection.buildSearchUrl(portfolioId), 100);
            }
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (model instanceof PositionOverlapModel) {
            // Only code 1 counts as success. Any other code keeps the list hidden and shows the
            // error view with a retry action.
            if (code == 1) {
                hideLoading();
                ArrayList<SearchResultTuple> results = ((PositionOverlapModel) model).getOverlapList();
                // The list comes from the same model instance that loadData registered and onRetry
                // reloads.
                adapter.setResults(results);
            } else {
                showError();
            }
        }
    }

    @Override
    public void showLoading() {
        resultList.setVisibility(View.GONE);
        loadingLayout21.setVisibility(View.VISIBLE);
        loadingLayout21.showLoading();
    }

    @Override
    public void hideLoading() {
        resultList.setVisibility(View.VISIBLE);
        loadingLayout21.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        resultList.setVisibility(View.GONE);
        loadingLayout21.showError();
        // The retry handler reuses overlapModel, so the listener registered in loadData also
        // receives the reload result.
        loadingLayout21.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetry();
            }
        });
    }

    @Override
    public void onRetry() {
        // overlapModel is null until loadData creates it, so a retry before then does nothing.
        if (overlapModel != null) {
            showLoading();
            overlapModel.load();
        }
    }

    @Override
    public void onResultSelected() {
        // Reports the selection to this activity's caller as a plain RESULT_OK with no data
        // intent.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent intent) {
        // A result with any other request code or result code, such as a cancelled search, leaves
        // this screen open.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivityResultListener(this);
    }
}
