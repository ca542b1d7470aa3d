/*
 * Runs the screen where a user enters a cash amount to subscribe to a US IPO, either as a new
 * order or, when an order id is passed, as a change to an existing order. initParameters rebuilds
 * the account, ticker, IPO info and order fields from the arguments, and createPresenter hands
 * them to PlaceIPOOrderPresenter. loadData fills the header and asks the presenter for detail,
 * which returns through showDetail, showLimits and the error callbacks. Submitting goes through an
 * account-opening check, presenter validation, rule acceptance, an agreement check, an optional
 * freeze-period warning and a confirm dialog before the presenter's onSubmitClick. The
 * confirmDialog field is shared between these dialog callbacks and the presenter's error
 * callbacks.
 */
package com.talvidor.library.broker.talvidor.ipo;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.Group;
import androidx.core.view.ViewKt;
import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.BottomInfoDialogLauncher;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.fragment.TradeMvpFragment;
import com.talvidor.library.broker.common.agreement.AgreementBizType;
import com.talvidor.library.broker.common.agreement.AgreementManager;
import com.talvidor.library.broker.common.order.view.price.TalvidorPriceEditText;
import com.talvidor.library.broker.common.ticker.manager.ipo.IpoBuyingHelper;
import com.talvidor.library.broker.talvidor.ipo.create.CreateIPOAccountActivity;
import com.talvidor.library.broker.talvidor.ipo.dialog.IPOConfirmParams;
import com.talvidor.library.broker.talvidor.ipo.dialog.IPOCreateConfirmDialog;
import com.talvidor.library.broker.talvidor.ipo.dialog.IPOCreateConfirmDialogLauncher;
import com.talvidor.library.broker.talvidor.ipo.result.IpoOrderCreateSuccessfulActivityLauncher;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.databinding.FragmentUsPlaceIpoOrderBinding;
import com.talvidor.library.trade.funds.talvidor.deposit.DepositLauncher;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.confirm.waring.WaringDialogUtils;
import com.talvidor.library.trade.order.common.confirm.waring.WarningCallback;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.views.ThemeLinkSpan;
import com.talvidor.library.trade.views.watcher.AmountHintWatcher;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.IpoStockInfo;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.text.IpoStatusFormatter;
import com.talvidor.commonmodule.trade.tickerapi.text.TickerTradeTabController;
import com.talvidor.commonmodule.listener.DecimalInputWatcher;
import com.talvidor.commonmodule.listener.LongClickListener;
import com.talvidor.commonmodule.views.edittext.KeyboardVisibleListener;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.ticker.icon.TickerIconLoader;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the presenter's view and as the single click listener for the submit, add and reduce
 * buttons, which onClick tells apart by view id.
 */
public class USPlaceIPOOrderFragment extends TradeMvpFragment implements View.OnClickListener,
        PlaceIPOOrderPresenter.View {
    /**
     * Bound to the already inflated root in initViews and used for the views that are not cached
     * in the fields below.
     */
    private FragmentUsPlaceIpoOrderBinding binding;
    /**
     * Parsed from the arguments for new orders and replaced by whatever showDetail receives, so in
     * modify mode it stays null until the detail arrives.
     */
    private IpoStockInfo ipoInfo;
    /**
     * Resolved from the broker id argument and may be null; loadData returns early in that case.
     */
    private AccountInfo account;
    private TickerBase ticker;
    private RoundedImageView tickerIcon;
    private TextView tickerName;
    private TextView tickerSymbol;
    private TextView priceInterval;
    private TextView offerAmount;
    private TextView availableFundsText;
    private TextView currencyText;
    private TalvidorPriceEditText amountEdit;
    private TextView amountHint;
    private TalvidorAutoResizeTextView preResultText;
    private TextView warrantPreResultText;
    private AppCompatCheckBox agreementCheckbox;
    private TextView linkText;
    private TextView amountError;
    private SubmitButton submitButton;
    private TextView ipoTipsText;
    private FrameLayout amountLayout;
    private Group warrantGroup;
    /**
     * Holds the most recently shown confirm dialog so that showErrorMessage, showPunishRule and
     * dismissConfirmAndSubmit can switch its loading state after it was created.
     */
    private IPOCreateConfirmDialog confirmDialog;
    //修改订单参数
    private String orderAmount;
    /**
     * Passed to the presenter as the preset available amount, and only in modify mode.
     */
    private String availableFunds;
    /**
     * Derived in initParameters from a non-empty orderId; it selects the submit label, the
     * presenter preset and the success path.
     */
    private boolean isModifyOrder;
    private String orderId;

    /**
     * Builds a new-order fragment: the account id is stored as a string, the ticker and IPO info
     * as JSON, and with no order id the fragment runs in new-order mode.
     */
    public static USPlaceIPOOrderFragment newInstance(int accountId, TickerBase ticker, IpoStockInfo ipoInfo) {
        USPlaceIPOOrderFragment fragment = new USPlaceIPOOrderFragment();
        Bundle args = new Bundle();
        args.putString("account_info", String.valueOf(accountId));
        args.putString("intent_key_ticker", JSON.toJSONString(ticker));
        args.putString("intent_key_data_str", JSON.toJSONString(ipoInfo));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a modify-order fragment that carries no IPO info, so ipoInfo comes only from the
     * presenter's detail; the non-empty orderId turns on modify mode.
     */
    public static USPlaceIPOOrderFragment newInstanceForOrder(int accountId, TickerBase ticker, String orderId, String orderAmount, String availableFunds) {
        USPlaceIPOOrderFragment fragment = new USPlaceIPOOrderFragment();
        Bundle args = new Bundle();
        args.putString("account_info", String.valueOf(accountId));
        args.putString("intent_key_ticker", JSON.toJSONString(ticker));
        args.putString("intent_key_order_id", orderId);
        args.putString("intent_key_order_amount", orderAmount);
        args.putString("intent_key_cur_available_funds", availableFunds);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MvpPresenter providePresenter() {
        return createPresenter();
    }

    /**
     * Reads account, ticker, orderId and ipoInfo, so it depends on initParameters having filled
     * those fields first.
     */
    protected PlaceIPOOrderPresenter createPresenter() {
        return new PlaceIPOOrderPresenter(account, ticker, orderId, ipoInfo);
    }

    @Override
    protected void initParameters() {
        super.initParameters();

        String accountId = getStringArgument("account_info");
        // The id string is parsed back to an int and looked up among the trade accounts; a lookup
        // that fails leaves account null.
        account = TradeAccountDataManager.getInstance().getAccountByBrokerId(NumberUtils.parseInt(accountId));

        String tickerStr = getStringArgument("intent_key_ticker");
        // A missing or unparsable ticker leaves the field null, and loadData then skips all setup.
        if (!TextUtils.isEmpty(tickerStr)) {
            try {
                ticker = JSON.parseObject(tickerStr, TickerBase.class);
            } catch (Exception e) {

            }
        }

        String jsonStr = getStringArgument("intent_key_data_str");
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                ipoInfo = JSON.parseObject(jsonStr, IpoStockInfo.class);
            } catch (Exception e) {
                // Parse failures are printed only when running on an emulator; otherwise ipoInfo
                // simply stays null.
                if (BaseApplication.instance.isEmulator()) {
                    e.printStackTrace();
                }
            }
        }

        orderId = getStringArgument("intent_key_order_id");
        orderAmount = getStringArgument("intent_key_order_amount");
        availableFunds = getStringArgument("intent_key_cur_available_funds");
        // For example, arguments from newInstance carry no order id, so this is false; arguments
        // from newInstanceForOrder with id "123" make it true.
        isModifyOrder = !TextUtils.isEmpty(orderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_us_place_ipo_order;
    }

    @Override
    protected void initViews() {
        // Binds to the root view found in the layout instead of inflating a second copy.
        binding = FragmentUsPlaceIpoOrderBinding.bind(findView(R.id.rootLayout));
        NestedScrollView scrollView = (NestedScrollView) findView(R.id.scroll_view);
        // The scroll view, the bottom placeholder and the bottom submit area are stored as tags
        // under the order keyboard keys, so code that reads these tags from the views can find
        // them.
        scrollView.setTag(com.talvidor.resource.R.id.order_keyboard_content_view, scrollView);
        tickerIcon = (RoundedImageView) findView(R.id.tickerIcon);
        tickerName = (TextView) findView(R.id.tv_ticker_name);
        tickerSymbol = (TextView) findView(R.id.tv_ticker_symbol);
        priceInterval = (TextView) findView(R.id.tv_price_interval);
        offerAmount = (TextView) findView(R.id.tv_offer_amount);
        availableFundsText = (TextView) findView(R.id.available_funds);
        currencyText = (TextView) findView(R.id.tv_currency);
        amountEdit = (TalvidorPriceEditText) findView(R.id.et_amount);
        // Input comes from the custom keyboard, with no next button and bold text.
        amountEdit.setUseCustomKeyboard(true);
        amountEdit.setShowNextButton(false);
        amountEdit.setBold2(true);
        amountHint = (TextView) findView(R.id.tv_amount_hint);
        preResultText = (TalvidorAutoResizeTextView) findView(R.id.tv_pre_result);
        amountError = (TextView) findView(R.id.amount_error);
        agreementCheckbox = (AppCompatCheckBox) findView(R.id.checkbox);
        linkText = (TextView) findView(R.id.tv_link);
        submitButton = (SubmitButton) findView(R.id.tv_submit);
        ipoTipsText = (TextView) findView(R.id.tv_talvidor_ipo_tips);
        warrantGroup = (Group) findView(R.id.ll_warrant);
        warrantPreResultText = (TextView) findView(R.id.tv_warrant_pre_result);
        amountLayout = (FrameLayout) findView(R.id.etLayout);
        View bottomTempView = findView(R.id.bottomTempView);
        View bottomInterceptLayout = findView(R.id.bottomInterceptLayout);
        getContentView().setTag(com.talvidor.resource.R.id.order_keyboard_bottom_temp_view, bottomTempView);
        getContentView().setTag(com.talvidor.resource.R.id.order_keyboard_bottom_submit_button, bottomInterceptLayout);

        // For a non-IPO offering priced at the last price, the pre-result and count label are
        // hidden with INVISIBLE, so they keep their space and the layout does not shift.
        if (ipoInfo != null && IpoStatusFormatter.isNotIpo(ipoInfo.offeringType)
                && "LAST_PRICE".equalsIgnoreCase(ipoInfo.showPriceType)) {
            preResultText.setVisibility(View.INVISIBLE);
            View countLabelView = findView(R.id.availableCountLabel);
            if (countLabelView != null) {
                countLabelView.setVisibility(View.INVISIBLE);
            }
        }
        
        bindListeners();
        // On small screens the gap1 spacer shrinks to 1dp; the lambda returns null because the
        // Kotlin helper expects a Unit result.
        if (DeviceUtils.isSmallScreen()) {
            ViewKt.updateLayoutParams(findView(R.id.gap1), (ViewGroup.LayoutParams params) -> {
                params.height = DisplayKt.dpToPx(1);
                return null;
            });
        }
    }

    public void bindListeners() {
        // Each button handles a tap as one step through onClick, and a long press as repeated
        // steps through onRepeat.
        findView(R.id.iv_add).setOnClickListener(this);
        findView(R.id.iv_reduce).setOnClickListener(this);
        findView(R.id.iv_add).setOnLongClickListener(new LongClickListener() {
            @Override
            public void onRepeat() {
                onAdjustAmount(true);
            }
        });
        findView(R.id.iv_reduce).setOnLongClickListener(new LongClickListener() {
            @Override
            public void onRepeat() {
                onAdjustAmount(false);
            }
        });

        submitButton.setOnClickListener(this);

        // Three watchers are added in this order; the last one forwards the full text to the
        // presenter after every change, so it sees each value the other watchers leave behind.
        amountEdit.addTextChangedListener(new DecimalInputWatcher(10, 2));
        amountEdit.addTextChangedListener(new AmountHintWatcher(amountHint));
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((PlaceIPOOrderPresenter) presenter).onAmountChanged(amountEdit.getText().toString());
            }
        });
        amountEdit.setKeyboardVisibleListener(new KeyboardVisibleListener() {
            @Override
            public void onKeyboardVisibleChange(boolean isVisible) {
                // When the keyboard hides, a valid number is rounded to two decimals with HALF_UP,
                // for example "12.345" to "12.35" and "100" to "100.00"; setText fires the
                // watchers again, so the presenter gets the rounded value.
                if (!isVisible) {
                    String numberString = amountEdit.getText().toString();
                    if (NumberUtils.isValidNumber(numberString)) {
                        amountEdit.setText(NumberUtils.toBigDecimal(numberString).setScale(2, RoundingMode.HALF_UP).toPlainString());
                    }
                }
            }
        });

        // The checkbox state is mirrored into the presenter, whose checkRulesAccepted is read when
        // the user submits.
        agreementCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((PlaceIPOOrderPresenter) presenter).setRulesAccepted(isChecked);
            }
        });

        // The small help icon gets a touch area widened by the dd08 dimension so it is easier to
        // tap.
        DensityUtils.expandTouchArea(findView(R.id.iv_help), (getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08)));
        findView(R.id.iv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = getString(R.string.JY_ZHZB_XXLB_1066);
                // Cash accounts see a different help message under the same title.
                if (TradeHelper.isCashAccount(account)) {
                    msg = getString(R.string.IPO_Offer_Order_1014);
                }
                BottomInfoDialogLauncher.newInstance(USPlaceIPOOrderFragment.this
                                .getString(R.string.IPO_Offer_Order_1005),
                                msg)
                        .show(getChildFragmentManager());
            }
        });

        DensityUtils.expandTouchArea(findView(R.id.iv_warrant_help), (getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08)));
        findView(R.id.iv_warrant_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The warrant explanation is shown only when the IPO includes a warrant and has
                // warrant info; the ratio comes from the presenter and is formatted into the
                // message.
                if (ipoInfo != null && ipoInfo.isIncludeWarrant() && ipoInfo.warrantInfo != null) {
                    String warrantRate = getString(R.string.IPO_Offer_Order_210812_02,
                            NumberUtils.formatNumber(((PlaceIPOOrderPresenter) presenter).getWarrantRatio()));
                    String title = getString(R.string.IPO_Offer_Order_210812_01);
                    // getContext is null once the fragment is detached, and in that case no dialog
                    // is shown.
                    if (getContext() != null) {
                        AlertDialogKt.showBottomInfoWithTitle(getContext(), warrantRate, title);
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Without an account or ticker the screen stays blank, and loadDetail is not called from
        // here either.
        if (account == null || ticker == null) return;
        tickerName.setText(ticker.getName());
        tickerSymbol.setText(ticker.getDisSymbol());
        // The icon is shown only when the logo feature is on; the local placeholder is used both
        // while loading and on error.
        boolean isTickerIconEnable = QuotesFeatures.getInstance().isLogoEnabled();
        if (isTickerIconEnable) {
            tickerIcon.setVisibility(View.VISIBLE);
            final Drawable placeholder = TickerIconLoader.loadIcon(getContext(), ticker);
            ImageLoader.withFragment(this)
                    .load(TickerIconLoader.getIconUrl(ticker.getTickerId()))
                    .placeholder(placeholder)
                    .error(placeholder)
                    .into(tickerIcon);
        } else {
            tickerIcon.setVisibility(View.GONE);
        }
        // setupAgreementLinks reads account.accountHolderType, which the early return above keeps
        // non-null.
        submitButton.applyEmptyStyle();
        setupAgreementLinks();
        // The available amount is preset before setText, because setText fires the watcher that
        // calls onAmountChanged on the presenter.
        if (isModifyOrder) {
            // 调整下单
            submitButton.setText(R.string.JY_ZHZB_DDXQ_IPO_1040);
            ((PlaceIPOOrderPresenter) presenter).setPresetAvailableAmount(availableFunds);
            amountEdit.setText(orderAmount);
            // orderAmount may be null, or the position may be rejected; either failure is ignored
            // and the cursor stays where it is.
            try {
                amountEdit.setSelection(orderAmount.length());
            } catch (Exception ignored) {

            }
        }
        amountError.setTextColor(TradeHelper.getFz008Attr(getContext()));
        ((PlaceIPOOrderPresenter) presenter).loadDetail();
    }

    @Override
    public void showDetail(IpoStockInfo item) {
        // The field is overwritten even with null, so a null detail clears ipoInfo before
        // returning.
        ipoInfo = item;
        if (item == null) return;

        // The up-listing tip shows only when uplistingFlag is exactly "1".
        binding.tvUpListingTips.setVisibility(
                "1".equals(item.uplistingFlag) ? View.VISIBLE : View.GONE
        );

        // The currency field is parsed as an int currency id; an empty symbol is replaced with ""
        // so the prices below do not get a bogus prefix.
        String currencyCode = CurrencyUtils.getCurrencySymbol(NumberUtils.parseInt(item.currency));
        if (StringUtils.isEmpty(currencyCode)) {
            currencyCode = "";
        }

        // Unless the price type is "LAST_PRICE" (case-sensitive here), the issue price range is
        // shown; when the bounds are equal or one is empty, a single price is shown, otherwise
        // symbol, low bound, "~", high bound, such as "$" followed by 10~12.
        if (!"LAST_PRICE".equals(ipoInfo.showPriceType)) {
            binding.tvPriceLabel.setText(BaseApplication.getFormattedString(R.string.SC_IPO_44_1033));
            if (TextUtils.isEmpty(item.issueDownLimit)
                    || TextUtils.isEmpty(item.issueUpLimit)
                    || TextUtils.equals(item.issueUpLimit, item.issueDownLimit)
            ) {
                // The upper limit is preferred; if it is empty the lower one is used, and if both
                // are empty the formatted value comes from an empty string.
                String onlyPrice = TextUtils.isEmpty(item.issueUpLimit) ? item.issueDownLimit : item.issueUpLimit;
                binding.tvPriceInterval.setText(String.format(
                        Locale.getDefault(),
                        "%s%s",
                        currencyCode,
                        NumberUtils.formatDecimal(onlyPrice)
                ));
            } else {
                binding.tvPriceInterval.setText(String.format(
                        Locale.getDefault(),
                        "%s%s~%s",
                        currencyCode,
                        NumberUtils.formatDecimal(item.issueDownLimit),
                        NumberUtils.formatDecimal(item.issueUpLimit)
                ));
            }
        } else {
            binding.tvPriceLabel.setText(BaseApplication.getFormattedString(R.string.SC_YJTS_416_1004));
            binding.tvPriceInterval.setText(NumberUtils.formatDecimal(ipoInfo.lastPrice));
        }

        // The available funds, minimum amount hint, currency and offered share count all come from
        // the fresh detail, not from the arguments.
        availableFundsText.setText(String.format(Locale.getDefault(), "%s%s", currencyCode, NumberUtils.formatDecimal(item.availableAmount)));
        amountHint.setText(getString(R.string.IPO_Offer_Order_1004, NumberUtils.formatDecimal(item.minAmount)));
        currencyText.setText(currencyCode);
        offerAmount.setText(NumberUtils.formatDecimal(item.issueShares));
        // The warrant rows appear only for IPOs that include a warrant.
        if (ipoInfo.isIncludeWarrant()) {
            warrantGroup.setVisibility(View.VISIBLE);
        } else {
            warrantGroup.setVisibility(View.GONE);
        }
        ((PlaceIPOOrderPresenter) presenter).validateOrder(false);

        // The link row is hidden only when both the prospectus and the free writing prospectus
        // links are empty.
        binding.tagLayout.setVisibility((TextUtils.isEmpty(item.prospectus) && TextUtils.isEmpty(item.fwProspectusLink)) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(item.prospectus)) {
            binding.ipoProspectus.setVisibility(View.GONE);
        } else {
            binding.ipoProspectus.setVisibility(View.VISIBLE);
            // The listener captures this detail item, so a later showDetail with new links
            // replaces the listener; a click opens the web view and dispatches a ticker request
            // for this broker.
            binding.ipoProspectus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpRouter.jump(v.getContext(), ActionCollection.getWebViewAction(item.prospectus, v.getContext().getResources().getString(R.string.ipo_prospectus_title), true, false));
                    IpoBuyingHelper.dispatchTickerRequest(new TickerKey(ticker), account.brokerId);
                }
            });
        }

        if (TextUtils.isEmpty(item.fwProspectusLink)) {
            binding.ipoFwpTv.setVisibility(View.GONE);
        } else {
            binding.ipoFwpTv.setVisibility(View.VISIBLE);
            binding.ipoFwpTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpRouter.jump(v.getContext(), ActionCollection.getWebViewAction(item.fwProspectusLink, v.getContext().getResources().getString(R.string.FWP_View_Fstpm_1002), true, false));
                    IpoBuyingHelper.dispatchTickerRequest(new TickerKey(ticker), account.brokerId);
                }
            });
        }
    }

    @Override
    public void showLimits(String talvidorLimit, String warrantLimit) {
        preResultText.setText(talvidorLimit);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dd15 pixel size is applied directly to the
        // auto-resize text view.
        preResultText.setTextSize(
                0,
                getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15)
        );
        warrantPreResultText.setText(warrantLimit);
    }

    @Override
    public void showMaxQuantity(String maxQuantity) {
        // The max quantity message uses the same line as input errors, and hideInputError hides it
        // as well.
        amountError.setText(maxQuantity);
        amountError.setVisibility(View.VISIBLE);
    }

    /**
     * If the message contains the deposit tail text, that part becomes a link that opens the
     * deposit flow and a chevron icon is appended; LinkMovementMethod is needed for the span to
     * get clicks. Otherwise the message is shown as plain text.
     */
    @Override
    public void showToast(String message) {
        final String tailMsg = getString(R.string.IPO_Offer_Order_1015_01);
        SpannableString spannableString = new SpannableString(message);
        ThemeLinkSpan banLinkSpan = new ThemeLinkSpan(getContext()) {
            @Override
            public void onClick(View widget) {
                DepositLauncher.launch(widget.getContext(), account);
            }
        };

        int beginIndex = message.indexOf(tailMsg);
        if (beginIndex != -1) {
            // The span runs from where the tail text starts to where it ends, so only that part of
            // the message is clickable.
            spannableString.setSpan(banLinkSpan, beginIndex, beginIndex + tailMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            amountError.setText(spannableString);
            amountError.setMovementMethod(LinkMovementMethod.getInstance());
            FontUtils.appendIconFontColored(amountError, com.talvidor.core.R.string.icon_chevron_right,  ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006));
        } else {
            amountError.setText(message);
        }
        amountError.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideInputError() {
        amountError.setVisibility(View.GONE);
    }

    @Override
    public void showSubmitSuccess(String orderId) {
        // Quotes are stripped from the id, for example "\"123\"" becomes 123, before it is used as
        // the tab title.
        if (orderId != null && orderId.contains("\"")) {
            orderId = orderId.replaceAll("\"", "");
        }
        LoadingDialogManager.hideLoading();
        // A non-empty id sets the ticker's trade tab title; sendTickerAction deactivates the tab
        // only for an empty id.
        sendTickerAction(orderId);
        // The success flow runs only when the host is PlaceIPOOrderActivity; any other host only
        // hides the loading and updates the tab.
        if (getActivity() instanceof PlaceIPOOrderActivity) {
            // A modified order goes no further than the dialog; the confirm in that dialog sets
            // the result and finishes.
            if (isModifyOrder) {
                //modify order finished
                showInsufficientFundsDialog();
                return;
            }
            // The total is the charge plus the entered amount, for example 10 plus 1000 gives
            // 1010, formatted for the IPO's currency id or for the default id when no detail is
            // known.
            int codeId = ipoInfo != null ? CurrencyUtils.getCurrencyId(ipoInfo.currency) : CurrencyUtils.DEFAULT_CURRENCY_ID;
            String totalAmount = NumberUtils.formatAmount(NumberUtils.toBigDecimal(ipoInfo == null ? null : ipoInfo.charge)
                    .add(NumberUtils.toBigDecimal(amountEdit.getText())),
                    codeId
            );
            String orderAmount = NumberUtils.formatAmount(amountEdit.getText() == null ? null : amountEdit.getText().toString(), codeId);
            String name = ticker.getName() + "(" + ticker.getDisSymbol() + ")";
            AccountInfo accountInfo = account;
            // The minimum-winning text and the price text are read back from the views, so they
            // match what the user saw.
            String minWinningStatistics = preResultText.getText().toString();
            String singleHandPrice = priceInterval.getText().toString();
            String handCost = NumberUtils.formatAmount(ipoInfo == null ? null : ipoInfo.charge, codeId);
            String listDate = ipoInfo == null ? null : ipoInfo.listDate;
            IPOConfirmParams params = new IPOConfirmParams(totalAmount, orderAmount, name,
                    accountInfo, minWinningStatistics, singleHandPrice, handCost, null, listDate, orderId);

            IpoOrderCreateSuccessfulActivityLauncher.startActivity(getActivity(), params,
                    account);
            // Closes the order screen after starting the success screen.
            finishPlaceActivity();
        }
    }

    /**
     * Confirm sets result -1, which is Activity.RESULT_OK, then finishes; cancel leaves the screen
     * open. The dialog is created with false as its last argument.
     */
    private void showInsufficientFundsDialog() {
        DialogHelper.showOptionDialog(
                getActivity(),
                getString(R.string.Account_Amt_Chck_1069),
                getString(R.string.JY_ZHZB_DDXQ_IPO_1041),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        requireActivity().setResult(-1);
                        finishPlaceActivity();
                    }

                    @Override
                    public void onCancel() { }
                },
                false
        );
    }

    @Override
    public void showOutOfWindow() {
        LoadingDialogManager.hideLoading();
        DialogHelper.showOptionDialog(
                getActivity(),
                getString(R.string.Account_Amt_Chck_1069),
                isModifyOrder ? getString(R.string.JY_ZHZB_DDXQ_IPO_1043) : getString(R.string.IPO_Offer_Order_1018),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        sendTickerAction("");
                        finishPlaceActivity();
                    }

                    @Override
                    public void onCancel() { }
                },
                false
        );
    }

    /**
     * Finishes only a PlaceIPOOrderActivity host, so a fragment embedded anywhere else stays open.
     */
    public void finishPlaceActivity() {
        if (getActivity() instanceof PlaceIPOOrderActivity) {
            getActivity().finish();
        }
    }

    /**
     * Does nothing without a TradeService; otherwise an empty text deactivates the ticker's tab
     * controller and a non-empty text becomes the tab title.
     */
    private void sendTickerAction(String text) {
        TradeService service = ServiceKt.getService(TradeService.class);
        if (service == null) {
            return;
        }
        TickerTradeTabController controller = service.getQuoteServiceFor(new TickerKey(ticker), account.brokerId);
        if (TextUtils.isEmpty(text)) {
            controller.deactivate();
        } else {
            controller.setTabTitle(text);
        }
    }

    public void onResultCode(int code) {

    }

    public void onStateChanged(int state) {

    }

    @Override
    public void showErrorMessage(final String message) {
        // The current confirm dialog, if any, is switched with startLoading before the simple
        // error dialog is shown.
        if (confirmDialog != null) {
            confirmDialog.startLoading();
        }
        DialogHelper.showSimpleDialog(getContext(), getString(R.string.Account_Amt_Chck_1069), message);
    }

    @Override
    public void showPunishRule(String rule) {
        if (confirmDialog != null) {
            confirmDialog.startLoading();
        }
        // On confirm, the rule-dialog flag is stored as false, the confirm dialog's loading is
        // stopped, and the order is submitted again through submitOrder rather than onSubmitClick;
        // cancel does nothing.
        DialogHelper.showActivityDialog(getActivity(), "", rule, getString(R.string.Operate_Button_Prs_1007), getString(R.string.Operate_Button_Prs_1003), new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                AppSettings.getInstance().putBoolean("sp_key_talvidor_ipo_rule_dialog", false);
                if (confirmDialog != null) {
                    confirmDialog.stopLoading();
                }
                if (presenter != null) {
                    ((PlaceIPOOrderPresenter) presenter).submitOrder();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void showRuleConfirm() {
        // Shakes the checkbox row to point the user to the unaccepted rules.
        ViewEffectUtils.shakeView(findView(R.id.rl_check));
    }

    @Override
    public void showInputError() {
        // Shakes the amount field to point the user to invalid input.
        ViewEffectUtils.shakeView(amountLayout);
    }

    @Override
    public void showRuleText(String ruleText) {
        ipoTipsText.setText(ruleText);
    }

    @Override
    public void showOrderResult(TradeLockInfo lockInfo) { }

    /**
     * Submit first checks for an IPO account, then validates, then checks agreements; the add and
     * reduce buttons change the amount by one step each.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {

            // 验证是否需要开通打新账户
            TradeService service = ServiceKt.getService(TradeService.class);
            TickerTradeTabController controller = null;
            if (service != null) {
                controller = service.getQuoteServiceFor(new TickerKey(ticker), account.brokerId);
            }
            // When a controller exists but has no data and the detail is known, the user is sent
            // to create an IPO account instead of ordering; without a service the controller is
            // null and submission goes on.
            if (controller != null && !controller.hasData() && ipoInfo != null) {
                amountEdit.dismissKeyboard();
                CreateIPOAccountActivity.start(getActivity(), account, ticker, ipoInfo);
                return;
            }

            // The && stops early, so rule acceptance is checked only after the amount passes
            // validation with true.
            if (((PlaceIPOOrderPresenter) presenter).validateOrder(true)
                    && ((PlaceIPOOrderPresenter) presenter).checkRulesAccepted()) {
                amountEdit.dismissKeyboard();
                requestAgreements();
            }
        } else if (id == R.id.iv_add) {
            onAdjustAmount(true);
        } else if (id == R.id.iv_reduce) {
            onAdjustAmount(false);
        }
    }

    /**
     * Orders whose source is exactly "ClickIPO" check the click IPO agreement; all others,
     * including those with no detail, check the standard one.
     */
    private void requestAgreements() {
        // ipo order agreement
        List<AgreementBizType> checkAgreementTypes = new ArrayList<>();
        if (ipoInfo != null && "ClickIPO".equals(ipoInfo.source)) {
            checkAgreementTypes.add(AgreementBizType.CLICK_IPO_ORDER);
        } else {
            checkAgreementTypes.add(AgreementBizType.WB_IPO_ORDER);
        }

        // Only a confirmed agreement moves on to the confirm dialog; rejecting it leaves the form
        // as it was.
        AgreementManager.getInstance().checkAgreement(getContext(), account.brokerId, checkAgreementTypes, new AgreementManager.AgreementCallback() {
            @Override
            public void onConfirm() {
                showConfirmDialog();
            }

            @Override
            public void onReject() {
            }
        });
    }

    /**
     * Builds the same values as the success screen except for the order id, which is null because
     * no order exists yet.
     */
    private void showConfirmDialog() {
        int codeId = ipoInfo != null ? CurrencyUtils.getCurrencyId(ipoInfo.currency) : CurrencyUtils.DEFAULT_CURRENCY_ID;
        String totalAmount = NumberUtils.formatAmount(NumberUtils.toBigDecimal(ipoInfo == null ? null : ipoInfo.charge)
                        .add(NumberUtils.toBigDecimal(amountEdit.getText())),
                codeId
        );
        String orderAmount = NumberUtils.formatAmount(amountEdit.getText() == null ? null : amountEdit.getText().toString(), codeId);
        String name = ticker.getName() + "(" + ticker.getDisSymbol() + ")";
        AccountInfo accountInfo = account;
        String minWinningStatistics = preResultText.getText().toString();
        String singleHandPrice = priceInterval.getText().toString();
        String handCost = NumberUtils.formatAmount(ipoInfo == null ? null : ipoInfo.charge, codeId);
        String listDate = ipoInfo == null ? null : ipoInfo.listDate;
        IPOConfirmParams params = new IPOConfirmParams(totalAmount, orderAmount, name,
                accountInfo, minWinningStatistics, singleHandPrice, handCost, null, listDate, null);

        // A positive freeze period with hint text adds a warning step before the confirm dialog,
        // and the dialog opens only if the user accepts the warning.
        if (ipoInfo != null && ipoInfo.freezePeriod > 0 && !TextUtils.isEmpty(ipoInfo.freezePeriodHint)) {
            final ArrayList<OrderCheckResult.WarningItem> items = new ArrayList<>();
            OrderCheckResult.WarningItem item = new OrderCheckResult.WarningItem();
            item.code = "";
            item.msg = ipoInfo.freezePeriodHint;
            items.add(item);
            WaringDialogUtils.showWarnings(getContext(), account, false, items, new WarningCallback() {
                @Override
                public void onConfirm() {
                    confirmDialog = IPOCreateConfirmDialogLauncher.newInstance(params)
                            .setClickListener(this::onConfirmClick);
                    confirmDialog.show(getChildFragmentManager());
                }

                private void onConfirmClick(View v) {
                    dismissConfirmAndSubmit();
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            confirmDialog = IPOCreateConfirmDialogLauncher.newInstance(params)
                    .setClickListener(this::onConfirmDialogClick);
            confirmDialog.show(getChildFragmentManager());
        }
    }

    private void onConfirmDialogClick(View v) {
        dismissConfirmAndSubmit();
    }

    /**
     * The confirm dialog's loading is stopped and the presenter submits; the dialog reference is
     * kept so later error callbacks can still reach it.
     */
    private void dismissConfirmAndSubmit() {
        if (confirmDialog != null) {
            confirmDialog.stopLoading();
        }
        ((PlaceIPOOrderPresenter) presenter).onSubmitClick();
    }

    private void onAdjustAmount(boolean isAdd) {
        if (amountEdit.getText() == null) {
            return;
        }
        // Each press passes a step of "100.00" or "-100.00" and the value 9.99999999E08 to
        // adjustQuantityUp; only a valid result is written back, rescaled to two decimals.
        String amount = OrderTypeUtils.adjustQuantityUp(amountEdit.getText().toString(), isAdd ? "100.00" : "-100.00", 9.99999999E08);
        if (NumberUtils.isValidNumber(amount)) {
            amountEdit.setText(NumberUtils.toBigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
        }
        // The vibration and cursor move happen even when the result was invalid and the text did
        // not change.
        ViewEffectUtils.vibrateTap(getActivity());
        amountEdit.moveCursorToEnd();
    }

    /**
     * Account holder type "A" gets a different agreement text; in either text the literal "5130"
     * and "5131" become links to the presenter's pages, so both strings must contain those
     * substrings, because indexOf results go straight into setSpan.
     */
    public void setupAgreementLinks() {
        String agreementText = getString(R.string.IPO_Offer_Order_1009);
        if ("A".equals(account.accountHolderType)) {
            agreementText = getString(R.string.updata_IPO_1010);
        }
        ThemeLinkSpan rule5130 = new ThemeLinkSpan(getActivity()) {
            @Override
            public void onClick(View widget) {
                JumpRouter.jump(getActivity(), ((PlaceIPOOrderPresenter) presenter).getLink5130());
            }
        };
        ThemeLinkSpan rule5131 = new ThemeLinkSpan(getContext()) {
            @Override
            public void onClick(View widget) {
                JumpRouter.jump(getContext(), ((PlaceIPOOrderPresenter) presenter).getLink5131());
            }
        };
        SpannableString spannableString = new SpannableString(agreementText);
        spannableString.setSpan(rule5130, agreementText.indexOf("5130"), agreementText.indexOf("5130") + "5130".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(rule5131, agreementText.indexOf("5131"), agreementText.indexOf("5131") + "5131".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkText.setText(spannableString);
        // LinkMovementMethod is what lets the two spans react to taps.
        linkText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Requests the detail here as well as in loadData, so both setup steps ask the presenter for
     * data.
     */
    @Override
    protected void initObservers() {
        super.initObservers();
        ((PlaceIPOOrderPresenter) presenter).loadDetail();
    }
}
