/*
 * Screen for editing the holdings of one portfolio, built on the MVP base class: the ids and
 * offset read from the intent go into PositionManagerPresenter, which loads the list and then
 * drives the screen through the PositionManagerCallback methods here. List events (check, drag,
 * sort done, edit) and taps on the bottom bar (select all, move, delete) are passed to the
 * presenter unchanged. The presenter answers by calling back to refresh rows, show dialogs, or
 * enable and disable the bottom actions. Every dialog's confirm button reports back to the
 * presenter, and the presenter decides when to close the page.
 */
package com.talvidor.portfoliosmodule.list.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.decoration.SpaceItemDecoration;
import com.talvidor.core.common.views.WrapContentLinearLayoutManager;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.list.adapter.PortfolioTickerSortAdapter;
import com.talvidor.portfoliosmodule.list.listener.CheckChangeListener;
import com.talvidor.portfoliosmodule.list.dialog.SelectPortfolioDialog;
import com.talvidor.portfoliosmodule.list.model.PortfolioTickerItem;
import com.talvidor.portfoliosmodule.list.presenter.PositionManagerPresenter;

import java.util.List;

public class PortfolioPositionManagerActivity extends MvpActivity<PositionManagerPresenter> implements PortfolioTickerSortAdapter.OnTickerSortListener, CheckChangeListener, PositionManagerPresenter.PositionManagerCallback {
    /**
     * Portfolio whose holdings are edited; set in initData and handed to the presenter in
     * createPresenter.
     */
    private int portfolioId;
    private int positionId;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PortfolioTickerSortAdapter adapter;
    private ViewGroup bottomLayout;
    private LinearLayout allSelectLayout;
    private AppCompatImageView allSelectIcon;
    private LinearLayout moveToLayout;
    private LinearLayout deleteLayout;
    private View operateDivider;
    /**
     * Read from the "offset" extra and only passed on to the presenter.
     */
    private int offset;

    @Override
    protected int getLayoutResId() {
        return com.talvidor.portfoliosmodule.R.layout.activity_portfolio_position_manager_layout;
    }

    @Override
    protected boolean isDarkStatusBarPage() {
        return true;
    }

    @Override
    protected void initData() {
        // The extras are read as strings and turned into ints by StringUtils.parseInt.
        portfolioId = StringUtils.parseInt(getIntentExtra("portfolioId"));
        positionId = StringUtils.parseInt(getIntentExtra("positionId"));
        offset = StringUtils.parseInt(getIntentExtra("offset"));
    }

    @Override
    protected void loadData() {
        // Starts the presenter with this activity as its callback, so the presenter can call the
        // show and set methods below.
        presenter.start(this);
    }

    @Override
    protected PositionManagerPresenter createPresenter() {
        // The ids and offset are set only in initData, so initData must run before this for the
        // presenter to get real values.
        return new PositionManagerPresenter(portfolioId, positionId,offset);
    }

    @Override
    protected void initListeners() {
        recyclerView = findViewById(com.talvidor.portfoliosmodule.R.id.recyclerView);
        // The same manager is kept in a field because scrollToPosition and onSortDone scroll it
        // directly.
        layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd40)));
        // The adapter reports checks, drags, sort done and edit taps back to this activity, which
        // forwards them to the presenter.
        adapter = new PortfolioTickerSortAdapter(this);
        adapter.setCheckListener(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        bottomLayout = findViewById(com.talvidor.portfoliosmodule.R.id.ll_bottom_layout);
        // The background drawable depends on BaseApplication.instance.isCnLegacy().
        bottomLayout.setBackgroundResource(BaseApplication.instance.isCnLegacy() ? com.talvidor.portfoliosmodule.R.drawable.bg_pad_all_select_circle_shape : com.talvidor.portfoliosmodule.R.drawable.bg_all_select_circle_shape);
        allSelectLayout = findViewById(com.talvidor.portfoliosmodule.R.id.ll_all_select);
        allSelectIcon = findViewById(com.talvidor.portfoliosmodule.R.id.icon_all_select);
        moveToLayout = findViewById(com.talvidor.portfoliosmodule.R.id.ll_move_to);
        deleteLayout = findViewById(com.talvidor.portfoliosmodule.R.id.ll_delete);
        operateDivider = findViewById(com.talvidor.portfoliosmodule.R.id.operate_div);
        operateDivider.setBackgroundColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc103));

    }

    @Override
    protected void initObservers() {
        // These views are found in initListeners, so that must run first or the setOnClickListener
        // calls hit null fields.
        moveToLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onMoveToClick();
            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onDeleteClick();
            }
        });

        allSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAllSelectClick();
            }
        });

        // The left action bar item only closes the page and tells the presenter nothing.
        getCustomActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, new ActionBar.ClickCallback() {
            @Override
            public void click() {
                PortfolioPositionManagerActivity.this.finish();
            }
        }));
    }

    @Override
    public void onItemChanged(int position) {
        // Redraws one row only, so a presenter change to a single item does not rebind the whole
        // list.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onCheckChanged(Object object) {
        // The adapter hands over a plain Object, and it must be a PortfolioTickerItem or this cast
        // throws.
        updatePosition((PortfolioTickerItem) object);
    }


    @Override
    public void showItems(List<PortfolioTickerItem> items) {
        // Swaps in the whole list and redraws every row, since nothing here says which rows
        // changed.
        adapter.setData2(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void scrollToPosition(int position) {
        layoutManager.scrollToPosition(position);
    }

    @Override
    public void showRenameDialog(String value) {
        // The text typed into the input dialog is returned to the presenter through onInputResult.
        DialogHelper.showInputDialog(this, getString(com.talvidor.portfoliosmodule.R.string.ZY_SY_BJ_1111_1010), value, new DialogHelper.InputResultListener() {
            @Override
            public void onResult(String text) {
                presenter.onInputResult(text);
            }
        }, true);
    }

    @Override
    public void showDeleteConfirm(boolean runEvent) {
        // Cancel does nothing, so the delete happens only when confirmDelete runs from the confirm
        // button.
        DialogHelper.showActivityDialog(this, "", getString(com.talvidor.portfoliosmodule.R.string.ZY_SY_BJ_1111_1011), getString(com.talvidor.portfoliosmodule.R.string.ZY_SY_BJ_1111_1001), getString(com.talvidor.portfoliosmodule.R.string.ZX_SY_Index_151_1006), new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.confirmDelete();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Forwards the checked item to the presenter, which keeps the selection state.
     */
    public void updatePosition(PortfolioTickerItem target) {
        presenter.updateItem(target);
    }

    @Override
    public void showNoItemSelected() {
        ToastHelper.showToast(com.talvidor.portfoliosmodule.R.string.Android_portfolio_no_item_selected);
    }

    @Override
    public void setR2Enabled(boolean enabled) {
        getCustomActionBar().getR2View().setEnabled(enabled);
    }

    @Override
    public void showPortfolioSelect(List<PortfolioInfo> portfolios, int selectId) {
        // An empty list shows no picker at all.
        if (!CollectionUtils.isEmpty(portfolios)) {
            SelectPortfolioDialog dialog = new SelectPortfolioDialog();
            dialog.setData(portfolios, -1, getString(com.talvidor.portfoliosmodule.R.string.Portfolio_Holding_Scl_1031));
            dialog.setResultListener((id, obj) -> {
                // The listener hands over the picked PortfolioInfo. A null pick is dropped in
                // pickPortfolio.
                pickPortfolio(id, obj);
            });
            dialog.show(getSupportFragmentManager());
        }
    }

    /**
     * Only a non-null pick moves the selected items, through presenter.moveToPortfolio.
     */
    public void pickPortfolio(int selectId, PortfolioInfo portfolio) {
        if (portfolio != null) {
            presenter.moveToPortfolio(portfolio);
        }
    }

    @Override
    public void showNoMoveTarget() {
        // Gives a notice with one button and no listener, so closing it sends nothing back to the
        // presenter.
        DialogHelper.showActivityDialog(this, "", getString(com.talvidor.portfoliosmodule.R.string.ZX_SY_ZXLB_111_1028), getString(com.talvidor.portfoliosmodule.R.string.ZX_SY_Index_151_1005), null, null);
    }

    @Override
    public void showRemoveConfirm(String name) {
        // The name passed in is not used in this message.
        DialogHelper.showActivityDialog(this, "", getString(com.talvidor.portfoliosmodule.R.string.ZX_SY_ZXLB_111_1021), getString(com.talvidor.portfoliosmodule.R.string.ZX_SY_Index_151_1005), getString(com.talvidor.portfoliosmodule.R.string.ZX_SY_Index_151_1006), new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.confirmRemove();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void showDeleteDialog(PortfolioInfo target) {
        // Deletes the target portfolio itself only after the user confirms, and cancel leaves it
        // untouched.
        DialogHelper.showActivityDialog(this, "", this.getString(com.talvidor.portfoliosmodule.R.string.ZY_SY_BJ_1111_1006), getString(com.talvidor.portfoliosmodule.R.string.GGXQ_Comments_21010_1099), getString(com.talvidor.portfoliosmodule.R.string.Operate_Button_Prs_1003), new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.deletePortfolio(target);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Each drag step goes to the presenter so its list order matches the order shown.
        presenter.moveItem(fromPosition, toPosition);
    }

    @Override
    public void onSortDone() {
        // Scrolling the first visible row to offset 0 lines it up with the top of the list before
        // the presenter ends sorting.
        int position = layoutManager.findFirstVisibleItemPosition();
        layoutManager.scrollToPositionWithOffset(position, 0);
        presenter.finishSort();
    }

    @Override
    public void onEditClick(int position) {
        presenter.editItem(position);
    }

    @Override
    public void showLoadingState() {
        // The false argument goes to LoadingDialogManager.showLoading unchanged.
        LoadingDialogManager.showLoading(this, "", false);
    }

    @Override
    public void hideLoadingState() {
        LoadingDialogManager.dismissLoading();
    }

    @Override
    public void setDeleteEnabled(boolean enabled) {
        deleteLayout.setEnabled(enabled);
        // Disabled actions get the same theme colour at 30 percent alpha, enabled ones at full
        // alpha; icon and label are both tinted.
        int txtColor = ThemeUtils.resolveThemeColorAlphaRatio(PortfolioPositionManagerActivity.this, com.talvidor.resource.R.attr.zx001, enabled ? 1.0f : 0.3f);
        TextView tvDelete = deleteLayout.findViewById(com.talvidor.portfoliosmodule.R.id.tv_icon_delete);
        tvDelete.setTextColor(txtColor);
        TextView tvDeleteLabel = deleteLayout.findViewById(com.talvidor.portfoliosmodule.R.id.tv_label_delete);
        tvDeleteLabel.setTextColor(txtColor);
    }

    @Override
    public void setMoveEnabled(boolean enabled) {
        // Same dimming as setDeleteEnabled: 1.0 alpha when enabled, 0.3 when not.
        int txtColor = ThemeUtils.resolveThemeColorAlphaRatio(PortfolioPositionManagerActivity.this, com.talvidor.resource.R.attr.zx001, enabled ? 1.0f : 0.3f);
        moveToLayout.setEnabled(enabled);
        TextView tvInclude = moveToLayout.findViewById(com.talvidor.portfoliosmodule.R.id.tv_icon_move);
        tvInclude.setTextColor(txtColor);
        TextView tvInclude_label = moveToLayout.findViewById(com.talvidor.portfoliosmodule.R.id.tv_label_move);
        tvInclude_label.setTextColor(txtColor);
    }

    @Override
    public void setAllSelectState(boolean selected) {
        // Only the icon changes here; the presenter keeps the real select-all state.
        if (selected) {
            allSelectIcon.setImageResource(com.talvidor.resource.R.drawable.icon_vector_xuanzhong);
        } else {
            allSelectIcon.setImageResource(com.talvidor.resource.R.drawable.icon_vector_weixuanzhong);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading state left showing so it does not stay up after the page is gone.
        hideLoadingState();
    }

    @Override
    protected String getPageName() {
        return "WatchlistEditthislist";
    }
}
