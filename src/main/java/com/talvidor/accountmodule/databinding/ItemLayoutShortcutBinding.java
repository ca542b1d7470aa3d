/*
 * Binds item_layout_shortcut, whose root is a ConstraintLayout, to three fields: a gradient
 * background, an icon and an auto-resizing name label. inflate inflates detached, adds the root to
 * parent when asked, and then calls bind. bind checks the three ids in order and either builds the
 * binding through the private constructor or throws with the first missing id's name.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientView;

/**
 * Shares the ids shortcutBg, shortcutIconIv and shortcutName with the rewards shortcut binding,
 * but binds them from a different layout and with its own view classes.
 */
public final class ItemLayoutShortcutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GradientView shortcutBg;

  @NonNull
  public final AppCompatImageView shortcutIconIv;

  @NonNull
  public final TalvidorAutoResizeTextView shortcutName;

  /**
   * Reached only from bind, so all three views are non-null.
   */
  private ItemLayoutShortcutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GradientView shortcutBg, @NonNull AppCompatImageView shortcutIconIv,
      @NonNull TalvidorAutoResizeTextView shortcutName) {
    this.rootView = rootView;
    this.shortcutBg = shortcutBg;
    this.shortcutIconIv = shortcutIconIv;
    this.shortcutName = shortcutName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes give no LayoutParams until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached; when attachToParent is true, a non-null parent is
    // needed for the addView below.
    View root = inflater.inflate(R.layout.item_layout_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The three ids are searched anywhere under rootView; the root itself must be a
   * ConstraintLayout.
   */
  @NonNull
  public static ItemLayoutShortcutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // The background is checked first, so when it is absent the message names shortcutBg
      // whatever else is missing.
      id = R.id.shortcutBg;
      GradientView shortcutBg = rootView.findViewById(id);
      if (shortcutBg == null) {
        break missingId;
      }

      id = R.id.shortcutIconIv;
      AppCompatImageView shortcutIconIv = rootView.findViewById(id);
      if (shortcutIconIv == null) {
        break missingId;
      }

      id = R.id.shortcutName;
      // Here the name view must be a TalvidorAutoResizeTextView, unlike the TalvidorTextView used in
      // the rewards shortcut layout. A mismatch throws ClassCastException.
      TalvidorAutoResizeTextView shortcutName = rootView.findViewById(id);
      if (shortcutName == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemLayoutShortcutBinding((ConstraintLayout) rootView, shortcutBg,
          shortcutIconIv, shortcutName);
    }
    // Reached only after a break, with id still holding the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
