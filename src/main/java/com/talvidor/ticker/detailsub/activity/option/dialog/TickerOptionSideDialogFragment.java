/*
 * Lets the user choose which option side (all, call or put) an option list shows, with optional
 * guide text, a learn link and a theme-matched Lottie animation for the chosen side. onCreateView
 * builds the choices from the fragment arguments, the trade mode and the cached type, and
 * onViewCreated wires up the guide, the interpretation switch and the done button. Picking a row
 * updates the guide. If interpretation is off, the dialog closes at once; if it is on, the dialog
 * stays open until the done button or an outside touch closes it. Every dismissal reports the
 * selected row to the item click listener from onDismiss.
 */
package com.talvidor.ticker.detailsub.activity.option.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.kyleduo.switchbutton.SwitchButton;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.dialog.TalvidorBaseSimpleSelectDialog;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.views.decoration.SpaceItemDecoration;
import com.talvidor.commonmodule.views.adapter.ItemClickListener;
import com.talvidor.commonmodule.webview.url.CommunityUrl;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.text.span.DrawableSuffixSpan;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.ktx.ui.span.ColorClickableSpan;
import com.talvidor.core.ktx.ui.span.SpannableStringKt;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.BrokerCacheSettings;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class TickerOptionSideDialogFragment extends
        TalvidorBaseSimpleSelectDialog<String> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView tvDescTitle;
    private TextView tvDescContent;
    private LottieAnimationView lottieView;
    /**
     * Type chosen when onCreateView builds the list, and used as the first guide type in
     * onViewCreated.
     */
    private String selectedType;
    /**
     * Type the guide was last drawn for. It is null until the first draw and is replaced only when
     * the side changes.
     */
    private String lastSelectedType;
    private LinearLayout layoutInterpretation;
    private SwitchButton switchButton;
    private SubmitButton doneBtn;
    private boolean needClickDone;
    private View spaceView;

    /**
     * Persistent flag shared by every instance through AppSettings. It reads false until the user
     * turns the switch on.
     */
    public boolean isInterpretationEnabled() {
        return AppSettings.getInstance().getBoolean("key_option_strategy_call_put_interpretation", false);
    }

    public void setInterpretationEnabled(boolean enabled) {
        AppSettings.getInstance().putBoolean("key_option_strategy_call_put_interpretation", enabled);
    }

    /**
     * Redraws the guide only when the side flips, and "all" counts as the call side. If the last
     * type is "all" and the new one is "call", lastCall and isCall are both true, so it returns
     * and the running animation keeps playing. If the last type is "call" and the new one is
     * "put", the side flips and the guide is redrawn. The first call has lastSelectedType null and
     * always draws. A type that is none of the three is stored but leaves the texts and animation
     * as they were.
     */
    private void updateGuideForType(String newType) {
        // When the guide test is off, all three guide views are hidden on every call and
        // lastSelectedType is left untouched.
        if (!ABTestManager.getInstance().isOptionGuideEnabled()) {
            tvDescTitle.setVisibility(View.GONE);
            tvDescContent.setVisibility(View.GONE);
            lottieView.setVisibility(View.GONE);
            return;
        }
        boolean lastCall = "all".equalsIgnoreCase(lastSelectedType) || "call".equalsIgnoreCase(lastSelectedType);
        boolean isCall = "all".equalsIgnoreCase(newType) || "call".equalsIgnoreCase(newType);
        boolean isPut = "put".equalsIgnoreCase(newType);
        if (lastSelectedType != null && lastCall == isCall) {
            return;
        }
        lastSelectedType = newType;
        String animationAssetName = null;
        if (isCall) {
            tvDescTitle.setText(R.string.App_Updates_OptionGuide_0005);
            setDescriptionLink(getString(R.string.App_Updates_OptionGuide_0006), CommunityUrl.OPTION_CALL_LEARN.toUrl(false));
            // Picks one asset per theme: the black asset for the black theme, the dark asset for
            // the default theme, and the light asset otherwise.
            if (ThemeUtils.isBlackThemeActive()) {
                animationAssetName = "lottie_option_call_black.json";
            } else if (ThemeUtils.isDefaultThemeActive()) {
                animationAssetName = "lottie_option_call_dark.json";
            } else {
                animationAssetName = "lottie_option_call_light.json";
            }
        } else if (isPut) {
            tvDescTitle.setText(R.string.App_Updates_OptionGuide_0007);
            setDescriptionLink(getString(R.string.App_Updates_OptionGuide_0008), CommunityUrl.OPTION_PUT_LEARN.toUrl(false));
            if (ThemeUtils.isBlackThemeActive()) {
                animationAssetName = "lottie_option_put_black.json";
            } else if (ThemeUtils.isDefaultThemeActive()) {
                animationAssetName = "lottie_option_put_dark.json";
            } else {
                animationAssetName = "lottie_option_put_light.json";
            }
        }
        if (animationAssetName != null) {
            lottieView.setAnimation(animationAssetName);
            lottieView.playAnimation();
        }
    }

    /**
     * The text is the description, one space, then the learn link text, which appendSpans styles
     * with the spans from buildLinkItems.
     */
    private void setDescriptionLink(String desc, String url) {
        tvDescContent.setText(SpannableStringKt.appendSpans(
                new SpannableStringBuilder(desc).append(" "),
                ResourceKt.getFormattedString(R.string.Android_option_s_temp_30, new Object[0]),
                i -> buildLinkItems(url, i)
        ));
    }

    /**
     * Builds the spans for the link text: a clickable span in the cg006 theme color that opens
     * url, followed by a suffix drawable span. A new list is built on each call, so no two texts
     * share span objects.
     */
    private List buildLinkItems(String url, SpannableStringBuilder ssb) {
        List mlist = new ArrayList();
        mlist.add(new ColorClickableSpan(
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006),
                false,
                (it) -> openLearnUrl(url, it)));
        mlist.add(new DrawableSuffixSpan());
        return mlist;
    }

    /**
     * Opens url as a learn page. The Unit return type lets it serve as the Kotlin click callback,
     * and null is returned as its value.
     */
    private Unit openLearnUrl(String url, View it) {
        JumpRouter.jump(getContext(), ActionCollection.learnUrl(url, ""));
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so the title is ready when setData receives it there.
        title = getResources().getString(R.string.GGXQ_Option_List_1039);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_option_side;
    }

    @Override
    public void onViewCreated(View view) {
        // The guide views are looked up first because updateGuideForType, called right after
        // super, writes to them.
        tvDescTitle = view.findViewById(R.id.tvDescTitle);
        tvDescContent = view.findViewById(R.id.tvDescContent);
        lottieView = view.findViewById(R.id.lottieView);
        super.onViewCreated(view);
        updateGuideForType(selectedType);
        // LinkMovementMethod makes the clickable span respond to taps. A highlight color of 0 is
        // fully transparent, so a tapped link is not tinted.
        tvDescContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvDescContent.setHighlightColor(0);
        layoutInterpretation = view.findViewById(com.talvidor.commonmodule.R.id.layoutInterpretation);
        doneBtn = view.findViewById(com.talvidor.commonmodule.R.id.doneBtn);
        spaceView = view.findViewById(com.talvidor.commonmodule.R.id.spaceView);
        switchButton = view.findViewById(com.talvidor.commonmodule.R.id.interpretationSwitchButton);
        // The switch, done button and space view come from a shared layout and may be absent,
        // hence the null checks here and in onCheckedChanged. The listener is attached before
        // setChecked applies the stored state.
        if (switchButton != null) {
            switchButton.setOnCheckedChangeListener(this);
            switchButton.setChecked(isInterpretationEnabled());
        }
        if (doneBtn != null) {
            doneBtn.setOnClickListener(this);
            doneBtn.applyEmptyStyle();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        if (vId == com.talvidor.commonmodule.R.id.doneBtn) {
            // Only a dialog that is still showing is dismissed, so a second tap during the dismiss
            // does nothing.
            if (getDialog() != null && getDialog().isShowing()) {
                needClickDone = true;
                dismiss();
            }
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new SpaceItemDecoration(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24));
    }

    @Override
    protected ItemClickListener<String> createItemClickListener() {
        return this::onItemSelected;
    }

    /**
     * The selection is stored first so that the dismiss below, and the onDismiss that follows,
     * report the new row.
     */
    private void onItemSelected(View view, int position, String item) {
        setSelectedPosition(position);
        updateGuideForType(item);
        if (!isInterpretationEnabled()) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This is the only place the caller learns the selection, whichever way the dialog closes:
        // a row tap, the done button or a touch outside. The view argument is null.
        super.onDismiss(dialog);
        if (getItemClickListener() != null) {
            getItemClickListener().onItemClick(null, getSelectedPosition(), items.get(getSelectedPosition()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fills the list and selectedType before super builds the view, so the data is in place
        // when the base dialog creates it.
        List<String> types = new ArrayList<>();
        String paperId = "";
        String trackId = "";
        // Without arguments both ids stay empty, so only live trading can lead to the call-only
        // branch.
        if (getArguments() != null) {
            paperId = getArguments().getString("paperId");
            trackId = getArguments().getString("strategyKey");
        }
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        boolean isLiveTradeEnabled = false;
        if (tradeService != null) {
            isLiveTradeEnabled = tradeService.isFeatureEnabled(tradeService.getTradeMode());
        }
        // With a paper id or live trading and a matching strategy key, only calls are offered
        if ((!TextUtils.isEmpty(paperId) || isLiveTradeEnabled) && OptionStrategyManager.isCoveredStock(trackId)) {
            types.add("call");
            selectedType = "call";
            setData(types, types.indexOf(selectedType), title);
        } else {
            types.add("all");
            types.add("call");
            types.add("put");
            // Uses the last type stored in broker settings. For a cached value outside the three
            // types, indexOf yields -1 as the selected index.
            selectedType = BrokerCacheSettings.getInstance().getSelectedOptionType();
            setData(types, types.indexOf(selectedType), title);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void bindItemText(CommonViewHolder holder, int viewId, String data) {
        // Matching ignores case. A value outside the three keeps whatever text the holder already
        // had.
        if ("all".equalsIgnoreCase(data)) {
            holder.setTextResource(viewId, R.string.OT_HQLB_1_1004);
        } else if ("call".equalsIgnoreCase(data)) {
            holder.setTextResource(viewId, R.string.GGXQ_Option_List_1003);
        } else if ("put".equalsIgnoreCase(data)) {
            holder.setTextResource(viewId, R.string.GGXQ_Option_List_1004);
        }
    }

    @Override
    protected void bindItemView(CommonViewHolder holder, int position, String data) {
        // Compares the adapter position, not the position argument, with the base class's
        // selectedIndex.
        boolean itemChecked =
                holder.getAdapterPosition() == selectedIndex;
        bindItemText(holder, com.talvidor.commonmodule.R.id.tv_item_show, data);
        bindItemSubtext(holder, com.talvidor.commonmodule.R.id.sub_contentText, data);
        // Hides the divider on the selected row and on the row above it, so no line touches the
        // rounded highlight. For example, selectedIndex 2 hides the dividers of rows 1 and 2.
        holder.setVisibility(com.talvidor.commonmodule.R.id.div,
                (holder.getAdapterPosition() == selectedIndex
                        || holder.getAdapterPosition() == selectedIndex - 1) ? View.INVISIBLE : View.VISIBLE);
        holder.setVisibility(com.talvidor.commonmodule.R.id.ivIcon,
                itemChecked ? View.VISIBLE : View.INVISIBLE);
        holder.setTextColor(com.talvidor.commonmodule.R.id.tv_item_show,
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001));
        // The selected row gets a rounded background of cg006 at the strong overlay alpha with
        // radius 12. Other rows get null, so a recycled holder drops an old highlight.
        holder.setBackground(com.talvidor.commonmodule.R.id.item_layout, itemChecked
                ? DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(context,
                com.talvidor.resource.R.attr.cg006, ThemeUtils.getOverlayAlphaStrong()), new float[]{12.0F})
                : null);
    }

    /**
     * Shows or hides the interpretation panel, done button and spacer together, then persists the
     * choice. onItemSelected reads that choice to decide whether a tap closes the dialog.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (layoutInterpretation != null) {
            layoutInterpretation.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
        if (doneBtn != null) {
            doneBtn.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
        if (spaceView != null) {
            spaceView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
        setInterpretationEnabled(isChecked);
    }

    @Override
    protected boolean isAlignStart() {
        return true;
    }

    @Override
    protected boolean shouldDismissOnTouchOutside() {
        // An outside touch also goes through onDismiss, which reports the current selection.
        return true;
    }

    @Override
    public int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }
}
