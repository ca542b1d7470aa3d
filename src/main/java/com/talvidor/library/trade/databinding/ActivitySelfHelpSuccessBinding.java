/*
 * Inflates or wraps the self-help success layout, a ConstraintLayout holding an image view, a
 * close button and a status text, and exposes those three as final fields. inflate ends in bind,
 * which looks up the children by id in a fixed order. bind builds the binding only if all three
 * are found and otherwise throws a NullPointerException naming the first missing id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class ActivitySelfHelpSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView clockLottieview;

  @NonNull
  public final SubmitButton closeBtn;

  @NonNull
  public final TalvidorTextView tvStatus;

  /**
   * Only bind calls this, and only with views it has already confirmed are non-null.
   */
  private ActivitySelfHelpSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView clockLottieview, @NonNull SubmitButton closeBtn,
      @NonNull TalvidorTextView tvStatus) {
    this.rootView = rootView;
    this.clockLottieview = clockLottieview;
    this.closeBtn = closeBtn;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelfHelpSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelfHelpSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the inflated root itself. A non-null parent only supplies LayoutParams, and
    // attaching happens next when it is requested.
    View root = inflater.inflate(R.layout.activity_self_help_success, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelfHelpSuccessBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still in "id".
    int id;
    missingId: {
      // Lookup order sets which id is reported. If clockLottieview and tv_status are both missing,
      // the break occurs here with id equal to R.id.clockLottieview.
      id = R.id.clockLottieview;
      AppCompatImageView clockLottieview = rootView.findViewById(id);
      if (clockLottieview == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      SubmitButton closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TalvidorTextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root element in the layout, or it throws
      // ClassCastException.
      return new ActivitySelfHelpSuccessBinding((ConstraintLayout) rootView, clockLottieview,
          closeBtn, tvStatus);
    }
    // Turns the numeric id into its resource name so the message identifies the XML view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
