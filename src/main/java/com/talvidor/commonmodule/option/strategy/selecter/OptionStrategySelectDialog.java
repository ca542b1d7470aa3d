/*
 * A bottom-sheet dialog that shows option strategies in a three-column grid and reports the user's
 * choice. newInstance packs the arguments, loadArguments passes them to the
 * OptionStrategySelectPresenter, and the presenter pushes StrategySelectState through LiveData
 * into renderState, which fills the adapter. When a single-leg item is selected, the adapter calls
 * back into bindStrategy to show its title, description, image and, for diagonal strategies,
 * per-leg info views. The choice is committed only in onDismiss. With the interpretation switch
 * on, which is stored in AppSettings, it is committed only after the Done button has set submitted
 * first.
 */
package com.talvidor.commonmodule.option.strategy.selecter;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kyleduo.switchbutton.SwitchButton;
import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.dialog.BaseMvpV7BottomDialog;
import com.talvidor.commonmodule.imageloader.ImageLoadCallback;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.option.OptionTracker;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.option.strategy.view.OptionDescribeInfoView;
import com.talvidor.commonmodule.trade.api.StrategyListener;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.views.decoration.GridSpacingDecoration;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.LottieAnimationFixView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.dialog.BottomInfoDialogLauncher;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.state.StateAutoFitTextView;
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout;
import com.talvidor.core.framework.text.span.DrawableSuffixSpan;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.ktx.ui.span.ColorClickableSpan;
import com.talvidor.core.ktx.ui.span.SpannableStringKt;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.SpanHelper;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.AppSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;

public class OptionStrategySelectDialog extends BaseMvpV7BottomDialog implements View.OnClickListener, OnItemClickListener, OptionStrategySelectPresenter.StrategySelectView {
    /**
     * Set only by the Done button. onDismiss reads it to decide whether, in interpretation mode, a
     * selection counts.
     */
    private boolean submitted;
    private RecyclerView recyclerView;
    private TextView descTitleView;
    private TextView descContentView;
    private ImageView descImageView;
    private LottieAnimationFixView lottieView;
    private OptionStrategyAdapter adapter;
    private StrategyListener selectListener;
    private String strategyName;
    /**
     * Set from System.nanoTime in onResume and reset to 0 in onPause. It is the start value passed
     * in the residence report.
     */
    private Long pageStartTime;
    private String paperId;
    private int brokerId;
    private String entrance;
    private String stockTickerId;
    private LinearLayout contentLayout;
    private LinearLayout interpretationLayout;
    private SwitchButton interpretationSwitch;
    private SubmitButton doneButton;
    /**
     * Leg info views are added to interpretationLayout only once for each dialog. Later binds only
     * show or hide them.
     */
    private boolean extraInfoAdded;
    private View spaceView;
    private Boolean isOnlySupportSingle;

    /**
     * Stored under a fixed AppSettings key with a default of false, so the switch state carries
     * over to later dialogs.
     */
    public boolean isInterpretationEnabled() {
        return AppSettings.getInstance().getBoolean("key_option_strategy_interpretation", false);
    }

    public void setInterpretationEnabled(boolean enabled) {
        AppSettings.getInstance().setBoolean("key_option_strategy_interpretation", enabled);
    }

    /**
     * The keys here must match those read in loadArguments, including the "entrace" key used for
     * entrance.
     */
    public static OptionStrategySelectDialog newInstance(int brokerId, String frequencyStrategyName, String stockTickerId, String tickerType, String paperId, String entrance
            , boolean isOnlySupportAllMultiLeg, Boolean isOnlySupportSingle) {
        OptionStrategySelectDialog fragment = new OptionStrategySelectDialog();
        Bundle bundle = new Bundle();
        bundle.putString("strategyName", frequencyStrategyName);
        bundle.putString("tickerType", tickerType);
        bundle.putString("stockTickerId", stockTickerId);
        bundle.putString("paperId", paperId);
        bundle.putInt("brokerId", brokerId);
        bundle.putString("entrace", entrance);
        bundle.putBoolean("isOnlySupportSingle", isOnlySupportSingle);
        bundle.putBoolean("isSupportAllMultiLeg", isOnlySupportAllMultiLeg);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getPageName() {
        return "Option_trade_selectStrategy";
    }

    @Override
    public void onPause() {
        super.onPause();
        // Residence time is reported only once the presenter holds a selected strategy name.
        if (!TextUtils.isEmpty(((OptionStrategySelectPresenter) presenter).selectedStrategyName)) {
            TalvidorReportManager.reportPageResidenceWithInfo(getPageName(), pageStartTime.longValue()
                    , ReportParams
                            .from("strategy", TextUtils.isEmpty(((OptionStrategySelectPresenter) presenter).selectedStrategyName) ? strategyName : ((OptionStrategySelectPresenter) presenter).selectedStrategyName)
                            .create()
            );
        }

        pageStartTime = 0L;
    }

    @Override
    public void onResume() {
        super.onResume();
        pageStartTime = System.nanoTime();
        // The reported strategy is the presenter's selection, or the strategyName argument when
        // nothing is selected yet.
        TalvidorReportManager.reportPageEnter(getPageName(), SuperBaseActivity.lastPageName, ReportParams.from("strategy",
                TextUtils.isEmpty(((OptionStrategySelectPresenter) presenter).selectedStrategyName) ? strategyName : ((OptionStrategySelectPresenter) presenter).selectedStrategyName).create());
    }

    @Override
    protected MvpPresenter createPresenter() {
        return createStrategyPresenter();
    }

    /**
     * Kept separate from createPresenter so a subclass can supply its own presenter.
     */
    protected OptionStrategySelectPresenter createStrategyPresenter() {
        return new OptionStrategySelectPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_option_strategy_select;
    }

    @Override
    protected void initViews() {
        contentLayout = (LinearLayout) findView(R.id.contentLayout);
        recyclerView = (RecyclerView) findView(R.id.rv_content);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        }
        // The 12dp gap is used for both horizontal and vertical spacing between grid cells.
        int space = DensityUtils.dpToPx(getContext(), 12.0f);
        recyclerView.addItemDecoration(new GridSpacingDecoration(space, space, 0));
        adapter = new OptionStrategyAdapter(R.layout.item_option_strategy);
        adapter.setOnItemClickListener(this);
        // The adapter calls this each time it renders a selected item, including on the first
        // display, so the description panel follows the selection.
        adapter.setItemSelectListener(item -> bindStrategy(item));
        recyclerView.setAdapter(adapter);
        descTitleView = (TextView) findView(R.id.tvDescTitle);
        descContentView = (TextView) findView(R.id.tvDescContent);
        descImageView = (ImageView) findView(R.id.ivDescribe);
        lottieView = (LottieAnimationFixView) findView(R.id.lottieView);
        interpretationLayout = (LinearLayout) findView(R.id.layoutInterpretation);
        doneButton = (SubmitButton) findView(R.id.doneBtn);
        spaceView = findView(R.id.spaceView);
        interpretationSwitch = (SwitchButton) findView(R.id.interpretationSwitchButton);
        if (interpretationSwitch != null) {
            interpretationSwitch.setOnCheckedChangeListener(this::onInterpretationToggled);
            // The listener is attached before the stored state is restored, so a change made while
            // restoring also goes through onInterpretationToggled.
            interpretationSwitch.setChecked(isInterpretationEnabled());
        }
        if (doneButton != null) {
            doneButton.setOnClickListener(this);
            doneButton.applyEmptyStyle();
        }
        // LinkMovementMethod is needed for the clickable help span added in bindStrategy to react
        // to taps. The transparent highlight stops a colored block from appearing on press.
        descContentView.setMovementMethod(LinkMovementMethod.getInstance());
        descContentView.setHighlightColor(Color.TRANSPARENT);
        PreferenceService preferenceService = ServiceKt.getService(PreferenceService.class);
        if (preferenceService != null) {
            // Chooses the loading animation from the preference count: 1 gives the light file, 2
            // the black one, and any other value the dark one. Without a PreferenceService, no
            // animation is set.
            if (preferenceService.getCount() == 1) {
                lottieView.setAnimation("loading_data_light.json");
            } else if (preferenceService.getCount() == 2) {
                lottieView.setAnimation("loading_data_black.json");
            } else {
                lottieView.setAnimation("loading_data_dark.json");
            }
        }
    }

    /**
     * The interpretation panel, Done button and spacer are shown or hidden together, and the
     * choice is saved for later dialogs.
     */
    private void onInterpretationToggled(CompoundButton button, boolean isChecked) {
        if (interpretationLayout != null) {
            interpretationLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
        if (doneButton != null) {
            doneButton.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
        if (spaceView != null) {
            spaceView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
        setInterpretationEnabled(isChecked);
    }

    @Override
    protected void loadArguments() {
        if (getArguments() != null) {
            paperId = getArguments().getString("paperId");
            brokerId = getArguments().getInt("brokerId");
            stockTickerId = getArguments().getString("stockTickerId");
            isOnlySupportSingle = getArguments().getBoolean("isOnlySupportSingle", false);
            boolean isOnlySupportAllMultiLeg = getArguments().getBoolean("isSupportAllMultiLeg");
            entrance = getArguments().getString("entrace");
            strategyName = getArguments().getString("strategyName");
            ((OptionStrategySelectPresenter) presenter).initStrategies(paperId, entrance, stockTickerId, isOnlySupportAllMultiLeg, getArguments().getString("strategyName", "Single"), getArguments().getString("tickerType", String.valueOf(2)), isOnlySupportSingle);
        } else {
            // Without arguments, the ids are empty. Multi-leg support comes from
            // isTradeCodeEnabled(""), or is true when there is no trade service.
            TradeService tradeService = ServiceKt.getService(TradeService.class);
            if (tradeService != null) {
                ((OptionStrategySelectPresenter) presenter).initStrategies("", entrance, "", tradeService.isTradeCodeEnabled(""), "Single", String.valueOf(2), isOnlySupportSingle);
            } else {
                ((OptionStrategySelectPresenter) presenter).initStrategies("", entrance, "", true, "Single", String.valueOf(2), isOnlySupportSingle);
            }
        }
    }

    @Override
    public void bindState(MutableLiveData<StrategySelectState> state) {
        // The observation is tied to this dialog's lifecycle, so updates stop once it is
        // destroyed.
        state.observe(this, i -> renderState(i));
    }

    private void renderState(StrategySelectState state) {
        if (state != null) {
            adapter.setList((Collection) state.items);
            recyclerView.setVisibility(View.VISIBLE);
            // Scrolls only for a nonzero position, because position 0 is already at the top.
            if (recyclerView.getLayoutManager() != null && state.scrollPosition != 0) {
                recyclerView.getLayoutManager().scrollToPosition(state.scrollPosition);
            }
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This is null while the selection is still the one from the first bind, so closing
        // without a change reports and selects nothing.
        StrategySelectItem selectedItem = ((OptionStrategyAdapter) adapter).getSelectedStrategy();
        if (selectedItem == null) {
            return;
        }
        // In interpretation mode, a selection is kept only after Done. A swipe or back press
        // discards it.
        if (isInterpretationEnabled() && !submitted) {
            return;
        }
        // The strategy is looked up by strategyKey to get the short name that is tracked.
        OptionTracker.track("ChooseStrategy", ReportParams.from("Strategy", OptionStrategyManager.getStrategyByName(selectedItem.strategyKey).getShortName()));
        ((OptionStrategySelectPresenter) presenter).selectStrategy(selectedItem.strategyName);
        if (selectListener != null) {
            selectListener.onStrategySelected(selectedItem.displayName, selectedItem.strategyKey);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        StrategySelectItem selectedItem = ((OptionStrategyAdapter) this.adapter).getItem(position);
        // Only single-leg items respond to taps. Taps on other items do nothing.
        if (selectedItem.legCount == 1) {
            // From the "entrance" entrance with only single legs supported, CoveredStock opens an
            // info sheet instead of being selected. The second string in that sheet is a link to
            // trade settings.
            if(isOnlySupportSingle && "entrance".equalsIgnoreCase(entrance) && selectedItem.strategyName.equalsIgnoreCase("CoveredStock")){
                if(getContext() == null || getContext().getResources() == null)
                    return;
                SpannableStringBuilder msg = new SpannableStringBuilder();
                msg.append(getString(R.string.Global_Trade_option_1007));
                msg.append(getString(R.string.Global_Trade_option_1008));
                ColorClickableSpan span = new ColorClickableSpan(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.fz011), false, this::openTradeSettings);
                // The clickable span covers only the part of the message that matches the second
                // string.
                SpannableStringBuilder tradeMsg = SpanHelper.INSTANCE.applySpan(msg, span, getString(R.string.Global_Trade_option_1008));
                if(getActivity() != null){
                    BottomInfoDialogLauncher.newInstance("", tradeMsg).show(getActivity().getSupportFragmentManager());
                }
                return;
            }
            ((OptionStrategyAdapter) this.adapter).selectItem(position, submitted);
            if (!isInterpretationEnabled()) {
                dismiss();
            }
        }
    }

    /**
     * Returns null as the Unit result of the span callback. It does nothing when brokerId is 0 or
     * there is no trade service.
     */
    private Unit openTradeSettings(View view){
        TradeService tradeService = ServiceKt.getService(TradeService.class);
        if(tradeService != null && brokerId != 0){
            tradeService.promptTradeAction(getContext(), brokerId);
        }
        return null;
    }

    private void bindStrategy(StrategySelectItem item) {
        descTitleView.setText(getString(R.string.App_Updates_OptionGuide_0009, item.subtitle));
        if (TextUtils.isEmpty(item.detailUrl)) {
            descContentView.setText(item.tag);
        } else {
            // When a detail URL exists, a space and a localized link label are appended, and the
            // label is styled by the spans from buildDescriptionActions.
            descContentView.setText(SpannableStringKt.appendSpans(new SpannableStringBuilder(item.tag).append(" "),
                    ResourceKt.getFormattedString(R.string.Android_option_s_temp_30, new Object[0]), r -> buildDescriptionActions(item, r)));
        }
        // summary holds the image address. When it is empty, both the image and the loading
        // animation are hidden.
        if (TextUtils.isEmpty(item.summary)) {
            lottieView.setVisibility(View.GONE);
            descImageView.setVisibility(View.GONE);
        } else {
            // The old bitmap is cleared so the previous strategy's picture is not shown while
            // loading. The animation runs until a load callback hides it.
            descImageView.setImageBitmap(null);
            descImageView.setVisibility(View.VISIBLE);
            lottieView.setVisibility(View.VISIBLE);
            lottieView.playAnimation();
            ImageLoader.withContext(getContext())
                    .load(ImageLoader.resizeUrl(item.summary))
                    .centerCrop()
                    .placeholder(ThemeUtils.resolveThemeDrawable(getContext(), com.talvidor.resource.R.attr.image_load_default_bg))
                    .into(descImageView, new ImageLoadCallback() {
                        @Override
                        public void onLoadSuccess(int status) {
                            lottieView.setVisibility(View.INVISIBLE);
                            lottieView.cancelAnimation();
                        }

                        @Override
                        public void onLoadFailed() {
                            lottieView.setVisibility(View.INVISIBLE);
                            lottieView.cancelAnimation();
                            ToastHelper.showToast(R.string.JY_ZHZB_DDXQ_IPO_1042);
                        }
                    });
        }

        // Info views are built from the legs of the first diagonal strategy that is bound. They
        // are tagged "extra_info" so later binds can find them among the layout's other children.
        if (!extraInfoAdded) {
            if (OptionStrategyManager.isDiagonal(item.strategyName)) {
                if (item.legs != null && !item.legs.isEmpty() && interpretationLayout != null && getContext() != null) {
                    for (int i = 0; i < item.legs.size(); i++) {
                        OptionDescribeInfoView infoView = new OptionDescribeInfoView(getContext());
                        infoView.bindDescribe(item.legs.get(i));
                        infoView.setTag("extra_info");
                        interpretationLayout.addView(infoView);
                        // Becomes true only when at least one leg view was added, so a diagonal
                        // item without legs lets a later one build the views.
                        extraInfoAdded = true;
                    }
                }
            }
        } else {
            // Later binds reuse the views built earlier: they are shown for diagonal strategies
            // and hidden for the rest.
            if (OptionStrategyManager.isDiagonal(item.strategyName)) {
                for (int i = 0; i < interpretationLayout.getChildCount(); i++) {
                    View view = interpretationLayout.getChildAt(i);
                    if (view != null) {
                        if ("extra_info".equals(view.getTag())) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                for (int i = 0; i < interpretationLayout.getChildCount(); i++) {
                    View view = interpretationLayout.getChildAt(i);
                    if (view != null) {
                        if ("extra_info".equals(view.getTag())) {
                            view.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Gives the spans for the link label. The first is a themed clickable span that opens the help
     * page for the item's detailUrl, and the second adds a suffix drawable.
     */
    private List buildDescriptionActions(StrategySelectItem item, SpannableStringBuilder r) {
        List list = new ArrayList();
        list.add(new ColorClickableSpan(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006), false, v -> {
            JumpRouter.jump(getContext(), ActionCollection.helpUrl(item.detailUrl, getResources().getString(R.string.GRZX_Help_63_1001)));
            return null;
        }));
        list.add(new DrawableSuffixSpan());
        return list;
    }

    public void setStrategyListener(StrategyListener selectListener) {
        this.selectListener = selectListener;
    }


    @Override
    public int getDialogHeight() {
        // Returns 0 when not attached. Otherwise it returns 90% of the screen height, for example
        // 1800 for a 2000px screen.
        if (getContext() == null) {
            return 0;
        }
        return (int) (ScreenUtils.getScreenHeight(getContext()) * 0.9f);
    }

    @Override
    public boolean shouldShowBottomSheet() {
        return true;
    }

    @Override
    protected boolean isDraggable() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // submitted is set before dismiss so that onDismiss sees it. Nothing happens when the
        // dialog is not showing.
        if (view.getId() == R.id.doneBtn) {
            if (getDialog() != null && getDialog().isShowing()) {
                submitted = true;
                dismiss();
            }
        }
    }

    /**
     * Tracks the selection by adapter position and relies on each item's isSelected flag for
     * drawing.
     */
    private static class OptionStrategyAdapter extends BaseQuickAdapter<StrategySelectItem, BaseViewHolder> {

        private ItemSelectListener itemSelectListener;

        /**
         * The position of the item that was selected at the first bind. It stays -1 until a
         * selected item has been bound.
         */
        private int pendingPosition = -1;
        private int selectedPosition;
        private boolean firstBind = true;

        public OptionStrategyAdapter(int layoutResId) {
            super(layoutResId);
        }

        public void setItemSelectListener(ItemSelectListener itemSelectListener) {
            this.itemSelectListener = itemSelectListener;
        }

        public void selectItem(int position, boolean submitted) {
            // Selecting the current position does nothing. Otherwise the old item is cleared and
            // the new one marked, both with the "itemSelect" payload so only their selection look
            // is redrawn.
            if (position == selectedPosition) {
                return;
            }
            StrategySelectItem item1 = getItem(selectedPosition);
            item1.isSelected = false;
            notifyItemChanged(selectedPosition, "itemSelect");

            selectedPosition = position;
            StrategySelectItem item2 = getItem(position);
            item2.isSelected = true;
            notifyItemChanged(position, "itemSelect");
        }

        // Returns null while the selection is still the one made on first bind.
        public StrategySelectItem getSelectedStrategy() {
            // For example, with item 4 selected at first, pendingPosition is 4. Tapping 7 makes
            // this return item 7, and tapping 4 again makes it return null.
            if (pendingPosition != selectedPosition) {
                return getItemOrNull(selectedPosition);
            }
            return null;
        }


        @Override
        protected void convert(BaseViewHolder helper, StrategySelectItem item) {
            // Multi-leg items show their tag. Single-leg items show displayName, except
            // CollarWithStock, which joins two localized strings.
            if (item.legCount != 1) {
                helper.setText(R.id.tvValue, item.tag);
            } else {
                if (TextUtils.equals("CollarWithStock", item.strategyKey)) {
                    String collarStockStr = BaseApplication.getFormattedString(R.string.OT_DTJY_2_1007) + BaseApplication.getFormattedString(R.string.OT_DTJY_2_1008);
                    helper.setText(R.id.tvValue, collarStockStr);
                } else {
                    helper.setText(R.id.tvValue, item.displayName);
                }
            }
            // A full bind of a selected item records its position. Only the first selected item
            // bound sets pendingPosition.
            if (item.isSelected) {
                int p = getItemPosition(item);
                if (firstBind) {
                    pendingPosition = p;
                }
                selectedPosition = p;
                firstBind = false;
            }
            updateItemView(helper, item);
        }

        @Override
        protected void convert(BaseViewHolder helper, StrategySelectItem item, List<?> payloads) {
            // Partial binds refresh only when the first payload is "itemSelect". Any other payload
            // leaves the cell as it is.
            if (!payloads.isEmpty() && "itemSelect".equals(payloads.get(0))) {
                updateItemView(helper, item);
            }
        }

        private void updateItemView(BaseViewHolder helper, StrategySelectItem item) {
            StateFrameLayout vg = (StateFrameLayout) helper.getViewOrNull(R.id.itemRootView);
            if (vg != null) {
                vg.setSelected(item.isSelected);
            }
            StateAutoFitTextView tv = (StateAutoFitTextView) helper.getViewOrNull(R.id.tvValue);
            if (tv != null) {
                tv.setBold(item.isSelected);
                tv.setSelected(item.isSelected);
            }
            // Fires on every bind of a selected item, both full and partial. This is how the
            // dialog's description is filled on first display and after each tap.
            if (item.isSelected && itemSelectListener != null) {
                itemSelectListener.onItemSelected(item);
            }
        }


        public interface ItemSelectListener {
            void onItemSelected(StrategySelectItem item);
        }
    }
}
