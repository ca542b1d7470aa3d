/*
 * Binds the view_option_calc_greeks_button layout, whose views are inflated straight into a
 * caller-supplied parent rather than under a root of their own. inflate attaches the content to
 * parent and then binds against parent, so getRoot() returns that parent. The icon, label and
 * value views are found among the parent's descendants. bind can also be called on a parent that
 * already holds this content.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class ViewOptionCalcGreeksButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView buttonIcon;

  @NonNull
  public final TalvidorTextView buttonLabel;

  @NonNull
  public final TalvidorTextView buttonValue;

  private ViewOptionCalcGreeksButtonBinding(@NonNull View rootView, @NonNull ImageView buttonIcon,
      @NonNull TalvidorTextView buttonLabel, @NonNull TalvidorTextView buttonValue) {
    this.rootView = rootView;
    this.buttonIcon = buttonIcon;
    this.buttonLabel = buttonLabel;
    this.buttonValue = buttonValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload because the content needs a parent to live in.
   * requireNonNull fails fast, with the message parent, before anything is inflated.
   */
  @NonNull
  public static ViewOptionCalcGreeksButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent. That is why its return value
    // is ignored and parent is passed to bind.
    inflater.inflate(R.layout.view_option_calc_greeks_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewOptionCalcGreeksButtonBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // The searches cover the whole parent, so they also see any views it held before this content
    // was added.
    missingId: {
      id = R.id.buttonIcon;
      ImageView buttonIcon = rootView.findViewById(id);
      if (buttonIcon == null) {
        break missingId;
      }

      id = R.id.buttonLabel;
      TalvidorTextView buttonLabel = rootView.findViewById(id);
      if (buttonLabel == null) {
        break missingId;
      }

      id = R.id.buttonValue;
      TalvidorTextView buttonValue = rootView.findViewById(id);
      if (buttonValue == null) {
        break missingId;
      }

      // No cast is done: the root is kept as a plain View, since it is whatever parent the caller
      // gave.
      return new ViewOptionCalcGreeksButtonBinding(rootView, buttonIcon, buttonLabel, buttonValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
