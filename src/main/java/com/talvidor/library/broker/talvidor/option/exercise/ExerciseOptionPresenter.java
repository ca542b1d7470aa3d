/*
 * Drives an option exercise screen: it streams the option's quote, fetches order amount and buying
 * power as the quantity changes, runs a pre-check, and submits the exercise either with a loading
 * dialog or silently. Every network step picks a broker-specific model with the same order of
 * tests (isBroker9, Singapore, Au, otherwise US), registers one of the callbacks on it and loads
 * it. Results come back to those callbacks, which push them to the view only while one is
 * attached. costOfTrade and buyingPower are filled by the info callback and copied into the
 * pre-check params, and serialId is kept across submit attempts.
 */
package com.talvidor.library.broker.talvidor.option.exercise;

import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.library.broker.talvidor.option.OptionQuoteSubscriber;
import com.talvidor.library.broker.talvidor.option.exercise.params.ExerciseOptionParams;
import com.talvidor.library.broker.wbau.option.exercise.WBAuExerciseOptionPreCheckModel;
import com.talvidor.library.broker.wbau.option.exercise.WBAuExerciseOptionSubmitModel;
import com.talvidor.library.broker.wbhk.option.exercise.WBHKExerciseOptionPreCheckModel;
import com.talvidor.library.broker.wbhk.option.exercise.WBHKExerciseOptionSubmitModel;
import com.talvidor.library.broker.wbsg.option.exercise.WBSGExerciseOptionPreCheckModel;
import com.talvidor.library.broker.wbsg.option.exercise.WBSGExerciseOptionSubmitModel;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.library.tradenetwork.bean.position.PositionBuyingPower;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import java.util.ArrayList;
import java.util.List;

public class ExerciseOptionPresenter extends BasePresenter<ExerciseOptionPresenter.ExerciseOptionView> {
    private AccountInfo brokerAccount;
    private String direction;
    private String tickerId;
    private String costOfTrade;
    private String buyingPower;
    private TickerOptionBean tickerOption;
    private BaseExerciseOptionInfoModel infoModel;
    private BaseExerciseOptionSubmitModel submitModel;
    /**
     * Generated once per presenter and attached on each submitExercise call, so repeated submits
     * from one screen carry the same id unless a failed submit replaces it.
     */
    private String serialId = new SerialIdGenerator().toHexString();
    /**
     * Created only for exercise style "EE", together with infoModel; scheduleInfoRefresh returns
     * on a null infoModel before touching the handler, so the null handler of other styles is
     * never used.
     */
    private Handler handler;
    private OptionQuoteSubscriber legDataProvider;

    public ExerciseOptionPresenter(AccountInfo accountInfo, String tickerId, TickerOptionBean tickerOption, String direction, String exerciseStyle) {
        this.brokerAccount = accountInfo;
        this.direction = direction;
        this.tickerId = tickerId;
        this.tickerOption = tickerOption;
        // For any style other than "EE", or for a null option, infoModel stays null and the amount
        // and buying-power refresh is off for this presenter.
        if ("EE".equals(exerciseStyle)) {
            handler = new Handler();
            if (tickerOption != null) {
                initInfoModel(tickerOption);
            }
        }

        // The quote subscription is built for every style from a single leg of tickerOption; it is
        // subscribed in onResume and unsubscribed in onPause.
        legDataProvider = new OptionQuoteSubscriber();
        OptionLeg optionLeg = new OptionLeg(tickerOption, 1,1);
        List<OptionLeg> legs = new ArrayList<>();
        legs.add(optionLeg);
        legDataProvider.setLegs(legs);
        legDataProvider.setDataListener(new OptionQuoteSubscriber.OnQuoteDataChangeListener() {
            @Override
            public void onDataChange(List<OptionLeg> optionLegs, TickerQuote tickerQuote) {
                ExerciseOptionView view = getView();
                if (view == null) return;
                view.resetQuote();
                // Only the first leg is read because the subscriber was given exactly one;
                // resetQuote runs first, so the view stays cleared when the leg or its option bean
                // is null.
                OptionLeg leg = optionLegs.get(0);
                if (leg != null) {
                    TickerOptionBean tickerOptionBean = leg.getTickerOptionBean();
                    if (tickerOptionBean != null) {
                        view.showTickerQuote(tickerOptionBean.buildTickerRealtime(false));
                    }
                }
            }
        });
    }

    private void initInfoModel(TickerOptionBean tickerOptionBean) {
        if (TradeHelper.isBroker9(brokerAccount)) {
            infoModel = new WBHKExerciseOptionInfoModel(brokerAccount, tickerOptionBean);
        } else if (TradeHelper.isSingaporeBroker(brokerAccount)) {
            infoModel = new WBSGExerciseOptionInfoModel(brokerAccount, tickerOptionBean);
        } else if (TradeHelper.isAuBroker(brokerAccount)) {
            infoModel = new WBAuExerciseOptionInfoModel(brokerAccount, tickerOptionBean);
        } else {
            infoModel = new WBUSExerciseOptionInfoModel(brokerAccount, tickerOptionBean);
        }
        // Registering before refresh lets the first result reach infoModelCallback, which fills
        // the cached cost and buying power.
        infoModel.register(infoModelCallback);
        infoModel.refresh();
    }

    public void stopLegQuotes() {
        legDataProvider.refresh();
    }

    @Override
    protected void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        legDataProvider.subscribe();
    }

    @Override
    protected void onPause(LifecycleOwner owner) {
        super.onPause(owner);
        legDataProvider.unsubscribe();
    }

    /**
     * Debounces quantity edits: each call drops any pending refresh and posts a new one 500 ms
     * later, so typing 1, 12, 123 within half a second triggers a single refresh for 123.
     */
    public void scheduleInfoRefresh(String orderQuantity) {
        // A non-call direction on an account for which isArmsBroker is true gets no refresh, and
        // its cached values are left as they are.
        if (!"call".equalsIgnoreCase(direction) && TradeHelper.isArmsBroker(brokerAccount)) {
            return;
        }

        if (infoModel == null) {
            return;
        }

        // The cached values are cleared at once, so a preCheck made before the new result arrives
        // sends empty strings rather than figures for the old quantity.
        costOfTrade = "";
        buyingPower = "";

        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ExerciseOptionView view = getView();
                // Checked again at run time because the view may have detached during the delay.
                if (view == null || infoModel == null) return;
                infoModel.setQuantity(orderQuantity);
                infoModel.refresh();
            }
        }, 500);
    }

    public void preCheck(ExerciseOptionParams params) {
        // Copies whatever the last info result left: "" while a refresh is pending, and null if no
        // result has ever arrived.
        params.costOfTrade = costOfTrade;
        params.buyingPower = buyingPower;
        BaseExerciseOptionPreCheckModel preCheckModel;
        if (TradeHelper.isBroker9(brokerAccount)) {
            preCheckModel = new WBHKExerciseOptionPreCheckModel(brokerAccount, params);
        } else if (TradeHelper.isSingaporeBroker(brokerAccount)) {
            preCheckModel = new WBSGExerciseOptionPreCheckModel(brokerAccount, params);
        } else if (TradeHelper.isAuBroker(brokerAccount)) {
            preCheckModel = new WBAuExerciseOptionPreCheckModel(brokerAccount, params);
        } else {
            preCheckModel = new WBUSExerciseOptionPreCheckModel(brokerAccount, params);
        }
        // A new model is created on each call, and its result is handled by preCheckCallback.
        preCheckModel.register(preCheckCallback);
        preCheckModel.load();
    }

    public void submitExercise(ExerciseOptionParams params) {
        ExerciseOptionView view = getView();
        if (view == null) return;
        // dismissLoadingDialog is called in submitCallback.
        view.showLoadingDialog();
        // Reusing serialId means a retry after a failure is sent with the same id, or with the id
        // the failed model reported, rather than a fresh one.
        params.serialId = serialId;
        if (TradeHelper.isBroker9(brokerAccount)) {
            submitModel = new WBHKExerciseOptionSubmitModel(brokerAccount, params);
        } else if (TradeHelper.isSingaporeBroker(brokerAccount)) {
            submitModel = new WBSGExerciseOptionSubmitModel(brokerAccount, params);
        } else if (TradeHelper.isAuBroker(brokerAccount)) {
            submitModel = new WBAuExerciseOptionSubmitModel(brokerAccount, params);
        }else {
            submitModel = new WBUSExerciseOptionSubmitModel(brokerAccount, params);
        }
        submitModel.register(submitCallback);
        submitModel.load();
    }

    /**
     * Null or empty ids are ignored, so a failure that reports no id keeps the previous one.
     */
    private void setSerialId(String val) {
        if (!TextUtils.isEmpty(val)) {
            serialId = val;
        }
    }

    /**
     * Unlike submitExercise, this shows no loading dialog and sets no serialId on params. It keeps
     * its model in a local that shadows the field, so the field that submitCallback reads is not
     * changed. Results go to silentSubmitCallback.
     */
    public void submitSilently(ExerciseOptionParams params) {
        BaseExerciseOptionSubmitModel submitModel;
        if (TradeHelper.isBroker9(brokerAccount)) {
            submitModel = new WBHKExerciseOptionSubmitModel(brokerAccount, params);
        } else if (TradeHelper.isSingaporeBroker(brokerAccount)) {
            submitModel = new WBSGExerciseOptionSubmitModel(brokerAccount, params);
        } else if (TradeHelper.isAuBroker(brokerAccount)) {
            submitModel = new WBAuExerciseOptionSubmitModel(brokerAccount, params);
        } else {
            submitModel = new WBUSExerciseOptionSubmitModel(brokerAccount, params);
        }
        submitModel.register(silentSubmitCallback);
        submitModel.load();
    }

    private BaseModel.ModelListener infoModelCallback = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            ExerciseOptionView view = getView();
            if (view == null) return;
            // Ignore results from a replaced model and any code other than 1.
            if (baseModel != infoModel || code != 1) return;
            // A null result is dropped, which leaves the cached values as they were.
            PositionBuyingPower buyingPower = infoModel.getResult();
            if (buyingPower != null) {
                ExerciseOptionPresenter.this.costOfTrade = buyingPower.costOfTrade;
                ExerciseOptionPresenter.this.buyingPower = buyingPower.buyingPower;
                view.showOrderAmount(buyingPower.costOfTrade);
                view.showBuyingPower(ExerciseOptionPresenter.this.buyingPower);
                view.showPositionQuantity(buyingPower.belongPositionQuantity);
            }
        }
    };

    private BaseModel.ModelListener preCheckCallback = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            ExerciseOptionView view = getView();
            if (view == null) return;
            // Callbacks from any other model type are ignored; a code other than 1 shows the
            // model's own msg.
            if (baseModel instanceof BaseExerciseOptionPreCheckModel) {
                if (code == 1) {
                    BaseExerciseOptionPreCheckModel checkModel = (BaseExerciseOptionPreCheckModel) baseModel;
                    ArrayList<OrderCheckResult.WarningItem> results = checkModel.getCheckResults();
                    ExerciseOptionParams params = checkModel.getExerciseInfo();
                    // Forward with no warnings: "EE" goes to showExerciseConfirm, anything else to
                    // showSilentSubmitConfirm. Forward with warnings: show them with the params. Not forward:
                    // show the first warning's msg, or "" when there is none.
                    if (checkModel.isForward()) {
                        if (CollectionUtils.isEmpty(results)) {
                            if ("EE".equals(params.exerciseType)) {
                                view.showExerciseConfirm(params);
                            } else {
                                view.showSilentSubmitConfirm(params);
                            }
                        } else {
                            view.showPreCheckResults(results, params);
                        }
                    } else {
                        // A null first item is treated like an empty list.
                        String errorMsg = (!CollectionUtils.isEmpty(results) && results.get(0) != null) ? results.get(0).msg : "";
                        view.showError(errorMsg);
                    }
                } else {
                    view.showError(msg);
                }
            }
        }
    };

    private BaseModel.ModelListener submitCallback = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            ExerciseOptionView view = getView();
            if (view == null) return;
            // The dialog opened in submitExercise is dismissed before branching, so both success
            // and failure close it; it is left open only when the view has detached.
            view.dismissLoadingDialog();
            if (code == 1) {
                view.onSubmitSucceeded();
            } else {
                // Reads the field, which holds the model from the latest submitExercise; the id
                // that model reports becomes the one used on the next attempt.
                setSerialId(ExerciseOptionPresenter.this.submitModel.getSerialId());
                view.onSubmitFailed(msg);
            }
        }
    };

    private BaseModel.ModelListener silentSubmitCallback = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            ExerciseOptionView view = getView();
            if (view == null) return;
            // Only submit models are handled; success goes to onSilentSubmitSucceeded, and failure
            // goes to showError with the returned msg.
            if (baseModel instanceof BaseExerciseOptionSubmitModel) {
                if (code == 1) {
                    view.onSilentSubmitSucceeded();
                } else {
                    view.showError(msg);
                }
            }
        }
    };

    /**
     * Implemented by the screen; each call from this presenter goes through getView() and is
     * skipped when that returns null.
     */
    public interface ExerciseOptionView extends ActivityCallbacks {
        void resetQuote();
        void showTickerQuote(TickerQuote tickerQuote);
        void showOrderAmount(String val);
        void showBuyingPower(String val);
        void showPositionQuantity(String val);
        void showLoadingDialog();
        void dismissLoadingDialog();
        void onSubmitFailed(String errorMsg);
        void onSubmitSucceeded();
        void showError(String errorMsg);
        void showPreCheckResults(ArrayList<OrderCheckResult.WarningItem> results, ExerciseOptionParams params);
        void showExerciseConfirm(ExerciseOptionParams params);
        void showSilentSubmitConfirm(ExerciseOptionParams params);
        void onSilentSubmitSucceeded();
    }
}
