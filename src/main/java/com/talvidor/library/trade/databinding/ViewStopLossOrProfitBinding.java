/*
 * Binds the view_stop_loss_or_profit layout, whose views are inflated straight into a parent
 * supplied by the caller; that parent then serves as the binding's root. inflate adds the layout's
 * views to that parent and hands the parent to bind. bind looks up 23 required views by ID in a
 * fixed order, stores them in final fields, and stops with an exception at the first one that is
 * absent. Because the root is the parent rather than a view from the layout, getRoot returns
 * whatever ViewGroup the caller passed in, including any other children it holds.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.AutofitTextView;
import com.talvidor.library.broker.common.order.v7.stock.simple.stepview.stoploss.LinkedLineView;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class ViewStopLossOrProfitBinding implements ViewBinding {
  /**
   * Typed as plain View and never cast, because bind accepts any view, including the parent
   * ViewGroup passed to inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinkedLineView doubleLineView;

  @NonNull
  public final IconFontTextView ivProfitIcon;

  @NonNull
  public final IconFontTextView ivStopLossIcon;

  @NonNull
  public final ConstraintLayout lmtProfitLayout;

  /**
   * Holds the ViewStub itself; once a ViewStub is inflated it removes itself from its parent and
   * puts the inflated layout in its place, so this reference then points at a detached view.
   */
  @NonNull
  public final ViewStub parentOrderLayout;

  @NonNull
  public final LinkedLineView singleLineView;

  @NonNull
  public final ConstraintLayout stopLossLayout;

  @NonNull
  public final TalvidorTextView tvDesc;

  @NonNull
  public final TalvidorTextView tvLmtBottomOrderType;

  @NonNull
  public final TalvidorTextView tvLmtBottomTime;

  @NonNull
  public final TalvidorTextView tvLmtProfitAction;

  @NonNull
  public final AutofitTextView tvLmtProfitBottomDesc;

  @NonNull
  public final TalvidorTextView tvLmtProfitPrice;

  @NonNull
  public final TalvidorTextView tvLmtProfitQuantity;

  @NonNull
  public final TalvidorTextView tvLmtProfitTitle;

  @NonNull
  public final TalvidorTextView tvStopBottomOrderType;

  @NonNull
  public final TalvidorTextView tvStopBottomTime;

  @NonNull
  public final TalvidorTextView tvStopLossAction;

  @NonNull
  public final AutofitTextView tvStopLossBottomDesc;

  @NonNull
  public final TalvidorTextView tvStopLossPrice;

  @NonNull
  public final TalvidorTextView tvStopLossQuantity;

  @NonNull
  public final TalvidorTextView tvStopLossTitle;

  @NonNull
  public final TalvidorTextView tvTitle;

  /**
   * Private and called only from bind after every lookup has succeeded, so no field of a
   * constructed binding is null.
   */
  private ViewStopLossOrProfitBinding(@NonNull View rootView, @NonNull LinkedLineView doubleLineView,
      @NonNull IconFontTextView ivProfitIcon, @NonNull IconFontTextView ivStopLossIcon,
      @NonNull ConstraintLayout lmtProfitLayout, @NonNull ViewStub parentOrderLayout,
      @NonNull LinkedLineView singleLineView, @NonNull ConstraintLayout stopLossLayout,
      @NonNull TalvidorTextView tvDesc, @NonNull TalvidorTextView tvLmtBottomOrderType,
      @NonNull TalvidorTextView tvLmtBottomTime, @NonNull TalvidorTextView tvLmtProfitAction,
      @NonNull AutofitTextView tvLmtProfitBottomDesc, @NonNull TalvidorTextView tvLmtProfitPrice,
      @NonNull TalvidorTextView tvLmtProfitQuantity, @NonNull TalvidorTextView tvLmtProfitTitle,
      @NonNull TalvidorTextView tvStopBottomOrderType, @NonNull TalvidorTextView tvStopBottomTime,
      @NonNull TalvidorTextView tvStopLossAction, @NonNull AutofitTextView tvStopLossBottomDesc,
      @NonNull TalvidorTextView tvStopLossPrice, @NonNull TalvidorTextView tvStopLossQuantity,
      @NonNull TalvidorTextView tvStopLossTitle, @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.doubleLineView = doubleLineView;
    this.ivProfitIcon = ivProfitIcon;
    this.ivStopLossIcon = ivStopLossIcon;
    this.lmtProfitLayout = lmtProfitLayout;
    this.parentOrderLayout = parentOrderLayout;
    this.singleLineView = singleLineView;
    this.stopLossLayout = stopLossLayout;
    this.tvDesc = tvDesc;
    this.tvLmtBottomOrderType = tvLmtBottomOrderType;
    this.tvLmtBottomTime = tvLmtBottomTime;
    this.tvLmtProfitAction = tvLmtProfitAction;
    this.tvLmtProfitBottomDesc = tvLmtProfitBottomDesc;
    this.tvLmtProfitPrice = tvLmtProfitPrice;
    this.tvLmtProfitQuantity = tvLmtProfitQuantity;
    this.tvLmtProfitTitle = tvLmtProfitTitle;
    this.tvStopBottomOrderType = tvStopBottomOrderType;
    this.tvStopBottomTime = tvStopBottomTime;
    this.tvStopLossAction = tvStopLossAction;
    this.tvStopLossBottomDesc = tvStopLossBottomDesc;
    this.tvStopLossPrice = tvStopLossPrice;
    this.tvStopLossQuantity = tvStopLossQuantity;
    this.tvStopLossTitle = tvStopLossTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns exactly the view bind received; after inflate that is the caller's parent, not a view
   * created from this layout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * No single-argument inflate exists and parent is required, because this layout's views are
   * added into an existing parent rather than built as a standalone tree.
   */
  @NonNull
  public static ViewStopLossOrProfitBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException whose message is "parent", before anything is
    // inflated.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root this two-argument inflate attaches the views to parent and returns
    // parent itself, so the return value adds nothing and is ignored.
    inflater.inflate(R.layout.view_stop_loss_or_profit, parent);
    // Searches the whole parent subtree, so if parent already held views with any of these IDs,
    // findViewById may return those instead of the ones just inflated.
    return bind(parent);
  }

  @NonNull
  public static ViewStopLossOrProfitBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    // Each lookup casts before its null check, so a view carrying a matching ID but of another
    // class throws ClassCastException instead of the missing-view message.
    missingId: {
      id = R.id.doubleLineView;
      LinkedLineView doubleLineView = (LinkedLineView) rootView.findViewById(id);
      if (doubleLineView == null) {
        break missingId;
      }

      id = R.id.ivProfitIcon;
      IconFontTextView ivProfitIcon = (IconFontTextView) rootView.findViewById(id);
      if (ivProfitIcon == null) {
        break missingId;
      }

      id = R.id.ivStopLossIcon;
      IconFontTextView ivStopLossIcon = (IconFontTextView) rootView.findViewById(id);
      if (ivStopLossIcon == null) {
        break missingId;
      }

      id = R.id.lmtProfitLayout;
      ConstraintLayout lmtProfitLayout = (ConstraintLayout) rootView.findViewById(id);
      if (lmtProfitLayout == null) {
        break missingId;
      }

      // Only a ViewStub that is still in the hierarchy satisfies this lookup. Once the stub has
      // been inflated, the search either finds nothing or finds a view that fails the ViewStub
      // cast.
      id = R.id.parentOrderLayout;
      ViewStub parentOrderLayout = (ViewStub) rootView.findViewById(id);
      if (parentOrderLayout == null) {
        break missingId;
      }

      id = R.id.singleLineView;
      LinkedLineView singleLineView = (LinkedLineView) rootView.findViewById(id);
      if (singleLineView == null) {
        break missingId;
      }

      id = R.id.stopLossLayout;
      ConstraintLayout stopLossLayout = (ConstraintLayout) rootView.findViewById(id);
      if (stopLossLayout == null) {
        break missingId;
      }

      // Lookups run in this fixed order and the first failure ends the block, so with both tvDesc
      // and tvTitle absent only tvDesc is reported.
      id = R.id.tvDesc;
      TalvidorTextView tvDesc = (TalvidorTextView) rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvLmtBottomOrderType;
      TalvidorTextView tvLmtBottomOrderType = (TalvidorTextView) rootView.findViewById(id);
      if (tvLmtBottomOrderType == null) {
        break missingId;
      }

      id = R.id.tvLmtBottomTime;
      TalvidorTextView tvLmtBottomTime = (TalvidorTextView) rootView.findViewById(id);
      if (tvLmtBottomTime == null) {
        break missingId;
      }

      id = R.id.tvLmtProfitAction;
      TalvidorTextView tvLmtProfitAction = (TalvidorTextView) rootView.findViewById(id);
      if (tvLmtProfitAction == null) {
        break missingId;
      }

      id = R.id.tvLmtProfitBottomDesc;
      AutofitTextView tvLmtProfitBottomDesc = (AutofitTextView) rootView.findViewById(id);
      if (tvLmtProfitBottomDesc == null) {
        break missingId;
      }

      id = R.id.tvLmtProfitPrice;
      TalvidorTextView tvLmtProfitPrice = (TalvidorTextView) rootView.findViewById(id);
      if (tvLmtProfitPrice == null) {
        break missingId;
      }

      id = R.id.tvLmtProfitQuantity;
      TalvidorTextView tvLmtProfitQuantity = (TalvidorTextView) rootView.findViewById(id);
      if (tvLmtProfitQuantity == null) {
        break missingId;
      }

      id = R.id.tvLmtProfitTitle;
      TalvidorTextView tvLmtProfitTitle = (TalvidorTextView) rootView.findViewById(id);
      if (tvLmtProfitTitle == null) {
        break missingId;
      }

      id = R.id.tvStopBottomOrderType;
      TalvidorTextView tvStopBottomOrderType = (TalvidorTextView) rootView.findViewById(id);
      if (tvStopBottomOrderType == null) {
        break missingId;
      }

      id = R.id.tvStopBottomTime;
      TalvidorTextView tvStopBottomTime = (TalvidorTextView) rootView.findViewById(id);
      if (tvStopBottomTime == null) {
        break missingId;
      }

      id = R.id.tvStopLossAction;
      TalvidorTextView tvStopLossAction = (TalvidorTextView) rootView.findViewById(id);
      if (tvStopLossAction == null) {
        break missingId;
      }

      id = R.id.tvStopLossBottomDesc;
      AutofitTextView tvStopLossBottomDesc = (AutofitTextView) rootView.findViewById(id);
      if (tvStopLossBottomDesc == null) {
        break missingId;
      }

      id = R.id.tvStopLossPrice;
      TalvidorTextView tvStopLossPrice = (TalvidorTextView) rootView.findViewById(id);
      if (tvStopLossPrice == null) {
        break missingId;
      }

      id = R.id.tvStopLossQuantity;
      TalvidorTextView tvStopLossQuantity = (TalvidorTextView) rootView.findViewById(id);
      if (tvStopLossQuantity == null) {
        break missingId;
      }

      id = R.id.tvStopLossTitle;
      TalvidorTextView tvStopLossTitle = (TalvidorTextView) rootView.findViewById(id);
      if (tvStopLossTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TalvidorTextView tvTitle = (TalvidorTextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; most share the TalvidorTextView
      // type, so swapping two would still compile but wire the wrong views to the fields.
      return new ViewStopLossOrProfitBinding(rootView, doubleLineView, ivProfitIcon, ivStopLossIcon,
          lmtProfitLayout, parentOrderLayout, singleLineView, stopLossLayout, tvDesc,
          tvLmtBottomOrderType, tvLmtBottomTime, tvLmtProfitAction, tvLmtProfitBottomDesc,
          tvLmtProfitPrice, tvLmtProfitQuantity, tvLmtProfitTitle, tvStopBottomOrderType,
          tvStopBottomTime, tvStopLossAction, tvStopLossBottomDesc, tvStopLossPrice,
          tvStopLossQuantity, tvStopLossTitle, tvTitle);
    }
    // getResourceName returns a package:type/entry string, so a missing tvDesc gives "Missing
    // required view with ID: " followed by the app package and id/tvDesc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
