/*
 * Hosts the full ETF finder screen: a sortable table of ETFs with direction and leverage filter
 * chips, a follow button in the action bar, and loading, empty and error states. Arguments supply
 * the query id, title and source, and initData sets up the table and starts the first load. Chip
 * taps go through the presenter, which calls back to open a popup; a popup choice returns to the
 * presenter to reload and also updates the chip label. Sort changes from the table header and
 * retries take the same presenter path, and load results come back through the HotEtfDetailsView
 * callbacks.
 */
package com.talvidor.pad.market.item.hotetf.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.list.callback.SortChangeListener;
import com.talvidor.marketmodule.list.view.hotetf.details.filter.DirectionFilterPopup;
import com.talvidor.marketmodule.list.view.hotetf.details.filter.LeverageFilterPopup;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.market.R;
import com.talvidor.pad.market.fragment.PadMarketBaseCollectMvpFragment;
import com.talvidor.views.table.TalvidorTableView;

import java.util.List;

public class PadHotEtfDetailsFragment extends PadMarketBaseCollectMvpFragment implements View.OnClickListener, SortChangeListener, DirectionFilterPopup.DirectionFilterListener, LeverageFilterPopup.LeverageFilterListener, PadHotETFDetailsPresenter.HotEtfDetailsView {
    private TalvidorTableView tableView;
    private WbSwipeRefreshLayout refreshLayout;
    private HotEtfDetailAdapter adapter;
    private String queryId;
    private String title;
    private String source;
    private DirectionFilterPopup directionPopup;
    private LeverageFilterPopup leveragePopup;

    private View contentLayout;
    private LoadingLayout loadingLayout;
    private LinearLayout directionLayout;
    private LinearLayout leverageLayout;
    private TextView directionText;
    private TextView leverageText;
    private AppCompatImageView directionIcon;
    private AppCompatImageView leverageIcon;

    /**
     * Gives the base MVP code the typed presenter; every later presenter call in this class casts
     * back to PadHotETFDetailsPresenter.
     */
    protected MvpPresenter createMvpPresenter() {
        return createPresenter();
    }

    /**
     * Reads queryId and source from the fields, so it has to run after parseArguments or the
     * presenter is built with nulls.
     */
    protected PadHotETFDetailsPresenter createPresenter() {
        return new PadHotETFDetailsPresenter(queryId, source);
    }

    @Override
    public void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            queryId = bundle.getString("query_id");
            title = bundle.getString("key_title");
            // source is read through getStringArgument, unlike the other two keys, and falls back
            // to "source_normal" when it is missing or empty.
            source = getStringArgument("source");
            if (CollectionUtils.isEmpty(source)) {
                source = "source_normal";
            }
            // The follow settings are assigned only when a bundle exists; updateCollectAction adds
            // no button while collectKey or collectGroupKey is empty.
            collectType = 6;
            collectKey = "hotEtf";
            collectGroupKey = "boxlistWithHotEtf";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_hot_etf_detail_layout;
    }

    @Override
    protected void initViews() {
        // contentLayout and loadingLayout are switched against each other by the state methods at
        // the end of the class.
        contentLayout = findView(R.id.custom_content_layout);
        loadingLayout = (LoadingLayout) findView(R.id.custom_loading_layout);
        directionLayout = (LinearLayout) findView(R.id.directionLayout);
        leverageLayout = (LinearLayout) findView(R.id.leverageLayout);

        directionLayout.setBackground(DrawableUtils.createRoundDrawable(getContext(), com.talvidor.resource.R.attr.zx007, new float[]{8.0f}));
        leverageLayout.setBackground(DrawableUtils.createRoundDrawable(getContext(), com.talvidor.resource.R.attr.zx007, new float[]{8.0f}));

        directionText = (TextView) findView(R.id.tvDirection);
        leverageText = (TextView) findView(R.id.tvLeverage);
        directionIcon = (AppCompatImageView) findView(R.id.ivDirection);
        leverageIcon = (AppCompatImageView) findView(R.id.ivLeverage);
        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        tableView = (TalvidorTableView) findView(R.id.recyclerView);
    }

    @Override
    protected void addListener() {
        super.addListener();
        directionLayout.setOnClickListener(this);
        leverageLayout.setOnClickListener(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle(title);
    }

    @Override
    protected void initData() {
        super.initData();
        // -1 matches neither chip index, so both chips start unhighlighted; this needs the views
        // found in initViews.
        highlightFilters(-1);
        adapter = new HotEtfDetailAdapter(getContext());
        adapter.setSourceTag(title);
        adapter.setSortChangeListener(this);
        tableView.setAdapter(adapter);
        // Pull-to-refresh is disabled here; the listener still routes any refresh to the
        // presenter.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((PadHotETFDetailsPresenter) presenter).refresh();
            }
        });
        // The loading state is shown before the first request; hideLoading, onUnload or
        // onSchemeNavigate replaces it once the presenter handles the result.
        showLoading();
        ((PadHotETFDetailsPresenter) presenter).loadData();
    }

    @Override
    protected void updateCollectAction() {
        if (!CollectionUtils.isEmpty(collectKey) && !CollectionUtils.isEmpty(collectGroupKey)) {
            // collected is read once, when the button is built, and the click uses that value to
            // choose between removing and adding the alert keyed by queryId.
            boolean collected = isCollected();
            getActionBar().setR2Item(new ActionBar.CallbackMenuItem(getCollectIcon(), new ActionBar.ClickCallback() {
                @Override
                public void click() {
                    // checkLoggedIn(true) gates both actions; nothing is sent when it returns
                    // false.
                    if (AccountUtils.checkLoggedIn(true)) {
                        if (collected) {
                            collectService.removeAlert(collectType, collectKey, queryId, removeCallback);
                        } else {
                            collectService.addOptionAlertFull(collectType, collectKey, collectGroupKey, "", queryId, addCallback);
                        }
                    }
                }
            }));
        }
    }

    @Override
    protected boolean isCollected() {
        // Follow state is looked up by type, key and queryId, the same values the remove call
        // uses.
        return collectService.hasTickerAlert(collectType, collectKey, queryId);
    }

    @Override
    public void showItems(List<CommonBaseMarketViewModel> items) {
        adapter.setItems(items);
    }

    @Override
    public void finishRefresh(boolean success) {
        // Delay 0 ends the refresh animation at once with the given success flag.
        refreshLayout.finishRefresh(0, success);
    }

    @Override
    public void showDirectionPicker(String selected) {
        // Index 0 highlights the direction chip while the popup is open; the dismiss listener
        // resets it to -1.
        highlightFilters(0);
        // The popup is created on first use and reused afterwards, keeping its listener and
        // dismiss hook.
        if (directionPopup == null) {
            directionPopup = new DirectionFilterPopup(getContext());
            directionPopup.setListener(this);
            directionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    highlightFilters(-1);
                }
            });
        }
        directionPopup.setWidth(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd120));
        // The presenter's stored value is passed in so the popup marks the current choice.
        directionPopup.updateSelection(selected);
        // A tap while the popup is open dismisses it, so the chip works as a toggle; the dismiss
        // listener then clears the highlight set just above.
        if (!directionPopup.isShowing()) {
            directionPopup.showAsDropDown(directionLayout, 0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd06));
        } else {
            directionPopup.dismiss();
        }
    }

    @Override
    public void showLeveragePicker(String selected) {
        // Same flow as showDirectionPicker, using index 1 and the leverage popup.
        highlightFilters(1);
        if (leveragePopup == null) {
            leveragePopup = new LeverageFilterPopup(getContext());
            leveragePopup.setListener(this);
            leveragePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    highlightFilters(-1);
                }
            });
        }
        leveragePopup.setWidth(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd120));
        leveragePopup.updateSelection(selected);
        if (!leveragePopup.isShowing()) {
            leveragePopup.showAsDropDown(leverageLayout, 0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd06));
        } else {
            leveragePopup.dismiss();
        }
    }

    /**
     * index 0 highlights direction, 1 highlights leverage, and any other value highlights neither.
     * The active chip gets c609 text and the c609 icon; the others get c301 text and the c302
     * icon.
     */
    private void highlightFilters(int index) {
        directionText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), index == 0 ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        leverageText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), index == 1 ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));

        directionIcon.setBackgroundResource(index == 0 ? com.talvidor.resource.R.drawable.icon_select_c609_iv : com.talvidor.resource.R.drawable.icon_select_c302_iv);
        leverageIcon.setBackgroundResource(index == 1 ? com.talvidor.resource.R.drawable.icon_select_c609_iv : com.talvidor.resource.R.drawable.icon_select_c302_iv);
    }

    @Override
    protected void onRetry() {
        // Shows loading again and reloads through refresh, which the presenter skips when no view
        // is attached.
        super.onRetry();
        showLoading();
        ((PadHotETFDetailsPresenter) presenter).refresh();
    }


    @Override
    public void onDirectionSelected(String type) {
        ((PadHotETFDetailsPresenter) presenter).setDirection(type);
        // The presenter has stored the filter and started a reload; the chip label then follows
        // the chosen key.
        directionText.setText(directionLabel(type));
    }

    @Override
    public void onLeverageSelected(String type) {
        ((PadHotETFDetailsPresenter) presenter).setLeverage(type);
        leverageText.setText(leverageLabel(type));
    }

    /**
     * Maps a direction key to its chip label; null, empty or unknown keys keep the label that
     * "all" uses.
     */
    private String directionLabel(String type) {
        String label = getString(com.talvidor.marketmodule.R.string.SC_ETF_49_1009);
        if (TextUtils.isEmpty(type)) return label;

        switch (type) {
            case "all":
                label = getString(com.talvidor.marketmodule.R.string.SC_ETF_49_1009);
                break;
            case "long":
                label = getString(com.talvidor.marketmodule.R.string.SC_ETF_49_1010);
                break;
            case "short":
                label = getString(com.talvidor.marketmodule.R.string.SC_ETF_49_1011);
                break;
        }
        return label;
    }

    /**
     * Same mapping for the leverage keys all, rate1, rate2 and rate3; anything else falls back to
     * the label that "all" uses.
     */
    private String leverageLabel(String type) {
        String label = getString(com.talvidor.marketmodule.R.string.SC_ETF_49_1012);
        if (TextUtils.isEmpty(type)) return label;

        switch (type) {
            case "all":
                label = getString(com.talvidor.marketmodule.R.string.SC_ETF_49_1012);
                break;
            case "rate1":
                label = getString(com.talvidor.marketmodule.R.string.SC_ETF_49_1013);
                break;
            case "rate2":
                label = getString(com.talvidor.marketmodule.R.string.SC_ETF_49_1014);
                break;
            case "rate3":
                label = getString(com.talvidor.marketmodule.R.string.SC_ETF_49_1015);
                break;
        }
        return label;
    }

    @Override
    public void onClick(View v) {
        // Chip taps go through the presenter, which calls back into showDirectionPicker or
        // showLeveragePicker with its stored selection, or does nothing if no view is attached.
        int id = v.getId();
        if (id == R.id.directionLayout) {
            ((PadHotETFDetailsPresenter) presenter).onDirectionClicked();
        } else if (id == R.id.leverageLayout) {
            ((PadHotETFDetailsPresenter) presenter).onLeverageClicked();
        }
    }

    @Override
    public void onUnload() {
        // Empty result: the table area is hidden and the loading layout shows its empty state.
        contentLayout.setVisibility(View.GONE);
        loadingLayout.showEmpty();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // After the base class hides its own loading state, the loading layout is hidden entirely
        // and its animation stopped.
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.stopAnimation();
    }

    @Override
    public void showLoading() {
        // Hides the content on every call, so the first load and retries look the same.
        contentLayout.setVisibility(View.GONE);
        loadingLayout.showLoading();
    }

    @Override
    public void onSchemeNavigate(String msg) {
        // Shows msg as an error on the loading layout. Each call hands the retry view to
        // bindRetryView and sets a click listener that goes to onRetry.
        contentLayout.setVisibility(View.GONE);
        loadingLayout.showErrorMessage(msg);
        bindRetryView(loadingLayout.findViewById(com.talvidor.core.R.id.state_retry));
        loadingLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
    }

    @Override
    public void onSortChanged(String sortColumn, int sortType) {
        ((PadHotETFDetailsPresenter) presenter).setSortOrder(sortColumn, sortType);
    }

    protected int getPageType() {
        return 8;
    }

    @Override
    protected String getPageName() {
        return "MarketsHotetfsMarketdetail";
    }
}
