/*
 * Wraps the views of the dialog_finance_instructions layout so callers reach them as typed fields
 * instead of repeated findViewById calls. Both inflate overloads end in bind, which finds each
 * child by id and builds an instance only when every lookup succeeded, so the fields of a returned
 * object are never null.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.state.StateRelativeLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.ticker.R;

public final class DialogFinanceInstructionsBinding implements ViewBinding {
  @NonNull
  private final StateRelativeLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final StateTextView topIcon;

  private DialogFinanceInstructionsBinding(@NonNull StateRelativeLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull StateTextView topIcon) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.topIcon = topIcon;
  }

  @Override
  @NonNull
  public StateRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFinanceInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes from the XML have no container
    // to be turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFinanceInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params, then attaches
    // by hand; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_finance_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFinanceInstructionsBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // A failed lookup breaks out with id still naming that view, so the throw below reports the
    // first one missing.
    missingId: {
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = (FrameLayout) rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.topIcon;
      StateTextView topIcon = (StateTextView) rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      return new DialogFinanceInstructionsBinding((StateRelativeLayout) rootView, fragmentContainer,
          topIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
