/*
 * Binds the fragment_analysis_tc_detail_pad layout, whose root is a ConstraintLayout, to three
 * required children: an icon-font close control, a PadAnalysisTcDetailView and a
 * PadAnalysisSupportView. inflate creates the tree from the layout and passes its root to bind.
 * bind looks up each child by id in a fixed order. It returns a binding with every field non-null,
 * or throws a NullPointerException naming the first child that was not found.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.pad.PadAnalysisSupportView;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.pad.PadAnalysisTcDetailView;
import com.talvidor.core.common.views.IconFontTextView;

public final class FragmentAnalysisTcDetailPadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView ivClose;

  @NonNull
  public final PadAnalysisTcDetailView tcDetailView;

  @NonNull
  public final PadAnalysisSupportView tcSupportView;

  private FragmentAnalysisTcDetailPadBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView ivClose, @NonNull PadAnalysisTcDetailView tcDetailView,
      @NonNull PadAnalysisSupportView tcSupportView) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tcDetailView = tcDetailView;
    this.tcSupportView = tcSupportView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnalysisTcDetailPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnalysisTcDetailPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params for the root. The root is
    // added by hand when attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_analysis_tc_detail_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnalysisTcDetailPadBinding bind(@NonNull View rootView) {
    int id;
    // The searches run iv_close, tcDetailView, tcSupportView, and id is reassigned before each
    // one. For example, if iv_close is missing, the message names iv_close and neither analysis
    // view is searched.
    missingId: {
      id = R.id.iv_close;
      IconFontTextView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tcDetailView;
      PadAnalysisTcDetailView tcDetailView = rootView.findViewById(id);
      if (tcDetailView == null) {
        break missingId;
      }

      id = R.id.tcSupportView;
      PadAnalysisSupportView tcSupportView = rootView.findViewById(id);
      if (tcSupportView == null) {
        break missingId;
      }

      // The cast comes after all three children are found. It throws ClassCastException when the
      // root is not a ConstraintLayout.
      return new FragmentAnalysisTcDetailPadBinding((ConstraintLayout) rootView, ivClose,
          tcDetailView, tcSupportView);
    }
    // getResourceName turns the remembered id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
