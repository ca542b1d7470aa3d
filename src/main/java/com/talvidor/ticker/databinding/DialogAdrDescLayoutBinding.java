/*
 * Binds the dialog_adr_desc_layout layout, whose root is a LinearLayout holding one required text
 * view. The inflate overloads inflate the layout and delegate to bind. With a single child, bind
 * checks the lookup inline rather than through a labeled block, then stores the view with the
 * root.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class DialogAdrDescLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView descTv2;

  private DialogAdrDescLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView descTv2) {
    this.rootView = rootView;
    this.descTv2 = descTv2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdrDescLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdrDescLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root; attachment, if requested, is
    // done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_adr_desc_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdrDescLayoutBinding bind(@NonNull View rootView) {
    int id = R.id.descTv2;
    TalvidorTextView descTv2 = rootView.findViewById(id);
    // A missing descTv2 is reported right away as a NullPointerException with its resource name;
    // the root cast below runs only after this check passes.
    if (descTv2 == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the layout root is not a LinearLayout.
    return new DialogAdrDescLayoutBinding((LinearLayout) rootView, descTv2);
  }
}
