/*
 * Shows a region's positions for management, with the presenter owning the item list and this
 * activity drawing views and passing clicks back to it. initData reads regionId, positionId,
 * offset and the isOnlyDelete flag from intent string extras, and loadData attaches this view to
 * the presenter, which can then call the RegionPositionManagerView methods here to bind the
 * adapter, scroll, open dialogs and update button states. A sticky title above the list is rebuilt
 * from the first visible item after every scroll and every adapter change, insert or removal.
 * Deletion goes through a confirmation dialog before presenter.deleteSelected runs.
 */
package com.talvidor.portfoliosmodule.list.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.basicdata.RegionRepository;
import com.talvidor.basicdata.course.Region2;
import com.talvidor.commonmodule.utils.ConvertUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.decoration.SpaceItemDecoration;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.list.adapter.RegionSortAdapter;
import com.talvidor.portfoliosmodule.list.presenter.RegionPositionManagerPresenter;

public class RegionPositionManagerActivity extends MvpActivity<RegionPositionManagerPresenter> implements RegionPositionManagerPresenter.RegionPositionManagerView {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ViewGroup bottomLayout;
    private LinearLayout allSelectLayout;
    private AppCompatImageView allSelectIcon;
    private LinearLayout moveToLayout;
    private LinearLayout deleteLayout;
    private View operateDivider;
    /**
     * Read from the "isOnlyDelete" extra and passed to the adapter's edit mode in bindAdapter;
     * Boolean.parseBoolean yields false for a missing extra or any text other than "true" in any
     * case.
     */
    private boolean onlyDelete;
    private String regionId;
    private int positionId;
    private int offset;
    private LinearLayout stickyTitleLayout;
    private TalvidorTextView stickyTitleView;

    @Override
    protected RegionPositionManagerPresenter createPresenter() {
        // Delegates to the protected newPresenter, which a subclass can override to supply its own
        // presenter.
        return newPresenter();
    }

    protected RegionPositionManagerPresenter newPresenter() {
        // Uses the fields filled by initData, so this must not run before initData or the
        // presenter gets null and zero values.
        return new RegionPositionManagerPresenter(regionId, positionId, offset);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_position_manager_layout;
    }

    @Override
    protected void initData() {
        regionId = getIntentExtra("regionId");
        positionId = StringUtils.parseInt(getIntentExtra("positionId"));
        offset = StringUtils.parseInt(getIntentExtra("offset"));
        onlyDelete = Boolean.parseBoolean(getIntentExtra("isOnlyDelete"));
    }

    @Override
    protected void loadData() {
        // From here on the presenter can call back into this activity through the view interface
        // methods below.
        presenter.attachView(this);
    }

    @Override
    protected void initListeners() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        // Puts a dd40 gap between rows.
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd40)));
        recyclerView.setLayoutManager(layoutManager);
        bottomLayout = (ViewGroup) findViewById(R.id.ll_bottom_layout);
        // The bottom bar background depends on isCnLegacy.
        bottomLayout.setBackgroundResource(BaseApplication.instance.isCnLegacy() ? R.drawable.bg_pad_all_select_circle_shape : R.drawable.bg_all_select_circle_shape);
        allSelectLayout = (LinearLayout) findViewById(R.id.ll_all_select);
        allSelectIcon = (AppCompatImageView) findViewById(R.id.icon_all_select);
        moveToLayout = (LinearLayout) findViewById(R.id.ll_move_to);
        // The move-to action and its divider are hidden, leaving only the all-select and delete
        // actions in the bottom bar.
        moveToLayout.setVisibility(View.GONE);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_delete);
        operateDivider = findViewById(R.id.operate_div);
        operateDivider.setVisibility(View.GONE);
        stickyTitleLayout = (LinearLayout) findViewById(R.id.ll_sticky_title);
        stickyTitleLayout.setBackgroundColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx008));
        stickyTitleView = (TalvidorTextView) findViewById(R.id.item_sticky_title);
        // Keeps the sticky title in step with whatever row is now at the top.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateStickyTitle();
            }
        });
    }

    /**
     * Works out the region of the first visible row and writes its name and count into the sticky
     * title. A String item is taken as the region id itself, a PortfolioTicker gives its region
     * id, and any other item leaves the id empty.
     */
    private void updateStickyTitle() {
        int posHead = layoutManager.findFirstVisibleItemPosition();
        Object target = presenter.getItem(posHead);
        String regionId = "";
        if (target instanceof String) {
            regionId = (String) target;
        } else if (target instanceof PortfolioTicker) {
            regionId = ConvertUtils.asString(((PortfolioTicker) target).getRegionID());
        }
        // For id "-3" the count is every item after the presenter's other-header position: with 20
        // items and that header at 14, 20 - 14 - 1 = 5. With no such position the title has no
        // count.
        if (String.valueOf(-3).equals(regionId)) {
            Integer previousRegionCount = presenter.getOtherHeaderPosition();
            if (previousRegionCount == null) {
                stickyTitleView.setText(R.string.Android_bili_share_sdk_others);
            } else {
                stickyTitleView.setText(String.format("%s(%s)", getString(R.string.Android_bili_share_sdk_others), NumberUtils.formatCount(presenter.getItemCount() - previousRegionCount - 1)));
            }
        } else {
            // A region found in the repository is titled by its own name, except ids "2", "1" and
            // "6", which take fixed formatted strings instead; the count comes from
            // presenter.getRegionCount.
            Region2 region = RegionRepository.getInstance(this).getRegionById(regionId);
            if (region != null) {
                String name = String.valueOf(2).equals(regionId) ? BaseApplication.getFormattedString(R.string.Quotes_Dsp_Cmb_1004) : String.valueOf(1).equals(regionId) ? BaseApplication.getFormattedString(R.string.Quotes_Dsp_Cmb_1006) : String.valueOf(6).equals(regionId) ? BaseApplication.getFormattedString(R.string.Quotes_Dsp_Cmb_1005) : region.getName(this);
                stickyTitleView.setText(String.format("%s(%s)", name, NumberUtils.formatCount(presenter.getRegionCount(regionId))));
            } else {
                // An id the repository does not know, including the empty id, gets the others
                // title with the presenter's count for that id.
                stickyTitleView.setText(String.format("%s(%s)", getString(R.string.Android_bili_share_sdk_others), NumberUtils.formatCount(presenter.getRegionCount(regionId))));
            }
        }
    }

    @Override
    protected void initObservers() {
        // Both bottom-bar actions only forward to the presenter; the resulting dialogs and state
        // changes come back through the view methods.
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
        ActionBar actionBar = getCustomActionBar();
        // The left action bar item closes the page.
        actionBar.setLeftItem(new ActionBar.CallbackMenuItem(-1, new ActionBar.ClickCallback() {
            @Override
            public void click() {
                finish();
            }
        }));
    }

    @Override
    public void bindAdapter(RegionSortAdapter adapter) {
        // Without this observer, data changes that cause no scroll would leave a stale sticky
        // title. Only whole-data changes, inserts and removals refresh it; item range changes and
        // moves do not.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateStickyTitle();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                updateStickyTitle();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                updateStickyTitle();
            }
        });
        // Edit mode is set before the adapter is attached, so the first layout already uses it.
        adapter.setEditMode(onlyDelete);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void scrollToPosition(int position) {
        // Places the target row dd32 below the top edge rather than flush against it.
        layoutManager.scrollToPositionWithOffset(position, getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd32));
    }

    @Override
    public void showRenameDialog(String initName) {
        // The entered name goes straight to presenter.rename.
        DialogHelper.showInputDialog(this, getString(R.string.Android_portfolio_position_rename), initName, new DialogHelper.InputResultListener() {
            @Override
            public void onResult(String name) {
                presenter.rename(name);
            }
        }, true);
    }

    @Override
    public void showDeleteConfirm(boolean moreThanOne) {
        // Picks the plural or singular delete message; cancelling does nothing.
        String msg = getString(moreThanOne ? R.string.Android_portfolio_message_delete_positions : R.string.Android_portfolio_message_delete_position);
        DialogHelper.showActivityDialog(this, getString(R.string.Android_portfolio_title_delete_confirm), msg, getString(R.string.Android_portfolio_btn_delete), getString(R.string.Operate_Button_Prs_1003), new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.deleteSelected();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void updateDeleteState(boolean enable) {
        deleteLayout.setEnabled(enable);
        // The delete icon and label share one theme color, at full alpha when enabled and 0.3
        // alpha when disabled.
        int deleteColor = ThemeUtils.resolveThemeColorAlphaRatio(this, com.talvidor.resource.R.attr.zx001, enable ? 1 : 0.3f);
        ((TextView) deleteLayout.findViewById(R.id.tv_icon_delete)).setTextColor(deleteColor);
        ((TextView) deleteLayout.findViewById(R.id.tv_label_delete)).setTextColor(deleteColor);
    }

    @Override
    public void showNoItemSelected() {
        ToastHelper.showToast(R.string.Android_portfolio_no_item_selected);
    }

    @Override
    public void setRightButtonEnabled(boolean enable) {
        // Toggles the action bar's R2 view.
        getCustomActionBar().getR2View().setEnabled(enable);
    }

    @Override
    public void showDeleteWithTransactionDialog(boolean moreThanOne, String warningMsg) {
        // The dialog has an empty title and inserts warningMsg into the transaction message;
        // confirming deletes exactly as the plain confirmation does.
        DialogHelper.showActivityDialog(this, "", getString(R.string.Android_portfolio_delete_position_has_transaction_message, warningMsg), getString(R.string.Buy_Sell_Order_1010), getString(R.string.Operate_Button_Prs_1003), new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.deleteSelected();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onAllItemsDeleted() {
        // The page closes once nothing is left to manage.
        finish();
    }

    @Override
    public void scrollToTop() {
        // Aligns the current first visible row flush with the top; it does not jump to position 0.
        layoutManager.scrollToPositionWithOffset(layoutManager.findFirstVisibleItemPosition(), 0);
    }

    @Override
    public void updateAllSelectIcon(boolean all) {
        // Shows the selected icon when everything is selected and the unselected icon otherwise.
        if (all) {
            allSelectIcon.setImageResource(com.talvidor.resource.R.drawable.icon_vector_xuanzhong);
        } else {
            allSelectIcon.setImageResource(com.talvidor.resource.R.drawable.icon_vector_weixuanzhong);
        }
    }

    @Override
    protected boolean isDarkStatusBarPage() {
        return true;
    }
}
