/*
 * Binds the fragment_floating_chart_guide_layout layout, rooted at a NestedScrollView, to its
 * animation view, guide text, title and two buttons. Both inflate overloads lead into bind, which
 * looks up the five views in field order and builds the object only when all of them are present.
 * The left and right buttons have different types, GradientTextView and SubmitButton, so code that
 * uses them must match those types.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.LottieAnimationFixView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.ticker.R;

public final class FragmentFloatingChartGuideLayoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Found by id only; this class does not start or configure the animation.
   */
  @NonNull
  public final LottieAnimationFixView guideAnimationView;

  @NonNull
  public final TalvidorTextView guideText;

  @NonNull
  public final GradientTextView leftButton;

  @NonNull
  public final SubmitButton rightButton;

  @NonNull
  public final TalvidorTextView toggleGuideTitle;

  private FragmentFloatingChartGuideLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull LottieAnimationFixView guideAnimationView, @NonNull TalvidorTextView guideText,
      @NonNull GradientTextView leftButton, @NonNull SubmitButton rightButton,
      @NonNull TalvidorTextView toggleGuideTitle) {
    this.rootView = rootView;
    this.guideAnimationView = guideAnimationView;
    this.guideText = guideText;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.toggleGuideTitle = toggleGuideTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFloatingChartGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root gets no parent layout params and is not
    // attached to any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFloatingChartGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the inflater returns the layout root itself, which bind needs.
    // With attach set to true, it would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_floating_chart_guide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFloatingChartGuideLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Each lookup writes id before calling findViewById, so a break leaves id naming the view that
    // failed. findViewById searches rootView and all its descendants, not only direct children.
    missingId: {
      id = R.id.guideAnimationView;
      LottieAnimationFixView guideAnimationView = rootView.findViewById(id);
      if (guideAnimationView == null) {
        break missingId;
      }

      id = R.id.guideText;
      TalvidorTextView guideText = rootView.findViewById(id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.leftButton;
      GradientTextView leftButton = rootView.findViewById(id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.rightButton;
      SubmitButton rightButton = rootView.findViewById(id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.toggleGuideTitle;
      TalvidorTextView toggleGuideTitle = rootView.findViewById(id);
      if (toggleGuideTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollView, the type getRoot returns.
      return new FragmentFloatingChartGuideLayoutBinding((NestedScrollView) rootView, guideAnimationView,
          guideText, leftButton, rightButton, toggleGuideTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
