package com.talvidor.ticker.detailsub.warrant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.warrants.WarrantIssuer;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.activity.warrants.WarrantFilterActivity;
import com.talvidor.ticker.detailsub.activity.warrants.dialog.WarrantExpireDateSelectDialog;
import com.talvidor.ticker.detailsub.activity.warrants.dialog.WarrantFilter;
import com.talvidor.ticker.detailsub.activity.warrants.dialog.WarrantIssuerSelectDialog;
import com.talvidor.ticker.detailsub.activity.warrants.dialog.WarrantTypeSelectDialog;
import com.talvidor.ticker.detailsub.adapter3.WarrantAdapter;
import com.talvidor.ticker.detailsub.model.warrants.GetTickerWarrantsModel;
import com.talvidor.ticker.detailsub.model.warrants.GetWarrantIssuerModel;
import com.talvidor.ticker.detailsub.util.WarrantOptions;
import com.talvidor.ticker.detailsub.view.warrant.WarrantItemScrollLayout;
import com.talvidor.ticker.detailsub.viewtype.TickerViewTypes;
import com.talvidor.views.table.TableCustomHorizontalScrollView;
import com.talvidor.views.table.TalvidorTableView;

import java.util.ArrayList;
import java.util.List;

/**
 * The warrants of one underlying ticker (route "ticker_warrant_activity", argument "warrant": the
 * ticker as JSON): filters by type, issuer, expiry and the filter screen's ranges, a table of the
 * warrants that pages in more on scrolling to the end, and pull to refresh.
 */
public class TickerWarrantsFragment extends Fragment implements OnRefreshListener, BaseModel.ModelListener {

    private static final int REQUEST_FILTER = 1001;

    private View headerView;
    private TextView typeView;
    private TextView issuerView;
    private TextView expireView;
    private TextView emptyView;
    private SmartRefreshLayout refreshLayout;
    private TalvidorTableView tableView;
    private TableCustomHorizontalScrollView titleScrollView;
    private WarrantAdapter adapter;

    private GetTickerWarrantsModel warrantsModel;
    private final List<TickerViewTypes> warrants = new ArrayList<>();
    private int secType = WarrantOptions.TYPE_ALL;
    private int issuerId = -100;
    private String endDate = WarrantOptions.EXPIRE_ALL;
    private WarrantFilter filter = new WarrantFilter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ticker_warrants, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerView = view.findViewById(R.id.warrant_header_layout);
        typeView = view.findViewById(R.id.warrant_type_tv);
        issuerView = view.findViewById(R.id.warrant_issuer_tv);
        expireView = view.findViewById(R.id.warrant_expire_tv);
        emptyView = view.findViewById(R.id.warrant_empty_tv);
        refreshLayout = view.findViewById(R.id.warrant_refresh_layout);
        tableView = view.findViewById(R.id.warrant_table_view);
        titleScrollView = view.findViewById(R.id.warrant_title_scroll);
        WarrantItemScrollLayout titleColumns = view.findViewById(R.id.warrant_title_columns);
        titleColumns.setHeader();

        typeView.setText(WarrantOptions.getWarrantTypeText(secType));
        expireView.setText(WarrantOptions.getExpireDateText(endDate));
        typeView.setOnClickListener(v -> showTypeDialog());
        issuerView.setOnClickListener(v -> showIssuerDialog());
        expireView.setOnClickListener(v -> showExpireDialog());
        view.findViewById(R.id.warrant_filter_tv).setOnClickListener(v -> openFilter());

        adapter = new WarrantAdapter(getContext());
        tableView.setAdapter(adapter);
        // The column titles follow the rows' horizontal scroll, and the rows follow the titles.
        tableView.setTableItemScrollViewListener((scrollView, x, y, oldx, oldy) -> {
            if (scrollView != titleScrollView) {
                titleScrollView.scrollTo(x, 0);
            }
        });
        titleScrollView.setScrollViewListener((scrollView, x, y, oldx, oldy) -> adapter.syncScrollX(x));
        tableView.getRecyclerView().addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1) && warrantsModel != null) {
                    warrantsModel.loadNextPage();
                }
            }
        });

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);

        warrantsModel = new GetTickerWarrantsModel(readTicker());
        warrantsModel.register(this);
        warrantsModel.load();
        GetWarrantIssuerModel.getInstance().load();
    }

    /**
     * The ticker comes as JSON under "warrant", in the arguments when the route made this
     * fragment, else in the hosting activity's intent.
     */
    private Ticker readTicker() {
        String json = null;
        if (getArguments() != null) {
            json = getArguments().getString("warrant");
        }
        if (json == null && getActivity() != null && getActivity().getIntent() != null) {
            json = getActivity().getIntent().getStringExtra("warrant");
        }
        return json == null ? null : JsonUtils.fromJson(json, Ticker.class);
    }

    private void showTypeDialog() {
        WarrantTypeSelectDialog dialog = WarrantTypeSelectDialog.createWithType(secType);
        dialog.setItemClickListener((com.talvidor.commonmodule.views.adapter.ItemClickListener<Integer>) (v, position, item) -> {
            secType = item;
            typeView.setText(WarrantOptions.getWarrantTypeText(item));
            warrantsModel.setSecType(item);
            reload();
        });
        dialog.show(getChildFragmentManager());
    }

    private void showIssuerDialog() {
        WarrantIssuerSelectDialog dialog = WarrantIssuerSelectDialog.createWithIssuer(issuerId);
        dialog.setItemClickListener((com.talvidor.commonmodule.views.adapter.ItemClickListener<WarrantIssuer>) (v, position, item) -> {
            issuerId = item.issuerId;
            if (item.issuerId == -100) {
                issuerView.setText(R.string.GGXQ_SY_PK_221_1072);
            } else {
                issuerView.setText(item.issuer);
            }
            warrantsModel.setIssuerId(item.issuerId);
            reload();
        });
        dialog.show(getChildFragmentManager());
    }

    private void showExpireDialog() {
        WarrantExpireDateSelectDialog dialog = WarrantExpireDateSelectDialog.createWithDate(endDate);
        dialog.setItemClickListener((com.talvidor.commonmodule.views.adapter.ItemClickListener<String>) (v, position, item) -> {
            endDate = item;
            expireView.setText(WarrantOptions.getExpireDateText(item));
            warrantsModel.setEndDate(item);
            reload();
        });
        dialog.show(getChildFragmentManager());
    }

    private void openFilter() {
        Intent intent = new Intent(getContext(), WarrantFilterActivity.class);
        intent.putExtra("PARAM_WARRANT", filter);
        startActivityForResult(intent, REQUEST_FILTER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK && data != null) {
            WarrantFilter result = (WarrantFilter) data.getSerializableExtra("PARAM_WARRANT");
            if (result != null) {
                filter = result;
                warrantsModel.setFilter(result);
                reload();
            }
        }
    }

    private void reload() {
        if (warrantsModel != null) {
            warrantsModel.refresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        reload();
        GetWarrantIssuerModel.getInstance().load();
    }

    /**
     * The model holds only the page just loaded, so pages are gathered here; the first page
     * replaces the list.
     */
    @Override
    public void onLoadFinish(BaseModel<?> model, int responseCode, String prompt, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        if (model != warrantsModel || responseCode != 1) {
            return;
        }
        if (isFirstPage) {
            warrants.clear();
        }
        warrants.addAll(warrantsModel.getWarrants());
        adapter.setItems(warrants);
        emptyView.setVisibility(CollectionUtils.isEmpty(warrants) ? View.VISIBLE : View.GONE);
    }

    public View getScrollableView() {
        return tableView == null ? null : tableView.getRecyclerView();
    }

    public View getWarrantHeaderView() {
        return headerView;
    }

    @Override
    public void onDestroyView() {
        if (warrantsModel != null) {
            warrantsModel.unRegister(this);
        }
        super.onDestroyView();
    }
}
