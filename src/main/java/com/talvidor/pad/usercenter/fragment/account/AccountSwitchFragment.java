/*
 * Lists the accounts related to the logged-in username and lets the user switch to one, add one,
 * or delete several. refreshAccountList reloads the list from LoginManager into one adapter,
 * created on first use. The login, register and user-info callbacks all lead back to
 * refreshAccountList. setEditMode keeps the adapter's delete mode, the action bar and the add
 * button in step. The switchingAccount flag lets the third-party interceptor set in initData tell
 * a switch started here from an add-account login.
 */
package com.talvidor.pad.usercenter.fragment.account;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.login.third.ThirdLoginListener;
import com.talvidor.accountmodule.login.ui.other.adapter.AccountSwitchAdapter;
import com.talvidor.core.common.views.WrapContentLinearLayoutManager;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.PopupListWindow;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.framework.service.services.account.UserInfoListener;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountSwitchFragment extends PadBaseFragment implements AccountSwitchAdapter.SwitchListener {

    private LinearLayout addAccountButton;
    private RecyclerView accountListView;
    /**
     * Set in onSwitchAccount and cleared in interceptAfter; while it is true, the next third-party
     * login does not add the session as a related account.
     */
    private boolean switchingAccount = false;

    private AccountSwitchAdapter accountAdapter;

    private final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin() {
            refreshAccountList();

        }

        @Override
        public void onLogout() {

        }

        @Override
        public void onRegister() {
            refreshAccountList();
        }

        @Override
        public void onCancel() {

        }
    };

    private final UserInfoListener userInfoListener = () -> refreshAccountList();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_switch_layout;
    }


    @Override
    protected void initViews() {
        setupActionBar();

        addAccountButton = (LinearLayout) findViewById(R.id.ll_add_account);
        accountListView = (RecyclerView) findViewById(com.talvidor.commonmodule.R.id.recyclerView);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        accountListView.setLayoutManager(linearLayoutManager);
    }

    protected int getBackgroundColor() {
        return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx008);
    }

    /**
     * Action Bar
     */
    private void setupActionBar() {
        showNormalActionBar();
    }

    private void showEditActionBar() {
        setTitle(R.string.GRZX_Account_610_1004);
        getActionBar().clearRightItems().hideMoreMenu();
        // Tapping the R1 item asks to delete the accounts selected in the adapter.
        getActionBar().setR1Item(new ActionBar.TextResItem() {

            @Override
            public int getTextRes() {
                return com.talvidor.core.R.string.icon_zixulaji;
            }

            @Override
            public void performAction(View view) {
                confirmDeleteSelected();
            }
        });

        // The left item leaves delete mode if it is on, otherwise the page, the same rule as
        // onBackPressed.
        getActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, ()-> onEditActionClick()));
    }

    private void onEditActionClick() {
        if (accountAdapter.isDeleteMode()) {
            setEditMode(false);
        } else {
            goBack();
        }
    }

    private void confirmDeleteSelected() {
        // The selection map is keyed by list position, and each position 0..size-1 whose value is
        // TRUE adds that account; keys at or past size are ignored. For example, {0:true, 2:false}
        // with three accounts selects only the first.
        HashMap<Integer, Boolean> selectedMap = accountAdapter.getSelectedMap();
        final List<UserInfo> selected = new ArrayList<>();
        if (!CollectionUtils.isEmpty(selectedMap)) {
            List<UserInfo> dataList = accountAdapter.getData();
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                if (selectedMap.get(i) != null && Boolean.TRUE.equals(selectedMap.get(i))) {
                    selected.add(dataList.get(i));
                }
            }
        }
        // With nothing selected no dialog is shown and the mode stays as it is.
        if (CollectionUtils.isEmpty(selected)) {
            return;
        }
        DialogHelper.showOptionDialog(getActivity(), "", getString(R.string.GRZX_Account_610_1003), new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                for (UserInfo userInfo : selected) {
                    LoginManager.getInstance().removeRelatedAccount(userInfo);
                }
                // setEditMode also rereads the list, so the view is refreshed after the removals.
                setEditMode(false);
            }

            @Override
            public void onCancel() {

            }
        }, true);
    }

    /**
     * The normal bar has a more-menu with a single delete entry, which enters delete mode.
     */
    private void showNormalActionBar() {
        setTitle(R.string.GRZX_Account_610_1001);
        getActionBar().clearRightItems().hideMoreMenu();
        PopupListWindow.PopupClickItem deleteItem = new PopupListWindow.PopupClickItem(null, getString(R.string.Android_btn_delete),
                view -> onDeleteClick(view));
        ArrayList<PopupListWindow.PopupClickItem> items = new ArrayList<>();
        items.add(deleteItem);
        getActionBar().setMenuItemsWithCallbacksDefault(items);
    }

    private void onDeleteClick(View view) {
        setEditMode(true);
    }

    private void setEditMode(boolean isDeleteMode) {
        // The adapter mode is set before the refresh so the rows redraw in the new mode. Entering
        // delete mode hides the add button after the refresh. On leaving, the refresh has already
        // set its visibility from the account count.
        accountAdapter.setDeleteMode(isDeleteMode);
        refreshAccountList();
        if (isDeleteMode) {
            showEditActionBar();
            addAccountButton.setVisibility(View.GONE);
        } else {
            showNormalActionBar();
        }
    }

    @Override
    protected void addListener() {
        addAccountButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // Adding an account goes through LoginManager.refreshAccount; the button is
                // wrapped in the project's DebouncedClickListener.
                LoginManager.getInstance().refreshAccount();
            }
        });
        // A long press on the RecyclerView itself enters delete mode; returning false reports the
        // long press as not consumed.
        accountListView.setOnLongClickListener(((view)-> onItemLongClick(view)));
    }

    private boolean onItemLongClick(View view) {
        setEditMode(true);
        return false;
    }

    @Override
    protected void initParameters() {

    }

    @Override
    protected void initData() {
        refreshAccountList();
        // Before a third-party login the account state is reset. After it the current session is
        // added back as a related account, unless the login follows a switch started here. The flag
        // is cleared and payload.onComplete() runs on both paths.
        LoginManager.getInstance().setThirdInterceptor(new ThirdLoginListener() {
            @Override
            public void interceptBefore(ThirdLoginCallback payload) {
                LoginManager.getInstance().resetAccountState();
                payload.onComplete();
            }

            @Override
            public void interceptAfter(ThirdLoginCallback payload) {
                if (!switchingAccount) {
                    LoginManager.getInstance().addRelatedAccount(LoginManager.getInstance().getSession());
                }
                switchingAccount = false;
                payload.onComplete();

            }
        });
        LoginManager.getInstance().addLoginListener(loginListener);
        LoginManager.getInstance().addUserInfoListener(userInfoListener);
    }

    private void refreshAccountList() {
        // With three or more accounts the add button is hidden, except on an emulator; for
        // example, 2 accounts show it and 3 hide it. The adapter is created once, later calls hand
        // it the new list through setData2, and either way notifyDataSetChanged redraws.
        ArrayList<UserInfo> accountList = LoginManager.getInstance().getRelatedAccounts(LoginManager.getInstance().getUsername());
        if (accountList.size() >= 3 && !BaseApplication.instance.isEmulator()) {
            addAccountButton.setVisibility(View.GONE);
        } else {
            addAccountButton.setVisibility(View.VISIBLE);
        }

        if (accountAdapter == null) {
            accountAdapter = new AccountSwitchAdapter(getContext(), accountList);
            accountListView.setAdapter(accountAdapter);
            accountAdapter.setListener(this);
        } else {
            accountAdapter.setData2(accountList);
        }
        accountAdapter.notifyDataSetChanged();
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null clears the third-party login interceptor set in initData.
        LoginManager.getInstance().setThirdInterceptor(null);
        // Both listeners added in initData are removed here.
        LoginManager.getInstance().removeLoginListener(loginListener);
        LoginManager.getInstance().removeUserInfoListener(userInfoListener);
    }

    @Override
    protected void onBackPressed() {
        // In delete mode, back only leaves delete mode; otherwise it leaves the page.
        if (accountAdapter.isDeleteMode()) {
            setEditMode(false);
            return;
        }
        super.onBackPressed();
    }

    /**
     * 切换新账户
     */
    @Override
    public void onSwitchAccount(UserInfo switchAccount) {
        // Set before switchAccount so that, if the switch runs a third-party login, interceptAfter
        // skips adding the session as a related account.
        switchingAccount = true;
        LoginManager.getInstance().switchAccount(switchAccount);
    }



    @Override
    public void onItemLongClick() {
        setEditMode(true);
    }


    protected int getTitleBarType() {
        return 8;
    }

    public boolean supportsSwipeBack() {
        return true;
    }

    @Override
    protected String getPageName() {
        return "MenuSettingsSwitchAccount";
    }
}
