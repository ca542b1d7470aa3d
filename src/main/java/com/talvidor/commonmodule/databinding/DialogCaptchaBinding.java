/*
 * Turns the dialog_captcha layout into an object holding direct references to its root FrameLayout
 * and ten child views, so callers avoid repeated lookups. Either inflate method creates the view
 * tree and hands its root to bind. bind looks up each child by id in a fixed order and builds the
 * binding only when all are found. The first id that cannot be found ends the lookup, and its
 * resource name goes into a NullPointerException. Every reference is assigned once in the private
 * constructor, which only bind calls.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Typed handles onto the views of dialog_captcha; every view is required.
 */
public final class DialogCaptchaBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which is the view a caller adds to a window or
   * container.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView captchaIV;

  @NonNull
  public final ImageView captchaGapIV;

  @NonNull
  public final SeekBar captchaSeekBar;

  @NonNull
  public final TalvidorTextView captchaErrorMsg;

  @NonNull
  public final ImageView captchaRefreshButton;

  @NonNull
  public final ImageView captchaCloseButton;

  @NonNull
  public final View captchaSuccessContainer;

  @NonNull
  public final ImageView captchaLoadingIcon;

  @NonNull
  public final ImageView captchaSuccessIcon;

  @NonNull
  public final TalvidorTextView captchaSuccessTv;

  private DialogCaptchaBinding(@NonNull FrameLayout rootView, @NonNull ImageView captchaIV, @NonNull ImageView captchaGapIV, @NonNull SeekBar captchaSeekBar, @NonNull TalvidorTextView captchaErrorMsg, @NonNull ImageView captchaRefreshButton, @NonNull ImageView captchaCloseButton, @NonNull View captchaSuccessContainer, @NonNull ImageView captchaLoadingIcon, @NonNull ImageView captchaSuccessIcon, @NonNull TalvidorTextView captchaSuccessTv) {
    this.rootView = rootView;
    this.captchaIV = captchaIV;
    this.captchaGapIV = captchaGapIV;
    this.captchaSeekBar = captchaSeekBar;
    this.captchaErrorMsg = captchaErrorMsg;
    this.captchaRefreshButton = captchaRefreshButton;
    this.captchaCloseButton = captchaCloseButton;
    this.captchaSuccessContainer = captchaSuccessContainer;
    this.captchaLoadingIcon = captchaLoadingIcon;
    this.captchaSuccessIcon = captchaSuccessIcon;
    this.captchaSuccessTv = captchaSuccessTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied until the caller adds the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because inflate would otherwise return
    // the parent instead of the layout's own root, and bind needs that root. Passing a non-null
    // parent still lets it supply layout params for the root. When attachToParent is true, parent
    // must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.dialog_captcha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCaptchaBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that was searched
    // for, so the code after the block reports exactly that view. For example, if captcha_iv is
    // found but captcha_gap_iv is not, the message names captcha_gap_iv and the later ids are
    // never checked.
    missingId: {
      id = R.id.captcha_iv;
      ImageView captchaIV = rootView.findViewById(id);
      if (captchaIV == null) {
        break missingId;
      }

      id = R.id.captcha_gap_iv;
      ImageView captchaGapIV = rootView.findViewById(id);
      if (captchaGapIV == null) {
        break missingId;
      }

      id = R.id.captcha_seek_bar;
      SeekBar captchaSeekBar = rootView.findViewById(id);
      if (captchaSeekBar == null) {
        break missingId;
      }

      id = R.id.captcha_error_msg;
      TalvidorTextView captchaErrorMsg = rootView.findViewById(id);
      if (captchaErrorMsg == null) {
        break missingId;
      }

      id = R.id.captcha_refresh_button;
      ImageView captchaRefreshButton = rootView.findViewById(id);
      if (captchaRefreshButton == null) {
        break missingId;
      }

      id = R.id.captcha_close_button;
      ImageView captchaCloseButton = rootView.findViewById(id);
      if (captchaCloseButton == null) {
        break missingId;
      }

      id = R.id.captcha_success_container;
      View captchaSuccessContainer = rootView.findViewById(id);
      if (captchaSuccessContainer == null) {
        break missingId;
      }

      id = R.id.captcha_loading_icon;
      ImageView captchaLoadingIcon = rootView.findViewById(id);
      if (captchaLoadingIcon == null) {
        break missingId;
      }

      id = R.id.captcha_success_icon;
      ImageView captchaSuccessIcon = rootView.findViewById(id);
      if (captchaSuccessIcon == null) {
        break missingId;
      }

      id = R.id.captcha_success_tv;
      TalvidorTextView captchaSuccessTv = rootView.findViewById(id);
      if (captchaSuccessTv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new DialogCaptchaBinding((FrameLayout) rootView, captchaIV, captchaGapIV, captchaSeekBar, captchaErrorMsg, captchaRefreshButton, captchaCloseButton, captchaSuccessContainer, captchaLoadingIcon, captchaSuccessIcon, captchaSuccessTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
