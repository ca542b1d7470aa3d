/*
 * Binds the views of dialog_guess_rule_layout: a LinearLayout root and one title text view.
 * inflate creates the tree and calls bind. bind returns a binding when reportTitleTv is found and
 * otherwise throws a NullPointerException naming that id.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class DialogGuessRuleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView reportTitleTv;

  private DialogGuessRuleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView reportTitleTv) {
    this.rootView = rootView;
    this.reportTitleTv = reportTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuessRuleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGuessRuleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so root is the LinearLayout itself, which bind casts. The addView
    // call below needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_guess_rule_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGuessRuleLayoutBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so when the block is left by a break, id can only be
    // R.id.reportTitleTv.
    missingId: {
      id = R.id.reportTitleTv;
      TalvidorTextView reportTitleTv = rootView.findViewById(id);
      if (reportTitleTv == null) {
        break missingId;
      }

      return new DialogGuessRuleLayoutBinding((LinearLayout) rootView, reportTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
