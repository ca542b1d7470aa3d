/*
 * Binds dialog_report_confirm_layout to its FrameLayout root and five children: a back image,
 * three text views and a GradientShadowView. inflate creates the view tree and passes the root to
 * bind. bind resolves the children by id in declaration order and constructs the binding once all
 * are present; otherwise it throws a NullPointerException naming the first missing id. Several of
 * these ids are also used by other report layouts, and bind checks only ids and the root type.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.GradientShadowView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Typed handles onto the views of dialog_report_confirm_layout; every view is required.
 */
public final class DialogReportConfirmLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView reportBackImg;

  @NonNull
  public final TalvidorTextView reportTitleTv;

  @NonNull
  public final TalvidorTextView reportSubTitleTv;

  @NonNull
  public final TalvidorTextView reportRuleTv;

  @NonNull
  public final GradientShadowView reportSubmitLayout;

  private DialogReportConfirmLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView reportBackImg, @NonNull TalvidorTextView reportTitleTv, @NonNull TalvidorTextView reportSubTitleTv, @NonNull TalvidorTextView reportRuleTv, @NonNull GradientShadowView reportSubmitLayout) {
    this.rootView = rootView;
    this.reportBackImg = reportBackImg;
    this.reportTitleTv = reportTitleTv;
    this.reportSubTitleTv = reportSubTitleTv;
    this.reportRuleTv = reportRuleTv;
    this.reportSubmitLayout = reportSubmitLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportConfirmLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportConfirmLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_report_confirm_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any FrameLayout-rooted tree containing these five ids passes; findViewById also matches
   * rootView itself, not only its descendants.
   */
  @NonNull
  public static DialogReportConfirmLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.report_back_img;
      ImageView reportBackImg = rootView.findViewById(id);
      if (reportBackImg == null) {
        break missingId;
      }

      id = R.id.report_title_tv;
      TalvidorTextView reportTitleTv = rootView.findViewById(id);
      if (reportTitleTv == null) {
        break missingId;
      }

      id = R.id.report_sub_title_tv;
      TalvidorTextView reportSubTitleTv = rootView.findViewById(id);
      if (reportSubTitleTv == null) {
        break missingId;
      }

      id = R.id.report_rule_tv;
      TalvidorTextView reportRuleTv = rootView.findViewById(id);
      if (reportRuleTv == null) {
        break missingId;
      }

      id = R.id.report_submit_layout;
      // findViewById's generic result is cast on assignment, so a view with this id of another
      // class throws ClassCastException here instead of being reported as missing.
      GradientShadowView reportSubmitLayout = rootView.findViewById(id);
      if (reportSubmitLayout == null) {
        break missingId;
      }

      return new DialogReportConfirmLayoutBinding((FrameLayout) rootView, reportBackImg, reportTitleTv, reportSubTitleTv, reportRuleTv, reportSubmitLayout);
    }
    // id is the id whose lookup just failed. For example, it is report_rule_tv when the back image
    // and both title views were found but the rule text was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
