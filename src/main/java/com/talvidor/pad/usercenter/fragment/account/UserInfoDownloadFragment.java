/*
 * Lets the user enter an email address and request a download of their account data through
 * UserInfoDownloadModel. Every text change re-runs refreshButtonState, which enables the download
 * button only for an address StringUtils.isEmail accepts, and shows the clear control whenever the
 * field has text. A tap on the button checks the address again, creates and registers the model on
 * first use, sets the email and calls refresh. The model reports back through onLoadFinish, which
 * either toasts success and leaves the page or shows the failure message.
 */
package com.talvidor.pad.usercenter.fragment.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.userinfo.privacy.model.UserInfoDownloadModel;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.core.utils.DrawableUtils;

/**
 * 用户信息数据下载页
 */
public class UserInfoDownloadFragment extends PadBaseFragment implements View.OnClickListener, BaseModel.ModelListener {
    private EditText emailInput;
    private TextView downloadButton;
    private View clearEmailView;
    private TextView emailErrorMsg;

    /**
     * Created on the first submit that passes the email check and registered with this fragment as
     * its listener, so results arrive in onLoadFinish; later submits reuse the same instance.
     */
    private UserInfoDownloadModel downloadModel;

    @Override
    protected MvpPresenter createPresenter() {
        // No presenter; the model is driven directly from this fragment.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo_download;
    }

    @Override
    protected void initView() {
        initTitle();
        emailInput = (EditText) findView(R.id.et_email_number);
        FontUtils.applyFontSize(emailInput);
        downloadButton = (TextView) findView(R.id.tv_download_btn);
        downloadButton.setBackground(DrawableUtils.getButtonBackground(getContext()));
        downloadButton.setTextColor(DrawableUtils.getButtonTextColor(getContext()));
        clearEmailView = findView(R.id.ll_auth_email_clear);
        clearEmailView.setOnClickListener(this);
        emailErrorMsg = (TextView) findView(R.id.tv_email_addr_error_msg);
        // Sets the button and clear control for the field's current text as soon as the views
        // exist, before any typing fires the watcher.
        refreshButtonState();
    }

    @Override
    protected void initData() {
        prepareData();
        refreshButtonState();
    }

    @Override
    protected void addListener() {
        downloadButton.setOnClickListener(this);
        emailInput.addTextChangedListener(emailTextWatcher);
    }

    protected int getPageType() {
        return 0;
    }

    protected int getTopBarVisibility() {
        // Returns 8, the value of View.GONE, as this page's top bar visibility.
        return 8;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_download_btn) {
            submitEmail();
        } else if (view.getId() == R.id.ll_auth_email_clear) {
            clearText(emailInput);
        }
    }

    private void submitEmail() {
        final String email = emailInput.getText().toString();
        // Only a non-empty, malformed address shows the error text and stops before any request is
        // made.
        if (StringUtils.isNotEmpty(email) && !StringUtils.isEmail(email)) {
            emailErrorMsg.setVisibility(View.VISIBLE);
            return ;
        }
        // INVISIBLE keeps the error line's space in the layout, so the form does not shift when
        // the message toggles.
        emailErrorMsg.setVisibility(View.INVISIBLE);
        if (downloadModel == null) {
            downloadModel = new UserInfoDownloadModel();
            downloadModel.register(this);
        }
        // The email is set before refresh so the request carries the field's current text.
        downloadModel.setEmail(email);
        downloadModel.refresh();
    }

    private void clearText(EditText editText) {
        // Setting empty text fires emailTextWatcher, which then disables the button and hides the
        // clear control.
        editText.setText("");
    }

    private TextWatcher emailTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the finished text matters, so the other two callbacks stay empty.
            refreshButtonState();
        }
    };

    private void refreshButtonState() {
        boolean enble = false;
        int count = emailInput.length();
        if (count > 0) {
            enble = StringUtils.isEmail(emailInput.getText().toString());
            clearEmailView.setVisibility(View.VISIBLE);
        } else {
            clearEmailView.setVisibility(View.INVISIBLE);
        }
        downloadButton.setEnabled(enble);
    }

    private void prepareData() {
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int status, String desc, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Status 1 means the request came back, but the model's own isDownloadSuccess still decides the
        // outcome. A failed result shows the model's message in a dialog, and any other status
        // shows desc as a toast.
        if (status == 1) {
            if (downloadModel.isDownloadSuccess()) {
                onDownloadSuccess();
            } else {
                showResultMessage(false, downloadModel.getMessage());
            }
        } else {
            showResultMessage(true, desc);
        }
    }

    private void onDownloadSuccess() {
        // A successful download toasts the fixed success string and closes the page through
        // goBack.
        ToastHelper.showToast(R.string.Android_userinfo_download_success);
        goBack();
    }

    private void showResultMessage(boolean isSystemPts, String message) {
        if (isSystemPts) {
            ToastHelper.showToast(message);
        } else {
            DialogHelper.showOptionDialog(getActivity(), null, message, (DialogHelper.ConfirmListener) null, false);
        }
    }

    private void initTitle() {
        setTitle(R.string.Android_userinfo_download_title);
    }

    @Override
    protected void onReload() {
    }

    @Override
    protected String getPageName() {
        return "MenuSettingsPrivacyDownloaddata";
    }
}
