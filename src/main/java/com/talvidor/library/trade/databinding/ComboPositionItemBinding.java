/*
 * Gives callers typed access to the views of the combo_position_item layout: a SubmitButton and a
 * text view. Both inflate overloads produce the root and pass it to bind. bind looks up the two
 * children, closeBtn first, and throws naming the first missing id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

/**
 * Built only by bind, so both public fields are non-null views from the bound tree.
 */
public final class ComboPositionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SubmitButton closeBtn;

  @NonNull
  public final TalvidorTextView textView;

  private ComboPositionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SubmitButton closeBtn, @NonNull TalvidorTextView textView) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComboPositionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboPositionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false limits parent to supplying layout params; the optional addView below attaches
    // the view. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.combo_position_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboPositionItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.closeBtn;
      // A view with this id that is not a SubmitButton throws ClassCastException here rather than
      // taking the break path.
      SubmitButton closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.textView;
      TalvidorTextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new ComboPositionItemBinding((ConstraintLayout) rootView, closeBtn, textView);
    }
    // For example, if closeBtn is present but textView is not, id holds R.id.textView, and the
    // exception message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
