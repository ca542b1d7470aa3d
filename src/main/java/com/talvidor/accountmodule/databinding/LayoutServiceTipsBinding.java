package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

import java.util.Objects;

/**
 * Binds layout_service_tips: the accept-the-terms tick and the terms text. Its views go straight
 * into a parent rather than under a root of their own, so rootView is the parent passed in.
 */
public final class LayoutServiceTipsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IconFontTextView acceptServiceProtocolIcon;

  @NonNull
  public final TalvidorTextView serviceTips;

  private LayoutServiceTipsBinding(@NonNull View rootView,
      @NonNull IconFontTextView acceptServiceProtocolIcon, @NonNull TalvidorTextView serviceTips) {
    this.rootView = rootView;
    this.acceptServiceProtocolIcon = acceptServiceProtocolIcon;
    this.serviceTips = serviceTips;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutServiceTipsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_service_tips, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutServiceTipsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.accept_service_protocol_icon;
      IconFontTextView acceptServiceProtocolIcon = rootView.findViewById(id);
      if (acceptServiceProtocolIcon == null) {
        break missingId;
      }

      id = R.id.service_tips;
      TalvidorTextView serviceTips = rootView.findViewById(id);
      if (serviceTips == null) {
        break missingId;
      }

      return new LayoutServiceTipsBinding(rootView, acceptServiceProtocolIcon, serviceTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
