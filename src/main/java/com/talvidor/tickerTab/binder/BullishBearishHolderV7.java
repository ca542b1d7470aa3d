/*
 * Shows one ticker's bullish-versus-bearish vote in a list item and lets the user cast, switch or
 * withdraw a vote, then reflects the server's reply. The constructor picks a color scheme from the
 * preference status, wires the click listeners and builds two reusable scale animators. bind()
 * then fills in the percentages, the user's current vote and their personal success rate. A vote
 * click passes through LoginJumper to onBullishClicked or onBearishClicked, which update the views
 * at once, submit the choice through a new VoteModel and animate; onLoadFinish takes the model's
 * result and rebinds. voteData is the shared state that each step reads and that a successful
 * reply replaces.
 */
package com.talvidor.tickerTab.binder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.comment.LoginJumper;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.navigation.WebUrlBuilder;
import com.talvidor.commonmodule.webview.analytics.WebViewConfig;
import com.talvidor.commonmodule.webview.url.CommunityUrl;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.ExpandableTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientBackgroundDelegate;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.ktx.click.ClickDebounceKt;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.databinding.DialogGuessRuleLayoutBinding;
import com.talvidor.dynamicmodule.databinding.LayoutBullishBearishItemV7Binding;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.tickerTab.bullishbearish.BullishBearishInfo;
import com.talvidor.tickerTab.bullishbearish.VoteModel;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

import kotlin.Unit;

public class BullishBearishHolderV7 extends BaseItemViewHolder<BullishBearishInfo> implements View.OnClickListener, BaseModel.ModelListener {

    /**
     * Last data passed to bind() or returned by a vote reply. Click handlers and submitVote read
     * tickerId, guessNo, userVote and voteFlag from it, and a null value makes vote clicks fall
     * through to the shake branch.
     */
    private BullishBearishInfo voteData;

    /**
     * Replaced on every submission, and this holder registers as its listener so that onLoadFinish
     * receives the result.
     */
    private VoteModel voteModel;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private LayoutBullishBearishItemV7Binding binding;

    private final Context context;

    /**
     * Built once in the constructor and restarted on each new bullish vote, so repeated votes
     * reuse one animator instead of allocating new ones.
     */
    private final ObjectAnimator bullishAnimator;

    private final ObjectAnimator bearishAnimator;

    Drawable riseNormalDrawable;
    Drawable fallNormalDrawable;
    Drawable risePressDrawable;
    Drawable fallPressDrawable;

    /**
     * Text colors for the two sides, swapped between the two resource attributes depending on
     * whether the preference status is 1.
     */
    int bullishColor, bearishColor;

    private final LoginService loginService;

    /**
     * True only when the preference status is 1. It decides which of the red and green check icons
     * goes on each side in applyUserVote.
     */
    private final boolean redRising;

    /**
     * Shakes a view sideways by translating it from 0 to 6 px on X, with the CycleInterpolator
     * repeating the motion count times inside 500 ms. With count 2 the view makes two full
     * back-and-forth swings.
     */
    private Animation createShakeAnimation(int count) {
        Animation animation = new TranslateAnimation(0, 6, 0, 0);
        animation.setInterpolator(new CycleInterpolator(count));
        animation.setDuration(500);
        return animation;
    }

    /**
     * Bottom dialog with the prediction rules, opened when the title or help view is clicked.
     */
    public static class GuessRuleDialog extends AppBottomWithTopDialogFragment<DialogGuessRuleLayoutBinding> {
    }


    /**
     * Runs once per holder, so the colors, listeners and animators set here stay fixed while the
     * holder is rebound to new data.
     */
    public BullishBearishHolderV7(Context context, LayoutBullishBearishItemV7Binding binding) {
        super(binding.getRoot());
        this.binding = binding;
        this.context = context;

        // Both animators scale X and Y through 1.0, 1.3 and back to 1.0 over 200 ms, giving a
        // short pop that ends at normal size.
        bullishAnimator = createScaleAnimator(binding.bullishTv, 200, new DecelerateInterpolator(), 1.0f, 1.3f, 1.0f);
        bearishAnimator = createScaleAnimator(binding.bearishBtn, 200, new DecelerateInterpolator(), 1.0f, 1.3f, 1.0f);

        // Offset of 2 dp that currentPv applies to the selected side.
        binding.currentPv.setSelectedOffset(DensityUtils.dpToPx(getItemContext(), 2.0F));

        SpannableString guessRulesStr = new SpannableString(context.getString(com.talvidor.dynamicmodule.R.string.GGXQ_Comments_21010_1102));
        guessRulesStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                DialogHelper.showSimpleDialog(context, context.getString(com.talvidor.dynamicmodule.R.string.GGXQ_Comments_21010_1102)
                        , context.getString(com.talvidor.dynamicmodule.R.string.GGXQ_Comments_21010_1098));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // 取消下划线 默认true
            }
        }, 0, guessRulesStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        guessRulesStr.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401)), 0, guessRulesStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        binding.title.setOnClickListener(this);
        binding.help.setOnClickListener(this);
        binding.bullishTv.setOnClickListener(this);
        binding.bearishBtn.setOnClickListener(this);

        binding.bullishTipTv.setOnClickListener(this);
        binding.bearishTipTv.setOnClickListener(this);
        binding.selfVoteDetail.setOnClickListener(this);

        loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        PreferenceService preferenceService =
                ServiceRegistry.getInstance().getService(PreferenceService.class);
        // Status 1 gives bullish the cg002 color and the red rise drawables. Any other status
        // swaps them, so bullish gets cg001 and the green rise drawables.
        if (preferenceService.getStatus() == 1) {
            riseNormalDrawable = ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.red_rise_normal);
            risePressDrawable = ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.red_rise_press);
            fallNormalDrawable = ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.green_fall_normal);
            fallPressDrawable = ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.green_fall_press);

            bullishColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg002);
            bearishColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg001);
        } else {
            riseNormalDrawable = ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.green_rise_normal);
            risePressDrawable = ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.green_rise_press);
            fallNormalDrawable = ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.red_fall_normal);
            fallPressDrawable = ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.red_fall_press);
            bullishColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg001);
            bearishColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg002);
        }
        // The "+1" labels and the tip labels take their side's color, so they match the chosen
        // scheme.
        binding.bullishAddOneTv.setTextColor(bullishColor);
        binding.bearishAddOneTv.setTextColor(bearishColor);
        binding.bullishTipTv.setTextColor(bullishColor);
        binding.bearishTipTv.setTextColor(bearishColor);
        GradientBackgroundDelegate bullishBackgroundDelegate = binding.bullishColorBg.getDelegate();
        GradientBackgroundDelegate bearishBackgroundDelegate = binding.bearishColorBg.getDelegate();

        // Four light gradient colors are resolved once here and then spread between the two
        // backgrounds by the switch below.
        int bullishLightStartColor = ThemeUtils.resolveThemeColor(getItemContext(), com.talvidor.resource.R.attr.nc211);
        int bullishLightEndColor = ThemeUtils.resolveThemeColor(getItemContext(), com.talvidor.resource.R.attr.nc210);
        int bearishLightStartColor = ThemeUtils.resolveThemeColor(getItemContext(), com.talvidor.resource.R.attr.nc212);
        int bearishLightEndColor = ThemeUtils.resolveThemeColor(getItemContext(), com.talvidor.resource.R.attr.nc213);

        // Statuses 0 and 3 keep each gradient on its own side. A status outside 1, 0 and 3 matches
        // no case, so neither delegate gets new colors here.
        int status = preferenceService.getStatus();
        switch (status) {
            case 1:
                // red-up scheme swaps the two gradients
                bullishBackgroundDelegate.setStartColor(bearishLightEndColor);
                bullishBackgroundDelegate.setEndColor(bearishLightStartColor);

                bearishBackgroundDelegate.setStartColor(bullishLightStartColor);
                bearishBackgroundDelegate.setEndColor(bullishLightEndColor);
                break;
            case 0:
            case 3:
                bullishBackgroundDelegate.setStartColor(bullishLightStartColor);
                bullishBackgroundDelegate.setEndColor(bullishLightEndColor);

                bearishBackgroundDelegate.setStartColor(bearishLightStartColor);
                bearishBackgroundDelegate.setEndColor(bearishLightEndColor);
                break;
        }

        // The gradients only take effect once applyBackground is called, so this must come after
        // the start and end colors are set.
        bullishBackgroundDelegate.applyBackground();
        bearishBackgroundDelegate.applyBackground();

        binding.txHistory.setOnClickListener(this);
        binding.icHistory.setOnClickListener(this);
        // Set only here, after the switch, so applyUserVote sees the same scheme the colors were
        // picked with.
        redRising = status == 1;

        final ExpandableTextView descView = binding.txDesc;
        // The description is the two disclaimer strings joined directly, with no separator between
        // them.
        descView.setText(ResourceKt.getFormattedString(com.talvidor.dynamicmodule.R.string.ALL_Disclaimer_0004, new Object[0])
                + ResourceKt.getFormattedString(com.talvidor.dynamicmodule.R.string.ALL_Disclaimer_0005, new Object[0]));
        descView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles expansion at most once per 300 ms under the "expandableTag" key, so a
                // double tap doesn't expand and collapse straight away.
                if (!ClickDebounceKt.isThrottled(300L, "expandableTag")) {
                    descView.toggle();
                }
            }
        });

        // When OrientationKt.isAppReady() returns true, the title is enlarged to 17 sp and the
        // help view gets 6 dp of left padding.
        if (OrientationKt.isAppReady()) {
            binding.title.setTextSize(17F);
            binding.help.setPadding(DisplayKt.dpToPx(6, getItemContext()), 0, 0, 0);
        }
    }


    /**
     * Can be called again after each successful vote reply, so every view it touches is set on
     * both branches of each condition.
     */
    @Override
    public void bind(BullishBearishInfo data) {
        // A null item leaves the previous content and voteData in place.
        if (data == null) {
            return;
        }
        voteData = data;
        applyUserVote(data.userVote);
        // stripTrailingZeros with toPlainString turns a value like 42.50 into "42.5" and 40 into
        // "40", so no trailing zeros or exponent appear.
        binding.bearishPct.setText(data.bearPct.stripTrailingZeros().toPlainString() + "%");
        binding.bullishPct.setText(data.bullPct.stripTrailingZeros().toPlainString() + "%");
        try {
            LinearLayout.LayoutParams bearishParams = (LinearLayout.LayoutParams) binding.bearishPct.getLayoutParams();
            // The weight is 50 plus the percentage, so 30% and 70% give weights of 80 and 120, and
            // neither side can shrink to nothing. A zero side gets weight 25 and is hidden but
            // still takes space.
            if (data.bearPct.floatValue() == 0) {
                bearishParams.weight = 25f + data.bearPct.floatValue();
                binding.bearishPct.setVisibility(View.INVISIBLE);
            } else {
                bearishParams.weight = 50f + data.bearPct.floatValue();
                binding.bearishPct.setVisibility(View.VISIBLE);
            }
            binding.bearishPct.setLayoutParams(bearishParams);
            LinearLayout.LayoutParams bullishParams = (LinearLayout.LayoutParams) binding.bullishPct.getLayoutParams();
            if (data.bullPct.floatValue() == 0) {
                bullishParams.weight = 25f + data.bullPct.floatValue();
                binding.bullishPct.setVisibility(View.INVISIBLE);
            } else {
                bullishParams.weight = 50f + data.bullPct.floatValue();
                binding.bullishPct.setVisibility(View.VISIBLE);
            }
            binding.bullishPct.setLayoutParams(bullishParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty or null currentPdata leaves the progress view with the data it already had.
        if (!CollectionUtils.isEmpty(data.currentPdata)) {
            binding.currentPv.setData(data.currentPdata);
        }
        // Only logs the stored flag read from AppSettings under the key guessNo + "_" + tickerId,
        // with true as the default. Nothing here depends on it.
        if (data.guessUserPreResult != null) {
            Logger.debug(voteData.guessUserPreResult.guessNo + "====>" + AppSettings.getInstance().getBoolean(voteData.guessUserPreResult.guessNo + "_" + voteData.tickerId, true));
        } else {
            Logger.debug("====> is Null");
        }

        // The personal success block needs both the user's guess record and the ticker base.
        // Without either it is removed from the layout.
        if (data.userTickerGuessVo != null && data.tickerBase != null) {
            binding.llSelfVote.setVisibility(View.VISIBLE);
            try {
                // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so 66.5 shows as 67 and 66.4 as 66.
                // A null successPct throws, which the catch swallows, and the old text stays.
                BigDecimal precent = data.userTickerGuessVo.successPct.setScale(0, 4);
                binding.selfVotePrecent.setText("" + precent.intValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
            binding.llSelfVote.setOnClickListener(this);

            // Builds the detail link text from a label, a space and an arrow icon glyph.
            StringBuilder strBuild = new StringBuilder(getItemContext().getResources().getString(com.talvidor.dynamicmodule.R.string.Feeds_Content_View_1057))
                    .append(" ")
                    .append(ResourceKt.getFormattedString(com.talvidor.core.R.string.icon_sousuojiantou, new Object[0]));

            binding.selfVoteDetail.setText(strBuild.toString());
        } else {
            binding.llSelfVote.setVisibility(View.GONE);
        }
    }

    /**
     * userVote 0 means no vote, 1 means bullish and -1 means bearish. Each branch resets the other
     * side's icon and margins, because the holder may be rebound from any earlier state. Any other
     * value changes nothing.
     */
    private void applyUserVote(int userVote) {
        Logger.debug("userVote=" + userVote);
        if (userVote == 0) {
            binding.bullishTv.setAlpha(1f);
            binding.bearishBtn.setAlpha(1f);
            binding.currentPv.setSelectedIndex(-1);
            binding.bullishTipTv.setCompoundDrawables(null, null, null, null);
            binding.bearishTipTv.setCompoundDrawables(null, null, null, null);
        } else if (userVote == 1) {
            // The side already chosen is dimmed to 0.4 alpha, and currentPv selects index 0 for
            // bullish or 1 for bearish.
            binding.bullishTv.setAlpha(0.4f);
            binding.bearishBtn.setAlpha(1f);
            binding.currentPv.setSelectedIndex(0);

            Drawable bullishTipDrawable = ContextCompat.getDrawable(itemView.getContext(),
                    redRising ? com.talvidor.resource.R.drawable.icon_vector_xuanzhong_red : com.talvidor.resource.R.drawable.icon_vector_xuanzhong_green);
            // The bounds run from -2 dp to 18 dp, which makes a 20 dp square drawn 2 dp up and to
            // the left of the text origin. setCompoundDrawables uses these bounds as given.
            bullishTipDrawable.setBounds(-DensityUtils.dpToPx(2.0F), -DensityUtils.dpToPx(2.0F), DensityUtils.dpToPx(18.0F), DensityUtils.dpToPx(18.0F));
            binding.bullishTipTv.setCompoundDrawablePadding(DensityUtils.dpToPx(4.0F));
            binding.bullishTipTv.setCompoundDrawables(bullishTipDrawable, null, null, null);
            binding.bearishTipTv.setCompoundDrawables(null, null, null, null);
            try {
                // The icon on the bullish tip sits at the left, so that label gets a 9 dp left
                // margin while the bearish label's right margin drops to 0. The params are changed
                // in place, and the cast fails quietly if the parent is not a RelativeLayout.
                RelativeLayout.LayoutParams bullishParams = (RelativeLayout.LayoutParams) binding.bullishTipTv.getLayoutParams();
                bullishParams.leftMargin = DensityUtils.dpToPx(getItemContext(), 9.0F);
                RelativeLayout.LayoutParams bearishParams = (RelativeLayout.LayoutParams) binding.bearishTipTv.getLayoutParams();
                bearishParams.rightMargin = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (userVote == -1) {
            // Mirrors the bullish branch: here the icon is on the right of the bearish label, and
            // that label gets a 7 dp right margin.
            binding.bullishTv.setAlpha(1f);
            binding.bearishBtn.setAlpha(0.4f);
            binding.currentPv.setSelectedIndex(1);

            Drawable bearishTipDrawable = ContextCompat.getDrawable(itemView.getContext(),
                    redRising ? com.talvidor.resource.R.drawable.icon_vector_xuanzhong_green : com.talvidor.resource.R.drawable.icon_vector_xuanzhong_red);
            bearishTipDrawable.setBounds(-DensityUtils.dpToPx(2.0F), -DensityUtils.dpToPx(2.0F), DensityUtils.dpToPx(18.0F), DensityUtils.dpToPx(18.0F));
            binding.bearishTipTv.setCompoundDrawablePadding(DensityUtils.dpToPx(4.0F));
            binding.bearishTipTv.setCompoundDrawables(null, null, bearishTipDrawable, null);
            binding.bullishTipTv.setCompoundDrawables(null, null, null, null);
            try {
                RelativeLayout.LayoutParams bullishParams = (RelativeLayout.LayoutParams) binding.bullishTipTv.getLayoutParams();
                bullishParams.leftMargin = 0;
                RelativeLayout.LayoutParams bearishParams = (RelativeLayout.LayoutParams) binding.bearishTipTv.getLayoutParams();
                bearishParams.rightMargin = DensityUtils.dpToPx(getItemContext(), 7.0F);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * One listener serves every clickable view. Each branch matches by view identity, and a view
     * not listed does nothing.
     */
    @Override
    public void onClick(View v) {
        v.getId();
        if (binding.title == v || binding.help == v) {
            // The dialog needs a FragmentActivity's fragment manager. If none can be found from
            // the view's context, the click is ignored.
            FragmentActivity activity = ContextKt.findFragmentActivity(v.getContext());
            if (activity != null) {
                new GuessRuleDialog().showByClassName(activity.getSupportFragmentManager());
            }
        } else if (v == binding.bullishTv || v == binding.bullishTipTv) {
            // The vote handlers are passed as Kotlin callbacks through LoginJumper.jumpWithAuth
            // instead of being called directly.
            LoginJumper.jumpWithAuth(v.getContext(), true, true, this::onBullishClicked);
        } else if (v == binding.bearishBtn || v == binding.bearishTipTv) {
            LoginJumper.jumpWithAuth(v.getContext(), true, true, this::onBearishClicked);
        } else if (v == binding.txHistory || v == binding.icHistory) {
            // Both URLs are built from voteData's display symbol and exchange code, so nothing
            // opens before the first bind.
            if (voteData != null) {
                WebViewConfig config = new WebViewConfig();
                config.showActionBarBack = true;
                config.showActionBarClose = false;
                config.title = "";
                JumpRouter.jump(context, ActionCollection.webViewUrlWithConfig(
                        CommunityUrl.TICKER_PREDICTION_HISTORY.toUrl(voteData.disSymbol, voteData.disExchangeCode), config));
            }
        } else if (v == binding.llSelfVote || v == binding.selfVoteDetail) {
            if (voteData != null) {
                // The detail URL also carries the current account's uuid and asks for the
                // navigation bar to be hidden.
                String url = new WebUrlBuilder(CommunityUrl.TICKER_PREDICTION_DETAIL.toUrl(voteData.disSymbol, voteData.disExchangeCode, AccountUtils.getCurrentUuid()))
                        .withHideNav(true)
                        .build();
                JumpRouter.jump(context, ActionCollection.buildUrl(url, ""));
            }
        }

    }

    /**
     * Returns null for Kotlin's Unit so it fits the callback type expected by jumpWithAuth. The
     * report event is sent on every click, before the login check.
     */
    private Unit onBearishClicked() {
        TalvidorReportManager.reportShareDefault("Stock", SuperBaseActivity.lastPageName, "Predictionsbearish");
        // If not logged in, the account is refreshed and the vote is dropped. With no login
        // service at all, the vote goes ahead.
        if (loginService != null && !loginService.isLoggedIn()) {
            loginService.refreshAccount();
            return null;
        }

        // A vote is possible only when voteFlag is set. onLoadFinish clears voteFlag for one
        // server error code, after which clicks only shake the button.
        if (voteData != null && voteData.voteFlag) {
            // Clicking the side already chosen withdraws the vote by sending "0". The views are
            // reset right away, before the server replies.
            if (voteData.userVote == -1) {
                binding.bearishBtn.startAnimation(createShakeAnimation(2));
                submitVote("0");
                applyUserVote(0);
            } else {
                // The view shows the new choice at once, but voteData.userVote changes only when a
                // reply rebinds. A second click before that is still judged against the old vote.
                submitVote("-1");
                applyUserVote(-1);
                binding.bearishAddOneTv.setVisibility(View.VISIBLE);
                binding.bearishAddOneTv.startAnimation(AnimationUtils.loadAnimation(context, com.talvidor.resource.R.anim.add_one_anim_right));
                bearishAnimator.start();
                // Hides the "+1" label after 500 ms on the main thread's Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.bearishAddOneTv.setVisibility(View.GONE);
                    }
                }, 500);
            }
        } else {
            binding.bearishBtn.startAnimation(createShakeAnimation(2));
        }
        return null;
    }

    /**
     * Mirror of onBearishClicked for the bullish side, sending "1" to vote and "0" to withdraw,
     * with the left-hand "+1" animation.
     */
    private Unit onBullishClicked() {
        TalvidorReportManager.reportShareDefault("Stock", SuperBaseActivity.lastPageName, "Predictionsbullish");
        if (loginService != null && !loginService.isLoggedIn()) {
            loginService.refreshAccount();
            return null;
        }

        if (voteData != null && voteData.voteFlag) {
            if (voteData.userVote == 1) {
                binding.bullishTv.startAnimation(createShakeAnimation(2));
                submitVote("0");
                applyUserVote(0);
            } else {
                submitVote("1");
                applyUserVote(1);
                binding.bullishAddOneTv.setVisibility(View.VISIBLE);
                binding.bullishAddOneTv.startAnimation(AnimationUtils.loadAnimation(context, com.talvidor.resource.R.anim.add_one_anim));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.bullishAddOneTv.setVisibility(View.GONE);
                    }
                }, 500);
                bullishAnimator.start();
            }
        } else {
            binding.bullishTv.startAnimation(createShakeAnimation(2));
        }
        return null;
    }

    /**
     * hint is the vote value as a string: "1", "-1" or "0". It is sent with the ticker id and
     * guess number from voteData.
     */
    private void submitVote(String hint) {
        Logger.debug("vote=" + hint);
        if (voteData == null) {
            return;
        }
        // A new model per submission means an earlier in-flight request keeps its own listener
        // registration, and its reply still reaches onLoadFinish.
        voteModel = new VoteModel("" + voteData.tickerId, hint, voteData.guessNo);
        voteModel.register(this);
        voteModel.load();
    }


    /**
     * statusCode 1 is treated as success. Any other code is a failure, whose message is shown in a
     * dialog.
     */
    @Override
    public void onLoadFinish(BaseModel model, int statusCode, String statusMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (statusCode == 1) { // submit done
            Logger.debug("vote success");
            // voteData is replaced even when getGuessInfo returns null. It is rebound only when
            // non-null, and a null value leaves later vote clicks in the shake branch.
            BullishBearishInfo info = ((VoteModel) model).getGuessInfo();
            voteData = info;
            if (voteData != null) {
                bind(voteData);
            }
        } else {
            Logger.debug("vote fail");
            // Only the "social.no.support.guess.error" code disables voting for this item, by
            // clearing voteFlag and rebinding. Other failures leave voteData as it was.
            if (voteData != null && ((VoteModel) model).getVoteError() != null && "social.no.support.guess.error".equals(((VoteModel) model).getVoteError().code)) {
                voteData.voteFlag = false;
                bind(voteData);
            }

            // The message dialog is shown in a try block, so a context that can no longer show
            // dialogs only logs the exception.
            if (!CollectionUtils.isEmpty(statusMsg)) {
                try {
                    DialogHelper.showSimpleDialog(context, "", statusMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Scales X and Y together through the same scaleFactor keyframes. Because target is an Object,
     * ObjectAnimator finds the scaleX and scaleY setters on it by name.
     */
    private ObjectAnimator createScaleAnimator(Object target, long duration, TimeInterpolator interpolator, float... scaleFactor) {
        // Passing the varargs straight through makes each value a keyframe, so three values give a
        // there-and-back animation.
        PropertyValuesHolder valuesX = PropertyValuesHolder.ofFloat("scaleX", scaleFactor);
        PropertyValuesHolder valuesY = PropertyValuesHolder.ofFloat("scaleY", scaleFactor);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(target, valuesX, valuesY);
        anim.setInterpolator(interpolator);
        anim.setDuration(duration);
        anim.setInterpolator(new LinearInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        return anim;
    }
}
