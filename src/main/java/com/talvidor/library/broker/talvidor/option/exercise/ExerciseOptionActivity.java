/*
 * Screen for exercising one option position. start packs the account, position detail, exercise
 * flag and quantity limit into the intent; initData reads them back and takes the option and its
 * figures from the first position. loadData binds the header and labels, subscribes to real-time
 * quotes and, for restricted accounts on puts, starts an account info loader. A submit tap passes
 * an agreement check, a quantity check and the presenter's pre-check, then warnings, a confirm
 * dialog and the presenter's submit. Success ends the screen with RESULT_OK, and quote and
 * position callbacks keep the header, bid/ask and description views current.
 */
package com.talvidor.library.broker.talvidor.option.exercise;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBeanUtils;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.base.activity.TradeMvpActivity;
import com.talvidor.library.broker.common.agreement.AgreementBizType;
import com.talvidor.library.broker.common.agreement.AgreementManager;
import com.talvidor.library.broker.common.order.converter.DayTradeTextStyler;
import com.talvidor.library.broker.talvidor.option.exercise.params.ExerciseOptionParams;
import com.talvidor.library.broker.talvidor.option.view.OptionBidAskView;
import com.talvidor.library.broker.talvidor.option.view.OptionTradeHeadView;
import com.talvidor.library.broker.talvidor.option.view.TickerRealTimeView;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.confirm.waring.WarningCallback;
import com.talvidor.library.trade.order.common.confirm.waring.WaringDialogUtils;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.order.common.manager.PlaceOrderInfoCallback;
import com.talvidor.library.trade.order.common.manager.PlaceOrderInfoLoader;
import com.talvidor.library.trade.order.common.manager.RealTimeSubscriptor;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.library.tradenetwork.bean.position.OptionPosition;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ExerciseOptionActivity extends TradeMvpActivity implements SwipeRefreshLayout.OnRefreshListener,
        ExerciseOptionPresenter.ExerciseOptionView, PlaceOrderInfoCallback, RealTimeSubscriptor.QuoteListener {
    private AccountInfo accountInfo;
    private String tickerId;
    private TickerOptionBean tickerOption;
    private OptionPosition optionPosition;
    /**
     * Exercise flag from the intent; loadData only binds the screen when it equals "EE".
     */
    private String exerciseFlag;
    /**
     * Quote multiplier of the option, 1.0 when it cannot be parsed; it scales the typed contract
     * count into the share count shown beside the strike.
     */
    private BigDecimal multiplier;
    private String positionQuantity;
    /**
     * Upper bound for the quantity input, truncated to an int in loadData.
     */
    private String intentQuantity;
    /**
     * Per-contract deliverable used for puts to show how much is delivered for the typed quantity.
     */
    private String contractDeliverable;
    private String contractMultiplier;
    /**
     * Created only for restricted accounts on puts; while it exists it, not the presenter,
     * supplies the position figure.
     */
    private PlaceOrderInfoLoader accountManager;
    private RealTimeSubscriptor streamManager;
    /**
     * Null until the first onOrderInfoLoaded; each load is merged into the previous value.
     */
    private OrderFields positionInfo;

    private WbSwipeRefreshLayout refreshLayout;
    private OptionTradeHeadView headView;
    private OptionBidAskView bidAskView;
    private TextView actionKey;
    private TextView quantityKey;
    private TextView optionTitle;
    private TextView optionSubTitle;
    private TextView optionAction;
    private TextView stockSymbol;
    private TextView stocksAction;
    private TextView stocksPrice;
    private ExerciseOptionQuantityLayout quantityInput;
    private ExerciseOptionDescLayout descLayout;
    private TextView submitButton;
    private TickerRealTimeView realTimeView;

    @Override
    protected MvpPresenter createPresenter() {
        // newPresenter reads tickerId, tickerOption and exerciseFlag, so the presenter must be
        // created after initData has filled them.
        return this.newPresenter();
    }

    /**
     * The extra keys must match the ones initData reads; requestCode lets the caller receive the
     * RESULT_OK set by finishWithResult.
     */
    public static void start(Activity activity,
                             AccountInfo accountInfo,
                             OptionPositionDetail optionPosition,
                             String isExercise,
                             String quantity,
                             int requestCode) {
        Intent intent = new Intent(activity, ExerciseOptionActivity.class);
        intent.putExtra("account_info", accountInfo);
        intent.putExtra("intent_key_option_position", optionPosition);
        intent.putExtra("intent_key_is_exercise", isExercise);
        intent.putExtra("intent_key_quantity", quantity);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        // The refresh icon drives the same swipe-refresh layout as the pull gesture.
        getCustomActionBar().setR2Item(new ActionBar.ActionItem() {
            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.ic_refresh2;
            }

            @Override
            public void performAction(View view) {
                refreshLayout.autoRefresh();
            }
        });

        // accountInfo comes from initData and must be non-null here.
        getCustomActionBar().setTitle(accountInfo.brokerName);
        getCustomActionBar().setSubTitleTextView(accountInfo.brokerAccountId);
    }

    @Override
    protected void initData() {
        this.accountInfo = (AccountInfo) getIntent().getSerializableExtra("account_info");
        this.exerciseFlag = getIntent().getStringExtra("intent_key_is_exercise");
        this.intentQuantity = getIntent().getStringExtra("intent_key_quantity");

        OptionPositionDetail optionPositionDetail = (OptionPositionDetail) getIntent()
                .getSerializableExtra("intent_key_option_position");
        // Only the first position in the detail is used; with none, tickerId and tickerOption stay
        // null and loadData returns early.
        if (optionPositionDetail != null && !CollectionUtils.isEmpty(optionPositionDetail.positions)) {
            this.optionPosition = optionPositionDetail.positions.get(0);
            if (this.optionPosition != null) {
                tickerId = this.optionPosition.belongTickerId;
                positionQuantity = optionPosition.quantity;
                contractDeliverable = optionPosition.optionContractDeliverable;
                contractMultiplier = optionPosition.optionContractMultiplier;
                tickerOption = optionPosition.convertToOptionLeg().getTickerOptionBean();
            }
        }

        if (tickerOption != null) {
            multiplier = NumberUtils.toBigDecimal(tickerOption.getQuoteMultiplier(), 1.0);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exercise_option;
    }

    @Override
    protected void initListeners() {
        refreshLayout = (WbSwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);

        submitButton = (TextView) findViewById(R.id.tv_submit);
        headView = (OptionTradeHeadView) findViewById(R.id.option_header);
        bidAskView = (OptionBidAskView) findViewById(R.id.option_bidask);
        actionKey = (TextView) findViewById(R.id.tv_action_key);
        quantityKey = (TextView) findViewById(R.id.tv_quantity_key);
        optionTitle = (TextView) findViewById(R.id.tv_option_title);
        optionSubTitle = (TextView) findViewById(R.id.tv_option_sub_title);
        optionAction = (TextView) findViewById(R.id.tv_option_action);
        stockSymbol = (TextView) findViewById(R.id.tv_stock_disSymbol);
        stocksAction = (TextView) findViewById(R.id.tv_stocks_action);
        stocksPrice = (TextView) findViewById(R.id.tv_stocks_price);
        quantityInput = (ExerciseOptionQuantityLayout) findViewById(R.id.quantity_input);
        descLayout = (ExerciseOptionDescLayout) findViewById(R.id.desc_layout);
        // The description layout is loaded per broker, so accountInfo must already be set when
        // listeners are initialised.
        descLayout.load(this.accountInfo.brokerId);
        realTimeView = (TickerRealTimeView) findViewById(R.id.ticker_real_time_view);
        realTimeView.initView();
    }

    @Override
    protected void initObservers() {
        quantityInput.setTextChangeCallback(new ExerciseOptionQuantityLayout.TextChangeCallback() {
            @Override
            public void textChanged(int maxNumber, Editable s, String text) {
                // Example: text "3", strike 150 and multiplier 100 show "$150x300". Zero or
                // non-numeric text marks the submit button selected and shows "--" for the share
                // count.
                if (NumberUtils.isNumeric(text)) {
                    submitButton.setSelected(NumberUtils.parseDouble(text).doubleValue() == 0.0);

                    stocksPrice.setText(String.format("$%sx%s", NumberUtils.formatNumber(tickerOption.getStrikePrice()),
                            NumberUtils.formatNumber(NumberUtils.parseBigDecimal(text).multiply(multiplier))));
                } else {
                    submitButton.setSelected(true);
                    stocksPrice.setText(String.format("$%sx%s", NumberUtils.formatNumber(tickerOption.getStrikePrice()), "--"));
                }

                // For calls the presenter recomputes the figures from the typed text, numeric or
                // not.
                if ("call".equalsIgnoreCase(tickerOption.getDirection())) {
                    if (presenter != null) {
                        ((ExerciseOptionPresenter) presenter).scheduleInfoRefresh(text);
                    }
                } else {
                    // put直接计算
                    if (NumberUtils.isNumeric(contractDeliverable) && NumberUtils.isNumeric(text)) {
                        // Deliverable "100" times quantity "2" shows "200"; if either value is
                        // non-numeric the row shows "--".
                        descLayout.setExericePosition(NumberUtils.parseBigDecimal(contractDeliverable).multiply(NumberUtils.parseBigDecimal(text)).toString());
                    } else {
                        descLayout.setExericePosition("--");
                    }
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting first requires the option-order agreement; only onConfirm goes on to
                // showFilledHeader, and a rejection leaves the screen as it is.
                List<AgreementBizType> list = new ArrayList<>();
                list.add(AgreementBizType.WB_OPTION_ORDER);

                AgreementManager.getInstance().checkAgreement(ExerciseOptionActivity.this, accountInfo.brokerId, list, new AgreementManager.AgreementCallback() {
                    @Override
                    public void onConfirm() {
                        showFilledHeader();
                    }

                    @Override
                    public void onReject() {

                    }
                });
            }
        });

        ISubscriptionService service = ServiceRegistry.getInstance()
                .getService(ISubscriptionService.class);
        if (service != null) {
            // Once the OPRA subscription check answers, the bid/ask view is shown with permission
            // on; without the service the view keeps its layout visibility.
            service.isUserSubscribed("OPRA", new ISubscriptionService.DatalevelListener() {
                @Override
                public void onPermissonGet(boolean hasnetwork, boolean hasdeeplevel, boolean fromwebull) {
                    bidAskView.setVisibility(View.VISIBLE);
                    bidAskView.setHasPermission(true);
                }
            });
        }
    }

    protected ExerciseOptionPresenter newPresenter() {
        // The direction is passed separately and is null when no option was found.
        return new ExerciseOptionPresenter(accountInfo, tickerId, tickerOption,
                tickerOption == null ? null : tickerOption.getDirection(), exerciseFlag);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // intentQuantity is truncated, so "2.7" allows at most 2 contracts.
        int maxCount = NumberUtils.parseDouble(intentQuantity).intValue();
        // Any missing input, a restricted account with no exercisable quantity, or a flag other
        // than "EE" leaves the screen unbound, with no stream or loader started.
        if (accountInfo == null
                || TextUtils.isEmpty(tickerId)
                || tickerOption == null
                || (TradeHelper.isRestrictedAccount(accountInfo) && maxCount <= 0)
                || !"EE".equals(exerciseFlag)) {
            return;
        }

        bindHeader();
        onDrawPrepared();
        initAccountManager();
        initStreamManager();

        quantityInput.setMaxNumber(maxCount);

        descLayout.setDirection(tickerOption.getDirection());
        ((ExerciseOptionPresenter) presenter).stopLegQuotes();
    }

    private void bindHeader() {
        prepareHeader();
        headView.setData(tickerOption);
        bidAskView.setData(tickerOption);
    }

    private void onDrawPrepared() {
        // Only "EE" shows the action, stock and description rows; any other flag hides them and
        // uses the other quantity label.
        if ("EE".equals(exerciseFlag)) {
            actionKey.setVisibility(View.VISIBLE);
            quantityKey.setText(R.string.JY_XD_Options_Exercise_1007);
            stocksAction.setVisibility(View.VISIBLE);
            stocksPrice.setVisibility(View.VISIBLE);
            descLayout.setVisibility(View.VISIBLE);
        } else {
            actionKey.setVisibility(View.INVISIBLE);
            quantityKey.setText(R.string.JY_XD_Options_Exercise_1008);
            optionAction.setVisibility(View.INVISIBLE);
            stocksAction.setVisibility(View.INVISIBLE);
            stocksPrice.setVisibility(View.INVISIBLE);
            descLayout.setVisibility(View.GONE);
        }

        optionTitle.setText(tickerOption.getTitle());
        optionSubTitle.setText(tickerOption.getSubTitle());
        // optionPosition is non-null whenever tickerOption is, since initData sets both from the
        // same position.
        stockSymbol.setText(optionPosition.underlyingSymbol);

        // A call exercise buys the underlying and a put sells it, so the stock action text,
        // colours and submit style follow that side.
        if ("call".equalsIgnoreCase(tickerOption.getDirection())) {
            int color = TradeOrderUtils.getSideColorDefault(this, "BUY");
            optionAction.setTextColor(color);
            stocksAction.setTextColor(color);

            stocksAction.setText(TradeOrderUtils.getSideText(this, "BUY"));
            optionAction.setTextColor(color);
            optionAction.setText("Call");

            DayTradeTextStyler.applyTextStyle(submitButton, "BUY", 0);
        } else {
            int color = TradeOrderUtils.getSideColorDefault(this, "SELL");
            stocksAction.setTextColor(color);

            stocksAction.setText(TradeOrderUtils.getSideText(this, "SELL"));
            optionAction.setTextColor(ColorUtils.getColorBySign(this, -1));
            optionAction.setText("Put");

            DayTradeTextStyler.applyTextStyle(submitButton, "SELL", 4);
        }

        submitButton.setEnabled(true);
    }

    private void prepareHeader() {
    }

    private void initAccountManager() {
        // Only restricted accounts exercising puts load account info; all others return here and
        // accountManager stays null.
        if (!TradeHelper.isRestrictedAccount(accountInfo) || "call".equalsIgnoreCase(tickerOption.getDirection())) {
            return;
        }

        accountManager = new PlaceOrderInfoLoader();
        accountManager.bindTickerId(this, accountInfo, tickerId);
        accountManager.setCallback(this);
    }

    private void initStreamManager() {
        // This activity is both the context and the quote listener, receiving onQuoteUpdated and
        // onQuoteDetail.
        streamManager = new RealTimeSubscriptor(this, this);
        streamManager.subscribe(tickerId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Either manager may be null when loadData returned early, hence the checks; the timers
        // run only while the screen is resumed.
        if (accountManager != null) {
            accountManager.startRefreshTimer();
        }

        if (streamManager != null) {
            streamManager.startRefresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (accountManager != null) {
            accountManager.stopRefreshTimer();
        }

        if (streamManager != null) {
            streamManager.stopRefresh();
        }
    }

    /**
     * Pull-to-refresh stops the presenter's leg quotes and reloads the stream; resetQuote is what
     * later ends the refresh animation.
     */
    @Override
    public void onRefresh() {
        ((ExerciseOptionPresenter) presenter).stopLegQuotes();

        if (streamManager != null) {
            streamManager.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field makes the null checks in onResume, onPause and the posted quote tasks
        // skip the destroyed manager.
        if (streamManager != null) {
            streamManager.destroy();
            streamManager = null;
        }
    }

    private void showFilledHeader() {
        // A quantity of zero or less shakes the input and stops before any request.
        if (NumberUtils.parseDouble(quantityInput.getText()) <= 0.0) {
            ViewEffectUtils.shakeView(quantityInput);
            return;
        }

        // This non-cancelable loader stays up until a presenter callback hides it:
        // showPreCheckResults, showExerciseConfirm, showSilentSubmitConfirm, showError or
        // onSubmitFailed.
        LoadingDialogManager.showLoadingNotCancelable(this, "");
        ((ExerciseOptionPresenter) presenter).preCheck(this.getPresenter());
    }

    /**
     * Builds new exercise params from the current input on each submit tap, with a fresh serial
     * id; the same object then travels through pre-check, confirmation and submit.
     */
    private ExerciseOptionParams getPresenter() {
        ExerciseOptionParams exerciseInfo = new ExerciseOptionParams();
        exerciseInfo.tickerOptionBean = tickerOption;
        exerciseInfo.stockSymbol = optionPosition.underlyingSymbol;
        exerciseInfo.quantity = quantityInput.getText();
        exerciseInfo.exerciseType = exerciseFlag;
        exerciseInfo.serialId = new SerialIdGenerator().toHexString();

        return exerciseInfo;
    }

    /**
     * Tells the caller the exercise went through; both submit-success paths end here.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showOrderAmount(String text) {
        descLayout.setOrderAmount(text);
    }

    @Override
    public void showBuyingPower(String text) {
        descLayout.setBuyingPower(text);
    }

    @Override
    public void showPositionQuantity(String text) {
        // Restricted accounts on puts take their position from onOrderInfoLoaded, so the
        // presenter's value is ignored while that loader exists.
        if (accountManager == null) {
            descLayout.setTickerPosition(text);
        }
    }

    @Override
    public void onSubmitSucceeded() {
        finishWithResult();
    }

    @Override
    public void onSubmitFailed(String msg) {
        LoadingDialogManager.hideLoading();
        DialogHelper.showSimpleDialog(this, getString(R.string.Account_Amt_Chck_1069), msg);
    }

    @Override
    public void showTickerQuote(TickerQuote tickerQuote) {
        // Updates the shared option bean in place, so the quantity callback and the confirm
        // message also see the new quote fields.
        TickerOptionBeanUtils.updateTickerOptionBean(tickerOption, tickerQuote);

        headView.setData(tickerOption);
        bidAskView.setData(tickerOption);
    }

    @Override
    public void onQuoteError() {

    }

    @Override
    public void onDealUpdated(TickerQuote dealDetail) {

    }

    @Override
    public void showLoadingDialog() {
        LoadingDialogManager.showLoading(this, "");
    }

    @Override
    public void dismissLoadingDialog() {
        LoadingDialogManager.dismissLoading();
    }

    /**
     * Ends the refresh animation started by the pull gesture or the action bar icon.
     */
    @Override
    public void resetQuote() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showExerciseConfirm(ExerciseOptionParams exerciseInfo) {
        // Hides the pre-check loader; confirming hands the same params to the presenter's
        // submitExercise, and cancelling just closes the dialog.
        LoadingDialogManager.hideLoading();
        DialogHelper.showOptionDialog(this,
                getString(R.string.Account_Amt_Chck_1069),
                buildConfirmMessage(),
                getString(R.string.JY_XD_Options_Exercise_1025),
                getString(R.string.Operate_Button_Prs_1003),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (presenter != null) {
                            ((ExerciseOptionPresenter) presenter).submitExercise(exerciseInfo);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                },
                true);
    }

    private String buildConfirmMessage() {
        // Fills the confirm template with the formatted contract count and the option's title and
        // subtitle joined by a space.
        return getString(R.string.JY_XD_Options_Exercise_1078,
                NumberUtils.formatCount(quantityInput.getText()),
                String.format("%s %s", tickerOption.getTitle(), tickerOption.getSubTitle()));
    }

    @Override
    public void showSilentSubmitConfirm(ExerciseOptionParams exerciseInfo) {
        LoadingDialogManager.hideLoading();
        // Confirming shows a non-cancelable loader and submits the same params silently; this
        // dialog carries no message text.
        DialogHelper.showOptionDialog(this,
                getString(R.string.Account_Amt_Chck_1069),
                "",
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        LoadingDialogManager.showLoadingNotCancelable(ExerciseOptionActivity.this, "");
                        ((ExerciseOptionPresenter) presenter).submitSilently(exerciseInfo);
                    }

                    @Override
                    public void onCancel() {

                    }
                },
                true);
    }

    @Override
    public void showPreCheckResults(ArrayList<OrderCheckResult.WarningItem> pendingOrders, ExerciseOptionParams exerciseInfo) {
        LoadingDialogManager.hideLoading();

        // The warning list comes from the pre-check; once the user accepts it, "EE" goes to the
        // exercise confirm dialog and any other type submits silently at once.
        WaringDialogUtils.showWarnings(this, accountInfo, true,
                pendingOrders,
                new WarningCallback() {
                    @Override
                    public void onConfirm() {
                        if ("EE".equals(exerciseInfo.exerciseType)) {
                            showExerciseConfirm(exerciseInfo);
                        } else {
                            LoadingDialogManager.showLoadingNotCancelable(ExerciseOptionActivity.this, "");
                            ((ExerciseOptionPresenter) presenter).submitSilently(exerciseInfo);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void showError(String message) {
        LoadingDialogManager.hideLoading();
        DialogHelper.showSimpleDialog(this, getString(R.string.Account_Amt_Chck_1069), message);
    }

    @Override
    public void onSilentSubmitSucceeded() {
        // The silent path raised its own loader, so it is hidden before finishing.
        LoadingDialogManager.hideLoading();
        finishWithResult();
    }

    @Override
    public void onOrderInfoLoaded(int code, AccountBalance value) {
        // OrderTypeUtils merges the balance into the previous positionInfo, which is null on the
        // first load; the result fills the position row that showPositionQuantity leaves alone
        // while the loader exists.
        positionInfo = OrderTypeUtils.applyPositionMap(value, positionInfo);
        descLayout.setTickerPosition(positionInfo.getPositionNumber());
    }

    @Override
    public void onOrderInfoFailed() {

    }

    @Override
    public void onQuoteUpdated(final TickerQuote value) {
        // Quote callbacks do their view work inside a task handed to TaskExecutor.post rather than
        // in the callback itself.
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                // The task may run after onDestroy has cleared streamManager, so it is checked
                // again here.
                if (streamManager != null) {
                    // Each update's exchange code is fed back to the subscriptor.
                    streamManager.setExchangeCode(value.getExchangeCode());
                }
                realTimeView.setData(value);
            }
        });
    }

    @Override
    public void onQuoteDetail(final TickerQuote value) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                realTimeView.setData(value);
            }
        });
    }
}
