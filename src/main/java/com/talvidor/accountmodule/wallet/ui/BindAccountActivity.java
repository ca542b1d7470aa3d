/*
 * Collects a real name and a withdrawal account, checks that the account is a phone number or
 * email, and asks BindAccountPresenter to bind it. The real-name choices come from pre-draw info
 * passed as JSON in the intent. When that list is empty, the presenter loads them and hands them
 * back through onRealNamesLoaded. Both text watchers call updateWithdrawButton, so the button is
 * enabled only while a name is selected and the account field is not blank. After binding,
 * returnResult either hands the account back to the caller or forwards the updated pre-draw info
 * to the cash page.
 */
package com.talvidor.accountmodule.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.network.bean.response.PreDrawCashResult;
import com.talvidor.accountmodule.network.bean.response.WithdrawAccount;
import com.talvidor.accountmodule.wallet.adapter.SelectNameAdapter;
import com.talvidor.accountmodule.wallet.presenter.BindAccountPresenter;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.webview.url.RedirectUrl;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.List;

/**
 *  添加保存提现账号页面
 */
public class BindAccountActivity extends MvpActivity {
    private TextView accountNameView;
    private AppCompatImageView moreIcon;
    private EditText accountInput;
    private TextView withdrawButton;
    private AppCompatImageView deleteIcon;
    /**
     * Parsed from the intent; when the extra is missing it stays null, and returnResult then takes
     * the return-to-caller path.
     */
    PreDrawCashResult preDrawInfo;
    /**
     * Candidate real names from preDrawInfo; stays null when there is no pre-draw info.
     */
    List<String> realNameList;
    /**
     * Held so that picking a name can dismiss the dialog that offered it; it is set back to null
     * after dismissal.
     */
    private AlertDialog nameDialog = null;
    /**
     * Set only from a non-null list entry or a dialog pick; while it is null, the withdraw click
     * does nothing and the button stays disabled.
     */
    private String selectedRealName;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initData() {
        Gson gson = new Gson();
        // Gson returns null for a null JSON string, so a missing extra leaves preDrawInfo and
        // realNameList null instead of throwing.
        String preDrawInfoJson = getIntentExtra("predrawcashinfo");
        TypeToken<PreDrawCashResult> type = new TypeToken<PreDrawCashResult>() {
        };
        preDrawInfo = gson.fromJson(preDrawInfoJson, type.getType());
        if (preDrawInfo != null)
            realNameList = preDrawInfo.realNameList;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bind_wallet_account;
    }

    @Override
    protected void initListeners() {
        accountNameView = (TextView) findViewById(R.id.bind_account_tv);
        moreIcon = (AppCompatImageView) findViewById(R.id.bind_account_more_iv);
        accountInput = (EditText) findViewById(R.id.et_apliy_account);
        withdrawButton = (TextView) findViewById(R.id.bt_withdraw_cash);
        deleteIcon = (AppCompatImageView) findViewById(R.id.ivAccountDelete);
        withdrawButton.setBackground(DrawableUtils.getButtonBackground(this));
        withdrawButton.setTextColor(DrawableUtils.getButtonTextColor(this));
    }

    @Override
    protected void initObservers() {
        // Uses the realNameList filled in initData; a null or single-entry list hides the more
        // icon here, and onRealNamesLoaded may set it up again later.
        setupMoreButton(realNameList);

        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedRealName == null)
                    return;
                // Spaces are stripped before validation, so "138 0000 0000" is checked and sent as
                // "13800000000"; returnResult repeats the same stripping.
                String account = accountInput.getText().toString().replaceAll(" ", "").trim();
                // Either format passes; anything else shows an error toast, and no bind request is
                // sent.
                if (!(StringUtils.isPhoneNumber(account) || StringUtils.isEmail(account))) {
                    ToastHelper.showToast(getString(R.string.Android_withdraw_cash_account_error));
                    return;
                }
                // The loading dialog stays up until hideLoadingDialog hides it.
                LoadingDialogManager.showLoading(BindAccountActivity.this,"");
                ((BindAccountPresenter) presenter).bindAccount(selectedRealName, account, "");
            }
        });

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountInput.setText("");
            }
        });

        // Setting the name text, from the dialog or from the first loaded name, fires this
        // watcher, so the button state follows name changes as well as typing.
        accountNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateWithdrawButton();
            }
        });
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateWithdrawButton();
                // INVISIBLE rather than GONE keeps the clear icon's space reserved while it is
                // hidden.
                deleteIcon.setVisibility(CollectionUtils.isEmpty(s.toString()) ? View.INVISIBLE: View.VISIBLE);
            }
        });
        findViewById(R.id.tvAccountHelp).setOnClickListener(v -> JumpRouter.jump(BindAccountActivity.this, ActionCollection.getWebViewUrl(
                RedirectUrl.GET_ALIPAY_ACCOUNT_HELP.toUrl(),
                ""))
        );

    }

    /**
     * Builds a new dialog on each call and pre-marks the name currently shown, so the list opens
     * on the existing choice.
     */
    private void showNameDialog(final List<String> realNames) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        DialogHelper.bindKeyListener(builder);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_select_cash_name, null, false);
        RecyclerView rv = (RecyclerView) v.findViewById(R.id.recycleview);
        rv.setLayoutManager(new LinearLayoutManager(v.getContext()));
        final SelectNameAdapter adapter = new SelectNameAdapter(rv, realNames, R.layout.item_select_name);
        adapter.setSelectedName(accountNameView.getText().toString());
        adapter.setListener(new SelectNameAdapter.OnNameSelectListener() {
            @Override
            public void onNameSelected(String name) {
                // The dialog is dismissed even when the picked name is null, so a null pick only
                // closes the list and keeps the previous name.
                if (nameDialog != null && nameDialog.isShowing()) {
                    nameDialog.dismiss();
                    nameDialog = null;
                }
                if (name == null)
                    return;
                selectedRealName = name;
                accountNameView.setText(name);
            }
        });
        rv.setAdapter(adapter);

        builder.setView(v);
        adapter.notifyDataSetChanged();
        nameDialog = builder.create();
        nameDialog.show();
    }

    /**
     * Three checks: a selected name, an account that is not empty after spaces are removed ("   "
     * becomes "" and fails), and non-empty displayed name text.
     */
    private void updateWithdrawButton() {
        boolean nameOK = selectedRealName != null;
        boolean accountOK = !TextUtils.isEmpty(accountInput.getText().toString().replace(" ", ""));
        boolean nameOk1 = !TextUtils.isEmpty(accountNameView.getText().toString());
        withdrawButton.setEnabled(nameOK && accountOK && nameOk1);
    }

    /**
     * A list with zero or one name leaves nothing to choose, so the icon is hidden and no click
     * listener is attached; with two or more names, both the name text and the icon open the
     * picker over the same list.
     */
    private void setupMoreButton(final List<String> realNames) {
        if (CollectionUtils.isEmpty(realNames) || realNames.size() <= 1) {
            moreIcon.setVisibility(View.INVISIBLE);
        } else {
            moreIcon.setVisibility(View.VISIBLE);
            accountNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showNameDialog(realNames);
                }
            });
            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showNameDialog(realNames);
                }
            });
        }
    }

    protected BindAccountPresenter newPresenter() {
        return new BindAccountPresenter();
    }

    /**
     * Public so that code outside this activity can close the loading dialog shown on submit.
     */
    public void hideLoadingDialog() {
        LoadingDialogManager.hideLoading();
    }

    /**
     * Without pre-draw info, the account (spaces removed) and the real name go back to the caller
     * as the result. With it, the account and its id are stored in the pre-draw info and passed as
     * JSON to the cash page; that account also has spaces removed.
     */
    public void returnResult(String id) {
        if (preDrawInfo == null) {
            Intent data = new Intent();
            data.putExtra("account", accountInput.getText().toString().replaceAll(" ", "").trim());
            data.putExtra("realName", selectedRealName);
            this.setResult(Activity.RESULT_OK, data);
            this.finish();
        } else {
            WithdrawAccount withdrawAccount = new WithdrawAccount();
            withdrawAccount.id = id;
            // This branch takes the name from the displayed text, while the other branch sends
            // selectedRealName; onNameSelected and the first-load code set both together.
            withdrawAccount.realName = accountNameView.getText().toString();
            withdrawAccount.account = accountInput.getText().toString().replaceAll(" ", "").trim();
            // The pre-draw info is changed in place and then serialised whole, so the cash page
            // receives every original field plus the new account.
            preDrawInfo.drawAccount = withdrawAccount;
            JumpRouter.jump(this,
                    ActionCollection.getCashUrl(JsonUtils.toJson(preDrawInfo)));
            this.finish();
        }

    }

    @Override
    protected void loadData() {
        String title = getString(R.string.Android_bind_account);
        setTitle(title);
        showActionBar();

        // A name list from the intent takes priority; names are fetched only when that list is
        // empty or absent.
        if (!CollectionUtils.isEmpty(realNameList)) {
            // The first entry becomes the default selection; a null first entry leaves
            // selectedRealName null and the name text unchanged.
            selectedRealName = realNameList.get(0);
            if (selectedRealName != null)
                accountNameView.setText(selectedRealName);
        } else
            ((BindAccountPresenter) presenter).loadRealNames();
    }

    /**
     * Applies loadData's default selection to the fetched names and re-runs setupMoreButton,
     * because any earlier call from initObservers used the empty realNameList.
     */
    public void onRealNamesLoaded(List<String> realNames) {
        setupMoreButton(realNames);
        if (!CollectionUtils.isEmpty(realNames)) {
            selectedRealName = realNames.get(0);
            if (selectedRealName != null)
                accountNameView.setText(selectedRealName);
        }
    }
}
