/*
 * Wraps the views of the dialog_option_chain_learn layout: a LinearLayout root with a
 * LottieAnimationFixView and two TalvidorTextView fields. inflate creates the hierarchy and bind
 * finds the three children in order, building the binding only when none is missing.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.LottieAnimationFixView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class DialogOptionChainLearnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LottieAnimationFixView, so the layout must declare that class under this id or bind
   * fails on the cast.
   */
  @NonNull
  public final LottieAnimationFixView lottieView;

  @NonNull
  public final TalvidorTextView tvOptionChainDesc;

  @NonNull
  public final TalvidorTextView tvOptionChainLink;

  private DialogOptionChainLearnBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationFixView lottieView, @NonNull TalvidorTextView tvOptionChainDesc,
      @NonNull TalvidorTextView tvOptionChainLink) {
    this.rootView = rootView;
    this.lottieView = lottieView;
    this.tvOptionChainDesc = tvOptionChainDesc;
    this.tvOptionChainLink = tvOptionChainLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOptionChainLearnBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOptionChainLearnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the parent, if any, only provides layout params; the addView below
    // attaches the root, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_option_chain_learn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOptionChainLearnBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Lookups go lottieView, tvOptionChainDesc, tvOptionChainLink; with both text views missing,
    // the block breaks at the second and reports tvOptionChainDesc.
    missingId: {
      id = R.id.lottieView;
      LottieAnimationFixView lottieView = (LottieAnimationFixView) rootView.findViewById(id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.tvOptionChainDesc;
      TalvidorTextView tvOptionChainDesc = (TalvidorTextView) rootView.findViewById(id);
      if (tvOptionChainDesc == null) {
        break missingId;
      }

      id = R.id.tvOptionChainLink;
      TalvidorTextView tvOptionChainLink = (TalvidorTextView) rootView.findViewById(id);
      if (tvOptionChainLink == null) {
        break missingId;
      }

      return new DialogOptionChainLearnBinding((LinearLayout) rootView, lottieView,
          tvOptionChainDesc, tvOptionChainLink);
    }
    // The resource name is looked up only on failure, turning the int id into readable text for
    // the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
