/*
 * Binds the auth code verification layout, whose views are inflated straight into a parent
 * supplied by the caller rather than under a root of their own. inflate attaches the layout to
 * parent and then binds parent itself, so getRoot returns the caller's container and the five
 * child fields point at views inside it. bind checks each required id in order and throws a
 * NullPointerException naming the first one missing.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.input.VerificationCodeInputView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.views.LoadingFrameLayout;

import java.util.Objects;

public final class ViewGoogleAuthCodeVerifyBinding implements ViewBinding {
  /**
   * Plain View because it is whatever view was passed to bind, which on the inflate path is the
   * caller's parent; no cast is made.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TalvidorTextView enterTitle;

  @NonNull
  public final TalvidorTextView enterTitleTips;

  @NonNull
  public final TalvidorTextView errorTv;

  @NonNull
  public final VerificationCodeInputView inputCodeView;

  @NonNull
  public final LoadingFrameLayout loadingLayout;

  private ViewGoogleAuthCodeVerifyBinding(@NonNull View rootView,
      @NonNull TalvidorTextView enterTitle, @NonNull TalvidorTextView enterTitleTips,
      @NonNull TalvidorTextView errorTv, @NonNull VerificationCodeInputView inputCodeView,
      @NonNull LoadingFrameLayout loadingLayout) {
    this.rootView = rootView;
    this.enterTitle = enterTitle;
    this.enterTitleTips = enterTitleTips;
    this.errorTv = errorTv;
    this.inputCodeView = inputCodeView;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGoogleAuthCodeVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException whose message is parent, before
    // anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent, which is why bind is called
    // on parent rather than on a separate root.
    inflater.inflate(R.layout.view_google_auth_code_verify, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewGoogleAuthCodeVerifyBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the exception can report the first view that was not
    // found.
    int id;
    missingId: {
      id = R.id.enterTitle;
      TalvidorTextView enterTitle = rootView.findViewById(id);
      if (enterTitle == null) {
        break missingId;
      }

      id = R.id.enterTitleTips;
      TalvidorTextView enterTitleTips = rootView.findViewById(id);
      if (enterTitleTips == null) {
        break missingId;
      }

      id = R.id.errorTv;
      TalvidorTextView errorTv = rootView.findViewById(id);
      if (errorTv == null) {
        break missingId;
      }

      // If the code input view is absent, id stays at R.id.inputCodeView and loadingLayout is not
      // checked.
      id = R.id.inputCodeView;
      VerificationCodeInputView inputCodeView = rootView.findViewById(id);
      if (inputCodeView == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LoadingFrameLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      // rootView is passed through as is, so any container works as long as it holds all five ids.
      return new ViewGoogleAuthCodeVerifyBinding(rootView, enterTitle, enterTitleTips, errorTv,
          inputCodeView, loadingLayout);
    }
    // Only a break reaches this line; getResourceName turns the failed id into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
