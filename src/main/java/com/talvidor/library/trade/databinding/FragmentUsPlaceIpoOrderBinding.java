/*
 * Binds one inflated layout to typed fields so callers can read views directly instead of
 * searching the tree. inflate builds the tree from R.layout.fragment_us_place_ipo_order and hands
 * its root to bind, which finds each required child by id and passes them all to the private
 * constructor. Lookups run in a fixed order and stop at the first missing id, which is turned into
 * a NullPointerException naming that resource. The root is cast rather than searched for, and it
 * is stored twice, as rootView returned by getRoot and as rootLayout. All fields are final, so an
 * instance stays tied to the tree it was bound to.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.library.broker.common.order.view.price.TalvidorPriceEditText;
import com.talvidor.library.trade.R;

public final class FragmentUsPlaceIpoOrderBinding implements ViewBinding {
  /**
   * The view getRoot returns; bind sets it by casting the view it received, so it is the same
   * object as rootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView amountError;

  @NonNull
  public final TalvidorTextView amountLabel;

  @NonNull
  public final TalvidorTextView availableAmountLabel;

  @NonNull
  public final TalvidorTextView availableCountLabel;

  @NonNull
  public final TalvidorTextView availableFunds;

  @NonNull
  public final TalvidorTextView availableWarrantLabel;

  @NonNull
  public final LinearLayout bottomInterceptLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Declared as plain View, so any view class placed at this id satisfies the binding.
   */
  @NonNull
  public final View bottomSplit;

  @NonNull
  public final View bottomTempView;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final TalvidorPriceEditText etAmount;

  @NonNull
  public final FrameLayout etLayout;

  @NonNull
  public final View gap1;

  @NonNull
  public final View gap2;

  @NonNull
  public final StateIconFontTextView ipoFwpTv;

  @NonNull
  public final StateIconFontTextView ipoProspectus;

  @NonNull
  public final IconFontTextView ivAdd;

  @NonNull
  public final IconFontTextView ivHelp;

  @NonNull
  public final IconFontTextView ivReduce;

  @NonNull
  public final IconFontTextView ivWarrantHelp;

  @NonNull
  public final TalvidorTextView label2;

  /**
   * Guideline is a ConstraintLayout helper that positions constrained views and draws nothing
   * itself.
   */
  @NonNull
  public final Guideline leftGuide;

  @NonNull
  public final View line;

  @NonNull
  public final StateLinearLayout llBtn;

  /**
   * A ConstraintLayout Group: setting its visibility applies to each view it references.
   */
  @NonNull
  public final Group llWarrant;

  @NonNull
  public final Guideline middleStartGuide;

  @NonNull
  public final Guideline rightGuide;

  @NonNull
  public final RelativeLayout rlCheck;

  /**
   * Not found by id; bind assigns the cast root here, so this and rootView always refer to the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final RoundedImageView tickerIcon;

  @NonNull
  public final TalvidorTextView tipsLabel;

  @NonNull
  public final TalvidorTextView tvAmountHint;

  @NonNull
  public final TalvidorTextView tvBottomTips;

  @NonNull
  public final TalvidorTextView tvCurrency;

  @NonNull
  public final TalvidorTextView tvLink;

  @NonNull
  public final TalvidorTextView tvOfferAmount;

  /**
   * Typed as TalvidorAutoResizeTextView, unlike the other text fields, so the layout must use that
   * class or a subclass at tv_pre_result.
   */
  @NonNull
  public final TalvidorAutoResizeTextView tvPreResult;

  @NonNull
  public final TalvidorTextView tvPriceInterval;

  @NonNull
  public final TalvidorTextView tvPriceLabel;

  /**
   * Typed as SubmitButton, so the view at tv_submit must be that class or a subclass of it.
   */
  @NonNull
  public final SubmitButton tvSubmit;

  @NonNull
  public final TalvidorTextView tvTickerName;

  @NonNull
  public final TalvidorTextView tvTickerSymbol;

  @NonNull
  public final TalvidorTextView tvUpListingTips;

  @NonNull
  public final TalvidorTextView tvWarrantPreResult;

  @NonNull
  public final TalvidorTextView tvTalvidorIpoTips;

  /**
   * Barrier is a ConstraintLayout helper whose position follows the views it references.
   */
  @NonNull
  public final Barrier warrantBarrier;

  /**
   * Private, so bind is the only way to build an instance; it receives each view already resolved
   * and non-null, with the root passed twice, as rootView and rootLayout.
   */
  private FragmentUsPlaceIpoOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView amountError, @NonNull TalvidorTextView amountLabel,
      @NonNull TalvidorTextView availableAmountLabel, @NonNull TalvidorTextView availableCountLabel,
      @NonNull TalvidorTextView availableFunds, @NonNull TalvidorTextView availableWarrantLabel,
      @NonNull LinearLayout bottomInterceptLayout, @NonNull LinearLayout bottomLayout,
      @NonNull View bottomSplit, @NonNull View bottomTempView,
      @NonNull AppCompatCheckBox checkbox, @NonNull TalvidorPriceEditText etAmount,
      @NonNull FrameLayout etLayout, @NonNull View gap1, @NonNull View gap2,
      @NonNull StateIconFontTextView ipoFwpTv, @NonNull StateIconFontTextView ipoProspectus,
      @NonNull IconFontTextView ivAdd, @NonNull IconFontTextView ivHelp,
      @NonNull IconFontTextView ivReduce, @NonNull IconFontTextView ivWarrantHelp,
      @NonNull TalvidorTextView label2, @NonNull Guideline leftGuide, @NonNull View line,
      @NonNull StateLinearLayout llBtn, @NonNull Group llWarrant,
      @NonNull Guideline middleStartGuide, @NonNull Guideline rightGuide,
      @NonNull RelativeLayout rlCheck, @NonNull ConstraintLayout rootLayout,
      @NonNull NestedScrollView scrollView, @NonNull LinearLayout tagLayout,
      @NonNull RoundedImageView tickerIcon, @NonNull TalvidorTextView tipsLabel,
      @NonNull TalvidorTextView tvAmountHint, @NonNull TalvidorTextView tvBottomTips,
      @NonNull TalvidorTextView tvCurrency, @NonNull TalvidorTextView tvLink,
      @NonNull TalvidorTextView tvOfferAmount, @NonNull TalvidorAutoResizeTextView tvPreResult,
      @NonNull TalvidorTextView tvPriceInterval, @NonNull TalvidorTextView tvPriceLabel,
      @NonNull SubmitButton tvSubmit, @NonNull TalvidorTextView tvTickerName,
      @NonNull TalvidorTextView tvTickerSymbol, @NonNull TalvidorTextView tvUpListingTips,
      @NonNull TalvidorTextView tvWarrantPreResult, @NonNull TalvidorTextView tvTalvidorIpoTips,
      @NonNull Barrier warrantBarrier) {
    // Plain field copies; no view is changed, measured or attached during construction.
    this.rootView = rootView;
    this.amountError = amountError;
    this.amountLabel = amountLabel;
    this.availableAmountLabel = availableAmountLabel;
    this.availableCountLabel = availableCountLabel;
    this.availableFunds = availableFunds;
    this.availableWarrantLabel = availableWarrantLabel;
    this.bottomInterceptLayout = bottomInterceptLayout;
    this.bottomLayout = bottomLayout;
    this.bottomSplit = bottomSplit;
    this.bottomTempView = bottomTempView;
    this.checkbox = checkbox;
    this.etAmount = etAmount;
    this.etLayout = etLayout;
    this.gap1 = gap1;
    this.gap2 = gap2;
    this.ipoFwpTv = ipoFwpTv;
    this.ipoProspectus = ipoProspectus;
    this.ivAdd = ivAdd;
    this.ivHelp = ivHelp;
    this.ivReduce = ivReduce;
    this.ivWarrantHelp = ivWarrantHelp;
    this.label2 = label2;
    this.leftGuide = leftGuide;
    this.line = line;
    this.llBtn = llBtn;
    this.llWarrant = llWarrant;
    this.middleStartGuide = middleStartGuide;
    this.rightGuide = rightGuide;
    this.rlCheck = rlCheck;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.tagLayout = tagLayout;
    this.tickerIcon = tickerIcon;
    this.tipsLabel = tipsLabel;
    this.tvAmountHint = tvAmountHint;
    this.tvBottomTips = tvBottomTips;
    this.tvCurrency = tvCurrency;
    this.tvLink = tvLink;
    this.tvOfferAmount = tvOfferAmount;
    this.tvPreResult = tvPreResult;
    this.tvPriceInterval = tvPriceInterval;
    this.tvPriceLabel = tvPriceLabel;
    this.tvSubmit = tvSubmit;
    this.tvTickerName = tvTickerName;
    this.tvTickerSymbol = tvTickerSymbol;
    this.tvUpListingTips = tvUpListingTips;
    this.tvWarrantPreResult = tvWarrantPreResult;
    this.tvTalvidorIpoTips = tvTalvidorIpoTips;
    this.warrantBarrier = warrantBarrier;
  }

  /**
   * Returns the ConstraintLayout bind received, the top of the inflated tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's own layout_ attributes are not turned into layout params, and
   * nothing is attached.
   */
  @NonNull
  public static FragmentUsPlaceIpoOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUsPlaceIpoOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root instead of parent; attaching is
    // done by hand below so bind always gets that root.
    View root = inflater.inflate(R.layout.fragment_us_place_ipo_order, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches the view and all its descendants, so each id can sit at any depth below
   * rootView. A null rootView throws NullPointerException at the first lookup, before any message
   * is built.
   */
  @NonNull
  public static FragmentUsPlaceIpoOrderBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // The labelled block is left either by the return at its end or by a break, so code after the
    // block runs only after a failed lookup.
    missingId: {
      // id is reassigned just before each lookup so that, on a break, it still holds the id that
      // came back null; later lookups are skipped, so only the first absent view is reported.
      id = R.id.amount_error;
      // findViewById infers the target type, so a view of another class at this id throws
      // ClassCastException here rather than reaching the missing-view message.
      TalvidorTextView amountError = rootView.findViewById(id);
      if (amountError == null) {
        break missingId;
      }

      id = R.id.amountLabel;
      TalvidorTextView amountLabel = rootView.findViewById(id);
      if (amountLabel == null) {
        break missingId;
      }

      id = R.id.availableAmountLabel;
      TalvidorTextView availableAmountLabel = rootView.findViewById(id);
      if (availableAmountLabel == null) {
        break missingId;
      }

      id = R.id.availableCountLabel;
      TalvidorTextView availableCountLabel = rootView.findViewById(id);
      if (availableCountLabel == null) {
        break missingId;
      }

      id = R.id.available_funds;
      TalvidorTextView availableFunds = rootView.findViewById(id);
      if (availableFunds == null) {
        break missingId;
      }

      id = R.id.availableWarrantLabel;
      TalvidorTextView availableWarrantLabel = rootView.findViewById(id);
      if (availableWarrantLabel == null) {
        break missingId;
      }

      id = R.id.bottomInterceptLayout;
      LinearLayout bottomInterceptLayout = rootView.findViewById(id);
      if (bottomInterceptLayout == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.bottom_split;
      // Only absence can fail for plain View targets such as this one, gap1, gap2 and line.
      View bottomSplit = rootView.findViewById(id);
      if (bottomSplit == null) {
        break missingId;
      }

      id = R.id.bottomTempView;
      View bottomTempView = rootView.findViewById(id);
      if (bottomTempView == null) {
        break missingId;
      }

      id = R.id.checkbox;
      AppCompatCheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.et_amount;
      // As with every typed lookup, the view at et_amount must be a TalvidorPriceEditText or a
      // subclass of it.
      TalvidorPriceEditText etAmount = rootView.findViewById(id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.etLayout;
      FrameLayout etLayout = rootView.findViewById(id);
      if (etLayout == null) {
        break missingId;
      }

      id = R.id.gap1;
      View gap1 = rootView.findViewById(id);
      if (gap1 == null) {
        break missingId;
      }

      id = R.id.gap2;
      View gap2 = rootView.findViewById(id);
      if (gap2 == null) {
        break missingId;
      }

      id = R.id.ipoFwpTv;
      StateIconFontTextView ipoFwpTv = rootView.findViewById(id);
      if (ipoFwpTv == null) {
        break missingId;
      }

      id = R.id.ipoProspectus;
      StateIconFontTextView ipoProspectus = rootView.findViewById(id);
      if (ipoProspectus == null) {
        break missingId;
      }

      id = R.id.iv_add;
      IconFontTextView ivAdd = rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_help;
      IconFontTextView ivHelp = rootView.findViewById(id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.iv_reduce;
      IconFontTextView ivReduce = rootView.findViewById(id);
      if (ivReduce == null) {
        break missingId;
      }

      id = R.id.iv_warrant_help;
      IconFontTextView ivWarrantHelp = rootView.findViewById(id);
      if (ivWarrantHelp == null) {
        break missingId;
      }

      id = R.id.label2;
      TalvidorTextView label2 = rootView.findViewById(id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.leftGuide;
      Guideline leftGuide = rootView.findViewById(id);
      if (leftGuide == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_btn;
      StateLinearLayout llBtn = rootView.findViewById(id);
      if (llBtn == null) {
        break missingId;
      }

      id = R.id.ll_warrant;
      // Group, Guideline and Barrier helpers are still views in the tree and are found by id like
      // any other child.
      Group llWarrant = rootView.findViewById(id);
      if (llWarrant == null) {
        break missingId;
      }

      id = R.id.middleStartGuide;
      Guideline middleStartGuide = rootView.findViewById(id);
      if (middleStartGuide == null) {
        break missingId;
      }

      id = R.id.rightGuide;
      Guideline rightGuide = rootView.findViewById(id);
      if (rightGuide == null) {
        break missingId;
      }

      id = R.id.rl_check;
      RelativeLayout rlCheck = rootView.findViewById(id);
      if (rlCheck == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root of another class throws ClassCastException; id
      // is left untouched, so the next break still reports a child id.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Each id comes from the same R class as the layout, so removing or renaming one in the
      // layout fails to compile rather than at run time.
      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      LinearLayout tagLayout = rootView.findViewById(id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.tickerIcon;
      RoundedImageView tickerIcon = rootView.findViewById(id);
      if (tickerIcon == null) {
        break missingId;
      }

      id = R.id.tipsLabel;
      TalvidorTextView tipsLabel = rootView.findViewById(id);
      if (tipsLabel == null) {
        break missingId;
      }

      id = R.id.tv_amount_hint;
      TalvidorTextView tvAmountHint = rootView.findViewById(id);
      if (tvAmountHint == null) {
        break missingId;
      }

      id = R.id.tv_bottom_tips;
      TalvidorTextView tvBottomTips = rootView.findViewById(id);
      if (tvBottomTips == null) {
        break missingId;
      }

      id = R.id.tv_currency;
      TalvidorTextView tvCurrency = rootView.findViewById(id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tv_link;
      TalvidorTextView tvLink = rootView.findViewById(id);
      if (tvLink == null) {
        break missingId;
      }

      id = R.id.tv_offer_amount;
      TalvidorTextView tvOfferAmount = rootView.findViewById(id);
      if (tvOfferAmount == null) {
        break missingId;
      }

      id = R.id.tv_pre_result;
      TalvidorAutoResizeTextView tvPreResult = rootView.findViewById(id);
      if (tvPreResult == null) {
        break missingId;
      }

      id = R.id.tv_price_interval;
      TalvidorTextView tvPriceInterval = rootView.findViewById(id);
      if (tvPriceInterval == null) {
        break missingId;
      }

      id = R.id.tvPriceLabel;
      TalvidorTextView tvPriceLabel = rootView.findViewById(id);
      if (tvPriceLabel == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      SubmitButton tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_ticker_name;
      TalvidorTextView tvTickerName = rootView.findViewById(id);
      if (tvTickerName == null) {
        break missingId;
      }

      id = R.id.tv_ticker_symbol;
      TalvidorTextView tvTickerSymbol = rootView.findViewById(id);
      if (tvTickerSymbol == null) {
        break missingId;
      }

      id = R.id.tvUpListingTips;
      TalvidorTextView tvUpListingTips = rootView.findViewById(id);
      if (tvUpListingTips == null) {
        break missingId;
      }

      id = R.id.tv_warrant_pre_result;
      TalvidorTextView tvWarrantPreResult = rootView.findViewById(id);
      if (tvWarrantPreResult == null) {
        break missingId;
      }

      id = R.id.tv_talvidor_ipo_tips;
      TalvidorTextView tvTalvidorIpoTips = rootView.findViewById(id);
      if (tvTalvidorIpoTips == null) {
        break missingId;
      }

      id = R.id.warrantBarrier;
      // The last lookup; a break here reports warrantBarrier's id, and getting past it means every
      // lookup succeeded.
      Barrier warrantBarrier = rootView.findViewById(id);
      if (warrantBarrier == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; many share the TalvidorTextView
      // type, so swapping two would still compile and bind the wrong views. For example, swapping
      // tvTickerName and tvTickerSymbol would put the symbol view in the tvTickerName field.
      return new FragmentUsPlaceIpoOrderBinding((ConstraintLayout) rootView, amountError,
          amountLabel, availableAmountLabel, availableCountLabel, availableFunds,
          availableWarrantLabel, bottomInterceptLayout, bottomLayout, bottomSplit, bottomTempView,
          checkbox, etAmount, etLayout, gap1, gap2, ipoFwpTv, ipoProspectus, ivAdd, ivHelp,
          ivReduce, ivWarrantHelp, label2, leftGuide, line, llBtn, llWarrant, middleStartGuide,
          rightGuide, rlCheck, rootLayout, scrollView, tagLayout, tickerIcon, tipsLabel, tvAmountHint,
          tvBottomTips, tvCurrency, tvLink, tvOfferAmount, tvPreResult, tvPriceInterval,
          tvPriceLabel, tvSubmit, tvTickerName, tvTickerSymbol, tvUpListingTips,
          tvWarrantPreResult, tvTalvidorIpoTips, warrantBarrier);
    }
    // Example: if tv_link were absent, every lookup before it succeeds, the tv_link lookup returns
    // null, the block breaks with id set to R.id.tv_link, and getResourceName gives its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as this exception with the resource name, never as a null field;
    // getResourceName itself throws Resources.NotFoundException for an id unknown to these
    // resources.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
