/*
 * Wraps an inflated talvidor_arms_introduce_view layout and exposes its close button, text view
 * and icon as final fields. Both inflate overloads create the root and pass it to bind. bind finds
 * each child by ID and throws at the first one that is absent.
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

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class TalvidorArmsIntroduceViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView close;

  /**
   * This is not a separate child: bind fills it with the root view itself, so this field and
   * getRoot return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TalvidorTextView contentTextView;

  @NonNull
  public final AppCompatImageView icon;

  private TalvidorArmsIntroduceViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView close, @NonNull ConstraintLayout contentLayout,
      @NonNull TalvidorTextView contentTextView, @NonNull AppCompatImageView icon) {
    this.rootView = rootView;
    this.close = close;
    this.contentLayout = contentLayout;
    this.contentTextView = contentTextView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TalvidorArmsIntroduceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TalvidorArmsIntroduceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for parent without
    // adding the view, so addView below attaches it once; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.talvidor_arms_introduce_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TalvidorArmsIntroduceViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.close;
      IconFontTextView close = (IconFontTextView) rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      // Reuses the root instead of looking it up by ID, so it has no missing-ID check; the cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.contentTextView;
      TalvidorTextView contentTextView = (TalvidorTextView) rootView.findViewById(id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = (AppCompatImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      return new TalvidorArmsIntroduceViewBinding((ConstraintLayout) rootView, close, contentLayout,
          contentTextView, icon);
    }
    // getResourceName gives a package:type/entry string, so a missing icon yields a message ending
    // in id/icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
