/*
 * Collects the details of an IRA wire deposit and hands them to the confirmation screen. It reads
 * the account from the launching intent and defaults the submit date to today. It loads
 * contribution types through the shared IraDepositManager, and the agreement checkbox is shown
 * only if the manager reports it is needed. Popups for date, type and year write into the form.
 * Each change reruns checkInput, which decides whether submit is clickable. Submit packs the form
 * into an IraContributionRequest and starts the confirm screen with request code 291. A RESULT_OK
 * reply for that code closes this screen too.
 */
package com.talvidor.library.trade.funds.talvidor.deposit.ira.wire;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.talvidor.commonmodule.overlay.DropMenuPopup;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.JumpUrlUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.funds.talvidor.AmountTextWatcher;
import com.talvidor.library.trade.funds.talvidor.deposit.ira.confirm.IraContributionRequest;
import com.talvidor.library.trade.funds.talvidor.deposit.ira.manager.IraDepositManager;
import com.talvidor.library.trade.util.TradeReportManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.IraTaxInfo.IraContributionItem;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class IRAWireDepositActivity extends TradeBaseActivity implements
        View.OnClickListener,
        ActivityResultListener,
        AmountTextWatcher.InputCheckListener {

    private AccountInfo account;

    private TextView submitDateText;

    private TextView depositTypeText;

    private View depositYearLayout;

    private TextView depositYearText;

    private View checkBoxLayout;

    private AppCompatCheckBox checkBox;

    public EditText amountEdit;

    private SubmitButton submitButton;

    /**
     * Set once in loadData to the current time. It is the base for both the seven date options and
     * the offset applied when one is picked; setSelectedDate does not change it.
     */
    private long selectedDate;

    /**
     * Date in yyyy-MM-dd form, sent in the request, while submitDateText holds the display form of
     * the same day.
     */
    private String contributionDate;

    private DropMenuPopup datePopup;

    private DropMenuPopup typePopup;

    /**
     * Null until the user picks a type from typePopup. It drives checkInput, isSignNeeded, the
     * year row's visibility and the submit payload.
     */
    private IraContributionItem selectedType;

    private DropMenuPopup yearPopup;

    public static void start(Context context, AccountInfo account) {
        Intent intent = new Intent(context, IRAWireDepositActivity.class);
        intent.putExtra("intent_key_account", account);
        context.startActivity(intent);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.IRA_Deposit_1061);
        getCustomActionBar().setR2Item(new ActionBar.ActionItem() {

            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.talvidor_trade_action_bar_customer_server;
            }

            @Override
            public void performAction(View view) {
                // The customer-service icon records a page action before opening the URL that
                // JumpUrlUtils builds from an empty path.
                TradeReportManager.reportPageAction("deposit_page", "trade_out_in_funds_deposit_customer");
                JumpRouter.jump(IRAWireDepositActivity.this, JumpUrlUtils.buildUrl(""));
            }
        });
    }

    @Override
    protected void initData() {
        account = (AccountInfo) getIntent().getSerializableExtra("intent_key_account");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ira_wire_deposit;
    }

    @Override
    protected void initListeners() {
        amountEdit = findViewById(R.id.et_amount);
        submitDateText = findViewById(R.id.tv_submit_date);
        depositTypeText = findViewById(R.id.tv_deposit_type);
        depositYearLayout = findViewById(R.id.deposit_year_layout);
        depositYearText = findViewById(R.id.tv_deposit_year);
        checkBoxLayout = findViewById(R.id.rl_check_box);
        checkBox = findViewById(R.id.checkbox);
        submitButton = findViewById(R.id.submit);
        submitButton.applyEmptyStyle();
    }

    @Override
    protected void initObservers() {
        // The pattern allows up to ten integer digits and an optional dot with at most two
        // decimals. For example, "1234.56" and "12." match, but "1.234" does not.
        amountEdit.addTextChangedListener(new AmountTextWatcher("^[0-9]{0,10}((\\.)[0-9]{0,2})?$", this));
        submitButton.setOnClickListener(this);
        // Ticking or unticking the agreement box can change whether submit is allowed, so the gate
        // is re-evaluated.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkInput();
            }
        });
        findViewById(R.id.rl_submit_date).setOnClickListener(this);
        findViewById(R.id.rl_deposit_type).setOnClickListener(this);
        findViewById(R.id.rl_deposit_year).setOnClickListener(this);
        // Registers for activity results so onResult sees the confirm screen's reply; onDestroy
        // removes it again.
        addActivityResultListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The date is set before the asynchronous type load, so contributionDate is filled even if
        // that load fails. The final checkInput leaves submit unclickable because no type is
        // chosen yet.
        selectedDate = System.currentTimeMillis();
        setSelectedDate(selectedDate);
        loadContributionTypes();
        checkInput();
    }

    private void loadContributionTypes() {
        showLoading();
        // On success, only the agreement row's visibility is decided here; the type list is read
        // later by showTypePicker. On failure the error state is shown, and onRetry repeats this
        // load.
        IraDepositManager.getInstance().load(new IraDepositManager.Callback() {
            @Override
            public void onSuccess() {
                hideLoading();
                boolean needSign = IraDepositManager.getInstance().isAgreementNeeded();
                checkBoxLayout.setVisibility(needSign ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String error) {
                showError();
            }
        });
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        loadContributionTypes();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.rl_submit_date) {
            showDatePicker(view);
        }

        if (viewId == R.id.rl_deposit_type) {
            showTypePicker(view, true);
        }

        if (viewId == R.id.rl_deposit_year) {
            showYearPicker(view);
        }

        // Reads selectedType without a null check; checkInput only makes submit clickable once a
        // type is set.
        if (viewId == R.id.submit) {
            String amount = amountEdit.getText().toString();
            IraContributionRequest contribution = new IraContributionRequest();
            contribution.contributionDate = contributionDate;
            contribution.contributionDateStr = submitDateText.getText().toString();
            contribution.customerType = account.customerType;
            contribution.contributionType = selectedType.type;
            contribution.contributionTypeName = selectedType.typeI18nName;
            // The year is sent only for types that list years, matching checkInput, which only
            // demands a year in that case.
            if (!CollectionUtils.isEmpty(selectedType.years)) {
                contribution.contributionYear = depositYearText.getText().toString();
            }
            boolean needAgreement = IraDepositManager.getInstance().isAgreementNeeded();

            // The agreement flag comes from the manager and the sign flag from the chosen type.
            // 291 must match the request code checked in onResult.
            IRAWireDepositConfirmActivity.start(
                    this,
                    this.account,
                    amount,
                    contribution,
                    needAgreement,
                    isSignNeeded(),
                    291
            );
        }
    }

    public boolean isSignNeeded() {
        // Signing is needed only when the chosen type carries needSign equal to 1; with no type it
        // is false.
        return selectedType != null && selectedType.needSign == 1;
    }

    @Override
    public void checkInput() {
        // Clickable needs four things: a parsed amount above zero, a chosen type, a year shown
        // when the type has years, and the box ticked whenever the agreement row is visible. For
        // example, an amount of "0.00" keeps submit blocked even with everything else filled.
        submitButton.setClickable(
                NumberUtils.toDouble(amountEdit.getText().toString()) > 0
                        && selectedType != null
                        && (CollectionUtils.isEmpty(selectedType.years)
                        || !TextUtils.isEmpty(depositYearText.getText().toString()))
                        && (checkBoxLayout.getVisibility() == View.GONE || checkBox.isChecked())
        );
    }

    private void showDatePicker(View anchor) {
        final ArrayList<String> options = new ArrayList();
        // Offers today through six days ahead, each step adding 86,400,000 ms. For example, i = 6
        // adds 518,400,000 ms, which still fits in an int.
        for (int i = 0; i < 7; i++) {
            options.add(DateUtils2.formatDate(new Date(selectedDate + i * 24 * 3600000)));
        }

        if (datePopup == null) {
            datePopup = new DropMenuPopup(this, options, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            datePopup.setDropListener(new DropMenuPopup.DropMenuListener() {
                @Override
                public void onDismiss(int index, String item) {
                    // The listener treats index as one-based, so index 1 keeps selectedDate and
                    // index 3 moves it two days ahead.
                    setSelectedDate(selectedDate + (index - 1) * 24 * 3600000);
                }
            });
        } else {
            datePopup.setItems(options);
        }

        if (!datePopup.isShowing()) {
            int margin = IRAWireDepositActivity.this.getResources().getDimensionPixelSize(
                    com.talvidor.resource.R.dimen.dd04);
            // Aligns the popup's right edge with the anchor's right edge plus one margin, and
            // raises it four margins above the anchor's top. Tapping again while it shows closes
            // it instead.
            int marginLeft = anchor.getWidth() - datePopup.getWidth() + margin;
            int[] pos = new int[2];
            anchor.getLocationOnScreen(pos);
            datePopup.showAtLocation(anchor, Gravity.NO_GRAVITY,
                    pos[0] + marginLeft,
                    pos[1] - margin * 4
            );
        } else {
            datePopup.dismiss();
        }
    }

    /**
     * Writes the display text and the yyyy-MM-dd value together so both describe the same day.
     */
    private void setSelectedDate(long date) {
        submitDateText.setText(DateUtils2.formatDate(new Date(date)));
        contributionDate = DateUtils2.formatDate(new Date(date), "yyyy-MM-dd");
    }

    private void showTypePicker(View anchor, boolean needFetch) {
        boolean enoughData = IraDepositManager.getInstance().isDataReady();
        List<IraContributionItem> types = IraDepositManager.getInstance().getContributionTypes();
        // When data is missing, it loads once and calls itself with needFetch false. A second
        // empty result then only logs, which stops the load from repeating.
        if (!enoughData || CollectionUtils.isEmpty(types)) {
            if (!needFetch) {
                Logger2.warn(tag, "No Type Select Data");
                return;
            }
            LoadingDialogManager.showLoading(this, "");
            IraDepositManager.getInstance().load(new IraDepositManager.Callback() {
                @Override
                public void onSuccess() {
                    LoadingDialogManager.hideLoading();
                    showTypePicker(anchor, false);
                }

                @Override
                public void onError(String error) {
                    LoadingDialogManager.hideLoading();
                    ToastHelper.showToast(error);
                }
            });
            return;
        }

        ArrayList<String> titles = new ArrayList<>();
        Iterator<IraContributionItem> iterator = types.iterator();
        // Null entries are removed from types while titles are built, so position i in titles and
        // position i in types refer to the same item.
        while (iterator.hasNext()) {
            IraContributionItem item = iterator.next();
            if (item == null) {
                iterator.remove();
            } else {
                titles.add(item.typeI18nName);
            }
        }

        if (typePopup == null) {
            typePopup = new DropMenuPopup(
                    this,
                    titles,
                    anchor.getWidth() + ScreenUtils.dpToPx(this, 60.0F),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            typePopup.setDropListener(new DropMenuPopup.DropMenuListener() {
                @Override
                public void onDismiss(int index, String item) {
                    // Uses the types list captured when the popup was first created, and converts
                    // the one-based index to a list position.
                    IraContributionItem type = types.get(index - 1);
                    selectedType = type;
                    depositTypeText.setText(type.typeI18nName);
                    if (CollectionUtils.isEmpty(type.years)) {
                        depositYearLayout.setVisibility(View.GONE);
                    } else {
                        depositYearLayout.setVisibility(View.VISIBLE);
                        // Picking a type with years pre-fills its first year, so checkInput can
                        // pass without opening the year picker.
                        depositYearText.setText(type.years.get(0));
                    }
                    checkInput();
                }
            });
        } else {
            typePopup.setItems(titles);
        }

        if (!typePopup.isShowing()) {
            int margin = IRAWireDepositActivity.this.getResources().getDimensionPixelSize(
                    com.talvidor.resource.R.dimen.dd04);
            int marginLeft = anchor.getWidth() - typePopup.getWidth() + margin;
            int[] pos = new int[2];
            anchor.getLocationOnScreen(pos);
            typePopup.showAtLocation(anchor, Gravity.NO_GRAVITY,
                    pos[0] + marginLeft,
                    pos[1] - margin * 4
            );
        } else {
            typePopup.dismiss();
        }
    }

    private void showYearPicker(View anchor) {
        final ArrayList<String> years = new ArrayList<>();
        // Relies on selectedType being set. Empty year strings are skipped, and the listener
        // indexes into this filtered list.
        for (String item : selectedType.years) {
            if (TextUtils.isEmpty(item)) continue;
            years.add(item);
        }

        if (yearPopup == null) {
            yearPopup = new DropMenuPopup(
                    this,
                    years,
                    anchor.getWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            yearPopup.setDropListener(new DropMenuPopup.DropMenuListener() {
                @Override
                public void onDismiss(int index, String item) {
                    depositYearText.setText(years.get(index - 1));
                    checkInput();
                }
            });
        } else {
            yearPopup.setItems(years);
        }

        if (!yearPopup.isShowing()) {
            int margin = IRAWireDepositActivity.this.getResources().getDimensionPixelSize(
                    com.talvidor.resource.R.dimen.dd04);
            int marginLeft = anchor.getWidth() - yearPopup.getWidth() + margin;
            int[] pos = new int[2];
            anchor.getLocationOnScreen(pos);
            yearPopup.showAtLocation(anchor, Gravity.NO_GRAVITY,
                    pos[0] + marginLeft,
                    pos[1] - margin * 4
            );
        } else {
            yearPopup.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivityResultListener(this);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent intent) {
        // The confirm screen returns RESULT_OK after a successful submit, so this form closes as
        // well; other results keep it open.
        if (requestCode == 291
                && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
