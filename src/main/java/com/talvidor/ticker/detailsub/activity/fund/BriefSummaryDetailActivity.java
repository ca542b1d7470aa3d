/*
 * Fetches a fund's summary details once and shows them in a RecyclerView that does not scroll.
 * loadData sets the title, reads the ticker id from the intent extras, shows the loading view and
 * calls the quote gateway's getFundBriefMore with that id and "1". The callback hides loading and
 * then shows the error view, the empty state or the list, depending on the response's
 * serialization list. initData, initListeners and initObservers are empty, so loadData does all
 * the work.
 */
package com.talvidor.ticker.detailsub.activity.fund;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundBriefSummaryDetail;
import com.talvidor.commonmodule.views.ScrollDisabledRecyclerView;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.http.ApiServiceFactory;
import com.talvidor.networkapi.http.NetworkCallback;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.networkapi.httpdns.DnsManager;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.adapter.FundSummaryAdapter;

import retrofit2.Call;

public class BriefSummaryDetailActivity extends BaseActivity {

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fund_summary_detail;
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void loadData() {
        setTitle(getResources().getString(R.string.GGXQ_Funds_2106_1030));
        View view = findViewById(R.id.view_container);
        ScrollDisabledRecyclerView recyclerView = view.findViewById(R.id.lm_recycler_view);
        // With no extras the method returns after setting the title: no loading view, no request
        // and no error view.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        String tickId = extras.getString("tickerID");
        showLoading();
        // The service is built against the URL that DnsManager gives for the quote gateway API
        // type.
        ApiServiceFactory.getInstance().createService(FastjsonQuoteGwInterface.class, DnsManager.getUrl(HostConfig.ApiType.QUOTEAPI_GW))
                .getFundBriefMore(tickId,"1")
                .enqueue(new NetworkCallback<FundBriefSummaryDetail>() {
                    @Override
                    public void onSuccess(Call<FundBriefSummaryDetail> call, FundBriefSummaryDetail t) {
                        showSummary(call,t);
                    }

                    @Override
                    public void onFailure(NetworkError t) {
                        // Any network failure shows the error view instead of the list.
                        showError();
                    }

                    // A helper on the anonymous callback, so it can reach recyclerView, a local
                    // captured from loadData.
                    public void showSummary(Call<FundBriefSummaryDetail> call, FundBriefSummaryDetail t) {

                        hideLoading();
                        // A null body or a null serialization list counts as an error. An empty
                        // list shows the empty state through onUnload. Only a non-empty list gets
                        // a layout manager and a FundSummaryAdapter.
                        if (t == null || t.serialization == null) {
                            showError();
                            return;
                        }
                        if (t.serialization.size() > 0) {
                            LinearLayoutManager layoutManager = new LinearLayoutManager(BriefSummaryDetailActivity.this);
                            recyclerView.setLayoutManager(layoutManager);
                            FundSummaryAdapter adapter = new FundSummaryAdapter(BriefSummaryDetailActivity.this,t.serialization);
                            recyclerView.setAdapter(adapter);
                        } else {
                            onUnload();
                        }
                    }
                });
    }

    @Override
    protected void initObservers() {

    }
}
