/*
 * Binds an action-bar layout that is inflated into a caller's parent, and exposes three
 * AppCompatImageViews, two LinearLayouts and a TalvidorTextView. inflate adds the layout's
 * children to parent and binds parent, so getRoot returns that parent. bind checks the six ids in
 * the written order and throws for the first one that is absent, so a returned binding always has
 * every field set.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class LayoutWefolioOrderActionBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final LinearLayout brokerLayout;

  @NonNull
  public final TalvidorTextView brokerNameTv;

  @NonNull
  public final AppCompatImageView closeBtn;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatImageView moreBrokerBtn;

  private LayoutWefolioOrderActionBarBinding(@NonNull View rootView,
      @NonNull AppCompatImageView backBtn, @NonNull LinearLayout brokerLayout,
      @NonNull TalvidorTextView brokerNameTv, @NonNull AppCompatImageView closeBtn,
      @NonNull LinearLayout container, @NonNull AppCompatImageView moreBrokerBtn) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.brokerLayout = brokerLayout;
    this.brokerNameTv = brokerNameTv;
    this.closeBtn = closeBtn;
    this.container = container;
    this.moreBrokerBtn = moreBrokerBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWefolioOrderActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is added into parent, which then serves as the root, so a null parent is rejected
    // here with the message "parent".
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_wefolio_order_action_bar, parent);
    // The lookups run on parent, so parent must contain all six ids after the inflation above.
    return bind(parent);
  }

  @NonNull
  public static LayoutWefolioOrderActionBarBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // A break leaves id holding the failed lookup and skips the constructor; the code after the
    // block turns that id into the error message.
    missingId: {
      id = R.id.backBtn;
      AppCompatImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.brokerLayout;
      LinearLayout brokerLayout = rootView.findViewById(id);
      if (brokerLayout == null) {
        break missingId;
      }

      id = R.id.brokerNameTv;
      TalvidorTextView brokerNameTv = rootView.findViewById(id);
      if (brokerNameTv == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      AppCompatImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.moreBrokerBtn;
      AppCompatImageView moreBrokerBtn = rootView.findViewById(id);
      if (moreBrokerBtn == null) {
        break missingId;
      }

      return new LayoutWefolioOrderActionBarBinding(rootView, backBtn, brokerLayout, brokerNameTv,
          closeBtn, container, moreBrokerBtn);
    }
    // Example: if backBtn and brokerLayout are found but brokerNameTv is not, id is
    // R.id.brokerNameTv and the message ends in id/brokerNameTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
