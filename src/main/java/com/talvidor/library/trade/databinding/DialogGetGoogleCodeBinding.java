/*
 * Holds typed references to the views of a dialog layout rooted in a state linear layout: a
 * gradient top icon, a title, a scroll view, three title and content text pairs for steps, an
 * image, a code text with a copy control, help text, and a bottom area with an OK button. Every
 * inflate path ends in bind, which must find all fifteen child views before the private
 * constructor stores them in public final fields, so no field is null on a returned binding.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.OverNestedScrollView;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.BaseFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.library.trade.R;

public final class DialogGetGoogleCodeBinding implements ViewBinding {
  /**
   * Typed as StateLinearLayout, the same class bind casts the incoming root to; changing the
   * layout's root element class makes that cast throw ClassCastException.
   */
  @NonNull
  private final StateLinearLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final IconFontTextView btnCopy;

  @NonNull
  public final ImageView codeIv;

  @NonNull
  public final BaseFontTextView codeTv;

  @NonNull
  public final TalvidorTextView dialogTitle;

  @NonNull
  public final TalvidorTextView helpTipsTv;

  @NonNull
  public final ShadowButton okBtn;

  @NonNull
  public final OverNestedScrollView scrollView;

  /**
   * Steps are three numbered title and content pairs rather than a list; adding a step means a new
   * pair of fields, constructor parameters and lookups in bind.
   */
  @NonNull
  public final TalvidorTextView step1ContentTv;

  @NonNull
  public final TalvidorTextView step1TitleTv;

  @NonNull
  public final TalvidorTextView step2ContentTv;

  @NonNull
  public final TalvidorTextView step2TitleTv;

  @NonNull
  public final TalvidorTextView step3ContentTv;

  @NonNull
  public final TalvidorTextView step3TitleTv;

  @NonNull
  public final GradientTextView topIcon;

  private DialogGetGoogleCodeBinding(@NonNull StateLinearLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull IconFontTextView btnCopy,
      @NonNull ImageView codeIv, @NonNull BaseFontTextView codeTv,
      @NonNull TalvidorTextView dialogTitle, @NonNull TalvidorTextView helpTipsTv,
      @NonNull ShadowButton okBtn, @NonNull OverNestedScrollView scrollView,
      @NonNull TalvidorTextView step1ContentTv, @NonNull TalvidorTextView step1TitleTv,
      @NonNull TalvidorTextView step2ContentTv, @NonNull TalvidorTextView step2TitleTv,
      @NonNull TalvidorTextView step3ContentTv, @NonNull TalvidorTextView step3TitleTv,
      @NonNull GradientTextView topIcon) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.btnCopy = btnCopy;
    this.codeIv = codeIv;
    this.codeTv = codeTv;
    this.dialogTitle = dialogTitle;
    this.helpTipsTv = helpTipsTv;
    this.okBtn = okBtn;
    this.scrollView = scrollView;
    this.step1ContentTv = step1ContentTv;
    this.step1TitleTv = step1TitleTv;
    this.step2ContentTv = step2ContentTv;
    this.step2TitleTv = step2TitleTv;
    this.step3ContentTv = step3ContentTv;
    this.step3TitleTv = step3TitleTv;
    this.topIcon = topIcon;
  }

  @Override
  @NonNull
  public StateLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGetGoogleCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the inflater has no parent to derive layout params from and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGetGoogleCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root rather than the parent, which bind
    // relies on for its cast; attaching is done by addView below only when asked.
    View root = inflater.inflate(R.layout.dialog_get_google_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGetGoogleCodeBinding bind(@NonNull View rootView) {
    // Lookups run in alphabetical order of id name; the first null stops the search with id still
    // holding that view's id, so only one missing view is reported even if several are absent.
    int id;
    missingId: {
      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btnCopy;
      IconFontTextView btnCopy = rootView.findViewById(id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.codeIv;
      ImageView codeIv = rootView.findViewById(id);
      if (codeIv == null) {
        break missingId;
      }

      id = R.id.codeTv;
      BaseFontTextView codeTv = rootView.findViewById(id);
      if (codeTv == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TalvidorTextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.helpTipsTv;
      TalvidorTextView helpTipsTv = rootView.findViewById(id);
      if (helpTipsTv == null) {
        break missingId;
      }

      id = R.id.okBtn;
      ShadowButton okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.scrollView;
      OverNestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // Each step's content is looked up before its title, so if both views of a step are missing
      // the content id is the one reported.
      id = R.id.step1ContentTv;
      TalvidorTextView step1ContentTv = rootView.findViewById(id);
      if (step1ContentTv == null) {
        break missingId;
      }

      id = R.id.step1TitleTv;
      TalvidorTextView step1TitleTv = rootView.findViewById(id);
      if (step1TitleTv == null) {
        break missingId;
      }

      id = R.id.step2ContentTv;
      TalvidorTextView step2ContentTv = rootView.findViewById(id);
      if (step2ContentTv == null) {
        break missingId;
      }

      id = R.id.step2TitleTv;
      TalvidorTextView step2TitleTv = rootView.findViewById(id);
      if (step2TitleTv == null) {
        break missingId;
      }

      id = R.id.step3ContentTv;
      TalvidorTextView step3ContentTv = rootView.findViewById(id);
      if (step3ContentTv == null) {
        break missingId;
      }

      id = R.id.step3TitleTv;
      TalvidorTextView step3TitleTv = rootView.findViewById(id);
      if (step3TitleTv == null) {
        break missingId;
      }

      id = R.id.topIcon;
      GradientTextView topIcon = rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      // Arguments follow constructor order; eight are text views of one type, so a swap between
      // them would still compile while binding the wrong views.
      return new DialogGetGoogleCodeBinding((StateLinearLayout) rootView, bottomLayout, btnCopy,
          codeIv, codeTv, dialogTitle, helpTipsTv, okBtn, scrollView, step1ContentTv, step1TitleTv,
          step2ContentTv, step2TitleTv, step3ContentTv, step3TitleTv, topIcon);
    }
    // Example: if every view through okBtn is found but scrollView is missing, id is
    // R.id.scrollView, the seven later lookups are skipped, and the message ends with the full
    // resource name for that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
