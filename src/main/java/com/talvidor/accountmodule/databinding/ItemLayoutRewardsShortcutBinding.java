/*
 * Binds item_layout_rewards_shortcut, whose root is a ConstraintLayout, to five fields: a gradient
 * count label, an animation view, a gradient background, an icon and a name label. inflate
 * inflates without attaching, adds the root to a parent when asked, and hands the root to bind.
 * bind looks up each id in order and throws on the first one missing. Otherwise it calls the
 * private constructor, so every field of a built binding is non-null.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.core.common.views.LottieAnimationFixView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientView;

public final class ItemLayoutRewardsShortcutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Must be a GradientTextView under this id; another TextView class here fails the assignment
   * inside bind with ClassCastException.
   */
  @NonNull
  public final GradientTextView pendingNumTv;

  /**
   * The binding only holds the animation view; it does not load or start any animation.
   */
  @NonNull
  public final LottieAnimationFixView rewardsAnimView;

  @NonNull
  public final GradientView shortcutBg;

  @NonNull
  public final ImageView shortcutIconIv;

  @NonNull
  public final TalvidorTextView shortcutName;

  /**
   * Only bind calls this, passing views that are already non-null.
   */
  private ItemLayoutRewardsShortcutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GradientTextView pendingNumTv,
      @NonNull LottieAnimationFixView rewardsAnimView, @NonNull GradientView shortcutBg,
      @NonNull ImageView shortcutIconIv, @NonNull TalvidorTextView shortcutName) {
    this.rootView = rootView;
    this.pendingNumTv = pendingNumTv;
    this.rewardsAnimView = rewardsAnimView;
    this.shortcutBg = shortcutBg;
    this.shortcutIconIv = shortcutIconIv;
    this.shortcutName = shortcutName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no LayoutParams until a container adds it.
   */
  @NonNull
  public static ItemLayoutRewardsShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutRewardsShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the root's layout attributes become LayoutParams of that parent's
    // type. It is never attached here, because addView below does that.
    View root = inflater.inflate(R.layout.item_layout_rewards_shortcut, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; this runs before bind, so a missing view still throws after the
      // root has been added.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants, so the five ids may sit at any depth under the root.
   */
  @NonNull
  public static ItemLayoutRewardsShortcutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the error.
    int id;
    // For example, if rewardsAnimView and shortcutName are both absent, the block exits at the
    // second lookup and the error names rewardsAnimView.
    missingId: {
      id = R.id.pendingNumTv;
      GradientTextView pendingNumTv = rootView.findViewById(id);
      if (pendingNumTv == null) {
        break missingId;
      }

      id = R.id.rewardsAnimView;
      LottieAnimationFixView rewardsAnimView = rootView.findViewById(id);
      if (rewardsAnimView == null) {
        break missingId;
      }

      id = R.id.shortcutBg;
      GradientView shortcutBg = rootView.findViewById(id);
      if (shortcutBg == null) {
        break missingId;
      }

      id = R.id.shortcutIconIv;
      ImageView shortcutIconIv = rootView.findViewById(id);
      if (shortcutIconIv == null) {
        break missingId;
      }

      id = R.id.shortcutName;
      TalvidorTextView shortcutName = rootView.findViewById(id);
      if (shortcutName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even when all five
      // children exist.
      return new ItemLayoutRewardsShortcutBinding((ConstraintLayout) rootView, pendingNumTv,
          rewardsAnimView, shortcutBg, shortcutIconIv, shortcutName);
    }
    // Only a break reaches here; the missing id's full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
