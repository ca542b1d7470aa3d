/*
 * A form for a cash deposit or withdrawal: a deposit/draw radio pair, a date label and a price
 * field, all bound to a CashEditData through setData. setData fills in defaults (today's date and
 * the deposit type), formats the price and wires the date and radio listeners. Date edits are
 * written back into the same CashEditData, and the price field reports to a ButtonEnabledListener
 * whether it has input. A date click goes to an external DateClickListener when one is set,
 * otherwise to a built-in picker.
 */
package com.talvidor.portfoliosmodule.holding.view;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvidor.commonmodule.datepick.DatePickDialog;
import com.talvidor.commonmodule.datepick.OnDateSureListener;
import com.talvidor.commonmodule.datepick.type.DatePickType;
import com.talvidor.commonmodule.listener.DecimalInputWatcher;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.ktx.click.ClickDebounceKt;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.data.CashEditData;
import com.talvidor.portfoliosmodule.holding.helper.PaintingLineStore;

import java.text.DecimalFormat;
import java.util.Date;

public class IShareCashView extends LinearLayout implements ItemView<CashEditData>, TextWatcher {
    private RadioGroup typeGroup;
    private RadioButton buyRadio;
    private RadioButton sellRadio;
    private TextView dateView;
    public EditText priceEdit;
    public TextView priceTypeView;
    /**
     * Set only by setData, so getDateString, setNewDate and the date picker need setData to have
     * run first.
     */
    public CashEditData cashData;
    private IShareTradeView.DateClickListener dateClickListener;

    private Context context;
    private ButtonEnabledListener buttonEnabledListener;
    private final DecimalInputWatcher priceInputWatcher = new DecimalInputWatcher(8, 4);

    /**
     * Stores the date as yyyy-MM-dd and redraws the whole form from cashData.
     */
    public void setNewDate(Date date) {
        cashData.date = DateUtils2.format(date, "yyyy-MM-dd");
        setData(cashData);
    }

    public void setButtonEnabledListener(ButtonEnabledListener listener) {
        this.buttonEnabledListener = listener;
    }

    public IShareCashView(Context context) {
        super(context);
        init(context);
        this.context = context;
    }

    public IShareCashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IShareCashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        inflate(context, R.layout.item_shares_cash_trade, this);
        typeGroup = findViewById(R.id.radio_group);
        buyRadio = findViewById(R.id.buy);
        sellRadio = findViewById(R.id.sell);
        dateView = findViewById(R.id.transaction_date);
        priceEdit = findViewById(R.id.transaction_price);
        priceTypeView = findViewById(R.id.tv_price_type);
        // The view watches the price field itself, to recolour the currency label and to report
        // whether input is present.
        priceEdit.addTextChangedListener(this);

    }

    @Override
    public void setActionListener(ActionListener listener) {

    }


    @Override
    public void setStyle(int style) {
    }


    @Override
    public void setData(CashEditData data) {
        cashData = data;
        // A missing date defaults to today in yyyy-MM-dd and is written into the caller's data
        // object.
        if (CollectionUtils.isEmpty(data.date)) {
            cashData.date = DateUtils2.formatNow("yyyy-MM-dd");
        }
        dateView.setText(data.date);
        dateView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301));
        View dateLayout = findViewById(R.id.ll_date);
        // The debounced click listener is set again on every setData call.
        ClickDebounceKt.setOnClickNotDoubleListener(dateLayout, clickedView -> onDateViewClick(dateLayout, clickedView));

        // An empty price gets focus so that the user can type it first.
        if (CollectionUtils.isEmpty(data.priceString)) {
            priceEdit.requestFocus();
        }

        if (!CollectionUtils.isEmpty(data.currencySymbol)) {
            priceTypeView.setText(CurrencyUtils.getCurrencySymbol(data.currencySymbol));
        } else {
            priceTypeView.setText("");
        }

        // Numeric prices are shown with two decimals, e.g. "12.3456" becomes "12.35"; anything
        // else is shown as given.
        if (NumberUtils.isNumeric((Object) data.priceString)) {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            priceEdit.setText(decimalFormat.format(NumberUtils.toDouble(data.priceString)));
        } else {
            priceEdit.setText(data.priceString);
        }
        // Removed and re-added on each call, so repeated setData calls keep a single instance
        // attached.
        priceEdit.removeTextChangedListener(priceInputWatcher);
        priceEdit.addTextChangedListener(priceInputWatcher);
        // A missing cash type defaults to deposit, which checks the buy radio; any other value
        // checks the sell radio.
        if (CollectionUtils.isEmpty(data.cashType)) {
            data.cashType = "deposit";
        }
        setIsRadioBuyChecked(data.cashType.equals("deposit"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            buyRadio.setButtonTintList(PaintingLineStore.getTintList(context));
            sellRadio.setButtonTintList(PaintingLineStore.getTintList(context));
        }
        // Checking either radio only recolours the labels; the chosen type is read back from the
        // radios in getTraddingType and not stored in cashData.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setIsRadioBuyChecked(checkedId == buyRadio.getId());
            }
        });
    }

    /**
     * When an external listener is set, it replaces the built-in picker entirely.
     */
    private void onDateViewClick(View v, View clickedView) {
        if (dateClickListener != null) {
            dateClickListener.onDateClick(v);
        } else {
            showDatePicker();
        }
    }

    public String getDateString() {
        return cashData.date;
    }

    public void showDatePicker() {
        // The width stays 0 unless isCnLegacy is true; then it is a third of the screen width in
        // landscape or seven eighths in portrait, e.g. 945 for a 1080px-wide portrait screen.
        int dialogWidth = 0;
        if (BaseApplication.instance.isCnLegacy()) {
            int screenWidth = ScreenUtils.getScreenWidth(getContext());
            int screenHeight = ScreenUtils.getScreenHeight(getContext());
            if (screenWidth > screenHeight) {
                //横屏情况
                dialogWidth = screenWidth / 3;
            } else {
                dialogWidth = screenWidth * 7 / 8;
            }
        }

        // The picker starts at the current date; confirming updates only cashData.date and the
        // date label.
        new DatePickDialog(context).setDateDisplayMode(DeviceUtils.isChinese() ? DatePickType.CN_DATE : DatePickType.EN_DATE).setStartDate(DateUtils2.parse(cashData.date, "yyyy-MM-dd")).setSureListener(new OnDateSureListener() {
            @Override
            public void onSure(Date date) {
                cashData.date = DateUtils2.format(date, "yyyy-MM-dd");
                dateView.setText(cashData.date);
            }
        }).setWidth(dialogWidth).refresh().show();
    }

    /**
     * The selected radio's label uses c301 and the other uses c302.
     */
    private void setIsRadioBuyChecked(boolean isBuyChecked) {
        if (isBuyChecked) {
            buyRadio.setChecked(true);
            buyRadio.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301));
            sellRadio.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c302));
        } else {
            sellRadio.setChecked(true);
            buyRadio.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c302));
            sellRadio.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301));
        }
    }


    /**
     * Buy maps to "deposit"; otherwise the result is "draw".
     */
    public String getTraddingType() {
        if (buyRadio.isChecked()) {
            return "deposit";
        } else {
            return "draw";
        }
    }


    //-----------------textwatch------------------------///
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The currency label is dimmed with nc303 while the price is empty and uses nc301 once
        // there is text.
        if (TextUtils.isEmpty(s.toString())) {
            priceTypeView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc303));
        } else {
            priceTypeView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // After every edit, reports whether the price field has text, so the host can enable or
        // disable its button.
        if (buttonEnabledListener != null) {
            buttonEnabledListener.onEnabledChanged(hasPriceInput());
        }
    }

    public boolean hasPriceInput() {
        return !TextUtils.isEmpty(priceEdit.getText().toString());
    }

    public void setOnDateClickListener(IShareTradeView.DateClickListener listener) {
        this.dateClickListener = listener;
    }

    public interface ButtonEnabledListener {
        void onEnabledChanged(boolean isEnabled);
    }
}
