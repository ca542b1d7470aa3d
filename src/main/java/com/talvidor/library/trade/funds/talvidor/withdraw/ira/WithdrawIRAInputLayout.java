/*
 * Collects the inputs for an IRA withdrawal form (distribution type, distribution reason, federal
 * withholding rate, state withholding type and value, and a free-text reason) and turns them into
 * an IraWithdrawParams. The reason and state tax menus are filled from IraDepositManager, which is
 * preloaded when the view is inflated and reloaded on demand if its data is missing. The chosen
 * reason decides which tax rows are shown and which taxes count. Edits, reason picks and new
 * withdraw amounts run refreshEstimatedTax, which redraws the estimated tax total and its error
 * line. The host supplies the amount through setWithdrawAmount or validateAmount, listens through
 * OnInputChangeListener, and calls validateWithholding before getRequestParams, which needs a
 * selected reason.
 */
package com.talvidor.library.trade.funds.talvidor.withdraw.ira;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.listener.DecimalInputWatcher;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.overlay.DropMenuPopup;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.ClickableColorSpan;
import com.talvidor.commonmodule.webview.url.PdfDocUrl;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.funds.talvidor.AmountTextWatcher;
import com.talvidor.library.trade.funds.talvidor.deposit.ira.manager.IraDepositManager;
import com.talvidor.library.trade.funds.talvidor.withdraw.ira.confirm.IraWithdrawParams;
import com.talvidor.library.tradenetwork.bean.IraTaxInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Implements OnClickListener for the menu rows and the help label, and InputCheckListener so an
 * AmountTextWatcher can make this view notify the host again.
 */
public class WithdrawIRAInputLayout extends LinearLayout implements View.OnClickListener, AmountTextWatcher.InputCheckListener {

    /**
     * Holds either PARTIAL or ALL. It selects which reason list the reason menu shows and is the
     * value getRequestParams sends.
     */
    private String distributionType = "PARTIAL"; // default
    private EditText withdrawReasonInput;

    /**
     * Only one listener is kept, so a later call replaces the earlier one. Every notification site
     * checks it for null first.
     */
    public void setInputChangeListener(OnInputChangeListener l) {
        this.inputChangeListener = l;
    }

    private OnInputChangeListener inputChangeListener;

    private TextView tvDistributionType;
    private TextView tvDistributionReason;
    private RelativeLayout federalTaxLayout;
    private EditText etFederalTax;
    private RelativeLayout stateTaxLayout;
    private TextView tvStateTaxType;
    private EditText etStateTax;
    private View estTaxTotalLayout;
    private TextView tvEstTaxTotal;
    private TextView tvEstTaxError;

    private DropMenuPopup distributionTypeWindow;
    private DropMenuPopup distributionReasonWindow;
    private DropMenuPopup stateTaxTypeWindow;

    /**
     * Null until a reason is picked from the menu, and reset to null when the distribution type
     * changes. Its two withholding flags decide which tax rows show, what refreshEstimatedTax adds
     * up and what getRequestParams sends.
     */
    private IraTaxInfo.IraDistributionItem selectedReason;
    /**
     * The list the reason menu was last built from. The menu listener reads it so that a tap index
     * maps to the item shown at that position.
     */
    private List<IraTaxInfo.IraDistributionItem> shownReasonItems;
    /**
     * Set to PERCENTAGE or FIXED once a state tax type is picked, and null before that. Any value
     * other than PERCENTAGE is handled as a fixed amount in the color check, in the estimate and
     * in getRequestParams.
     */
    private String stateTaxType;
    /**
     * Raw amount string from the host. It may be empty or non-numeric, and refreshEstimatedTax
     * checks it with isNumberString before computing with it.
     */
    private String withdrawAmount;

    /**
     * All three constructors end in initViews, so any view setup belongs there.
     */
    public WithdrawIRAInputLayout(Context context) {
        super(context);
        initViews(context);
    }

    public WithdrawIRAInputLayout(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        initViews(mContext);
    }

    public WithdrawIRAInputLayout(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);

        initViews(context);
    }

    /**
     * Stored by initViews and used for popups, dialogs and the loading indicator.
     */
    private Context context;
    private TextView tvStateTaxTips;

    /**
     * Inflates the layout into this view, caches the child views, wires the click targets and text
     * watchers, stamps the submit date and starts preloading the menu data.
     */
    private void initViews(Context mContext) {
        this.context = mContext;
        inflate(mContext, R.layout.view_withdraw_ira_input_layout, this);
        withdrawReasonInput = findViewById(R.id.et_withdraw_reason);
        tvDistributionType = findViewById(R.id.tv_distribution_type);
        tvDistributionReason = findViewById(R.id.tv_distribution_reason);
        federalTaxLayout = findViewById(R.id.rl_federal_tax_layout);
        etFederalTax = findViewById(R.id.et_federal_tax);
        stateTaxLayout = findViewById(R.id.rl_state_tax_layout);
        tvStateTaxType = findViewById(R.id.tv_state_tax_type);
        etStateTax = findViewById(R.id.et_state_tax);
        tvStateTaxTips = findViewById(R.id.tv_state_tax_tips);
        estTaxTotalLayout = findViewById(R.id.ll_est_tax_total);
        tvEstTaxTotal = findViewById(R.id.tv_est_tax_total);
        tvEstTaxError = findViewById(R.id.tv_est_tax_error_tips);
        findViewById(R.id.rl_distribution_type).setOnClickListener(this);
        findViewById(R.id.rl_distribution_reason).setOnClickListener(this);
        findViewById(R.id.state_tax_select).setOnClickListener(this);
        findViewById(R.id.tv_federal_tax_lable).setOnClickListener(this);
        findViewById(R.id.iv_federal_tax_help).setOnClickListener(this);

        withdrawReasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Uses a smaller size while the field is empty and a larger one once text is
                // entered.
                if (TextUtils.isEmpty(withdrawReasonInput.getText().toString())) {
                    withdrawReasonInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd11));
                } else {
                    withdrawReasonInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
                }

                // The host is notified before the estimate is redrawn, even though this field does
                // not feed into the tax total.
                if (inputChangeListener != null) {
                    inputChangeListener.onInputChanged();
                }
                refreshEstimatedTax();
            }
        });
        etFederalTax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (inputChangeListener != null) {
                    inputChangeListener.onInputChanged();
                }
                // Recolors the rate as the user types. refreshEstimatedTax then recomputes the
                // total with the new rate.
                updateFederalTaxColor();
                refreshEstimatedTax();
            }
        });
        etStateTax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (inputChangeListener != null) {
                    inputChangeListener.onInputChanged();
                }
                // Recolors the state value against its type's range, then recomputes the total.
                updateStateTaxColor();
                refreshEstimatedTax();
            }
        });

        // This second watcher on the federal field is built with (3, 2), the same arguments used
        // for a percentage state tax.
        etFederalTax.addTextChangedListener(new DecimalInputWatcher(3, 2));
        // Created here but not attached. The state tax type listener removes it and attaches a
        // fresh one suited to the chosen type.
        stateTaxWatcher = new DecimalInputWatcher(3, 2);
        TextView tvSubmitDate = findViewById(R.id.tv_submit_date);
        // Shows today's date as the submit date. It is set once, at inflation time.
        tvSubmitDate.setText(DateUtils2.formatDate(new Date()));

        // preload the data the selection windows need
        IraDepositManager.getInstance().load(null);
    }

    /**
     * Builds the request from the current UI state. selectedReason must be non-null, because its
     * flags are read unconditionally. Each tax field is added only when the reason enables it.
     */
    public IraWithdrawParams getRequestParams() {
        IraWithdrawParams params = new IraWithdrawParams();
        params.withdrawlReason = withdrawReasonInput.getText().toString();
        params.distributionType = distributionType;
        params.distributionTypeStr = tvDistributionType.getText().toString();
        params.distributionReason = selectedReason.reason;
        params.distributionReasonStr = tvDistributionReason.getText().toString();

        if (selectedReason.withholdingEnabled) {
            // Converts the percent text to a fraction with four decimals, rounding half up, so
            // 12.5 becomes 0.1250.
            String rate = NumberUtils.toDecimal(etFederalTax.getText().toString())
                    .divide(new BigDecimal("100"), 4, RoundingMode.HALF_UP).toString();
            params.federalTaxWithholding = new IraWithdrawParams.Withholding("PERCENTAGE", rate);
        }

        if (selectedReason.stateWithholdingEnabled) {
            String value = etStateTax.getText().toString();
            // A percentage is sent as a fraction, like the federal rate. A fixed amount is sent as
            // typed.
            if ("PERCENTAGE".equals(stateTaxType)) {
                value = NumberUtils.toDecimal(value).divide(new BigDecimal("100"), 4, RoundingMode.HALF_UP).toString();
            }

            // After conversion, a value that fails isNumberString is sent as 0.
            if (!NumberUtils.isNumberString(value)) {
                value = "0";
            }
            params.stateTaxWithholding = new IraWithdrawParams.Withholding(stateTaxType, value);
        }
        return params;
    }

    /**
     * Called back through AmountTextWatcher.InputCheckListener. It only forwards to the host
     * listener.
     */
    @Override
    public void checkInput() {
        if (inputChangeListener != null) {
            inputChangeListener.onInputChanged();
        }
    }

    /**
     * Stores the amount, then returns false if no type or no reason is chosen. Otherwise it
     * recolors the state value against the new amount and returns whether the estimate is complete
     * and within the amount.
     */
    public boolean validateAmount(String amount) {
        this.withdrawAmount = amount;
        if (TextUtils.isEmpty(distributionType) || selectedReason == null) {
            return false;
        }

        updateStateTaxColor();
        return refreshEstimatedTax();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_distribution_type) { //show types of distribution
            showDistributionTypeWindow(v);
        } else if (id == R.id.rl_distribution_reason) { //show reasons of distribution
            showDistributionReasonWindow(v, true);
        } else if (id == R.id.state_tax_select) { //show state tax types
            showStateTaxTypeWindow(v, true);
        } else if (id == R.id.tv_federal_tax_lable || id == R.id.iv_federal_tax_help) { // show federal tax help
            DialogHelper.showSimpleDialog(getContext(), "",
                    getContext().getString(R.string.IRA_Withdraw_21_0705_05));
        }
    }

    /**
     * Built on first use and then reused. The menu order fixes the listener indices: 1 for partial
     * and 2 for full distribution.
     */
    private void showDistributionTypeWindow(View anchorView) {
        if (distributionTypeWindow == null) {
            ArrayList<String> menuList = new ArrayList<>();
            menuList.add(getContext().getString(R.string.IRA_Withdraw_1020));
            menuList.add(getContext().getString(R.string.IRA_Withdraw_1021));
            int width = anchorView.getWidth() + ScreenUtils.dpToPx(context, 60f);
            distributionTypeWindow = new DropMenuPopup(context, menuList, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            distributionTypeWindow.setDropListener((index, item) -> {
                // Full distribution is not applied here. It waits for confirmation in
                // showFullDistributionDialog.
                if (index == 2) {
                    showFullDistributionDialog();
                } else if (index == 1) {
                    // Reason lists differ by type, so the reason is cleared only when the type
                    // actually changes. Picking the same type again keeps the reason.
                    if (!"PARTIAL".equals(distributionType)) {
                        clearSelectedReason();
                    }
                    distributionType = "PARTIAL";
                    tvDistributionType.setText(R.string.IRA_Withdraw_1020);
                    if (inputChangeListener != null) {
                        inputChangeListener.onInputChanged();
                    }
                }
            });
        }

        // Tapping the row while the menu is open closes it instead.
        if (!distributionTypeWindow.isShowing()) {
            int space = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd04);
            // Places the popup so its right edge sits space pixels past the anchor's right edge.
            // With an anchor 300 px wide, a popup 480 px wide and space 12, x is the anchor's left
            // edge minus 168, and y is raised by 48 px.
            int dropMenuWidth = anchorView.getWidth() - distributionTypeWindow.getWidth() + space;
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            distributionTypeWindow.showAtLocation(anchorView, 0, location[0] + dropMenuWidth, location[1] - 4 * space);
        } else {
            distributionTypeWindow.dismiss();
        }

    }

    /**
     * Asks for confirmation before switching to ALL. The dialog is made non-cancelable, so the
     * user must choose one of its buttons, and cancel leaves the type unchanged.
     */
    private void showFullDistributionDialog() {
        DialogHelper.showDialogWithResult(context, context.getString(R.string.IRA_Withdraw_1038), context
                        .getString(R.string.JY_CRJ_YHK_1001),
                context.getString(R.string.IRA_Withdraw_1041),
                context.getString(R.string.IRA_Withdraw_1040),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Same rule as for partial: the reason is cleared only on a real change of
                        // type.
                        if (!"ALL".equals(distributionType)) {
                            clearSelectedReason();
                        }
                        distributionType = "ALL";
                        tvDistributionType.setText(R.string.IRA_Withdraw_1021);
                        if (inputChangeListener != null) {
                            inputChangeListener.onInputChanged();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }).setCancelable(false);
    }

    /**
     * Shows the reasons for the current type. If the manager is not ready or the list is empty and
     * isNeedReload is true, it shows a loading dialog, reloads, and calls itself once with false.
     * A second empty result then only logs, so the reload cannot loop.
     */
    private void showDistributionReasonWindow(View anchorView, boolean isNeedReload) {
        List<IraTaxInfo.IraDistributionItem> distributionItems;
        if ("ALL".equals(distributionType)) {
            distributionItems = IraDepositManager.getInstance().getAllDistributionItems();
        } else {
            distributionItems = IraDepositManager.getInstance().getPartialDistributionItems();
        }
        if (!IraDepositManager.getInstance().isDataReady() || CollectionUtils.isEmpty(distributionItems)) {
            if (isNeedReload) {
                LoadingDialogManager.showLoading(context, "");
                IraDepositManager.getInstance().load(new IraDepositManager.Callback() {
                    @Override
                    public void onSuccess() {
                        LoadingDialogManager.hideLoading();
                        showDistributionReasonWindow(anchorView, false);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        LoadingDialogManager.hideLoading();
                        ToastHelper.showToast(errorMsg);
                    }
                });
            } else {
                Logger2.warn("WithdrawIRAInputLayout",
                        "showDistributionReasonWindow, No Select Data, Distribution Type:" + distributionType);
            }
            return;
        }

        // Names are collected only for non-null items, and nulls are removed from the list itself.
        ArrayList<String> reasonNameList = new ArrayList<>();
        Iterator<IraTaxInfo.IraDistributionItem> iterator = distributionItems.iterator();
        while (iterator.hasNext()) {
            IraTaxInfo.IraDistributionItem item = iterator.next();
            if (item != null) {
                reasonNameList.add(item.reasonI18nName);
            } else {
                iterator.remove();
            }
        }
        // Saved for the listener below. That listener is created once and must see the latest list
        // after a type change.
        shownReasonItems = distributionItems;
        if (distributionReasonWindow == null) {
            int width = anchorView.getWidth() + ScreenUtils.dpToPx(context, 60f);
            distributionReasonWindow = new DropMenuPopup(context, reasonNameList,
                    width, ViewGroup.LayoutParams.WRAP_CONTENT);
            distributionReasonWindow.setDropListener((index, item) -> {
                // Drop menu indices are 1-based, so index - 1 maps back into shownReasonItems.
                // The null items removed above keep names and items in the same positions.
                IraTaxInfo.IraDistributionItem selectedItem = shownReasonItems.get(index - 1);
                selectedReason = selectedItem;
                tvDistributionReason.setText(selectedItem.reasonI18nName);
                // The reason alone decides which withholding rows appear. Hidden rows keep their
                // text, but the estimate and the request ignore them.
                federalTaxLayout.setVisibility(selectedItem.withholdingEnabled ? View.VISIBLE : View.GONE);
                stateTaxLayout.setVisibility(selectedItem.stateWithholdingEnabled ? View.VISIBLE : View.GONE);
                // The state tax tips text and its link are rebuilt each time a state-withholding
                // reason is chosen.
                if (selectedReason.stateWithholdingEnabled) {
                    showStateTaxTips();
                }
                refreshEstimatedTax();
                if (inputChangeListener != null) {
                    inputChangeListener.onInputChanged();
                }
            });
        }else {
            // A reused window only gets the new names, so switching between PARTIAL and ALL
            // refreshes its items.
            distributionReasonWindow.setItems(reasonNameList);
        }

        if (!distributionReasonWindow.isShowing()) {
            int space = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd04);
            int dropMenuWidth = anchorView.getWidth() - distributionReasonWindow.getWidth() + space;
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            distributionReasonWindow.showAtLocation(anchorView, 0, location[0] + dropMenuWidth, location[1] - 4 * space);
        } else {
            distributionReasonWindow.dismiss();
        }

    }

    /**
     * Uses the same load-and-retry-once flow as the reason menu, here for the state withholding
     * types.
     */
    private void showStateTaxTypeWindow(View anchorView, boolean isNeedReload) {
        List<IraTaxInfo.IraWithholdingItem> taxTypes = IraDepositManager.getInstance().getWithholdingItems();
        if (!IraDepositManager.getInstance().isDataReady() || CollectionUtils.isEmpty(taxTypes)) {
            if (isNeedReload) {
                LoadingDialogManager.showLoading(context, "");
                IraDepositManager.getInstance().load(new IraDepositManager.Callback() {
                    @Override
                    public void onSuccess() {
                        LoadingDialogManager.hideLoading();
                        showStateTaxTypeWindow(anchorView, false);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        LoadingDialogManager.hideLoading();
                        ToastHelper.showToast(errorMsg);
                    }
                });
            } else {
                Logger2.warn("WithdrawIRAInputLayout", "showStateTaxTypeWindow, No Select Data");
            }
            return;
        }

        ArrayList<String> taxTypeList = new ArrayList<>();
        Iterator<IraTaxInfo.IraWithholdingItem> iterator = taxTypes.iterator();
        while (iterator.hasNext()) {
            IraTaxInfo.IraWithholdingItem item = iterator.next();
            if (item != null) {
                taxTypeList.add(item.typeI18nName);
            } else {
                iterator.remove();
            }
        }
        if (stateTaxTypeWindow == null) {
            int width = anchorView.getWidth() + ScreenUtils.dpToPx(context, 60f);
            stateTaxTypeWindow = new DropMenuPopup(context, taxTypeList, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            stateTaxTypeWindow.setDropListener((index, item) -> {
                // Clearing first stops a value typed for the old type, such as a fixed dollar
                // amount, from being read under the new type. The cleared text also triggers the
                // state field watcher.
                etStateTax.setText("");
                // The menu index is 1-based, as in the reason menu.
                IraTaxInfo.IraWithholdingItem selectedItem = taxTypes.get(index - 1);
                stateTaxType = selectedItem.type;
                tvStateTaxType.setText(item);

                findViewById(R.id.rl_state_tax_input).setVisibility(View.VISIBLE);
                // Shows the percent suffix for PERCENTAGE and the currency mark for FIXED, so
                // exactly one of them shows for these two types.
                findViewById(R.id.tv_state_tax_percent)
                        .setVisibility("PERCENTAGE".equals(stateTaxType) ? View.VISIBLE : View.GONE);
                findViewById(R.id.tv_state_tax_currency)
                        .setVisibility("FIXED".equals(stateTaxType) ? View.VISIBLE : View.GONE);

                // The old watcher is removed before the new one is added, so only one limit
                // applies. Percentages use (3, 2) and fixed amounts use (10, 2).
                etStateTax.removeTextChangedListener(stateTaxWatcher);
                if ("PERCENTAGE".equals(stateTaxType)) {
                    stateTaxWatcher = new DecimalInputWatcher(3, 2);
                } else {
                    stateTaxWatcher = new DecimalInputWatcher(10, 2);
                }
                etStateTax.addTextChangedListener(stateTaxWatcher);

                if (inputChangeListener != null) {
                    inputChangeListener.onInputChanged();
                }
            });
        }else {
            stateTaxTypeWindow.setItems(taxTypeList);
        }

        if (!stateTaxTypeWindow.isShowing()) {
            int space = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd04);
            int dropMenuWidth = anchorView.getWidth() - stateTaxTypeWindow.getWidth() + space;
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            stateTaxTypeWindow.showAtLocation(anchorView, 0, location[0] + dropMenuWidth, location[1] - 4 * space);
        } else {
            stateTaxTypeWindow.dismiss();
        }

    }

    private DecimalInputWatcher stateTaxWatcher;

    /**
     * Resets the reason and hides both tax rows. refreshEstimatedTax then hides the total, because
     * no reason is set.
     */
    private void clearSelectedReason() {
        selectedReason = null;
        tvDistributionReason.setText("");
        federalTaxLayout.setVisibility(View.GONE);
        stateTaxLayout.setVisibility(View.GONE);
        refreshEstimatedTax();
    }

    /**
     * Colors the federal rate as invalid unless it is 0 or between 10 and 100 inclusive. So 5 and
     * 100.5 turn the error color, while 0, 10 and 100 stay normal. This matches
     * validateWithholding, which also lets 0 pass.
     */
    private void updateFederalTaxColor() {
        BigDecimal inputRate = NumberUtils.parseDecimal(etFederalTax.getText().toString(), -1d);
        etFederalTax.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx001));
        if (BigDecimal.ZERO.compareTo(inputRate) == 0) {
            return;
        }

        //10 ~ 100
        if (BigDecimal.TEN.compareTo(inputRate) > 0 || new BigDecimal("100").compareTo(inputRate) < 0) {
            etFederalTax.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.fz007));
        }
    }

    /**
     * For PERCENTAGE, the valid range is 0 to 100 inclusive. Otherwise the value is compared to
     * the withdraw amount: with an amount of 500, 600 turns the error color and 500 stays normal.
     * With no numeric amount, the normal color is kept.
     */
    private void updateStateTaxColor() {
        BigDecimal inputRate = NumberUtils.parseDecimal(etStateTax.getText().toString(), -1d);
        etStateTax.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx001));
        if ("PERCENTAGE".equals(stateTaxType)) { //0 ~ 100
            if (BigDecimal.ZERO.compareTo(inputRate) > 0 || new BigDecimal("100").compareTo(inputRate) < 0) {
                etStateTax.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.fz007));
            }
        } else {
            if (!NumberUtils.isNumberString(withdrawAmount)) {
                return;
            }

            if (inputRate.compareTo(NumberUtils.toDecimal(withdrawAmount)) > 0) {
                etStateTax.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.fz007));
            }
        }
    }

    /**
     * Resets the total row to hidden, showing $-- in the normal color, with the error hidden, then
     * fills it in. Returns false when there is no reason or a needed input is not numeric. Returns
     * true when the reason has no withholding or the total fits within the amount.
     */
    private boolean refreshEstimatedTax() {
        //reset to default
        estTaxTotalLayout.setVisibility(View.GONE);
        tvEstTaxTotal.setText("$--");
        tvEstTaxTotal.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx001));
        tvEstTaxError.setVisibility(INVISIBLE);
        if (selectedReason == null) {
            return false;
        }
        // With neither tax enabled, the total row stays hidden and the form counts as valid.
        boolean noTax = !selectedReason.withholdingEnabled && !selectedReason.stateWithholdingEnabled;
        if (noTax) { //no tax
            return true;
        }

        //show tax total
        estTaxTotalLayout.setVisibility(View.VISIBLE);
        // The federal part needs both a rate and an amount. A fixed state value needs only its own
        // number, while a percentage also needs the amount.
        if (selectedReason.withholdingEnabled && (!NumberUtils
                .isNumberString(etFederalTax.getText().toString()) || !NumberUtils
                .isNumberString(withdrawAmount))) {
            return false;
        }

        if (selectedReason.stateWithholdingEnabled
                && !NumberUtils.isNumberString(etStateTax.getText().toString())) {
            return false;
        }

        if (selectedReason.stateWithholdingEnabled && "PERCENTAGE".equals(stateTaxType)
                && !NumberUtils.isNumberString(withdrawAmount)) {
            return false;
        }

        // The third divide argument, 4, is BigDecimal.ROUND_HALF_UP. Example: amount 1000, federal
        // 10 and state percentage 5 give 0.1000 × 1000 + 0.0500 × 1000 = 150, which is formatted
        // to 2 decimals.
        BigDecimal totalTax = new BigDecimal("0");
        if (selectedReason.withholdingEnabled) {
            totalTax = totalTax.add(
                    NumberUtils.toDecimal(etFederalTax.getText().toString())
                            .divide(new BigDecimal("100"), 4, 4)
                            .multiply(NumberUtils.toDecimal(withdrawAmount)));
        }
        if (selectedReason.stateWithholdingEnabled) {
            if ("PERCENTAGE".equals(stateTaxType)) {
                totalTax = totalTax.add(
                        NumberUtils.toDecimal(etStateTax.getText().toString())
                                .divide(new BigDecimal("100"), 4, 4)
                                .multiply(NumberUtils.toDecimal(withdrawAmount)));
            } else {
                totalTax = totalTax.add(NumberUtils.toDecimal(etStateTax.getText().toString()));
            }
        }
        tvEstTaxTotal.setText(String.format("$%s", NumberUtils.formatDecimal(totalTax, 2)));

        // Taxes above the amount flag an error. Amount 100, federal 50 and fixed state 80 give
        // 130, so the both-taxes message is shown; with only one tax, the single-tax message is
        // used instead.
        if (NumberUtils.toDecimal(withdrawAmount).compareTo(totalTax) < 0) {
            tvEstTaxError.setVisibility(VISIBLE);
            if (selectedReason.withholdingEnabled && selectedReason.stateWithholdingEnabled) {
                tvEstTaxError.setText(R.string.IRA_Withdraw_21_0705_11);
            } else {
                tvEstTaxError.setText(R.string.IRA_Withdraw_21_0705_09);
            }
            tvEstTaxTotal.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.fz007));
            return false;
        }

        return true;
    }

    /**
     * Final check before submit; it shows a dialog for the first problem found. A missing reason
     * returns true here, and validateAmount is the check that rejects a missing reason.
     */
    public boolean validateWithholding() {
        if (selectedReason == null) {
            return true;
        }

        boolean noTax = !selectedReason.withholdingEnabled && !selectedReason.stateWithholdingEnabled;
        if (noTax) { //no tax
            return true;
        }

        BigDecimal totalTax = new BigDecimal("0");
        if (selectedReason.withholdingEnabled) { //federal, 10~100

            BigDecimal federalRate = NumberUtils.parseDecimal(etFederalTax.getText().toString(), -1d);
            // Unlike the estimate, each tax part is cut to 2 decimals with ROUND_DOWN. An amount
            // of 333.33 at 10 percent gives 33.333, which counts as 33.33.
            totalTax = totalTax.add(federalRate
                    .divide(new BigDecimal("100"), 4, 4)
                    .multiply(NumberUtils.toDecimal(withdrawAmount))).setScale(2, BigDecimal.ROUND_DOWN);
            // Zero passes as an empty rate. Any other rate must be between 10 and 100.
            boolean percentEmpty = BigDecimal.ZERO.compareTo(federalRate) == 0;
            boolean percentIllegal =
                    BigDecimal.TEN.compareTo(federalRate) > 0 || new BigDecimal("100").compareTo(federalRate) < 0;
            if (!percentEmpty && percentIllegal) {
                //报错
                DialogHelper.showSimpleDialog(getContext(), "",
                        getContext().getString(R.string.IRA_Withdraw_21_0705_05));
                return false;
            }
        }

        if (selectedReason.stateWithholdingEnabled) {
            BigDecimal stateInput = NumberUtils
                    .parseDecimal(etStateTax.getText().toString(), -1d);
            if ("PERCENTAGE".equals(stateTaxType)) {
                totalTax = totalTax.add(stateInput
                        .divide(new BigDecimal("100"), 4, 4)
                        .multiply(NumberUtils.toDecimal(withdrawAmount)).setScale(2, BigDecimal.ROUND_DOWN));
                // A percentage state tax must be between 0 and 100.
                if (BigDecimal.ZERO.compareTo(stateInput) > 0
                        || new BigDecimal("100").compareTo(stateInput) < 0) {
                    DialogHelper.showSimpleDialog(getContext(), "",
                            getContext().getString(R.string.IRA_Withdraw_21_0705_08));
                    return false;
                }
            }

            // A fixed state tax may not exceed the amount on its own.
            if ("FIXED".equals(stateTaxType)) {
                totalTax = totalTax.add(stateInput);
                if (stateInput.compareTo(NumberUtils.toDecimal(withdrawAmount)) > 0) {
                    DialogHelper.showSimpleDialog(getContext(), "",
                            getContext().getString(R.string.IRA_Withdraw_21_0705_09));
                    return false;
                }
            }
        }

        // The combined total is checked only when both taxes apply, because each single tax is
        // already capped at the amount by its own check.
        if (selectedReason.withholdingEnabled && selectedReason.stateWithholdingEnabled) {
            if (NumberUtils.toDecimal(withdrawAmount).compareTo(totalTax) < 0) {
                DialogHelper.showSimpleDialog(getContext(), "",
                        getContext().getString(R.string.IRA_Withdraw_21_0705_11));
                return false;
            }
        }

        return true;
    }

    /**
     * Makes the link substring of the tips text clickable, opening the state tax PDF through a web
     * URL route. If the link text is not found, the tips show as plain text. LinkMovementMethod is
     * needed for the span to receive taps.
     */
    private void showStateTaxTips() {
        tvStateTaxTips.setVisibility(View.VISIBLE);
        String linkString = getContext().getString(R.string.IRA_Withdraw_21_0705_07);
        String allString = getContext().getString(R.string.IRA_Withdraw_21_0705_06);
        SpannableString spannableString = new SpannableString(allString);
        int start = allString.indexOf(linkString);
        if (start != -1) {
            spannableString.setSpan(new ClickableColorSpan(getContext()) {
                @Override
                public void onClick(View widget) {
                    JumpRouter.jump(widget.getContext(), ActionCollection.buildWebUrl(
                            PdfDocUrl.IRA_WITHDRAW_STATE_TAX.toUrl(false), ""));
                }
            }, start, start + linkString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvStateTaxTips.setText(spannableString);
        tvStateTaxTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Carries no data, so the host reads the state back itself, for example through
     * getRequestParams or validateWithholding.
     */
    public interface OnInputChangeListener {
        void onInputChanged();
    }

    /**
     * Stores the amount and redraws the estimate. Unlike validateAmount, it returns nothing and
     * does not recolor the state value.
     */
    public void setWithdrawAmount(String val) {
        this.withdrawAmount = val;
        refreshEstimatedTax();
    }
}
