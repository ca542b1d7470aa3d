/*
 * Binds the dialog_crypto_gtc_execution_time_limit layout: a LinearLayout root holding a checkbox,
 * a SubmitButton, content text and a NestedScrollView. The inflate overloads inflate the layout
 * and pass its root to bind. bind checks the four children in order and builds the binding only
 * when all are present. Otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class DialogCryptoGtcExecutionTimeLimitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final SubmitButton confirmBtn;

  @NonNull
  public final TalvidorTextView contentTv;

  @NonNull
  public final NestedScrollView scrollView;

  private DialogCryptoGtcExecutionTimeLimitBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox checkbox, @NonNull SubmitButton confirmBtn,
      @NonNull TalvidorTextView contentTv, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.confirmBtn = confirmBtn;
    this.contentTv = contentTv;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCryptoGtcExecutionTimeLimitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCryptoGtcExecutionTimeLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflating with attach set to false makes the returned view the layout root, which
    // bind needs. addView then attaches it when asked.
    View root = inflater.inflate(R.layout.dialog_crypto_gtc_execution_time_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCryptoGtcExecutionTimeLimitBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // A missing view breaks out with id left at its ID, so the constructor is skipped and the
    // throw below reports that view.
    missingId: {
      id = R.id.checkbox;
      AppCompatCheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      SubmitButton confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TalvidorTextView contentTv = rootView.findViewById(id);
      if (contentTv == null) {
        break missingId;
      }

      // The layout ID is snake_case while the field name is camelCase; both must change together.
      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // Runs only after the four lookups succeed; a root that is not a LinearLayout fails this
      // cast with ClassCastException.
      return new DialogCryptoGtcExecutionTimeLimitBinding((LinearLayout) rootView, checkbox,
          confirmBtn, contentTv, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
