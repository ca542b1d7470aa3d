/*
 * Wraps the views of the pop_price_keyboard resource, exposing twelve child views found by id plus
 * rlContent, which is the root itself. The root must be a DragBottomRelativeLayout. bind casts it
 * once for rlContent and again for the private field, so both refer to one object. The inflate
 * overloads end in bind, which checks ids in a fixed order and throws on the first absent one. A
 * returned binding therefore never has a null field.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.edittext.VirtualKeyboardView;
import com.talvidor.commonmodule.widget.drag.DragBottomRelativeLayout;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;

public final class PopPriceKeyboardBinding implements ViewBinding {
  @NonNull
  private final DragBottomRelativeLayout rootView;

  @NonNull
  public final LinearLayout contentBg;

  @NonNull
  public final FrameLayout flHide;

  @NonNull
  public final FrameLayout flNegative;

  @NonNull
  public final FrameLayout headerLayout;

  @NonNull
  public final AppCompatImageView iconNegative;

  @NonNull
  public final LinearLayout keyBoardLayout;

  @NonNull
  public final LinearLayout negativeLayout;

  @NonNull
  public final SubmitButton nextButton;

  /**
   * Not found by id: bind stores the root view here, so rlContent and getRoot() are the same view.
   */
  @NonNull
  public final DragBottomRelativeLayout rlContent;

  @NonNull
  public final GradientTextView topIcon;

  /**
   * Typed as plain View, so any view class carrying top_shadow_view is accepted, and only View
   * methods are exposed.
   */
  @NonNull
  public final View topShadowView;

  @NonNull
  public final TalvidorTextView tvDone;

  @NonNull
  public final VirtualKeyboardView virtualKeyboardView;

  private PopPriceKeyboardBinding(@NonNull DragBottomRelativeLayout rootView,
      @NonNull LinearLayout contentBg, @NonNull FrameLayout flHide, @NonNull FrameLayout flNegative,
      @NonNull FrameLayout headerLayout, @NonNull AppCompatImageView iconNegative,
      @NonNull LinearLayout keyBoardLayout, @NonNull LinearLayout negativeLayout,
      @NonNull SubmitButton nextButton, @NonNull DragBottomRelativeLayout rlContent,
      @NonNull GradientTextView topIcon, @NonNull View topShadowView, @NonNull TalvidorTextView tvDone,
      @NonNull VirtualKeyboardView virtualKeyboardView) {
    this.rootView = rootView;
    this.contentBg = contentBg;
    this.flHide = flHide;
    this.flNegative = flNegative;
    this.headerLayout = headerLayout;
    this.iconNegative = iconNegative;
    this.keyBoardLayout = keyBoardLayout;
    this.negativeLayout = negativeLayout;
    this.nextButton = nextButton;
    this.rlContent = rlContent;
    this.topIcon = topIcon;
    this.topShadowView = topShadowView;
    this.tvDone = tvDone;
    this.virtualKeyboardView = virtualKeyboardView;
  }

  @Override
  @NonNull
  public DragBottomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopPriceKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent leaves the root detached and without container layout parameters; the caller
    // adds getRoot() where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopPriceKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the layout's own root; with true, inflate would
    // return the parent and bind would run against it.
    View root = inflater.inflate(R.layout.pop_price_keyboard, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopPriceKeyboardBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, which is the missing one whenever the block exits by
    // break.
    int id;
    missingId: {
      id = R.id.content_bg;
      // Each typed assignment casts the found view, so a wrong view class under a correct id
      // throws ClassCastException rather than reaching the missing-id message.
      LinearLayout contentBg = rootView.findViewById(id);
      if (contentBg == null) {
        break missingId;
      }

      id = R.id.fl_hide;
      FrameLayout flHide = rootView.findViewById(id);
      if (flHide == null) {
        break missingId;
      }

      id = R.id.fl_negative;
      FrameLayout flNegative = rootView.findViewById(id);
      if (flNegative == null) {
        break missingId;
      }

      id = R.id.header_layout;
      FrameLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.icon_negative;
      AppCompatImageView iconNegative = rootView.findViewById(id);
      if (iconNegative == null) {
        break missingId;
      }

      id = R.id.keyBoardLayout;
      LinearLayout keyBoardLayout = rootView.findViewById(id);
      if (keyBoardLayout == null) {
        break missingId;
      }

      id = R.id.negative_layout;
      LinearLayout negativeLayout = rootView.findViewById(id);
      if (negativeLayout == null) {
        break missingId;
      }

      id = R.id.next_button;
      SubmitButton nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      // Direct cast of the root, with no lookup and no id change; a root of another class throws
      // ClassCastException here, before topIcon is checked.
      DragBottomRelativeLayout rlContent = (DragBottomRelativeLayout) rootView;

      id = R.id.topIcon;
      GradientTextView topIcon = rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.top_shadow_view;
      View topShadowView = rootView.findViewById(id);
      if (topShadowView == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TalvidorTextView tvDone = rootView.findViewById(id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.virtualKeyboardView;
      VirtualKeyboardView virtualKeyboardView = rootView.findViewById(id);
      if (virtualKeyboardView == null) {
        break missingId;
      }

      // Passing both the cast root and rlContent gives the binding two fields for one view.
      return new PopPriceKeyboardBinding((DragBottomRelativeLayout) rootView, contentBg, flHide,
          flNegative, headerLayout, iconNegative, keyBoardLayout, negativeLayout, nextButton,
          rlContent, topIcon, topShadowView, tvDone, virtualKeyboardView);
    }
    // Only the first absent id in lookup order is named. For example, if icon_negative and tv_done
    // are both missing, the message names icon_negative.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
