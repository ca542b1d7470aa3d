/*
 * Gives typed access to the ten child views of the dialog_option_side layout through final fields,
 * so callers need no lookups of their own. The two inflate overloads both end in bind, and a
 * caller holding an already inflated root can call bind directly. bind looks up each child by id
 * under the root and builds the object only after every lookup returns a view. Otherwise it
 * throws, so a constructed binding never holds a null field.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.kyleduo.switchbutton.SwitchButton;
import com.talvidor.commonmodule.widget.drag.DragRecyclerView;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.LottieAnimationFixView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class DialogOptionSideBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it is given to LinearLayout, so the layout's top
   * element must be a LinearLayout or that cast fails.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SubmitButton doneBtn;

  @NonNull
  public final SwitchButton interpretationSwitchButton;

  @NonNull
  public final LinearLayout layoutInterpretation;

  @NonNull
  public final LottieAnimationFixView lottieView;

  @NonNull
  public final TalvidorTextView maxProfitLabel;

  @NonNull
  public final DragRecyclerView recyclerView;

  /**
   * Typed as plain View, so a widget of any class carrying the spaceView id satisfies the lookup.
   */
  @NonNull
  public final View spaceView;

  @NonNull
  public final TalvidorTextView tvDescContent;

  @NonNull
  public final TalvidorTextView tvDescTitle;

  @NonNull
  public final TalvidorTextView tvTitle;

  /**
   * Private, so instances come only from bind, after all ten children have been checked for null.
   */
  private DialogOptionSideBinding(@NonNull LinearLayout rootView, @NonNull SubmitButton doneBtn,
      @NonNull SwitchButton interpretationSwitchButton, @NonNull LinearLayout layoutInterpretation,
      @NonNull LottieAnimationFixView lottieView, @NonNull TalvidorTextView maxProfitLabel,
      @NonNull DragRecyclerView recyclerView, @NonNull View spaceView,
      @NonNull TalvidorTextView tvDescContent, @NonNull TalvidorTextView tvDescTitle,
      @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.doneBtn = doneBtn;
    this.interpretationSwitchButton = interpretationSwitchButton;
    this.layoutInterpretation = layoutInterpretation;
    this.lottieView = lottieView;
    this.maxProfitLabel = maxProfitLabel;
    this.recyclerView = recyclerView;
    this.spaceView = spaceView;
    this.tvDescContent = tvDescContent;
    this.tvDescTitle = tvDescTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOptionSideBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and is
    // left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOptionSideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. parent is passed only so the root receives layout params
    // that suit it, and attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_option_side, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it with
    // no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOptionSideBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each step stores its id in id before the lookup, and a null result breaks out of the
    // labelled block. The code after the block therefore still knows which id failed: if only
    // tv_title is absent, the first nine lookups pass and id holds R.id.tv_title on exit.
    missingId: {
      id = R.id.doneBtn;
      SubmitButton doneBtn = rootView.findViewById(id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.interpretationSwitchButton;
      SwitchButton interpretationSwitchButton = rootView.findViewById(id);
      if (interpretationSwitchButton == null) {
        break missingId;
      }

      id = R.id.layoutInterpretation;
      LinearLayout layoutInterpretation = rootView.findViewById(id);
      if (layoutInterpretation == null) {
        break missingId;
      }

      id = R.id.lottieView;
      LottieAnimationFixView lottieView = rootView.findViewById(id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.max_profit_label;
      TalvidorTextView maxProfitLabel = rootView.findViewById(id);
      if (maxProfitLabel == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      DragRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.spaceView;
      View spaceView = rootView.findViewById(id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.tvDescContent;
      TalvidorTextView tvDescContent = rootView.findViewById(id);
      if (tvDescContent == null) {
        break missingId;
      }

      id = R.id.tvDescTitle;
      TalvidorTextView tvDescTitle = rootView.findViewById(id);
      if (tvDescTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new DialogOptionSideBinding((LinearLayout) rootView, doneBtn, interpretationSwitchButton,
          layoutInterpretation, lottieView, maxProfitLabel, recyclerView, spaceView, tvDescContent,
          tvDescTitle, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
