/*
 * Wraps an inflated item_level_select_layout tree and exposes its eight named child views as final
 * fields, so callers need no repeated lookups. Callers get an instance through inflate, which
 * inflates the layout and hands the root to bind, or through bind directly on a tree inflated
 * elsewhere. bind resolves each child by resource id in a fixed order and builds the object only
 * when every one is found. Otherwise it throws, naming the first missing id. The root must be a
 * ConstraintLayout, since bind casts it.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.ticker.R;

public final class ItemLevelSelectLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot as ViewBinding requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final IconFontTextView ivSelected;

  @NonNull
  public final TalvidorTextView levelDescTv;

  @NonNull
  public final RoundedImageView levelIconView;

  @NonNull
  public final StateTextView levelSubscribeView;

  @NonNull
  public final TalvidorTextView levelTitleTv;

  @NonNull
  public final FrameLayout rightLayout;

  @NonNull
  public final StateFrameLayout selectBgView;

  /**
   * Private, so an instance exists only after bind has found every child; the arguments are stored
   * unchanged.
   */
  private ItemLevelSelectLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerView, @NonNull IconFontTextView ivSelected,
      @NonNull TalvidorTextView levelDescTv, @NonNull RoundedImageView levelIconView,
      @NonNull StateTextView levelSubscribeView, @NonNull TalvidorTextView levelTitleTv,
      @NonNull FrameLayout rightLayout, @NonNull StateFrameLayout selectBgView) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.ivSelected = ivSelected;
    this.levelDescTv = levelDescTv;
    this.levelIconView = levelIconView;
    this.levelSubscribeView = levelSubscribeView;
    this.levelTitleTv = levelTitleTv;
    this.rightLayout = rightLayout;
    this.selectBgView = selectBgView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLevelSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater so the root gets layout parameters generated from it, but
   * attaching is done here with addView, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ItemLevelSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_level_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLevelSelectLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the id of the view that was not found.
    int id;
    // Each failed lookup breaks out of this block and skips construction; the order of lookups
    // decides which id is reported when several are absent.
    missingId: {
      id = R.id.dividerView;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.ivSelected;
      IconFontTextView ivSelected = rootView.findViewById(id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.levelDescTv;
      TalvidorTextView levelDescTv = rootView.findViewById(id);
      if (levelDescTv == null) {
        break missingId;
      }

      id = R.id.levelIconView;
      RoundedImageView levelIconView = rootView.findViewById(id);
      if (levelIconView == null) {
        break missingId;
      }

      id = R.id.levelSubscribeView;
      StateTextView levelSubscribeView = rootView.findViewById(id);
      if (levelSubscribeView == null) {
        break missingId;
      }

      id = R.id.levelTitleTv;
      TalvidorTextView levelTitleTv = rootView.findViewById(id);
      if (levelTitleTv == null) {
        break missingId;
      }

      id = R.id.rightLayout;
      FrameLayout rightLayout = rootView.findViewById(id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.selectBgView;
      StateFrameLayout selectBgView = rootView.findViewById(id);
      if (selectBgView == null) {
        break missingId;
      }

      return new ItemLevelSelectLayoutBinding((ConstraintLayout) rootView, dividerView, ivSelected,
          levelDescTv, levelIconView, levelSubscribeView, levelTitleTv, rightLayout, selectBgView);
    }
    // getResourceName turns the numeric id into its full resource name for the message; for
    // example, if the levelTitleTv lookup failed, the message names levelTitleTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
