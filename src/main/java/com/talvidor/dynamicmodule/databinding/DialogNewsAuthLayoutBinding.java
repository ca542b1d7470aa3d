/*
 * Gives the news-auth dialog code typed access to twelve views of R.layout.dialog_news_auth_layout
 * plus its LinearLayout root. Callers use inflate to build a new tree, or bind to wrap an existing
 * one, and both end in the same bind. bind looks up the ids in a fixed order and throws on the
 * first absent one, so a returned object never has a null field. The object keeps no state beyond
 * these final references.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.tip.messageTips.DrawLinearLayout;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.usercenter.OfficeLightShadowDivView;

public final class DialogNewsAuthLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawLinearLayout content;

  /**
   * Typed as plain View, so any view class under this id is accepted. Every other lookup must
   * match its declared class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final View guideView;

  @NonNull
  public final StateIconFontTextView ivCancel;

  @NonNull
  public final ConstraintLayout llTop;

  @NonNull
  public final AppCompatImageView noticeBgView;

  @NonNull
  public final TalvidorAutoResizeTextView tvContent;

  @NonNull
  public final TalvidorTextView tvContentTitle;

  @NonNull
  public final ShadowButton tvOk;

  @NonNull
  public final TalvidorTextView tvTitle;

  @NonNull
  public final TalvidorTextView tvTop;

  @NonNull
  public final OfficeLightShadowDivView viewMoreDiv;

  @NonNull
  public final GradientView viewSplit;

  private DialogNewsAuthLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull DrawLinearLayout content, @NonNull View guideView,
      @NonNull StateIconFontTextView ivCancel, @NonNull ConstraintLayout llTop,
      @NonNull AppCompatImageView noticeBgView, @NonNull TalvidorAutoResizeTextView tvContent,
      @NonNull TalvidorTextView tvContentTitle, @NonNull ShadowButton tvOk,
      @NonNull TalvidorTextView tvTitle, @NonNull TalvidorTextView tvTop,
      @NonNull OfficeLightShadowDivView viewMoreDiv, @NonNull GradientView viewSplit) {
    this.rootView = rootView;
    this.content = content;
    this.guideView = guideView;
    this.ivCancel = ivCancel;
    this.llTop = llTop;
    this.noticeBgView = noticeBgView;
    this.tvContent = tvContent;
    this.tvContentTitle = tvContentTitle;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
    this.tvTop = tvTop;
    this.viewMoreDiv = viewMoreDiv;
    this.viewSplit = viewSplit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a tree with no parent: the root gets no layout params from a container and is
   * left unattached for the caller to place.
   */
  @NonNull
  public static DialogNewsAuthLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewsAuthLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here, even with false, lets the inflater create layout params for the root
    // from parent. Attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_news_auth_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a view inflated elsewhere, as long as findViewById on it reaches every id.
   * findViewById checks the view itself and then its descendants.
   */
  @NonNull
  public static DialogNewsAuthLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.content;
      DrawLinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.guideView;
      View guideView = rootView.findViewById(id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      StateIconFontTextView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.llTop;
      ConstraintLayout llTop = rootView.findViewById(id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.noticeBgView;
      AppCompatImageView noticeBgView = rootView.findViewById(id);
      if (noticeBgView == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TalvidorAutoResizeTextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvContentTitle;
      TalvidorTextView tvContentTitle = rootView.findViewById(id);
      if (tvContentTitle == null) {
        break missingId;
      }

      id = R.id.tvOk;
      ShadowButton tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTop;
      TalvidorTextView tvTop = rootView.findViewById(id);
      if (tvTop == null) {
        break missingId;
      }

      id = R.id.viewMoreDiv;
      OfficeLightShadowDivView viewMoreDiv = rootView.findViewById(id);
      if (viewMoreDiv == null) {
        break missingId;
      }

      id = R.id.viewSplit;
      GradientView viewSplit = rootView.findViewById(id);
      if (viewSplit == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The root must be a LinearLayout, or this
      // cast throws ClassCastException instead of the missing-view error.
      return new DialogNewsAuthLayoutBinding((LinearLayout) rootView, content, guideView, ivCancel,
          llTop, noticeBgView, tvContent, tvContentTitle, tvOk, tvTitle, tvTop, viewMoreDiv,
          viewSplit);
    }
    // Example: with ivCancel absent, content and guideView are found, then id becomes
    // R.id.ivCancel and the block is left. The exception names that resource, and later ids such
    // as tvOk are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
