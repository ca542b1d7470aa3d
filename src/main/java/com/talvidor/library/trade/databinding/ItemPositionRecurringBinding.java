/*
 * Binds the item_position_recurring layout: a ConstraintLayout root holding a leading icon and a
 * text view. Inflation ends in bind, which finds leftIcon and then recurringText by ID. It builds
 * the binding only if both exist, and otherwise throws with the resource name of the first one not
 * found.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class ItemPositionRecurringBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView leftIcon;

  @NonNull
  public final TalvidorTextView recurringText;

  private ItemPositionRecurringBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView leftIcon, @NonNull TalvidorTextView recurringText) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.recurringText = recurringText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPositionRecurringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPositionRecurringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_position_recurring, parent, false);
    if (attachToParent) {
      // Passing true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPositionRecurringBinding bind(@NonNull View rootView) {
    int id;
    // Each successful lookup falls through to the next. A null result breaks out with id still set
    // to the ID that failed, and the code after the block reports it.
    missingId: {
      id = R.id.leftIcon;
      IconFontTextView leftIcon = (IconFontTextView) rootView.findViewById(id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.recurringText;
      TalvidorTextView recurringText = (TalvidorTextView) rootView.findViewById(id);
      if (recurringText == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a missing child is reported before a
      // root of the wrong type would throw ClassCastException.
      return new ItemPositionRecurringBinding((ConstraintLayout) rootView, leftIcon, recurringText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
