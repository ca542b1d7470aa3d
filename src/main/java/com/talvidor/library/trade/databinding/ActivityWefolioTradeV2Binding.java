/*
 * Holds typed references to the twenty-one named views of R.layout.activity_wefolio_trade_v2,
 * whose root must be a RelativeLayout. Inflate builds the tree, optionally attaches it to a
 * parent, and passes its root to bind. bind resolves each id in field order and calls the private
 * constructor only once all of them have succeeded. Each found view is cast to the class its field
 * declares, so the layout must use those classes, or subclasses of them, at those ids. A missing
 * id stops binding with a NullPointerException naming that id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.library.broker.common.order.view.price.TalvidorPriceEditText;
import com.talvidor.library.trade.R;
import com.talvidor.trade.wefolio.us.views.WefolioOrderActionBar;

public final class ActivityWefolioTradeV2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TalvidorPriceEditText amountEdt;

  /**
   * Declared as an auto-resizing text view, not an edit field, despite the name; bind casts the
   * found view to exactly this type.
   */
  @NonNull
  public final TalvidorAutoResizeTextView amountHintEdt;

  @NonNull
  public final ConstraintLayout amountLayout;

  /**
   * Declared as plain View, so any view class with this id passes bind.
   */
  @NonNull
  public final View bottomAnimView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final BottomShadowDivView bottomShadow;

  @NonNull
  public final TalvidorTextView buyTipsTv;

  @NonNull
  public final IconFontTextView buyingPowerHelpIcon;

  @NonNull
  public final TalvidorTextView buyingPowerTv;

  @NonNull
  public final TalvidorTextView currencyTv;

  @NonNull
  public final TalvidorTextView errorTv;

  /**
   * Also plain View; only its presence is checked.
   */
  @NonNull
  public final View inputDivider;

  /**
   * The layout must place a WefolioOrderActionBar, or a subclass of it, at this id, or the cast in
   * bind fails.
   */
  @NonNull
  public final WefolioOrderActionBar orderActionBar;

  /**
   * Looked up as orderType and orderTypeTitle, not as the orderTypeTv and orderTypeTitleTv ids of
   * the order detail layout, so code shared between the two bindings cannot use one set of names.
   */
  @NonNull
  public final TalvidorTextView orderType;

  @NonNull
  public final TalvidorTextView orderTypeTitle;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SubmitButton submitBtn;

  @NonNull
  public final RecyclerView tickerListRv;

  @NonNull
  public final IconFontTextView timeInForceHelpIcon;

  @NonNull
  public final TalvidorTextView timeInForceTv;

  @NonNull
  public final TalvidorTextView timeTitleTv;

  /**
   * Private; bind is the only caller, and it supplies views already checked for null.
   */
  private ActivityWefolioTradeV2Binding(@NonNull RelativeLayout rootView,
      @NonNull TalvidorPriceEditText amountEdt, @NonNull TalvidorAutoResizeTextView amountHintEdt,
      @NonNull ConstraintLayout amountLayout, @NonNull View bottomAnimView,
      @NonNull LinearLayout bottomLayout, @NonNull BottomShadowDivView bottomShadow,
      @NonNull TalvidorTextView buyTipsTv, @NonNull IconFontTextView buyingPowerHelpIcon,
      @NonNull TalvidorTextView buyingPowerTv, @NonNull TalvidorTextView currencyTv,
      @NonNull TalvidorTextView errorTv, @NonNull View inputDivider,
      @NonNull WefolioOrderActionBar orderActionBar, @NonNull TalvidorTextView orderType,
      @NonNull TalvidorTextView orderTypeTitle, @NonNull NestedScrollView scrollView,
      @NonNull SubmitButton submitBtn, @NonNull RecyclerView tickerListRv,
      @NonNull IconFontTextView timeInForceHelpIcon, @NonNull TalvidorTextView timeInForceTv,
      @NonNull TalvidorTextView timeTitleTv) {
    this.rootView = rootView;
    this.amountEdt = amountEdt;
    this.amountHintEdt = amountHintEdt;
    this.amountLayout = amountLayout;
    this.bottomAnimView = bottomAnimView;
    this.bottomLayout = bottomLayout;
    this.bottomShadow = bottomShadow;
    this.buyTipsTv = buyTipsTv;
    this.buyingPowerHelpIcon = buyingPowerHelpIcon;
    this.buyingPowerTv = buyingPowerTv;
    this.currencyTv = currencyTv;
    this.errorTv = errorTv;
    this.inputDivider = inputDivider;
    this.orderActionBar = orderActionBar;
    this.orderType = orderType;
    this.orderTypeTitle = orderTypeTitle;
    this.scrollView = scrollView;
    this.submitBtn = submitBtn;
    this.tickerListRv = tickerListRv;
    this.timeInForceHelpIcon = timeInForceHelpIcon;
    this.timeInForceTv = timeInForceTv;
    this.timeTitleTv = timeTitleTv;
  }

  /**
   * Returns the RelativeLayout that bind was given, typed as such so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout parameters until it is
   * added somewhere.
   */
  @NonNull
  public static ActivityWefolioTradeV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWefolioTradeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here; attach stays false so the returned
    // View is the layout root that bind searches.
    View root = inflater.inflate(R.layout.activity_wefolio_trade_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWefolioTradeV2Binding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first view that is missing.
    int id;
    // break sends control past the return to the error path below; a complete pass returns from
    // inside the block.
    missingId: {
      id = R.id.amountEdt;
      TalvidorPriceEditText amountEdt = rootView.findViewById(id);
      if (amountEdt == null) {
        break missingId;
      }

      id = R.id.amountHintEdt;
      TalvidorAutoResizeTextView amountHintEdt = rootView.findViewById(id);
      if (amountHintEdt == null) {
        break missingId;
      }

      id = R.id.amountLayout;
      ConstraintLayout amountLayout = rootView.findViewById(id);
      if (amountLayout == null) {
        break missingId;
      }

      id = R.id.bottomAnimView;
      View bottomAnimView = rootView.findViewById(id);
      if (bottomAnimView == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      // The id is bottom_shadow while the field is bottomShadow, as in the order detail binding.
      id = R.id.bottom_shadow;
      BottomShadowDivView bottomShadow = rootView.findViewById(id);
      if (bottomShadow == null) {
        break missingId;
      }

      id = R.id.buyTipsTv;
      TalvidorTextView buyTipsTv = rootView.findViewById(id);
      if (buyTipsTv == null) {
        break missingId;
      }

      id = R.id.buyingPowerHelpIcon;
      IconFontTextView buyingPowerHelpIcon = rootView.findViewById(id);
      if (buyingPowerHelpIcon == null) {
        break missingId;
      }

      id = R.id.buyingPowerTv;
      TalvidorTextView buyingPowerTv = rootView.findViewById(id);
      if (buyingPowerTv == null) {
        break missingId;
      }

      id = R.id.currencyTv;
      TalvidorTextView currencyTv = rootView.findViewById(id);
      if (currencyTv == null) {
        break missingId;
      }

      id = R.id.errorTv;
      TalvidorTextView errorTv = rootView.findViewById(id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.inputDivider;
      View inputDivider = rootView.findViewById(id);
      if (inputDivider == null) {
        break missingId;
      }

      id = R.id.orderActionBar;
      WefolioOrderActionBar orderActionBar = rootView.findViewById(id);
      if (orderActionBar == null) {
        break missingId;
      }

      id = R.id.orderType;
      TalvidorTextView orderType = rootView.findViewById(id);
      if (orderType == null) {
        break missingId;
      }

      id = R.id.orderTypeTitle;
      TalvidorTextView orderTypeTitle = rootView.findViewById(id);
      if (orderTypeTitle == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      SubmitButton submitBtn = rootView.findViewById(id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.tickerListRv;
      RecyclerView tickerListRv = rootView.findViewById(id);
      if (tickerListRv == null) {
        break missingId;
      }

      id = R.id.timeInForceHelpIcon;
      IconFontTextView timeInForceHelpIcon = rootView.findViewById(id);
      if (timeInForceHelpIcon == null) {
        break missingId;
      }

      id = R.id.timeInForceTv;
      TalvidorTextView timeInForceTv = rootView.findViewById(id);
      if (timeInForceTv == null) {
        break missingId;
      }

      id = R.id.timeTitleTv;
      TalvidorTextView timeTitleTv = rootView.findViewById(id);
      if (timeTitleTv == null) {
        break missingId;
      }

      // The root's cast happens only after all twenty-one lookups have succeeded, so a wrong root
      // class shows up as a ClassCastException rather than as a missing-view error.
      return new ActivityWefolioTradeV2Binding((RelativeLayout) rootView, amountEdt, amountHintEdt,
          amountLayout, bottomAnimView, bottomLayout, bottomShadow, buyTipsTv, buyingPowerHelpIcon,
          buyingPowerTv, currencyTv, errorTv, inputDivider, orderActionBar, orderType,
          orderTypeTitle, scrollView, submitBtn, tickerListRv, timeInForceHelpIcon, timeInForceTv,
          timeTitleTv);
    }
    // getResourceName turns the failing integer id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is named, even if others later in the order are also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
