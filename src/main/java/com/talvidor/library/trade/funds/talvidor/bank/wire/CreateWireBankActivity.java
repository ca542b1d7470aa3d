/*
 * Collects wire-transfer bank details for a trading account and submits them to create a wire bank
 * account. The account arrives as an intent extra, and the global region list decides which of two
 * forms is shown. The id-229 branch shows the ABA form and every other region shows the SWIFT
 * form. Field edits drive checkInput, which gates the next button. Country and state pickers
 * return through onResult. On submit, collectInput copies the fields into the shared bankRequest,
 * and a successful response becomes an AchAccount pushed to the broker's AccountStore before the
 * activity finishes.
 */
package com.talvidor.library.trade.funds.talvidor.bank.wire;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.JumpUrlUtils;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradeEvent;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.funds.talvidor.AmountTextWatcher;
import com.talvidor.library.trade.funds.talvidor.account.AccountStore;
import com.talvidor.library.trade.funds.talvidor.manager.region.GlobalRegionListener;
import com.talvidor.library.trade.funds.talvidor.manager.region.RegionManager;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AchAccount;
import com.talvidor.library.tradenetwork.bean.CountryCode;
import com.talvidor.library.tradenetwork.bean.TransferResult;
import com.talvidor.library.tradenetwork.bean.submit.BankAccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;

@ScopedTypeAnnotation(TradePage.WireBindCard)
public class CreateWireBankActivity extends TradeBaseActivity implements View.OnClickListener, ActivityResultListener, AmountTextWatcher.InputCheckListener {
    /**
     * The two alternative forms: usaLayout for region id 229 and notUsaLayout for all other
     * regions, with exactly one visible at a time.
     */
    private LinearLayout notUsaLayout;
    private LinearLayout usaLayout;
    private EditText countryEdit;
    private RelativeLayout countryLayout;
    private RelativeLayout provinceLayout;
    private View countryDownIcon;
    private EditText provinceEdit;
    private View provinceDownIcon;
    private LinearLayout provinceContainer;
    private LinearLayout cityContainer;
    private LinearLayout provinceLineContainer;
    private LinearLayout cityLineContainer;
    private EditText cityEdit;
    private EditText bankNameEdit;
    private EditText bicEdit;
    private EditText numberEdit;
    private SubmitButton nextButton;
    private TextView holderNameText;
    private TextView usHolderNameText;
    /**
     * The country last applied by selectCountry; the province picker refuses to open until it is
     * set.
     */
    private CountryCode selectedCountry;
    private AccountInfo account;
    private EditText abaEdit;
    private EditText achBankCodeEdit;
    private EditText usaBankNameEdit;
    /**
     * Starts as an empty list and is replaced in initData by the manager's cached global regions,
     * so it is never null here.
     */
    private ArrayList<CountryCode> regions = new ArrayList<>();
    /**
     * Request body built up across the screen's life: selectCountry and the province picker write
     * into it directly, and collectInput adds the typed fields just before submit.
     */
    private BankAccountInfo bankRequest = new BankAccountInfo();
    private GetHodlerNameModel holderNameModel;
    /**
     * Region that picks the form and the validation rules; it is set by findMatchingRegion or by
     * the country picker, and while it is null the next button stays unclickable.
     */
    private CountryCode currentRegion;

    /**
     * Opens the page only after TradeTokenGuard reports a valid token; on failure nothing is
     * opened and nothing is shown.
     */
    public static void startAfterTokenCheck(final Context context, final AccountInfo account) {
        TradeTokenGuard.ensureToken(context, false, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                startPage(context, account);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private static void startPage(Context context, AccountInfo account) {
        Intent intent = new Intent(context, CreateWireBankActivity.class);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(getString(R.string.Account_Amt_Chck_1050));
        // Right-hand action bar item that routes to the "RJ-107" jump URL.
        getCustomActionBar().setR1Item(new ActionBar.ActionItem() {
            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.talvidor_trade_action_bar_customer_server;
            }

            @Override
            public void performAction(View view) {
                JumpRouter.jump(CreateWireBankActivity.this, JumpUrlUtils.buildUrl("RJ-107"));
            }
        });
    }

    @Override
    protected void initData() {
        account = (AccountInfo) getIntent().getSerializableExtra("account");
        regions = RegionManager.getInstance().getGlobalRegions();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_create_wire_bank;
    }

    @Override
    protected void initListeners() {
        // Views are looked up here rather than in initObservers; initObservers attaches listeners
        // to these fields, so it must run after this method.
        usaLayout = findViewById(R.id.usa_ll);
        notUsaLayout = findViewById(R.id.not_usa_ll);
        countryEdit = findViewById(R.id.contry_et);
        cityContainer = findViewById(R.id.city_ll);
        provinceContainer = findViewById(R.id.province_ll);
        provinceLineContainer = findViewById(R.id.province_line_ll);
        cityLineContainer = findViewById(R.id.city_line_ll);
        provinceEdit = findViewById(R.id.province_et);
        cityEdit = findViewById(R.id.city_et);
        bankNameEdit = findViewById(R.id.bank_name_et);
        bicEdit = findViewById(R.id.bic_et);
        numberEdit = findViewById(R.id.number_et);
        countryLayout = findViewById(R.id.contry_fl);

        provinceLayout = findViewById(R.id.province_fl);
        countryDownIcon = findViewById(R.id.contry_down_iv);
        provinceDownIcon = findViewById(R.id.province_down_iv);
        nextButton = findViewById(R.id.next_step);
        holderNameText = findViewById(R.id.tv_holder_name);
        usHolderNameText = findViewById(R.id.tv_us_holder_name);
        abaEdit = findViewById(R.id.aba_et);
        achBankCodeEdit = findViewById(R.id.create_ach_bank_code_et);
        usaBankNameEdit = findViewById(R.id.usa_bank_name_et);

        // Both holder-name rows, one per form, share one listener that only shows an informational
        // dialog.
        findViewById(R.id.nick_name_ll).setOnClickListener(nickNameClickListener);
        findViewById(R.id.us_nick_name_ll).setOnClickListener(nickNameClickListener);


    }

    @Override
    protected void initObservers() {
        // The text field, its frame and the arrow icon all open the same picker, so a tap anywhere
        // on the row works.
        countryLayout.setOnClickListener(this);
        countryEdit.setOnClickListener(this);
        countryDownIcon.setOnClickListener(this);

        provinceLayout.setOnClickListener(this);
        provinceEdit.setOnClickListener(this);
        provinceDownIcon.setOnClickListener(this);

        nextButton.setOnClickListener(this);
        // Registers this activity for onResult, which receives the country (request 100) and state
        // (request 200) picker results.
        addActivityResultListener(this);

        // Free-text fields accept CJK ideographs, Latin letters, digits, underscore, ASCII and
        // full-width parentheses, hyphen and whitespace; code fields below accept only letters,
        // digits, underscore and hyphen. Each watcher reports back to this activity as its
        // InputCheckListener.
        cityEdit.addTextChangedListener(new AmountTextWatcher("^[\\u4E00-\\u9FA5A-Za-z0-9_()（）\\-\\s]*$", this));
        bankNameEdit.addTextChangedListener(new AmountTextWatcher("^[\\u4E00-\\u9FA5A-Za-z0-9_()（）\\-\\s]*$", this));
        bicEdit.addTextChangedListener(new AmountTextWatcher("^[A-Za-z0-9_-]*$", this));
        numberEdit.addTextChangedListener(new AmountTextWatcher("^[A-Za-z0-9_-]*$", this));

        abaEdit.addTextChangedListener(new AmountTextWatcher("^[A-Za-z0-9_-]*$", this));
        achBankCodeEdit.addTextChangedListener(new AmountTextWatcher("^[A-Za-z0-9_-]*$", this));
        usaBankNameEdit.addTextChangedListener(new AmountTextWatcher("^[\\u4E00-\\u9FA5A-Za-z0-9_()（）\\-\\s]*$", this));

        // Runs once up front so the button starts unclickable; currentRegion is still null at this
        // point.
        checkInput();
    }

    @Override
    protected void loadData() {
        super.loadData();

        // Initial layout choice uses only the raw registerRegionId. An account registered with 46
        // first shows the non-US form, and then switches to the US form once resolveRegion maps 46
        // to 229 and selectCountry runs.
        if (isUsRegistered()) {
            usaLayout.setVisibility(View.VISIBLE);
            notUsaLayout.setVisibility(View.GONE);
        } else {
            usaLayout.setVisibility(View.GONE);
            notUsaLayout.setVisibility(View.VISIBLE);
        }

        resolveRegion(true);

        loadHolderName();

        StatisticsManager.reportEventToFirebase("US_B9", null);
        StatisticsManager.reportEvent("US_B9");
    }

    /**
     * The model is created and registered once and then reloaded on later calls, so repeated calls
     * never stack duplicate listeners.
     */
    private void loadHolderName() {
        if (holderNameModel == null) {
            holderNameModel = new GetHodlerNameModel(account);
            holderNameModel.register(modelLoadListener);
        }
        holderNameModel.load();
    }

    /**
     * If the cached regions contain the account's region, it is applied at once. Otherwise the
     * method subscribes and asks the manager to load. The listener calls back with false so a
     * failed match after loading cannot start another load.
     */
    private void resolveRegion(boolean loadIfMissing) {
        CountryCode country = findMatchingRegion();
        if (country != null) {
            selectCountry(country);
        } else if (loadIfMissing) {
            RegionManager.getInstance().addGlobalRegionListener(accountLoadListener);
            RegionManager.getInstance().loadGlobalRegions();
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes so a region load that finishes after destruction does not call
        // resolveRegion on this activity.
        RegionManager.getInstance().removeGlobalRegionListener(accountLoadListener);
        super.onDestroy();
    }

    private boolean isUsRegistered() {
        return account != null && account.registerRegionId == 229;
    }

    /**
     * Returns null when the list is empty or the account is missing. As a side effect it sets
     * currentRegion to the matched entry, which selectCountry relies on being non-null. Example:
     * registerRegionId 46 searches for id 229, while 98 searches for 98.
     */
    private CountryCode findMatchingRegion() {
        if (CollectionUtils.isEmpty(regions) || account == null) {
            return null;
        }
        // region 46 is matched as the US entry (229)
        int targetId = account.registerRegionId == 46 ? 229 : account.registerRegionId;
        for (CountryCode region : regions) {
            if (region.id == targetId) {
                currentRegion = region;
                return region;
            }
        }
        return null;
    }

    /**
     * Toggles clickability rather than enabled state, so the button still draws normally while
     * taps are ignored. Id 229 needs 4 fields (ABA, country, ACH code, bank name). Id 98 needs 4
     * fields (country, bank name, BIC, number) because province and city are hidden. Any other
     * region needs all 6 SWIFT fields.
     */
    @Override
    public void checkInput() {
        if (currentRegion == null) {
            nextButton.setClickable(false);
            return;
        }
        if(currentRegion.id == 229){
            nextButton.setClickable(!TextUtils.isEmpty(abaEdit.getText().toString())
                    && !TextUtils.isEmpty(countryEdit.getText().toString())
                    && !TextUtils.isEmpty(achBankCodeEdit.getText().toString())
                    && !TextUtils.isEmpty(usaBankNameEdit.getText().toString()));
        }else {
            if (currentRegion.id == 98) {
                nextButton.setClickable(
                        !TextUtils.isEmpty(countryEdit.getText().toString())
                                && !TextUtils.isEmpty(bankNameEdit.getText().toString())
                                && !TextUtils.isEmpty(bicEdit.getText().toString())
                                && !TextUtils.isEmpty(numberEdit.getText().toString())
                );
            } else {
                nextButton.setClickable(
                        !TextUtils.isEmpty(cityEdit.getText().toString())
                                && !TextUtils.isEmpty(countryEdit.getText().toString())
                                && !TextUtils.isEmpty(provinceEdit.getText().toString())
                                && !TextUtils.isEmpty(bankNameEdit.getText().toString())
                                && !TextUtils.isEmpty(bicEdit.getText().toString())
                                && !TextUtils.isEmpty(numberEdit.getText().toString())
                );
            }
        }
    }

    /**
     * Each field is copied only when non-empty, so a value already in bankRequest is kept rather
     * than cleared. For id 98, selectCountry puts the country name into province and city while
     * those edits are empty and hidden, and those names survive here.
     */
    private void collectInput() {
        String sCountry = countryEdit.getText().toString();
        String sAba = abaEdit.getText().toString();
        String sAchBankCode = achBankCodeEdit.getText().toString();
        String sUsaBankName = usaBankNameEdit.getText().toString();

        // The ABA branch never writes bankCountry; that field comes from selectCountry.
        if (currentRegion != null && currentRegion.id == 229) {
            if (!TextUtils.isEmpty(sAba)) {
                bankRequest.bankCode = sAba;
            }
            if (!TextUtils.isEmpty(sAchBankCode)) {
                bankRequest.bankAccount = sAchBankCode;
            }
            if (!TextUtils.isEmpty(sUsaBankName)) {
                bankRequest.bankName = sUsaBankName;
            }
            bankRequest.bankType = "ABA";
            bankRequest.bankType = "ABA";
        } else {

            String sProvince = provinceEdit.getText().toString();
            String sCity = cityEdit.getText().toString();
            String sBankName = bankNameEdit.getText().toString();
            String sBicCode = bicEdit.getText().toString();
            String sBicSock = numberEdit.getText().toString();

            bankRequest.bankType = "SWIFT";
            if (!TextUtils.isEmpty(sCountry)) {
                bankRequest.bankCountry = sCountry;
            }
            if (!TextUtils.isEmpty(sProvince)) {
                bankRequest.bankStateProvince = sProvince;
            }
            if (!TextUtils.isEmpty(sCity)) {
                bankRequest.bankCity = sCity;
            }
            if (!TextUtils.isEmpty(sBankName)) {
                bankRequest.bankName = sBankName;
            }
            if (!TextUtils.isEmpty(sBicCode)) {
                bankRequest.bankCode = sBicCode;
            }

            if (!TextUtils.isEmpty(sBicCode)) {
                bankRequest.bankCode = sBicCode;
            }
            if (!TextUtils.isEmpty(sBicSock)) {
                bankRequest.bankAccount = sBicSock;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.contry_et || view.getId() == R.id.contry_fl || view.getId() == R.id.contry_down_iv) {
            // Request code 100 marks a country pick in onResult.
            SelectBankCountryActivity.start(this, 100);
        } else if (view.getId() == R.id.province_et || view.getId() == R.id.province_fl || view.getId() == R.id.province_down_iv) {
            if (selectedCountry != null) {
                // Request code 200 marks a state pick; the picker is given the selected country so
                // it can list that country's states.
                SelectBankStateActivity.start(this, selectedCountry, 200);
            } else {
                ToastHelper.showToast(getString(R.string.Android_select_country_at_first));
            }
        } else if (view.getId() == R.id.next_step) {
            // bankRequest must be filled before it is logged and sent, so collectInput has to come
            // first.
            collectInput();
            TradeEventTracker.track(this, EventType.Click, TradeEvent.WireBindCard.getDesc()+ "parms:" + TradeGson.toJson(bankRequest));
            submit();
        }
    }

    /**
     * Shows a loading dialog that each callback path hides. Both paths return early if the
     * activity is finishing, and onSuccess treats a null body as an error toast.
     */
    public void submit() {
        LoadingDialogManager.showLoading(this, "");
        UsTradeRequests.createWireBankAccount(account.secAccountId, bankRequest, new ApiCallback<TransferResult>() {
            @Override
            public void onSuccess(retrofit2.Call<TransferResult> call, TransferResult resp) {
                if (isFinishing()) return;
                LoadingDialogManager.hideLoading();
                if (resp != null) {
                    handleSubmitResult(resp);
                } else {
                    ToastHelper.showToast("response is null");
                }
            }

            @Override
            public void onError(ErrorResponse resp) {
                handleSubmitError(resp);
            }
        });
    }

    /**
     * Builds the new account entry from both the server response (ids, transfer method, fees,
     * charge party, settlement date) and the submitted request (code, number, bank name). It then
     * notifies the account store for this account's broker so other screens can pick it up.
     */
    private void handleSubmitResult(TransferResult resp) {
        setResult(RESULT_OK);

        final AchAccount achAccount = new AchAccount();
        achAccount.type = "WIRE";
        achAccount.id = resp.id;
        achAccount.wireId = resp.wireId;
        achAccount.status = "NORMAL";
        achAccount.accountCode = bankRequest.bankCode;
        achAccount.accountNum = bankRequest.bankAccount;
        achAccount.name = bankRequest.bankName;
        achAccount.transferMethod = resp.transferMethod;
        achAccount.transferFees = resp.transferFees;
        achAccount.chargedBy = resp.chargedBy;
        achAccount.estimatedSettlementDate = resp.estimatedSettlementDate;

        AccountStore hub = AccountStore.forBroker(account.brokerId);
        hub.notifyAccountAdded(achAccount);

        setResult(RESULT_OK);
        finish();
    }

    private void handleSubmitError(ErrorResponse resp) {
        if (isFinishing()) return;
        LoadingDialogManager.hideLoading();

        // Converts the server code and message into display text, then shows a dialog whose only
        // button is OK.
        String message = ErrorMessageMapper.getErrorMessage(this, resp.code, resp.msg);
        setErrorDialog(message);
    }

    private void setErrorDialog(final String errorMsg) {
        DialogHelper.showActivityDialog(this, "", errorMsg, getString(R.string.Android_ok_string), "", null);
    }

    /**
     * Callers must set currentRegion first, because the branch below reads it rather than the
     * argument. Every path also clears the province and city text, so a previous country's state
     * choice never carries over.
     */
    private void selectCountry(CountryCode country) {
        selectedCountry = country;
        bankRequest.bankCountry = country.name;
        setCountryText(country.name);
        bankRequest.bankIsoCode3 = country.isoCode3;
        if (currentRegion.id == 229) {
            usaLayout.setVisibility(View.VISIBLE);
            notUsaLayout.setVisibility(View.GONE);
        } else {
            usaLayout.setVisibility(View.GONE);
            notUsaLayout.setVisibility(View.VISIBLE);
            // For id 98 the province and city rows and their divider rows are hidden, and the
            // country name fills both request fields so they still carry a value.
            if (isSimpleRegion(currentRegion)) {
                setProvinceText("");
                setCityText("");
                bankRequest.bankStateProvince = country.name;
                bankRequest.bankCity = country.name;
                provinceContainer.setVisibility(View.GONE);
                cityContainer.setVisibility(View.GONE);
                provinceLineContainer.setVisibility(View.GONE);
                cityLineContainer.setVisibility(View.GONE);
            } else {
                provinceContainer.setVisibility(View.VISIBLE);
                cityContainer.setVisibility(View.VISIBLE);
                provinceLineContainer.setVisibility(View.VISIBLE);
                cityLineContainer.setVisibility(View.VISIBLE);
                setProvinceText("");
                setCityText("");
            }
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers and results without the "selectRegion" extra are ignored.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            if (data.hasExtra("selectRegion")) {
                CountryCode region = (CountryCode) data.getSerializableExtra("selectRegion");
                if (region != null) {
                    if (requestCode == 100) {
                        // A country pick replaces currentRegion, which switches the form and the
                        // validation rules for the next checkInput.
                        currentRegion = region;
                        selectCountry(region);
                    } else if (requestCode == 200) {
                        // A state pick only updates province; it calls checkInput explicitly
                        // because provinceEdit has no text watcher.
                        bankRequest.bankStateProvince = region.name;
                        setProvinceText(region.name);
                        checkInput();
                    }
                }
            }
        }
    }

    public void setCountryText(String country) {
        countryEdit.setText(country);
    }

    public void setProvinceText(String province) {
        provinceEdit.setText(province);
    }

    /**
     * Null-tolerant test for the one region (id 98) whose form omits province and city.
     */
    private boolean isSimpleRegion(CountryCode region) {
        if (region != null) {
            return region.id == 98;
        }
        return false;
    }

    public void setCityText(String city) {
        cityEdit.setText(city);
    }

    private View.OnClickListener nickNameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogHelper.showSimpleDialog(v.getContext(), "", getString(R.string.JY_Deposit_Link_1095));
        }
    };

    private BaseModel.ModelListener modelLoadListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int status, String message, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
            // Acts only on a successful load (status 1) of this screen's own model, and puts the
            // same name in both forms' holder fields.
            if (model == holderNameModel && status == 1) {
                holderNameText.setText(holderNameModel.getHolderName());
                usHolderNameText.setText(holderNameModel.getHolderName());
            }
        }

    };

    /**
     * Listener for the deferred region load. On either outcome it removes itself, so at most one
     * callback reaches this activity per registration.
     */
    private GlobalRegionListener accountLoadListener = new GlobalRegionListener() {
        @Override
        public void onGlobalRegionsLoaded() {
            resolveRegion(false);
            RegionManager.getInstance().removeGlobalRegionListener(this);
        }

        @Override
        public void onGlobalRegionsFailed() {
            Logger2.error("CreateWireBankActivity", "");
            RegionManager.getInstance().removeGlobalRegionListener(this);
        }
    };
}
