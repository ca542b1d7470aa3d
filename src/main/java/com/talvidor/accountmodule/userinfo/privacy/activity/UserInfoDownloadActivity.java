/*
 * Screen where the user types an email address and requests a download of their user data to it.
 * Typing runs updateButtonState, which shows the clear button whenever there is text and enables
 * the download button only for a valid email. Tapping download checks the address again, lazily
 * creates and registers an UserInfoDownloadModel, and starts its request. The model reports back
 * through onLoadFinish. A successful download shows a toast and closes the screen, and any other
 * outcome shows a toast or a dialog.
 */
package com.talvidor.accountmodule.userinfo.privacy.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.userinfo.privacy.model.UserInfoDownloadModel;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.core.utils.DrawableUtils;

public class UserInfoDownloadActivity extends BaseActivity implements View.OnClickListener, BaseModel.ModelListener {

    private EditText emailInput;
    private View clearButton;
    private TextView downloadButton;
    private TextView emailErrorView;
    private UserInfoDownloadModel model;

    /**
     * Only afterTextChanged matters. It refreshes the button and clear-icon state after every
     * edit, including the empty text set by clearText.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButtonState();
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_userinfo_download;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {
        // updateButtonState reads emailInput and clearButton, so this must run after initListeners
        // has looked them up.
        onNoHardware();
        updateButtonState();
    }

    private void onNoHardware() {
    }

    private void setPageTitle() {
        setTitle(R.string.Android_userinfo_download_title);
    }

    /**
     * Besides listeners, this looks up every view the rest of the screen uses. initObservers,
     * loadData and updateButtonState all dereference these fields, so it must run before them.
     */
    @Override
    protected void initListeners() {
        setPageTitle();

        emailInput = findViewById(R.id.et_email_number);
        FontUtils.applyFontSize(emailInput);

        downloadButton = findViewById(R.id.tv_download_btn);
        downloadButton.setBackground(DrawableUtils.getButtonBackground(this));
        downloadButton.setTextColor(DrawableUtils.getButtonTextColor(this));

        clearButton = findViewById(R.id.ll_auth_email_clear);
        clearButton.setOnClickListener(this);
        emailErrorView = findViewById(R.id.tv_email_addr_error_msg);

        updateButtonState();
    }

    @Override
    protected void initObservers() {
        // Relies on downloadButton and emailInput having been assigned in initListeners. Without
        // that, these calls throw a NullPointerException.
        downloadButton.setOnClickListener(this);
        emailInput.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_download_btn) {
            requestDownload();
        } else if (v.getId() == R.id.ll_auth_email_clear) {
            clearText(emailInput);
        }
    }

    private void requestDownload() {
        String email = emailInput.getText().toString();
        // Only a non-empty, malformed address shows the error. An empty string falls through to
        // the request, and the button-state rule is what keeps that path from being reached by a
        // tap on a disabled button.
        if (StringUtils.isNotEmpty(email) && !StringUtils.isEmail(email)) {
            emailErrorView.setVisibility(View.VISIBLE);
            return;
        }
        emailErrorView.setVisibility(View.INVISIBLE);
        // The model is created and registered once, on the first valid tap. Later taps reuse it
        // with the new email, so this activity is never registered twice as its listener.
        if (model == null) {
            model = new UserInfoDownloadModel();
            model.register(this);
        }
        model.setEmail(email);
        model.refresh();
    }

    private void clearText(EditText editText) {
        editText.setText("");
    }

    /**
     * Shows the clear icon for any non-empty text. The download button is enabled only when that
     * text passes StringUtils.isEmail, so the empty case always leaves it disabled.
     */
    private void updateButtonState() {
        int length = emailInput.length();
        boolean isValidEmail = false;
        if (length > 0) {
            isValidEmail = StringUtils.isEmail(emailInput.getText().toString());
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.INVISIBLE);
        }
        downloadButton.setEnabled(isValidEmail);
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int status, String errorMessage, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {

        // Status 1 means the request itself completed. The model's parsed response then decides
        // between success and a server-supplied message. Any other status is a transport-level
        // failure carrying errorMessage.
        if (status == 1) {
            if (model.isDownloadSuccess()) {
                onDownloadSuccess();
            } else {
                showMessage(false, model.getMessage());
            }
        } else {
            showMessage(true, errorMessage);
        }
    }

    private void onDownloadSuccess() {
        ToastHelper.showToast(R.string.Android_userinfo_download_success);
        finish();
    }

    /**
     * Transport errors (isError true) show as a short toast. Server-side refusal messages show in
     * an option dialog instead.
     */
    private void showMessage(boolean isError, String message) {
        if (isError) {
            ToastHelper.showToast(message);
        } else {
            DialogHelper.showOptionDialog(this, null, message, null, false);
        }
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    @Override
    protected String getPageName() {
        return "MenuSettingsPrivacyDownloaddata";
    }
}
