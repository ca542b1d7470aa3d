/*
 * Lists the accounts related to the current user and lets the user switch to one, add another or
 * delete several. refreshAccountList rebuilds the adapter from LoginManager on first load, on each
 * login, registration or user-info change, and on each edit-mode toggle. A login interceptor set
 * in loadData resets account state before a third-party login and afterwards adds the new session
 * to the related list unless a switch started it. The action bar alternates between a normal mode
 * with a delete menu and a delete mode. onDestroy removes the interceptor and both listeners.
 */
package com.talvidor.accountmodule.login.ui.other.page;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.login.third.ThirdLoginListener;
import com.talvidor.accountmodule.login.ui.other.adapter.AccountSwitchAdapter;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.common.views.WrapContentLinearLayoutManager;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.PopupListWindow;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.framework.service.services.account.UserInfoListener;
import com.talvidor.core.ktx.dimen.SizeKtx;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists related accounts allowing users to switch or manage them.
 */
public class AccountSwitchActivity extends BaseActivity implements AccountSwitchAdapter.SwitchListener {

  private LinearLayout addAccountView;
  private RecyclerView recyclerView;
  private AccountSwitchAdapter accountAdapter;
  /**
   * Set by onSwitchAccount and cleared by the next interceptAfter, so a switch does not add the
   * session it switched to as a related account.
   */
  private boolean accountChanged = false;

  private final UserInfoListener refreshListener = () -> refreshAccountList();

  @Override
  protected int getDefaultBarColor() {
    return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx008);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_account_switch_layout;
  }

  @Override
  protected void initData() {
  }

  @Override
  protected void initListeners() {
      setUpNormalModeBar();

    // These views are assigned here and must exist before initObservers and refreshAccountList use
    // them.
    addAccountView = findViewById(R.id.ll_add_account);
    recyclerView = findViewById(R.id.recyclerView);
    WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this);
    recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
  }

    private void setUpDeleteModeBar() {
    setTitle(R.string.GRZX_Account_610_1004);
    // Right items are cleared first so the normal-mode delete menu does not remain beside the
    // delete icon.
    getCustomActionBar().clearRightItems().hideMoreMenu();
    getCustomActionBar()
            .setR1Item(
                    new ActionBar.TextResItem() {
                      @Override
                      public int getTextRes() {
                        return com.talvidor.core.R.string.icon_zixulaji;
                      }

                      @Override
                      public void performAction(View v) {
                          deleteSelectedAccounts();
                      }
                    });
    // The left item calls handleBackAction, which leaves delete mode instead of closing the page.
    getCustomActionBar()
            .setLeftItem(
                    new ActionBar.CallbackMenuItem(
                            -1,
                            () -> {
                                handleBackAction();
                            }));

  }

  private void handleBackAction() {
    if(accountAdapter.isDeleteMode()){
        setEditMode(false);
      }else {
        finish();
    }
  }

  private void deleteSelectedAccounts() {
    // The map is keyed by adapter position; with three accounts and {0: true, 2: false}, only the
    // first account is collected.
    HashMap<Integer, Boolean> removeAccount = accountAdapter.getSelectedMap();
    List<UserInfo> deleteAccount = new ArrayList<>();
    if(!CollectionUtils.isEmpty(removeAccount)){
      List<UserInfo> userInfos = accountAdapter.getData();
      for (int i = 0 ,len = userInfos.size();i < len ;i++){
        if (removeAccount.get(i) != null && Boolean.TRUE.equals(removeAccount.get(i))){
              deleteAccount.add(userInfos.get(i));
        }
      }
    }
    // When nothing is selected, no dialog is shown and nothing changes.
    if(CollectionUtils.isEmpty(deleteAccount)){
      return;
    }
    DialogHelper.showOptionDialog(AccountSwitchActivity.this, "",getString(R.string.GRZX_Account_610_1003),new DialogHelper.ConfirmListener() {
      @Override
      public void onConfirm() {
        // Removal runs only after the user confirms; cancelling keeps the selection and stays in
        // delete mode.
        for (UserInfo userInfo : deleteAccount) {
          LoginManager.getInstance().removeRelatedAccount(userInfo);
        }
        // Leaving edit mode also refreshes the list from LoginManager.
        setEditMode(false);
      }

      @Override
      public void onCancel() {

      }
    }, true);
  }

    private void setUpNormalModeBar() {
        setTitle(R.string.GRZX_Account_610_1001);
        getCustomActionBar().clearRightItems().hideMoreMenu();
        PopupListWindow.PopupClickItem mDelete = new PopupListWindow.PopupClickItem(null, getString(R.string.Android_btn_delete), this::onDeleteClicked);
        ArrayList<PopupListWindow.PopupClickItem> items = new ArrayList<>();
        items.add(mDelete);
        getCustomActionBar().setMenuItemsWithCallbacks(items, SizeKtx.pad(80));
    }

  private void onDeleteClicked(View view) {
    setEditMode(true);
  }
  private void setEditMode(boolean isEdit){
    accountAdapter.setDeleteMode(isEdit);
    // The list is refreshed before the add row is handled, because refreshAccountList can show
    // that row again. Hiding it afterwards keeps it gone in delete mode, while leaving delete mode
    // keeps the visibility the refresh chose.
    refreshAccountList();
    if (isEdit){
      setUpDeleteModeBar();
      addAccountView.setVisibility(View.GONE);
    }else {
        setUpNormalModeBar();
    }
  }
  @Override
  protected void initObservers() {
    addAccountView.setOnClickListener(new DebouncedClickListener() {
      @Override
      protected void onDebouncedClick(View v) {
        LoginManager.getInstance().refreshAccount();
      }
    });
    recyclerView.setOnLongClickListener(this::onRecyclerLongClick);

  }

  private boolean onRecyclerLongClick(View view) {
    setEditMode(true);
    // Returning false leaves the long press unconsumed.
    return false;
  }

  @Override
  protected void loadData() {
    refreshAccountList();
    // Installed after the first refresh, the interceptor wraps third-party logins handled by
    // LoginManager while this page lives, and it is cleared in onDestroy.
    LoginManager.getInstance().setThirdInterceptor(new ThirdLoginListener() {
      @Override
      public void interceptAfter(ThirdLoginListener.ThirdLoginCallback afterCallback) {
        // A switch sets accountChanged, so only logins that did not come from a switch store the
        // session as a related account.
        if (!accountChanged) {
          LoginManager.getInstance().addRelatedAccount(LoginManager.getInstance().getSession());
        }
        accountChanged = false;
        // onComplete must be called, or the login flow does not continue.
        afterCallback.onComplete();
      }
      @Override
      public void interceptBefore(ThirdLoginListener.ThirdLoginCallback afterCallback) {
        // Account state is reset before a third-party login starts, and then the flow continues.
        LoginManager.getInstance().resetAccountState();
        afterCallback.onComplete();
      }

    });
    LoginManager.getInstance().addLoginListener(loginStateListener);
    LoginManager.getInstance().addUserInfoListener(refreshListener);

  }

  private final LoginListener loginStateListener = new LoginListener() {
    @Override
    public void onLogin() {
      refreshAccountList();
    }

    @Override
    public void onRegister() {
      refreshAccountList();
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onCancel() {

    }
  };

  private void refreshAccountList() {
    // Accounts are looked up for the current username; a null result leaves the list and the add
    // row unchanged.
    ArrayList<UserInfo> relationAccount = LoginManager.getInstance().getRelatedAccounts(LoginManager.getInstance().getUsername());
    if (relationAccount == null){
      return;
    }
    // With three or more related accounts the add row is hidden, except on an emulator; with two
    // accounts, for example, it stays visible.
    if (relationAccount.size() >= 3 && !BaseApplication.instance.isEmulator()){
      addAccountView.setVisibility(View.GONE);
    } else {
        addAccountView.setVisibility(View.VISIBLE);
    }
    // The adapter is built once and afterwards given new data through setData2, then redrawn in
    // full.
    if (accountAdapter == null){
      accountAdapter =new AccountSwitchAdapter(this,relationAccount);
      recyclerView.setAdapter(accountAdapter);
      accountAdapter.setListener(this);
    } else {
        accountAdapter.setData2(relationAccount);
    }

    accountAdapter.notifyDataSetChanged();
  }

  @Override
  protected boolean isActionBarDividerVisible() {
    return true;
  }

  @Override
  protected String getPageName() {
      return "MenuSettingsSwitchAccount";
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clearing the interceptor and both listeners stops LoginManager from calling back into this
    // destroyed page.
    LoginManager.getInstance().setThirdInterceptor(null);
    LoginManager.getInstance().removeLoginListener(loginStateListener);
    LoginManager.getInstance().removeUserInfoListener(refreshListener);
  }

  @Override
  public void onBackPressed() {
    // Back leaves delete mode first; only a press in normal mode closes the page.
    if (accountAdapter.isDeleteMode()){
      setEditMode(false);
    }else {
      super.onBackPressed();
    }
  }

  @Override
  public void onSwitchAccount(UserInfo entity) {
    accountChanged = true;
    LoginManager.getInstance().switchAccount(entity);
  }

  @Override
  public void onItemLongClick() {
    setEditMode(true);
  }
}
