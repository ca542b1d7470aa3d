/*
 * Bottom bar of the option screen, shown in one of two modes: a multi-leg row of strategy, side,
 * width and expiry buttons, or a single-leg row of All, Calls and Puts tabs. setPaperId picks the
 * mode. The host injects the FragmentManager, the view model and the ticker ids. Every child
 * shares one debounced listener that routes through handleClick. A click either opens a dialog or
 * writes straight to the view model. The public setters (setStrategy, setSide, setStep,
 * setExpireInterval) only repaint the views. The class also acts as the StrategyListener for the
 * trade service's strategy dialog, whose choice comes back through onStrategySelected.
 */
package com.talvidor.ticker.detailsub.activity.option.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.option.strategy.OptionStrategyApi;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.trade.api.StrategyListener;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.commonmodule.views.adapter.ItemClickListener;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.BrokerCacheSettings;
import com.talvidor.ticker.detailsub.activity.option.PhoneOptionViewModel;
import com.talvidor.ticker.detailsub.activity.option.dialog.TickerOptionExpireIntervalDialogFragment;
import com.talvidor.ticker.detailsub.activity.option.dialog.TickerOptionSideDialogFragment;
import com.talvidor.ticker.detailsub.activity.option.dialog.TickerOptionStepDialogFragment;
import com.talvidor.ticker.detailsub.activity.option.setting.OptionSettingV2ActivityLauncher;

import java.math.BigDecimal;

public class OptionBottomFunctionLayout extends RelativeLayout implements StrategyListener {
    private Context context;
    /**
     * Starts empty rather than null, so the TextUtils.isEmpty checks in the CoveredStock rule
     * treat an unset paper id as absent.
     */
    private String paperId = "";
    private LinearLayout multiLegLayout;
    private BottomSelectButton strategySelectButton;
    private BottomSelectButton widthSelectButton;
    private BottomSelectButton expireSelectButton;
    private BottomSelectButton sideSelectButton;
    private IconFontTextView settingIcon;
    private LinearLayout singleLegLayout;
    private PhoneOptionViewModel viewModel;
    private StateTextView singleSideAll;
    private StateTextView singleSideCalls;
    private StateTextView singleSidePuts;
    private FragmentManager fragmentManager;
    private String stockTickerId;
    private String tickerType;
    /**
     * Holds the current strategy name. setSide and the side dialog read it to apply the
     * CoveredStock rule.
     */
    private String strategyKey = "";

    public OptionBottomFunctionLayout(Context context) {
        super(context);
        init(context);
    }

    public OptionBottomFunctionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OptionBottomFunctionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_option_bottom_function_layout, this);
        multiLegLayout = findViewById(R.id.multiLegStrategyLayout);
        strategySelectButton = findViewById(R.id.strategySelectButton);
        sideSelectButton = findViewById(R.id.sideSelectButton);
        widthSelectButton = findViewById(R.id.widthSelectButton);
        expireSelectButton = findViewById(R.id.expireSelectButton);
        settingIcon = findViewById(R.id.tv_setting);

        singleLegLayout = findViewById(R.id.singleLegStrategyLayout);
        singleSideAll = findViewById(R.id.singleSideAll);
        singleSideCalls = findViewById(R.id.singleSideCalls);
        singleSidePuts = findViewById(R.id.singleSidePuts);

        // clickListener is declared further down, but field initializers run before the
        // constructor body, so it is already non-null when init calls bindClicks.
        bindClicks();
    }

    /**
     * The multi-leg bar appears only when a TradeService is registered and accepts this id. A
     * missing service falls back to the single-leg tabs.
     */
    public void setPaperId(String paperId) {
        this.paperId = paperId;
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null && tradeService.isTradeSymbolValid(this.paperId)) {
            multiLegLayout.setVisibility(View.VISIBLE);
            singleLegLayout.setVisibility(View.GONE);
        } else {
            multiLegLayout.setVisibility(View.GONE);
            singleLegLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindClicks() {
        strategySelectButton.setOnClickListener(clickListener);
        sideSelectButton.setOnClickListener(clickListener);
        widthSelectButton.setOnClickListener(clickListener);
        expireSelectButton.setOnClickListener(clickListener);
        settingIcon.setOnClickListener(clickListener);

        singleSideAll.setOnClickListener(clickListener);
        singleSideCalls.setOnClickListener(clickListener);
        singleSidePuts.setOnClickListener(clickListener);
    }

    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View v) {
            handleClick(v);
        }
    };

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * setStrategy and the click branches (other than settings) use this view model, so it must be
     * injected before either runs.
     */
    public void setPhoneOptionViewModel(PhoneOptionViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Repaints the multi-leg bar for a newly chosen strategy. The side button is enabled only for
     * strategies whose type is "all" (case-insensitive), and only then is the side resynced from
     * the cached broker setting. Calendar and diagonal strategies swap the width button for the
     * expiry button. Any other strategy hides the expiry button and shows width only when it has
     * rows. For example, getRowCount() of 0 hides width and stores "--" as its text.
     */
    public void setStrategy(OptionStrategyApi strategyApi) {
        this.strategyKey = strategyApi.getName();
        strategySelectButton.setValue(strategyApi.getTitle());
        sideSelectButton.setEnabled("all".equalsIgnoreCase(strategyApi.getStrategyType()));
        if ("all".equalsIgnoreCase(strategyApi.getStrategyType())) {
            setSide(BrokerCacheSettings.getInstance().getOptionSide());
        }
        if (OptionStrategyManager.isCalendarOrDiagonalName(strategyApi.getName())) {
            widthSelectButton.setVisibility(View.GONE);
            expireSelectButton.setVisibility(View.VISIBLE);
        } else {
            expireSelectButton.setVisibility(View.GONE);
            boolean strategyAvailable = strategyApi.getRowCount() > 0;
            widthSelectButton.setVisibility(strategyAvailable ? View.VISIBLE : View.GONE);
            if (strategyAvailable) {
                // If the strategy name's getValue() is null, String.valueOf writes the literal
                // text "null".
                setStep(String.valueOf(viewModel.getStrategyName().getValue()));
            } else {
                setStep("--");
            }
        }
    }

    public void setExpireInterval(int intervalDays) {
        // An interval of 7 becomes "+7 Exp". The %s specifier accepts the boxed int.
        String str = String.format("+%s Exp", intervalDays);
        expireSelectButton.setValue(str);
    }

    public void setTickerType(String tickerType) {
        this.tickerType = tickerType;
    }

    /**
     * "-1" is replaced by a localized label. Any other value, such as "2.5", is shown verbatim.
     */
    public void setStep(String value) {
        if ("-1".equals(value)) {
            widthSelectButton.setValue(getResources().getString(R.string.GGXQ_Profile_2101_1020));
        } else {
            widthSelectButton.setValue(value);
        }
    }

    /**
     * All three tabs are cleared first, so at most one ends up selected. A side that matches none
     * of all, call or put (case-insensitive) leaves every tab cleared and the side button's
     * previous text in place.
     */
    public void setSide(String side) {
        singleSideAll.setSelected(false);
        singleSideAll.setBold(false);
        singleSideCalls.setSelected(false);
        singleSideCalls.setBold(false);
        singleSidePuts.setSelected(false);
        singleSidePuts.setBold(false);
        // CoveredStock 只显示Call
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null) {
            int tradeMode = tradeService.getTradeMode();
            // The override applies when a paper id is set or the current trade mode has the
            // feature enabled. The strategy key must also be exactly "CoveredStock", compared
            // case-sensitively.
            if ((!TextUtils.isEmpty(paperId) || tradeService.isFeatureEnabled(tradeMode)) && "CoveredStock".equals(strategyKey)) {
                side = "call";
            }
        }

        if ("all".equalsIgnoreCase(side)) {
            sideSelectButton.setValue(R.string.OT_HQLB_1_1004);
            singleSideAll.setSelected(true);
            singleSideAll.setBold(true);
        } else if ("call".equalsIgnoreCase(side)) {
            sideSelectButton.setValue(R.string.GGXQ_Option_List_1003);
            singleSideCalls.setSelected(true);
            singleSideCalls.setBold(true);
        } else if ("put".equalsIgnoreCase(side)) {
            sideSelectButton.setValue(R.string.GGXQ_Option_List_1004);
            singleSidePuts.setSelected(true);
            singleSidePuts.setBold(true);
        }
    }

    /**
     * Goes through BottomSelectButton.setEnabled, so disabling also hides the arrow and dims the
     * text.
     */
    public void setWidthEnable(boolean enable) {
        widthSelectButton.setEnabled(enable);
    }

    /**
     * Branches compare view identity against the fields bound in bindClicks. A view not listed
     * there does nothing.
     */
    private void handleClick(View v) {
        if (v == settingIcon) {
            OptionSettingV2ActivityLauncher.startActivity(getContext());
        } else if (v == strategySelectButton) {
            // A second throttle on top of the debounce, checked only before opening the strategy
            // dialog.
            if (DensityUtils.isClickAllowed()) {
                openTradeEntrance();
            }
        } else if (v == sideSelectButton) {
            // The side dialog gets the paper id and strategy key as arguments. Its choice goes
            // into the view model's filter, not directly into the tabs.
            TickerOptionSideDialogFragment fragment = new TickerOptionSideDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("paperId", paperId);
            bundle.putString("strategyKey", strategyKey);
            fragment.setArguments(bundle);
            fragment.setItemClickListener(new ItemClickListener<String>() {
                @Override
                public void onItemClick(View view, int position, String item) {
                    viewModel.setFilterText(item);
                }
            });
            fragment.showDialog(fragmentManager);
        } else if (v == widthSelectButton) {
            TickerOptionStepDialogFragment fragment = new TickerOptionStepDialogFragment().initWithModel(getContext(), viewModel);
            fragment.setItemClickListener(new ItemClickListener<BigDecimal>() {
                @Override
                public void onItemClick(View view, int position, BigDecimal item) {
                    // BigDecimal.toString keeps the scale, so a step of 2.50 is stored as "2.50",
                    // not "2.5".
                    viewModel.setStrategyName(item.toString());
                }
            });
            fragment.showDialog(fragmentManager);
        } else if (v == expireSelectButton) {
            TickerOptionExpireIntervalDialogFragment fragment = new TickerOptionExpireIntervalDialogFragment().setup(getContext(), viewModel);
            fragment.setItemClickListener(this::onExpireIntervalSelected);
            fragment.showDialog(fragmentManager);
        } else if (v == singleSideAll) {
            viewModel.setFilterText("all");
        } else if (v == singleSideCalls) {
            viewModel.setFilterText("call");
        } else if (v == singleSidePuts) {
            viewModel.setFilterText("put");
        }
    }

    private void onExpireIntervalSelected(View view, int position, Integer item) {
        viewModel.setStrategyType(item);
    }

    /**
     * Does nothing when no TradeService is registered. Otherwise it opens the service's strategy
     * dialog with the fixed source tag "entrance" and the view model's current strategy key. It
     * passes this view as the listener, so the user's pick returns through onStrategySelected.
     */
    public void openTradeEntrance() {
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService == null) {
            return;
        }
        boolean useBrokeType = tradeService.isTradeCodeEnabled(paperId);
        boolean hasMultiLeg = tradeService.isSymbolSupported(paperId);
        tradeService.showStrategyDialog(
                tradeService.getTradeMode(),
                paperId,
                "entrance",
                useBrokeType,
                fragmentManager,
                stockTickerId,
                tickerType,
                viewModel.getStrategyKey().getValue(),
                hasMultiLeg,
                this
        );
    }

    @Override
    public void onStrategySelected(String strategy, String strategyKey) {
        // Stored before updateStrategyKey so later setSide calls see the new key.
        this.strategyKey = strategyKey;
        viewModel.updateStrategyKey(strategyKey, true);
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null) {
            int tradeMode = tradeService.getTradeMode();
            // The same CoveredStock condition as in setSide, here forcing the view model's filter
            // to call.
            if ((!TextUtils.isEmpty(paperId) || tradeService.isFeatureEnabled(tradeMode)) && "CoveredStock".equals(strategyKey)) {
                viewModel.setFilterText("call");
            }
        }
    }

    /**
     * Stored only to be passed to showStrategyDialog in openTradeEntrance.
     */
    public void setStockTickerId(String stockTickerId) {
        this.stockTickerId = stockTickerId;
    }
}
