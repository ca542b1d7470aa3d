/*
 * Shows one report's main-business breakdowns without a request of its own: the JSON passed to
 * newInstance is parsed in initView and handed to a MainBusinessAdapter in a vertical list. If the
 * arguments are missing or parsing gives null, the list stays empty.
 */
package com.talvidor.ticker.detailsub.fragment.finance;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MainbusinessesBean;
import com.talvidor.core.framework.baseui.fragment.BaseFragment;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.adapter2.MainBusinessAdapter;

/**
 * One page of the main businesses: the breakdowns of one report (MainbusinessesBean as JSON), each
 * a card with its pie chart and rows.
 */
public class MainBusinessesFragment extends BaseFragment {
    private static final String BUSINESS_KEY = "main_business_json";
    private static final String TICKER_ID_KEY = "ticker_id";

    /**
     * The caller passes the bean already serialised, and the Bundle holds it as a string.
     */
    public static MainBusinessesFragment newInstance(String businessJson, String tickerId) {
        MainBusinessesFragment fragment = new MainBusinessesFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUSINESS_KEY, businessJson);
        bundle.putString(TICKER_ID_KEY, tickerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_businesses;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.main_businesses_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        MainBusinessAdapter adapter = new MainBusinessAdapter(getContext());
        // The unit text is set before any rows are bound.
        adapter.setUnit(getString(R.string.GGXQ_Finance_294_1009));
        Bundle bundle = getArguments();
        if (bundle != null) {
            // When parsing yields null, the adapter is left with no items.
            MainbusinessesBean bean = JsonUtils.fromJson(bundle.getString(BUSINESS_KEY), MainbusinessesBean.class);
            if (bean != null) {
                adapter.setItems(bean.datas);
            }
        }
        // Attached after the items are set, so the first layout already has them.
        recyclerView.setAdapter(adapter);
    }
}
