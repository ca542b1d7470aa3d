/*
 * Lets the user edit the stored quick number choices and choose the default order size, either a
 * fixed amount typed into a field or one of the preset ratios. Both are written to
 * OrderSettingConfig when the action-bar text item is pressed. The number choices live in
 * selectedItems, shared with AmountInputAdapter. The ratio grid and the amount field sit behind
 * two checkboxes that onCheckedChanged keeps mutually exclusive. loadData depends on views looked
 * up in initListeners, and it attaches the checkbox listeners only after setting their starting
 * states from the stored order number type.
 */
package com.talvidor.library.broker.common.order.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.decoration.DividerDecoration;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.KeyboardUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.broker.common.order.setting.adapter.AmountInputAdapter;
import com.talvidor.library.broker.common.order.setting.adapter.MaxValueTextWatcher;
import com.talvidor.library.broker.common.order.setting.adapter.OptionEntry;
import com.talvidor.library.broker.common.order.setting.adapter.OptionItem;
import com.talvidor.library.broker.common.order.setting.adapter.OptionSelectAdapter;
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/** 交易单数金额快捷输入设置 */
public class TradeTickerAmountOptionSettingActivity extends TradeBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private RecyclerView optionRecyclerView;
	private RecyclerView defaultRecyclerView;
	private OptionSelectAdapter amountAdapter;
	private TalvidorEditTextView amountInput;
	private View amountHint;
	private AppCompatCheckBox checkAmount,checkAmountRatio;
	/**
	 * Read from the intent_key_ticker extra in initData and passed on to OptionSelectAdapter.
	 */
	private String ticker;
	/**
	 * Holds the stored number choices loaded once in initListeners; only saveNumberOptions writes
	 * them back to the config.
	 */
	private final List<String> selectedItems = new ArrayList<>();

	/**
	 * Both starters put the ticker under intent_key_ticker, the key initData reads back;
	 * startForResult also passes requestCode for the result.
	 */
	public static void start(Context context,String ticker){
		Intent intent = new Intent(context, TradeTickerAmountOptionSettingActivity.class);
		intent.putExtra("intent_key_ticker", ticker);
		context.startActivity(intent);
	}

	public static void startForResult(Activity context, String ticker, int requestCode){
		Intent intent = new Intent(context, TradeTickerAmountOptionSettingActivity.class);
		intent.putExtra("intent_key_ticker", ticker);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void initData() {
		ticker = getIntent().getStringExtra("intent_key_ticker");
	}

	@Override
	protected int getLayoutResId() {
		return com.talvidor.library.trade.R.layout.activity_trade_ticker_amount_option_setting_layout;
	}

	@Override
	protected void refreshActionBar() {
		super.refreshActionBar();
		setTitle(com.talvidor.library.trade.R.string.JY_Setting_11_1057);
		getCustomActionBar().setR2Item(new ActionBar.TextItem() {

			@Override
			public String getText() {
				return TradeTickerAmountOptionSettingActivity.this.getString(com.talvidor.library.trade.R.string.JY_Setting_11_1064);
			}

			@Override
			public void performAction(View view) {
				// The number choices are saved before the selection, and finish runs only after
				// both writes.
				saveNumberOptions();
				saveSelection();
				finish();
			}
		});
	}

	@Override
	protected void initListeners() {
		optionRecyclerView = findViewById(com.talvidor.library.trade.R.id.recyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
		optionRecyclerView.setLayoutManager(layoutManager);
		optionRecyclerView.addItemDecoration(new DividerItemDecoration.DividerBuilder(this)
				.color(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc103))
				.size(1)
				.showLastDivider().build());

		// This same list instance goes to AmountInputAdapter and is what saveNumberOptions copies when
		// saving.
		selectedItems.addAll(OrderSettingConfig.getInstance().getNumberOptions());
		AmountInputAdapter adapter = new AmountInputAdapter(this, selectedItems);
		optionRecyclerView.setAdapter(adapter);
		// Asks the option list to lay out again on every global layout pass.
		optionRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this::requestRecyclerLayout);

		defaultRecyclerView = findViewById(com.talvidor.library.trade.R.id.defaultRecyclerView);
		amountInput = findViewById(com.talvidor.library.trade.R.id.et_amount);
		amountHint = findViewById(com.talvidor.library.trade.R.id.et_amount_hint);
		amountInput.setBackground(DrawableUtils.createStrokeDrawable(1, ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx005), new float[]{8f}));
		// This listener applies only until loadData swaps in ignoreFocusChange, so its comma
		// handling covers early focus changes such as the requestFocus in loadData.
		amountInput.setOnFocusChangeListener(this::onAmountFocusChanged);
		checkAmount = findViewById(com.talvidor.library.trade.R.id.cb_amount);
		checkAmountRatio = findViewById(com.talvidor.library.trade.R.id.cb_amount_ratio);
	}

	private void requestRecyclerLayout(){
		optionRecyclerView.requestLayout();
	}

	/**
	 * Gaining focus strips the commas for editing, so "10,000" becomes "10000". Losing focus
	 * regroups the text with NumberUtils.formatNumber. Either way the cursor then goes to the end,
	 * because setText moves it.
	 */
	private void onAmountFocusChanged(View v, boolean hasFocus){
		if (hasFocus){
			amountInput.setBackground(DrawableUtils.createStrokeDrawable(1, ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.cg006), new float[]{8f}));
			amountInput.setText(amountInput.getText().toString().replaceAll(",",""));
		}else {
			amountInput.setBackground(DrawableUtils.createStrokeDrawable(1, ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx005), new float[]{8f}));
			amountInput.setText(NumberUtils.formatNumber(amountInput.getText().toString()));
		}
		amountInput.setSelection(amountInput.getText().length());
	}

	/**
	 * Pairs labels and ratios the same way as the dialog does, without a header, so
	 * getDefaultQuantityRatios needs at least as many entries as getAmountOptions.
	 */
	private List<OptionEntry> buildAmountOptions(){
		List<OptionEntry> items = new ArrayList<>();
		String[] optionArr = OrderSettingConfig.getInstance().getAmountOptions(this);
		String[] amountValues = OrderSettingConfig.getInstance().getDefaultQuantityRatios();
		if (!CollectionUtils.isEmpty(optionArr)) {
			for (int index = 0; index< optionArr.length; index++) {
				items.add(new OptionItem(amountValues[index], optionArr[index]));
			}
		}
		return items;
	}

	@Override
	protected void initObservers() {
		
	}

	@Override
	protected void loadData() {
		amountInput.addTextChangedListener(new MaxValueTextWatcher(amountInput, 100000));
		// The hint view shows only while the field is empty, for example after ratio mode clears
		// it.
		amountInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				amountHint.setVisibility(TextUtils.isEmpty(s.toString()) ? View.VISIBLE : View.GONE);
			}
		});

		// A stored type of "type_quantity_ratio" starts in ratio mode. Any other value, including
		// null, starts with the amount box checked.
		String type = OrderSettingConfig.getInstance().getOrderNumberType();
		amountAdapter = new OptionSelectAdapter(this, ticker, "type_quantity_ratio".equals(type));
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
		defaultRecyclerView.setLayoutManager(gridLayoutManager);
		defaultRecyclerView.addItemDecoration(new DividerItemDecoration.DividerBuilder(this)
				.sizeResId(com.talvidor.resource.R.dimen.dd10)
				.color(0)
				.showLastDivider()
				.build());

		defaultRecyclerView.addItemDecoration(new DividerDecoration.DividerBuilder(this)
				.sizeResId(com.talvidor.resource.R.dimen.dd10)
				.color(0)
				.build());
		defaultRecyclerView.setAdapter(amountAdapter);
		amountAdapter.setItems(buildAmountOptions());

		checkAmount.setChecked(!"type_quantity_ratio".equals(type));

		amountInput.setFocusableInTouchMode(true);
		if (checkAmount.isChecked()) {
			// This requestFocus still goes through onAmountFocusChanged, so the saved amount is
			// set afterwards and the cursor is moved to its end.
			amountInput.requestFocus();
			amountInput.setText(OrderSettingConfig.getInstance().getOrderAmount());
			amountInput.setSelection(amountInput.getText().length());
		}

		checkAmountRatio.setChecked("type_quantity_ratio".equals(type));

		// The checkbox listeners are attached only after the initial setChecked calls, so those
		// calls neither clear the field nor move focus.
		amountInput.setOnTouchListener(this::onAmountTouch);
		amountInput.setOnFocusChangeListener(TradeTickerAmountOptionSettingActivity::ignoreFocusChange);
		amountAdapter.setListener(this::checkRatioOption);
		checkAmount.setOnCheckedChangeListener(this);
		checkAmountRatio.setOnCheckedChangeListener(this);
	}

	private boolean onAmountTouch(View v, MotionEvent event) {
		// Lifting the finger switches to amount mode. Returning false lets the field still handle
		// the touch for focus and the cursor.
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			checkAmount.setChecked(true);
		}
		return false;
	}

	/**
	 * Picking a ratio in the grid turns on ratio mode, which in turn unchecks the amount box
	 * through onCheckedChanged.
	 */
	private void checkRatioOption(){
		this.checkAmountRatio.setChecked(true);
	}

	// Replaces the focus listener set in initListeners()
	private static void ignoreFocusChange(View v, boolean hasFocus){

	}

	/**
	 * Ratio mode is tested first. An empty ratio selection, an empty amount field, or neither box
	 * checked resets the order settings instead of saving. The amount is stored as the field's raw
	 * text.
	 */
	private void saveSelection(){
		if (checkAmountRatio.isChecked()){
			if (CollectionUtils.isEmpty(amountAdapter.getSelectedValue())){
				OrderSettingConfig.getInstance().resetOrderSettings();
			}else{
				OrderSettingConfig.getInstance().setQuantityRatio(amountAdapter.getSelectedValue());
			}
		}else if (checkAmount.isChecked()){
			String amount = amountInput.getText().toString();
			if (CollectionUtils.isEmpty(amount)){
				OrderSettingConfig.getInstance().resetOrderSettings();
			}else{
				OrderSettingConfig.getInstance().setOrderAmount(amount);
			}
		}else {
			OrderSettingConfig.getInstance().resetOrderSettings();
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Copies selectedItems into a new list, so the config does not receive the adapter's list; the
	 * method always returns true.
	 */
	private boolean saveNumberOptions(){
		List<String> amounts = new ArrayList<>();
		if (!CollectionUtils.isEmpty(selectedItems)) {
			for (String value : selectedItems) {
				amounts.add(value);
			}
		}
		OrderSettingConfig.getInstance().setNumberOptions(amounts);
		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == checkAmountRatio) {
			amountAdapter.setEnabled(isChecked);
			if (isChecked) {
				KeyboardUtils.hideKeyboard(amountInput);
				amountInput.setText("");
				amountInput.clearFocus();
				amountAdapter.selectDefaultValue();
				checkAmount.setChecked(false);
			}
		} else if (buttonView == checkAmount) {
			amountInput.setFocusableInTouchMode(true);
			if (isChecked) {
				checkAmountRatio.setChecked(false);
				amountInput.requestFocus();
				KeyboardUtils.showKeyboard(amountInput, false);
			} else {
				KeyboardUtils.hideKeyboard(amountInput);
				amountInput.clearFocus();
			}
		}
	}
}
