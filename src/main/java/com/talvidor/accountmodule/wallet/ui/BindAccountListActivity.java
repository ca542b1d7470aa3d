/*
 * Lists the user's saved withdrawal accounts and lets the user pick one, add one or delete one.
 * The view callbacks showLoading, showAccounts, showError and hideLoading switch between the
 * loading layout and the list content. A tap returns the account to the caller. While the action
 * mode is open, a tap changes the selection instead, and the delete item runs confirmDelete, with
 * the row removed in onDeleteSuccess. The needJump intent flag decides whether an empty list, or a
 * newly bound account, sends the user through the bind page and back to the caller, or only
 * reloads the list.
 */
package com.talvidor.accountmodule.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.accountmodule.R;
import com.talvidor.core.common.views.WrapContentLinearLayoutManager;
import com.talvidor.accountmodule.network.bean.response.WithdrawAccount;
import com.talvidor.accountmodule.wallet.adapter.AccountAdapter;
import com.talvidor.accountmodule.wallet.presenter.BindAccountListPresenter;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.common.actionbar.CustomActionBarHelper;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  绑定账户列表页面
 */
public class BindAccountListActivity extends MvpActivity implements AccountAdapter.OnAccountSelectListener,
        BindAccountListPresenter.BindAccountListView, ActivityResultListener {
    public RecyclerView recyclerView;
    public LoadingLayout accountListLoadingLayout;
    public LinearLayout accountListContentLayout;
    /**
     * Non-null exactly while the contextual action mode is shown; isActionModeOpen,
     * toggleActionMode, invalidateActionMode and finishActionMode all depend on it.
     */
    private ActionMode actionMode;
    AccountAdapter adapter;
    /**
     * Id of the account to mark as current when the list arrives; read from the intent and may be
     * null or empty.
     */
    private String accountId;
    /**
     * The activity's own copy of the accounts; showAccounts refills it and hands it to the
     * adapter.
     */
    public List<WithdrawAccount> accounts = new ArrayList<>();
    /**
     * True when this list is a step in a withdrawal flow: an empty list then goes straight to the
     * bind page, and a newly bound account is passed back to the caller.
     */
    private boolean needJump;

    @Override
    protected MvpPresenter createPresenter() {
        return newBindAccountListPresenter();
    }

    protected BindAccountListPresenter newBindAccountListPresenter() {
        return new BindAccountListPresenter(this);
    }

    @Override
    protected void initData() {
        accountId = getIntentExtra("accountId");
        String jump = getIntentExtra("needJump");
        try {
            // Boolean.valueOf does not throw on text: null, or anything other than "true" ignoring
            // case, gives false.
            needJump = Boolean.valueOf(jump);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bind_account_list;
    }

    @Override
    protected void initListeners() {
        recyclerView = (RecyclerView) findViewById(R.id.account_list_recycler_view);
        accountListLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        accountListContentLayout = (LinearLayout) findViewById(R.id.list_content_layout);
        // The adapter is created here over the accounts list; showAccounts skips the adapter
        // update if this has not run yet.
        setUpAccountList();
    }

    private void setUpAccountList() {
        setupToolbar();
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new AccountAdapter(this, accounts);
        adapter.setListener(this);
        // 关闭条目变更动画
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
    }


    private void setupToolbar() {
        // The default action bar is hidden and the layout's toolbar installed in its place, so the
        // options menu and the home button appear on that toolbar.
        hideActionBar();
        Toolbar toolBar = findViewById(com.talvidor.core.R.id.tool_bar_top);
        TextView centerTextView = findViewById(com.talvidor.core.R.id.toolbar_title);
        centerTextView.setVisibility(View.VISIBLE);
        centerTextView.setText(this.getString(R.string.Android_bind_account_list));
        setSupportActionBar(toolBar);
        new CustomActionBarHelper(this, getSupportActionBar()).enableHomeUp();
    }

    @Override
    protected void initObservers() {
        super.initObservers();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // onResult is reached through this registration, which covers the results from the bind
        // page opened with request code 1008.
        addActivityResultListener((ActivityResultListener) this);
    }

    @Override
    public void showAccounts(List<WithdrawAccount> accounts) {
        // With needJump, an empty list sends the user straight to the bind page for a result;
        // otherwise the empty state is shown.
        if (CollectionUtils.isEmpty(accounts)) {
            if (needJump)
                JumpRouter.jumpForResult(this, ActionCollection.getBindAccountUrl(""), 1008);
            else
                onUnload();
        } else {
            // The accounts are copied into the activity's own list instead of keeping the given
            // reference, and the adapter then receives this list.
            this.accounts.clear();
            this.accounts.addAll(accounts);
            if (adapter != null) {
                // Only the first account whose id equals accountId is flagged; for example, with
                // ids a, b, c and accountId "b", the second item is marked and the loop stops.
                if (!CollectionUtils.isEmpty(this.accounts) && !CollectionUtils.isEmpty(accountId)) {
                    for (int i = 0; i < this.accounts.size(); i++) {
                        if (this.accounts.get(i).id.equals(accountId)) {
                            this.accounts.get(i).isCurrentSelected = true;
                            break;
                        }
                    }
                }
                adapter.setItems(this.accounts);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showLoading() {
        accountListContentLayout.setVisibility(View.GONE);
        accountListLoadingLayout.setVisibility(View.VISIBLE);
        accountListLoadingLayout.showLoading();
    }

    @Override
    public void onUnload() {
        accountListContentLayout.setVisibility(View.GONE);
        accountListLoadingLayout.setVisibility(View.VISIBLE);
        accountListLoadingLayout.showEmpty();
    }

    @Override
    public void showError() {
        accountListContentLayout.setVisibility(View.GONE);
        accountListLoadingLayout.setVisibility(View.VISIBLE);
        accountListLoadingLayout.showError();
        // Retry goes through onRetry to the presenter's initialize, so the whole list load starts
        // again.
        accountListLoadingLayout.setRetryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onRetry();
            }
        });
    }

    @Override
    public void hideLoading() {
        accountListContentLayout.setVisibility(View.VISIBLE);
        accountListLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        ((BindAccountListPresenter) presenter).initialize();
    }

    @Override
    public void onDeleteSuccess() {
        // Removes the adapter's selected item from the adapter's own list and shows the empty
        // state once the last item is gone. The action mode is ended afterwards even when nothing
        // was removed.
        if (adapter != null) {
            if (!CollectionUtils.isEmpty(adapter.getItems())) {
                adapter.getItems().remove(adapter.getSelectedItem());
                adapter.notifyDataSetChanged();
                if (CollectionUtils.isEmpty(adapter.getItems()))
                    onUnload();
            }
        }
        finishActionMode();
    }

    /**
     * When the mode is already open, this only invalidates it, which re-runs onPrepareActionMode;
     * it does not close the mode. Closing goes through finishActionMode.
     */
    public void toggleActionMode() {
        if (isActionModeOpen()) {
            invalidateActionMode();
        } else {
            startSupportActionMode(new ActionModeCallback());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1002 is the id that onOptionsItemSelected matches to open the bind page.
        MenuItem item = menu.add(Menu.NONE, 1002, Menu.NONE, R.string.Android_menu_insert).setIcon(com.talvidor.resource.R.drawable.ic_vector_nav_add);
        MenuItemCompat.setShowAsAction(item, 2);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1002:
                // Request code 1008 links the bind page's result to onResult.
                JumpRouter.jumpForResult(this, ActionCollection.getBindAccountUrl(""), 1008);
                return true;
            case android.R.id.home:
                // An empty list outside the needJump flow goes to the home page with
                // FLAG_ACTIVITY_CLEAR_TOP before finishing; every other case just finishes.
                if (CollectionUtils.isEmpty(adapter.getItems()) && !needJump) {
                    JumpRouter.jumpWithFlags(this, ActionCollection.getHomeUrl(), Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.finish();
                } else
                    this.finish();

                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    public boolean isActionModeOpen() {
        return actionMode != null;
    }

    private class ActionModeCallback implements ActionMode.Callback {

        private ActionModeCallback() {
        }

        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Storing the mode makes isActionModeOpen return true for as long as the mode is shown.
            actionMode = mode;
            // The adapter hides its selection while the mode lasts; onDestroyActionMode and a
            // confirmed delete turn this off again.
            adapter.setHideSelection(true);
            adapter.notifyDataSetChanged();
            this.inflateEditMenu(menu);
            return true;
        }

        private void inflateEditMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.alertlist_edit_option, menu);
        }

        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            mode.setTitle(getString(R.string.Android_bind_account_list));
            return true;
        }

        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.delete_menu) {
                // Asks for confirmation before deleting the adapter's currently selected item.
                confirmDelete(adapter.getSelectedItem().id);
            }

            return true;
        }

        public void onDestroyActionMode(ActionMode mode) {
            TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.actionBarItemBackground});
            typedArray.recycle();
            // actionMode is cleared before resetSelection, so its isActionModeOpen check is false and
            // finishActionMode is not called again from inside the mode's own teardown.
            actionMode = null;
            adapter.setHideSelection(false);
            this.resetSelection();
        }

        private void resetSelection() {
            adapter.clearSelection();
            if (isActionModeOpen()) {
                finishActionMode();
            }

        }
    }

    private void invalidateActionMode() {
        if (isActionModeOpen()) {
            actionMode.invalidate();
        }

    }

    public void finishActionMode() {
        if (isActionModeOpen()) {
            actionMode.finish();
        }

    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results, such as leaving the bind page with back, are ignored, and the list stays
        // as it is.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 1008: {
                if (needJump) {
                    String account = data.getStringExtra("account");
                    String realName = data.getStringExtra("realName");
                    // BindAccountActivity returns account and realName only when it had no
                    // pre-draw info. When both are present, the pick is forwarded to this
                    // activity's caller; otherwise the list is reloaded.
                    if (CollectionUtils.isEmpty(account) || CollectionUtils.isEmpty(realName)) {
                        ((BindAccountListPresenter) presenter).reloadAccounts();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("account", account);
                        intent.putExtra("realName", realName);
                        setResult(Activity.RESULT_OK, intent);
                        this.finish();
                    }
                } else
                    ((BindAccountListPresenter) presenter).reloadAccounts();
            }
            break;
        }

    }

    /**
     * The delete request is sent only from onConfirm; cancelling leaves the action mode and the
     * selection as they were, and the row is removed only in onDeleteSuccess.
     */
    public void confirmDelete(final String accountId) {
        DialogHelper.showActivityDialog(this,
                getString(R.string.Account_Set_Security_1010),
                getString(R.string.Android_dialog_message_delete_account),
                getString(R.string.Operate_Button_Prs_1009),
                getString(R.string.Operate_Button_Prs_1003), new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ((BindAccountListPresenter) presenter).deleteAccount(accountId);
                        adapter.setHideSelection(false);
                    }

                    @Override
                    public void onCancel() {
                    }

                });
    }

    @Override
    public void onAccountClick(WithdrawAccount account) {
        // In action mode a tap moves the selection instead of choosing an account; the toggle then
        // refreshes the open mode rather than closing it.
        if (isActionModeOpen()) {
            adapter.setSelectedItem(account);
            adapter.notifyDataSetChanged();
            toggleActionMode();
        } else {
            // Outside action mode, the tapped account's id, account and realName go back to the
            // caller; CashActivity reads these three extras for request code 1003.
            Intent intent = new Intent();
            intent.putExtra("id", account.id);
            intent.putExtra("account", account.account);
            intent.putExtra("realName", account.realName);
            setResult(Activity.RESULT_OK, intent);
            this.finish();
        }
    }

    @Override
    public void onAccountLongClick(View view, WithdrawAccount account) {
        // Trace: with the mode closed, the first toggle starts it, the item is selected, and the
        // second toggle finds the mode open and only invalidates it. With the mode already open,
        // both toggles only invalidate it.
        toggleActionMode();
        adapter.setSelectedItem(account);
        view.invalidate();
        toggleActionMode();
    }
}
