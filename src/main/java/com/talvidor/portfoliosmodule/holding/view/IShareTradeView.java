/*
 * Builds the buy/sell trade entry form for one CashEditData: a date row, price, share and
 * commission fields, and a buy/sell radio pair. setData must run first. It fills the fields from
 * the data, defaults an empty date to today, and wires the date row and the radio group. The date
 * picker later writes the chosen date back into that same object, which getDateString then reads.
 * Edits to price or shares pass isInputValid to the ButtonEnabledListener, and getTraddingType
 * reports the radio state as 1 for buy or 2 for sell.
 */
package com.talvidor.portfoliosmodule.holding.view;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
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
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.ktx.click.ClickDebounceKt;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.helper.PaintingLineStore;
import com.talvidor.portfoliosmodule.holding.data.CashEditData;
import com.talvidor.commonmodule.utils.DecimalInputFilter;

import java.util.Date;

public class IShareTradeView extends LinearLayout implements TextWatcher, ItemView<CashEditData> {

    private TextView dateText;
    public EditText priceEdit;
    public EditText sharesEdit;
    public EditText commissionEdit;
    private RadioGroup radioGroup;
    private RadioButton buyRadio;
    private RadioButton sellRadio;
    private Context context;
    /**
     * The same object passed to setData, not a copy; setData and the picker both write its date
     * field, so the caller sees those changes.
     */
    private CashEditData tradeData;
    /**
     * Notified after every price or shares edit; while it is null, edits report nothing.
     */
    private ButtonEnabledListener buttonEnabledListener;
    /**
     * When set, it takes over clicks on the date row and the built-in picker is not shown.
     */
    private DateClickListener dateClickListener;

    public interface ButtonEnabledListener {
        void onEnabledChanged(boolean isEnabled);
    }

    public IShareTradeView(Context context) {
        super(context);
        this.initView(context);
        this.context = context;
    }

    public IShareTradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public IShareTradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    public void setDate(String date) {
        dateText.setText(DateUtils2.formatDisplayDate(date));
    }

    public void setButtonEnabledListener(ButtonEnabledListener listener) {
        this.buttonEnabledListener = listener;
    }

    /**
     * Every constructor calls this, and it assigns the context itself, so the two- and
     * three-argument constructors also have it for theme colours and the picker.
     */
    public void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_transaction_trade, this);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        buyRadio = (RadioButton) findViewById(R.id.buy);
        sellRadio = (RadioButton) findViewById(R.id.sell);
        dateText = (TextView) findViewById(R.id.transaction_date);
        priceEdit = (EditText) findViewById(R.id.transaction_price);
        sharesEdit = (EditText) findViewById(R.id.transaction_shares);
        commissionEdit = (EditText) findViewById(R.id.transaction_commission);
        // Only price and shares are watched, so commission edits never change the enabled state.
        priceEdit.addTextChangedListener(this);
        sharesEdit.addTextChangedListener(this);
    }

    @Override
    public void setData(CashEditData data) {
        tradeData = data;
        // An empty date becomes today's date in yyyy-MM-dd, the same pattern the picker parses and
        // writes, and it is stored back into the data object.
        if (CollectionUtils.isEmpty(tradeData.date)) {
            tradeData.date = DateUtils2.getCurrentDate("yyyy-MM-dd");
        }
        dateText.setText(DateUtils2.formatDisplayDate(tradeData.date));
        dateText.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301));
        View itemView = findViewById(R.id.ll_date);
        // Debounced so a quick double tap opens at most one picker; the click is routed through
        // onDateFieldClick.
        ClickDebounceKt.setOnClickNotDoubleListener(itemView, clickedView -> onDateFieldClick(itemView, clickedView));

        // With no price given, focus goes to price and the cursor index is the smaller of the two
        // current text lengths, so it stays within the price text (price "12.5" and shares "10"
        // put it at 2). With a price given, focus goes to shares with the cursor at its end.
        if (CollectionUtils.isEmpty(data.priceString)) {
            priceEdit.requestFocus();
            if (sharesEdit.getText().length() <= priceEdit.getText().length()) {
                priceEdit.setSelection(sharesEdit.getText().length());
            } else {
                priceEdit.setSelection(priceEdit.getText().length());
            }
        } else {
            sharesEdit.requestFocus();
            sharesEdit.setSelection(sharesEdit.getText().length());
        }
        String price = CollectionUtils.isEmpty(data.priceString) ? "" : data.priceString;
        priceEdit.setText(price);
        priceEdit.setFilters(new InputFilter[]{new DecimalInputFilter(20, 7)});
        // Shares and commission are only written when the data has a value, so an empty value
        // leaves whatever text the field already shows.
        if (!CollectionUtils.isEmpty(data.amount)) {
            sharesEdit.setText(data.amount);
        }
        sharesEdit.setFilters(new InputFilter[]{new DecimalInputFilter(20, 6)});
        commissionEdit.setFilters(new InputFilter[]{new DecimalInputFilter(20, 6)});
        if (!CollectionUtils.isEmpty(data.commisitionString)) {
            commissionEdit.setText(data.commisitionString);
        }
        // Type 1 selects buy and any other value selects sell, matching the 1/2 codes from
        // getTraddingType.
        setIsRadioBuyChecked(data.type == 1);


        // setButtonTintList exists only from API 21, so older devices keep the default radio
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            buyRadio.setButtonTintList(PaintingLineStore.getTintList(context));
            sellRadio.setButtonTintList(PaintingLineStore.getTintList(context));
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each change recolours both labels through setIsRadioBuyChecked; checking the
                // already checked button there raises no further change event.
                boolean isBuyChecked = checkedId == buyRadio.getId();
                setIsRadioBuyChecked(isBuyChecked);
            }
        });

    }

    /**
     * Sends a date-row click to the external listener if one is set, otherwise to the built-in
     * picker; only one of the two runs.
     */
    private void onDateFieldClick(View dateView, View clickedView) {
        if (dateClickListener != null) {
            dateClickListener.onDateClick(dateView);
        } else {
            // Default behavior: show date picker
            showDatePicker();
        }
    }

    /**
     * Returns the bound data's date, in yyyy-MM-dd after setData or a picker choice; setData has
     * to have run first.
     */
    public String getDateString() {
        return tradeData.date;
    }

    public void showDatePicker() {
        if (context == null) {
            return;
        }
        // Width stays 0 when the legacy check is false. Otherwise the dialog is a third of the
        // screen width in landscape or seven eighths in portrait, e.g. 1080 wide by 2340 high
        // gives 1080 * 7 / 8 = 945.
        int width = 0;
        if (BaseApplication.instance.isCnLegacy()) {
            int screenWidth = ScreenUtils.getScreenWidth(getContext());
            int screenHeight = ScreenUtils.getScreenHeight(getContext());
            if (screenWidth > screenHeight) {
                width = screenWidth / 3;
            } else {
                width = screenWidth * 7 / 8;
            }
        }
        DatePickDialog datePickDialog = new DatePickDialog(context);
        // The picker opens on the bound date. On confirm it writes the choice into the bound data
        // and refreshes the label, so getDateString returns the new date.
        datePickDialog.setDateDisplayMode(DeviceUtils.isCnRegion() ? DatePickType.CN_DATE : DatePickType.EN_DATE)
                .setStartDate(DateUtils2.parseDate(tradeData.date, "yyyy-MM-dd")).setSureListener(new OnDateSureListener() {
                    @Override
                    public void onSure(Date date) {
                        tradeData.date = DateUtils2.formatDate(date, "yyyy-MM-dd");
                        dateText.setText(DateUtils2.formatDisplayDate(tradeData.date));
                    }
                }).setWidth(width).refresh().show();
    }

    /**
     * Checks the chosen button and swaps the two theme colours, so the selected label uses c301
     * and the other uses c302.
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

    @Override
    public void setActionListener(ActionListener listener) {

    }

    @Override
    public void setStyle(int style) {

    }

    /**
     * Reads the radio state directly, so it includes any change made after setData.
     */
    public int getTraddingType() {
        if (buyRadio.isChecked()) return 1;
        return 2;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each price or shares edit, including the text setData writes into them, so
        // the listener can be called several times per bind.
        if (buttonEnabledListener != null) {
            buttonEnabledListener.onEnabledChanged(isInputValid());
        }
    }

    /**
     * True only when both price and shares have some text; commission is optional, and the content
     * is not checked here to be a number.
     */
    public boolean isInputValid() {
        return !(TextUtils.isEmpty(priceEdit.getText().toString())
                || TextUtils.isEmpty(sharesEdit.getText().toString()));
    }

    public interface DateClickListener {
        void onDateClick(View dateView);
    }

    public void setOnDateClickListener(DateClickListener listener) {
        this.dateClickListener = listener;
    }
}
