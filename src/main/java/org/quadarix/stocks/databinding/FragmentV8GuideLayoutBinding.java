/*
 * Binds the views of a guide-screen layout that has a title, page indicator, animation view,
 * login/register buttons and a skip link. `inflate` builds the tree from the layout resource,
 * optionally attaches it to a parent, and hands the root to `bind`. `bind` looks up each required
 * child by id, checking them in a fixed order. It stores them in public final fields of an
 * immutable holder. The root doubles as the `guideConstraintLayout` field. A missing child stops
 * the lookup and raises `NullPointerException` with that child's resource name.
 */
package org.quadarix.stocks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientFrameLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;

import org.quadarix.stocks.R;
import org.quadarix.stocks.guide.GuideConstraintLayout;
import org.quadarix.stocks.guide.GuideIndicatorView;
import org.quadarix.stocks.guide.GuideLottieAnimationFixView;

public final class FragmentV8GuideLayoutBinding implements ViewBinding {
  @NonNull
  private final GuideConstraintLayout rootView;

  @NonNull
  public final GradientFrameLayout disclosureLayout;

  /**
   * Same object as `rootView`; it is not looked up by id.
   */
  @NonNull
  public final GuideConstraintLayout guideConstraintLayout;

  @NonNull
  public final GuideIndicatorView guideIndicatorView;

  @NonNull
  public final GuideLottieAnimationFixView lottieAnimationView;

  @NonNull
  public final StateTextView tvLogin;

  @NonNull
  public final StateTextView tvRegister;

  @NonNull
  public final TalvidorTextView tvSkip;

  @NonNull
  public final TalvidorTextView tvTitle;

  private FragmentV8GuideLayoutBinding(@NonNull GuideConstraintLayout rootView,
      @NonNull GradientFrameLayout disclosureLayout,
      @NonNull GuideConstraintLayout guideConstraintLayout,
      @NonNull GuideIndicatorView guideIndicatorView,
      @NonNull GuideLottieAnimationFixView lottieAnimationView, @NonNull StateTextView tvLogin,
      @NonNull StateTextView tvRegister, @NonNull TalvidorTextView tvSkip,
      @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.disclosureLayout = disclosureLayout;
    this.guideConstraintLayout = guideConstraintLayout;
    this.guideIndicatorView = guideIndicatorView;
    this.lottieAnimationView = lottieAnimationView;
    this.tvLogin = tvLogin;
    this.tvRegister = tvRegister;
    this.tvSkip = tvSkip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public GuideConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentV8GuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentV8GuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so the returned view is the layout's own root. With
    // attach true the inflater would return the parent instead. `parent` must be non-null whenever
    // `attachToParent` is true.
    View root = inflater.inflate(R.layout.fragment_v8_guide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentV8GuideLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported.
    int id;
    // Every `break` leaves this block with `id` set to the view that was not found. Falling out of
    // the block therefore always means failure, and the lookups after the first missing view never
    // run.
    missingId: {
      id = R.id.disclosureLayout;
      GradientFrameLayout disclosureLayout = rootView.findViewById(R.id.disclosureLayout);
      if (disclosureLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a `GuideConstraintLayout`. A different root
      // fails with `ClassCastException`, not the missing-view exception below.
      GuideConstraintLayout guideConstraintLayout = (GuideConstraintLayout) rootView;

      id = R.id.guideIndicatorView;
      GuideIndicatorView guideIndicatorView = rootView.findViewById(R.id.guideIndicatorView);
      if (guideIndicatorView == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView;
      // `findViewById` is generic, so the result is cast to the field's type. A view with this id
      // but of another class throws `ClassCastException`.
      GuideLottieAnimationFixView lottieAnimationView = rootView.findViewById(R.id.lottieAnimationView);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      StateTextView tvLogin = rootView.findViewById(R.id.tvLogin);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tvRegister;
      StateTextView tvRegister = rootView.findViewById(R.id.tvRegister);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      TalvidorTextView tvSkip = rootView.findViewById(R.id.tvSkip);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TalvidorTextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentV8GuideLayoutBinding((GuideConstraintLayout) rootView, disclosureLayout,
          guideConstraintLayout, guideIndicatorView, lottieAnimationView, tvLogin, tvRegister,
          tvSkip, tvTitle);
    }
    // Resolves the numeric id to its full resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
