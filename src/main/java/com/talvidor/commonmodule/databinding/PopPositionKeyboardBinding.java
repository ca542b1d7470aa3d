/*
 * Wraps the views of the pop_position_keyboard resource, exposing twenty-two child views found by
 * id plus rlContent, which is the root itself. The root must be a DragBottomRelativeLayout. bind
 * casts it once for rlContent and again for the private root field, so both refer to one object.
 * Both inflate overloads end in bind, which checks each id in a fixed order and throws on the
 * first one it cannot find. A binding that is returned therefore holds every view, and none of its
 * fields is null.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.edittext.VirtualKeyboardView;
import com.talvidor.commonmodule.widget.drag.DragBottomRelativeLayout;
import com.talvidor.commonmodule.widget.shadow.ShadowLayout;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;

public final class PopPositionKeyboardBinding implements ViewBinding {
  @NonNull
  private final DragBottomRelativeLayout rootView;

  @NonNull
  public final RecyclerView amountHeadLayout;

  @NonNull
  public final RecyclerView closePercentRecyclerView;

  @NonNull
  public final LinearLayout contentBg;

  @NonNull
  public final FrameLayout flHide;

  @NonNull
  public final FrameLayout frequentlyQtyLayout;

  @NonNull
  public final FrameLayout headerLayout;

  @NonNull
  public final IconFontTextView ivFrequentlyIcon;

  @NonNull
  public final SubmitButton nextButton;

  @NonNull
  public final LinearLayout quantityHeadLayout;

  /**
   * Not a separate child: bind assigns the root view here, so changes made through rlContent also
   * affect getRoot().
   */
  @NonNull
  public final DragBottomRelativeLayout rlContent;

  @NonNull
  public final ShadowLayout shadowLayout;

  @NonNull
  public final LinearLayout shortOptionLayout;

  @NonNull
  public final GradientTextView topIcon;

  /**
   * Typed as plain View, so any view class under top_shadow_view satisfies bind, and callers get
   * only View methods through this field.
   */
  @NonNull
  public final View topShadowView;

  @NonNull
  public final TalvidorTextView tvCash;

  @NonNull
  public final TalvidorTextView tvMargin;

  @NonNull
  public final TalvidorTextView tvOne;

  @NonNull
  public final TalvidorTextView tvPosition;

  @NonNull
  public final TalvidorTextView tvShortable;

  @NonNull
  public final TalvidorTextView tvThree;

  @NonNull
  public final TalvidorTextView tvTotal;

  @NonNull
  public final TalvidorTextView tvTwo;

  /**
   * Last view checked by bind, so it is reported only when every earlier id was found.
   */
  @NonNull
  public final VirtualKeyboardView virtualKeyboardView;

  private PopPositionKeyboardBinding(@NonNull DragBottomRelativeLayout rootView,
      @NonNull RecyclerView amountHeadLayout, @NonNull RecyclerView closePercentRecyclerView,
      @NonNull LinearLayout contentBg, @NonNull FrameLayout flHide,
      @NonNull FrameLayout frequentlyQtyLayout, @NonNull FrameLayout headerLayout,
      @NonNull IconFontTextView ivFrequentlyIcon, @NonNull SubmitButton nextButton,
      @NonNull LinearLayout quantityHeadLayout, @NonNull DragBottomRelativeLayout rlContent,
      @NonNull ShadowLayout shadowLayout, @NonNull LinearLayout shortOptionLayout,
      @NonNull GradientTextView topIcon, @NonNull View topShadowView, @NonNull TalvidorTextView tvCash,
      @NonNull TalvidorTextView tvMargin, @NonNull TalvidorTextView tvOne,
      @NonNull TalvidorTextView tvPosition, @NonNull TalvidorTextView tvShortable,
      @NonNull TalvidorTextView tvThree, @NonNull TalvidorTextView tvTotal,
      @NonNull TalvidorTextView tvTwo, @NonNull VirtualKeyboardView virtualKeyboardView) {
    this.rootView = rootView;
    this.amountHeadLayout = amountHeadLayout;
    this.closePercentRecyclerView = closePercentRecyclerView;
    this.contentBg = contentBg;
    this.flHide = flHide;
    this.frequentlyQtyLayout = frequentlyQtyLayout;
    this.headerLayout = headerLayout;
    this.ivFrequentlyIcon = ivFrequentlyIcon;
    this.nextButton = nextButton;
    this.quantityHeadLayout = quantityHeadLayout;
    this.rlContent = rlContent;
    this.shadowLayout = shadowLayout;
    this.shortOptionLayout = shortOptionLayout;
    this.topIcon = topIcon;
    this.topShadowView = topShadowView;
    this.tvCash = tvCash;
    this.tvMargin = tvMargin;
    this.tvOne = tvOne;
    this.tvPosition = tvPosition;
    this.tvShortable = tvShortable;
    this.tvThree = tvThree;
    this.tvTotal = tvTotal;
    this.tvTwo = tvTwo;
    this.virtualKeyboardView = virtualKeyboardView;
  }

  @Override
  @NonNull
  public DragBottomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopPositionKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root has no layout parameters from a container and is not attached;
    // the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopPositionKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that root is the layout's root rather than the parent that a
    // true flag would return; attaching happens in the next step.
    View root = inflater.inflate(R.layout.pop_position_keyboard, parent, false);
    // A true flag with a null parent throws NullPointerException from addView, so attaching needs
    // a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopPositionKeyboardBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when the block is left early it holds the id that was not
    // found.
    int id;
    // Leaving this labeled block early skips the constructor and falls through to the exception
    // below. Only the first missing id is reported. For example, if both tv_cash and tvTwo are
    // absent, the message names only tv_cash because it is checked earlier.
    missingId: {
      id = R.id.amountHeadLayout;
      // findViewById searches this view and its descendants. Assigning the result to a typed local
      // casts it, so a view with the right id but a different class throws ClassCastException
      // instead of taking the missing-id path.
      RecyclerView amountHeadLayout = rootView.findViewById(id);
      if (amountHeadLayout == null) {
        break missingId;
      }

      id = R.id.closePercentRecyclerView;
      RecyclerView closePercentRecyclerView = rootView.findViewById(id);
      if (closePercentRecyclerView == null) {
        break missingId;
      }

      id = R.id.content_bg;
      LinearLayout contentBg = rootView.findViewById(id);
      if (contentBg == null) {
        break missingId;
      }

      id = R.id.fl_hide;
      FrameLayout flHide = rootView.findViewById(id);
      if (flHide == null) {
        break missingId;
      }

      id = R.id.frequentlyQtyLayout;
      FrameLayout frequentlyQtyLayout = rootView.findViewById(id);
      if (frequentlyQtyLayout == null) {
        break missingId;
      }

      id = R.id.header_layout;
      FrameLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.ivFrequentlyIcon;
      IconFontTextView ivFrequentlyIcon = rootView.findViewById(id);
      if (ivFrequentlyIcon == null) {
        break missingId;
      }

      id = R.id.next_button;
      SubmitButton nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.quantityHeadLayout;
      LinearLayout quantityHeadLayout = rootView.findViewById(id);
      if (quantityHeadLayout == null) {
        break missingId;
      }

      // No lookup and no id update here: the root is cast directly. A root that is not a
      // DragBottomRelativeLayout throws ClassCastException before any later lookup runs.
      DragBottomRelativeLayout rlContent = (DragBottomRelativeLayout) rootView;

      id = R.id.shadowLayout;
      ShadowLayout shadowLayout = rootView.findViewById(id);
      if (shadowLayout == null) {
        break missingId;
      }

      id = R.id.short_option_layout;
      LinearLayout shortOptionLayout = rootView.findViewById(id);
      if (shortOptionLayout == null) {
        break missingId;
      }

      id = R.id.topIcon;
      GradientTextView topIcon = rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.top_shadow_view;
      // No cast to a subclass happens here, so this check only tests that the id exists.
      View topShadowView = rootView.findViewById(id);
      if (topShadowView == null) {
        break missingId;
      }

      id = R.id.tv_cash;
      TalvidorTextView tvCash = rootView.findViewById(id);
      if (tvCash == null) {
        break missingId;
      }

      id = R.id.tv_margin;
      TalvidorTextView tvMargin = rootView.findViewById(id);
      if (tvMargin == null) {
        break missingId;
      }

      id = R.id.tvOne;
      TalvidorTextView tvOne = rootView.findViewById(id);
      if (tvOne == null) {
        break missingId;
      }

      id = R.id.tv_position;
      TalvidorTextView tvPosition = rootView.findViewById(id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tv_shortable;
      TalvidorTextView tvShortable = rootView.findViewById(id);
      if (tvShortable == null) {
        break missingId;
      }

      id = R.id.tvThree;
      TalvidorTextView tvThree = rootView.findViewById(id);
      if (tvThree == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TalvidorTextView tvTotal = rootView.findViewById(id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tvTwo;
      TalvidorTextView tvTwo = rootView.findViewById(id);
      if (tvTwo == null) {
        break missingId;
      }

      id = R.id.virtualKeyboardView;
      VirtualKeyboardView virtualKeyboardView = rootView.findViewById(id);
      if (virtualKeyboardView == null) {
        break missingId;
      }

      // The root is cast again for the private field, and rlContent is passed as well, so two
      // fields hold the same view.
      return new PopPositionKeyboardBinding((DragBottomRelativeLayout) rootView, amountHeadLayout,
          closePercentRecyclerView, contentBg, flHide, frequentlyQtyLayout, headerLayout,
          ivFrequentlyIcon, nextButton, quantityHeadLayout, rlContent, shadowLayout,
          shortOptionLayout, topIcon, topShadowView, tvCash, tvMargin, tvOne, tvPosition, tvShortable,
          tvThree, tvTotal, tvTwo, virtualKeyboardView);
    }
    // getResourceName gives the full resource name of the missing id, for example the entry for
    // virtualKeyboardView if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
