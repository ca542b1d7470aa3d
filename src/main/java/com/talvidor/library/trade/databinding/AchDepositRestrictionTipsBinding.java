/*
 * Binds the ach_deposit_restriction_tips layout: a StateConstraintLayout root holding a content
 * text view, a warning icon and a learn-more LinearLayout. inflate inflates the layout detached,
 * adds it to the parent only on request, and hands it to bind, which looks up each child by id and
 * throws if any is absent.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.library.trade.R;

public final class AchDepositRestrictionTipsBinding implements ViewBinding {
  /**
   * The root view
   */
  @NonNull
  private final StateConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView contentTextView;

  @NonNull
  public final IconFontTextView iconWarn;

  @NonNull
  public final LinearLayout learnMoreLayout;

  private AchDepositRestrictionTipsBinding(@NonNull StateConstraintLayout rootView,
      @NonNull TalvidorTextView contentTextView, @NonNull IconFontTextView iconWarn,
      @NonNull LinearLayout learnMoreLayout) {
    this.rootView = rootView;
    this.contentTextView = contentTextView;
    this.iconWarn = iconWarn;
    this.learnMoreLayout = learnMoreLayout;
  }

  @Override
  @NonNull
  public StateConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AchDepositRestrictionTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AchDepositRestrictionTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToParent is false lets the inflater size the root from the
    // parent's layout params, and this method keeps control of attaching; a null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.ach_deposit_restriction_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AchDepositRestrictionTipsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a view is missing the break leaves it holding the id
    // that failed, which the code after the block turns into a resource name.
    missingId: {
      id = R.id.contentTextView;
      TalvidorTextView contentTextView = rootView.findViewById(id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.iconWarn;
      IconFontTextView iconWarn = rootView.findViewById(id);
      if (iconWarn == null) {
        break missingId;
      }

      id = R.id.learnMoreLayout;
      LinearLayout learnMoreLayout = rootView.findViewById(id);
      if (learnMoreLayout == null) {
        break missingId;
      }

      // Reached only when all three views were found; the root cast throws ClassCastException if
      // the layout root is not a StateConstraintLayout.
      return new AchDepositRestrictionTipsBinding((StateConstraintLayout) rootView, contentTextView,
          iconWarn, learnMoreLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
