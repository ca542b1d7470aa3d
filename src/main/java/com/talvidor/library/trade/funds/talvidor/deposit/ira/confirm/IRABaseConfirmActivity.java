package com.talvidor.library.trade.funds.talvidor.deposit.ira.confirm;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.broker.common.sign.SignatureActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.views.desc.DescItemLayout;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.util.List;

/**
 * Base confirm screen of an IRA deposit: a tip, the key/value rows of getItems, an optional
 * signature and agreement, and the submit button. When a signature is needed the first tap on
 * submit opens the signature pad; its result is kept in signImageKey for the subclass's submit.
 */
public abstract class IRABaseConfirmActivity extends TradeBaseActivity implements ActivityResultListener {

    private static final int REQUEST_CODE_SIGN = 292;

    protected AccountInfo account;

    /**
     * The signature the user drew, set once the signature pad returns.
     */
    protected String signImageKey;

    private TextView tipView;
    private LinearLayout itemsLayout;
    private TextView signView;
    private CheckBox agreementBox;
    private TextView submitButton;

    public abstract String getTipText();

    public abstract boolean isNeedSign();

    /**
     * Empty when no agreement has to be accepted.
     */
    public abstract String getAgreementText();

    public abstract String getSubmitText();

    /**
     * Null when there is nothing to confirm; the submit button is then disabled.
     */
    public abstract List<ConfirmItem> getItems();

    public abstract void submit();

    /**
     * Background of the whole content.
     */
    protected void applyBackground(ViewGroup container) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ira_confirm;
    }

    @Override
    protected void initListeners() {
        tipView = findViewById(R.id.tv_tip);
        itemsLayout = findViewById(R.id.items_layout);
        signView = findViewById(R.id.tv_sign);
        agreementBox = findViewById(R.id.cb_agreement);
        submitButton = findViewById(R.id.submit);
        applyBackground(findViewById(R.id.content_layout));
        signView.setOnClickListener(v -> openSignature());
        agreementBox.setOnCheckedChangeListener((buttonView, isChecked) -> updateSubmitState());
        submitButton.setOnClickListener(v -> {
            if (isNeedSign() && TextUtils.isEmpty(signImageKey)) {
                openSignature();
            } else {
                submit();
            }
        });
    }

    @Override
    protected void initObservers() {
        addActivityResultListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        tipView.setText(getTipText());
        itemsLayout.removeAllViews();
        List<ConfirmItem> items = getItems();
        if (items != null) {
            for (ConfirmItem item : items) {
                DescItemLayout row = new DescItemLayout(this);
                row.setKeyName(item.key);
                row.setValue(item.value);
                itemsLayout.addView(row, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
        signView.setVisibility(isNeedSign() ? View.VISIBLE : View.GONE);
        String agreement = getAgreementText();
        agreementBox.setText(agreement);
        agreementBox.setVisibility(TextUtils.isEmpty(agreement) ? View.GONE : View.VISIBLE);
        submitButton.setText(getSubmitText());
        updateSubmitState();
    }

    /**
     * Submit needs rows to confirm and, when an agreement is shown, its box ticked.
     */
    private void updateSubmitState() {
        boolean agreed = TextUtils.isEmpty(getAgreementText()) || agreementBox.isChecked();
        submitButton.setEnabled(getItems() != null && agreed);
    }

    private void openSignature() {
        startActivityForResult(new Intent(this, SignatureActivity.class), REQUEST_CODE_SIGN);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SIGN && resultCode == Activity.RESULT_OK && data != null) {
            signImageKey = data.getStringExtra("intent_key_sign_result");
            signView.setSelected(true);
        }
    }

    @Override
    protected void onDestroy() {
        removeActivityResultListener(this);
        super.onDestroy();
    }
}
