/*
 * Gives typed access to the views of the layout_recurring_order_confirm_dialog layout, whose root
 * element must be a ConstraintLayout. inflate builds the tree and passes it to bind. bind looks up
 * the six required views in a fixed order and throws at the first one it cannot find; otherwise it
 * builds the binding through the private constructor, so every public field of an instance is
 * non-null.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.drag.DragRecyclerView;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.library.trade.R;

public final class LayoutRecurringOrderConfirmDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DragRecyclerView recyclerView;

  @NonNull
  public final SubmitButton submitButton;

  @NonNull
  public final RoundedImageView tickerIcon;

  @NonNull
  public final TalvidorTextView tvAction;

  @NonNull
  public final TalvidorTextView tvDesc;

  @NonNull
  public final TalvidorTextView tvDisSymbol;

  /**
   * Only stores references. The parameter order must match the call in bind, because the three
   * TalvidorTextView parameters could be swapped without a compile error.
   */
  private LayoutRecurringOrderConfirmDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull DragRecyclerView recyclerView, @NonNull SubmitButton submitButton,
      @NonNull RoundedImageView tickerIcon, @NonNull TalvidorTextView tvAction,
      @NonNull TalvidorTextView tvDesc, @NonNull TalvidorTextView tvDisSymbol) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.submitButton = submitButton;
    this.tickerIcon = tickerIcon;
    this.tvAction = tvAction;
    this.tvDesc = tvDesc;
    this.tvDisSymbol = tvDisSymbol;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecurringOrderConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecurringOrderConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. The next step does the attaching, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_recurring_order_confirm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecurringOrderConfirmDialogBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw with id still holding the missing view's ID. For
    // example, a tree without tvDesc fails after tvAction is found and reports the tvDesc resource
    // name.
    missingId: {
      id = R.id.recyclerView;
      DragRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.submitButton;
      SubmitButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.tickerIcon;
      RoundedImageView tickerIcon = rootView.findViewById(id);
      if (tickerIcon == null) {
        break missingId;
      }

      id = R.id.tvAction;
      TalvidorTextView tvAction = rootView.findViewById(id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TalvidorTextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvDisSymbol;
      TalvidorTextView tvDisSymbol = rootView.findViewById(id);
      if (tvDisSymbol == null) {
        break missingId;
      }

      // Fails with ClassCastException if the passed root is not a ConstraintLayout, even when all
      // six views were found.
      return new LayoutRecurringOrderConfirmDialogBinding((ConstraintLayout) rootView, recyclerView,
          submitButton, tickerIcon, tvAction, tvDesc, tvDisSymbol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
