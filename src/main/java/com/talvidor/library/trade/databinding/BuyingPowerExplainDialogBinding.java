/*
 * Gives callers typed access to the views of the buying_power_explain_dialog layout: title/value
 * text pairs for several balance lines, four icons, two divider views, a loading layout and a
 * dialog title. The two inflate overloads only differ in whether a parent is used; both end in
 * bind. bind resolves all 22 child views in a fixed order and hands them to the private
 * constructor. The first id it cannot find aborts binding with an exception naming that id, so a
 * layout change that drops or renames any of these ids fails at bind time rather than later.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.library.trade.R;

/**
 * The private constructor is reached only through bind, so every field of a built instance refers
 * to a view that exists in the tree.
 */
public final class BuyingPowerExplainDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView buyingPowerTitle;

  @NonNull
  public final TalvidorTextView buyingPowerValue;

  @NonNull
  public final TalvidorTextView cashBalanceTitle;

  @NonNull
  public final TalvidorTextView cashBalanceValue;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView icon4;

  /**
   * line1 and line3 are bound as plain View, so only View methods are available on them without a
   * cast.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line3;

  @NonNull
  public final LoadingLayoutV2 loadingLayout;

  @NonNull
  public final TalvidorTextView pendingChargesTitle;

  @NonNull
  public final TalvidorTextView pendingChargesValue;

  @NonNull
  public final TalvidorTextView pendingExchangeTitle;

  @NonNull
  public final TalvidorTextView pendingExchangeValue;

  @NonNull
  public final TalvidorTextView pendingOrdersTitle;

  @NonNull
  public final TalvidorTextView pendingOrdersValue;

  @NonNull
  public final TalvidorTextView titleView;

  @NonNull
  public final TalvidorTextView unavailableTitle;

  @NonNull
  public final TalvidorTextView unavailableValue;

  @NonNull
  public final TalvidorTextView withdrawalTitle;

  /**
   * This field and the lookup in bind share the spelling withdrawalVaule. bind refers to
   * R.id.withdrawalVaule, so renaming that id in the layout requires changing the lookup as well.
   */
  @NonNull
  public final TalvidorTextView withdrawalVaule;

  /**
   * Most of the arguments have the same type, TalvidorTextView. bind passes them by position, so
   * the order here must match the call in bind exactly: swapping two text views would still
   * compile but wire the wrong views to the fields.
   */
  private BuyingPowerExplainDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView buyingPowerTitle, @NonNull TalvidorTextView buyingPowerValue,
      @NonNull TalvidorTextView cashBalanceTitle, @NonNull TalvidorTextView cashBalanceValue,
      @NonNull ImageView icon1, @NonNull ImageView icon2, @NonNull ImageView icon3,
      @NonNull ImageView icon4, @NonNull View line1, @NonNull View line3,
      @NonNull LoadingLayoutV2 loadingLayout, @NonNull TalvidorTextView pendingChargesTitle,
      @NonNull TalvidorTextView pendingChargesValue, @NonNull TalvidorTextView pendingExchangeTitle,
      @NonNull TalvidorTextView pendingExchangeValue, @NonNull TalvidorTextView pendingOrdersTitle,
      @NonNull TalvidorTextView pendingOrdersValue, @NonNull TalvidorTextView titleView,
      @NonNull TalvidorTextView unavailableTitle, @NonNull TalvidorTextView unavailableValue,
      @NonNull TalvidorTextView withdrawalTitle, @NonNull TalvidorTextView withdrawalVaule) {
    this.rootView = rootView;
    this.buyingPowerTitle = buyingPowerTitle;
    this.buyingPowerValue = buyingPowerValue;
    this.cashBalanceTitle = cashBalanceTitle;
    this.cashBalanceValue = cashBalanceValue;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.line1 = line1;
    this.line3 = line3;
    this.loadingLayout = loadingLayout;
    this.pendingChargesTitle = pendingChargesTitle;
    this.pendingChargesValue = pendingChargesValue;
    this.pendingExchangeTitle = pendingExchangeTitle;
    this.pendingExchangeValue = pendingExchangeValue;
    this.pendingOrdersTitle = pendingOrdersTitle;
    this.pendingOrdersValue = pendingOrdersValue;
    this.titleView = titleView;
    this.unavailableTitle = unavailableTitle;
    this.unavailableValue = unavailableValue;
    this.withdrawalTitle = withdrawalTitle;
    this.withdrawalVaule = withdrawalVaule;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyingPowerExplainDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params are not resolved against any container, and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyingPowerExplainDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the parent only supplies layout params; attaching is done separately by
    // addView, so bind always receives the layout's own root. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.buying_power_explain_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyingPowerExplainDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this fixed order. When several views are missing, only the first one in
      // this sequence is reported.
      id = R.id.buyingPowerTitle;
      TalvidorTextView buyingPowerTitle = rootView.findViewById(id);
      if (buyingPowerTitle == null) {
        break missingId;
      }

      id = R.id.buyingPowerValue;
      TalvidorTextView buyingPowerValue = rootView.findViewById(id);
      if (buyingPowerValue == null) {
        break missingId;
      }

      id = R.id.cashBalanceTitle;
      TalvidorTextView cashBalanceTitle = rootView.findViewById(id);
      if (cashBalanceTitle == null) {
        break missingId;
      }

      id = R.id.cashBalanceValue;
      TalvidorTextView cashBalanceValue = rootView.findViewById(id);
      if (cashBalanceValue == null) {
        break missingId;
      }

      // Each of the four icons is checked on its own, so the layout must contain all of them.
      id = R.id.icon1;
      ImageView icon1 = rootView.findViewById(id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = rootView.findViewById(id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      ImageView icon3 = rootView.findViewById(id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.icon4;
      ImageView icon4 = rootView.findViewById(id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = rootView.findViewById(id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      // findViewById returns whatever view carries the id, cast to the declared type at this
      // assignment. A view with this id that is not a LoadingLayoutV2 throws ClassCastException
      // here instead of breaking out.
      LoadingLayoutV2 loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.pendingChargesTitle;
      TalvidorTextView pendingChargesTitle = rootView.findViewById(id);
      if (pendingChargesTitle == null) {
        break missingId;
      }

      id = R.id.pendingChargesValue;
      TalvidorTextView pendingChargesValue = rootView.findViewById(id);
      if (pendingChargesValue == null) {
        break missingId;
      }

      id = R.id.pendingExchangeTitle;
      TalvidorTextView pendingExchangeTitle = rootView.findViewById(id);
      if (pendingExchangeTitle == null) {
        break missingId;
      }

      id = R.id.pendingExchangeValue;
      TalvidorTextView pendingExchangeValue = rootView.findViewById(id);
      if (pendingExchangeValue == null) {
        break missingId;
      }

      id = R.id.pendingOrdersTitle;
      TalvidorTextView pendingOrdersTitle = rootView.findViewById(id);
      if (pendingOrdersTitle == null) {
        break missingId;
      }

      id = R.id.pendingOrdersValue;
      TalvidorTextView pendingOrdersValue = rootView.findViewById(id);
      if (pendingOrdersValue == null) {
        break missingId;
      }

      id = R.id.titleView;
      TalvidorTextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.unavailableTitle;
      TalvidorTextView unavailableTitle = rootView.findViewById(id);
      if (unavailableTitle == null) {
        break missingId;
      }

      id = R.id.unavailableValue;
      TalvidorTextView unavailableValue = rootView.findViewById(id);
      if (unavailableValue == null) {
        break missingId;
      }

      id = R.id.withdrawalTitle;
      TalvidorTextView withdrawalTitle = rootView.findViewById(id);
      if (withdrawalTitle == null) {
        break missingId;
      }

      id = R.id.withdrawalVaule;
      TalvidorTextView withdrawalVaule = rootView.findViewById(id);
      if (withdrawalVaule == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Control reaches this return
      // only when all 22 lookups succeeded.
      return new BuyingPowerExplainDialogBinding((ConstraintLayout) rootView, buyingPowerTitle,
          buyingPowerValue, cashBalanceTitle, cashBalanceValue, icon1, icon2, icon3, icon4, line1,
          line3, loadingLayout, pendingChargesTitle, pendingChargesValue, pendingExchangeTitle,
          pendingExchangeValue, pendingOrdersTitle, pendingOrdersValue, titleView,
          unavailableTitle, unavailableValue, withdrawalTitle, withdrawalVaule);
    }
    // For example, if every lookup succeeds up to pendingOrdersValue and titleView is absent, id
    // holds R.id.titleView, and the exception message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
