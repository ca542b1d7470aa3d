/*
 * Wraps the dialog_ptp_waring_layout tree in an object with a typed field for each of its four
 * required views plus the LinearLayout root. Both inflate overloads end in bind. bind resolves the
 * ids in a fixed order and only then calls the private constructor, so a returned instance never
 * holds a null reference. Callers install getRoot and work on the fields.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.GradientShadowView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class DialogPtpWaringLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GradientShadowView confimBtn;

  @NonNull
  public final TalvidorTextView contentTv;

  @NonNull
  public final LinearLayout selectContainer;

  @NonNull
  public final TalvidorTextView titleTv;

  private DialogPtpWaringLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull GradientShadowView confimBtn, @NonNull TalvidorTextView contentTv,
      @NonNull LinearLayout selectContainer, @NonNull TalvidorTextView titleTv) {
    this.rootView = rootView;
    this.confimBtn = confimBtn;
    this.contentTv = contentTv;
    this.selectContainer = selectContainer;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPtpWaringLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no parent-derived layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPtpWaringLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root, which bind then casts
    // to LinearLayout.
    View root = inflater.inflate(R.layout.dialog_ptp_waring_layout, parent, false);
    // When attaching, addView takes the root into parent, and a null parent throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPtpWaringLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The order of the lookups decides which id is reported when several views are absent.
    missingId: {
      id = R.id.confimBtn;
      // findViewById searches rootView and its descendants. A view with this id but of another
      // class makes the cast throw ClassCastException before the null check is reached.
      GradientShadowView confimBtn = (GradientShadowView) rootView.findViewById(id);
      if (confimBtn == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TalvidorTextView contentTv = (TalvidorTextView) rootView.findViewById(id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.selectContainer;
      LinearLayout selectContainer = (LinearLayout) rootView.findViewById(id);
      if (selectContainer == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TalvidorTextView titleTv = (TalvidorTextView) rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // The root cast needs the layout's top view to be a LinearLayout. A tree built from another
      // layout fails here even when all four children are found.
      return new DialogPtpWaringLayoutBinding((LinearLayout) rootView, confimBtn, contentTv,
          selectContainer, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
