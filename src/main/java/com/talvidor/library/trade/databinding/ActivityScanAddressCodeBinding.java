/*
 * Binds the address-code scanning layout, a ConstraintLayout, to typed final fields for its five
 * child views. Callers either inflate, which creates the tree and passes it to bind, or call bind
 * on a tree they already hold. bind checks each id in turn and throws a NullPointerException with
 * the resource name of the first one absent. A returned binding therefore has every field set.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.qrcodeview.QRCodeView;
import com.talvidor.core.framework.baseui.views.AppActionBar;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class ActivityScanAddressCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout albumBtn;

  @NonNull
  public final AppActionBar appActionBar;

  /**
   * A ConstraintLayout Guideline is still a View with an id, so its lookup can fail the whole bind
   * like any other child.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TalvidorTextView qrCodeDescTv;

  @NonNull
  public final QRCodeView qrCodeView;

  /**
   * Reached only from bind after all five lookups succeed. rootView is the view bind was given,
   * cast to ConstraintLayout.
   */
  private ActivityScanAddressCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout albumBtn, @NonNull AppActionBar appActionBar,
      @NonNull Guideline guideline, @NonNull TalvidorTextView qrCodeDescTv,
      @NonNull QRCodeView qrCodeView) {
    this.rootView = rootView;
    this.albumBtn = albumBtn;
    this.appActionBar = appActionBar;
    this.guideline = guideline;
    this.qrCodeDescTv = qrCodeDescTv;
    this.qrCodeView = qrCodeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanAddressCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanAddressCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root instead of parent because attachToRoot is false. A non-null parent
    // is used only to build its LayoutParams.
    View root = inflater.inflate(R.layout.activity_scan_address_code, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanAddressCodeBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still in "id".
    int id;
    missingId: {
      id = R.id.albumBtn;
      LinearLayout albumBtn = rootView.findViewById(id);
      if (albumBtn == null) {
        break missingId;
      }

      id = R.id.appActionBar;
      AppActionBar appActionBar = rootView.findViewById(id);
      if (appActionBar == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.qrCodeDescTv;
      TalvidorTextView qrCodeDescTv = rootView.findViewById(id);
      if (qrCodeDescTv == null) {
        break missingId;
      }

      // This is checked last. If qr_code_view alone is absent, the four earlier lookups pass and
      // the message names R.id.qr_code_view.
      id = R.id.qr_code_view;
      QRCodeView qrCodeView = rootView.findViewById(id);
      if (qrCodeView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new ActivityScanAddressCodeBinding((ConstraintLayout) rootView, albumBtn, appActionBar,
          guideline, qrCodeDescTv, qrCodeView);
    }
    // Resolves the failing id to its "package:type/entry" name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
