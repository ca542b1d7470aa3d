/*
 * One side of the currency-exchange form: a custom layout with a title, rate label, currency logo
 * and name, amount input, error text and countdown. bindData sets it up as the convert-out side,
 * which shows the rate and validates the amount, or as the convert-in side, which shows the target
 * currency. Two text watchers run on each edit: one passes the amount to OnTextChangeListener, the
 * other validates it and toggles the hint. setContentNoEvent detaches only the first watcher, so
 * filling the input from code skips the listener but is still validated. A click on the switch
 * area is passed to OnChangeClickListener.
 */
package com.talvidor.library.broker.wbhk.exchange;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.edittext.CommonQuantityEditText;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.wbhk.model.ExchangeRate2;
import com.talvidor.library.trade.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ExchangeItemLayout extends StateConstraintLayout {
    private TextView titleView;
    private TextView rateView;
    private AppCompatImageView logoView;
    private TextView currencyView;
    private CommonQuantityEditText inputView;
    private TextView errorView;
    public LinearLayout countDownLayout;
    private TextView minText;
    private TextView secText;
    /**
     * Turns the per-currency amount caps in validateInput on or off.
     */
    private boolean depositLimitEnabled = true;

    private ExchangeRate2 currentCurrency;
    private ExchangeRate2.RatePair currentRatePair;
    /**
     * Chooses between the source-currency side (true) and the target side (false). It also
     * controls whether validation runs.
     */
    private boolean isConvertOut;

    private OnChangeClickListener changeClickListener;
    private OnTextChangeListener textChangeListener;

    /**
     * Kept as a field so setContentNoEvent can remove and re-add this same instance.
     */
    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (textChangeListener != null) {
                textChangeListener.onAmountChanged(getInputValue(), isConvertOut);
            }
        }
    };

    public ExchangeItemLayout(Context context) {
        super(context);
        initViews(context);
    }

    public ExchangeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ExchangeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_exchange_currency_item_layout, this);
        titleView = contentView.findViewById(R.id.tv_title);
        rateView = contentView.findViewById(R.id.tv_rate);
        logoView = contentView.findViewById(R.id.iv_logo);
        currencyView = contentView.findViewById(R.id.tv_currency);
        inputView = contentView.findViewById(R.id.et_input);
        inputView.resetInput();
        errorView = contentView.findViewById(R.id.tv_error_tips);
        countDownLayout = contentView.findViewById(R.id.countDownLayout);
        minText = contentView.findViewById(R.id.minText);
        secText = contentView.findViewById(R.id.secText);

        View switchLayout = contentView.findViewById(R.id.switch_layout);
        switchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeClickListener != null) {
                    changeClickListener.onChangeClick();
                }
            }
        });

        inputView.addTextChangedListener(inputWatcher);
        // This second watcher is never removed, so validation and the hint toggle run even for
        // setContentNoEvent.
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateInput();
                // The hint shows only while the input is empty.
                findViewById(R.id.tv_hint).setVisibility(TextUtils.isEmpty(getInputValue()) ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Stores the pair and side, then rebuilds the labels. Both currency and pair must be non-null,
     * because both are read without a check.
     */
    public void bindData(ExchangeRate2 currency, ExchangeRate2.RatePair pair, boolean isConvertOut, boolean depositLimitEnabled) {
        this.currentCurrency = currency;
        this.currentRatePair = pair;
        this.isConvertOut = isConvertOut;
        this.depositLimitEnabled = depositLimitEnabled;
        TextView hintView = findViewById(R.id.tv_hint);

        String target = inputView.getText() == null ? null : inputView.getText().toString();
        // The input is reset only when its text parses to zero; empty text counts as zero through
        // the 0.0 default. An amount already typed therefore survives rebinding. Currency id 214
        // on the bound side gets no decimal places, and every other currency gets two.
        if (BigDecimal.ZERO.compareTo(NumberUtils.toBigDecimalOrDefault(target, 0.0)) == 0) {
            // 日元格式化不一样，区别处理
            if ((isConvertOut && CurrencyUtils.getCurrencyCode(214).equals(currency.source)) || (!isConvertOut && CurrencyUtils.getCurrencyCode(214).equals(pair.target))) {
                // 日元输入不用小数点
                inputView.setAfterDor(0);
                hintView.setText("0");
            } else {
                inputView.setAfterDor(2);
                hintView.setText("0.00");
            }
            // Clears the input without telling the listener, but the validating watcher still
            // runs.
            setContentNoEvent("");
            errorView.setVisibility(View.INVISIBLE);
        }

        if (isConvertOut) {
            currencyView.setText(CurrencyUtils.getCurrencyName(currentCurrency.source));
            titleView.setText(getContext().getString(R.string.currency_convert_out));
            setCurrencyLogo(currentCurrency.source);
            String fromCyName = CurrencyUtils.getCurrencyName(currentCurrency.source);
            String toCyName = CurrencyUtils.getCurrencyName(currentRatePair.target);

            String tmpRateStr;
            // There are three label formats. For 214 to USD it reads "{from}{rate} = {to}1", with
            // the rate rounded up to 2 places. For USD to 214 it reads "{from}1 = {to}{rate}",
            // rounded down to 2 places. Any other pair reads "1 NAME ≈ rate NAME", cut to 4
            // places; for example, rate 7.81239 shows 7.8123.
            if (CurrencyUtils.getCurrencyCode(214).equals(currentCurrency.source) && CurrencyUtils.getCurrencyCode(CurrencyUtils.USD_ID).equals(currentRatePair.target)) {
                String from = CurrencyUtils.getCurrencySymbol(currentCurrency.source);
                String to = CurrencyUtils.getCurrencySymbol(currentRatePair.target);
                tmpRateStr = String.format("%1$s%2$s = %3$s1", from, NumberUtils.formatDecimal(NumberUtils.toBigDecimal(currentRatePair.rate), RoundingMode.UP, 2), to);
            } else if (CurrencyUtils.getCurrencyCode(CurrencyUtils.USD_ID).equals(currentCurrency.source) && CurrencyUtils.getCurrencyCode(214).equals(currentRatePair.target)) {
                String from = CurrencyUtils.getCurrencySymbol(currentCurrency.source);
                String to = CurrencyUtils.getCurrencySymbol(currentRatePair.target);
                tmpRateStr = String.format("%1$s1 = %3$s%2$s", from, NumberUtils.formatDecimal(currentRatePair.rate, RoundingMode.DOWN, 2), to);
            } else {
                tmpRateStr = String.format("1 %1$s \u2248 %2$s %3$s", fromCyName, NumberUtils.formatDecimal(currentRatePair.rate, RoundingMode.DOWN, 4), toCyName);
            }
            rateView.setText(tmpRateStr);
        } else {
            currencyView.setText(CurrencyUtils.getCurrencyName(currentRatePair.target));
            titleView.setText(getContext().getString(R.string.currency_convert_in));
            setCurrencyLogo(currentRatePair.target);
            // The convert-in side shows no rate text.
            rateView.setText("");
        }

        inputView.clearFocus();
    }

    private void setCurrencyLogo(String currency) {
        // An id that isn't listed, or the -1 default for an unknown code, sets no image and leaves
        // the previous logo in place.
        int currencyId = CurrencyUtils.getCurrencyIdOrDefault(currency, -1);
        if (currencyId == 228) {
            logoView.setImageResource(com.talvidor.resource.R.drawable.currency_hk);
        } else if (currencyId == 143 || currencyId == 144) {
            logoView.setImageResource(com.talvidor.resource.R.drawable.currency_cn);
        } else if (currencyId == CurrencyUtils.USD_ID) {
            logoView.setImageResource(com.talvidor.resource.R.drawable.currency_us);
        } else if (currencyId == 213) {
            logoView.setImageResource(com.talvidor.resource.R.drawable.currency_sg);
        } else if (currencyId == 214) {
            logoView.setImageResource(R.drawable.ic_jp);
        } else if (currencyId == 278) {
            logoView.setImageResource(R.drawable.ic_australia);
        }
    }

    /**
     * Unlike setContentNoEvent, this fires both watchers, so the listener hears about the new
     * amount. A failing setSelection is ignored, and the cursor then stays where it was.
     */
    public void setContent(String content) {
        inputView.setOriginText(content);
        try {
            inputView.setSelection(inputView.getText().length());
        } catch (Exception e) {
        }
    }

    public void fillAvailableBalance() {
        // Puts the source currency's available balance in the input and notifies the listener;
        // bindData must have run first.
        inputView.setOriginText(currentCurrency.availableBalance);
        try {
            inputView.setSelection(inputView.getText().length());
        } catch (Exception e) {
        }
    }

    public void setContentNoEvent(String content) {
        inputView.removeTextChangedListener(inputWatcher);
        inputView.setOriginText(content);
        inputView.addTextChangedListener(inputWatcher);
    }

    public String getInputValue() {
        return inputView.getOriginText();
    }

    public void setTextChangeListener(OnTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setChangeClickListener(OnChangeClickListener changeClickListener) {
        this.changeClickListener = changeClickListener;
    }

    //校验数据
    private void validateInput() {
        // Clears the error first, so at most the first failing rule shows. The convert-in side
        // never shows an error. Rules in order: below the pair's positive minimum, above the
        // available balance, then, when caps are enabled, over 1,000,000 for ids 228 and 143 or
        // over 150,000 for USD. Example: balance 500 and input 600 show the insufficient-funds
        // text.
        errorView.setVisibility(View.INVISIBLE);
        if (!isConvertOut) {
            return;
        }
        BigDecimal inputValue = NumberUtils.toBigDecimal(getInputValue());
        if (!TextUtils.isEmpty(getInputValue()) &&
                NumberUtils.toBigDecimal(currentCurrency.getMinAmount(currentRatePair)).compareTo(BigDecimal.ZERO) > 0 &&
                inputValue.compareTo(NumberUtils.toBigDecimal(currentCurrency.getMinAmount(currentRatePair))) < 0) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(getContext().getString(R.string.sg_exchaneg_currency_min_tips, NumberUtils.formatWithDecimals(currentCurrency.getMinAmount(currentRatePair), CurrencyUtils.getCurrencyId(currentCurrency.source))));
        } else if (inputValue.compareTo(NumberUtils.toBigDecimal(currentCurrency.availableBalance)) > 0) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(R.string.wb_hk_money_insufficient);
        } else if (depositLimitEnabled && 228 == CurrencyUtils.getCurrencyId(currentCurrency.source) && inputValue.compareTo(NumberUtils.toBigDecimal("1000000")) > 0) {
            //港币
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(R.string.HK_DEPOSIT_228);
        } else if (depositLimitEnabled && 143 == CurrencyUtils.getCurrencyId(currentCurrency.source) && inputValue.compareTo(NumberUtils.toBigDecimal("1000000")) > 0) {
            //人民币
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(R.string.HK_DEPOSIT_228);
        } else if (depositLimitEnabled && CurrencyUtils.USD_ID == CurrencyUtils.getCurrencyId(currentCurrency.source).intValue() && inputValue.compareTo(NumberUtils.toBigDecimal("150000")) > 0) {
            //美元
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(R.string.HK_DEPOSIT_228);
        }
    }

    public boolean isInputValid() {
        // Valid only when the amount is above zero and no error is visible; this depends on
        // validateInput having run on the last edit.
        return NumberUtils.toDouble(getInputValue()) > 0 && errorView.getVisibility() != View.VISIBLE;
    }

    // 设置倒计时文字
    public void setCountDownText(String min, String sec) {
        minText.setText(min);
        secText.setText(sec);
    }

    public void setCountDownVisibility(boolean visible) {
        // Only the AU and ZA regions honor visible=true. Elsewhere the countdown is always hidden.
        if (BaseApplication.instance.isAuRegion() || BaseApplication.instance.isZaRegion()) {
            countDownLayout.setVisibility(visible ? VISIBLE : GONE);
        } else {
            countDownLayout.setVisibility(GONE);
        }
    }

    public boolean getCountDownVisibility() {
        return countDownLayout.getVisibility() == VISIBLE;
    }

    public interface OnChangeClickListener {
        void onChangeClick();
    }

    public interface OnTextChangeListener {
        void onAmountChanged(String text, boolean isConvertOut);
    }
}
