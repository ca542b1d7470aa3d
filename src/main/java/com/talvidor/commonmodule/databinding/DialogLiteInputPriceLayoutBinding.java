/*
 * Binds the dialog_lite_input_price_layout layout, whose root is a LinearLayout, to three required
 * children: a StateLinearLayout keyboard container, a gradient top icon text and a
 * VirtualKeyboardView. inflate builds the tree and passes its root to bind. bind looks up each
 * child by id and stops at the first one missing. A returned binding therefore holds non-null
 * references that callers can use without searching the tree again.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.edittext.VirtualKeyboardView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;

public final class DialogLiteInputPriceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StateLinearLayout keyBoardLayout;

  @NonNull
  public final GradientTextView topIcon;

  @NonNull
  public final VirtualKeyboardView virtualKeyboardView;

  private DialogLiteInputPriceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull StateLinearLayout keyBoardLayout, @NonNull GradientTextView topIcon,
      @NonNull VirtualKeyboardView virtualKeyboardView) {
    this.rootView = rootView;
    this.keyBoardLayout = keyBoardLayout;
    this.topIcon = topIcon;
    this.virtualKeyboardView = virtualKeyboardView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiteInputPriceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiteInputPriceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params for the root. The root is
    // added by hand when attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_lite_input_price_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiteInputPriceLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so that a break carries the missing view out of the block. For
    // example, if keyBoardLayout and topIcon exist but virtualKeyboardView does not, id holds
    // R.id.virtualKeyboardView when the exception is built.
    missingId: {
      id = R.id.keyBoardLayout;
      StateLinearLayout keyBoardLayout = rootView.findViewById(id);
      if (keyBoardLayout == null) {
        break missingId;
      }

      id = R.id.topIcon;
      GradientTextView topIcon = rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.virtualKeyboardView;
      VirtualKeyboardView virtualKeyboardView = rootView.findViewById(id);
      if (virtualKeyboardView == null) {
        break missingId;
      }

      // The root is cast only after all three children are found. A root of any other type throws
      // ClassCastException rather than the missing-view exception.
      return new DialogLiteInputPriceLayoutBinding((LinearLayout) rootView, keyBoardLayout, topIcon,
          virtualKeyboardView);
    }
    // getResourceName turns the remembered id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
