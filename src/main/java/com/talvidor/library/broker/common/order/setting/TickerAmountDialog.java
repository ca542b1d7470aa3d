/*
 * Shows a quick-pick dialog for the order quantity or amount of one ticker, and reports the chosen
 * value through AmountCallback before dismissing. The constructor builds the content and fills a
 * four-column grid from OrderSettingConfig. The grid holds an optional header with ratio options,
 * a header with the stored number choices, and an optional manage entry. A ratio option becomes a
 * value through OrderSettingConfig.calculateQuantity, using the amount and rule passed in, while a
 * number choice is parsed directly. The dialog registers with OrderSettingConfig so later setting
 * changes rebuild the list in place.
 */
package com.talvidor.library.broker.common.order.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.decoration.DividerDecoration;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.core.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.order.setting.adapter.AmountSettingAdapter;
import com.talvidor.library.broker.common.order.setting.adapter.ChoiceItem;
import com.talvidor.library.broker.common.order.setting.adapter.HeaderItem;
import com.talvidor.library.broker.common.order.setting.adapter.ManageItem;
import com.talvidor.library.broker.common.order.setting.adapter.OptionEntry;
import com.talvidor.library.broker.common.order.setting.adapter.OptionItem;
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig;
import com.talvidor.library.broker.common.order.setting.config.SettingChangeListener;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** 交易单数金额快捷输入设置 */
public class TickerAmountDialog extends Dialog implements AmountSettingAdapter.SettingActionListener, SettingChangeListener {

	private Context context;

	private String ticker;// 标的
	/**
	 * Base value handed to calculateQuantity together with rule when an option is picked; number
	 * choices ignore it.
	 */
	private BigDecimal amount;
	private String rule;// 计算规则

	private RecyclerView recyclerView;
	private LinearLayout rootLayout;
	private AmountSettingAdapter optionAdapter;

	/**
	 * When false, the first section and the manage entry are left out, and only the number choices
	 * are listed.
	 */
	private boolean useDefaultItems = true;
	/**
	 * Read only in show, through applyFlags, to decide whether immersive system UI flags go on the
	 * decor view.
	 */
	public boolean fullScreen = false;

	private AmountCallback callback;

	/**
	 * The content is built here, so the adapter is already filled before onCreate or show run.
	 */
	public TickerAmountDialog(Context context, String ticker, BigDecimal amount, String rule, boolean useDefaultItems, boolean fullScreen, AmountCallback callback) {
		super(context, R.style.CommonDialogStyle);
		this.context = context;
		this.ticker = ticker;
		this.amount = amount;
		this.rule = rule;
		this.useDefaultItems = useDefaultItems;
		this.fullScreen = fullScreen;
		this.callback = callback;
		initView(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refreshWindow();
		DialogHelper.bindKeyListener(this, null);
	}

	/**
	 * On the legacy CN build the width is a fixed 460dp. Otherwise it is the shorter screen side
	 * minus 40dp, so portrait and landscape give the same width. For example, a 1080x2340 px
	 * screen at density 3 gives 1080 - 120 = 960 px.
	 */
	private void refreshWindow() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		if (BaseApplication.instance.isCnLegacy()) {
			params.width = ScreenUtils.dpToPx(getContext(), 460.0F);
		} else {
			params.width = Math.min(ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext()))
					- ScreenUtils.dpToPx(getContext(), 40.0F);
		}
		getWindow().setAttributes(params);
		setCanceledOnTouchOutside(true);
	}

	private void initView(Context context) {
		DialogHelper.bindKeyListener(this, null);
		this.context = context;

		setContentView(com.talvidor.library.trade.R.layout.dialog_trade_ticker_amount_layout);

		rootLayout = (LinearLayout) findViewById(com.talvidor.library.trade.R.id.rootView);
		recyclerView = (RecyclerView) findViewById(com.talvidor.library.trade.R.id.recyclerView);
		findViewById(com.talvidor.library.trade.R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});


		rootLayout.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.nc104), new float[]{3f}));

		// Taps in the list come back through the SettingActionListener methods below.
		optionAdapter = new AmountSettingAdapter(this.context, ticker, this);
		GridLayoutManager linearLayoutManager = new GridLayoutManager(this.context, 4, RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		// Both decorations use colour 0, so the dd10 gaps between cells are spacing with no
		// visible line.
		recyclerView.addItemDecoration(new DividerItemDecoration.DividerBuilder(this.context)
				.sizeResId(com.talvidor.resource.R.dimen.dd10)
				.color(0)
				.showLastDivider()
				.build());

		recyclerView.addItemDecoration(new DividerDecoration.DividerBuilder(this.context)
				.sizeResId(com.talvidor.resource.R.dimen.dd10)
				.color(0)
				.build());
		recyclerView.setAdapter(optionAdapter);
		optionAdapter.setItems(buildItems());
		// Registers under key 20, so onSettingChanged rebuilds the list when OrderSettingConfig
		// notifies this listener.
		OrderSettingConfig.registerListener(20, this);
	}

	@Override
	public void onEditClick() {
		TradeTickerAmountOptionSettingActivity.start(context, ticker);
	}

	@Override
	public void onAmountClick() {
		TradeTickerAmountOptionSettingActivity.start(context, ticker);
		dismiss();
	}

	@Override
	public void onValueSelected(ChoiceItem item) {
		if (callback != null) {
			if (CollectionUtils.isEmpty(item.getValue()) || !NumberUtils.isNumber(item.getValue())) {
				callback.onAmountSelected(null);
			} else {
				callback.onAmountSelected(NumberUtils.toBigDecimal(item.getValue()));
			}
		}
		dismiss();
	}

	@Override
	public void onOptionSelected(OptionItem item) {
		if (callback != null) {
			BigDecimal newMoney = OrderSettingConfig.getInstance().calculateQuantity(item.getValue(), amount, rule);
			callback.onAmountSelected(newMoney);
		}
		dismiss();
	}

	/**
	 * 構建項目
	 */
	private List<OptionEntry> buildItems() {
		List<OptionEntry> items = new ArrayList<>();
		if (this.useDefaultItems) {
			// Both arrays are read with the same index, so getDefaultQuantityRatios must return at
			// least as many entries as getAmountOptions.
			String[] optionArr = OrderSettingConfig.getInstance().getAmountOptions(context);
			String[] amountValues = OrderSettingConfig.getInstance().getDefaultQuantityRatios();
			if (!CollectionUtils.isEmpty(optionArr)) {
				items.add(new HeaderItem(com.talvidor.library.trade.R.string.JY_Setting_11_1073));
				for (int index=0; index<optionArr.length;index++) {
					items.add(new OptionItem(amountValues[index], optionArr[index]));
				}
			}
		}
		// The number section is always added, so an empty stored list still leaves its header.
		items.add(new HeaderItem(com.talvidor.library.trade.R.string.JY_Setting_11_1074, true));
		List<String> values = OrderSettingConfig.getInstance().getNumberOptions();
		for (String value : values) {
			items.add(new ChoiceItem(value, NumberUtils.formatNumber(value)));
		}
		if (this.useDefaultItems) {
			items.add(new ManageItem());
		}
		return items;
	}

	/**
	 * Hides the status and navigation bars in sticky immersive mode and lays content out behind
	 * them, but only when fullScreen is set.
	 */
	private void applyFlags(View rootView) {
		if (!this.fullScreen) {
			return;
		}

		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		rootView.setSystemUiVisibility(uiOptions);
	}

	@Override
	public void show() {
		// The window stays non-focusable while it is shown and while applyFlags puts the immersive
		// flags on the decor view, then becomes focusable again for input.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		super.show();
		View decorView = getWindow().getDecorView();
		applyFlags(decorView);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

	@Override
	public void onSettingChanged(int settingKey) {
		// 某些快捷交易選擇設置變了，需要更新UI
		this.optionAdapter.setItems(buildItems());
	}

	/**
	 * Receives the picked value, or null when a number choice is empty or non-numeric.
	 */
	public interface AmountCallback{
		void onAmountSelected(BigDecimal amount);
	}
}
