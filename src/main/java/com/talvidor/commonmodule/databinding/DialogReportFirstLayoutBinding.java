/*
 * Binds dialog_report_first_layout to its FrameLayout root, a title and subtitle text view and a
 * RecyclerView. Both inflate overloads funnel into bind, which resolves the three children by id
 * in order. The binding is constructed only when all are present; otherwise bind throws a
 * NullPointerException naming the first absent id.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Typed handles onto the views of dialog_report_first_layout; every view is required.
 */
public final class DialogReportFirstLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TalvidorTextView reportTitleTv;

  @NonNull
  public final TalvidorTextView reportSubTitleTv;

  /**
   * Only the RecyclerView reference is stored; adapter and layout manager are left to the caller.
   */
  @NonNull
  public final RecyclerView reportRecycler;

  private DialogReportFirstLayoutBinding(@NonNull FrameLayout rootView, @NonNull TalvidorTextView reportTitleTv, @NonNull TalvidorTextView reportSubTitleTv, @NonNull RecyclerView reportRecycler) {
    this.rootView = rootView;
    this.reportTitleTv = reportTitleTv;
    this.reportSubTitleTv = reportSubTitleTv;
    this.reportRecycler = reportRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportFirstLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportFirstLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_report_first_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportFirstLayoutBinding bind(@NonNull View rootView) {
    // bind checks only these three ids and the root type. A tree from another layout that contains
    // them, such as one with the same report ids plus extra views, therefore also binds
    // successfully, and the extra views are ignored.
    int id;
    missingId: {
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

      id = R.id.report_recycler;
      RecyclerView reportRecycler = rootView.findViewById(id);
      if (reportRecycler == null) {
        break missingId;
      }

      return new DialogReportFirstLayoutBinding((FrameLayout) rootView, reportTitleTv, reportSubTitleTv, reportRecycler);
    }
    // Example: with both text views found and report_recycler absent, the message ends with the
    // report_recycler resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
