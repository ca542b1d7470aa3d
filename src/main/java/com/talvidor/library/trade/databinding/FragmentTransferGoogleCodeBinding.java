/*
 * Gives typed access to the view tree of the fragment_transfer_google_code layout: a
 * PanelSwitchLayout root and two required children held as final fields. Both inflate overloads
 * build the tree and pass it to bind. bind resolves each child by ID and either returns a fully
 * populated instance or throws, so no half-filled binding can exist.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.broker.common.home.view.pwd.GoogleAuthCodeVerifyView;
import com.talvidor.library.trade.R;
import com.talvidor.views.panelswitcher.view.PanelSwitchLayout;

public final class FragmentTransferGoogleCodeBinding implements ViewBinding {
  @NonNull
  private final PanelSwitchLayout rootView;

  @NonNull
  public final GoogleAuthCodeVerifyView googleAuthCodeView;

  @NonNull
  public final TalvidorTextView helpBtn;

  private FragmentTransferGoogleCodeBinding(@NonNull PanelSwitchLayout rootView,
      @NonNull GoogleAuthCodeVerifyView googleAuthCodeView, @NonNull TalvidorTextView helpBtn) {
    this.rootView = rootView;
    this.googleAuthCodeView = googleAuthCodeView;
    this.helpBtn = helpBtn;
  }

  @Override
  @NonNull
  public PanelSwitchLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransferGoogleCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransferGoogleCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated layout itself rather than the parent,
    // so bind always receives the right root. The parent still supplies layout parameters. The
    // manual addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_transfer_google_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransferGoogleCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it holding the first missing view's ID for
    // the message below; views after that one are not checked.
    missingId: {
      id = R.id.googleAuthCodeView;
      GoogleAuthCodeVerifyView googleAuthCodeView = rootView.findViewById(id);
      if (googleAuthCodeView == null) {
        break missingId;
      }

      id = R.id.helpBtn;
      TalvidorTextView helpBtn = rootView.findViewById(id);
      if (helpBtn == null) {
        break missingId;
      }

      return new FragmentTransferGoogleCodeBinding((PanelSwitchLayout) rootView,
          googleAuthCodeView, helpBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
