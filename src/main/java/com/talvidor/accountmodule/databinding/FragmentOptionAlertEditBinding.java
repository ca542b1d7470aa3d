/*
 * Gives typed access to the five views of the fragment_option_alert_edit layout, whose root is a
 * LinearLayout. Both inflate overloads end in bind, and bind can also be called on a view that is
 * already inflated. bind resolves every view before calling the private constructor. A binding
 * therefore either has all fields set, or is never built and a NullPointerException names the
 * missing id.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.alert.ui.StockPriceShowView;
import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;

public final class FragmentOptionAlertEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomShadowDivView bottomViewShadow;

  @NonNull
  public final SubmitButton btnAlertSave;

  @NonNull
  public final FrameLayout flAlertOptionContent;

  @NonNull
  public final StockPriceShowView llShowPrice;

  @NonNull
  public final View vDisableView;

  private FragmentOptionAlertEditBinding(@NonNull LinearLayout rootView,
      @NonNull BottomShadowDivView bottomViewShadow, @NonNull SubmitButton btnAlertSave,
      @NonNull FrameLayout flAlertOptionContent, @NonNull StockPriceShowView llShowPrice,
      @NonNull View vDisableView) {
    this.rootView = rootView;
    this.bottomViewShadow = bottomViewShadow;
    this.btnAlertSave = btnAlertSave;
    this.flAlertOptionContent = flAlertOptionContent;
    this.llShowPrice = llShowPrice;
    this.vDisableView = vDisableView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionAlertEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionAlertEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets its layout params; attaching is always done by
    // the step below. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_option_alert_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionAlertEditBinding bind(@NonNull View rootView) {
    int id;
    // Each id is written to id before its search, so a break leaves id holding the view that was
    // not found. Lookups run in alphabetical field order, and the first missing view in that order
    // is the one reported. A view of the wrong class under an id fails with ClassCastException at
    // the assignment instead.
    missingId: {
      id = R.id.bottomViewShadow;
      BottomShadowDivView bottomViewShadow = rootView.findViewById(id);
      if (bottomViewShadow == null) {
        break missingId;
      }

      id = R.id.btn_alert_save;
      SubmitButton btnAlertSave = rootView.findViewById(id);
      if (btnAlertSave == null) {
        break missingId;
      }

      id = R.id.fl_alert_option_content;
      FrameLayout flAlertOptionContent = rootView.findViewById(id);
      if (flAlertOptionContent == null) {
        break missingId;
      }

      id = R.id.ll_show_price;
      StockPriceShowView llShowPrice = rootView.findViewById(id);
      if (llShowPrice == null) {
        break missingId;
      }

      id = R.id.v_disable_view;
      View vDisableView = rootView.findViewById(id);
      if (vDisableView == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a LinearLayout.
      return new FragmentOptionAlertEditBinding((LinearLayout) rootView, bottomViewShadow,
          btnAlertSave, flAlertOptionContent, llShowPrice, vDisableView);
    }
    // Example: if btn_alert_save is absent, id still holds R.id.btn_alert_save and the message
    // ends with its package:id/btn_alert_save resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
