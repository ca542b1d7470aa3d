/*
 * Binds the string translation layout. The inflate overloads create the tree from
 * R.layout.activity_string_translate_layout and pass its root to bind, which resolves appBar,
 * bottomLayout, confirmBtn, currentLanTv, currentSecondLanTv, floatView, inputNextBtn,
 * inputPreBtn, recyclerView and rightMenuLayout by id in that order. A single id variable records
 * the lookup in progress, so when a view is absent the thrown NullPointerException names exactly
 * that id. A complete set of views goes to the private constructor, and the root is later returned
 * by getRoot as a ConstraintLayout.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.GradientShadowView;
import com.talvidor.core.framework.baseui.views.AppActionBar;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.res.view.StringTransFloatView;

public final class ActivityStringTranslateLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppActionBar appBar;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final GradientShadowView confirmBtn;

  @NonNull
  public final TalvidorTextView currentLanTv;

  /**
   * Shares its type with currentLanTv; only the distinct ids keep the two text views from being
   * swapped.
   */
  @NonNull
  public final TalvidorTextView currentSecondLanTv;

  @NonNull
  public final StringTransFloatView floatView;

  /**
   * inputNextBtn and inputPreBtn share one class, so a swapped id in the layout would still bind
   * without error, but to the wrong field.
   */
  @NonNull
  public final StateIconFontTextView inputNextBtn;

  @NonNull
  public final StateIconFontTextView inputPreBtn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout rightMenuLayout;

  /**
   * Only bind calls this, so callers can obtain an instance through inflate or bind alone.
   */
  private ActivityStringTranslateLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppActionBar appBar, @NonNull LinearLayout bottomLayout,
      @NonNull GradientShadowView confirmBtn, @NonNull TalvidorTextView currentLanTv,
      @NonNull TalvidorTextView currentSecondLanTv, @NonNull StringTransFloatView floatView,
      @NonNull StateIconFontTextView inputNextBtn, @NonNull StateIconFontTextView inputPreBtn,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout rightMenuLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottomLayout = bottomLayout;
    this.confirmBtn = confirmBtn;
    this.currentLanTv = currentLanTv;
    this.currentSecondLanTv = currentSecondLanTv;
    this.floatView = floatView;
    this.inputNextBtn = inputNextBtn;
    this.inputPreBtn = inputPreBtn;
    this.recyclerView = recyclerView;
    this.rightMenuLayout = rightMenuLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStringTranslateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so layout_ attributes on the root element give no
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStringTranslateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_string_translate_layout, parent, false);
    // When this is true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStringTranslateLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // Each step first stores the id and then searches, so a later break leaves id pointing at
      // the view that was not found.
      id = R.id.appBar;
      AppActionBar appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      // bottomLayout and rightMenuLayout are both LinearLayout, so each relies on its own id to
      // reach the right container.
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      GradientShadowView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.currentLanTv;
      TalvidorTextView currentLanTv = rootView.findViewById(id);
      if (currentLanTv == null) {
        break missingId;
      }

      id = R.id.currentSecondLanTv;
      TalvidorTextView currentSecondLanTv = rootView.findViewById(id);
      if (currentSecondLanTv == null) {
        break missingId;
      }

      id = R.id.floatView;
      StringTransFloatView floatView = rootView.findViewById(id);
      if (floatView == null) {
        break missingId;
      }

      id = R.id.inputNextBtn;
      StateIconFontTextView inputNextBtn = rootView.findViewById(id);
      if (inputNextBtn == null) {
        break missingId;
      }

      id = R.id.inputPreBtn;
      StateIconFontTextView inputPreBtn = rootView.findViewById(id);
      if (inputPreBtn == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rightMenuLayout;
      LinearLayout rightMenuLayout = rootView.findViewById(id);
      if (rightMenuLayout == null) {
        break missingId;
      }

      // The root cast requires the layout's root element to be a ConstraintLayout, or a
      // ClassCastException is thrown here.
      return new ActivityStringTranslateLayoutBinding((ConstraintLayout) rootView, appBar,
          bottomLayout, confirmBtn, currentLanTv, currentSecondLanTv, floatView, inputNextBtn,
          inputPreBtn, recyclerView, rightMenuLayout);
    }
    // Reached only by a break, never after the return above, so id is always the failed lookup's
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
