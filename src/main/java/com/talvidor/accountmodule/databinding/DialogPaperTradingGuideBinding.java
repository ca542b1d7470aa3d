/*
 * Binds the dialog_paper_trading_guide layout, whose root is a MaskView, to six child views. Each
 * inflate overload inflates that layout and calls bind, which fetches the views by id in a fixed
 * order. At the first one missing, bind leaves the labeled block and throws a NullPointerException
 * carrying that id's resource name. The private constructor only stores the found references, so
 * every public field is non-null on any instance returned.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.guide.view.GuideMaskContainerLayout;
import com.talvidor.commonmodule.guide.view.GuideRoundMaskIndicatorView;
import com.talvidor.commonmodule.views.mask.MaskView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;

public final class DialogPaperTradingGuideBinding implements ViewBinding {
  /**
   * Typed as MaskView because bind casts the layout's root to that class. getRoot returns this
   * type directly.
   */
  @NonNull
  private final MaskView rootView;

  @NonNull
  public final GuideMaskContainerLayout contentView;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final FrameLayout selectView;

  @NonNull
  public final TalvidorTextView tvDisclaimer;

  @NonNull
  public final GradientTextView tvGotIt;

  @NonNull
  public final GuideRoundMaskIndicatorView viewIndicator;

  /**
   * Private, so instances exist only after bind has found all six children.
   */
  private DialogPaperTradingGuideBinding(@NonNull MaskView rootView,
      @NonNull GuideMaskContainerLayout contentView, @NonNull ImageView ivGuide,
      @NonNull FrameLayout selectView, @NonNull TalvidorTextView tvDisclaimer,
      @NonNull GradientTextView tvGotIt,
      @NonNull GuideRoundMaskIndicatorView viewIndicator) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.ivGuide = ivGuide;
    this.selectView = selectView;
    this.tvDisclaimer = tvDisclaimer;
    this.tvGotIt = tvGotIt;
    this.viewIndicator = viewIndicator;
  }

  @Override
  @NonNull
  public MaskView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaperTradingGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaperTradingGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. attachToRoot false keeps bind working on the inflated
    // root, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_paper_trading_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaperTradingGuideBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for reporting. With tvDisclaimer and viewIndicator both absent, the break
    // happens at tvDisclaimer, viewIndicator is never searched, and the message names only
    // tvDisclaimer.
    missingId: {
      id = R.id.contentView;
      GuideMaskContainerLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.ivGuide;
      ImageView ivGuide = rootView.findViewById(id);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.selectView;
      FrameLayout selectView = rootView.findViewById(id);
      if (selectView == null) {
        break missingId;
      }

      id = R.id.tvDisclaimer;
      TalvidorTextView tvDisclaimer = rootView.findViewById(id);
      if (tvDisclaimer == null) {
        break missingId;
      }

      id = R.id.tvGotIt;
      GradientTextView tvGotIt = rootView.findViewById(id);
      if (tvGotIt == null) {
        break missingId;
      }

      id = R.id.viewIndicator;
      GuideRoundMaskIndicatorView viewIndicator = rootView.findViewById(id);
      if (viewIndicator == null) {
        break missingId;
      }

      // The MaskView cast throws ClassCastException when the root is another view type, and it
      // runs only after all six lookups succeed.
      return new DialogPaperTradingGuideBinding((MaskView) rootView, contentView, ivGuide,
          selectView, tvDisclaimer, tvGotIt, viewIndicator);
    }
    // Resolves the failed id to its resource name so the message is readable. An unknown id makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
