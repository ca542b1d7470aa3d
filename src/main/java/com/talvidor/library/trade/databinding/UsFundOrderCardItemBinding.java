/*
 * Binds the us_fund_order_card_item layout, a ConstraintLayout root with four text labels, one of
 * which resizes its text automatically. The root is exposed twice, through getRoot() and as
 * headerLayout, so both return the same view. inflate builds the tree, attaches it only on request
 * and hands it to bind, which resolves the labels in order and reports the first one that is
 * missing.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.library.trade.R;

public final class UsFundOrderCardItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TalvidorTextView label1;

  @NonNull
  public final TalvidorTextView label12;

  @NonNull
  public final TalvidorTextView label2;

  @NonNull
  public final TalvidorAutoResizeTextView label3;

  private UsFundOrderCardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout headerLayout, @NonNull TalvidorTextView label1,
      @NonNull TalvidorTextView label12, @NonNull TalvidorTextView label2,
      @NonNull TalvidorAutoResizeTextView label3) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.label1 = label1;
    this.label12 = label12;
    this.label2 = label2;
    this.label3 = label3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsFundOrderCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsFundOrderCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root stays detached but still gets layout params derived from
    // parent; the addView below attaches it when asked.
    View root = inflater.inflate(R.layout.us_fund_order_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsFundOrderCardItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // headerLayout is the root view itself, so it needs no lookup or null check; if the root is
      // not a ConstraintLayout, this cast throws ClassCastException before any ID is tried.
      ConstraintLayout headerLayout = (ConstraintLayout) rootView;

      id = R.id.label1;
      TalvidorTextView label1 = rootView.findViewById(id);
      if (label1 == null) {
        break missingId;
      }

      // The field label12 is looked up under the resource ID label1_2.
      id = R.id.label1_2;
      TalvidorTextView label12 = rootView.findViewById(id);
      if (label12 == null) {
        break missingId;
      }

      id = R.id.label2;
      TalvidorTextView label2 = rootView.findViewById(id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label3;
      // label3 is a TalvidorAutoResizeTextView, unlike the other labels; a view of another type
      // under this ID fails the assignment with ClassCastException.
      TalvidorAutoResizeTextView label3 = rootView.findViewById(id);
      if (label3 == null) {
        break missingId;
      }

      return new UsFundOrderCardItemBinding((ConstraintLayout) rootView, headerLayout, label1,
          label12, label2, label3);
    }
    // id still holds the ID of the failing lookup; for instance, if label1 and label1_2 resolve
    // but label2 does not, the message names label2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
